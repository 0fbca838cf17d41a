/*
 * Loads typefaces from the app's assets by file name and keeps each loaded one in a static map, so
 * each file is read once per process. It also turns newlines into <br> for HTML display.
 */
package com.pelnera.uc.core.util;

import android.content.Context;
import android.graphics.Typeface;

import com.pelnera.uc.core.PelneraConstMap;

import java.util.HashMap;

public class FontUtil {
    //자산 fonts 폴더에서 불러온 글꼴 캐시
    private static HashMap<String, Typeface> mFonts = new HashMap<String, Typeface>();

    //글꼴 파일명으로 자산 fonts 폴더에서 글꼴을 불러옴
    public static Typeface getFont(Context context, String font) {

        // The cache is checked before the arguments are validated; null or empty names are never
        // stored, so they fall through to the null return.
        if (mFonts.containsKey(font)) {
            return mFonts.get(font);
        }
        if (context == null || font == null || font.isEmpty()) return null;
        try {
            // The asset path comes from PelneraConstMap's format and folder constants; a failed
            // load returns null and is not cached, so the next call tries again.
            Typeface tf_font = Typeface.createFromAsset(context.getAssets(), String.format(PelneraConstMap.cFontFilePathFormat, PelneraConstMap.cPreFontFolder, font));
            mFonts.put(font, tf_font);
            return tf_font;
        } catch (Exception ex) {
            return null;
        }
    }
    /**
     * A null argument gives "". Only newlines change, so "a\nb" becomes "a<br>b"; other HTML
     * characters are not escaped.
     */
    public static String text2html(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\n", "<br>");
    }
}

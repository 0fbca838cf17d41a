/*
 * Provides the text-view version of CustomFontButton. At construction it reads the font name from
 * the PelneraUserCenter singleton, loads a typeface through FontUtil, and applies it if one is
 * found.
 */
package com.pelnera.uc.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.util.FontUtil;

public class CustomFontTextView extends AppCompatTextView {

    /**
     * Stays empty when the singleton reports no font, and then no typeface is loaded.
     */
    private String mCustomFontName = "";

    public CustomFontTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Stores the name only; calling this after construction does not change the typeface on
     * screen.
     */
    public void setCustomFont(String font) {
        if (font != null && !font.isEmpty()) {
            mCustomFontName = font;
        } else {
            mCustomFontName = "";
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // The editor preview skips the singleton and FontUtil, so the view renders with its
        // default font.
        if (isInEditMode()) return;
        if (!PelneraUserCenter.getInstance().getFontName().isEmpty()) {
            setCustomFont(PelneraUserCenter.getInstance().getFontName());
        }
        setCustomFont(context);
    }

    private void setCustomFont(Context context) {
        if (mCustomFontName == null || mCustomFontName.isEmpty()) return;
        // Both an empty name and a failed lookup leave the current typeface unchanged.
        Typeface typeface = FontUtil.getFont(context, mCustomFontName);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    public String getCustomFontName() {
        return mCustomFontName;
    }

}

/*
 * Provides a button that takes its typeface from the font name held by the PelneraUserCenter
 * singleton when it is built. FontUtil loads the font from that name. An empty name or a null
 * typeface leaves the default font in place.
 */
package com.pelnera.uc.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.pelnera.uc.core.PelneraUserCenter;
import com.pelnera.uc.core.util.FontUtil;

public class CustomFontButton extends AppCompatButton {
    /**
     * An empty string means no custom font.
     */
    private String mCustomFontName = "";

    public CustomFontButton(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CustomFontButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CustomFontButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Records the name only; the typeface is applied only during construction, so a later call
     * changes getCustomFontName but not the font.
     */
    public void setCustomFont(String font) {
        if (font != null && !font.isEmpty()) {
            mCustomFontName = font;
        } else {
            mCustomFontName = "";
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // In the layout editor's preview, the singleton lookup and font loading are skipped.
        if (isInEditMode()) return;
        // isEmpty is called on getFontName directly, so that name must not be null here.
        if (!PelneraUserCenter.getInstance().getFontName().isEmpty()) {
            setCustomFont(PelneraUserCenter.getInstance().getFontName());
        }
        setCustomFont(context);
    }

    private void setCustomFont(Context context) {
        if (mCustomFontName == null || mCustomFontName.isEmpty()) return;
        Typeface typeface = FontUtil.getFont(context, mCustomFontName);
        // When FontUtil finds no typeface, the button keeps the one it inherited.
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    public String getCustomFontName() {
        return mCustomFontName;
    }
}

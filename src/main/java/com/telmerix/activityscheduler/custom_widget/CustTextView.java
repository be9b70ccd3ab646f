/*
 * Applies a custom font to a text view, chosen by an integer attribute in its XML layout. The
 * constructor scans the set styled attributes for styleable index 0, maps its value to a font
 * entry, and loads that entry's asset path as the typeface. The TypedArray is recycled once the
 * font is set.
 */
package com.telmerix.activityscheduler.custom_widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.telmerix.activityscheduler.common.FontManager$Font;

import app.base.AttrIds;

public class CustTextView extends TextView {

    public CustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are resolved against the AttrIds.accentAttrs styleable, merging the XML
        // values with the theme's; the array must be recycled after reading, which is done at the
        // end of the constructor.
        TypedArray themeAttrs = context.obtainStyledAttributes(attrs, AttrIds.accentAttrs);

        if (themeAttrs.length() > 0) {
            int fontIndex = -1;
            // getIndexCount counts only the attributes that actually have values, and getIndex
            // maps each to its styleable position, so fontIndex stays -1 when the layout sets no
            // font.
            for (int i = 0; i < themeAttrs.getIndexCount(); i++) {
                int attr = themeAttrs.getIndex(i);
                // Index 0 of the styleable holds the font choice
                if (attr == 0) {
                    fontIndex = themeAttrs.getInt(attr, -1);
                }
            }

            if (fontIndex != -1) {
                FontManager$Font font = null;

                // The attribute's integer picks the font; for example a value of 2 gives
                // CalibriBoldItalic and 3 gives Segue.
                switch (fontIndex) {
                    case 0:
                        font = FontManager$Font.Abadi;
                        break;
                    case 1:
                        font = FontManager$Font.Calibri;
                        break;
                    case 2:
                        font = FontManager$Font.CalibriBoldItalic;
                        break;
                    case 3:
                        font = FontManager$Font.Segue;
                        break;
                }

                // Each construction loads the typeface again from the chosen font's asset path;
                // nothing is cached here.
                setTypeface(Typeface.createFromAsset(getContext().getAssets(), font.path));
            }
        }
        themeAttrs.recycle();
    }
}

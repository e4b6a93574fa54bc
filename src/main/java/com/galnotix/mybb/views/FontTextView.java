/*
 * Text view that applies a custom typeface and an optional height-based size, taken from XML
 * attributes or passed in code. Typefaces are loaded through FontType and cached in a static table
 * shared by all instances, so each font name is loaded once per process unless loading fails.
 */
package com.galnotix.mybb.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Hashtable;

import com.galnotix.mybb.utils.AndroidUtils;

public class FontTextView extends androidx.appcompat.widget.AppCompatTextView {

    // Cache of loaded typefaces, keyed by font name.
    public static Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout editor preview skips font loading and sizing.
        if (isInEditMode())
            return;

        String customFont = attrs.getAttributeValue(
                "http://schemas.android.com/apk/res-auto", "customFont");

        if (customFont == null) {
            // Without a customFont attribute, the heavy default font is used.
            applyFont(context, FontType.BANDERA_PRO_HEAVY.toString());
        } else {
            applyFont(context, customFont);
        }

        // Optional size attribute, converted to pixels.
        String sizeByHeight = attrs.getAttributeValue(
                "http://schemas.android.com/apk/res-auto", "sizeByHeight");

        if (sizeByHeight != null)
            setSize(Float.parseFloat(sizeByHeight));

    }

    public FontTextView(Context context, float sizeByHeight) {
        super(context);
        applyFont(context, FontType.BANDERA_PRO_HEAVY.toString());
        setSize(sizeByHeight);
    }

    public void applyFont(Context context, String fontType) {
        setTypeface(loadTypeface(fontType, context));
    }

    public void setSize(float sizeByHeight) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                AndroidUtils.heightForUnit(sizeByHeight));
    }

    public static Typeface loadTypeface(final String fontType,
                                  final Context context) {
        Typeface typeface = typefaceCache.get(fontType);

        if (typeface == null) {
            try {
                typeface = FontType.fromString(fontType).loadTypeface(context);
            } catch (Exception e) {
                // A failed load returns null without caching, so the next call for that name tries
                // again.
                return null;
            }
            typefaceCache.put(fontType, typeface);
        }

        return typeface;
    }

}

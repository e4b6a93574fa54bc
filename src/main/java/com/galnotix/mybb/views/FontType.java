/*
 * Lists the font files bundled under the assets fonts folder and loads each one as a Typeface.
 * fromString maps a name in any letter case to a constant.
 */
package com.galnotix.mybb.views;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Locale;

public enum FontType
{
	BANDERA_PRO_HEAVY("BanderaProHeavy.otf"),
	BANDERA_PRO_HEAVY_ITALIC("BanderaProHeavy-Italic.otf"),
	BANDERA_PRO_BOLD("BanderaPro-Bold.otf"),
	SEGMENT_7("Segment7Standard-modified.otf"),
	TRAJAN_PRO("TrajanPro3-regular.otf"),
	;


	public final String assetPath;

	FontType(String fontFile)
	{
		assetPath = "fonts/" + fontFile;
	}


	public static FontType fromString(String string)
	{
		// An unknown name makes valueOf throw IllegalArgumentException.
		return FontType.valueOf(string.toUpperCase(Locale.US));
	}

	public Typeface loadTypeface(Context context)
	{
		return Typeface.createFromAsset(context.getAssets(), assetPath);
	}
}

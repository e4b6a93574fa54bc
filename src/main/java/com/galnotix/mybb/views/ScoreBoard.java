/*
 * Shows a number on a row of flip-digit spinners. The constructors read the digit count, which
 * defaults to 7 or comes from the flippers_amount attribute. initSpinners inflates the layout
 * named widget_flipper plus that count and finds each spinner through reflection on its numbered
 * R.id field. setValue pads the value with leading zeros, keeps its first numDigits characters and
 * gives one character to each spinner, starting from the last array index; getString reads them
 * back in that same order. Spinners animate only when both the saved setting and the caller ask
 * for it.
 */
package com.galnotix.mybb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.views.flipview.FlipSpinner;

import java.lang.reflect.Field;

public class ScoreBoard extends LinearLayout
{
	public FlipSpinner[] spinners;
	public int numDigits = 7;
	public boolean animate;

	public ScoreBoard(Context context)
	{
		super(context);
		if (this.isInEditMode())
		{
			// In the layout editor no spinners are built, so spinners stays null.
			return;
		}
		initSpinners();
	}

	public ScoreBoard(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		if (this.isInEditMode())
		{
			return;
		}
		String attr = attributeSet.getAttributeValue("http://schemas.android.com/apk/res-auto", "flippers_amount");
		if (attr != null)
		{
			numDigits = Integer.parseInt(attr);
		}
		initSpinners();
	}

	public final void initSpinners()
	{
		animate = DataManager.getInstance().getSettings().isScoreAnimation();
		spinners = new FlipSpinner[numDigits];

		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(getResources().getIdentifier("widget_flipper" + numDigits, "layout", AppInfo.packageName), this, true);

		// Spinner ids are looked up by name: widget_flip_spinner_1 .. widget_flip_spinner_N
		for (int i = 0; i < numDigits; i++)
		{
			try
			{
				Field field = R.id.class.getField("widget_flip_spinner_" + (i + 1));
				spinners[i] = findViewById(field.getInt(null));
			} catch (IllegalAccessException e)
			{
				e.printStackTrace();
			} catch (NoSuchFieldException e)
			{
				e.printStackTrace();
			}
		}
	}

	public String getString()
	{
		String string = "";
		for (int i = spinners.length - 1; i >= 0; i--)
		{
			string += spinners[i].getString();
		}
		return string;
	}

	public void setNumDigits(int numFlippers)
	{
		// The new count takes effect only at the next initSpinners call; spinners already built
		// keep their old count.
		numDigits = numFlippers;
	}

	public void setValue(Integer value, boolean animate)
	{
		setValue(String.valueOf(value), animate);
	}

	public void setValue(String value, boolean animate)
	{
		setValue(value, animate, true);
	}

	public void setValue(String value, boolean animate, boolean forward)
	{
		value = padToDigits(value, numDigits);
		for (int i = 0; i < spinners.length; i++)
		{
			spinners[spinners.length - i - 1].setString(value.substring(i, i + 1), this.animate && animate, forward);
		}
	}

	public final String padToDigits(String value, int numDigits)
	{
		while (value.length() < numDigits)
		{
			value = "0" + value;
		}
		// A value that is too long is cut from the right: with 3 digits, "1234" becomes "123".
		return value.substring(0, numDigits);
	}
}

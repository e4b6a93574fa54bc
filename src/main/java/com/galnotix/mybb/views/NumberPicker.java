/*
 * Adds a text-size setter in pixels that also works below API 29, plus a fixed upper limit of 59.
 */
package com.galnotix.mybb.views;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

/**
 * The platform NumberPicker with a text size in pixels.
 */
public class NumberPicker extends android.widget.NumberPicker
{
	public NumberPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		// Callers never set a range: minutes and seconds of a time both run 0..59.
		setMaxValue(59);
	}

	@Override
	public void setTextSize(float px)
	{
		// From Android Q the platform setter exists and takes pixels; before it, the size is set
		// on the inner EditText children instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			super.setTextSize(px);
			return;
		}
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child instanceof EditText)
			{
				((EditText) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
			}
		}
		// Redraws so the new size shows without waiting for another change.
		invalidate();
	}
}

package com.galnotix.mybb.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class FontFitTextView extends FontTextView {

	private Paint paint;

	public FontFitTextView (Context context, AttributeSet attrs) {
		super(context, attrs);

		initPaint();
	}

	/**
	 * Re size the font so the specified text fits in the text box
	 * assuming the text box is the specified width.
	 */
	private void fitTextToWidth(String text, int widthPx) {

		// A width of zero or less happens before layout (getWidth() is 0). Nothing is resized
		// then.
		if (widthPx <= 0) {
			return;
		}

		// Measuring uses a copy, so trial sizes never touch the view's own paint.
		paint.set(getPaint());

		int targetWidthPx = widthPx - getPaddingLeft() - getPaddingRight();

		// The search runs from 2 to 100 px and stops once the gap is 0.5 px or less. That takes
		// eight halvings, since 98 / 256 ≈ 0.38. low always measures narrower than the target, or
		// stays 2 if nothing fits.
		float high = 100.0f;
		float low = 2.0f;

		// do a binary search to find the text size that's just large enough to fill the text box
		while (high - low > 0.5f) {
			float middle = (high + low) / 2.0f;

			paint.setTextSize(middle);
			if (paint.measureText(text) >= targetWidthPx) {
				high = middle;    // too big
			} else {
				low = middle;    // too small
			}
		}

		setTextSize(TypedValue.COMPLEX_UNIT_PX, low);
	}

	private void initPaint() {
		paint = new Paint();
		paint.set(getPaint());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		int height = getMeasuredHeight();
		fitTextToWidth(getText().toString(), parentWidth);
		// The full parent width is claimed whatever the text needs.
		setMeasuredDimension(parentWidth, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw) {
			fitTextToWidth(getText().toString(), w);
		}
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		fitTextToWidth(text.toString(), getWidth());
	}
}

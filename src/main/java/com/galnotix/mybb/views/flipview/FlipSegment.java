/*
 * Draws one text string as a View, centred horizontally and placed vertically by top and bottom
 * offsets, using an anti-aliased TextPaint with a seven-segment typeface. The constructors read
 * styled attributes into the fields through init, which also builds the paint. Each setter then
 * runs refreshText, which measures the text into textWidth and textBottom and invalidates the
 * view. onDraw places the text using those stored measurements.
 */
package com.galnotix.mybb.views.flipview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.galnotix.mybb.R;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.views.FontType;

public class FlipSegment extends View {
	
    /**
     * Opaque red, kept when the layout gives no flipTextColor attribute.
     */
    public int     textColor           = 0xffff0000;
    public String  text                = "";
	public float   textSize            = 0;
	public float   textWidth;
	public float   textBottom;
	public float   bottomPadding       = 0;
	public float   topPadding          = 0;

    public TextPaint textPaint;

	/**
	 * The constructor
	 */
	public FlipSegment(Context context) {
		super(context);
		init(null, 0);
	}
	
	/**
	 * The constructor
	 */
	public FlipSegment(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}
	
	/**
	 * The constructor
	 */
	public FlipSegment(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	
	/**
	 * Must finish before any setter is called, because refreshText uses textPaint, which is
	 * created here.
	 */
	public final void init(AttributeSet attrs, int defStyle) {
		// Load attributes
		final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FlipSegment, defStyle, 0);
		// Indices are positions in the FlipSegment styleable: 1 is text, 2 is color, 5 is size,
		// and 0 is the position flag read below.
		// Without a text attribute the text stays empty.
		if (a.hasValue(R.styleable.FlipSegment_flipText)) this.text = a.getString(R.styleable.FlipSegment_flipText);
		this.textColor = a.getColor(R.styleable.FlipSegment_flipTextColor, textColor);
		this.textSize = a.getDimension(R.styleable.FlipSegment_flipTextSize, textSize);
		// Set padding according to the position attribute
		boolean position = a.getBoolean(R.styleable.FlipSegment_flipPosition, false);
		if (position) {
			// With the position flag set, the text is pushed down by one seventeenth of the screen
			// height, for example 170 for a height of 2890.
			this.topPadding = AndroidUtils.getScreenHeight() / 17;
		} else {
			this.bottomPadding = 0;
		}
		a.recycle();
		// Set up a default TextPaint object
		textPaint = new TextPaint();
		textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTypeface(FontType.SEGMENT_7.loadTypeface(getContext()));
        // Measures the initial text so onDraw has textWidth and textBottom even if no setter is
        // ever called.
        refreshText();
	}

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    /**
     * The x position centres the measured width in the padded area: a width of 100 with no padding
     * and a textWidth of 40 gives 30. The y position is the baseline: a height of 200 with no
     * extra offsets and a textBottom of 10 gives 105.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Get padding
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        int paddingRight = this.getPaddingRight();
        int paddingBottom = this.getPaddingBottom();

        // Get width and height
        int paintWidth = getWidth() - paddingLeft - paddingRight;
        int paintHeight = getHeight() - paddingTop - paddingBottom;

        // Draw text
        canvas.drawText(
                getText(),
                paddingLeft + (paintWidth - textWidth) / 2,
                paddingTop + topPadding + ((paintHeight - bottomPadding - topPadding + textBottom) / 2),
                textPaint);
    }

    public void setText(String text) {
		this.text = text;
		this.refreshText();
	}
    public void setTextColor(int textColor) {
		this.textColor = textColor;
		this.refreshText();
	}
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		this.refreshText();
	}
	/**
	 * The paint size comes from heightForUnit(20), not from the textSize field, and is not set in
	 * the layout editor. The measuring must come after the size and text are set, because onDraw
	 * reuses textWidth and textBottom rather than measuring again.
	 */
	public final void refreshText() {
        if (!isInEditMode())
            textPaint.setTextSize(AndroidUtils.heightForUnit(20.0f));
        textPaint.setColor(textColor);
        textWidth = textPaint.measureText(text);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        textBottom = fm.bottom;

        // Call for drawing refresh
        invalidate();
    }
}

/*
 * Hosts one flipping character. It reads an optional layout resource from its attributes, inflates
 * that layout into itself, sizes the layout and its four segments in screen-relative units, and
 * then builds a FlipDigitController over those segments. The public getters and setters only
 * forward to the controller. A symbol passed to setString is looked up in the current symbol set,
 * so setStringValues must run first when a different set is needed.
 */
package com.galnotix.mybb.views.flipview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galnotix.mybb.R;
import com.galnotix.mybb.utils.AndroidUtils;

/**
 * A FlipSpinner layout
 *
 */
public class FlipSpinner extends RelativeLayout {

    /**
     * The layout is inflated with this view as the attached root, so this field ends up referring
     * to the FlipSpinner itself.
     */
    public View                spinnerView           = null;
    /**
     * Created with a null listener, so finished flips are not reported to anyone.
     */
    public FlipDigitController flipAnimator          = null;

    /**
	* Constructor
	*/
	public FlipSpinner(Context context) {
		super(context);
        readAttributes(null, 0);
	}

	/**
	* Constructor
	*/
	public FlipSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
        readAttributes(attrs, 0);
	}

	/**
	* Constructor
	*/
	public FlipSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
	}

	/**
     * Read tag attributes
     * @param attrs         Tag attributes
     * @param defStyle      Definition style
     */
    public final void readAttributes(AttributeSet attrs, int defStyle) {
        int layoutId;

        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FlipSpinner, defStyle, 0);
        // Without a flipLayout attribute, the default digit layout is used. Any replacement layout
        // must contain flip_layout and the four segment ids, which are looked up and cast to
        // FlipSegment.
        layoutId = a.getResourceId(R.styleable.FlipSpinner_flipLayout, R.layout.widget_flip_digit);
        a.recycle();

        // Inflation must come before the controller is created, because the controller constructor
        // finds its segments inside spinnerView.
        inflateSpinner(layoutId);
        // Create new digit controller
        flipAnimator = new FlipDigitController(getContext(), getId(), spinnerView, null);
    }

    public final void inflateSpinner(int layoutId) {
        // Get layout inflater object
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating custom view into the spinner
        spinnerView = layoutInflater.inflate(layoutId, this);

        // Set flip layout proper width and height
        RelativeLayout.LayoutParams flipLayoutParams = new RelativeLayout.LayoutParams(0, 0);
        // In the layout editor both sizes stay 0, because the unit helpers are skipped.
        if (!isInEditMode())
            flipLayoutParams.width = AndroidUtils.widthForUnit(12.0f);
        if (!isInEditMode())
            flipLayoutParams.height = AndroidUtils.heightForUnit(13.7f);
        RelativeLayout flipLayout = findViewById(R.id.flip_layout);
        flipLayout.setLayoutParams(flipLayoutParams);

        // Get width and height of the segments
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
        // All four segments share this one LayoutParams object, so they all get the same width and
        // height.
        if (!isInEditMode())
            layoutParams.width = AndroidUtils.widthForUnit(13.0f);
        if (!isInEditMode())
            layoutParams.height = AndroidUtils.heightForUnit(34.0f);

        // Set segment layout sizes
        ((FlipSegment)spinnerView.findViewById(R.id.flip_seg1a)).setLayoutParams(layoutParams);
        ((FlipSegment)spinnerView.findViewById(R.id.flip_seg1b)).setLayoutParams(layoutParams);
        ((FlipSegment)spinnerView.findViewById(R.id.flip_seg2a)).setLayoutParams(layoutParams);
        ((FlipSegment)spinnerView.findViewById(R.id.flip_seg2b)).setLayoutParams(layoutParams);
    }

    public String getCurrentString() {
        return flipAnimator.getCurrentSymbol();
    }

    public View getFlipmeterSpinner() {
        return this.spinnerView;
    }

    public String getString() {
        return flipAnimator.getCurrentSymbol();
    }

    public void setString(String symbol, boolean animate, boolean forward) {
        // A symbol missing from the set resolves to index -1, which the controller turns into
        // index 0.
        flipAnimator.setValue(symbol, animate, forward);
    }

    public void setStringValues(String[] symbols) {
        flipAnimator.setSymbols(symbols);
    }
}

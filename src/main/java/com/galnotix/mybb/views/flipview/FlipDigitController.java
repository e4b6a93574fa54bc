package com.galnotix.mybb.views.flipview;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.galnotix.mybb.R;

/**
* A Flipmeter class
* 
*/
public class FlipDigitController implements Animation.AnimationListener {

    // Spinner view identificator
    public int                 flipId          = 0;
    // Flip segments
    public FlipSegment         firstSegment    = null;
    public FlipSegment         secondSegment   = null;
    public FlipSegment         thirdSegment    = null;
    public FlipSegment         fourthSegment   = null;
    /**
     * Default table. Segment tags hold indices into it, and its order is the flip order.
     */
    public String[]            symbols         = { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9", ".", "K", "M", "B", "T", "q", "Q", "s", "S", "O", "N", "D" };

    public Animation           slideInAnimation;
    public Animation           slideOutAnimation;

    // Current animation index
    public int                 currentIndex = 0;
    /**
     * currentIndex is the requested index. shownIndex is the index read back from a segment tag.
     * Flipping continues until the two match.
     */
    public int                 shownIndex = 0;
    public boolean             forward = true;

    // Current context (required for animation)
    public Context             context = null;
    // Current flip listener
    public FlipListener        listener = null;

    /**
     * The Flipmeter Spinner constructor
     * @param context           Context of this view
     * @param flipId            Spinner view identificator
     * @param spinnerView       Spinner view containing all segments
     */
    public FlipDigitController(Context context, int flipId, View spinnerView, FlipListener listener) {
        this.context = context;
        this.flipId = flipId;
        this.listener = listener;
        this.firstSegment = spinnerView.findViewById(R.id.flip_seg1a);
        this.secondSegment = spinnerView.findViewById(R.id.flip_seg1b);
        this.thirdSegment = spinnerView.findViewById(R.id.flip_seg2a);
        this.fourthSegment = spinnerView.findViewById(R.id.flip_seg2b);

        loadAnimations();
    }

    /**
     * Segments are not redrawn here, and their stored indices are not checked against the new
     * length.
     */
    public void setSymbols(String[] symbols) {
        this.symbols = symbols;
    }

    /**
     * Get segment symbol index (symbol on animated segment)
     * @param fromThirdSegment  Take index from third (or fourth) segment
     * @return                  Symbol index
     */
    public final int readSegmentIndex(boolean fromThirdSegment) {
        // A missing or non-Integer tag is caught and treated as index 0.
        int index = 0;
        try {
            // true reads the third segment and false reads the fourth.
            if (fromThirdSegment)
                index = (Integer)thirdSegment.getTag();
            else
                index = (Integer)fourthSegment.getTag();
        } catch (Exception e) { e.printStackTrace(); }

        return wrapIndex(index);
    }

    /**
     * Load Flipmeter animations
     */
    public final void loadAnimations() {
        // Tags start at 0 so readSegmentIndex finds an Integer before the first display.
        firstSegment.setTag(0);
        secondSegment.setTag(0);
        thirdSegment.setTag(0);
        fourthSegment.setTag(0);

        slideOutAnimation = AnimationUtils.loadAnimation(context, R.anim.flip_slide_out);
        // One listener serves both animations. The callbacks tell them apart by identity.
        slideOutAnimation.setAnimationListener(this);

        slideInAnimation = AnimationUtils.loadAnimation(context, R.anim.flip_slide_in);
        slideInAnimation.setAnimationListener(this);

    }

    /**
     * Notify the listener when the shown index matches the requested one,
     * otherwise flip again
     */
    public final void checkFinished() {
        // A match ends the chain. Otherwise a new slide-out starts, and its slide-in end comes
        // back here through spin.
        if (currentIndex == shownIndex) {
            if (listener != null)
                listener.onFinished(flipId);
        } else {
            startAnimation(true);
        }
    }

    public final void updateShownIndex() {
        // Moves one place in the flip direction and wraps. Forward from the last index gives 0,
        // and backward from 0 gives length - 1.
        shownIndex = forward ? ++shownIndex : --shownIndex;
        shownIndex = wrapIndex(shownIndex);
    }

    /**
     * On animation end listener
     * @param animation         Ended animation
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Check if slide out animation just ended
        if (animation == slideOutAnimation) {
            // Set third segment invisible and start slide in animation
            thirdSegment.setVisibility(View.INVISIBLE);
            // Turn on second - slide in animation
            startAnimation(false);
        // Check if slide in animation just ended
        } else if (animation == slideInAnimation) {
            // Set third segment visible
            thirdSegment.setVisibility(View.VISIBLE);
            // Once the slide-in ends, the third and second segments take the requested symbol, so
            // the resting face matches it.
            setSegmentValue(getCurrentIndex(), thirdSegment);
            setSegmentValue(getCurrentIndex(), secondSegment);

            updateShownIndex();
            // Reads the fourth segment, which was set at slide-out start. If setIndex ran during
            // the flip, the value differs and another flip starts.
            spin(false);
        }
    }

    /**
     * On animation repeat listener
     * @param animation         Repeated animation
     */
    @Override public void onAnimationRepeat(Animation animation) { }

    /**
     * On animation start listener
     * @param animation         Started animation
     */
    @Override
    public void onAnimationStart(Animation animation) {
        // Check if slide out animation just started
        if (animation == slideOutAnimation) {
            // The new symbol goes onto the hidden fourth and first segments before the third
            // slides out.
            fourthSegment.setVisibility(View.INVISIBLE);
            thirdSegment.setVisibility(View.VISIBLE);
            setSegmentValue(getCurrentIndex(), fourthSegment);
            setSegmentValue(getCurrentIndex(), firstSegment);
        // Check if slide in animation just started
        } else if (animation == slideInAnimation) {
            fourthSegment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Find the index of a symbol
     * @param symbol            String symbol to look up
     * @return                  Symbol index, or -1 if not found
     */
    public final int indexOf(String symbol) {
        // Linear search in which the first duplicate wins. -1 means not found.
        int index = 0;

        while (index < symbols.length) {
            if (symbols[index].equals(symbol))
                return index;
            index++;
        }

        return -1;
    }

    public final String symbolAt(int index) {
        return symbols[index];
    }

    /**
     * Start animation value
     * @param newIndex          New value
     * @param forward           Flip direction
     */
    public void setIndex(int newIndex, boolean animated, boolean forward) {
        // Store the direction and clamp the new index
        this.forward = forward;
        // -1 becomes 0 and values too large clamp to the last index. Other negative values are
        // stored as given.
        this.currentIndex = newIndex;

        if (this.currentIndex == -1)
            this.currentIndex = 0;

        if (this.currentIndex >= symbols.length)
            this.currentIndex = symbols.length - 1;

        // Without animation, all four segments are set at once and the listener is not called.
        if (animated)
            spin(true);
        else
            displayIndex(currentIndex);
    }

    public final int getCurrentIndex() {
        return wrapIndex(currentIndex);
    }

    /**
     * Wraps one step only. With 22 symbols, 22 or 25 give 0 and any negative gives 21.
     */
    public final int wrapIndex(int index) {
        if (index >= symbols.length) {
            index = 0;
        } else if (index < 0) {
            index = symbols.length - 1;
        }
        return index;
    }

    /**
     * Start one of flipmeter animations
     * @param mainAnimation     True for start main animation
     */
    public final void startAnimation(boolean mainAnimation) {
        // Check if must start main animation
        if (mainAnimation) {
            // Clearing first replaces any slide still running on the segment.
            thirdSegment.clearAnimation();
            thirdSegment.setAnimation(slideOutAnimation);
            thirdSegment.startAnimation(slideOutAnimation);
        // Start secondary animation
        } else {
            fourthSegment.clearAnimation();
            fourthSegment.setAnimation(slideInAnimation);
            fourthSegment.startAnimation(slideInAnimation);
        }
    }

    public void setValue(String symbol, boolean animated, boolean forward) {
        setIndex(indexOf(symbol), animated, forward);
    }

    public String getCurrentSymbol() {
        return symbols[currentIndex];
    }

    public final void spin(boolean fromThirdSegment) {
        shownIndex = readSegmentIndex(fromThirdSegment);

        checkFinished();
    }

    public final void displayIndex(int index) {
        // Set segment value
        setSegmentValue(index, firstSegment);
        setSegmentValue(index, secondSegment);
        setSegmentValue(index, thirdSegment);
        setSegmentValue(index, fourthSegment);
    }

    /**
     * Set segment value
     * @param index             Index to save
     * @param segment           Segment where to set value
     */
    public final void setSegmentValue(int index, FlipSegment segment) {
        // The tag records the index so readSegmentIndex can recover what is shown.
        segment.setTag(index);
        String symbol = symbolAt(index);
        segment.setText(symbol);
    }

    public interface FlipListener {
        void onFinished(int flipId);
    }
}

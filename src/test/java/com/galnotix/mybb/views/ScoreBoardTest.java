/*
 * Checks that the score board's flip digits show the game balance, and that a click's income flips
 * only the digit that changed unless the score animation setting is off. openGameWithBalance opens
 * the game screen, adds the balance and idles, then wipes the animations recorded on each digit's
 * flip_seg2b view. shown reads each digit's flip_seg1b text from the top spinner index down to 0.
 * flipped asks Robolectric's view shadow whether any animation was started on flip_seg2b. The last
 * test builds a FlipSegment and a LetterSpacingTextView directly.
 */
package com.galnotix.mybb.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.galnotix.mybb.GameScreen;
import com.galnotix.mybb.R;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.views.flipview.FlipSegment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

/** The game's score board: flip digits showing the balance, animated as the setting says. */
@RunWith(RobolectricTestRunner.class)
public class ScoreBoardTest {
    /**
     * Set by openGameWithBalance and read by both helpers, so a test must open the game before
     * calling shown or flipped.
     */
    private ScoreBoard board;

    private void openGameWithBalance(int balance) throws Exception {
        board = GameScreen.openWithoutIncome().get().findViewById(R.id.scoreBoard);
        EconomyManager.getInstance().addToBalance(new BigDecimal(balance));
        // Animations are cleared only after idling, so any flip started by opening the board or by
        // the added balance is not counted against the click.
        GameScreen.idle(3000);
        for (int i = 0; i < board.spinners.length; i++) {
            shadowOf((View) board.spinners[i].findViewById(R.id.flip_seg2b)).clearAnimations();
        }
    }

    /** What the digits show now: the lower halves of the flaps, most significant first. */
    private String shown() {
        StringBuilder digits = new StringBuilder();
        // Index 0 is the rightmost digit, so counting down from the top index reads left to right:
        // seven spinners and a balance of 1234 give 0001234.
        for (int i = board.spinners.length - 1; i >= 0; i--) {
            digits.append(((FlipSegment) board.spinners[i].findViewById(R.id.flip_seg1b)).getText());
        }
        return digits.toString();
    }

    /** Whether the new-digit flap of the digit at the index (0 = rightmost) was animated in. */
    private boolean flipped(int index) {
        return !shadowOf((View) board.spinners[index].findViewById(R.id.flip_seg2b)).getAnimations().isEmpty();
    }

    @Test
    public void clickIncomeFlipsTheChangedDigitOverToTheNewBalance() throws Exception {
        openGameWithBalance(1234);
        assertEquals("0001234", shown());

        // Here a click adds 1, so 1234 becomes 1235. Only digit 0 changes (4 to 5); digit 1 keeps
        // its 3 and must not flip.
        EconomyManager.getInstance().click(0);
        GameScreen.idle(1000);

        assertEquals("0001235", shown());
        assertTrue(flipped(0));
        assertFalse(flipped(1));
    }

    @Test
    public void withScoreAnimationOffTheDigitChangesWithoutFlipping() throws Exception {
        DataManager.getInstance().getSettings().setScoreAnimation(false);
        openGameWithBalance(1234);

        EconomyManager.getInstance().click(0);
        GameScreen.idle(1000);

        assertEquals("0001235", shown());
        assertFalse(flipped(0));
    }

    @Test
    public void aSegmentWithoutTextAndSpacedTextFromALayoutAreBuilt() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", new FlipSegment(context).getText());

        // Built from an attribute set as a layout would give it: spacing 4 and text AB.
        LetterSpacingTextView spaced = new LetterSpacingTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.spacing, "4").addAttribute(android.R.attr.text, "AB").build());
        assertEquals("AB", spaced.getText().toString());
        // length() counts the spaced form, three characters, while getText above still returns the
        // unspaced AB.
        assertEquals("a\u00A0b".length(), spaced.length()); // one spacer, not three
    }
}

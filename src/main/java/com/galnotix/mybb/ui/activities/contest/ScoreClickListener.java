/*
 * Handles clicks on one team's score. It plays that team's sound, reads the team's ScoreBoard text
 * as an integer, stores that value plus one, and gives the tapped view a 250 ms scale-up pulse.
 */
package com.galnotix.mybb.ui.activities.contest;

import android.view.View;

import com.galnotix.mybb.utils.ScaleUpSubtleAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.ScoreBoard;
import com.daimajia.androidanimations.library.YoYo;

import java.util.Map;

public class ScoreClickListener implements View.OnClickListener {
    public TeamSide side;
    public Map<TeamSide, ScoreBoard> scoreBoards;

    public ScoreClickListener(Map<TeamSide, ScoreBoard> scoreBoards, TeamSide teamSide) {
        this.side = teamSide;
        this.scoreBoards = scoreBoards;
    }

    @Override
    public void onClick(View view) {
        switch (side) {
            case BLUE:
                SoundManager.playSound(1);
                break;
            case ORANGE:
                SoundManager.playSound(0);
                break;
        }

        // The board text must be a plain integer, or parseInt throws NumberFormatException. The
        // map must hold an entry for side, or get returns null.
        int score = Integer.parseInt(scoreBoards.get(side).getString());
        score++;
        scoreBoards.get(side).setValue(score, true);

        YoYo.AnimationComposer composer = YoYo.with(new ScaleUpSubtleAnimation());
        composer.duration(250L);
        composer.playOn(view);
    }
}

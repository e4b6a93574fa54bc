/*
 * Names the two contest teams. opposite maps BLUE to ORANGE and ORANGE to BLUE, and a null
 * argument throws NullPointerException at the switch.
 */
package com.galnotix.mybb.ui.activities.contest;

public enum TeamSide {
    BLUE, ORANGE;

    public static TeamSide opposite(TeamSide side) {
        TeamSide opposite = null;

        switch (side) {
            case BLUE:
                opposite = TeamSide.ORANGE;
                break;
            case ORANGE:
                opposite = TeamSide.BLUE;
                break;
        }

        return opposite;
    }
}

/*
 * Values computed once at class initialization from Game, so Game must exist before first access;
 * showFpsOverlay is a mutable flag.
 */
package com.galnotix.mybb.utils;

import com.galnotix.mybb.Game;

public class AppInfo {
    public final static String packageName = Game.getInstance().getPackageName();
    public final static boolean isTablet = AndroidUtils.isTablet();
    public static boolean showFpsOverlay = false;
}

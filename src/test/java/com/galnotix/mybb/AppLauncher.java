/*
 * A single JUnit entry point that runs the real app start and reports where the screenshots went.
 */
package com.galnotix.mybb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (see README): launches the app from its launcher under Robolectric and saves
 * a PNG of each screen under target/screens. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        // The screens system property, if set, replaces the default folder.
        File screens = new File(System.getProperty("screens", "target/screens"));
        AppStart.launchToNextScreen(screens);
        System.out.println("Screens saved in " + screens.getAbsolutePath());
    }
}

package com.galnotix.mybb.ui.common;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.galnotix.mybb.AppStart;
import com.galnotix.mybb.R;
import com.galnotix.mybb.utils.achievements.Achievement;
import com.galnotix.mybb.utils.achievements.AchievementManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScratchBannerTest {
    @Test
    public void banner() throws Exception {
        FragmentActivity game = (FragmentActivity) AppStart.launchToNextScreen(null);
        Achievement a = Achievement.values()[0];
        AchievementManager.getInstance().showNotification(a);
        AppStart.idle(Duration.ofMillis(300));
        AchievementFragment f = (AchievementFragment) game.getSupportFragmentManager().findFragmentByTag("ANotification");
        assertNotNull(f);
        System.out.println("DBG view=" + f.getView() + " title=" + ((TextView) f.getView().findViewById(R.id.text_title)).getText());
        View v = f.getView();
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t+10, MotionEvent.ACTION_MOVE, 10, -200, 0));
        AppStart.idle(Duration.ofMillis(50));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t+20, MotionEvent.ACTION_UP, 10, -200, 0));
        AppStart.idle(Duration.ofMillis(300));
        System.out.println("DBG after swipe=" + game.getSupportFragmentManager().findFragmentByTag("ANotification") + " y=" + v.getY());
        AchievementManager.getInstance().showNotification(a);
        AppStart.idle(Duration.ofMillis(5500));
        System.out.println("DBG after 5.5s=" + game.getSupportFragmentManager().findFragmentByTag("ANotification"));
    }
}

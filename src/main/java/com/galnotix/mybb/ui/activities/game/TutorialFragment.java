/*
 * Shows a five-page tutorial as a dialog: a ViewPager filled by TutorialPagerAdapter, a page
 * indicator tied to that pager, and one button whose label and action depend on whether the
 * current page is the last. Views arrive through ButterKnife in onCreateView, which also swaps in
 * a fixed-duration scroller and styles the dialog window. A button press plays a short animation
 * and, once it ends, either moves to the next page or cancels the dialog. isNotLastPage, which
 * checks against page index 4, is the single test behind the label, the animation choice and the
 * action.
 */
package com.galnotix.mybb.ui.activities.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.R;
import com.galnotix.mybb.listeners.IdleTimer;
import com.galnotix.mybb.listeners.TouchResetListener;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.ScaleBounceAnimation;
import com.galnotix.mybb.utils.ScaleDownAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.views.CancelableDialog;
import com.daimajia.androidanimations.library.YoYo;
import android.animation.Animator;
import com.rd.PageIndicatorView;

import java.lang.reflect.Field;

public class TutorialFragment extends CancelableDialog {
    /**
     * Assigned by the generated binding during bind and set to null on unbind, so it is null
     * outside the bound lifetime.
     */
    public ViewPager viewPager;

    public PageIndicatorView pageIndicatorView;

    public TextView buttonNext;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_tutorial, container, false);
        layout.setOnTouchListener(new TouchResetListener());
        // Binding must come before any use of viewPager, pageIndicatorView or buttonNext, because
        // the generated binding is what assigns them; the returned unbinder is kept in the
        // inherited field.
        unbinder = ButterKnife.bind(this, layout);
        // customize dialog size
        AndroidUtils.ScaledSize scaledSize = new AndroidUtils.ScaledSize(900, 1250);

        // The card is resized in code from a 900 by 1250 size passed through ScaledSize,
        // overriding whatever size the layout declares.
        LinearLayout card = layout.findViewById(R.id.tutorial_card);
        card.getLayoutParams().width = scaledSize.getScaledWidth();
        card.getLayoutParams().height = scaledSize.getScaledHeight();

        // setup
        viewPager.setAdapter(new TutorialPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            public void onPageSelected(int position) {
                // On the last page (index 4) the label becomes close; on any earlier page it reads
                // next.
                buttonNext.setText(canAdvancePage(TutorialFragment.this) ? R.string.fragment_tutorial_next : R.string.fragment_tutorial_close);
            }

            public void onPageScrollStateChanged(int state) {}
        });

        /**
         * Change the scroller default duration
         */
        try {
            Field mScroller;
            // ViewPager keeps its scroller in a private field, so reflection replaces it with
            // ScrollerCustomDuration to make every page change take that scroller's fixed 1000 ms;
            // if the lookup or assignment throws, the catches leave the pager with its own
            // scroller.
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            ScrollerCustomDuration scroller = new ScrollerCustomDuration(viewPager.getContext());
            mScroller.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }

        pageIndicatorView.setViewPager(viewPager);

        // Unlike the reward dialog, this one may be dismissed by the framework, for example with
        // the back key.
        setCancelable(true);
        Window window = getDialog().getWindow();
        if (window != null) {
            // The window is hardware accelerated, untitled and transparent behind the card, with
            // the content behind it dimmed to 0.8.
            window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.DimmedDialogAnimation);
            window.setDimAmount(0.8f);
        }

        getDialog().setOnKeyListener(keyListener);

        return layout;
    }

    public final boolean isNotLastPage() {
        // Indexes run 0 to 4 because the adapter reports five pages; for example index 3 gives
        // true and index 4 gives false. A null pager, as after unbind, also gives false.
        return viewPager != null && viewPager.getCurrentItem() < 4;
    }

    public static boolean canAdvancePage(TutorialFragment tutorialFragment) {
        return tutorialFragment.isNotLastPage();
    }

    public void onClick(final View v) {
        // Counts the press as user activity and plays sound 0 before the animation starts.
        IdleTimer.getInstance().resetIdleCount();
        SoundManager.playSound(0);
        // The page is tested at press time to pick the animation: a 120 ms bounce while more pages
        // remain, a 60 ms scale-down on the last page.
        final YoYo.AnimationComposer animator = YoYo.with(
                canAdvancePage(TutorialFragment.this) ? new ScaleBounceAnimation() : new ScaleDownAnimation());
        animator.interpolate(new AccelerateDecelerateInterpolator());
        animator.duration(isNotLastPage() ? 120L : 60L);
        animator.onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                // The dialog can be dismissed while the animation runs; this check keeps the
                // callback from touching a fragment that is no longer attached.
                if (!isAdded()) {
                    return;
                }
                // Evaluated again when the animation ends, so the action follows the page that is
                // current at that moment.
                if (canAdvancePage(TutorialFragment.this)) {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                } else {
                    cancelDialog();
                }
            }
        });
        animator.playOn(v);
    }

    /**
     * Scroller that always uses the same fixed duration, whatever the distance scrolled.
     */
    public class ScrollerCustomDuration extends Scroller {

        /**
         * Used for every scroll regardless of the duration a caller passes; it is public and not
         * final, so other code can change it.
         */
        public int duration = 1000;

        public ScrollerCustomDuration(Context context) {
            super(context);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The duration argument is ignored.
            super.startScroll(startX, startY, dx, dy, this.duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }

    public class TutorialPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Must agree with the index limit 4 in isNotLastPage.
            return 5;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The cast requires the root of each page layout to be a LinearLayout.
            container.removeView((LinearLayout) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View rootView = getLayoutInflater().inflate(R.layout.fragment_tutorial_page, container, false);

            final ImageView imageView = rootView.findViewById(R.id.image);
            // Positions are shifted by one to match resource names: position 0 loads drawable and
            // string fragment_tutorial_1, and position 4 loads fragment_tutorial_5.
            int imageId = getImageResourceId(position + 1);
            imageView.setImageResource(imageId);

            final TextView textView = rootView.findViewById(R.id.content_text);
            int textId = getTextResourceId(position + 1);
            textView.setText(textId);

            // The adapter must add the view to the container itself; ViewPager does not do it.
            container.addView(rootView);

            return rootView;
        }

        public final int getImageResourceId(int position) {
            // Resources are looked up by name at run time in the package given by AppInfo, so a
            // renamed or removed resource is not caught at build time; getIdentifier returns 0
            // when nothing matches.
            return Game.getInstance().getResources().getIdentifier("fragment_tutorial_" + position, "drawable", AppInfo.packageName);
        }

        public final int getTextResourceId(int position) {
            return Game.getInstance().getResources().getIdentifier("fragment_tutorial_" + position, "string", AppInfo.packageName);
        }
    }

}

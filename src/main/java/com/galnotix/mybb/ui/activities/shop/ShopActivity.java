/*
 * Runs the shop screen, which has two tabs, an equipment list and an upgrades list, sharing one
 * PinnedSectionListView whose adapter is swapped on each tab change. onCreate wires billing, ads,
 * the score board, the income text and the upgrade badge, and registers the activity as the
 * EconomyManager listener. onPostCreate then builds the equipment list after a delay. Economy
 * callbacks rebind only the rows on screen, and only while listReady is set and listView is
 * present. selectedTab tells them which adapter type to expect: 0 means EquipmentAdapter and 1
 * means UpgradeAdapter.
 */
package com.galnotix.mybb.ui.activities.shop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.animation.Animator;

import butterknife.ButterKnife;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.Native;
import com.crashlytics.android.Crashlytics;
import com.daimajia.androidanimations.library.YoYo;
import com.galnotix.mybb.Game;
import com.galnotix.mybb.R;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.economy.Generator;
import com.galnotix.mybb.listeners.InterstitialListener;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.ui.common.donate.DonateFragment;
import com.galnotix.mybb.utils.AdManager;
import com.galnotix.mybb.utils.AndroidUtils;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.ScaleBounceAnimation;
import com.galnotix.mybb.utils.ScaleXBounceLeftAnimation;
import com.galnotix.mybb.utils.ScaleXBounceRightAnimation;
import com.galnotix.mybb.utils.sound.SoundManager;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgrade;
import com.galnotix.mybb.utils.upgrades.EnvironmentUpgradeManager;
import com.galnotix.mybb.utils.upgrades.LevelUpgrade;
import com.galnotix.mybb.utils.upgrades.LevelUpgradeManager;
import com.galnotix.mybb.views.PinnedSectionListView;
import com.galnotix.mybb.views.ScoreBoard;
import com.galnotix.mybb.views.TimeoutBaseActivity;
import com.hanks.htextview.HTextView;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Checkout;

import java.util.ArrayList;

public class ShopActivity extends TimeoutBaseActivity implements AbsListView.OnScrollListener, EconomyManager.Listener {

    /**
     * Animated income text. onDestroy sets it to null, and refreshIncome skips the update while it
     * is null.
     */
    public HTextView textIncome;

    /**
     * shopButton swaps the backgrounds and text colors of the two tab buttons so that the tapped
     * one looks active.
     */
    public TextView equipmentButton;

    public TextView upgradesButton;

    /**
     * Made once by getHeaderView and reused, so the same spacer instance is the one added to the
     * list and later removed from it.
     */
    public View headerView;
    /**
     * Handed to EconomyManager in onCreate and set to null in onDestroy.
     */
    public ScoreBoard scoreBoard = null;

    /**
     * Looked up again by findViewById on each list build. onDestroy sets it to null, and the
     * economy callbacks check for that.
     */
    public PinnedSectionListView listView;

    /**
     * Its text must always parse as an integer, because refreshUpgradeBadge reads the previous
     * count with Integer.parseInt.
     */
    public TextView upgradeBadge;

    /**
     * Made once by getFooterView and reused across list rebuilds.
     */
    public View footerView;

    /**
     * Holds an EquipmentAdapter on tab 0 and an UpgradeAdapter on tab 1. The callbacks cast it
     * according to selectedTab.
     */
    public ArrayAdapter adapter;
    public int selectedTab;
    /**
     * False while a list is being rebuilt and true once the adapter is attached. Economy callbacks
     * do nothing while it is false.
     */
    public boolean listReady;

    /**
     * Cleared by the first list build or by a tab tap, so the delayed build in onPostCreate runs
     * at most once and never overrides a tab the user already chose.
     */
    public boolean firstBuildPending = true;
    /**
     * Started in onCreate, stopped in onDestroy, and fed every activity result.
     */
    public ActivityCheckout billing;
    /**
     * Drops further donate taps for one second after a tap. onResume also resets it.
     */
    public boolean donateBusy = false;

    public boolean scrollIdle;

    /**
     * Counts refreshUpgradeBadge calls. The first call sets the badge without any animation.
     */
    public int badgeUpdateCount = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to the checkout so that a purchase flow it launched can complete.
        billing.onActivityResult(
                requestCode,
                resultCode,
                data
        );
    }

    @Override
    public void onBackPressed() {
        // Back returns to the game screen. openGameActivity also finishes this activity.
        openGameActivity();
    }

    /**
     * Plays a click sound and a 120 ms bounce on the button, then opens DonateFragment with the
     * shared checkout when the animation ends.
     */
    public void buttonDonate(final View sender) {
        if(donateBusy)
            return;

        donateBusy = true;

        SoundManager.playSound(1);
        YoYo.AnimationComposer composer =
                YoYo.with(new ScaleBounceAnimation());
        composer.interpolate(new AccelerateDecelerateInterpolator());
        composer.duration(120L);
        // The one-second unlock is timed from the tap and does not depend on when the animation
        // ends.
        sender.postDelayed(new Runnable() {
            @Override
            public void run() {
                donateBusy = false;
            }
        }, 1000L);
        composer.onEnd(new YoYo.AnimatorCallback() {
            @Override
            public void call(Animator animator) {
                DonateFragment fragment = new DonateFragment();
                fragment.setBilling(billing);
                showFragment(fragment, "donateFragment");
            }
        });
        composer.playOn(sender);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        // Fills the bound view fields. Every later line that touches upgradesButton, scoreBoard,
        // textIncome or upgradeBadge depends on this running first.
        ButterKnife.bind(this);

        // Created from the game's shared Checkout. It must stay started until onDestroy calls
        // stop.
        billing = Checkout.forActivity(this, Game.getInstance().getCheckout());
        billing.start();

        // Interstitial callbacks are set only when AdManager allows interstitials, while rewarded
        // video callbacks are set every time.
        if(AdManager.getInstance().isInterstitialAllowed()) {
            Appodeal.setInterstitialCallbacks(new InterstitialListener());
            Appodeal.setNativeAdType(Native.NativeAdType.NoVideo);
        }

        Appodeal.setRewardedVideoCallbacks(new ShopRewardedVideoListener());
        //set height of the tab button bar in pixels
        RelativeLayout tabsContainer = findViewById(R.id.tabs_containter);
        tabsContainer.getLayoutParams().height = AndroidUtils.heightForUnit(5.1f);

        // Dims the upgrades tab because tab 0 is active at start. shopButton applies the same gray
        // multiply filter to whichever tab is off.
        upgradesButton.getBackground().setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);

        // Shows the current balance, then hands the board to EconomyManager so that later balance
        // changes reach it.
        scoreBoard.setValue(EconomyManager.getInstance().formatBalance(), false);
        EconomyManager.getInstance().setScoreBoard(scoreBoard);

        // heightForUnit's value is used as raw pixels.
        textIncome.setTextSize(TypedValue.COMPLEX_UNIT_PX, AndroidUtils.heightForUnit(50f));

        // The first income animation is delayed 500 ms after creation.
        textIncome.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshIncome();
            }
        }, 500);

        // Starts as idle so balance updates are applied before any scroll event arrives.
        scrollIdle = true;

        // Registers this activity for economy callbacks. onDestroy clears the registration.
        EconomyManager.getInstance().setListener(this);

        // An UNSPECIFIED measure spec gives the button's natural width. The badge
        // side is a seventh of that width on phones and a sixth on tablets. Example: a 210 px
        // button gives a 30 px badge on a phone and 35 px on a tablet.
        upgradesButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = upgradesButton.getMeasuredWidth() / (AppInfo.isTablet ? 6 : 7);

        // The badge is square, sized from the width computed above.
        upgradeBadge.getLayoutParams().height = width;
        upgradeBadge.getLayoutParams().width = width;

        ((RelativeLayout.LayoutParams)upgradeBadge.getLayoutParams()).leftMargin = AndroidUtils.widthForUnit(1.06f) - width / 2;
        ((RelativeLayout.LayoutParams)upgradeBadge.getLayoutParams()).topMargin = width / 10;

        // This is the first counted call, so the badge appears without animation.
        refreshUpgradeBadge();

        // Both a timeout and its dismissal re-animate the income text with the current income.
        setTimeoutListener(new TimeoutListener() {
            @Override
            public void onTimeout() {
                textIncome.animateText(EconomyManager.getInstance().formatIncome());
            }

            @Override
            public void onDismiss() {
                textIncome.animateText(EconomyManager.getInstance().formatIncome());
            }
        });

        Crashlytics.log("Shop Activity created");
    }

    /**
     * The base rewarded video listener: a finished video doubles the away money.
     */
    public class ShopRewardedVideoListener extends com.galnotix.mybb.listeners.RewardedVideoListener {
        public ShopRewardedVideoListener() {}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops economy callbacks from reaching this activity once it is
        // torn down.
        EconomyManager.getInstance().clearListener();

        AndroidUtils.releaseView(findViewById(R.id.shop_screen));

        // The fields are set to null after the views are released. The null checks in
        // refreshIncome, getChildViewAt and the callbacks depend on this.
        textIncome = null;
        listView = null;
        equipmentButton = null;
        upgradesButton = null;
        scoreBoard = null;
        headerView = null;
        footerView = null;

        // Pairs with billing.start() in onCreate.
        billing.stop();

        Runtime.getRuntime().gc();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The first equipment build runs on a worker thread that starts 300 ms after the list
        // posts it. showEquipmentList then moves its view changes onto the UI thread itself.
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // If a tab was tapped during the delay, shopButton has already cleared this flag,
                // and the build is skipped.
                if(firstBuildPending) {
                    showEquipmentList();
                    selectedTab = 0;
                    firstBuildPending = false;
                }
            }
        });

        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                thread.start();
            }
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the donate button when the user returns, for example from the donate flow.
        donateBusy = false;
        Appodeal.hide(this, Appodeal.BANNER_BOTTOM);
    }

    /**
     * Returns an empty spacer 30 height units tall, created once with the application context. The
     * equipment list adds it as a header, and the upgrades list removes it.
     */
    public final View getHeaderView() {
        if (headerView == null) {
            int headerHeight = AndroidUtils.heightForUnit(30f);

            headerView = new View(getApplicationContext());
            headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headerHeight));
        }

        return headerView;
    }

    /**
     * Starts GameActivity with a slide transition and finishes the shop, so the shop does not stay
     * on the back stack.
     */
    public final void openGameActivity() {
        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_to_left, R.anim.slide_out_left);
        finish();
    }

    /**
     * The ad row goes in right after the third generator, and only when there are at least three.
     * Once it is added the size is 4, so the check never matches again. Example: 5 generators give
     * g1, g2, g3, ad, g4, g5, new-level row. listReady stays false until the adapter is set on the
     * UI thread.
     */
    public final void showEquipmentList() {
        listReady = false;

        listView = findViewById(R.id.list_view);

        // Sets the width before building the list. See applyListWidth for how the width is
        // derived.
        applyListWidth(listView);

        ArrayList<ShopItem> items = new ArrayList<>();

        for(Generator product : EconomyManager.getInstance().getGenerators()) {
            items.add(new ShopEquipmentItem(product));

            if(items.size() == 3) {
                items.add(new ShopAdItem());
            }
        }

        // The new-level row is always last, after every generator row and any ad row.
        items.add(new ShopNewLevelItem());

        ShopListCallback callback = new ShopListCallback() {
            @Override
            public void onNewLevelRequested() {
                // Once the new level is confirmed, the shop closes and the game screen opens.
                ShopRefreshListener refreshListener = new ShopRefreshListener() {
                    @Override
                    public void onRefresh() {
                        openGameActivity();
                    }
                };
                NewLevelFragment fragment = new NewLevelFragment();
                fragment.setCallback(refreshListener);
                showFragment(fragment, "newLevelFragment");
            }

            @Override
            public int getLastVisiblePosition() {
                // Reads the list that is live at call time, because listView may have been
                // replaced by a later rebuild.
                return listView.getLastVisiblePosition();
            }
        };

        // The adapter is built on the calling thread, which may be the worker thread from
        // onPostCreate. Only the view changes below run on the UI thread.
        adapter = new EquipmentAdapter(getHostActivity(), items, callback);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Covers the case where onDestroy set listView to null before this runnable ran.
                if(listView == null)
                    return;

                // The equipment list takes both the header spacer and the footer. Each is added
                // only if it is not already there.
                ensureHeaderFooter(listView, true);
                listView.setOnScrollListener((AbsListView.OnScrollListener) getHostActivity());
                listView.setScrollingCacheEnabled(false);
                listView.setPadding(0, 0, 0, 0);
                listView.setVerticalScrollBarEnabled(false);

                listView.setAdapter(adapter);

                listReady = true;
            }
        });
    }

    /**
     * Builds three titled sections: generators that are available and not yet purchased, level
     * upgrades, and environment upgrades. Unlike showEquipmentList, it changes the list directly
     * on the calling thread, which is the tab click handler.
     */
    public final void showUpgradeList() {
        listReady = false;

        // create list of items for upgrades view
        listView = findViewById(R.id.list_view);

        applyListWidth(listView);

        ArrayList<ShopItemBase> items = new ArrayList<>();
        items.add(new ShopTitleItem(R.string.label_Equipment));

        for(Generator product : EconomyManager.getInstance().getGenerators()) {
            ShopPurchaseItem item = new ShopPurchaseItem(product);

            if(item.isAvailable() && !item.isPurchased()) {
                items.add(item);
            }
        }

        // A size below 2 means only the Equipment title was added, so no generator qualified and a
        // footer row fills the empty section.
        if(items.size() < 2) {
            items.add(new ShopFooterItem());
        }

        items.add(new ShopTitleItem(R.string.label_LevelUpgrade));

        for(LevelUpgrade upgrade : LevelUpgradeManager.getInstance().getUpgrades()) {
            items.add(new UpgradeLevelItem(upgrade));
        }

        items.add(new ShopTitleItem(R.string.label_Environment));

        for(EnvironmentUpgrade upgrade : EnvironmentUpgradeManager.getInstance().getUpgrades()) {
            items.add(new ShopUpgradeItem(upgrade));
        }

        ShopActionListener actionListener = new ShopActionListener() {
            @Override
            public void onIncomeChanged() {
                // A change in income re-animates the income text.
                refreshIncome();
            }

            @Override
            public void onEnvironmentChanged() {
                // update every environment upgrade visible
                for (int i = 0; i < adapter.getCount(); i++) {
                    // View type 2 is the environment row. Positions that are off screen give a
                    // null view from getChildViewAt.
                    if (adapter.getItemViewType(i) == 2) {
                        ((UpgradeAdapter) adapter).updateEnvironmentView(getChildViewAt(i), i);
                    }
                }
            }
        };
        adapter = new UpgradeAdapter(getHostActivity(), items, actionListener);

        // The upgrades list has no header spacer; the top padding below takes its place.
        listView.removeHeaderView(getHeaderView());

        listView.setScrollingCacheEnabled(false);

        // The footer is added only for lists of 7 rows or more. For example, three titles, a
        // filler, two level upgrades and one environment upgrade make exactly 7 rows, so the
        // footer is added.
        if(items.size() >= 7) {
            ensureHeaderFooter(listView, false);
        }
        else {
            listView.removeFooterView(getFooterView());
        }

        listView.setShadowVisible(true);
        listView.setOnScrollListener(this);
        listView.setPadding(0, AndroidUtils.heightForUnit(34.9f), 0, 0);

        listView.setAdapter(adapter);
        listView.setVerticalScrollBarEnabled(false);

        // listReady is set in a posted runnable, so callbacks that arrive before this message runs
        // still see false.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listReady = true;
            }
        });
    }

    /**
     * The null check matters because delayed runnables and callbacks can fire after onDestroy has
     * cleared textIncome.
     */
    public final void refreshIncome() {
        if(textIncome != null) {
            textIncome.animateText(EconomyManager.getInstance().formatIncome());
        }
    }

    /**
     * The badge count is the number of purchasable generators plus affordable level and
     * environment upgrades. The badge shows only when that count is nonzero and tab 0 is active.
     * From the second call on, a change in visibility fades the badge in or out, and a visible
     * badge whose count changes pops. For example, a visible 2 that becomes 3 pops, and a count
     * that drops to 0 fades out.
     */
    public final void refreshUpgradeBadge() {
        int totalAvailable = EconomyManager.getInstance().countPurchasable() +
                LevelUpgradeManager.getInstance().countAffordable() +
                EnvironmentUpgradeManager.getInstance().countAffordable();

        int oldVal = Integer.parseInt(upgradeBadge.getText().toString());
        int oldVisibility = upgradeBadge.getVisibility();

        upgradeBadge.setVisibility(totalAvailable != 0 && selectedTab == 0 ? View.VISIBLE : View.INVISIBLE);
        upgradeBadge.setText(String.valueOf(totalAvailable));

        badgeUpdateCount++;

        if(badgeUpdateCount > 1) {
            if (upgradeBadge.getVisibility() != oldVisibility) {
                Animation anim = AnimationUtils.loadAnimation(getBaseContext(), upgradeBadge.getVisibility() == View.VISIBLE ? R.anim.fade_in_quick : R.anim.fade_out_quick);
                upgradeBadge.startAnimation(anim);
            } else {
                if (upgradeBadge.getVisibility() == oldVisibility && upgradeBadge.getVisibility() == View.VISIBLE && oldVal != totalAvailable) {
                    Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.pop_in);
                    upgradeBadge.startAnimation(anim);
                }
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any touch scroll or fling marks the list busy until it settles, and onBalanceChanged
        // skips its refresh while the list is busy.
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrollIdle = true;
                break;

            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                scrollIdle = false;
                break;
        }
    }

    /**
     * Maps the tapped view to a tab, with text_Shop as 0 and any other view as 1. Tapping the
     * active tab does nothing. Otherwise it rebuilds the list for the new tab and plays a 300 ms
     * horizontal bounce.
     */
    public void shopButton(View sender) {
        int selected = sender.getId() == R.id.text_Shop ? 0 : 1;

        if(selectedTab == selected) {
            return;
        }

        SoundManager.playSound(1);

        selectedTab = selected;
        // A tab tapped before the delayed first build keeps that build from resetting the tab.
        firstBuildPending = false;

        final boolean leftToRight = sender.getId() == R.id.text_Shop;

        // Called after selectedTab changes, so moving to the upgrades tab hides the badge.
        refreshUpgradeBadge();

        if(leftToRight) {
            showEquipmentList();
        } else {
            showUpgradeList();
        }

        // Despite the names, left is always the tapped tab and right the other one. The drawables
        // are mirrored when the upgrades tab is tapped.
        final TextView left = leftToRight ? equipmentButton : upgradesButton;
        final TextView right = leftToRight ? upgradesButton : equipmentButton;

        YoYo.AnimationComposer composer = YoYo.with(leftToRight
                ? new ScaleXBounceLeftAnimation() : new ScaleXBounceRightAnimation());
        composer.interpolate(new AccelerateDecelerateInterpolator());
        composer.duration(300L);
        // The backgrounds swap at 150 ms, half of the 300 ms bounce.
        sender.postDelayed(new Runnable() {
            @Override
            public void run() {
                left.setBackground(loadMirroredDrawable(R.drawable.btn_switch_on, !leftToRight));
                left.setTextColor(Color.WHITE);
                right.setBackground(loadMirroredDrawable(R.drawable.btn_switch_off, !leftToRight));
                right.getBackground().setColorFilter(Color.rgb(123, 123, 123), PorterDuff.Mode.MULTIPLY);
                right.setTextColor(Color.GRAY);
            }
        }, 150L);
        composer.playOn(sender);
    }

    /**
     * Decodes the resource and draws it into a new ARGB_8888 bitmap of the same size, so each call
     * decodes again. For mirroring, a scale of -1 flips the image about x = 0, and the translation
     * by the width moves it back into view. With a width of 100, x = 10 maps to -10 and then to
     * 90.
     */
    public final Drawable loadMirroredDrawable(int resId, boolean mirrored) {
        Bitmap b = BitmapFactory.decodeResource(getResources(), resId);

        Bitmap bitmap = Bitmap.createBitmap(b.getWidth(), b.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);

        Matrix m = new Matrix();

        if(mirrored) {
            m.setScale(-1, 1);
            m.postTranslate(c.getWidth(), 0);
        }

        c.drawBitmap(b, m, null);

        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * The footer is inflated once from widget_list_footer and given a height of 25 height units.
     */
    public final View getFooterView() {
        if(footerView == null) {
            int footerHeight = AndroidUtils.heightForUnit(25f);

            footerView = View.inflate(getApplicationContext(), R.layout.widget_list_footer, null);
            footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, footerHeight));
        }

        return footerView;
    }

    /**
     * Checking the counts first keeps repeated rebuilds from stacking duplicate footers or headers
     * on the same list.
     */
    public final void ensureHeaderFooter(ListView target, boolean includeHeader) {
        if(target.getFooterViewsCount() == 0) {
            target.addFooterView(getFooterView());
        }

        if (target.getHeaderViewsCount() == 0 && includeHeader) {
            target.addHeaderView(getHeaderView());
        }
    }

    /**
     * Converts an adapter position into a child index among the visible rows. For example,
     * position 10 with first visible position 7 gives child 3. Positions off screen give null, and
     * so does a missing list.
     */
    public final View getChildViewAt(int position) {
        if (listView != null) {
            return listView.getChildAt(position - listView.getFirstVisiblePosition());
        }

        return null;
    }

    /**
     * Runs only when the list is ready and present and scrolling is idle. Equipment type 0 rows
     * are rechecked for affordability and their buy buttons updated. On the upgrades tab, types 0 to 2
     * are refreshed and rebound.
     */
    @Override
    public void onBalanceChanged() {
        if(listReady && listView != null && scrollIdle) {
            switch (selectedTab) {
                case 0:
                    if(adapter instanceof EquipmentAdapter) {
                        final EquipmentAdapter adapterObject = (EquipmentAdapter) adapter;

                        // update buy buttons on shop items
                        for (int i = 0; i < adapterObject.getCount(); i++) {
                            if (adapterObject.getItemViewType(i) == 0) {
                                ShopEquipmentItem shopItem = (ShopEquipmentItem) adapterObject.getItem(i);

                                if (shopItem != null) {
                                    shopItem.refreshAffordable();
                                }

                                // The index is i + 1 because the equipment list's header spacer
                                // takes list position 0.
                                final View itemView = getChildViewAt(i + 1);
                                final int itemIndex = i;

                                // Only the button update is posted to the UI thread. The
                                // affordability refresh above runs on the calling thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adapterObject.updateBuyButton(itemView, itemIndex);
                                    }
                                });
                            }
                        }
                    }

                    break;

                case 1:
                    if(adapter instanceof UpgradeAdapter) {
                        final UpgradeAdapter adapterObject = (UpgradeAdapter) adapter;

                        for (int i = 0; i < adapterObject.getCount(); i++) {
                            int itemType = adapterObject.getItemViewType(i);

                            switch (itemType) {
                                case 0:
                                case 1:
                                case 2:
                                    final ShopItemBase shopItem = adapterObject.getItem(i);

                                    if (shopItem != null) {
                                        shopItem.refresh();
                                    }

                                    // The upgrades list has no header, so adapter index i is used
                                    // as is.
                                    final View view = getChildViewAt(i);
                                    final int position = i;

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapterObject.updateItemState(view, position);
                                        }
                                    });
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * On the upgrades tab, finds the rows whose view type matches itemType and whose backing
     * object is the same instance as item, then rebinds them with the update method for that type.
     * Unlike onBalanceChanged, these updates are not posted to the UI thread.
     */
    @Override
    public void onItemBought(Object item, int itemType) {
        if(listReady && listView != null && selectedTab == 1) {
            final UpgradeAdapter adapterObject = (UpgradeAdapter) adapter;

            for(int i = 0; i < adapterObject.getCount(); i++) {
                int itemViewType = adapterObject.getItemViewType(i);

                if(itemViewType != itemType) {
                    continue;
                }

                final ShopItemBase shopItem = adapterObject.getItem(i);

                if(shopItem == null) {
                    continue;
                }

                final View view = getChildViewAt(i);

                // test the item itself
                switch (itemType) {
                    case 0:
                        if(((ShopPurchaseItem) shopItem).getProduct() == item) {
                            adapterObject.updateEquipmentView(view, i);
                        }
                        break;

                    case 1:
                        if(((UpgradeLevelItem)shopItem).getTier() == item) {
                            adapterObject.updateGeneralView(view, i);
                        }
                        break;

                    case 2:
                        if(((ShopUpgradeItem)shopItem).getUpgrade() == item) {
                            adapterObject.updateEnvironmentView(view, i);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onPurchased(com.galnotix.mybb.economy.ShopItem product) {
        // update shop items
        if(listReady && listView != null && selectedTab == 0) {
            // The cast relies on selectedTab being 0, which is the tab that holds an
            // EquipmentAdapter.
            final EquipmentAdapter adapterObject = (EquipmentAdapter) adapter;

            // update buy buttons on shop items
            for(int i = 0; i < adapterObject.getCount(); i++) {
                if(adapterObject.getItemViewType(i) == 0) {
                    ShopEquipmentItem shopItem = (ShopEquipmentItem) adapterObject.getItem(i);

                    // The match is by reference, so only the row built from this same product
                    // instance is updated.
                    if(shopItem == null || shopItem.getProduct() != product) {
                        continue;
                    }

                    shopItem.loadPriceText();

                    // The index is i + 1 to skip the header spacer, as in onBalanceChanged.
                    adapterObject.updateItemView(getChildViewAt(i + 1), i);

                    refreshUpgradeBadge();
                }
            }
        }

        // The income text is refreshed on either tab, even when the list is not ready.
        refreshIncome();
    }

    /**
     * Sets the width to heightForUnit(1.18906f) divided by 1.49, capped at the screen width. For
     * example, 1490 gives 1000 px, and a 900 px screen caps that at 900. Nothing changes when the
     * view or its layout params are null.
     */
    public final void applyListWidth(View target) {
        if(target == null) return;

        ViewGroup.LayoutParams params;
        int width;

        params = target.getLayoutParams();

        if(params != null) {
            width = (int)(AndroidUtils.heightForUnit(1.18906f) / 1.49f);
            params.width = width > AndroidUtils.getScreenWidth() ? AndroidUtils.getScreenWidth() : width;
        }
    }
}

/*
 * Exercises the donate store dialog in two ways. One uses the app's own billing, which gets no
 * products in this environment and shows its error. The other injects FakeCheckout through
 * setBilling before the fragment is shown. FakeCheckout answers an inventory load with eight
 * in-app products plus purchases for any marked owned, completes every purchase flow at once and
 * records each consumed token. The tests press a row's purchase button through row(), then check
 * the ad flags, the balance, the row's price text and the consumed tokens. The @After clears
 * AdManager's instance so an owned item's effect does not reach the next test.
 */
package com.galnotix.mybb.ui.common.donate;

import static com.galnotix.mybb.GameScreen.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.GameScreen;
import com.galnotix.mybb.R;
import com.galnotix.mybb.economy.EconomyManager;
import com.galnotix.mybb.ui.activities.game.GameActivity;
import com.galnotix.mybb.utils.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.IntentStarter;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.Sku;
import org.solovyev.android.checkout.UiCheckout;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The in-app store: unpaid without a store, and what an owned item does behind the check. */
@RunWith(RobolectricTestRunner.class)
public class DonateTest {
    /**
     * The tests use rows 0, 1 and 2 for no ads, no timeout and the first protein pack, in this
     * list's order.
     */
    private static final List<String> SKUS = Arrays.asList("sku_no_ads", "sku_no_timeout", "sku_protein_1",
            "sku_protein_2", "sku_protein_3", "sku_protein_4", "sku_protein_5", "sku_protein_6");

    private ActivityController<GameActivity> controller;
    private GameActivity game;

    @Before
    public void startGame() throws Exception {
        controller = GameScreen.openWithoutIncome();
        game = controller.get();
    }

    @After
    public void endProcess() {
        // What an owned item grants lives in memory until the process ends.
        AdManager.instance = null;
    }

    @Test
    public void storeFromGameScreenShowsItsErrorWithoutPlayStoreAndGrantsNothing() throws Exception {
        game.findViewById(R.id.donate).performClick();
        idle(300);
        DonateFragment store = (DonateFragment) game.getSupportFragmentManager().findFragmentByTag("donate_fragment");
        assertNotNull(store);
        View root = store.getView();
        // The error is shown once the billing attempt has failed, which happens after the dialog
        // appears, so the test polls for it.
        GameScreen.waitUntil(() -> root.findViewById(R.id.error).getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, root.findViewById(R.id.error).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.upgrade_list).getVisibility());
        // Nothing was loaded, so the list has no items and stays hidden.
        assertTrue(store.items.isEmpty());
        assertTrue(AdManager.getInstance().isInterstitialAllowed());
        assertTrue(AdManager.getInstance().isVideoAllowed());
        assertEquals("0", EconomyManager.getInstance().getBalanceText());

        root.findViewById(R.id.button_close).performClick();
        idle(300);
        assertNull(game.getSupportFragmentManager().findFragmentByTag("donate_fragment"));
    }

    @Test
    public void ownedNoAdsStopsInterstitialsAndStaysOwned() throws Exception {
        FakeCheckout checkout = new FakeCheckout(game);
        DonateFragment store = open(checkout);

        purchase(store, 0);

        assertFalse(AdManager.getInstance().isInterstitialAllowed());
        // An owned item's row shows already_purchased in place of a price.
        assertEquals(game.getString(R.string.already_purchased), price(store, 0));
        // No ads is kept as owned, never consumed, so its effect lasts.
        assertTrue(checkout.consumed.isEmpty());

        // The back key closes the store as well as its close button does.
        store.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(300);
        assertNull(game.getSupportFragmentManager().findFragmentByTag("donate_fragment"));
    }

    @Test
    public void ownedNoTimeoutKeepsTheIdleTimeoutAway() throws Exception {
        DonateFragment store = open(new FakeCheckout(game));

        purchase(store, 1);
        // The store is closed and the game paused and resumed, so the idle time that follows
        // counts on the bare game screen.
        store.cancelDialog();
        controller.pause().resume();
        // Four idle minutes, over which the test expects no timeout dialog once the item is owned.
        idle(4 * 60_000);

        assertFalse(AdManager.getInstance().isVideoAllowed());
        assertNull(game.getSupportFragmentManager().findFragmentByTag("timeout_fragment"));
    }

    @Test
    public void proteinPackPaysItsHoursOfIncomeAndIsConsumed() throws Exception {
        FakeCheckout checkout = new FakeCheckout(game);
        DonateFragment store = open(checkout);

        purchase(store, 2);

        // Without income the minimum of 50 a second counts: 2 hours give 50 * 7200.
        assertEquals("360000", EconomyManager.getInstance().getBalanceText());
        // The pack is consumed by its token, which is what lets it be bought again.
        assertEquals(Arrays.asList("token-sku_protein_1"), checkout.consumed);
        // Unlike no ads, the row goes back to offering the purchase.
        assertTrue(price(store, 2).endsWith(game.getString(R.string.purchase)));
    }

    @Test
    public void leftoverOwnedPackIsConsumedWithoutPayingAgain() {
        // Owning a pack before the store opens makes the first inventory load consume it.
        FakeCheckout checkout = new FakeCheckout(game, "sku_protein_3");
        open(checkout);

        assertEquals(Arrays.asList("token-sku_protein_3"), checkout.consumed);
        // The leftover pack is consumed but pays nothing, so the balance stays 0.
        assertEquals("0", EconomyManager.getInstance().getBalanceText());
    }

    private DonateFragment open(FakeCheckout checkout) {
        DonateFragment store = new DonateFragment();
        // Set before the fragment is shown, so its first inventory load already goes through this
        // checkout.
        store.setBilling(checkout);
        game.showFragment(store, "donate_fragment");
        idle(300);
        return store;
    }

    private static View row(DonateFragment store, int index) {
        // ListView keeps child views only for visible rows, so the row is scrolled into view
        // first.
        store.listView.setSelection(index);
        idle(100);
        // Child indexes start at the first visible row, so it is subtracted from the list index.
        return store.listView.getChildAt(index - store.listView.getFirstVisiblePosition());
    }

    private static void purchase(DonateFragment store, int index) {
        row(store, index).findViewById(R.id.button_purchase).performClick();
        idle(300);
    }

    private static String price(DonateFragment store, int index) {
        return ((TextView) row(store, index).findViewById(R.id.item_price)).getText().toString();
    }

    /** Stands where Play's answers come: the products, a purchase per flow, the consumed tokens. */
    static class FakeCheckout extends UiCheckout {
        /**
         * Tokens in the order consume was called, e.g. "token-sku_protein_1".
         */
        final List<String> consumed = new ArrayList<>();
        final List<String> owned;

        FakeCheckout(Activity activity, String... owned) {
            // Wraps the app's own Checkout, so the library setup stays real while the Play calls
            // are answered here.
            super(activity, Game.getInstance().getCheckout());
            this.owned = Arrays.asList(owned);
        }

        /**
         * No intent starter is needed, because startPurchaseFlow below never leaves the app.
         */
        @Override protected IntentStarter makeIntentStarter() { return null; }
        @Override public void destroyPurchaseFlow() { }

        @Override
        public Inventory makeInventory() {
            return new Inventory() {
                @Override public int load(Request request, Callback callback) {
                    // The library builds Products only from Play's answers, so the object is put
                    // together by reflection inside build.
                    callback.onLoaded((Products) build(() -> {
                        Object inapp = make(Product.class, "inapp", true);
                        List<Object> skus = new ArrayList<>(), purchases = new ArrayList<>();
                        for (String id : SKUS) {
                            // Every product costs the same $0.99, with its id as title and
                            // description.
                            skus.add(new Sku("inapp", id, "$0.99", new Sku.Price(990000, "USD"), id, id, "", Sku.Price.EMPTY, "", "", "", 0));
                            // A purchase is added only for ids passed in as owned.
                            if (owned.contains(id)) purchases.add(purchase(id));
                        }
                        call(inapp, "setSkus", skus);
                        call(inapp, "setPurchases", purchases);
                        // call returns its target, so this passes the filled Products object to
                        // the callback.
                        return call(make(Products.class), "add", inapp);
                    }));
                    return 0;
                }
                @Override public void cancel() { }
                @Override public void cancel(int id) { }
                @Override public boolean isLoading() { return false; }
            };
        }

        @Override
        public void startPurchaseFlow(String product, String sku, String payload, RequestListener<Purchase> listener) {
            // Any purchase succeeds at once with the token "token-" followed by the SKU.
            listener.onSuccess(purchase(sku));
        }

        @Override
        public void whenReady(Listener listener) {
            listener.onReady((BillingRequests) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{BillingRequests.class}, (proxy, method, args) -> {
                        // Of all the billing requests, only consume is answered: it records the
                        // token and reports success.
                        if (method.getName().equals("consume")) {
                            consumed.add((String) args[0]);
                            ((RequestListener<Object>) args[1]).onSuccess(null);
                        }
                        // Other methods do nothing; int-returning ones give 0 and the rest null.
                        return method.getReturnType() == int.class ? 0 : null;
                    }));
        }

        static Purchase purchase(String sku) {
            // Arguments in the order of the library's 11-parameter Purchase constructor.
            return (Purchase) build(() -> make(Purchase.class, sku, "order", "com.galnotix.mybb", 0L, 0, "", "token-" + sku, false, "", ""));
        }

        // The library makes these only from Play's answers: their constructors and setters are hidden.
        static Object build(Callable<Object> maker) {
            try {
                return maker.call();
            } catch (Exception e) {
                // Turns any reflection failure into an assertion error, so the test stops there
                // with the cause.
                throw new AssertionError(e);
            }
        }

        static Object make(Class<?> type, Object... arguments) throws Exception {
            // Picks the first declared constructor with the same number of parameters; their types
            // are not compared.
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                if (constructor.getParameterCount() == arguments.length) {
                    constructor.setAccessible(true);
                    return constructor.newInstance(arguments);
                }
            }
            throw new NoSuchMethodException(type.getName());
        }

        static Object call(Object target, String name, Object argument) throws Exception {
            // Lists are looked up as List because their runtime class, such as ArrayList, would
            // not match a List parameter; other arguments must match exactly. Only methods
            // declared on the target's own class are found.
            Method method = target.getClass().getDeclaredMethod(name, argument instanceof List ? List.class : argument.getClass());
            method.setAccessible(true);
            method.invoke(target, argument);
            // Returning the target lets calls be chained, as load does with add.
            return target;
        }
    }
}

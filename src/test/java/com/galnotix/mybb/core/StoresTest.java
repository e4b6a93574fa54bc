/*
 * Checks two kinds of state. Settings are changed, reread from storage with initSettings and
 * compared. The billing listener is fed inventories built by reflection, and the ad flags on the
 * AdManager singleton are checked. Each test starts from a fresh simulated process, and the ad
 * flags are reset afterwards because the singleton keeps them.
 */
package com.galnotix.mybb.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galnotix.mybb.Game;
import com.galnotix.mybb.GameScreen;
import com.galnotix.mybb.data.DataManager;
import com.galnotix.mybb.data.GameSettings;
import com.galnotix.mybb.utils.AdManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings read back after a restart, and what the billing inventory grants.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @Before
    public void newProcess() {
        GameScreen.newProcess();
    }

    @After
    public void restoreAdFlags() {
        // The ownership test turns both flags off; without this reset the singleton would carry
        // them into whichever test runs next.
        AdManager.getInstance().canShowInterstitial = true;
        AdManager.getInstance().canShowVideo = true;
    }

    @Test
    public void settingsAreReadBackAfterRestart() {
        GameSettings settings = DataManager.getInstance().getSettings();
        settings.setMusicVolume(50);
        settings.setSoundVolume(20);
        settings.setShopAnimation(false);
        settings.setGamePopupText(false);
        settings.setScoreAnimation(false);
        settings.setActionMusic(false);
        settings.setTimeNotification(false);
        settings.setLocale("DE");
        settings.setAdConsent(true);
        // A toggle rather than a setter: the check below expects the flag off after this single
        // flip.
        settings.toggleTombstoneActive();

        // initSettings replaces the settings object, so the reference is fetched again; reading
        // the old object would only show the values set above and prove nothing about storage.
        DataManager.getInstance().initSettings(); // as Game.onCreate does on the next start
        settings = DataManager.getInstance().getSettings();
        assertEquals(50, settings.getMusicVolume());
        assertEquals(20, settings.getSoundVolume());
        assertFalse(settings.isShopAnimation() || settings.isGamePopupText() || settings.isScoreAnimation());
        assertFalse(settings.isActionMusic() || settings.isTimeNotification() || settings.isTombstoneActive());
        // The locale is stored as given and read back in lower case.
        assertEquals("de", settings.getLocale());
        // Setting consent also records that it was given, so both getters return true.
        assertTrue(settings.hasAdConsentGiven() && settings.isAdConsent());
    }

    @Test
    public void ownedNoAdsAndNoTimeoutTurnOffAdsAndTimeout() throws Exception {
        // InventoryListener is an inner class, so it needs the Game instance as its enclosing
        // object.
        Game.InventoryListener listener = Game.getInstance().new InventoryListener();

        // An inventory that is not supported grants nothing, even with both SKUs listed as owned,
        // so both ad kinds stay allowed.
        listener.onLoaded(products(false, "sku_no_ads", "sku_no_timeout"));
        assertTrue(AdManager.getInstance().isInterstitialAllowed() && AdManager.getInstance().isVideoAllowed());

        listener.onLoaded(products(true, "sku_no_ads", "sku_no_timeout"));
        assertFalse(AdManager.getInstance().isInterstitialAllowed());
        assertFalse(AdManager.getInstance().isVideoAllowed());
    }

    /** An inventory as Checkout hands it over, built here since its constructors are not public. */
    private static Inventory.Products products(boolean supported, String... owned) throws Exception {
        Constructor<Inventory.Product> productType = Inventory.Product.class.getDeclaredConstructor(String.class, boolean.class);
        Constructor<Purchase> purchaseType = Purchase.class.getDeclaredConstructor(String.class, String.class);
        Constructor<Inventory.Products> productsType = Inventory.Products.class.getDeclaredConstructor();
        Method setPurchases = Inventory.Product.class.getDeclaredMethod("setPurchases", List.class);
        Method add = Inventory.Products.class.getDeclaredMethod("add", Inventory.Product.class);
        // All five members are non-public, so each is made accessible before it is used.
        for (java.lang.reflect.AccessibleObject o : new java.lang.reflect.AccessibleObject[]{productType, purchaseType, productsType, setPurchases, add}) {
            o.setAccessible(true);
        }
        List<Purchase> purchases = new ArrayList<>();
        for (String sku : owned) {
            // Each purchase is built from a minimal JSON record whose productId is the owned SKU,
            // with purchaseState 0.
            purchases.add(purchaseType.newInstance("{\"productId\":\"" + sku + "\",\"purchaseTime\":1,\"purchaseState\":0}", ""));
        }
        // A single product of type inapp carries every purchase; its supported flag decides
        // whether the listener acts on them.
        Inventory.Product product = productType.newInstance("inapp", supported);
        setPurchases.invoke(product, purchases);
        Inventory.Products products = productsType.newInstance();
        add.invoke(products, product);
        return products;
    }
}

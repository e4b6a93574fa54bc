/*
 * Runs once per process as the Android application and sets up the services the game needs before
 * any screen opens: crash handling, analytics, attribution, foreground and activity tracking,
 * in-app billing, settings and language. The constructor stores a weak reference to itself, so
 * other code can reach the application through getInstance. The Billing field is created during
 * construction, and its configuration builds the public key only when the billing library asks for
 * it. onCreate then starts checkout on that object and loads the inventory, whose callback sets ad
 * flags for owned products. startBackgroundMusic and stopBackgroundMusic share musicServiceRunning
 * so the music service is not started twice.
 */
package com.galnotix.mybb;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDexApplication;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.galnotix.mybb.listeners.ForegroundListener;
import com.galnotix.mybb.ui.activities.CrashActivity;
import com.galnotix.mybb.utils.ActivityTracker;
import com.galnotix.mybb.utils.AdManager;
import com.galnotix.mybb.utils.AppInfo;
import com.galnotix.mybb.utils.CrashlyticsTree;
import com.galnotix.mybb.utils.LocaleManager;
import com.galnotix.mybb.utils.sound.BackgroundMusicService;
import com.galnotix.mybbjni.LibMain;
import com.galnotix.mybb.data.DataManager;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

import io.fabric.sdk.android.Fabric;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import cat.ereza.customactivityoncrash.config.CaocConfig;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;

import se.simbio.encryption.Encryption;

import timber.log.Timber;

public class Game extends MultiDexApplication {

    /**
     * Set in the constructor, so it is filled as soon as the application object exists. Being
     * weak, it does not keep the application alive, and get() returns null once the object is
     * collected.
     */
    public static WeakReference<Game> instanceRef;
    /**
     * Only onStartTaskFinished sets this, and nothing in this class sets it back to false.
     */
    public boolean gameStarted;

    public Game() {
        instanceRef = new WeakReference<>(this);
    }

    public static Game getInstance() {
        return instanceRef.get();
    }

    /**
     * Records that startService has been called, so a failed resume does not start a second copy
     * of the service.
     */
    public boolean musicServiceRunning = false;

    @Override
    public void attachBaseContext(Context base) {
        // The base context is wrapped before the superclass stores it, so resources loaded through
        // the application use the chosen locale from the start.
        super.attachBaseContext(LocaleManager.getInstance().wrapContext(base));
    }

    /**
     * Wraps the application context again on every call, so a language change made through
     * LocaleManager shows up in the next context returned.
     */
    public Context getLocalizedContext() {
        return LocaleManager.getInstance().wrapContext(getApplicationContext());
    }

    public void onStartTaskFinished() {
        gameStarted = true;

        Crashlytics.log("Game start task finished");
    }

    public final void initLogging() {
        Timber.plant(new CrashlyticsTree());
    }

    public boolean isGameStarted() {
        return gameStarted;
    }

    /**
     * If pause succeeds, the service keeps running in a paused state. Otherwise the flag is
     * cleared, the player is released and the service is stopped, so the next start creates a new
     * service.
     */
    public void stopBackgroundMusic() {
        if (!BackgroundMusicService.pause()) {
            musicServiceRunning = false;
            BackgroundMusicService.release();
            stopService(new Intent(this, BackgroundMusicService.class));
        }
    }

    public void startBackgroundMusic() {
        // Resume is tried first. The service is started only when nothing could be resumed and no
        // start is already recorded.
        if (!BackgroundMusicService.resume() && !musicServiceRunning) {
            startService(new Intent(this, BackgroundMusicService.class));
            musicServiceRunning = true;
        }
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onCreate() {
        super.onCreate();

        // Planted first, so Timber calls made by the later steps of onCreate already reach the
        // Crashlytics tree.
        initLogging();

        //Prevent app form crashing and show crash activity:
        CaocConfig.Builder config = CaocConfig.Builder.create();
        // In silent mode, a crash that happens while the app is in the background does not open
        // the error activity.
        config.backgroundMode(CaocConfig.BACKGROUND_MODE_SILENT);
        config.enabled(true);
        config.errorActivity(CrashActivity.class);
        config.apply();

        //Crashlytics:
        Fabric.with(getApplicationContext(), new Crashlytics());

        //Yandex metrica:
        YandexMetricaConfig.Builder configBuilder = YandexMetricaConfig.newConfigBuilder("YOUR_YANDEX_METRICA_API_KEY");
        YandexMetrica.activate(getApplicationContext(), configBuilder.build());
        YandexMetrica.enableActivityAutoTracking(this);

        //Appsflyer:
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onInstallConversionDataLoaded(Map<String, String> conversionData) {
            }

            @Override
            public void onInstallConversionFailure(String errorMessage) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
            }
        };

        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", conversionListener);
        AppsFlyerLib.getInstance().startTracking(this);

        ForegroundListener.getInstance(this);

        Crashlytics.log("Foreground listener initialized");

        ActivityTracker.getInstance().start(this);

        Crashlytics.log("Activity tracker initialized");

        // Uses the checkout field, which already exists because field initializers run in the
        // constructor, before onCreate.
        final Checkout billing = Checkout.forApplication(checkout); //give checkout instance
        billing.start();

        final Inventory.Request request = Inventory.Request.create();
        // Asks for purchase state across all products. The result goes to
        // InventoryListener.onLoaded.
        request.loadAllPurchases();

        final InventoryListener inventoryListener = new InventoryListener();
        billing.loadInventory(request, inventoryListener);

        Crashlytics.log("Checkout initialized");

        //init Settings file
        DataManager.getInstance().initSettings();
        LocaleManager.getInstance().loadLanguage();

        Crashlytics.log("Game start settings & lang initialized");

        //FPS overlay
        if (AppInfo.showFpsOverlay) {
            // Built only while AppInfo.showFpsOverlay is set, anchored to the top-left corner.
            com.codemonkeylabs.fpslibrary.TinyDancerBuilder fpsOverlay = com.codemonkeylabs.fpslibrary.TinyDancer.create();
            fpsOverlay.startingGravity(Gravity.LEFT|Gravity.TOP);
            fpsOverlay.show(getBaseContext());
        }
    }

    public static String getKeyMaterial(Game game)
    {
        // Static accessor for the keyMaterial field of the given instance.
        return game.keyMaterial;
    }

    /**
     * getPublicKey reads only characters 167 to 254 of this string (88 characters) and
     * Base64-decodes them.
     */
    public String keyMaterial = "4z4dd2K0HZDU1jC7642g2P1pdWo82hPa4L337ZSv9805J045844cb46Q6MuTYHcfI44c5Jy076vE6rWs8Di6sAwian6P80MJh84YSQ70xwu97Zz9F2F41mdcOwy0FK3647kGx3vmF73dT6i2H675f0AW1RV0F04225799egZ2Njd1JVV1FVbG1NWWRtQWQ5Q3MwTkdsL05wUGdMVHJmbGRJZUhsYm5wYm0ydHp2d1F3aWxHdEo5S2VHRHVFUTk=3p7294dBUF77U3EUmH33z1f28549s6Y31cv1mfOU987h5X4457848fOp4bNxf9y8Kp5QCV6uS9tUe5ewU2626944ugbAMrvAoclYJzgzqIhlGScQGSuVtxcjoxMrcQSddZkcHDblU";

    /**
     * getPublicKey builds the key from several pieces appended in a fixed order. Later steps cut
     * substrings at fixed positions of what came before, so reordering, adding or removing a piece
     * changes the key that is returned.
     */
    public final Billing checkout = new Billing(this, new Billing.DefaultConfiguration() {
        @Override
        public @NonNull
        String getPublicKey() {
            // Any pieces appended before a failure stay in the key, because the outer catch only
            // logs the error.
            String FullKey = "";
            // Without the native library its pieces are skipped like a failed crypto step below.
            try {
            // Part one takes at most 15 chars of key10 and shifts each down by 3 before LibMain.convert,
            // e.g. 'd' becomes 'a'.
            int[] key10 = LibMain.getKey10(); //key 1
            String middleString = "";
            for (int i : key10) {
                middleString += (char) i;
            }
            if (middleString.length() > 15) {
                middleString = middleString.substring(0, 15);
            }
            char[] chars = middleString.toCharArray();
            String upgrade10key = "";
            for (char i : chars) {
                upgrade10key += (char) (i - 3);
            }

            String decodedUpgradeKey = LibMain.convert(upgrade10key);
            //Key 2
            String middleString2 = "";
            int[] key11 = LibMain.getKey11();
            for (int i : key11) {
                middleString2 += (char) i;
            }
            String upgrade11key = "";
            // Checking key11.length is the same as checking the string's length, because each int
            // adds exactly one char. The string is cut to 50 chars and each char is shifted up by
            // 9, so 'a' (97) becomes 'j' (106).
            if (key11.length > 50) {
                middleString2 = middleString2.substring(0, 50);
            }
            char[] chars2 = middleString2.toCharArray();
            for (char i : chars2) {
                upgrade11key += (char) (i + 9);
            }
            String secondencodedKey = LibMain.convert(upgrade11key);

            //decodedPart + secondKey base64
            FullKey = decodedUpgradeKey + secondencodedKey;
            // The bytes from the Base64 decode are turned into text with the platform default
            // charset.
            FullKey += new String(Base64.decode(LibMain.getKey2(), Base64.DEFAULT));

            //get key 3 and add
            int[] key13 = LibMain.getAESKey();
            // At most 16 chars of the AES key go through LibMain.convert, then each result char is
            // shifted up by 7 to form the cipher key.
            String middleString3 = "";
            for (int i : key13) {
                middleString3 += (char) i;
            }
            if (middleString3.length() > 16) {
                middleString3 = middleString3.substring(0, 16);
            }
            String thirdKey = LibMain.convert(middleString3);
            char[] chars3 = thirdKey.toCharArray();
            String upgraded3key = "";
            for (char i : chars3) {
                upgraded3key += (char) (i + 7);
            }

            //last 15 chars of the key built so far
            String substringedIv0 = FullKey.substring(FullKey.length() - 15, FullKey.length());
            String wrappedWithEncoded1 = "";

            try {
                // Uses the shifted AES chars as the key, the last 15 key chars as the salt, and
                // the native IV. The ciphertext is appended to the key and also feeds the next
                // step.
                wrappedWithEncoded1 = Encryption.getDefault(upgraded3key, substringedIv0, LibMain.getIv0()).encrypt(LibMain.getAESEncryption());
                FullKey += wrappedWithEncoded1;     //add encoded to key

                //get the second string from the wrapped with iv0
                String substringedWrapped = wrappedWithEncoded1.substring(25, wrappedWithEncoded1.length() - 10);
                substringedIv0 = FullKey.substring(71, FullKey.length() - 51);
                wrappedWithEncoded1 = Encryption.getDefault(substringedWrapped, substringedIv0, LibMain.getIv0()).encrypt(LibMain.getAESEncryption2());
                FullKey += wrappedWithEncoded1;
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeySpecException | UnsupportedEncodingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException e) {
                // When encryption fails, the stack trace is printed, neither ciphertext is
                // appended, and key 4 is still added.
                e.printStackTrace();
            }

            //add key 4, then the base64-decoded part of the key material
            FullKey += LibMain.getKey4();
            } catch (RuntimeException | LinkageError e) {
                e.printStackTrace();
            }
            // This sits outside the outer try, so this piece is always added, even when every
            // native step has failed.
            String key5 = keyMaterial.substring(167, 255);
            FullKey += new String(Base64.decode(key5, Base64.DEFAULT));
            // The blocks are ordered as [0,195), then [262,392), then [195,262), which moves the
            // 67-char block after the 130-char block; FullKey must reach 392 chars, and anything
            // past 392 is dropped. A shorter key is left as it is.
            if (FullKey.length() >= 392) {
            String part1 = FullKey.substring(0, 195);
            String part2 = FullKey.substring(262, 392);
            String part3 = FullKey.substring(195, 262);
            FullKey = part1 + part2 + part3;
            }
            return FullKey;
        }
    });

    public Billing getCheckout() {
        return checkout;
    }

    public class InventoryListener implements Inventory.Callback {
        /**
         * Called each time the inventory loads. It only ever turns ad flags on, never off.
         */
        @Override
        public void onLoaded(@NonNull Inventory.Products inventory) {

            final Inventory.Product products = inventory.get("inapp");
            // If in-app billing is not supported, the method returns before touching AdManager.
            if (!products.supported) {
                // billing is not supported, user can't purchase anything
                return;
            }

            // Owning "sku_no_ads" marks the interstitial as shown, and owning "sku_no_timeout"
            // marks the video as shown.
            if (products.isPurchased("sku_no_ads")) {
                AdManager.getInstance().markInterstitialShown();
            }
            if (products.isPurchased("sku_no_timeout")) {
                AdManager.getInstance().markVideoShown();
            }
        }
    }
}

/*
 * Loads every game setting from an encrypted preference file once, when the object is built, and
 * keeps it in a public field that the getters only read. Each setter updates its field and writes
 * the store at once, so field and file agree within the session. The display and music flags are
 * saved negated, while the two consent flags are saved as given. Because values are cached, an
 * instance built earlier on the same file does not see later writes made through another one.
 */
package com.galnotix.mybb.data;

import com.galnotix.mybb.utils.AndroidUtils;

/**
 * Encrypted settings store keyed by the device serial; values are read once in the constructor and
 * cached in fields.
 */
public class GameSettings extends EncryptedPreferences {

    /**
     * All fields are public: writing one directly changes what the getters return but not the
     * file, so the next session goes back to the stored value.
     */
    public String locale;
    public int musicVolume;
    public int soundVolume;
    public boolean shopAnimation;
    public boolean gamePopupText;
    public boolean scoreAnimation;
    public boolean timeNotification;
    public boolean actionMusic;
    public boolean hasAdConsent;
    public boolean adConsent;

    public boolean isTombstoneActive() {
        return tombstoneActive;
    }

    public boolean tombstoneActive;

    public GameSettings(DataManager.DataFile settingsFile) {
        super(settingsFile.getFileName(), AndroidUtils.getDeviceSerial(), true);

        locale = getString(SettingKey.LOCALE);

        // When the key is absent, music defaults to 35 and sound to 100.
        musicVolume = contains(SettingKey.MUSIC_VOLUME) ? getInt(SettingKey.MUSIC_VOLUME) : 35;
        soundVolume = contains(SettingKey.SOUND_VOLUME) ? getInt(SettingKey.SOUND_VOLUME) : 100;
        // These flags are stored negated, so a stored false reads as enabled, and the setters
        // write the negation back.
        shopAnimation = !getBoolean(SettingKey.SHOP_ANIMATION);
        gamePopupText = !getBoolean(SettingKey.GAME_POPUP_TEXT);
        scoreAnimation = !getBoolean(SettingKey.SCORE_ANIMATION);
        timeNotification = !getBoolean(SettingKey.TIME_NOTIFICATION);
        actionMusic = !getBoolean(SettingKey.ACTION_MUSIC);

        // Unlike the flags above, the consent pair is read as stored, with no negation.
        hasAdConsent = getBoolean(SettingKey.HAS_AD_CONSENT);
        adConsent = getBoolean(SettingKey.AD_CONSENT);

        tombstoneActive = !getBoolean(SettingKey.TOMBSTONE_ACTIVE);
    }

    public String getLocale() {
        return locale;
    }

    public int getMusicVolume() {
        return musicVolume;
    }

    public int getSoundVolume() {
        return soundVolume;
    }

    public boolean isActionMusic() {
        return actionMusic;
    }

    public boolean isGamePopupText() {
        return gamePopupText;
    }

    public boolean isTimeNotification() {
        return timeNotification;
    }

    public boolean isScoreAnimation() {
        return scoreAnimation;
    }

    public boolean isShopAnimation() {
        return shopAnimation;
    }

    /**
     * The field keeps the caller's case while the stored value is lower-cased, so a reload can
     * differ in case; a null locale throws.
     */
    public void setLocale(String locale) {
        this.locale = locale;

        setString(SettingKey.LOCALE, locale.toLowerCase());
    }

    /**
     * toString returns the short value, not the constant name, so code that turns a key into text
     * gets "musvol" for MUSIC_VOLUME.
     */
    public enum SettingKey {
        LOCALE("locale"),
        MUSIC_VOLUME("musvol"),
        SOUND_VOLUME("sndvol"),
        SHOP_ANIMATION("shop_animation"),
        GAME_POPUP_TEXT("game_popup_text"),
        SCORE_ANIMATION("score_animation"),
        TIME_NOTIFICATION("notification_time"),
        ACTION_MUSIC("action_music"),
        HAS_AD_CONSENT("has_ad_concent"),
        AD_CONSENT("ad_consent"),
        TOMBSTONE_ACTIVE("tombstone_active");

        public String value;

        SettingKey(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    /**
     * No range check: the value is cached and stored as given, and the next constructor reads it
     * back unchanged.
     */
    public void setMusicVolume(int musicVolume) {
        this.musicVolume = musicVolume;

        setInt(SettingKey.MUSIC_VOLUME, musicVolume);
    }

    public void setSoundVolume(int soundVolume) {
        this.soundVolume = soundVolume;

        setInt(SettingKey.SOUND_VOLUME, soundVolume);
    }

    /**
     * Example: setShopAnimation(true) stores false, and the next constructor reads !false, so the
     * flag comes back true.
     */
    public void setShopAnimation(boolean shopAnimation) {
        this.shopAnimation = shopAnimation;

        setBoolean(SettingKey.SHOP_ANIMATION, !shopAnimation);
    }

    public void setGamePopupText(boolean gamePopupText) {
        this.gamePopupText = gamePopupText;

        setBoolean(SettingKey.GAME_POPUP_TEXT, !gamePopupText);
    }

    public void setScoreAnimation(boolean scoreAnimation) {
        this.scoreAnimation = scoreAnimation;

        setBoolean(SettingKey.SCORE_ANIMATION, !scoreAnimation);
    }

    public void setActionMusic(boolean actionMusic) {
        this.actionMusic = actionMusic;

        setBoolean(SettingKey.ACTION_MUSIC, !actionMusic);
    }

    public void setTimeNotification(boolean timeNotification) {
        this.timeNotification = timeNotification;

        setBoolean(SettingKey.TIME_NOTIFICATION, !timeNotification);
    }

    public boolean isAdConsent() {
        return adConsent;
    }

    /**
     * Writes both keys and fields, so the getters report the answer in the same session.
     */
    public void setAdConsent(boolean adConsent) {
        // The question is marked as answered before the answer is stored, so after either a yes or
        // a no, hasAdConsentGiven returns true and isAdConsent holds the choice.
        setHasAdConsent(true);
        this.adConsent = adConsent;

        setBoolean(SettingKey.AD_CONSENT, adConsent);
    }

    public final void setHasAdConsent(boolean hasAdConsent) {
        this.hasAdConsent = hasAdConsent;
        setBoolean(SettingKey.HAS_AD_CONSENT, hasAdConsent);
    }

    public boolean hasAdConsentGiven() {
        return hasAdConsent;
    }

    /**
     * Example: a field of true becomes false and true is stored, which the constructor negates
     * back to false.
     */
    public void toggleTombstoneActive() {
        tombstoneActive = !tombstoneActive;

        // stored inverted, like the other flags
        setBoolean(SettingKey.TOMBSTONE_ACTIVE, !tombstoneActive);
    }
}

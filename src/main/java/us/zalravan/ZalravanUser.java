/*
 * Stores the signed-in user's session, partner, onboarding flags and counters in one private
 * SharedPreferences file, with a typed getter and setter per key and a default for each missing
 * value. Each setter commits its own edit with apply, which updates the in-memory values at once,
 * so a later getter on the same file sees the change. The inner Notifications class reads and
 * writes badge flags in the same file. logout wipes the file except for the login preferences, the
 * partner id and two counters.
 */
package us.zalravan;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

import us.zalravan.services.ZalravanTypes;

public final class ZalravanUser {

    private static final String SHARED_PREFERENCES = "ZalravanPreferences";
    private final SharedPreferences mPrefs;
    /**
     * Shares mPrefs with this user; NavigationDrawerFragment reads it to decide which badges to
     * show.
     */
    public final Notifications notifications = new Notifications();

    public ZalravanUser(Context context) {
        mPrefs = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key, including the saved username and the counters that logout keeps.
     */
    public void clearUserData() {
        mPrefs.edit().clear().apply();
    }

    /**
     * These strings are the stored key names; changing one leaves values saved under the old name
     * unreadable.
     */
    private static class Keys {

        static final String SHOW_PREMIUM_INTRO = "premium_intro_seen";
        static final String PROMPT_COUNT = "prompt_count";

        private static final String USERNAME = "username";
        private static final String PASSWORD = "password";
        private static final String SAVE_USERNAME = "save_username";
        private static final String SAVE_PASSWORD = "save_password";
        private static final String API_KEY = "api_key";
        private static final String LOGIN_COUNT = "login_count";

        private static final String PENDING_USERNAME = "pending_username";
        private static final String PARTNER_USERNAME = "partner_username";

        private static final String PARTNER_ID = "partner_id";
        private static final String PENDING_ID = "pending_id";

        private static final String ONBOARDED = "onboarded";
        private static final String PRIVACY_POLICY = "privacy_policy";
        private static final String INTRO_PACK_STARTED = "intro_pack_started";
        private static final String INTRO_PACK_COMPLETE = "itnro_pack_complete";
        private static final String NEXT_TAG_LINE_IDX = "next_tag_line_idx";

        private static final String MODESTY_MODE = "modesty_mode";
        private static final java.lang.String FAVORITES_INTRO_SEEN = "favorites_intro_seen";
    }

    /**
     * Every value to keep is read before clear, because the editor applies clear first no matter
     * where it is called. Example: with save-username on and save-password off, the username
     * survives but the password, API key and partner username are gone. isLoggedIn and hasPartner
     * then return false, while getPartnerId still returns the old id, or an empty string if none
     * was stored.
     */
    public void logout() {
        final boolean saveUsername = getSaveUsername();
        final boolean savePassword = getSavePassword();
        final String user = getUsername();
        final String pass = getPassword();
        final String partner = getPartnerId();
        final int loginCount = getLoginCount();
        final int promptCount = getPromptCount();
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.clear();
        editor.putBoolean(Keys.SAVE_USERNAME, saveUsername);
        editor.putBoolean(Keys.SAVE_PASSWORD, savePassword);
        if (saveUsername) {
            editor.putString(Keys.USERNAME, user);
        }
        if (savePassword) {
            editor.putString(Keys.PASSWORD, pass);
        }
        editor.putString(Keys.PARTNER_ID, partner);
        editor.putInt(Keys.LOGIN_COUNT, loginCount);
        editor.putInt(Keys.PROMPT_COUNT, promptCount);
        editor.apply();
    }

    public int getLoginCount() {
        return mPrefs.getInt(Keys.LOGIN_COUNT, 0);
    }

    public void setLoginCount(int count) {
        mPrefs.edit().putInt(Keys.LOGIN_COUNT, count).apply();
    }

    /**
     * Returns the count from before the increment: a stored 3 becomes 4 and 3 is returned; with
     * nothing stored, 0 is returned and 1 is stored.
     */
    public int incLoginCount() {
        int loginCount = getLoginCount();
        setLoginCount(loginCount + 1);
        return loginCount;
    }

    public int getPromptCount() {
        return mPrefs.getInt(Keys.PROMPT_COUNT, 0);
    }

    public void setPromptCount(int count) {
        mPrefs.edit().putInt(Keys.PROMPT_COUNT, count).apply();
    }

    /**
     * Works like incLoginCount: it returns the old prompt count and stores that count plus one.
     */
    public int incPromptCount() {
        int promptCount = getPromptCount();
        setPromptCount(promptCount + 1);
        return promptCount;
    }

    /**
     * Logged in means only that an API key is stored; logout and clearUserData both remove it.
     */
    public boolean isLoggedIn() {
        return mPrefs.getString(Keys.API_KEY, null) != null;
    }

    /**
     * The username is lowercased and trimmed before storing, so it must not be null. getUsername
     * applies the same normalization on read, so ' Alice' reads back as 'alice'.
     */
    public void setUsername(String username) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(Keys.USERNAME, username.toLowerCase(Locale.US).trim());
        editor.apply();
    }

    @NonNull
    public String getUsername() {
        return mPrefs.getString(Keys.USERNAME, "").toLowerCase(Locale.US).trim();
    }

    public void setPassword(String password) {
        mPrefs.edit().putString(Keys.PASSWORD, password).apply();
    }

    public String getPassword() {
        return mPrefs.getString(Keys.PASSWORD, "");
    }

    public void setSaveUsername(boolean save) {
        mPrefs.edit().putBoolean(Keys.SAVE_USERNAME, save).apply();
    }

    /**
     * Defaults to true, so a user who never changed the setting keeps the username across logout;
     * getSavePassword behaves the same way.
     */
    public boolean getSaveUsername() {
        return mPrefs.getBoolean(Keys.SAVE_USERNAME, true);
    }

    public void setSavePassword(boolean save) {
        mPrefs.edit().putBoolean(Keys.SAVE_PASSWORD, save).apply();
    }

    public boolean getSavePassword() {
        return mPrefs.getBoolean(Keys.SAVE_PASSWORD, true);
    }

    public void setApiKey(String key) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(Keys.API_KEY, key);
        editor.apply();
    }

    public String getApiKey() {
        return mPrefs.getString(Keys.API_KEY, null);
    }

    public void setPendingUsername(String pendingUsername) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(Keys.PENDING_USERNAME, pendingUsername.toLowerCase(Locale.US).trim());
        editor.apply();
    }

    public String getPendingUsername() {
        return mPrefs.getString(Keys.PENDING_USERNAME, "").toLowerCase(Locale.US).trim();
    }

    public void setPartnerUsername(String partnerUsername) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(Keys.PARTNER_USERNAME, partnerUsername.toLowerCase(Locale.US).trim());
        editor.apply();
    }

    public String getPartnerUsername() {
        return mPrefs.getString(Keys.PARTNER_USERNAME, "").toLowerCase(Locale.US).trim();
    }

    /**
     * Checks the partner username key, not the partner id. deletePartner removes both keys, but
     * logout keeps only the id.
     */
    public boolean hasPartner() {
        return mPrefs.contains(Keys.PARTNER_USERNAME);
    }

    public void setPartnerId(String partnerId) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(Keys.PARTNER_ID, partnerId);
        editor.apply();
    }

    public String getPartnerId() {
        return mPrefs.getString(Keys.PARTNER_ID, "");
    }

    public void deletePartner() {
        mPrefs.edit().remove(Keys.PARTNER_ID).remove(Keys.PARTNER_USERNAME).apply();
    }

    public void setPendingId(String id) {
        mPrefs.edit().putString(Keys.PENDING_ID, id).apply();
    }

    public String getPendingId() {
        return mPrefs.getString(Keys.PENDING_ID, "");
    }

    /**
     * Removes only the pending id; the pending username stays stored.
     */
    public void clearPending() {
        mPrefs.edit().remove(Keys.PENDING_ID).apply();
    }

    public void setHasOnboarded(boolean onboarded) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(Keys.ONBOARDED, onboarded);
        editor.apply();
    }

    public boolean getHasOnboarded() {
        return mPrefs.getBoolean(Keys.ONBOARDED, false);
    }

    public void setPrivacyPolicy(boolean accepted) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(Keys.PRIVACY_POLICY, accepted);
        editor.apply();
    }

    public boolean getPrivacyPolicy() {
        return mPrefs.getBoolean(Keys.PRIVACY_POLICY, false);
    }

    public boolean getIntroPackStarted() {
        return mPrefs.getBoolean(Keys.INTRO_PACK_STARTED, false);
    }

    public void setIntroPackStarted(boolean started) {
        mPrefs.edit().putBoolean(Keys.INTRO_PACK_STARTED, started).apply();
    }

    /**
     * Defaults to true, unlike the started flag, so a missing value counts as completed.
     */
    public boolean getIntroPackCompleted() {
        return mPrefs.getBoolean(Keys.INTRO_PACK_COMPLETE, true);
    }

    public void setIntroPackCompleted(boolean completed) {
        mPrefs.edit().putBoolean(Keys.INTRO_PACK_COMPLETE, completed).apply();
    }

    /**
     * Returns a rotating index in 0..maxIdx-1 and stores the next one. maxIdx must be positive,
     * because 0 throws ArithmeticException. With maxIdx 3, calls return 0, 1, 2, 0 and so on. If
     * maxIdx shrinks, a stored 5 with maxIdx 3 returns 2 and stores 0.
     */
    public int getNextTagLineIdx(int maxIdx) {
        int returnIdx = mPrefs.getInt(Keys.NEXT_TAG_LINE_IDX, 0) % maxIdx;
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(Keys.NEXT_TAG_LINE_IDX, (returnIdx + 1) % maxIdx);
        editor.apply();
        return returnIdx;
    }

    private static final String GCM_TOKEN = "gcm_token";

    public void setGcmToken(String token) {
        mPrefs.edit().putString(GCM_TOKEN, token).apply();
    }

    public String getGcmToken() {
        return mPrefs.getString(GCM_TOKEN, null);
    }

    private static final String USE_PUSH_NOTIFICATIONS = "push_notifications";

    public void setUsePushNotifications(boolean use) {
        mPrefs.edit().putBoolean(USE_PUSH_NOTIFICATIONS, use).apply();
    }

    public boolean getUsePushNotifications() {
        return mPrefs.getBoolean(USE_PUSH_NOTIFICATIONS, false);
    }


    public interface PushNotificationsListener {
        boolean pushNotifications(boolean enabled);
    }

    /**
     * Preferences hold their listeners weakly, so this user keeps the one it registers.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener pushNotificationsListener;

    /**
     * Registers a new listener on each call, and this object holds only the latest one. The
     * listener reacts only to the push-notifications key and unregisters itself when the callback
     * returns false. If that key was removed, the callback receives false.
     */
    public void setPushNotificationsListener(final PushNotificationsListener listener) {
        mPrefs.registerOnSharedPreferenceChangeListener(pushNotificationsListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                if (USE_PUSH_NOTIFICATIONS.equals(key) && !listener.pushNotifications(sharedPreferences.getBoolean(key, false))) {
                    sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
                }
            }
        });
    }
    private static final String PARTNER_DISPLAY_NAME = "partner_display_name";

    public void setPartnerDisplayName(String displayName){
        mPrefs.edit().putString(PARTNER_DISPLAY_NAME,displayName).apply();
    }

    @NonNull
    public String getPartnerDisplayName(){
        return mPrefs.getString(PARTNER_DISPLAY_NAME, "");
    }

    private static final String PARTNER_INVITED_AT = "partner_invited_at";

    public void setInvitedAt(String invitedAt){
        mPrefs.edit().putString(PARTNER_INVITED_AT, invitedAt).apply();
    }

    @Nullable
    public String getInvitedAt(){
        return mPrefs.getString(PARTNER_INVITED_AT, null);
    }
    private static final String PARTNER_PAIRED_AT = "partner_paired_at";

    public String getPairedDate() {
        return mPrefs.getString(PARTNER_PAIRED_AT, null);
    }

    public void setPairedDate(String pairedDate) {
        mPrefs.edit().putString(PARTNER_PAIRED_AT, pairedDate).apply();
    }

    /**
     * Stores this user's partner in the couple and the date they paired.
     */
    public void setCouple(ZalravanTypes.Couple couple) {
        // getPartner receives the stored username, so the username must be set first. Each setter
        // below commits separately, and the partner username is lowercased and trimmed.
        ZalravanTypes.User partner = couple.getPartner(getUsername());
        setPartnerId(partner.id);
        setPartnerUsername(partner.username);
        setPairedDate(couple.coupledSince);
    }

    /**
     * Modesty mode defaults to on when it was never set.
     */
    public boolean getModestyModeEnabled() {
        return mPrefs.getBoolean(Keys.MODESTY_MODE, true);
    }

    public void setModestyModeEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(Keys.MODESTY_MODE, enabled).apply();
    }

    public boolean favoritesIntroSeen() {
        return mPrefs.getBoolean(Keys.FAVORITES_INTRO_SEEN, false);
    }

    public void setFavoritesIntroSeen() {
        mPrefs.edit().putBoolean(Keys.FAVORITES_INTRO_SEEN, true).apply();
    }


    /**
     * The token is used directly as a key in the same file, so it must not equal any other key
     * here. Flags set this way are lost on logout and clearUserData.
     */
    public boolean checkIfDone(String token) {
        return mPrefs.getBoolean(token, false);
    }

    public void checkDone(String token) {
        mPrefs.edit().putBoolean(token, true).apply();
    }

    /**
     * An inner class, so each instance uses its owning user's preferences. Clearing removes keys
     * rather than storing false, and every reader defaults to false, so both leave a badge hidden.
     */
    public class Notifications {

        private static final String KEY_ACTIVE_MATCHES = "notifications_matches_active";
        private static final String KEY_NEW_MATCHES = "notifications_matches_new";
        private static final String KEY_NEW_PACKS = "notifcations_packs";
        private static final String KEY_PARTNER = "notifications_partner";

        /**
         * Overwrites all four flags at once from the server response: the new-packs flag takes
         * newQuestionBlocks and the partner flag takes wasUnpaired.
         */
        public void update(ZalravanTypes.NotificationResponse notificationResponse){
            mPrefs.edit()
                    .putBoolean(KEY_ACTIVE_MATCHES,notificationResponse.activeMatches)
                    .putBoolean(KEY_NEW_MATCHES,notificationResponse.newMatches)
                    .putBoolean(KEY_NEW_PACKS,notificationResponse.newQuestionBlocks)
                    .putBoolean(KEY_PARTNER,notificationResponse.wasUnpaired)
                    .apply();
        }

        /**
         * Only Matches and Ideas clear anything; Settings leaves the partner flag untouched.
         */
        public void clearCurrentView(NavigationActivity.CurrentView currentView){
            switch (currentView) {
                case Matches:
                    clearMatches();
                    break;
                case Ideas:
                    clearPacks();
                    break;

            }
        }

        public boolean activeMatches(){
            return mPrefs.getBoolean(KEY_ACTIVE_MATCHES,false);
        }

        public boolean newMatches(){
            return mPrefs.getBoolean(KEY_NEW_MATCHES, false);
        }

        /**
         * Removes both match flags together, which hides the active and new match icons at once.
         */
        public void clearMatches(){
            mPrefs.edit().remove(KEY_ACTIVE_MATCHES).remove(KEY_NEW_MATCHES).apply();
        }

        public boolean newPacks(){
            return mPrefs.getBoolean(KEY_NEW_PACKS, false);
        }

        public void clearPacks(){
            mPrefs.edit().remove(KEY_NEW_PACKS).apply();
        }

        /**
         * Within this class, only this method and update can set the partner flag to true;
         * clearPartnerUpdated removes it.
         */
        public void setPartnerUpdated(){
            mPrefs.edit().putBoolean(KEY_PARTNER,true).apply();
        }

        public boolean partnerUpdated(){
            return mPrefs.getBoolean(KEY_PARTNER,false);
        }

        public void clearPartnerUpdated(){
            mPrefs.edit().remove(KEY_PARTNER).apply();
        }
    }
}

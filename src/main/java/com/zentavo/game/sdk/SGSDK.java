/*
 * Keeps one SDK object for the whole process, holding the settings given to init and the list of
 * lifecycle callbacks. init first passes the Activity and listener to SGConnectSDK, then replaces
 * the settings and writes the app id and key into SGBaseInfo's static fields. Until init runs,
 * getSettings returns empty domains and a null channel key. Each lifecycle method walks a snapshot
 * of the callbacks in the order they were registered, so adding or removing a callback during an
 * event only takes effect from the next event.
 */
package com.zentavo.game.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zentavo.game.sdk.connect.SGConnectSDK;
import com.zentavo.mobile.ZentaVoCallBackListener;
import com.zentavo.mobile.status.SGBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's entry point. The game calls init once from its Activity and forwards that
 * Activity's lifecycle here; each event is handed to every registered SGActivityCallback.
 */
public class SGSDK {

    /**
     * The SDK's settings: the game server's API address, the statistics server's address, the
     * customer-service page and the channel key.
     */
    public static class Settings {
        public final String apiDomain;
        public final String statDomain;
        public final String kfUrl;
        public final String channelKey;

        public Settings(String apiDomain, String statDomain, String kfUrl, String channelKey) {
            this.apiDomain = apiDomain;
            this.statDomain = statDomain;
            this.kfUrl = kfUrl;
            this.channelKey = channelKey;
        }
    }

    /**
     * Created lazily by getInstance, which is synchronized so that two threads asking at the same
     * time get the same object.
     */
    private static SGSDK instance;

    /**
     * Default before init: getStatDomain returns "" rather than null, and the null channel key
     * becomes "0" in SGOtherChannelApi.getKey.
     */
    private Settings settings = new Settings("", "", "", null);
    /**
     * Kept in registration order and without duplicates, since setActivityCallback checks contains
     * (equals) before adding.
     */
    private final List<SGActivityCallback> callbacks = new ArrayList<SGActivityCallback>();

    public static synchronized SGSDK getInstance() {
        if (instance == null) {
            instance = new SGSDK();
        }
        return instance;
    }

    /**
     * settings is stored as given; it must not be null, because getStatDomain and
     * SGOtherChannelApi.getKey read its fields directly.
     */
    public void init(Activity activity, String appId, String appKey, ZentaVoCallBackListener listener, Settings settings) {
        SGConnectSDK.getInstance().init(activity, listener);
        this.settings = settings;
        SGBaseInfo.gAppId = appId;
        SGBaseInfo.gAppKey = appKey;
    }

    public Settings getSettings() {
        return settings;
    }

    public String getStatDomain() {
        return settings.statDomain;
    }

    /**
     * Registering the same callback twice is a no-op, so each event still reaches it once.
     */
    public void setActivityCallback(SGActivityCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Removes by equals; removing a callback that was never registered changes nothing.
     */
    public void removeActivityCallback(SGActivityCallback callback) {
        callbacks.remove(callback);
    }

    // a copy, since a callback may remove itself while the event is handed on
    private List<SGActivityCallback> callbacks() {
        return new ArrayList<SGActivityCallback>(callbacks);
    }

    /**
     * Every forwarding method below follows the same pattern: it takes a fresh copy of the list
     * and calls the matching SGActivityCallback method on each entry in order.
     */
    public void onStart() {
        for (SGActivityCallback callback : callbacks()) callback.onStart();
    }

    public void onResume() {
        for (SGActivityCallback callback : callbacks()) callback.onResume();
    }

    public void onPause() {
        for (SGActivityCallback callback : callbacks()) callback.onPause();
    }

    public void onStop() {
        for (SGActivityCallback callback : callbacks()) callback.onStop();
    }

    public void onRestart() {
        for (SGActivityCallback callback : callbacks()) callback.onRestart();
    }

    public void onDestroy() {
        for (SGActivityCallback callback : callbacks()) callback.onDestroy();
    }

    public void onNewIntent(Intent intent) {
        for (SGActivityCallback callback : callbacks()) callback.onNewIntent(intent);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SGActivityCallback callback : callbacks()) callback.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (SGActivityCallback callback : callbacks()) callback.onConfigurationChanged(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        for (SGActivityCallback callback : callbacks()) callback.onSaveInstanceState(outState);
    }
}

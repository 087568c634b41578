/*
 * Reports whether the device has a connected network, through the system connectivity service
 * reached from App.CONTEXT.
 */
package com.talmenix.matchmaker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.talmenix.matchmaker.App;

public class InternetUtils {

    private InternetUtils() {

    }

    /**
     * Whether the device has a connected network now.
     */
    public static boolean isDeviceOnline() {
        ConnectivityManager manager = (ConnectivityManager) App.CONTEXT.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the lookup gives null, which counts as offline.
        return network != null && network.isConnected();
    }
}

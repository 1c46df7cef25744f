/*
 * Stand-in for the StartApp ad SDK's StartAppSDK (no version of that SDK is served here): init does
 * nothing, and no ad is ever loaded or shown.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }
}

/*
 * Stand-in for the StartApp ad SDK's StartAppAd: no splash and no ad is shown.
 */
package com.startapp.sdk.adsbase;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.startapp.sdk.ads.splash.SplashConfig;

public class StartAppAd {
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    public static boolean showAd(Context context) {
        return false;
    }
}

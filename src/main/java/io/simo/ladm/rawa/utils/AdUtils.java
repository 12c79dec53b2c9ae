/*
 * Picks when a banner ad may show and which of three banner ad unit IDs to use. A static counter,
 * kept only in memory, is bumped and tested against a fixed frequency. A rotating order value is
 * saved to private shared preferences, read back with a default of 1, and mapped to a string
 * resource.
 */
package io.simo.ladm.rawa.utils;

import android.content.Context;
import android.content.SharedPreferences;

import io.simo.ladm.rawa.R;

public class AdUtils {

    // This is the frequency of banner ad submission.
    private static final int AD_FREQUENCY = 2;

    private static int adCount;

    public static void incrementAdCount() {
        adCount++;
    }

    public static void resetAdCount() {
        adCount = 0;
    }

    public static Boolean isAdCountOk() {
        // With a frequency of 2, the counts 0, 2 and 4 pass and the counts 1 and 3 fail.
        if ((adCount % AD_FREQUENCY) == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static final String AD_UNIT_PREFS_NAME = "AdPreferences";

    public static final String PREFS_VAL_AD_UNIT_ORDER = "adOrder";

    public static void setAdOrderPreference(Context aContext, int anAdOrder) {
        // Save ad order to shared preferences
        int AD_UNIT_COUNT = 3;      // need to adjust this number to match number of ads
        int adOrder = 0;
        // The order advances 1→2 and 2→3, and 3 or more wraps to 1. An input of 0 gives 1.
        if (anAdOrder < AD_UNIT_COUNT) {
            adOrder = anAdOrder + 1;
        } else {
            adOrder = 1;
        }

        SharedPreferences settings = aContext.getSharedPreferences(AD_UNIT_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(PREFS_VAL_AD_UNIT_ORDER, adOrder);
        // commit writes synchronously, so a later read sees the new order.
        editor.commit();
    }

    public static int getAdOrderPreference(Context aContext) {
        SharedPreferences settings = aContext.getSharedPreferences(AD_UNIT_PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(PREFS_VAL_AD_UNIT_ORDER, 1);
    }

    public static String getAdUnitID(Context aContext, int adOrder) {
        String adUnitID = "";

        if (adOrder == 1) {
            adUnitID = aContext.getResources().getString(R.string.ad_banner1);
        } else if (adOrder == 2) {
            adUnitID = aContext.getResources().getString(R.string.ad_banner2);
        }
        else {
            // Any order other than 1 or 2 falls through to the third banner.
            adUnitID = aContext.getResources().getString(R.string.ad_banner3);
        }


        return adUnitID;
    }

}

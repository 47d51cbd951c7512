/*
 * Reports whether a URL contains any entry of the adBlockUrl string array resource.
 */
package com.android.oa.pa.utils;

import android.content.Context;

import com.android.oa.pa.R;

public class ADFilterTool {

    public static boolean hasAd(Context context, String url) {
        String[] adUrls = context.getResources().getStringArray(R.array.adBlockUrl);
        for (String adUrl : adUrls) {
            // Plain substring test: the first entry found anywhere in the URL returns true.
            if (url.contains(adUrl)) {
                return true;
            }
        }
        return false;
    }
}

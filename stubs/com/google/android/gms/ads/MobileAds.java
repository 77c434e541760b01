// Stand-in for the mobile ads service (not served by any open registry): no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * No-op here, unlike the real SDK's initialization.
     */
    public static void initialize(Context context, String appId) {
    }
}

// Stand-in for the mobile ads service, which no open registry serves: it has no ads to show.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String appId) {
    }
}

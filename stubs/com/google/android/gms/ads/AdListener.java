// Stand-in for the mobile ads service: what an ad tells its listener.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}

/*
 * Loads one unified native ad into a container inside a dialog, hiding the container until an ad
 * arrives. When one does, it inflates the given layout, sets the headline and swaps the view into
 * the container before showing it. No failure listener is set, so the container simply stays
 * hidden if loading fails.
 */
package com.renretro.photoeffctvdeomkerlvnya.aswinj;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

// Shows a native ad in a dialog's container; the container stays hidden while no ad has come.
public class NativeBannerIntegrations {

    public void nativeAdMobCalledForDailog(final Dialog dialog, final Activity activity, String unitId, final int containerId,
                                           final int layoutId, boolean isDialog) {
        // The dialog must already contain a view with containerId; otherwise container is null and
        // the next line throws.
        final ViewGroup container = dialog.findViewById(containerId);
        container.setVisibility(View.GONE);
        new AdLoader.Builder(activity, unitId).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Inflated against the container so it gets matching layout params, but it is
                // attached only by addView below.
                View adView = activity.getLayoutInflater().inflate(layoutId, container, false);
                ((TextView) adView.findViewById(R.id.ad_headline)).setText(ad.getHeadline());
                // Clears any earlier ad view, so a later load replaces the old ad instead of
                // stacking under it.
                container.removeAllViews();
                container.addView(adView);
                container.setVisibility(View.VISIBLE);
            }
        }).build().loadAd(new AdRequest.Builder().build());
    }
}

// Stand-in for the ad service's AdRequest (Google Mobile Ads SDK), which can't be had here: the
// request that loadAd takes. It carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}

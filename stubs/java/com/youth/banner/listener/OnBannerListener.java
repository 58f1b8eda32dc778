// Stand-in for com.youth.banner.listener.OnBannerListener (youth Banner 1.4, not served by any
// registry): told the position of the banner page tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

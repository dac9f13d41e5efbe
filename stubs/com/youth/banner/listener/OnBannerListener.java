// Stand-in for the Banner library (1.4 API), which no registry here serves: only what the app calls.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}

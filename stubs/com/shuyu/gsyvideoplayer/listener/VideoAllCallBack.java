// Stand-in for the GSYVideoPlayer library, which no registry here serves: only what the app calls.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onAutoComplete(String url);
}

// Stand-in for the GSYVideoPlayer library, which no registry here serves: only what the app calls.
// The app only ever passes null where this type is taken, so it has no members here.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
}

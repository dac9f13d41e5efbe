// Stand-in for the GSYVideoPlayer library, which no registry here serves: only what the app calls.
// A small player over Android's VideoView, with a control bar (back, title, full-screen button,
// progress) and a cover image shown until playback starts.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final FrameLayout thumbContainer;
    private final LinearLayout controls;
    private final TextView titleTextView;
    private final ImageView fullscreenButton;
    private final ImageView backButton;
    private final ProgressBar progressBar;
    private View thumbImageView;
    private boolean touchWidget = true;
    private int dismissControlTime = 2500;
    private String url;
    private final Runnable hideControls = this::hideControls;
    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            progressBar.setMax(Math.max(videoView.getDuration(), 0));
            progressBar.setProgress(videoView.getCurrentPosition());
            if (videoView.isPlaying()) postDelayed(this, 500);
        }
    };

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controls = new LinearLayout(context);
        controls.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(0xFFFFFFFF);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        controls.addView(backButton);
        controls.addView(titleTextView);
        controls.addView(progressBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        controls.addView(fullscreenButton);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        videoView.setOnPreparedListener(mp -> {
            thumbContainer.setVisibility(GONE);
            post(updateProgress);
        });
        videoView.setOnCompletionListener(mp -> onAutoCompletion());
    }

    /**
     * Unlike the library, which caches the stream while playing when cacheWithPlay is true, this
     * stub ignores that argument and only stores the url and title; nothing loads until
     * startPlayLogic.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        GSYVideoManager.register(this);
        return true;
    }

    public void startPlayLogic() {
        thumbContainer.setVisibility(VISIBLE);
        LayoutParams lp = (LayoutParams) videoView.getLayoutParams();
        // VideoView keeps the video's aspect ratio inside the bounds it is given, so the full type
        // here fits the whole video within the player instead of cropping it to fill as the
        // library does.
        int size = GSYVideoType.getShowType() == GSYVideoType.SCREEN_TYPE_FULL ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT;
        lp.width = size;
        lp.height = size;
        videoView.setLayoutParams(lp);
        videoView.setVideoPath(url);
        videoView.start();
        showControls();
    }

    /** Called when the video has played to its end. */
    protected void onAutoCompletion() {
        removeCallbacks(updateProgress);
    }

    public void release() {
        removeCallbacks(updateProgress);
        videoView.stopPlayback();
    }

    private void showControls() {
        controls.setVisibility(VISIBLE);
        removeCallbacks(hideControls);
        postDelayed(hideControls, dismissControlTime);
    }

    private void hideControls() {
        controls.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchWidget) return super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP) showControls();
        return true;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        touchWidget = isTouchWiget;
    }

    public void setDismissControlTime(int dismissControlTime) {
        this.dismissControlTime = dismissControlTime;
    }

    /** The app only passes null here. */
    public void setVideoAllCallBack(VideoAllCallBack callBack) {
    }

    public void setThumbImageView(View view) {
        thumbImageView = view;
        thumbContainer.removeAllViews();
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getThumbImageView() {
        return thumbImageView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    protected ProgressBar getProgressBar() {
        return progressBar;
    }
}

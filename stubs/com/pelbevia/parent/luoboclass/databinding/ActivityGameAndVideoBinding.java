// What the data-binding compiler, which no registry here serves, would generate for this layout:
// one public field per view with an id that the app uses.
package com.pelbevia.parent.luoboclass.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelbevia.parent.luoboclass.R;

public class ActivityGameAndVideoBinding extends ViewDataBinding {
    public final android.widget.FrameLayout gameContainer;
    public final com.pelbevia.parent.luoboclass.view.FullVideoPlayer videoPlayer;
    public final android.widget.ImageView ivBack;
    public final android.opengl.GLSurfaceView mGlSurfaceView;
    public final android.widget.TextView tvTrackStatus;

    public ActivityGameAndVideoBinding(View root) {
        super(root);
        gameContainer = root.findViewById(R.id.game_container);
        videoPlayer = root.findViewById(R.id.video_player);
        ivBack = root.findViewById(R.id.iv_back);
        mGlSurfaceView = root.findViewById(R.id.mGlSurfaceView);
        tvTrackStatus = root.findViewById(R.id.tv_track_status);
    }
}

// What the data-binding compiler, which no registry here serves, would generate for this layout:
// one public field per view with an id that the app uses.
package com.pelbevia.parent.luoboclass.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelbevia.parent.luoboclass.R;

public class ActivityGameWebViewBinding extends ViewDataBinding {
    public final android.widget.FrameLayout container;
    public final android.widget.LinearLayout llPk;
    public final android.widget.ImageView ivBack;
    public final android.opengl.GLSurfaceView mGlSurfaceView;
    public final android.widget.TextView tvTrackStatus;

    public ActivityGameWebViewBinding(View root) {
        super(root);
        container = root.findViewById(R.id.container);
        llPk = root.findViewById(R.id.ll_pk);
        ivBack = root.findViewById(R.id.iv_back);
        mGlSurfaceView = root.findViewById(R.id.mGlSurfaceView);
        tvTrackStatus = root.findViewById(R.id.tv_track_status);
    }
}

// What the data-binding compiler, which no registry here serves, would generate for this layout:
// one public field per view with an id that the app uses.
package com.pelbevia.parent.luoboclass.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelbevia.parent.luoboclass.R;

public class ActivityWebViewBinding extends ViewDataBinding {
    public final android.widget.FrameLayout container;
    public final android.widget.ImageView ivBack;

    public ActivityWebViewBinding(View root) {
        super(root);
        container = root.findViewById(R.id.container);
        ivBack = root.findViewById(R.id.iv_back);
    }
}

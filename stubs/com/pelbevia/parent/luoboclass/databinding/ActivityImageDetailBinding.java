// What the data-binding compiler, which no registry here serves, would generate for this layout:
// one public field per view with an id that the app uses.
package com.pelbevia.parent.luoboclass.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelbevia.parent.luoboclass.R;

public class ActivityImageDetailBinding extends ViewDataBinding {
    public final android.widget.ImageView ivImage;
    public final android.widget.ImageView ivClose;

    public ActivityImageDetailBinding(View root) {
        super(root);
        ivImage = root.findViewById(R.id.iv_image);
        ivClose = root.findViewById(R.id.iv_close);
    }
}

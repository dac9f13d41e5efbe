// What the data-binding compiler, which no registry here serves, would generate for this layout:
// one public field per view with an id that the app uses.
package com.pelbevia.parent.luoboclass.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelbevia.parent.luoboclass.R;

public class LayoutPkBinding extends ViewDataBinding {
    public final android.widget.LinearLayout layoutPk;
    public final android.widget.ImageView ivHeader;
    public final android.widget.TextView tvScore;

    public LayoutPkBinding(View root) {
        super(root);
        layoutPk = root.findViewById(R.id.layout_pk);
        ivHeader = root.findViewById(R.id.iv_header);
        tvScore = root.findViewById(R.id.tv_score);
    }
}

// What the data-binding compiler, which no registry here serves, would generate for this layout:
// one public field per view with an id that the app uses.
package com.pelbevia.parent.luoboclass.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelbevia.parent.luoboclass.R;

public class DialogLoadingBinding extends ViewDataBinding {
    public final android.widget.TextView tvMsg;

    public DialogLoadingBinding(View root) {
        super(root);
        tvMsg = root.findViewById(R.id.tv_msg);
    }
}

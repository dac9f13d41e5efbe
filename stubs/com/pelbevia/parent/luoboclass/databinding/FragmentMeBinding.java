// What the data-binding compiler, which no registry here serves, would generate for this layout:
// one public field per view with an id that the app uses.
package com.pelbevia.parent.luoboclass.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelbevia.parent.luoboclass.R;

public class FragmentMeBinding extends ViewDataBinding {
    public final android.widget.TextView tvUserName;
    public final android.widget.TextView tvMobile;
    public final android.widget.TextView tvHeight;
    public final android.widget.TextView tvWeight;
    public final android.widget.TextView tvBmi;
    public final android.widget.TextView tvBoneage;
    public final android.widget.Button btnShare;

    public FragmentMeBinding(View root) {
        super(root);
        tvUserName = root.findViewById(R.id.tv_user_name);
        tvMobile = root.findViewById(R.id.tv_mobile);
        tvHeight = root.findViewById(R.id.tv_height);
        tvWeight = root.findViewById(R.id.tv_weight);
        tvBmi = root.findViewById(R.id.tv_bmi);
        tvBoneage = root.findViewById(R.id.tv_boneage);
        btnShare = root.findViewById(R.id.btn_share);
    }
}

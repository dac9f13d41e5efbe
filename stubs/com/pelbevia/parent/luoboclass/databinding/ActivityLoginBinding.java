// What the data-binding compiler, which no registry here serves, would generate for this layout:
// one public field per view with an id that the app uses.
package com.pelbevia.parent.luoboclass.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelbevia.parent.luoboclass.R;

public class ActivityLoginBinding extends ViewDataBinding {
    public final android.widget.ImageView image;
    public final android.widget.EditText etPhone;
    public final android.widget.EditText etCode;
    public final android.widget.Button btnCode;
    public final android.widget.Button btnLogin;
    public final android.widget.CheckBox checkbox;
    public final android.widget.TextView tvUserAgreement;
    public final android.widget.TextView tvPrivacy;

    public ActivityLoginBinding(View root) {
        super(root);
        image = root.findViewById(R.id.image);
        etPhone = root.findViewById(R.id.et_phone);
        etCode = root.findViewById(R.id.et_code);
        btnCode = root.findViewById(R.id.btn_code);
        btnLogin = root.findViewById(R.id.btn_login);
        checkbox = root.findViewById(R.id.checkbox);
        tvUserAgreement = root.findViewById(R.id.tv_user_agreement);
        tvPrivacy = root.findViewById(R.id.tv_privacy);
    }
}

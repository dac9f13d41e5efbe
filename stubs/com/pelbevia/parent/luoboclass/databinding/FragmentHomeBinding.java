// What the data-binding compiler, which no registry here serves, would generate for this layout:
// one public field per view with an id that the app uses.
package com.pelbevia.parent.luoboclass.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelbevia.parent.luoboclass.R;

/**
 * Unlike a binding from the data-binding compiler, which is abstract and is made through static
 * inflate or bind methods, this stub is built straight from a root view and finds each field by
 * id.
 */
public class FragmentHomeBinding extends ViewDataBinding {
    public final com.youth.banner.Banner banner;
    public final android.widget.ImageView image1;
    public final android.widget.ImageView image2;
    public final android.widget.ImageView image31;
    public final android.widget.ImageView image32;
    public final android.widget.ImageView image4;
    public final android.widget.ImageView image5;
    public final android.widget.ImageView image6;
    public final android.widget.ImageView image7;
    public final android.widget.ImageView image8;
    public final android.widget.ImageView image9;
    public final android.widget.TextView tvAll1;
    public final android.widget.TextView tvAll2;

    public FragmentHomeBinding(View root) {
        super(root);
        banner = root.findViewById(R.id.banner);
        image1 = root.findViewById(R.id.image1);
        image2 = root.findViewById(R.id.image2);
        image31 = root.findViewById(R.id.image3_1);
        image32 = root.findViewById(R.id.image3_2);
        image4 = root.findViewById(R.id.image4);
        image5 = root.findViewById(R.id.image5);
        image6 = root.findViewById(R.id.image6);
        image7 = root.findViewById(R.id.image7);
        image8 = root.findViewById(R.id.image8);
        image9 = root.findViewById(R.id.image9);
        tvAll1 = root.findViewById(R.id.tv_all1);
        tvAll2 = root.findViewById(R.id.tv_all2);
    }
}

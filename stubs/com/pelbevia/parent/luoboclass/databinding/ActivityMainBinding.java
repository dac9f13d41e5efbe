// What the data-binding compiler, which no registry here serves, would generate for this layout:
// one public field per view with an id that the app uses.
package com.pelbevia.parent.luoboclass.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.pelbevia.parent.luoboclass.R;

public class ActivityMainBinding extends ViewDataBinding {
    public final com.google.android.material.bottomnavigation.BottomNavigationView bottomNavigation;
    public final androidx.viewpager.widget.ViewPager viewPager;

    public ActivityMainBinding(View root) {
        super(root);
        bottomNavigation = root.findViewById(R.id.bottom_navigation);
        viewPager = root.findViewById(R.id.view_pager);
    }
}

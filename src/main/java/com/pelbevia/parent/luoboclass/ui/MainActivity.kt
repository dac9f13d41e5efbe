/*
 * Hosts the three main pages in a ViewPager driven by a bottom navigation bar and keeps the two in
 * step. A tapped menu item moves the pager through setCurrentItem, and a swiped page selects the
 * matching menu item in onPageSelected. initData must build the pager before it attaches the
 * navigation listener and selects the home item.
 */
package com.pelbevia.parent.luoboclass.ui

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelbevia.parent.luoboclass.R
import com.pelbevia.parent.luoboclass.databinding.ActivityMainBinding
import com.pelbevia.parent.luoboclass.ui.fragment.HomeFragment
import com.pelbevia.parent.luoboclass.ui.fragment.MeFragment
import com.pelbevia.parent.luoboclass.utils.MainFragmentPagerAdapter

class MainActivity : AppCompatActivity(), BottomNavigationView.OnNavigationItemSelectedListener,
    ViewPager.OnPageChangeListener {

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        initData()
    }

    private fun initData() {
        initFragments()
        binding.bottomNavigation.setOnNavigationItemSelectedListener(this)

        // The listener is attached first, so setting the selected id here routes through
        // onNavigationItemSelected to page 0.
        binding.bottomNavigation.selectedItemId = R.id.item_home
    }

    private fun initFragments() {
        // The list order defines page positions 0, 1 and 2, which both onNavigationItemSelected
        // and onPageSelected map to menu items.
        val list = mutableListOf<Fragment>()
        list.add(HomeFragment.newInstance())
        list.add(HomeFragment.newInstance())
        list.add(MeFragment.newInstance())

        val pagerAdapter = MainFragmentPagerAdapter(supportFragmentManager, list)
        // With three pages the limit is 2, so every page stays created while another is shown.
        binding.viewPager.offscreenPageLimit = list.size - 1  //缓存需要显示的数量
        binding.viewPager.isScrollbarFadingEnabled = true
        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.addOnPageChangeListener(this)

        setCurrentItem(0)
    }

    fun setCurrentItem(position: Int) {
        binding.viewPager.currentItem = position
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_home -> setCurrentItem(0)
            R.id.item_share -> setCurrentItem(1)
            R.id.item_mine -> setCurrentItem(2)
        }
        // Returning true marks the tapped item as selected. An id outside the three cases leaves
        // the page unchanged.
        return true
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {
    }

    override fun onPageSelected(position: Int) {
        when (position) {
            0 -> binding.bottomNavigation.selectedItemId = R.id.item_home
            1 -> binding.bottomNavigation.selectedItemId = R.id.item_share
            2 -> binding.bottomNavigation.selectedItemId = R.id.item_mine
        }
    }

}

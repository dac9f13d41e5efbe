/*
 * Fills the home screen with three parts: a rotating banner fed by HomeViewModel data, ten static
 * images loaded with Glide, and two labels that open an image detail screen. initData sets these
 * up, and banner auto-play follows the fragment's start and stop.
 */
package com.pelbevia.parent.luoboclass.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.pelbevia.parent.luoboclass.R
import com.pelbevia.parent.luoboclass.base.BaseFragment
import com.pelbevia.parent.luoboclass.bean.Banner
import com.pelbevia.parent.luoboclass.databinding.FragmentHomeBinding
import com.pelbevia.parent.luoboclass.ui.ImageDetailActivity
import com.pelbevia.parent.luoboclass.utils.BannerImageLoader
import com.pelbevia.parent.luoboclass.viewmodel.HomeViewModel
import com.youth.banner.BannerConfig

class HomeFragment : BaseFragment<HomeViewModel, FragmentHomeBinding>() {
    override fun initData() {
        initBanner()
        initImage()
        initClick()
    }

    private fun initClick() {
        binding.tvAll1.setOnClickListener {
            // Each label passes a different drawable resource id for ImageDetailActivity to
            // display.
            ImageDetailActivity.actionStart(
                requireActivity(),
                R.drawable.home_image_coursetitle_normal
            )
        }
        binding.tvAll2.setOnClickListener {
            ImageDetailActivity.actionStart(
                requireActivity(),
                R.drawable.home_image_growthanddevelopment_normal
            )
        }
    }

    private fun initImage() {
        // Each request is tied to the host activity through Glide.with and loads one drawable into
        // its matching ImageView.
        Glide.with(requireActivity()).load(R.drawable.home_image_1_normal).into(binding.image1)
        Glide.with(requireActivity()).load(R.drawable.home_image_2_normal).into(binding.image2)
        Glide.with(requireActivity()).load(R.drawable.home_image_3_1_normal).into(binding.image31)
        Glide.with(requireActivity()).load(R.drawable.home_image_3_2_normal).into(binding.image32)
        Glide.with(requireActivity()).load(R.drawable.home_image_4_normal).into(binding.image4)
        Glide.with(requireActivity()).load(R.drawable.home_image_5_normal).into(binding.image5)
        Glide.with(requireActivity()).load(R.drawable.home_image_6_normal).into(binding.image6)
        Glide.with(requireActivity()).load(R.drawable.home_image_7_normal).into(binding.image7)
        Glide.with(requireActivity()).load(R.drawable.home_image_8_normal).into(binding.image8)
        Glide.with(requireActivity()).load(R.drawable.home_image_9_normal).into(binding.image9)
    }

    private fun initBanner() {
        // Null emissions are ignored; each non-null list rebuilds the banner through fillBanner.
        mViewModel.banners.observe(this, Observer { bannerResponse ->
            if (null != bannerResponse) {
                fillBanner(bannerResponse)
            }
        })
        mViewModel.getHomeData()
    }


    /**
     * 轮播
     * @param banners 推荐的内容列表
     */
    private fun fillBanner(banners: List<Banner>) {
        binding.banner.setImageLoader(BannerImageLoader())
        // NOT_INDICATOR hides the page indicator, and 5000 ms is the pause between slides.
        binding.banner.setBannerStyle(BannerConfig.NOT_INDICATOR)
        binding.banner.setDelayTime(5000)
        // The images and titles lists grow in step, one entry per banner; three banners give three
        // URLs and three empty titles.
        val images: MutableList<String?> = ArrayList()
        val titles: MutableList<String> = ArrayList()
        for (banner in banners) {
            images.add(banner.imageUrl)
            titles.add("")
        }
        // A null imageUrl is passed through as is.
        binding.banner.setImages(images)
        binding.banner.setBannerTitles(titles)
        //设置自动轮播
        binding.banner.isAutoPlay(true)
        binding.banner.setOnBannerListener {

        }
        //banner设置方法全部调用完毕时最后调用
        binding.banner.start()

    }

    /**
     * Auto-play resumes here and pauses in onStop, so the banner does not keep scrolling while the
     * fragment is not started.
     */
    override fun onStart() {
        super.onStart()
        binding.banner.startAutoPlay()
    }

    override fun onStop() {
        super.onStop()
        binding.banner.stopAutoPlay()
    }

    override fun setContentId(): Int {
        return R.layout.fragment_home
    }

    companion object {
        fun newInstance(): Fragment = HomeFragment()
    }
}

/*
 * Shows the current user's profile. initData registers the share-button click, observes
 * MyInfoViewModel data and requests it for the user id from UserUtil. Each non-null result fills
 * the name, phone and body-measurement views through loadDetail.
 */
package com.pelbevia.parent.luoboclass.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.pelbevia.parent.luoboclass.R
import com.pelbevia.parent.luoboclass.base.BaseFragment
import com.pelbevia.parent.luoboclass.bean.MyPageUser
import com.pelbevia.parent.luoboclass.databinding.FragmentMeBinding
import com.pelbevia.parent.luoboclass.ui.MainActivity
import com.pelbevia.parent.luoboclass.utils.UserUtil
import com.pelbevia.parent.luoboclass.viewmodel.MyInfoViewModel

class MeFragment : BaseFragment<MyInfoViewModel, FragmentMeBinding>(), View.OnClickListener {
    override fun initData() {
        initClicks()
        mViewModel.data.observe(this, Observer { user ->
            if (user != null) {
                loadDetail(user)
            }
        })
        mViewModel.getMyPagerData(UserUtil.getUserInfo().userId)
    }

    private fun initClicks() {
        binding.btnShare.setOnClickListener(this)
    }

    /**
     * 数据已经加载完成 填充View
     * @param data 填充数据
     */
    private fun loadDetail(data: MyPageUser) {
        //名称
        binding.tvUserName.text = data.nickName
        //手机号
        binding.tvMobile.text = "手机号：" + data.mobile
        // A value of 0 counts as missing, so the view keeps its existing text; a height of 0
        // leaves tvHeight showing the layout default.
        if (data.height != 0) {
            binding.tvHeight.text = data.height.toString()
        }
        if (data.weight != 0) {
            binding.tvWeight.text = data.weight.toString()
        }
        if (data.bmi != 0) {
            binding.tvBmi.text = data.bmi.toString()
        }
        if (data.boneAge != 0) {
            binding.tvBoneage.text = data.boneAge.toString()
        }
    }

    override fun onClick(v: View) {
        // The cast requires the fragment to be hosted by MainActivity; the share button switches
        // that activity to page index 1.
        if (v == binding.btnShare) {
            (requireActivity() as MainActivity).setCurrentItem(1)
        }
    }

    override fun setContentId(): Int {
        return R.layout.fragment_me
    }

    companion object {
        fun newInstance(): Fragment = MeFragment()
    }
}

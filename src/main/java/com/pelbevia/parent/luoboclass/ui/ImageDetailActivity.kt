/*
 * Full-screen viewer for a bundled image. actionStart packs a drawable resource id into the launch
 * intent, and initData reads it back, loads it into ivImage through Glide and lets ivClose finish
 * the screen.
 */
package com.pelbevia.parent.luoboclass.ui

import android.content.Context
import android.content.Intent
import com.bumptech.glide.Glide
import com.pelbevia.parent.luoboclass.R
import com.pelbevia.parent.luoboclass.base.BaseActivity
import com.pelbevia.parent.luoboclass.databinding.ActivityImageDetailBinding
import com.pelbevia.parent.luoboclass.viewmodel.NoViewModel

class ImageDetailActivity : BaseActivity<NoViewModel, ActivityImageDetailBinding>() {
    companion object {
        /**
         * Key shared by actionStart and initData; both must use it for the id to arrive.
         */
        val EXTRA_RESID: String = "extra_resid"

        fun actionStart(context: Context, resId: Int) {
            val intent: Intent = Intent(context, ImageDetailActivity::class.java)
            intent.putExtra(EXTRA_RESID, resId)
            context.startActivity(intent)
        }
    }


    override fun initData() {
        // If the extra is absent, 0 is read and passed to Glide as the resource.
        val intExtra = intent.getIntExtra(EXTRA_RESID, 0)

        binding.ivClose.setOnClickListener { finish() }

        Glide.with(this)
            .load(intExtra)
            .into(binding.ivImage)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_image_detail
    }

}

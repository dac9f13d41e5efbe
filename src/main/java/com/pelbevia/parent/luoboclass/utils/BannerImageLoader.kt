/*
 * Bridges the banner library's loader callback to Glide, loading each given path into the view and
 * caching source and resized images on disk.
 */
package com.pelbevia.parent.luoboclass.utils

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.youth.banner.loader.ImageLoader

class BannerImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
    }
}

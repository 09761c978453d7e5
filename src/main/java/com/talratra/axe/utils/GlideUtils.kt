/*
 * Loads images into ImageViews with Glide, choosing the overload by source type: URL string, Uri,
 * drawable resource id, File or Bitmap. Every call center-crops. loadImage for a URL or Uri adds a
 * loading placeholder and an error drawable, the head loader uses one default head image for both,
 * and the advert, resource, File and Bitmap loaders set neither.
 */
package com.talratra.axe.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.talratra.axe.R
import java.io.File

/**
 * Glide图片加载工具类
 */
object GlideUtils {


    fun loadAdvertImage(context: Context, url: String, imageView: ImageView) {
        // Glide.with ties the request to the lifecycle of the given context, so the load stops
        // when that screen stops.
        Glide.with(context)
                .load(url)
                .centerCrop()
                .into(imageView)
    }
    fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
                .load(url)
                .error(R.drawable.icon_error)
                .placeholder(R.drawable.icon_load)
                .centerCrop()
                .into(imageView)
    }

    /**
     * The same head image stands in while loading and on failure, so the avatar slot shows the
     * default head either way.
     */
    fun loadImageHead(context: Context, url: String, imageView: ImageView) {
        Glide.with(context)
                .load(url)
                .error(R.drawable.img_head)
                .placeholder(R.drawable.img_head)
                .centerCrop()
                .into(imageView)
    }

    fun loadImage(context: Context, uri: Uri, imageView: ImageView) {
        Glide.with(context)
                .load(uri)
                .error(R.drawable.icon_error)
                .placeholder(R.drawable.icon_load)
                .centerCrop()
                .into(imageView)
    }

    fun loadImage(context: Context, resourceId: Int, imageView: ImageView) {
        Glide.with(context)
                .load(resourceId)
                .centerCrop()
                .into(imageView)
    }

    fun loadImage(context: Context, file: File, imageView: ImageView) {
        Glide.with(context)
                .load(file)
                .centerCrop()
                .into(imageView)
    }
    fun loadImage(context: Context, bitmap: Bitmap, imageView: ImageView) {
        Glide.with(context)
                .load(bitmap)
                .centerCrop()
                .into(imageView)
    }
}

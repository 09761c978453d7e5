/*
 * Image helpers for PictureSelector: a Glide-backed engine for the gallery, a call that opens the
 * gallery for one image, and a converter that turns the picked result into an upload part.
 * pickImage and pickedImagePart pair up through PictureConfig.CHOOSE_REQUEST: the activity calls
 * the first, then passes its onActivityResult arguments to the second.
 */
package com.talratra.axe.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.ImageEngine
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

/**
 * PictureSelector needs an ImageEngine to show the gallery; this one loads with Glide.
 */
object GlideEngine : ImageEngine {

    override fun loadImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
        // override caps the decoded size at maxWidth by maxHeight pixels.
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
    }

    override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
        // Covers and grid cells are cropped to fill the view.
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        Glide.with(context).load(url).centerCrop().into(imageView)
    }

    override fun pauseRequests(context: Context) {
        Glide.with(context).pauseRequests()
    }

    override fun resumeRequests(context: Context) {
        Glide.with(context).resumeRequests()
    }
}

/**
 * Opens the gallery for one image; the pick comes back to onActivityResult under CHOOSE_REQUEST.
 */
fun Activity.pickImage() {
    PictureSelector.create(this)
        .openGallery(SelectMimeType.ofImage())
        .setImageEngine(GlideEngine)
        .setSelectionMode(SelectModeConfig.SINGLE)
        .forResult(PictureConfig.CHOOSE_REQUEST)
}

/**
 * The picked image as the multipart part "file", or null when nothing was picked.
 */
fun pickedImagePart(requestCode: Int, resultCode: Int, data: Intent?): MultipartBody.Part? {
    if (requestCode != PictureConfig.CHOOSE_REQUEST || resultCode != Activity.RESULT_OK) return null
    // Also returns null when the selection is empty or the first item has no realPath; only the
    // first item is used.
    val file = File(PictureSelector.obtainSelectorList(data).firstOrNull()?.realPath ?: return null)
    return MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse("image/*"), file))
}

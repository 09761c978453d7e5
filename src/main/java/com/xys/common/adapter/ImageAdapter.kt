/*
 * Feeds a banner carousel with Slide items: each page is inflated from item_banner_img, and
 * GlideUtils fills its ImageView from the slide's image. The slide list itself is the base class's
 * mDatas, which updateData rewrites in place.
 */
package com.xys.common.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.xys.common.R
import com.talratra.axe.base.BaseApplication
import com.talratra.axe.enity.Slide
import com.talratra.axe.utils.GlideUtils
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils

class ImageAdapter(mData: List<Slide>?) :
    BannerAdapter<Slide, ImageAdapter.ImageHolder>(mData) {

    /**
     * Replaces the contents of the existing list rather than the list reference, then redraws
     * every page. An empty list leaves the banner with no pages.
     */
    fun updateData(data: List<Slide>) {
        mDatas.clear()//清除原来的数据
        mDatas.addAll(data)
        notifyDataSetChanged()
    }


    //创建ViewHolder，返回Holder类型

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return ImageHolder(BannerUtils.getView(parent, R.layout.item_banner_img))
    }

    //绑定数据
    override fun onBindView(holder: ImageHolder, data: Slide, position: Int, size: Int) {
        GlideUtils.loadImage(
            BaseApplication.context,
            data.image,
            holder.imageView
        )
    }

    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        var imageView: ImageView = view.findViewById(R.id.banner_image)
    }
}

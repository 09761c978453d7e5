/*
 * Same multi-type article list as ArticleAdapter, but the row type comes from the nested
 * info.show_type and rows are drawn by the four college item providers.
 */
package com.xys.common.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.xys.common.adapter.provider.CollegeOneItemProvider
import com.xys.common.adapter.provider.CollegeThreeItemProvider
import com.xys.common.adapter.provider.CollegeTwoItemProvider
import com.xys.common.adapter.provider.CollegeVideoItemProvider
import com.talratra.axe.enity.Article

class CollegeArticleAdapter(data: MutableList<Article>) : MultipleItemRvAdapter<Article, BaseViewHolder>(data) {

    init {
        finishInitialize()
    }

    override fun getViewType(articleListBean: Article): Int {
        // Reads show_type from info rather than from the article itself; 0 to 3 pass through and
        // any other value, such as 5, becomes type 0.
        return when (articleListBean.info.show_type) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 0
        }


    }

    /**
     * Each type returned by getViewType is matched against the view types these providers declare.
     */
    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(CollegeOneItemProvider())
        mProviderDelegate.registerProvider(CollegeTwoItemProvider())
        mProviderDelegate.registerProvider(CollegeThreeItemProvider())
        mProviderDelegate.registerProvider(CollegeVideoItemProvider())
    }
}

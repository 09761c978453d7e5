/*
 * Shows a list of Article items in a multi-type RecyclerView adapter, choosing each row's layout
 * from the article's show_type and handing binding to four registered item providers.
 */
package com.xys.common.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.MultipleItemRvAdapter
import com.xys.common.adapter.provider.ArticleOneItemProvider
import com.xys.common.adapter.provider.ArticleThreeItemProvider
import com.xys.common.adapter.provider.ArticleTwoItemProvider
import com.xys.common.adapter.provider.VideoHorItemProvider
import com.talratra.axe.enity.Article

class ArticleAdapter(data: MutableList<Article>) : MultipleItemRvAdapter<Article, BaseViewHolder>(data) {

    init {
        // Must run in the constructor, because it makes the base adapter call registerItemProvider
        // before any row is bound.
        finishInitialize()
    }

    override fun getViewType(articleListBean: Article): Int {
        // Values 0 to 3 pass through unchanged; anything else, say 7 or -1, falls back to type 0.
        return when (articleListBean.show_type) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> 0
        }


    }

    override fun registerItemProvider() {
        mProviderDelegate.registerProvider(ArticleOneItemProvider())
        mProviderDelegate.registerProvider(ArticleTwoItemProvider())
        mProviderDelegate.registerProvider(ArticleThreeItemProvider())
        mProviderDelegate.registerProvider(VideoHorItemProvider())
    }
}

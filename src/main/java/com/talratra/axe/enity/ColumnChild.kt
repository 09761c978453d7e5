/*
 * Child column entry usable in a picker; id, name and parent_id are fixed, while every other field
 * can change in place.
 */
package com.talratra.axe.enity

import com.contrarywind.interfaces.IPickerViewData

data class ColumnChild(
        val id: Int,
        val name: String,
        val parent_id: Int,
        var is_collect: Int,
        var cover: String,
        var post_content: String,
        var share_url: String,
        var group_collect_count: Int,
        var article_count: Int,
        var published_count: Int
) : IPickerViewData {
    /**
     * The picker shows each entry by its name alone.
     */
    override fun getPickerViewText(): String {
        return name
    }
}

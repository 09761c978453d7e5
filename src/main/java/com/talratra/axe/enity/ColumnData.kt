/*
 * Column record that holds its child columns as a read-only list.
 */
package com.talratra.axe.enity

data class ColumnData(
        val id: Int,
        val name: String,
        val parent_id: Int,
        val cover: String,
        val child: List<ColumnChild>
)

/*
 * Pairs a mutable list of GroupListData with a mutable list of MessageData.
 */
package com.talratra.axe.enity

data class LearnPlanData (
        val group_list:MutableList<GroupListData>,
        val message_list:MutableList<MessageData>
)

package com.welvavan.fuyou.enity

/**
 * Department entry of the login reply; same fields as FocusOnData.
 */
data class Department(
        val id: Int,
        val name: String,
        val hand_status: Int,
        val group_ids: List<Int>
)

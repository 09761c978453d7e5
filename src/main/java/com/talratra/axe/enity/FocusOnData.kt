/*
 * Immutable value pairing an id and name with a hand_status code and related group ids.
 */
package com.talratra.axe.enity

data class FocusOnData(
        val id: Int,
        val name: String,
        val hand_status: Int,
        val group_ids: List<Int>
)

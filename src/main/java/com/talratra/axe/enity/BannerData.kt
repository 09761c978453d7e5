/*
 * Pairs a list of Browse entries with a list of Slide entries.
 */
package com.talratra.axe.enity

data class BannerData(
        val group_list: List<Browse>,
        val slide_list: List<Slide>
)

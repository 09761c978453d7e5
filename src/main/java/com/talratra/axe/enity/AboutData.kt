package com.talratra.axe.enity

/**
 * Text page (about, privacy, message details); content is HTML.
 */
data class AboutData(
    val content: String
)

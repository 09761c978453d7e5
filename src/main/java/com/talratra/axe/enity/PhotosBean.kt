/*
 * Pairs an image's URL with its name as one immutable value.
 */
package com.talratra.axe.enity

/**
 * As a data class, two instances are equal when both url and name match.
 */
data class PhotosBean(
    val url: String, // 这里是图片URL
    val name: String // 这里是图片名字
)

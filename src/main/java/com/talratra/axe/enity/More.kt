/*
 * Holds a list of PhotosBean and a thumbnail string, used by Info.more.
 */
package com.talratra.axe.enity

data class More(
        val photos: List<PhotosBean>,
        val thumbnail: String
)

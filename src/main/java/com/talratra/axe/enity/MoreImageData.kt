/*
 * Holds two mutable string lists in var fields, so either list can be replaced or edited.
 */
package com.talratra.axe.enity

data class MoreImageData (
        var photos_names: MutableList<String>,
        var photos_urls: MutableList<String>
)

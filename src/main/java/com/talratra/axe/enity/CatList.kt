/*
 * Wraps a list of FocusOnData, and the var lets the whole list be replaced.
 */
package com.talratra.axe.enity

data class CatList(
        var cat_list: List<FocusOnData>
)

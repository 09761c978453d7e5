/*
 * Picker entry for a department, showing its name, with optional child entries.
 */
package com.xys.mine.enity

import com.contrarywind.interfaces.IPickerViewData

data class Depart(val id: Int, val name: String, val child: List<Child>?) : IPickerViewData {
    constructor(id: Int, name: String) :  this(id, name, null)

    override fun getPickerViewText(): String {
        return name
    }

}

package com.xys.mine.enity

import com.contrarywind.interfaces.IPickerViewData

/**
 * Sub-department of a Depart; second column of the department picker.
 */
data class Child(val id: Int, val name: String, val parent_id: Int) : IPickerViewData {

    /**
     * The picker wheel shows this text.
     */
    override fun getPickerViewText(): String {
        return name
    }
}

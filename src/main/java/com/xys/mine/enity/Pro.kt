package com.xys.mine.enity

import com.contrarywind.interfaces.IPickerViewData

/**
 * Professional title shown in the certification picker.
 */
data class Pro(val id: Int, val name: String) : IPickerViewData {

    /**
     * The picker wheel shows this text.
     */
    override fun getPickerViewText(): String {
        return name
    }
}

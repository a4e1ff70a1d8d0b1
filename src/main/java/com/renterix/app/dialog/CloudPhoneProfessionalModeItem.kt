/*
 * Data for one professional-mode item; isSelect defaults to false.
 */
package com.renterix.app.dialog

data class CloudPhoneProfessionalModeItem(
    val itemId:String,
    val itemImageId : Int,
    val itemText: String,
    val isSelect: Boolean = false
)

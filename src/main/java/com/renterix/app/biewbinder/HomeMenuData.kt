/*
 * Holds a style id together with the label that HomeMenuItemViewBinder shows for it.
 */
package com.renterix.app.biewbinder

data class HomeMenuData(
    val styleType:Int,
    val styleTypeString : String
)

/*
 * Mutable holder of a byte array with an Int offset and length.
 */
package com.renterix.app.model

class Frame {
    var offset: Int = 0
    /**
     * Must be assigned before it is read; otherwise Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: ByteArray
    var len: Int = 0
}

/*
 * Mutable float x/y pair, both zero at first, printed by toString.
 */
package com.renterix.app.model

class RealPointer {
    var realX: Float = 0f
    var realY: Float = 0f
    override fun toString(): String {
        return "RealPointer(realY=$realY, realX=$realX)"
    }
}

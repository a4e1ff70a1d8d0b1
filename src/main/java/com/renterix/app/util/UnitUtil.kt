/*
 * Turns a byte count into short readable text: each function tests the size against 1024³, 1024²
 * and 1024 with integer division, takes the first unit whose quotient is at least 1, and formats
 * the size divided by that unit with DecimalFormat; the three differ only in decimal places and
 * unit labels.
 */
package com.renterix.app.util

import java.text.DecimalFormat

object UnitUtil {
    /**
     * Two decimals, e.g. 1536 gives 1536/1024 = 1, so 1536/1024f = 1.5 formats as "1.50KB"; sizes
     * below 1024, negatives included, fall through to plain bytes such as "512B", and the decimal
     * separator follows the default locale.
     */
    fun Byte2XB(size:Long): String {
        return if(size/(1024*1024*1024)>=1){
            DecimalFormat("0.00").format(size.toFloat()/(1024*1024*1024))+"GB"
        }else if(size/(1024*1024)>=1){
            DecimalFormat("0.00").format(size.toFloat()/(1024*1024))+"MB"
        }else if(size/1024>=1){
            DecimalFormat("0.00").format(size.toFloat()/(1024))+"KB"
        }else{
            "%sB".format(size)
        }
    }
    /**
     * Rate form with one decimal, e.g. 2621440 passes the MB test (2621440/1048576 = 2) and prints
     * "2.5M/s".
     */
    fun Byte2XS(size:Long): String {
        return if(size/(1024*1024*1024)>=1){
            DecimalFormat("0.0").format(size.toFloat()/(1024*1024*1024))+"G/s"
        }else if(size/(1024*1024)>=1){
            DecimalFormat("0.0").format(size.toFloat()/(1024*1024))+"M/s"
        }else if(size/1024>=1){
            DecimalFormat("0.0").format(size.toFloat()/(1024))+"K/s"
        }else{
            "%sB/s".format(size)
        }
    }

    /**
     * Puts a whole number and a lowercase unit on two lines; DecimalFormat rounds half-even by
     * default, so 2560 (2.5 KB) prints "2\nkb/s" while 3584 (3.5 KB) prints "4\nkb/s".
     */
    fun Byte2LineXS(size:Long): String {
        return if(size/(1024*1024*1024)>=1){
            DecimalFormat("0").format(size.toFloat()/(1024*1024*1024))+"\ngb/s"
        }else if(size/(1024*1024)>=1){
            DecimalFormat("0").format(size.toFloat()/(1024*1024))+"\nmb/s"
        }else if(size/1024>=1){
            DecimalFormat("0").format(size.toFloat()/(1024))+"\nkb/s"
        }else{
            "$size\nb/s"
        }
    }
}

/*
 * Byte-array helpers: join and slice arrays, copy one into another, convert between an Int and
 * four big-endian bytes, and format a byte count with a binary unit. byteArrayToInt and
 * intToByteArray use the same byte order, so each one reverses the other.
 */
package com.renterix.app.util

import java.nio.ByteBuffer

object ByteUtil {
/**
     * 合并byte[]数组 （不改变原数组）
     *
     * @param byte_1
     * @param byte_2
     * @return 合并后的数组
     */
    fun byteMerger(byte_1: ByteArray, byte_2: ByteArray): ByteArray {
        val byte_3 = ByteArray(byte_1.size + byte_2.size)
        System.arraycopy(byte_1, 0, byte_3, 0, byte_1.size)
        System.arraycopy(byte_2, 0, byte_3, byte_1.size, byte_2.size)
        return byte_3
    }

    /**
     * 从byte数组中取有效的数据
     *
     * @param byte1
     * @param start
     * @param end
     */
    fun subByteArray(byte1: ByteArray, start: Int, end: Int): ByteArray {
        // end is exclusive; end < start throws NegativeArraySizeException, and a range past the
        // array end makes arraycopy throw.
        val byte_head = ByteArray(end - start)
        System.arraycopy(byte1, start, byte_head, 0, end - start)
        return byte_head
    }


    /**
     * byte 2 int
     *
     * @param b
     * @return
     */
    fun byteArrayToInt(b: ByteArray): Int {
        // ByteBuffer reads big-endian by default: [0,0,1,0] gives 256. Bytes after the first four
        // are ignored, and fewer than four throw BufferUnderflowException.
        val buffer = ByteBuffer.wrap(b)
        return buffer.int
    }

    fun put(dist: ByteArray, src: ByteArray) {
        var i = dist.size
        val n = src.size
        // Copies dist.size bytes only when src is at least that long; otherwise dist is left
        // unchanged.
        if (i <= n) {
            i = 0
            while (i < dist.size) {
                dist[i] = src[i]
                i++
            }
        }
    }

    /***
     * 将文件大小以合适单位进行展示
     * @param byteSize
     * @return 文件大小
     */
    fun byte2FitMemorySize(byteSize: Long): String {
        val result1: String
        if (byteSize < 0) {
            result1 = "shouldn't be less than zero!"
        } else if (byteSize < 1024) {
            // Steps are powers of 1024, so 1536 gives "1.5 KB"; the default locale may print a
            // comma as the decimal mark.
            result1 = String.format("%.1f B", byteSize.toDouble())
        } else if (byteSize < 1048576) {
            result1 = String.format("%.1f KB", byteSize.toDouble() / 1024)
        } else if (byteSize < 1073741824) {
            result1 = String.format("%.1f MB", byteSize.toDouble() / 1048576)
        } else {
            result1 = String.format("%.1f GB", byteSize.toDouble() / 1073741824)
        }

        return result1
    }


    fun intToByteArray(a: Int): ByteArray {
        // Most significant byte first: 256 gives [0,0,1,0], and -1 gives four 0xFF bytes.
        return byteArrayOf((a shr 24 and 0xFF).toByte(),
                (a shr 16 and 0xFF).toByte(),
                (a shr 8 and 0xFF).toByte(),
                (a and 0xFF).toByte())
    }

}

/*
 * Holds one received video frame: its number, byte size, raw bytes, receive time and decode start
 * time, which defaults to 0. Equality and hashing go by the byte content, not the array reference.
 */
package com.renterix.app.model

data class VideoFrame (
    var no:Int,
    var size:Int,
    var data:ByteArray,
    var receiveFrameTime:Long,
    var decodeStartTime:Long = 0
) {
    // Compares the frame bytes by content rather than by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as VideoFrame

        if (no != other.no) return false
        if (size != other.size) return false
        if (!data.contentEquals(other.data)) return false
        if (receiveFrameTime != other.receiveFrameTime) return false
        if (decodeStartTime != other.decodeStartTime) return false

        return true
    }

    /**
     * Combines the same five fields that equals compares, using contentHashCode for data so that
     * frames equal by content hash alike. Because every field is a var, changing one changes the
     * hash.
     */
    override fun hashCode(): Int {
        var result = no
        result = 31 * result + size
        result = 31 * result + data.contentHashCode()
        result = 31 * result + receiveFrameTime.hashCode()
        result = 31 * result + decodeStartTime.hashCode()
        return result
    }
}

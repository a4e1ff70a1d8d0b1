/*
 * Bundles an auth token, user and device IDs, a network type and a terminal type, and moves them
 * across an Android Parcel or duplicates them through clone. netType and terminalType both default
 * to 1.
 */
package com.renterix.app.https.param

import android.os.Parcel
import android.os.Parcelable

data class ConnectControlParam(
        /** 用户鉴权信息。 */
        var userToken: String,
        /** 用户 ID。 */
        var userUid: Int,
        /** 设备 ID。 */
        var devId: Int,
        /**
         * 连接网络类型。
         * 0：当前网络。
         * 1：TCP。
         * 2：UDP。
         * 3：仅 TCP。
         * 4：仅 UDP。
         */
        var netType: Int = 1,
        /**
         * 调用客户端类型。
         * 1：Android mobile。
         * 2：Android pad。
         * 3：iPhone。
         * 4：iPad。
         */
        var terminalType: Int = 1) : Cloneable, Parcelable {
    /**
     * Object.clone gives a shallow copy, which is enough here because every field is an Int or a
     * String.
     */
    override fun clone(): Any {
        return super.clone()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order (token, uid, devId, netType, terminalType) must match the argument order
     * that createFromParcel reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(userToken)
        parcel.writeInt(userUid)
        parcel.writeInt(devId)
        parcel.writeInt(netType)
        parcel.writeInt(terminalType)
    }

    companion object CREATOR : Parcelable.Creator<ConnectControlParam> {
        override fun createFromParcel(parcel: Parcel): ConnectControlParam {
            // Reads the fields in the same order they were written; a null token string fails the
            // !! check.
            return ConnectControlParam(parcel.readString()!!, parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<ConnectControlParam?> {
            return arrayOfNulls(size)
        }
    }
}

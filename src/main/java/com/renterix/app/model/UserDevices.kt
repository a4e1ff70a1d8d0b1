/*
 * Device record filled by Gson (signal_addr feeds lanAddr) and made Parcelable, so it can travel
 * in an Intent or Bundle. writeToParcel writes the seven fields in constructor order, and Creator
 * reads them back in that same order, so the two lists must change together.
 */
package com.renterix.app.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class UserDevices(
    val id: Int,
    @SerializedName("machine_room_id")
    val machineRoomId: Int,
    @SerializedName("dev_id")
    val devId: String,
    @SerializedName("valid_indate")
    val validIndate: String,
    @SerializedName("signal_addr")
    val lanAddr: String,
    @SerializedName("dev_name")
    var deviceName: String,
    @SerializedName("image_url")
    var imageUrl: String,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(machineRoomId)
        dest.writeString(devId)
        dest.writeString(validIndate)
        dest.writeString(lanAddr)
        dest.writeString(deviceName)
        dest.writeString(imageUrl)
    }

    class Creator : Parcelable.Creator<UserDevices> {
        /**
         * Each readString is forced non-null with !!, so a null string in the parcel throws here.
         */
        override fun createFromParcel(source: Parcel): UserDevices {
            return UserDevices(
                source.readInt(),
                source.readInt(),
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<UserDevices?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UserDevices> = Creator()
    }

}

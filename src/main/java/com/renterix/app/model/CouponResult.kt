/*
 * Describes one coupon and makes it Parcelable so it can pass between Android components;
 * writeToParcel and CREATOR must handle the fields in the same order.
 */
package com.renterix.app.model

import android.os.Parcel
import android.os.Parcelable

data class CouponResult(

    /**
     * 优惠券id
     */
    var id: String,

    /**
     * 优惠券名称
     */
    var name: String,

    /**
     * 优惠券类型
     */
    var couponType: Int,

    /**
     * 优惠券价值
     */
    var couponValue: Int,

    /**
     * 优惠券状态
     */
    var status: Int,

    /**
     * 创建日期
     */
    var createdAt: String,
    var deadline:String,
    var isDead:Int,
    var isUsed:Int
) : Parcelable    {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the nine fields in constructor order; createFromParcel reads them back in exactly
     * this sequence, so reordering one side alone corrupts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(couponType)
        parcel.writeInt(couponValue)
        parcel.writeInt(status)
        parcel.writeString(createdAt)
        parcel.writeString(deadline)
        parcel.writeInt(isDead)
        parcel.writeInt(isUsed)

    }
    companion object CREATOR : Parcelable.Creator<CouponResult> {
        /**
         * Each readString is asserted non-null, so a parcel holding a null string throws here.
         */
        override fun createFromParcel(parcel: Parcel): CouponResult {
            return CouponResult(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<CouponResult?> {
            return arrayOfNulls(size)
        }
    }

}

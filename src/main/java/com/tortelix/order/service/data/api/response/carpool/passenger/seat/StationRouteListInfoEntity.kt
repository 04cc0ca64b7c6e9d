/*
 * Carries one route listing's times, comment, station names, driver details, seat count and
 * driver_cid between Android components, as a Parcelable or as a Serializable. The Parcel
 * constructor and writeToParcel must keep the same field order and the same value types.
 */
package com.tortelix.order.service.data.api.response.carpool.passenger.seat

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class StationRouteListInfoEntity(
    val station_route_id: String?,
    val start_time: String?,
    val end_time: String?,
    val comment: String?,
    val start_station_names: String?,
    val end_station_names: String?,
    val driver_name: String?,
    val driver_icon: String?,
    val seat: Int,
    val driver_cid: String
) : Parcelable, Serializable {

    // Strings missing from the parcel are read back as empty strings
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        parcel.readString() ?: ""
    )

    /**
     * Fields are written in the exact order the Parcel constructor reads them back. Reordering,
     * adding or removing one here without the same change there shifts every later value, so seat
     * would be read from a string slot.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(station_route_id)
        parcel.writeString(start_time)
        parcel.writeString(end_time)
        parcel.writeString(comment)
        parcel.writeString(start_station_names)
        parcel.writeString(end_station_names)
        parcel.writeString(driver_name)
        parcel.writeString(driver_icon)
        parcel.writeInt(seat)
        parcel.writeString(driver_cid)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks for an object named CREATOR when it rebuilds this class from a Parcel.
     * newArray returns null slots for the caller to fill.
     */
    companion object CREATOR : Parcelable.Creator<StationRouteListInfoEntity> {
        override fun createFromParcel(parcel: Parcel): StationRouteListInfoEntity {
            return StationRouteListInfoEntity(parcel)
        }

        override fun newArray(size: Int): Array<StationRouteListInfoEntity?> {
            return arrayOfNulls(size)
        }
    }
}

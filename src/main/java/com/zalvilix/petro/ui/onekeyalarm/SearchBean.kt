/*
 * A named place with an address and coordinates that can be passed between Android components as a
 * Parcelable.
 */
package com.zalvilix.petro.ui.onekeyalarm

import android.os.Parcel
import android.os.Parcelable
import com.baidu.mapapi.model.LatLng

data class SearchBean(
    val name: String?,
    val address: String?,
    val latLng: LatLng?
) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them: name, address, then latLng.
     * Changing one order without the other breaks restoring.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(LatLng::class.java.classLoader)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(address)
        parcel.writeParcelable(latLng, flags)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks this creator up under the name CREATOR when it rebuilds the object.
     */
    companion object CREATOR : Parcelable.Creator<SearchBean> {
        override fun createFromParcel(parcel: Parcel): SearchBean = SearchBean(parcel)

        override fun newArray(size: Int): Array<SearchBean?> = arrayOfNulls(size)
    }
}

/*
 * A wallpaper known only by its id, which is copied into the inherited mId on construction and
 * sent through a Parcel as a single int.
 */
package com.vellaza.core.models

import android.os.Parcel
import android.os.Parcelable

data class Wallpaper(val id: Int) : BaseModel(), Parcelable {
    init {
        mId = id
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only id is written, so createFromParcel reads back exactly one int.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
    }

    companion object CREATOR : Parcelable.Creator<Wallpaper> {
        override fun createFromParcel(parcel: Parcel): Wallpaper {
            return Wallpaper(parcel.readInt())
        }

        override fun newArray(size: Int): Array<Wallpaper?> {
            return arrayOfNulls(size)
        }
    }
}

package ru.sybetra.cams.mvp.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Travels in the player's intent, so it is Parcelable. Equal by value: the player finds the current
 * camera in the list with indexOf after both came through the intent.
 */
data class Camera(val name: String, val number: String) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(number)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Camera> {
            override fun createFromParcel(source: Parcel) = Camera(source.readString()!!, source.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<Camera>(size)
        }
    }
}

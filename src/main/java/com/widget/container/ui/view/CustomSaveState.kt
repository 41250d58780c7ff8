/*
 * Carries a view's saved state plus one extra Parcelable through a Parcel, so a custom view can
 * restore its own values along with the base View state. writeToParcel writes the superclass state
 * first and the extra value second. Each reading constructor consumes the parcel in that same
 * order, and CREATOR picks the constructor by API level.
 */
package com.widget.container.ui.view

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.annotation.RequiresApi

class CustomSaveState : View.BaseSavedState {

    var bundle: Parcelable? = null

    @RequiresApi(Build.VERSION_CODES.N)
    constructor(source: Parcel, loader: ClassLoader?) : super(source, loader) {
        readValues(source, loader)
    }

    constructor(source: Parcel) : super(source) {
        readValues(source)
    }

    constructor(superState: Parcelable?) : super(superState)

    /**
     * Runs only after the super constructor has read its part of the parcel, matching the write
     * order. A null loader is passed when none was supplied.
     */
    private fun readValues(source: Parcel, loader: ClassLoader? = null) {
        bundle = source.readParcelable(loader)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeParcelable(bundle, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.ClassLoaderCreator<CustomSaveState>
                = object : Parcelable.ClassLoaderCreator<CustomSaveState> {

            override fun newArray(size: Int): Array<CustomSaveState?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(source: Parcel, loader: ClassLoader?): CustomSaveState {

                return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    CustomSaveState(source, loader)
                } else {
                    CustomSaveState(source)
                }
            }

            override fun createFromParcel(source: Parcel): CustomSaveState {
                return createFromParcel(source, null)
            }
        }
    }
}

/*
 * Game record that is made Parcelable by hand. writeToParcel writes the fields in a fixed order,
 * and CREATOR.createFromParcel reads them back in that same order, so any change to one side must
 * be matched on the other. Booleans are stored as ints, and needRecord gets a presence int before
 * its value.
 */
package com.pelbevia.parent.luoboclass.bean

import android.os.Parcel
import android.os.Parcelable

data class Game(
    val gameId:Int,
    val gameState:Boolean,
    val type:Int,
    var courseId:String,
    var needRecord:Boolean? = false
) :Parcelable{

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(gameId)
        parcel.writeInt(if (gameState) 1 else 0)
        parcel.writeInt(type)
        parcel.writeString(courseId)
        // presence flag for the nullable needRecord, followed by its value when present
        parcel.writeInt(needRecord?.let { 1 } ?:0)
        needRecord?.let {
            parcel.writeInt(if (it) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Game> {
        override fun createFromParcel(parcel: Parcel): Game {
            val gameId = parcel.readInt()
            val gameState = parcel.readInt() != 0
            val type = parcel.readInt()
            // The non-null assertion holds because writeToParcel always writes the non-null
            // courseId here.
            val courseId = parcel.readString()!!
            val needRecordInt = parcel.readInt()
            // For example, needRecord = false is written as 1 then 0 and read back as false, while
            // null is written as a single 0 and read back as null rather than the default false.
            val needRecord = if (needRecordInt != 0) {
                parcel.readInt() != 0
            } else {
                null
            }
            return Game(gameId, gameState, type, courseId, needRecord)
        }

        override fun newArray(size: Int): Array<Game?> {
            return arrayOfNulls(size)
        }
    }
}

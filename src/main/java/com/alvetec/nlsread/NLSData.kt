/*
 * Holds one scan result (two decoded strings, a symbology id, optional raw byte payloads, a scan
 * state and a creation time), with Gson keys pinned by SerializedName. Unless given, each instance
 * gets a random UUID id and the current time in milliseconds. equals and hashCode are overridden
 * together so they stay consistent.
 */
package com.alvetec.nlsread

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class NLSData(
    @SerializedName("id")           val id           : String     = UUID.randomUUID().toString(),
    @SerializedName("barcode1")     val barcode1     : String     = "",
    @SerializedName("barcode2")     val barcode2     : String     = "",
    @SerializedName("symbologyId")  val symbologyId  : Int        = -1,
    @SerializedName("rawBytes1")    val rawBytes1    : ByteArray? = null,
    @SerializedName("rawBytes2")    val rawBytes2    : ByteArray? = null,
    @SerializedName("scanState")    val scanState    : String     = "",
    @SerializedName("timestamp")    val timestamp    : Long       = System.currentTimeMillis()
) {
    // Byte arrays are compared by content, not by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as NLSData
        if (id != other.id) return false
        if (barcode1 != other.barcode1) return false
        if (barcode2 != other.barcode2) return false
        if (symbologyId != other.symbologyId) return false
        // Null on both sides counts as equal, while null against non-null is a mismatch; the same
        // rule repeats for rawBytes2.
        if (rawBytes1 != null) {
            if (other.rawBytes1 == null) return false
            if (!rawBytes1.contentEquals(other.rawBytes1)) return false
        } else if (other.rawBytes1 != null) return false
        if (rawBytes2 != null) {
            if (other.rawBytes2 == null) return false
            if (!rawBytes2.contentEquals(other.rawBytes2)) return false
        } else if (other.rawBytes2 != null) return false
        if (scanState != other.scanState) return false
        // Timestamp is part of equality, so two scans with identical content taken a millisecond
        // apart are unequal.
        return timestamp == other.timestamp
    }

    /**
     * Mixes the same fields in the same order as equals with the usual 31 multiplier; a null array
     * adds 0, so objects equal under equals always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + barcode1.hashCode()
        result = 31 * result + barcode2.hashCode()
        result = 31 * result + symbologyId
        result = 31 * result + (rawBytes1?.contentHashCode() ?: 0)
        result = 31 * result + (rawBytes2?.contentHashCode() ?: 0)
        result = 31 * result + scanState.hashCode()
        result = 31 * result + timestamp.hashCode()
        return result
    }
}

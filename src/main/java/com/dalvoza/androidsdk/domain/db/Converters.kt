/*
 * Room uses these converters to store types it cannot save directly and to read them back. Dates
 * become epoch milliseconds, bitmaps become PNG bytes, and string lists and string maps become
 * JSON text through the shared Gson instance. Enums are stored as their ordinal and restored by
 * indexing into each type's values. Each pair is meant to round-trip, except that empty lists and
 * maps come back as null.
 */
package com.dalvoza.androidsdk.domain.db

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.room.TypeConverter
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.util.CustomFieldType
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSStampType
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.util.DownloadStatus
import com.dalvoza.androidsdk.util.EnvelopeStatus
import com.dalvoza.androidsdk.util.IpsType
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.androidsdk.util.SyncStatus
import com.google.gson.reflect.TypeToken
import java.io.ByteArrayOutputStream
import java.util.ArrayList
import java.util.Date

class Converters {
    @TypeConverter
    fun fromLong(dateLong: Long?): Date? {
        // The Long is milliseconds since the epoch, so 0 reads back as the epoch start. A null
        // column stays null instead of becoming a Date.
        return dateLong?.let { Date(it) }
    }

    @TypeConverter
    fun fromDate(date: Date?): Long? {
        return date?.time
    }

    @TypeConverter
    fun fromBitmap(bitmap: Bitmap?): ByteArray? {
        return bitmap?.let { bmp ->
            val stream = ByteArrayOutputStream()
            // PNG is lossless, so the 100 quality setting has no effect. The whole image is
            // encoded in memory before the bytes are returned.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream)
            stream.toByteArray()
        }
    }

    @TypeConverter
    fun fromByteArray(byteArray: ByteArray?): Bitmap? {
        return byteArray?.let { bytes ->
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        }
    }

    @TypeConverter
    fun fromString(value: String?): ArrayList<String>? {
        if (value == null) return null
        // The anonymous TypeToken subclass captures the generic type, which lets Gson build a list
        // of strings rather than an untyped list.
        val listType = object : TypeToken<ArrayList<String?>?>() {}.type
        return DSMUtils.gson.fromJson<ArrayList<String>>(value, listType)
    }

    @TypeConverter
    fun fromArrayList(list: ArrayList<String?>?): String? {
        // An empty list is stored as null, so it reads back as null rather than an empty list. A
        // list of "a" and "b" is stored as the JSON array ["a","b"].
        if (list == null || list.isEmpty()) return null
        return DSMUtils.gson.toJson(list)
    }

    @TypeConverter
    fun fromEnvelopeStatus(status: EnvelopeStatus): Int {
        // Because the ordinal is stored, reordering or inserting constants changes the meaning of
        // rows already saved.
        return status.ordinal
    }

    @TypeConverter
    fun toEnvelopeStatus(value: Int): EnvelopeStatus {
        // The stored integer is used as an index into values, so it must fall inside that range.
        return EnvelopeStatus.values[value]
    }

    @TypeConverter
    fun fromDownloadStatus(downloadStatus: DownloadStatus?): Int? {
        return downloadStatus?.ordinal
    }

    @TypeConverter
    fun toDownloadStatus(integer: Int?): DownloadStatus? {
        // A null column maps to a null status without indexing.
        return integer?.let { DownloadStatus.values[it] }
    }

    @TypeConverter
    fun fromSyncStatus(syncStatus: SyncStatus?): Int? {
        return syncStatus?.ordinal
    }

    @TypeConverter
    fun toSyncStatus(integer: Int?): SyncStatus? {
        return integer?.let { SyncStatus.values[it] }
    }

    @TypeConverter
    fun fromRecipientStatus(status: RecipientStatus?): Int? {
        return status?.ordinal
    }

    @TypeConverter
    fun toRecipientStatus(integer: Int?): RecipientStatus? {
        return integer?.let { RecipientStatus.values[it] }
    }

    @TypeConverter
    fun fromDSRecipientType(type: DSRecipientType): Int {
        return type.ordinal
    }

    @TypeConverter
    fun toDSRecipientType(value: Int): DSRecipientType {
        return DSRecipientType.values[value]
    }

    @TypeConverter
    fun fromIpsType(ipsType: IpsType?): Int? {
        return ipsType?.ordinal
    }

    @TypeConverter
    fun toIpsType(integer: Int?): IpsType? {
        return integer?.let { IpsType.values[it] }
    }

    @TypeConverter
    fun fromDSTabType(tabType: DSTabType?): Int? {
        return tabType?.ordinal
    }

    @TypeConverter
    fun toDSTabType(integer: Int?): DSTabType? {
        return integer?.let { DSTabType.values[it] }
    }

    @TypeConverter
    fun fromStampType(stampType: DSStampType?): Int? {
        return stampType?.ordinal
    }

    @TypeConverter
    fun toStampType(integer: Int?): DSStampType? {
        return integer?.let { DSStampType.values[it] }
    }

    @TypeConverter
    fun fromCustomFieldType(value: CustomFieldType?): Int? {
        return value?.ordinal
    }

    @TypeConverter
    fun toCustomFieldType(value: Int?): CustomFieldType? {
        return value?.let { CustomFieldType.values[it] }
    }

    @TypeConverter
    fun toMap(value: String?): Map<String?, String?>? {
        if (value == null) return null
        val mapType = object : TypeToken<Map<String?, String?>?>() {}.type
        return DSMUtils.gson.fromJson<Map<String?, String?>>(value, mapType)
    }

    @TypeConverter
    fun fromMap(map: Map<String?, String?>?): String? {
        // As with lists, an empty map is stored as null and reads back as null.
        if (map == null || map.isEmpty()) return null
        return DSMUtils.gson.toJson(map)
    }
}

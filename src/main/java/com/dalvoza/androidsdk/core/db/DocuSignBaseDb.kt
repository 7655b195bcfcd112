package com.dalvoza.androidsdk.core.db

import androidx.room.RoomDatabase
import com.dalvoza.androidsdk.core.telemetry.db.dao.TelemetryEventDao

/**
 * The database of the core: the SDK's database extends it, so that telemetry shares it.
 */
abstract class DocuSignBaseDb : RoomDatabase() {

    abstract fun telemetryEventDao(): TelemetryEventDao
}

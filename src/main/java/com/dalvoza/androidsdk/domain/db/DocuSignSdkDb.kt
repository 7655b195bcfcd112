/*
 * Defines the SDK's Room database of 14 entities at schema version 33, with a single process-wide
 * instance, the migration chain that upgrades older files, and a routine that wipes stored
 * documents and table rows. getInstance creates the instance lazily under a lock through
 * buildDatabase, which registers every Migration held in the companion, and then caches it in
 * INSTANCE. clearAllData uses the two document DAOs to find file URIs and delete those files
 * before it empties every table. Room generates the DAO accessors at the bottom.
 */
package com.dalvoza.androidsdk.domain.db

import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.room.Database
import androidx.room.Room
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

import com.dalvoza.androidsdk.core.db.DocuSignBaseDb
import com.dalvoza.androidsdk.core.telemetry.db.models.DbTelemetryEvent
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.db.dao.ConsumerDisclosureDao
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeCustomFieldsDao
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeDao
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeDocumentDao
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeRecipientDao
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeTabDao
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeTabListItemDao
import com.dalvoza.androidsdk.domain.db.dao.TemplateCustomFieldsDao
import com.dalvoza.androidsdk.domain.db.dao.TemplateDao
import com.dalvoza.androidsdk.domain.db.dao.TemplateDocumentDao
import com.dalvoza.androidsdk.domain.db.dao.TemplateRecipientDao
import com.dalvoza.androidsdk.domain.db.dao.TemplateTabDao
import com.dalvoza.androidsdk.domain.db.dao.TemplateTabListItemDao
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_17_18
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_18_19
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_19_20
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_20_21
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_21_22
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_22_23
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_23_24
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_24_25
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_25_26
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_26_27
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_27_28
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_28_29
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_29_30
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_30_31
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_31_32
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_32_33
import com.dalvoza.androidsdk.domain.db.models.DbConsumerDisclosure
import com.dalvoza.androidsdk.domain.db.models.DbEnvelope
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeCustomFields
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeDocument
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeRecipient
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeTab
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeTabListItem
import com.dalvoza.androidsdk.domain.db.models.DbTemplate
import com.dalvoza.androidsdk.domain.db.models.DbTemplateCustomFields
import com.dalvoza.androidsdk.domain.db.models.DbTemplateDocument
import com.dalvoza.androidsdk.domain.db.models.DbTemplateRecipient
import com.dalvoza.androidsdk.domain.db.models.DbTemplateTab
import com.dalvoza.androidsdk.domain.db.models.DbTemplateTabListItem
import com.dalvoza.androidsdk.exceptions.DSException

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlin.jvm.JvmStatic

/**
 * The version here must equal the highest end version among the registered migrations. A bump to
 * 34 needs a new Migration(33, 34) in the set below, or Room will find no upgrade path for
 * existing installs.
 */
@Database(
  entities = [
    DbEnvelope::class,
    DbTemplate::class,
    DbEnvelopeRecipient::class,
    DbTemplateRecipient::class,
    DbEnvelopeDocument::class,
    DbTemplateDocument::class,
    DbEnvelopeTab::class,
    DbTemplateTab::class,
    DbTemplateCustomFields::class,
    DbEnvelopeCustomFields::class,
    DbTemplateTabListItem::class,
    DbEnvelopeTabListItem::class,
    DbConsumerDisclosure::class,
    DbTelemetryEvent::class
  ],
  version = 33
)
/**
 * These converters apply to every entity and DAO of this database.
 */
@TypeConverters(Converters::class)
abstract class DocuSignSdkDb: DocuSignBaseDb() {
  companion object {
    const val TAG = "DocuSignSdkDb"
    @SuppressLint("StaticFieldLeak")
    @Volatile
    private var INSTANCE: DocuSignSdkDb? = null
    /**
     * This private lock serialises creation so that concurrent first callers cannot build two
     * databases.
     */
    private val sLock = Any()

    /**
     * Fails fast with DSException when no application context exists. Otherwise the first caller
     * builds the database and every later call returns the cached one. The context passed on later
     * calls is then ignored. The inner synchronized(this) locks the companion object while sLock
     * is already held.
     */
    @Throws(DSException::class)
    fun getInstance(context: Context): DocuSignSdkDb {
      context.applicationContext
        ?: throw DSException(message = "Application context is null; can't create the DB")

      return synchronized(sLock) {
        INSTANCE
          ?: synchronized(this) {
            INSTANCE
              ?: buildDatabase(context).also {
                INSTANCE = it
              }
          }
      }
    }

    /**
     * Lets tests inject a fake database, or pass null so the next getInstance builds a fresh one.
     */
    @VisibleForTesting
    @JvmStatic
    fun setInstance(docuSignSdkDb: DocuSignSdkDb?) {
      INSTANCE = docuSignSdkDb
    }

    /**
     * Creates the database file "docusignsdk.db" from the application context. Room does not open
     * the file at build(), so any pending migrations run on the first real access, not here.
     */
    private fun buildDatabase(context: Context): DocuSignSdkDb {
      val applicationContext = context.applicationContext

      val databaseBuilder = Room.databaseBuilder(
        applicationContext,
        DocuSignSdkDb::class.java,
        "docusignsdk.db"
      )

      // Spread into addMigrations' vararg. Order in the set does not matter because Room picks
      // each step by its start and end versions.
      val migrationArray = migrations.toTypedArray()

      return databaseBuilder.addMigrations(*migrationArray).build()
    }

    /**
     * @see Migration
     */
    private val MIGRATION_32_33: Migration = object : Migration(32, 33) {
      // Each migration object only forwards to a helper that holds the SQL for that single version
      // step. A new schema version should follow the same pattern and be added to the migrations
      // set, or Room will never run it.
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_32_33.migrate_32_33(database)
      }
    }
    private val MIGRATION_31_32: Migration = object : Migration(31, 32) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_31_32.migrate_31_32(database)
      }
    }
    private val MIGRATION_30_31: Migration = object : Migration(30, 31) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_30_31.migrate_30_31(database)
      }
    }
    private val MIGRATION_29_30: Migration = object : Migration(29, 30) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_29_30.migrate_29_30(database)
      }
    }
    private val MIGRATION_28_29: Migration = object : Migration(28, 29) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_28_29.migrate_28_29(database)
      }
    }
    private val MIGRATION_27_28: Migration = object : Migration(27, 28) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_27_28.migrate_27_28(database)
      }
    }
    private val MIGRATION_26_27: Migration = object : Migration(26, 27) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_26_27.migrate_26_27(database)
      }
    }
    private val MIGRATION_25_26: Migration = object : Migration(25, 26) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_25_26.migrate_25_26(database)
      }
    }
    private val MIGRATION_24_25: Migration = object : Migration(24, 25) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_24_25.migrate_24_25(database)
      }
    }
    private val MIGRATION_23_24: Migration = object : Migration(23, 24) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_23_24.migrate_23_24(database)
      }
    }
    private val MIGRATION_22_23: Migration = object : Migration(22, 23) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_22_23.migrate_22_23(database)
      }
    }
    private val MIGRATION_21_22: Migration = object : Migration(21, 22) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_21_22.migrate_21_22(database)
      }
    }
    private val MIGRATION_20_21: Migration = object : Migration(20, 21) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_20_21.migrate_20_21(database)
      }
    }
    private val MIGRATION_19_20: Migration = object : Migration(19, 20) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_19_20.migrate_19_20(database)
      }
    }
    private val MIGRATION_18_19: Migration = object : Migration(18, 19) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_18_19.migrate_18_19(database)
      }
    }
    private val MIGRATION_17_18: Migration = object : Migration(17, 18) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper_17_18.migrate_17_18(database)
      }
    }
    /**
     * A version-13 file goes straight to 17 in one step, because no migration starts at 14, 15 or
     * 16.
     */
    private val MIGRATION_13_17: Migration = object : Migration(13, 17) {
      override fun migrate(database: SupportSQLiteDatabase) {
        MigrationHelper.migrate_13_17(database)
      }
    }
    /**
     * Makes no schema change and only lets a version-1 file join the chain. Traced, a version-1
     * file runs 1→13, then 13→17, then 17→18 and each single step up to 32→33, which is 18
     * migrations in all.
     */
    private val MIGRATION_1_13: Migration = object : Migration(1, 13) {
      override fun migrate(database: SupportSQLiteDatabase) {
        // Nothing to migrate
      }
    }

    /**
     * @see Migration
     */
    private val migrations: Set<Migration> = setOf(
      MIGRATION_1_13,
      MIGRATION_13_17,
      MIGRATION_17_18,
      MIGRATION_18_19,
      MIGRATION_19_20,
      MIGRATION_20_21,
      MIGRATION_21_22,
      MIGRATION_22_23,
      MIGRATION_23_24,
      MIGRATION_24_25,
      MIGRATION_25_26,
      MIGRATION_26_27,
      MIGRATION_27_28,
      MIGRATION_28_29,
      MIGRATION_29_30,
      MIGRATION_30_31,
      MIGRATION_31_32,
      MIGRATION_32_33
    )
  }
  /**
   * Fire-and-forget: the method returns at once and the caller cannot wait for or cancel the work.
   * Lint's CheckResult is suppressed because the observer returned by subscribeWith is discarded.
   * Files are deleted before the rows so that their URIs can still be read from the tables.
   */
  @SuppressLint("CheckResult")
  fun clearAllData() {
    // Step one reads every stored template document URI and deletes each file.
    templateDocumentDao()
      .getTemplateDocumentFileURIs()
      .flatMap { templateDocumentURIList ->
        templateDocumentURIList.forEach { templateDocumentURI ->
          DSMUtils.deleteDocumentFileByUri(templateDocumentURI)
          // Logs one debug line for every file deleted.
          DSMLog.d(TAG, "Template document $templateDocumentURI deleted")
        }
        // Envelope URIs are fetched only after all template files are gone, so the two deletions
        // never overlap.
        return@flatMap envelopeDocumentDao().getEnvelopeDocumentFileURIs()
      }
      .flatMap { envelopeDocumentURIList ->
        envelopeDocumentURIList.forEach { envelopeDocumentURI ->
          DSMUtils.deleteDocumentFileByUri(envelopeDocumentURI)
          // Logs one debug line for every envelope file deleted.
          DSMLog.d(TAG, "Envelope document $envelopeDocumentURI deleted")
        }
        // clearAllTables is wrapped in fromCallable so that it runs on the io scheduler. Room
        // rejects that call on the main thread.
        return@flatMap Single.fromCallable { clearAllTables() }
      }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeWith(
        object : SingleObserver<Unit> {
          // The Disposable is not kept, so nothing can stop the chain once it starts.
          override fun onSubscribe(d: Disposable) = Unit
          // Runs on the main thread because of observeOn, after files and rows are both gone.
          override fun onSuccess(t: Unit) = DSMLog.d(TAG, "Database tables cleared.")
          // An error at any step ends the chain and skips the later steps. For example, if reading
          // template URIs fails, no envelope file is deleted and no table is cleared. The error is
          // only logged, not passed on.
          override fun onError(e: Throwable) = DSMLog.e(TAG, "Error deleting files and database tables", e)
        }
      )
  }

  /**
   * Room implements these accessors, and each returns a DAO bound to this database instance.
   */
  abstract fun consumerDisclosureDao(): ConsumerDisclosureDao
  abstract fun templateTabListItemDao(): TemplateTabListItemDao
  abstract fun envelopeTabListItemDao(): EnvelopeTabListItemDao
  abstract fun envelopeCustomFieldsDao(): EnvelopeCustomFieldsDao
  abstract fun templateCustomFieldsDao(): TemplateCustomFieldsDao
  abstract fun templateTabDao(): TemplateTabDao
  abstract fun envelopeRecipientDao(): EnvelopeRecipientDao
  abstract fun templateRecipientDao(): TemplateRecipientDao
  /**
   * clearAllData also uses this DAO for the envelope file URIs.
   */
  abstract fun envelopeDocumentDao(): EnvelopeDocumentDao
  /**
   * clearAllData also uses this DAO for the template file URIs.
   */
  abstract fun templateDocumentDao(): TemplateDocumentDao
  abstract fun envelopeTabDao(): EnvelopeTabDao
  abstract fun envelopeDao(): EnvelopeDao
  abstract fun templateDao(): TemplateDao
}

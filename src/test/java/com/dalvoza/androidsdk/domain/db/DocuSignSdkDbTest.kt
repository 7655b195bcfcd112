/*
 * Tests the Room database: opening it through `DSMDomain.init`, reading an envelope and all its
 * child rows back through each DAO, cascading and per-parent deletes, `clearAllData` removing
 * document files, and migrations from versions 31 and 26. Every DAO call runs through `io`, which
 * runs the block on an RxJava io thread and blocks until its result arrives. This is needed
 * because Room refuses main-thread access and the test's own thread is the main one. `tearDown`
 * closes the shared instance and clears both singletons, so the next test opens its own instance.
 */
package com.dalvoza.androidsdk.domain.db

import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.db.migration.MigrationHelper_26_27
import com.dalvoza.androidsdk.domain.db.models.DbEnvelope
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeCustomFields
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeDocument
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeRecipient
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeTab
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeTabListItem
import com.dalvoza.androidsdk.domain.db.models.DbTemplateTab
import com.dalvoza.androidsdk.domain.util.CustomFieldType
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.util.EnvelopeStatus
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DocuSignSdkDbTest {

    /**
     * The Robolectric application, used both to open the database and to find its file.
     */
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        DocuSignSdkDb.getInstance(context).close()
        DocuSignSdkDb.setInstance(null)
        // DSMDomain.init keeps its first instance, whose DB is the one just closed
        DSMDomain::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /** Room asserts that it is not used on the main thread, which is the test's thread. */
    private fun <T : Any> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

    /**
     * A minimal parent row; the child rows below point to it by `envelopeId`.
     */
    private fun envelope(id: String) = DbEnvelope(envelopeId = id, status = EnvelopeStatus.SENT, hasServerAssignedId = true)

    /**
     * Fixed values in every column apart from the ids and type, so a row read back can be compared
     * whole with `equals`; it includes the newer `maxLength`, `conditionalParentLabel` and
     * `concealValueOnDocument` columns.
     */
    private fun envelopeTab(envelopeId: String, recipientId: String, tabIdUuid: String, type: DSTabType) =
        DbEnvelopeTab(0, "1", recipientId, envelopeId, 10, 20, 1.5f, 2.5f, type, tabIdUuid, "label", 1, "name",
            false, null, "v", null, null, null, maxLength = 5, conditionalParentLabel = "parent", concealValueOnDocument = true)

    /**
     * Mostly null columns; only the ids, page, position and TEXT type are set.
     */
    private fun templateTab(templateId: String, recipientId: String, tabIdUuid: String) =
        DbTemplateTab(0, "1", recipientId, templateId, 1, 2, null, null, DSTabType.TEXT, tabIdUuid, null, 1, null,
            null, null, null, null, null, null, maxLength = null)

    @Test
    fun initOpensTheDbAndAnEnvelopeRoundTripsUntilItsDeleteCascades() {
        // `init` must expose the same singleton that `getInstance` returns.
        val db = DSMDomain.init(context).docusignDb!!
        assertTrue(db === DocuSignSdkDb.getInstance(context))
        io {
            // The envelope goes in first because each child row refers to it.
            db.envelopeDao().insertEnvelope(envelope("e1"))
            // 1.25 is exactly representable in binary floating point, so it is later compared with
            // a delta of 0.
            db.envelopeRecipientDao().insertRecipient(DbEnvelopeRecipient(envelopeId = "e1", recipientId = "r1",
                routingOrder = 1, type = DSRecipientType.SIGNER, emailBody = null, emailSubject = "s",
                emailSupportedLanguage = null, gpsLatitude = 1.25))
            // A LIST tab, so that the two list items below have a tab to belong to.
            db.envelopeTabDao().insertTab(envelopeTab("e1", "r1", "t1", DSTabType.LIST))
            db.envelopeTabListItemDao().insertTabListItem(DbEnvelopeTabListItem(0, "e1", "t1", "One", "1", false))
            db.envelopeTabListItemDao().insertTabListItem(DbEnvelopeTabListItem(0, "e1", "t1", "Two", "2", true))
            db.envelopeDocumentDao().insertDocument(DbEnvelopeDocument(0, "e1", "1", null, "application/pdf",
                "doc.pdf", 1, 3, null, 1234L, "/files/doc.pdf"))
            // A LIST field with its items stored as a list, and a TEXT field with `show` null and
            // `required` false, to check that nullable booleans and the list survive storage.
            db.envelopeCustomFieldsDao().insertCustomFields(DbEnvelopeCustomFields(0, "e1", CustomFieldType.LIST,
                7L, "colour", true, null, "red", null, arrayListOf("red", "blue")))
            db.envelopeCustomFieldsDao().insertCustomFields(DbEnvelopeCustomFields(0, "e1", CustomFieldType.TEXT,
                8L, "note", null, false, "hi", "text", null))
        }
        val recipient = io { db.envelopeRecipientDao().getEnvelopeRecipients("e1").blockingGet() }.single()
        assertEquals(DSRecipientType.SIGNER, recipient.type)
        assertEquals(1.25, recipient.gpsLatitude!!, 0.0)
        val tab = io { db.envelopeTabDao().getRecipientTabs("r1", "e1").blockingGet() }.single()
        // The row comes back with a generated id; resetting it to 0 lets `equals` compare every
        // other column with what was inserted.
        assertEquals(envelopeTab("e1", "r1", "t1", DSTabType.LIST), tab.copy(id = 0))
        val items = io { db.envelopeTabListItemDao().getTabListItems("e1", "t1").blockingGet() }
        assertEquals(listOf("One" to false, "Two" to true), items.map { it.text to it.selected })
        val document = io { db.envelopeDocumentDao().getEnvelopeDocuments("e1").blockingGet() }.single()
        // The read row's own id is used for the same reason, since it is generated on insert.
        assertEquals(DbEnvelopeDocument(document.id, "e1", "1", null, "application/pdf", "doc.pdf", 1, 3, null,
            1234L, "/files/doc.pdf"), document)
        // The file-URI query covers all envelopes; only one document exists here.
        assertEquals(listOf("/files/doc.pdf"), io { db.envelopeDocumentDao().getEnvelopeDocumentFileURIs().blockingGet() })
        // Sorted by `fieldId` (7 then 8) because the query's order is not relied on.
        val fields = io { db.envelopeCustomFieldsDao().getEnvelopeCustomFields("e1").blockingGet() }.sortedBy { it.fieldId }
        assertEquals(listOf(CustomFieldType.LIST, CustomFieldType.TEXT), fields.map { it.type })
        assertEquals(arrayListOf("red", "blue"), fields[0].listItems)
        assertEquals(listOf(true to null, null to false), fields.map { it.show to it.required })

        // deleting the envelope (sync, discard) takes all its rows along
        io { db.envelopeDao().deleteEnvelope("e1") }
        // Every child table is empty after the envelope delete, including the list items, which
        // are looked up by envelope and tab.
        assertTrue(io { db.envelopeRecipientDao().getEnvelopeRecipients("e1").blockingGet() }.isEmpty())
        assertTrue(io { db.envelopeTabDao().getAllTabs("e1").blockingGet() }.isEmpty())
        assertTrue(io { db.envelopeTabListItemDao().getTabListItems("e1", "t1").blockingGet() }.isEmpty())
        assertTrue(io { db.envelopeDocumentDao().getEnvelopeDocuments("e1").blockingGet() }.isEmpty())
        assertTrue(io { db.envelopeCustomFieldsDao().getEnvelopeCustomFields("e1").blockingGet() }.isEmpty())
    }

    @Test
    fun perParentDeletesOnlyTouchTheirOwnRows() {
        // Opened directly, without `DSMDomain`.
        val db = DocuSignSdkDb.getInstance(context)
        io {
            // The parent template row is written with raw SQL, since the template tabs need it.
            db.openHelper.writableDatabase.execSQL("INSERT INTO template (templateId) VALUES ('tp')")
            db.templateTabDao().insertTab(templateTab("tp", "r1", "a"))
            db.templateTabDao().insertTab(templateTab("tp", "r2", "b"))
            // Removes only recipient r1's tabs of template tp, so r2's tab "b" must remain.
            db.templateTabDao().deleteTemplateRecipientTabs("r1", "tp")
            db.envelopeDao().insertEnvelope(envelope("e1"))
            db.envelopeTabListItemDao().insertTabListItem(DbEnvelopeTabListItem(0, "e1", "t1", "One", "1", false))
            db.envelopeTabListItemDao().insertTabListItem(DbEnvelopeTabListItem(0, "e1", "t2", "One", "1", false))
            // Removes only tab t1's items; t2's one item stays.
            db.envelopeTabListItemDao().deleteTabListItems("e1", "t1")
        }
        assertEquals(listOf("b"), io { db.templateTabDao().getAllTabs("tp").blockingGet() }.map { it.tabIdUuid })
        assertTrue(io { db.envelopeTabListItemDao().getTabListItems("e1", "t1").blockingGet() }.isEmpty())
        assertEquals(1, io { db.envelopeTabListItemDao().getTabListItems("e1", "t2").blockingGet() }.size)
    }

    @Test
    fun clearAllDataDeletesTheDocumentFilesAndEveryRow() {
        val db = DocuSignSdkDb.getInstance(context)
        // A real file whose path the document row stores, so its deletion can be observed.
        val file = File(context.filesDir, "doc.pdf").apply { writeText("%PDF") }
        io {
            db.envelopeDao().insertEnvelope(envelope("e1"))
            db.envelopeDocumentDao().insertDocument(DbEnvelopeDocument(0, "e1", "1", null, null, "doc.pdf", null,
                null, null, 4L, file.path))
        }
        // Called from the test thread; the rows are not gone when it returns, hence the polling
        // below.
        db.clearAllData()
        // Polls at most 100 times, 20 ms apart (about 2 s of sleeping), idling the main looper
        // each time so that work posted to it can run.
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (io { db.envelopeDocumentDao().getEnvelopeDocumentFileURIs().blockingGet() }.isEmpty()) break
            Thread.sleep(20)
        }
        // The stored file is deleted along with the rows.
        assertFalse(file.exists())
        assertTrue(io { db.envelopeDocumentDao().getEnvelopeDocumentFileURIs().blockingGet() }.isEmpty())
    }

    @Test
    fun aVersion31DbMigratesTo33AndKeepsItsRows() {
        val db = DocuSignSdkDb.getInstance(context)
        io {
            db.envelopeDao().insertEnvelope(envelope("e1"))
            db.envelopeTabDao().insertTab(envelopeTab("e1", "r1", "t1", DSTabType.TEXT))
        }
        // Closed and dropped, so that the next `getInstance` reopens the file and runs the
        // migrations.
        db.close()
        DocuSignSdkDb.setInstance(null)
        // back to version 31: no conditional-parent and conceal columns, no consumerDisclosure table
        SQLiteDatabase.openDatabase(context.getDatabasePath("docusignsdk.db").path, null, SQLiteDatabase.OPEN_READWRITE).use {
            for (table in listOf("envelopeTab", "templateTab")) {
                for (column in listOf("conditionalParentLabel", "conditionalParentValue", "concealValueOnDocument")) {
                    it.execSQL("ALTER TABLE `$table` DROP COLUMN `$column`")
                }
            }
            it.execSQL("DROP TABLE consumerDisclosure")
            // Setting the user version to 31 makes Room migrate from 31 on the next open.
            it.version = 31
        }
        // Reopening runs the migrations up to 33.
        val migrated = DocuSignSdkDb.getInstance(context)
        // Room validates every table against the version 33 schema on the way
        val tab = io { migrated.envelopeTabDao().getRecipientTabs("r1", "e1").blockingGet() }.single()
        assertEquals("t1", tab.tabIdUuid)
        // The added column is empty for rows that existed before the migration.
        assertEquals(null, tab.conditionalParentLabel)
        assertEquals(EnvelopeStatus.SENT, io { migrated.envelopeDao().getEnvelopeById("e1").blockingGet() }.status)
        // The consumer disclosure table exists again after migrating, and it has no rows.
        assertTrue(io { migrated.consumerDisclosureDao().getConsumerDisclosure().blockingGet() }.isEmpty())
    }

    @Test
    fun aVersion26TabWithoutPositionOrSizeKeepsThemEmptyWhenMigrated() {
        // An in-memory database (null name) at version 26 whose callbacks do nothing, so only the
        // tables created below exist.
        val db = FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration.builder(context).name(null)
                .callback(object : SupportSQLiteOpenHelper.Callback(26) {
                    override fun onCreate(db: SupportSQLiteDatabase) {}
                    override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
                }).build()
        ).writableDatabase
        val tables = listOf("envelopeTab", "templateTab")
        // Both tab tables get the same version 26 layout and row.
        for (table in tables) {
            // the version 26 columns, with documentId and recipientId still numbers
            db.execSQL("CREATE TABLE $table (id INTEGER PRIMARY KEY, documentId INTEGER, recipientId INTEGER, envelopeId TEXT, " +
                "templateId TEXT, xPosition INTEGER, yPosition INTEGER, height REAL, width REAL, type INTEGER, tabIdUuid TEXT, " +
                "tabLabel TEXT, pageNumber INTEGER, name TEXT, optional INTEGER, groupName TEXT, value TEXT, locked INTEGER, " +
                "validationPattern TEXT, validationMessage TEXT, DSStampType INTEGER, maxLength INTEGER, scaleValue REAL, " +
                "paymentsAvailable INTEGER, disableAutoSize INTEGER, font TEXT, fontColor TEXT, fontSize TEXT)")
            // Only the ids, type and tab id are set; the position, size, page and other number
            // columns stay null.
            db.execSQL("INSERT INTO $table (id, documentId, recipientId, envelopeId, templateId, type, tabIdUuid) " +
                "VALUES (1, 1, 2, 'e1', 'e1', 0, 't1')")
        }
        // Runs the 26 to 27 step directly on this database, without Room.
        MigrationHelper_26_27.migrate_26_27(db)
        for (table in tables) {
            db.query("SELECT recipientId, xPosition, height, pageNumber, maxLength, scaleValue FROM $table").use {
                assertTrue(it.moveToFirst())
                // Recipient id 2 is kept through the migration.
                assertEquals("2", it.getString(0))
                // Columns 1 to 5 (`xPosition`, `height`, `pageNumber`, `maxLength`, `scaleValue`)
                // stay null instead of being filled with defaults.
                assertEquals(listOf(true, true, true, true, true), (1..5).map { column -> it.isNull(column) })
            }
        }
        db.close()
    }
}

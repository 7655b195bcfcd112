/*
 * Defines the SQLite schema for fourteen tables and wires it into Room: envelopes and templates,
 * their recipients, documents, tabs, custom fields and tab list items, plus consumer disclosures
 * and telemetry events. createOpenHelper builds a RoomOpenHelper whose delegate creates, drops,
 * opens and validates that schema, then hands it to the configured SQLite open helper factory.
 * onOpen turns on foreign key enforcement, and the ON DELETE CASCADE clauses in the table
 * definitions only work with it on. Each DAO getter builds one implementation bound to this
 * database the first time it is called and caches it in a volatile field. clearAllTables empties
 * every table in one transaction, then checkpoints and vacuums the file.
 */
package com.dalvoza.androidsdk.domain.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.dalvoza.androidsdk.core.telemetry.db.dao.TelemetryEventDao;
import com.dalvoza.androidsdk.core.telemetry.db.dao.TelemetryEventDao_Impl;
import com.dalvoza.androidsdk.domain.db.dao.ConsumerDisclosureDao;
import com.dalvoza.androidsdk.domain.db.dao.ConsumerDisclosureDao_Impl;
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeCustomFieldsDao;
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeCustomFieldsDao_Impl;
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeDao;
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeDao_Impl;
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeDocumentDao;
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeDocumentDao_Impl;
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeRecipientDao;
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeRecipientDao_Impl;
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeTabDao;
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeTabDao_Impl;
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeTabListItemDao;
import com.dalvoza.androidsdk.domain.db.dao.EnvelopeTabListItemDao_Impl;
import com.dalvoza.androidsdk.domain.db.dao.TemplateCustomFieldsDao;
import com.dalvoza.androidsdk.domain.db.dao.TemplateCustomFieldsDao_Impl;
import com.dalvoza.androidsdk.domain.db.dao.TemplateDao;
import com.dalvoza.androidsdk.domain.db.dao.TemplateDao_Impl;
import com.dalvoza.androidsdk.domain.db.dao.TemplateDocumentDao;
import com.dalvoza.androidsdk.domain.db.dao.TemplateDocumentDao_Impl;
import com.dalvoza.androidsdk.domain.db.dao.TemplateRecipientDao;
import com.dalvoza.androidsdk.domain.db.dao.TemplateRecipientDao_Impl;
import com.dalvoza.androidsdk.domain.db.dao.TemplateTabDao;
import com.dalvoza.androidsdk.domain.db.dao.TemplateTabDao_Impl;
import com.dalvoza.androidsdk.domain.db.dao.TemplateTabListItemDao;
import com.dalvoza.androidsdk.domain.db.dao.TemplateTabListItemDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of the abstract database type. It supplies the open helper, the invalidation
 * tracker, bulk clearing, type-converter and auto-migration metadata, and one accessor for each of
 * the fourteen DAO interfaces. The DAO accessors share one lazy-initialisation pattern: each keeps
 * its own volatile field and locks on this object.
 */
@SuppressWarnings("unchecked")
public final class DocuSignSdkDb_Impl extends DocuSignSdkDb {
  /**
   * Every DAO field starts null and is written at most once, inside the getter's synchronized
   * block. volatile makes that write visible to threads that read the field on the lock-free fast
   * path, so no thread sees a partly constructed implementation. Without volatile, the
   * double-checked getter could return an object whose constructor effects are not yet visible.
   */
  private volatile TelemetryEventDao _telemetryEventDao;

  /**
   * Cached result of envelopeDao(). It stays null until the first call and is then shared by every
   * caller for the life of this database object.
   */
  private volatile EnvelopeDao _envelopeDao;

  /**
   * Cached result of envelopeRecipientDao(). It is written once under the lock on this object and
   * read without locking afterwards.
   */
  private volatile EnvelopeRecipientDao _envelopeRecipientDao;

  /**
   * Cached result of envelopeDocumentDao(). Its lifecycle is the same as the other DAO fields:
   * null, then one instance forever.
   */
  private volatile EnvelopeDocumentDao _envelopeDocumentDao;

  /**
   * Cached result of envelopeTabDao(). It is only assigned inside that getter's synchronized
   * block.
   */
  private volatile EnvelopeTabDao _envelopeTabDao;

  /**
   * Cached result of envelopeCustomFieldsDao(). Once set it is never cleared, not even by
   * clearAllTables, which only deletes rows.
   */
  private volatile EnvelopeCustomFieldsDao _envelopeCustomFieldsDao;

  /**
   * Cached result of envelopeTabListItemDao(). It holds at most one EnvelopeTabListItemDao_Impl.
   */
  private volatile EnvelopeTabListItemDao _envelopeTabListItemDao;

  /**
   * Cached result of templateDao(). It is null until the first request and non-null from then on.
   */
  private volatile TemplateDao _templateDao;

  /**
   * Cached result of templateRecipientDao(). It is written once under the monitor of this object.
   */
  private volatile TemplateRecipientDao _templateRecipientDao;

  /**
   * Cached result of templateDocumentDao(). The lock-free read in the getter relies on volatile
   * for visibility.
   */
  private volatile TemplateDocumentDao _templateDocumentDao;

  /**
   * Cached result of templateTabDao(). It holds the single TemplateTabDao_Impl bound to this
   * database.
   */
  private volatile TemplateTabDao _templateTabDao;

  /**
   * Cached result of templateCustomFieldsDao(). It follows the same once-only assignment rule as
   * its siblings.
   */
  private volatile TemplateCustomFieldsDao _templateCustomFieldsDao;

  /**
   * Cached result of templateTabListItemDao(). It stays null until that getter first runs.
   */
  private volatile TemplateTabListItemDao _templateTabListItemDao;

  /**
   * Cached result of consumerDisclosureDao(). It is the last of the fourteen DAO caches, each
   * filled lazily by its own getter.
   */
  private volatile ConsumerDisclosureDao _consumerDisclosureDao;

  /**
   * Builds the open helper Room uses for every connection. The RoomOpenHelper callback decides,
   * from the file's state, whether to create, migrate or just validate the schema. It delegates
   * the concrete SQL to the anonymous Delegate below. The callback is then packed into a
   * SupportSQLiteOpenHelper configuration with the context and file name from the Room
   * configuration, and the configured factory produces the helper that is returned.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The integer given to the Delegate is the schema version it describes. The two hash strings
    // passed after the delegate are the identity hash and the legacy hash that RoomOpenHelper
    // checks against the row stored in room_master_table when an existing file is opened. The
    // identity hash must equal the one inserted by createAllTables, otherwise the stored schema is
    // treated as different from this one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(33) {
      // Runs only when the database file has no schema yet. Every statement uses IF NOT EXISTS, so
      // re-running it over tables that already exist leaves them untouched. SQLite accepts a
      // REFERENCES clause that names a table not yet created, but here envelope and template are
      // created first anyway, so each child table's parent already exists when the child is
      // defined.
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The envelope table is keyed by the text envelopeId, not a numeric rowid alias, so
        // callers must supply a non-null, distinct id for every row. status and
        // hasServerAssignedId are the only other NOT NULL columns. Every other column accepts
        // null, which the validation step mirrors with notNull false.
        db.execSQL("CREATE TABLE IF NOT EXISTS `envelope` (`envelopeId` TEXT NOT NULL, `allowMarkup` INTEGER, `allowReassign` INTEGER, `allowViewHistory` INTEGER, `attachmentsUri` TEXT, `autoNavigation` INTEGER, `certificateUri` TEXT, `completedDateTime` INTEGER, `createdDateTime` INTEGER, `customFieldsUri` TEXT, `declinedDateTime` INTEGER, `deletedDateTime` INTEGER, `deliveredDateTime` INTEGER, `documentsCombinedUri` TEXT, `documentsUri` TEXT, `downloadStatus` INTEGER, `emailBlurb` TEXT, `emailSubject` TEXT, `enableWetSign` INTEGER, `enforceSignerVisibility` INTEGER, `envelopeIdStamping` INTEGER, `envelopeUri` TEXT, `initialSentDateTime` INTEGER, `is21CFRPart11` INTEGER, `isSignatureProviderEnvelope` INTEGER, `lastModifiedDateTime` TEXT, `notificationUri` TEXT, `ownerName` TEXT, `purgeState` TEXT, `recipientsUri` TEXT, `senderEmail` TEXT, `senderName` TEXT, `senderUserId` TEXT, `sentDateTime` INTEGER, `signerCanSignOnMobile` INTEGER, `status` INTEGER NOT NULL, `statusChangedDateTime` INTEGER, `syncRetryCount` INTEGER, `syncStatus` INTEGER, `templatesUri` TEXT, `voidedDateTime` INTEGER, `voidedReason` TEXT, `hasServerAssignedId` INTEGER NOT NULL, `transactionId` TEXT, `envelopeName` TEXT, `brandId` TEXT, PRIMARY KEY(`envelopeId`))");
        // onValidateSchema expects an index with exactly this name, uniqueness and column list.
        // Renaming or dropping it here without matching the expected TableInfo there makes
        // validation fail on the next open after a migration.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_envelope_envelopeId` ON `envelope` (`envelopeId`)");
        // Templates use an autoincrementing integer id as the primary key and carry the text
        // templateId as a separate NOT NULL column. Child tables point at templateId, not at id,
        // so templateId is the key that links a template to its recipients, documents, tabs and
        // custom fields.
        db.execSQL("CREATE TABLE IF NOT EXISTS `template` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` TEXT NOT NULL, `allowMarkup` INTEGER, `allowReassign` INTEGER, `autoNavigation` INTEGER, `createdDateTime` INTEGER, `description` TEXT, `documentsCombinedUri` TEXT, `documentsUri` TEXT, `downloadStatus` INTEGER, `emailBlurb` TEXT, `emailSubject` TEXT, `enableWetSign` INTEGER, `enforceSignerVisibility` INTEGER, `envelopeIdStamping` INTEGER, `folderId` TEXT, `folderName` TEXT, `folderUri` TEXT, `is21CFRPart11` INTEGER, `lastModifiedDateTime` INTEGER, `lastModifiedByEmail` TEXT, `lastModifiedUri` TEXT, `lastModifiedUserId` TEXT, `lastModifiedUserName` TEXT, `name` TEXT, `ownerEmail` TEXT, `ownerUserId` TEXT, `ownerUserName` TEXT, `pageCount` INTEGER, `parentFolderUri` TEXT, `password` TEXT, `signingLocation` TEXT, `shared` INTEGER, `uri` TEXT, `brandId` TEXT)");
        // SQLite only accepts a foreign key parent column that is a primary key or has a unique
        // index. The template child tables reference templateId, so this unique index is what
        // makes those references resolvable. Without it, writes to those child tables fail with a
        // foreign key mismatch once enforcement is on.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_template_templateId` ON `template` (`templateId`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `envelopeRecipient` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `envelopeId` TEXT NOT NULL, `recipientId` TEXT NOT NULL, `clientUserId` TEXT, `creationReason` TEXT, `declinedDateTime` INTEGER, `declinedReason` TEXT, `deliveredDateTime` INTEGER, `hostEmail` TEXT, `email` TEXT, `hostName` TEXT, `name` TEXT, `userId` TEXT, `recipientIdGuid` TEXT, `routingOrder` INTEGER NOT NULL, `sentDateTime` INTEGER, `signedDateTime` INTEGER, `status` INTEGER, `autoNavigation` INTEGER, `type` INTEGER NOT NULL, `ipsType` INTEGER, `signingGroupId` TEXT, `signingGroupName` TEXT, `signatureImage` BLOB, `initialImage` BLOB, `canSignOffline` INTEGER, `deliveryMethod` TEXT, `accountESignId` TEXT, `offlineSigningHash` TEXT, `signWithPhotoImage` BLOB, `signedOffline` INTEGER, `mustAgreeToSign` INTEGER, `requireIdLookup` INTEGER, `note` TEXT, `totalTabCount` INTEGER, `recipientCount` INTEGER, `gpsLatitude` REAL, `gpsLongitude` REAL, `deviceModel` TEXT, `deviceName` TEXT, `roleName` TEXT, `recipientSignatureProvider` TEXT, `emailBody` TEXT, `emailSubject` TEXT, `emailSupportedLanguage` TEXT, `eSignAgreement` TEXT, `signInEachLocation` INTEGER, `notaryHostName` TEXT, `notaryHostEmail` TEXT, `notaryHostRecipientId` INTEGER, `notaryHostRecipientIdGuid` TEXT, `notaryHostUserId` TEXT, `notaryHostRoleName` TEXT, `notaryHostStatus` INTEGER, FOREIGN KEY(`envelopeId`) REFERENCES `envelope`(`envelopeId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // A recipientId may repeat across envelopes but only once within one envelope. For
        // example, recipient "1" can exist in envelopes A and B, while a second row for ("A", "1")
        // violates this unique index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_envelopeRecipient_envelopeId_recipientId` ON `envelopeRecipient` (`envelopeId`, `recipientId`)");
        // A plain index on the foreign key column. Lookups of all recipients for an envelope, and
        // the cascade search SQLite runs when an envelope is deleted, can use this index instead
        // of scanning the whole table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_envelopeRecipient_envelopeId` ON `envelopeRecipient` (`envelopeId`)");
        // Mirrors envelopeRecipient for templates, keyed to template.templateId with the same
        // cascade on delete. routingOrder is nullable here, while it is NOT NULL in
        // envelopeRecipient, and only type and the two ids are required. Template-only flags such
        // as defaultRecipient, templateLocked and the agent edit permissions exist only in this
        // table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `templateRecipient` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` TEXT NOT NULL, `recipientId` TEXT NOT NULL, `clientUserId` TEXT, `hostEmail` TEXT, `email` TEXT, `hostName` TEXT, `name` TEXT, `userId` TEXT, `recipientIdGuid` TEXT, `roleName` TEXT, `routingOrder` INTEGER, `status` INTEGER, `autoNavigation` INTEGER, `type` INTEGER NOT NULL, `ipsType` INTEGER, `signingGroupId` TEXT, `signingGroupName` TEXT, `deliveryMethod` TEXT, `accountESignId` TEXT, `requireIdLookup` INTEGER, `note` TEXT, `totalTabCount` INTEGER, `recipientCount` INTEGER, `defaultRecipient` INTEGER, `templateLocked` INTEGER, `templateRequired` INTEGER, `agentCanEditEmail` INTEGER, `agentCanEditName` INTEGER, `emailBody` TEXT, `emailSubject` TEXT, `emailSupportedLanguage` TEXT, `signInEachLocation` INTEGER, FOREIGN KEY(`templateId`) REFERENCES `template`(`templateId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The same per-parent uniqueness rule as envelope recipients: one row per (templateId,
        // recipientId) pair.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_templateRecipient_templateId_recipientId` ON `templateRecipient` (`templateId`, `recipientId`)");
        // Supports fetching a template's recipients and lets the cascade from template find child
        // rows through an index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_templateRecipient_templateId` ON `templateRecipient` (`templateId`)");
        // Document rows require name, size and uri besides the two ids. The column `order` is
        // backquoted because ORDER is an SQL keyword, and any hand-written query on it needs the
        // same quoting. Deleting the parent envelope cascades to its documents.
        db.execSQL("CREATE TABLE IF NOT EXISTS `envelopeDocument` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `envelopeId` TEXT NOT NULL, `documentId` TEXT NOT NULL, `authoritativeCopy` TEXT, `docMimeType` TEXT, `name` TEXT NOT NULL, `order` INTEGER, `pages` INTEGER, `signerMustAcknowledge` TEXT, `size` INTEGER NOT NULL, `uri` TEXT NOT NULL, FOREIGN KEY(`envelopeId`) REFERENCES `envelope`(`envelopeId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Each documentId appears at most once per envelope. The same documentId may be reused in
        // different envelopes.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_envelopeDocument_envelopeId_documentId` ON `envelopeDocument` (`envelopeId`, `documentId`)");
        // A non-unique index on the integer primary key. onValidateSchema lists it too, so it must
        // exist under this name for validation to pass.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_envelopeDocument_id` ON `envelopeDocument` (`id`)");
        // Index on the foreign key column, used by per-envelope document queries and by cascading
        // deletes from envelope.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_envelopeDocument_envelopeId` ON `envelopeDocument` (`envelopeId`)");
        // Same layout as envelopeDocument, but owned by a template through templateId, with a
        // cascade on template deletion.
        db.execSQL("CREATE TABLE IF NOT EXISTS `templateDocument` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` TEXT NOT NULL, `documentId` TEXT NOT NULL, `authoritativeCopy` TEXT, `docMimeType` TEXT, `name` TEXT NOT NULL, `order` INTEGER, `pages` INTEGER, `signerMustAcknowledge` TEXT, `size` INTEGER NOT NULL, `uri` TEXT NOT NULL, FOREIGN KEY(`templateId`) REFERENCES `template`(`templateId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Enforces one row per (templateId, documentId).
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_templateDocument_templateId_documentId` ON `templateDocument` (`templateId`, `documentId`)");
        // Mirrors the id index on envelopeDocument. The validation step expects it by this name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_templateDocument_id` ON `templateDocument` (`id`)");
        // Index on the template foreign key for lookups and cascades.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_templateDocument_templateId` ON `templateDocument` (`templateId`)");
        // The only foreign key on a tab is envelopeId. documentId and recipientId are plain text
        // columns with no REFERENCES clause, so the database does not check that the document or
        // recipient exists. Deleting a single recipient or document row does not remove its tabs,
        // and only deleting the envelope cascades to them. type and tabIdUuid are required, and
        // position, size, anchor, grouping and conditional fields are all optional.
        db.execSQL("CREATE TABLE IF NOT EXISTS `envelopeTab` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `documentId` TEXT NOT NULL, `recipientId` TEXT NOT NULL, `envelopeId` TEXT NOT NULL, `xPosition` INTEGER, `yPosition` INTEGER, `height` REAL, `width` REAL, `type` INTEGER NOT NULL, `tabIdUuid` TEXT NOT NULL, `tabLabel` TEXT, `pageNumber` INTEGER, `name` TEXT, `optional` INTEGER, `groupName` TEXT, `value` TEXT, `locked` INTEGER, `validationPattern` TEXT, `validationMessage` TEXT, `DSStampType` INTEGER, `maxLength` INTEGER, `scaleValue` REAL, `paymentsAvailable` INTEGER, `disableAutoSize` INTEGER, `font` TEXT, `fontColor` TEXT, `fontSize` TEXT, `anchorString` TEXT, `anchorUnits` TEXT, `anchorXOffset` INTEGER, `anchorYOffset` INTEGER, `anchorIgnoreIfNotPresent` INTEGER, `anchorCaseSensitive` INTEGER, `groupLabel` TEXT, `minimumRequired` INTEGER, `maximumAllowed` INTEGER, `groupRule` TEXT, `tabGroupLabel` TEXT, `tooltip` TEXT, `conditionalParentLabel` TEXT, `conditionalParentValue` TEXT, `concealValueOnDocument` INTEGER, FOREIGN KEY(`envelopeId`) REFERENCES `envelope`(`envelopeId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // A tab is identified within an envelope by recipient and tabIdUuid together. The same
        // tabIdUuid may therefore appear once for each recipient of the envelope, but not twice
        // for the same recipient.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_envelopeTab_envelopeId_recipientId_tabIdUuid` ON `envelopeTab` (`envelopeId`, `recipientId`, `tabIdUuid`)");
        // Index for querying tabs by document. It is not backed by a foreign key.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_envelopeTab_documentId` ON `envelopeTab` (`documentId`)");
        // Index for querying tabs by recipient. Like documentId, recipientId is not constrained to
        // an existing recipient row.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_envelopeTab_recipientId` ON `envelopeTab` (`recipientId`)");
        // Index on the only foreign key column, used by per-envelope reads and cascading deletes.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_envelopeTab_envelopeId` ON `envelopeTab` (`envelopeId`)");
        // Template tabs share nearly all envelope tab columns but have no paymentsAvailable
        // column, and list value after validationMessage. Column position does not matter to
        // validation, which keys expected columns by name. As with envelope tabs, only templateId
        // is a foreign key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `templateTab` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `documentId` TEXT NOT NULL, `recipientId` TEXT NOT NULL, `templateId` TEXT NOT NULL, `xPosition` INTEGER, `yPosition` INTEGER, `height` REAL, `width` REAL, `type` INTEGER NOT NULL, `tabIdUuid` TEXT NOT NULL, `tabLabel` TEXT, `pageNumber` INTEGER, `name` TEXT, `optional` INTEGER, `groupName` TEXT, `locked` INTEGER, `validationPattern` TEXT, `validationMessage` TEXT, `value` TEXT, `DSStampType` INTEGER, `maxLength` INTEGER, `scaleValue` REAL, `disableAutoSize` INTEGER, `font` TEXT, `fontColor` TEXT, `fontSize` TEXT, `anchorString` TEXT, `anchorUnits` TEXT, `anchorXOffset` INTEGER, `anchorYOffset` INTEGER, `anchorIgnoreIfNotPresent` INTEGER, `anchorCaseSensitive` INTEGER, `groupLabel` TEXT, `minimumRequired` INTEGER, `maximumAllowed` INTEGER, `groupRule` TEXT, `tabGroupLabel` TEXT, `tooltip` TEXT, `conditionalParentLabel` TEXT, `conditionalParentValue` TEXT, `concealValueOnDocument` INTEGER, FOREIGN KEY(`templateId`) REFERENCES `template`(`templateId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Uniqueness of a template tab is the (templateId, recipientId, tabIdUuid) triple,
        // matching the envelope tab rule.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_templateTab_templateId_recipientId_tabIdUuid` ON `templateTab` (`templateId`, `recipientId`, `tabIdUuid`)");
        // Index for tab lookups by document within templates.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_templateTab_documentId` ON `templateTab` (`documentId`)");
        // Index for tab lookups by recipient within templates.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_templateTab_recipientId` ON `templateTab` (`recipientId`)");
        // Index on the template foreign key, used when listing or cascading a template's tabs.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_templateTab_templateId` ON `templateTab` (`templateId`)");
        // Custom fields identify themselves by an integer fieldId. name and value are NOT NULL, so
        // an empty value must be stored as a non-null string rather than null. listItems is a
        // single TEXT column, so a field's list options are stored in one value rather than as
        // separate rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `templateCustomFields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` TEXT NOT NULL, `type` INTEGER NOT NULL, `fieldId` INTEGER NOT NULL, `name` TEXT NOT NULL, `show` INTEGER, `required` INTEGER, `value` TEXT NOT NULL, `configurationType` TEXT, `listItems` TEXT, FOREIGN KEY(`templateId`) REFERENCES `template`(`templateId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Each fieldId appears at most once per template.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_templateCustomFields_templateId_fieldId` ON `templateCustomFields` (`templateId`, `fieldId`)");
        // Index on the template foreign key for custom field reads and cascades.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_templateCustomFields_templateId` ON `templateCustomFields` (`templateId`)");
        // Envelope counterpart of templateCustomFields with identical columns, cascading from
        // envelope instead of template.
        db.execSQL("CREATE TABLE IF NOT EXISTS `envelopeCustomFields` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `envelopeId` TEXT NOT NULL, `type` INTEGER NOT NULL, `fieldId` INTEGER NOT NULL, `name` TEXT NOT NULL, `show` INTEGER, `required` INTEGER, `value` TEXT NOT NULL, `configurationType` TEXT, `listItems` TEXT, FOREIGN KEY(`envelopeId`) REFERENCES `envelope`(`envelopeId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Each fieldId appears at most once per envelope.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_envelopeCustomFields_envelopeId_fieldId` ON `envelopeCustomFields` (`envelopeId`, `fieldId`)");
        // Index on the envelope foreign key for custom field reads and cascades.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_envelopeCustomFields_envelopeId` ON `envelopeCustomFields` (`envelopeId`)");
        // Unlike every other template child table, this one declares no FOREIGN KEY. Deleting a
        // template row therefore leaves its list items in place, and a list item can name a
        // templateId that has no template row. text, value and selected are all required.
        db.execSQL("CREATE TABLE IF NOT EXISTS `templateTabListItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `templateId` TEXT NOT NULL, `tabIdUuid` TEXT NOT NULL, `text` TEXT NOT NULL, `value` TEXT NOT NULL, `selected` INTEGER NOT NULL)");
        // Within one tab of one template, each item text may occur once. For example, ("T1",
        // "tab-a", "Yes") and ("T1", "tab-b", "Yes") can both exist, but a second ("T1", "tab-a",
        // "Yes") violates this index.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_templateTabListItem_templateId_tabIdUuid_text` ON `templateTabListItem` (`templateId`, `tabIdUuid`, `text`)");
        // Index for fetching all list items of a template. Without a foreign key it serves lookups
        // only, not cascades.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_templateTabListItem_templateId` ON `templateTabListItem` (`templateId`)");
        // Index for fetching a tab's list items by tabIdUuid alone, across templates.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_templateTabListItem_tabIdUuid` ON `templateTabListItem` (`tabIdUuid`)");
        // Envelope list items do reference envelope and cascade on delete, so removing an envelope
        // removes its list items too.
        db.execSQL("CREATE TABLE IF NOT EXISTS `envelopeTabListItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `envelopeId` TEXT NOT NULL, `tabIdUuid` TEXT NOT NULL, `text` TEXT NOT NULL, `value` TEXT NOT NULL, `selected` INTEGER NOT NULL, FOREIGN KEY(`envelopeId`) REFERENCES `envelope`(`envelopeId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Each item text occurs at most once per (envelopeId, tabIdUuid).
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_envelopeTabListItem_envelopeId_tabIdUuid_text` ON `envelopeTabListItem` (`envelopeId`, `tabIdUuid`, `text`)");
        // Index on the envelope foreign key for reads and cascades.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_envelopeTabListItem_envelopeId` ON `envelopeTabListItem` (`envelopeId`)");
        // Index for looking up list items by tab id alone.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_envelopeTabListItem_tabIdUuid` ON `envelopeTabListItem` (`tabIdUuid`)");
        // Disclosure rows have only an autoincrement id as a key, with no unique index and no
        // foreign key. The schema itself allows several rows with the same accountEsignId or
        // languageCode, and every column except id may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `consumerDisclosure` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `accountEsignId` TEXT, `companyName` TEXT, `companyPhone` TEXT, `withdrawEmail` TEXT, `withdrawalByEmail` INTEGER, `withdrawByPhone` INTEGER, `withdrawByMail` INTEGER, `withdrawAddressLine1` TEXT, `withdrawAddressLine2` TEXT, `withdrawCity` TEXT, `withdrawState` TEXT, `withdrawPostalCode` TEXT, `withdrawConsequences` TEXT, `withdrawOther` TEXT, `withdrawPhone` TEXT, `changeEmail` TEXT, `changeEmailOther` TEXT, `copyCostPerPage` TEXT, `copyRequestEmail` TEXT, `copyFeeCollectionMethod` TEXT, `custom` INTEGER, `pdfId` TEXT, `enableEsign` INTEGER, `languageCode` TEXT, `esignAgreement` TEXT, `esignText` TEXT, `allowCDWithdraw` INTEGER, `useConsumerDisclosureWithinAccount` INTEGER)");
        // Telemetry events are keyed by the text telemetry_eventId, and timeStamp is the only
        // other required column. The table has no relation to the envelope or template tables, so
        // clearing or cascading those never touches telemetry rows.
        db.execSQL("CREATE TABLE IF NOT EXISTS `telemetryEvent` (`telemetry_eventId` TEXT NOT NULL, `environment` TEXT, `site` TEXT, `application` TEXT, `eventCategory` TEXT, `eventName` TEXT, `eventType` TEXT, `data` TEXT, `appVersion` TEXT, `timeStamp` INTEGER NOT NULL, `traceToken` TEXT, `telemetry_is_app_event` INTEGER, PRIMARY KEY(`telemetry_eventId`))");
        // Unique index on the telemetry key, which onValidateSchema also expects under this exact
        // name.
        db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_telemetryEvent_telemetry_eventId` ON `telemetryEvent` (`telemetry_eventId`)");
        // Room's bookkeeping table, created alongside the entity tables so the identity hash can
        // be read back when the file is next opened.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps exactly one row: INSERT OR REPLACE overwrites that row instead of
        // adding another. The stored hash must equal the identity hash passed to RoomOpenHelper;
        // otherwise the next open treats the schema as unknown.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9ea9e638313de9f9dce3cabf1cca3d14')");
      }

      // Removes all fourteen entity tables and then tells registered callbacks that a destructive
      // migration happened. Room runs this when it falls back to rebuilding the database and calls
      // createAllTables afterwards. IF EXISTS lets it run against a file that lacks some of these
      // tables. room_master_table is not dropped here.
      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `envelope`");
        db.execSQL("DROP TABLE IF EXISTS `template`");
        db.execSQL("DROP TABLE IF EXISTS `envelopeRecipient`");
        db.execSQL("DROP TABLE IF EXISTS `templateRecipient`");
        db.execSQL("DROP TABLE IF EXISTS `envelopeDocument`");
        db.execSQL("DROP TABLE IF EXISTS `templateDocument`");
        db.execSQL("DROP TABLE IF EXISTS `envelopeTab`");
        db.execSQL("DROP TABLE IF EXISTS `templateTab`");
        db.execSQL("DROP TABLE IF EXISTS `templateCustomFields`");
        db.execSQL("DROP TABLE IF EXISTS `envelopeCustomFields`");
        db.execSQL("DROP TABLE IF EXISTS `templateTabListItem`");
        db.execSQL("DROP TABLE IF EXISTS `envelopeTabListItem`");
        db.execSQL("DROP TABLE IF EXISTS `consumerDisclosure`");
        db.execSQL("DROP TABLE IF EXISTS `telemetryEvent`");
        // mCallbacks holds the RoomDatabase callbacks registered on the builder and is null when
        // none were added. The size is read once before the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a newly created file. No schema work happens here; it only
      // forwards the event to registered callbacks.
      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      // Runs before migrations. It removes Room's FTS content-sync triggers so migrations can
      // alter tables freely. This schema declares no FTS tables, as the empty shadow-table map in
      // createInvalidationTracker shows.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing to restore after migrations. This schema has no FTS tables whose sync triggers
      // would need recreating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      // Checks a migrated file against the schema this class expects. For each table in turn it
      // builds the expected TableInfo from column, foreign key and index descriptions, reads the
      // actual TableInfo from the live database, and returns an invalid result with both
      // descriptions at the first difference. RoomOpenHelper turns an invalid result into an
      // exception, so the open fails instead of running with a mismatched schema. Tables are
      // checked in a fixed order, so only the first mismatching table is reported.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // The capacity hint equals the envelope column count, 46. Adding a column means adding an
        // entry here and the matching column in the CREATE TABLE statement.
        final HashMap<String, TableInfo.Column> _columnsEnvelope = new HashMap<String, TableInfo.Column>(46);
        // The Column arguments are name, declared type, notNull, primary key position and default
        // value. Here notNull is true and position 1, matching `envelopeId` TEXT NOT NULL as the
        // first and only primary key column. Position 0, used for every other column, means the
        // column is not part of the primary key.
        _columnsEnvelope.put("envelopeId", new TableInfo.Column("envelopeId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("allowMarkup", new TableInfo.Column("allowMarkup", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("allowReassign", new TableInfo.Column("allowReassign", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("allowViewHistory", new TableInfo.Column("allowViewHistory", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("attachmentsUri", new TableInfo.Column("attachmentsUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("autoNavigation", new TableInfo.Column("autoNavigation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("certificateUri", new TableInfo.Column("certificateUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("completedDateTime", new TableInfo.Column("completedDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("createdDateTime", new TableInfo.Column("createdDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("customFieldsUri", new TableInfo.Column("customFieldsUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("declinedDateTime", new TableInfo.Column("declinedDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("deletedDateTime", new TableInfo.Column("deletedDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("deliveredDateTime", new TableInfo.Column("deliveredDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("documentsCombinedUri", new TableInfo.Column("documentsCombinedUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("documentsUri", new TableInfo.Column("documentsUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("emailBlurb", new TableInfo.Column("emailBlurb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("emailSubject", new TableInfo.Column("emailSubject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("enableWetSign", new TableInfo.Column("enableWetSign", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("enforceSignerVisibility", new TableInfo.Column("enforceSignerVisibility", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("envelopeIdStamping", new TableInfo.Column("envelopeIdStamping", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("envelopeUri", new TableInfo.Column("envelopeUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("initialSentDateTime", new TableInfo.Column("initialSentDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("is21CFRPart11", new TableInfo.Column("is21CFRPart11", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("isSignatureProviderEnvelope", new TableInfo.Column("isSignatureProviderEnvelope", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The expected type must match the DDL word for word. envelope declares
        // lastModifiedDateTime as TEXT, while template declares the same column name as INTEGER,
        // so copying entries between the two checks would break validation.
        _columnsEnvelope.put("lastModifiedDateTime", new TableInfo.Column("lastModifiedDateTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("notificationUri", new TableInfo.Column("notificationUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("ownerName", new TableInfo.Column("ownerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("purgeState", new TableInfo.Column("purgeState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("recipientsUri", new TableInfo.Column("recipientsUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("senderEmail", new TableInfo.Column("senderEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("senderName", new TableInfo.Column("senderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("senderUserId", new TableInfo.Column("senderUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("sentDateTime", new TableInfo.Column("sentDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("signerCanSignOnMobile", new TableInfo.Column("signerCanSignOnMobile", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // status is one of the two NOT NULL columns besides the key, so notNull is true here to
        // match the CREATE TABLE.
        _columnsEnvelope.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("statusChangedDateTime", new TableInfo.Column("statusChangedDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("syncRetryCount", new TableInfo.Column("syncRetryCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("syncStatus", new TableInfo.Column("syncStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("templatesUri", new TableInfo.Column("templatesUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("voidedDateTime", new TableInfo.Column("voidedDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("voidedReason", new TableInfo.Column("voidedReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // hasServerAssignedId is NOT NULL in the DDL, so notNull is true.
        _columnsEnvelope.put("hasServerAssignedId", new TableInfo.Column("hasServerAssignedId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("transactionId", new TableInfo.Column("transactionId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("envelopeName", new TableInfo.Column("envelopeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelope.put("brandId", new TableInfo.Column("brandId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // envelope references no other table. An empty set here means the live table must also
        // have no foreign keys for validation to pass.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnvelope = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEnvelope = new HashSet<TableInfo.Index>(1);
        // The Index arguments are name, unique flag, columns and sort orders. Each column needs a
        // matching order entry, here one "ASC" for envelopeId.
        _indicesEnvelope.add(new TableInfo.Index("index_envelope_envelopeId", true, Arrays.asList("envelopeId"), Arrays.asList("ASC")));
        final TableInfo _infoEnvelope = new TableInfo("envelope", _columnsEnvelope, _foreignKeysEnvelope, _indicesEnvelope);
        final TableInfo _existingEnvelope = TableInfo.read(db, "envelope");
        if (!_infoEnvelope.equals(_existingEnvelope)) {
          // The message names the table, then the model class in parentheses, then the expected
          // and the found descriptions on separate lines. Room reports this when migration left
          // the schema wrong.
          return new RoomOpenHelper.ValidationResult(false, "envelope(com.dalvoza.androidsdk.domain.db.models.DbEnvelope).\n"
                  + " Expected:\n" + _infoEnvelope + "\n"
                  + " Found:\n" + _existingEnvelope);
        }
        // 35 template columns, matching the CREATE TABLE for template.
        final HashMap<String, TableInfo.Column> _columnsTemplate = new HashMap<String, TableInfo.Column>(35);
        // id is notNull with primary key position 1. AUTOINCREMENT itself is not part of this
        // column description.
        _columnsTemplate.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // templateId is required even though it is not the primary key. The child tables use it as
        // their parent column.
        _columnsTemplate.put("templateId", new TableInfo.Column("templateId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("allowMarkup", new TableInfo.Column("allowMarkup", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("allowReassign", new TableInfo.Column("allowReassign", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("autoNavigation", new TableInfo.Column("autoNavigation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("createdDateTime", new TableInfo.Column("createdDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("documentsCombinedUri", new TableInfo.Column("documentsCombinedUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("documentsUri", new TableInfo.Column("documentsUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("emailBlurb", new TableInfo.Column("emailBlurb", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("emailSubject", new TableInfo.Column("emailSubject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("enableWetSign", new TableInfo.Column("enableWetSign", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("enforceSignerVisibility", new TableInfo.Column("enforceSignerVisibility", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("envelopeIdStamping", new TableInfo.Column("envelopeIdStamping", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("folderId", new TableInfo.Column("folderId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("folderName", new TableInfo.Column("folderName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("folderUri", new TableInfo.Column("folderUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("is21CFRPart11", new TableInfo.Column("is21CFRPart11", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // In template, lastModifiedDateTime is INTEGER, unlike the TEXT column of the same name in
        // envelope.
        _columnsTemplate.put("lastModifiedDateTime", new TableInfo.Column("lastModifiedDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("lastModifiedByEmail", new TableInfo.Column("lastModifiedByEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("lastModifiedUri", new TableInfo.Column("lastModifiedUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("lastModifiedUserId", new TableInfo.Column("lastModifiedUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("lastModifiedUserName", new TableInfo.Column("lastModifiedUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("ownerEmail", new TableInfo.Column("ownerEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("ownerUserId", new TableInfo.Column("ownerUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("ownerUserName", new TableInfo.Column("ownerUserName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("pageCount", new TableInfo.Column("pageCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("parentFolderUri", new TableInfo.Column("parentFolderUri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("signingLocation", new TableInfo.Column("signingLocation", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("shared", new TableInfo.Column("shared", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("uri", new TableInfo.Column("uri", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplate.put("brandId", new TableInfo.Column("brandId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // template has no outgoing foreign keys; it is only a parent.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplate = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplate = new HashSet<TableInfo.Index>(1);
        // The unique index on templateId must be present, because the template child foreign keys
        // rely on it.
        _indicesTemplate.add(new TableInfo.Index("index_template_templateId", true, Arrays.asList("templateId"), Arrays.asList("ASC")));
        final TableInfo _infoTemplate = new TableInfo("template", _columnsTemplate, _foreignKeysTemplate, _indicesTemplate);
        final TableInfo _existingTemplate = TableInfo.read(db, "template");
        if (!_infoTemplate.equals(_existingTemplate)) {
          return new RoomOpenHelper.ValidationResult(false, "template(com.dalvoza.androidsdk.domain.db.models.DbTemplate).\n"
                  + " Expected:\n" + _infoTemplate + "\n"
                  + " Found:\n" + _existingTemplate);
        }
        // 54 recipient columns, the widest table in the schema.
        final HashMap<String, TableInfo.Column> _columnsEnvelopeRecipient = new HashMap<String, TableInfo.Column>(54);
        _columnsEnvelopeRecipient.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("envelopeId", new TableInfo.Column("envelopeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("recipientId", new TableInfo.Column("recipientId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("clientUserId", new TableInfo.Column("clientUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("creationReason", new TableInfo.Column("creationReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("declinedDateTime", new TableInfo.Column("declinedDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("declinedReason", new TableInfo.Column("declinedReason", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("deliveredDateTime", new TableInfo.Column("deliveredDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("hostEmail", new TableInfo.Column("hostEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("hostName", new TableInfo.Column("hostName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("recipientIdGuid", new TableInfo.Column("recipientIdGuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // routingOrder is NOT NULL for envelope recipients, while the same column is nullable in
        // templateRecipient.
        _columnsEnvelopeRecipient.put("routingOrder", new TableInfo.Column("routingOrder", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("sentDateTime", new TableInfo.Column("sentDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("signedDateTime", new TableInfo.Column("signedDateTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("autoNavigation", new TableInfo.Column("autoNavigation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("ipsType", new TableInfo.Column("ipsType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("signingGroupId", new TableInfo.Column("signingGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("signingGroupName", new TableInfo.Column("signingGroupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // BLOB columns hold raw image bytes. notNull false lets a recipient exist without any
        // image.
        _columnsEnvelopeRecipient.put("signatureImage", new TableInfo.Column("signatureImage", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("initialImage", new TableInfo.Column("initialImage", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("canSignOffline", new TableInfo.Column("canSignOffline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("deliveryMethod", new TableInfo.Column("deliveryMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("accountESignId", new TableInfo.Column("accountESignId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("offlineSigningHash", new TableInfo.Column("offlineSigningHash", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("signWithPhotoImage", new TableInfo.Column("signWithPhotoImage", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("signedOffline", new TableInfo.Column("signedOffline", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("mustAgreeToSign", new TableInfo.Column("mustAgreeToSign", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("requireIdLookup", new TableInfo.Column("requireIdLookup", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("totalTabCount", new TableInfo.Column("totalTabCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("recipientCount", new TableInfo.Column("recipientCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The GPS coordinates use REAL affinity and are both optional.
        _columnsEnvelopeRecipient.put("gpsLatitude", new TableInfo.Column("gpsLatitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("gpsLongitude", new TableInfo.Column("gpsLongitude", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("roleName", new TableInfo.Column("roleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("recipientSignatureProvider", new TableInfo.Column("recipientSignatureProvider", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("emailBody", new TableInfo.Column("emailBody", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("emailSubject", new TableInfo.Column("emailSubject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("emailSupportedLanguage", new TableInfo.Column("emailSupportedLanguage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("eSignAgreement", new TableInfo.Column("eSignAgreement", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("signInEachLocation", new TableInfo.Column("signInEachLocation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("notaryHostName", new TableInfo.Column("notaryHostName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("notaryHostEmail", new TableInfo.Column("notaryHostEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notaryHostRecipientId is INTEGER even though recipientId in the same table is TEXT.
        _columnsEnvelopeRecipient.put("notaryHostRecipientId", new TableInfo.Column("notaryHostRecipientId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("notaryHostRecipientIdGuid", new TableInfo.Column("notaryHostRecipientIdGuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("notaryHostUserId", new TableInfo.Column("notaryHostUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("notaryHostRoleName", new TableInfo.Column("notaryHostRoleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeRecipient.put("notaryHostStatus", new TableInfo.Column("notaryHostStatus", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Capacity 1 because the table has exactly one foreign key, to envelope.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnvelopeRecipient = new HashSet<TableInfo.ForeignKey>(1);
        // The ForeignKey arguments are referenced table, on-delete action, on-update action, local
        // columns and referenced columns. "CASCADE" then "NO ACTION" mirrors ON DELETE CASCADE and
        // ON UPDATE NO ACTION. Swapping the two strings would make validation fail.
        _foreignKeysEnvelopeRecipient.add(new TableInfo.ForeignKey("envelope", "CASCADE", "NO ACTION", Arrays.asList("envelopeId"), Arrays.asList("envelopeId")));
        final HashSet<TableInfo.Index> _indicesEnvelopeRecipient = new HashSet<TableInfo.Index>(2);
        // Two-column unique index. Column order matters, so (envelopeId, recipientId) and
        // (recipientId, envelopeId) count as different indices.
        _indicesEnvelopeRecipient.add(new TableInfo.Index("index_envelopeRecipient_envelopeId_recipientId", true, Arrays.asList("envelopeId", "recipientId"), Arrays.asList("ASC", "ASC")));
        // The non-unique single-column index, flagged false for uniqueness.
        _indicesEnvelopeRecipient.add(new TableInfo.Index("index_envelopeRecipient_envelopeId", false, Arrays.asList("envelopeId"), Arrays.asList("ASC")));
        final TableInfo _infoEnvelopeRecipient = new TableInfo("envelopeRecipient", _columnsEnvelopeRecipient, _foreignKeysEnvelopeRecipient, _indicesEnvelopeRecipient);
        final TableInfo _existingEnvelopeRecipient = TableInfo.read(db, "envelopeRecipient");
        if (!_infoEnvelopeRecipient.equals(_existingEnvelopeRecipient)) {
          return new RoomOpenHelper.ValidationResult(false, "envelopeRecipient(com.dalvoza.androidsdk.domain.db.models.DbEnvelopeRecipient).\n"
                  + " Expected:\n" + _infoEnvelopeRecipient + "\n"
                  + " Found:\n" + _existingEnvelopeRecipient);
        }
        // 33 template recipient columns.
        final HashMap<String, TableInfo.Column> _columnsTemplateRecipient = new HashMap<String, TableInfo.Column>(33);
        _columnsTemplateRecipient.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("templateId", new TableInfo.Column("templateId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("recipientId", new TableInfo.Column("recipientId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("clientUserId", new TableInfo.Column("clientUserId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("hostEmail", new TableInfo.Column("hostEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("hostName", new TableInfo.Column("hostName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("recipientIdGuid", new TableInfo.Column("recipientIdGuid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("roleName", new TableInfo.Column("roleName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // routingOrder is nullable here, matching the template recipient DDL.
        _columnsTemplateRecipient.put("routingOrder", new TableInfo.Column("routingOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("status", new TableInfo.Column("status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("autoNavigation", new TableInfo.Column("autoNavigation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // type is required in both recipient tables.
        _columnsTemplateRecipient.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("ipsType", new TableInfo.Column("ipsType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("signingGroupId", new TableInfo.Column("signingGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("signingGroupName", new TableInfo.Column("signingGroupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("deliveryMethod", new TableInfo.Column("deliveryMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("accountESignId", new TableInfo.Column("accountESignId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("requireIdLookup", new TableInfo.Column("requireIdLookup", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("totalTabCount", new TableInfo.Column("totalTabCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("recipientCount", new TableInfo.Column("recipientCount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("defaultRecipient", new TableInfo.Column("defaultRecipient", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("templateLocked", new TableInfo.Column("templateLocked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("templateRequired", new TableInfo.Column("templateRequired", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("agentCanEditEmail", new TableInfo.Column("agentCanEditEmail", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("agentCanEditName", new TableInfo.Column("agentCanEditName", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("emailBody", new TableInfo.Column("emailBody", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("emailSubject", new TableInfo.Column("emailSubject", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("emailSupportedLanguage", new TableInfo.Column("emailSupportedLanguage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateRecipient.put("signInEachLocation", new TableInfo.Column("signInEachLocation", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateRecipient = new HashSet<TableInfo.ForeignKey>(1);
        // Same cascade shape as the envelope recipient key, pointing at template.templateId.
        _foreignKeysTemplateRecipient.add(new TableInfo.ForeignKey("template", "CASCADE", "NO ACTION", Arrays.asList("templateId"), Arrays.asList("templateId")));
        final HashSet<TableInfo.Index> _indicesTemplateRecipient = new HashSet<TableInfo.Index>(2);
        // One recipient per template and recipientId, as declared in the DDL.
        _indicesTemplateRecipient.add(new TableInfo.Index("index_templateRecipient_templateId_recipientId", true, Arrays.asList("templateId", "recipientId"), Arrays.asList("ASC", "ASC")));
        _indicesTemplateRecipient.add(new TableInfo.Index("index_templateRecipient_templateId", false, Arrays.asList("templateId"), Arrays.asList("ASC")));
        final TableInfo _infoTemplateRecipient = new TableInfo("templateRecipient", _columnsTemplateRecipient, _foreignKeysTemplateRecipient, _indicesTemplateRecipient);
        final TableInfo _existingTemplateRecipient = TableInfo.read(db, "templateRecipient");
        if (!_infoTemplateRecipient.equals(_existingTemplateRecipient)) {
          return new RoomOpenHelper.ValidationResult(false, "templateRecipient(com.dalvoza.androidsdk.domain.db.models.DbTemplateRecipient).\n"
                  + " Expected:\n" + _infoTemplateRecipient + "\n"
                  + " Found:\n" + _existingTemplateRecipient);
        }
        // 11 document columns, identical in shape for envelopes and templates apart from the
        // parent id.
        final HashMap<String, TableInfo.Column> _columnsEnvelopeDocument = new HashMap<String, TableInfo.Column>(11);
        _columnsEnvelopeDocument.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeDocument.put("envelopeId", new TableInfo.Column("envelopeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeDocument.put("documentId", new TableInfo.Column("documentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeDocument.put("authoritativeCopy", new TableInfo.Column("authoritativeCopy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeDocument.put("docMimeType", new TableInfo.Column("docMimeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // name is required for documents, so an unnamed document cannot be stored.
        _columnsEnvelopeDocument.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The map key is the bare column name; the backquotes around `order` are only needed
        // inside SQL text.
        _columnsEnvelopeDocument.put("order", new TableInfo.Column("order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeDocument.put("pages", new TableInfo.Column("pages", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeDocument.put("signerMustAcknowledge", new TableInfo.Column("signerMustAcknowledge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // size is INTEGER NOT NULL, so a document row always records a size.
        _columnsEnvelopeDocument.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeDocument.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnvelopeDocument = new HashSet<TableInfo.ForeignKey>(1);
        // Document rows cascade from envelope in the same way as recipients.
        _foreignKeysEnvelopeDocument.add(new TableInfo.ForeignKey("envelope", "CASCADE", "NO ACTION", Arrays.asList("envelopeId"), Arrays.asList("envelopeId")));
        final HashSet<TableInfo.Index> _indicesEnvelopeDocument = new HashSet<TableInfo.Index>(3);
        _indicesEnvelopeDocument.add(new TableInfo.Index("index_envelopeDocument_envelopeId_documentId", true, Arrays.asList("envelopeId", "documentId"), Arrays.asList("ASC", "ASC")));
        // The expected index on the primary key column, marked non-unique.
        _indicesEnvelopeDocument.add(new TableInfo.Index("index_envelopeDocument_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesEnvelopeDocument.add(new TableInfo.Index("index_envelopeDocument_envelopeId", false, Arrays.asList("envelopeId"), Arrays.asList("ASC")));
        final TableInfo _infoEnvelopeDocument = new TableInfo("envelopeDocument", _columnsEnvelopeDocument, _foreignKeysEnvelopeDocument, _indicesEnvelopeDocument);
        final TableInfo _existingEnvelopeDocument = TableInfo.read(db, "envelopeDocument");
        if (!_infoEnvelopeDocument.equals(_existingEnvelopeDocument)) {
          return new RoomOpenHelper.ValidationResult(false, "envelopeDocument(com.dalvoza.androidsdk.domain.db.models.DbEnvelopeDocument).\n"
                  + " Expected:\n" + _infoEnvelopeDocument + "\n"
                  + " Found:\n" + _existingEnvelopeDocument);
        }
        // Template documents mirror envelope documents column for column.
        final HashMap<String, TableInfo.Column> _columnsTemplateDocument = new HashMap<String, TableInfo.Column>(11);
        _columnsTemplateDocument.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDocument.put("templateId", new TableInfo.Column("templateId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDocument.put("documentId", new TableInfo.Column("documentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDocument.put("authoritativeCopy", new TableInfo.Column("authoritativeCopy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDocument.put("docMimeType", new TableInfo.Column("docMimeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDocument.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDocument.put("order", new TableInfo.Column("order", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDocument.put("pages", new TableInfo.Column("pages", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDocument.put("signerMustAcknowledge", new TableInfo.Column("signerMustAcknowledge", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDocument.put("size", new TableInfo.Column("size", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateDocument.put("uri", new TableInfo.Column("uri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateDocument = new HashSet<TableInfo.ForeignKey>(1);
        // Cascade from template through templateId.
        _foreignKeysTemplateDocument.add(new TableInfo.ForeignKey("template", "CASCADE", "NO ACTION", Arrays.asList("templateId"), Arrays.asList("templateId")));
        final HashSet<TableInfo.Index> _indicesTemplateDocument = new HashSet<TableInfo.Index>(3);
        _indicesTemplateDocument.add(new TableInfo.Index("index_templateDocument_templateId_documentId", true, Arrays.asList("templateId", "documentId"), Arrays.asList("ASC", "ASC")));
        _indicesTemplateDocument.add(new TableInfo.Index("index_templateDocument_id", false, Arrays.asList("id"), Arrays.asList("ASC")));
        _indicesTemplateDocument.add(new TableInfo.Index("index_templateDocument_templateId", false, Arrays.asList("templateId"), Arrays.asList("ASC")));
        final TableInfo _infoTemplateDocument = new TableInfo("templateDocument", _columnsTemplateDocument, _foreignKeysTemplateDocument, _indicesTemplateDocument);
        final TableInfo _existingTemplateDocument = TableInfo.read(db, "templateDocument");
        if (!_infoTemplateDocument.equals(_existingTemplateDocument)) {
          return new RoomOpenHelper.ValidationResult(false, "templateDocument(com.dalvoza.androidsdk.domain.db.models.DbTemplateDocument).\n"
                  + " Expected:\n" + _infoTemplateDocument + "\n"
                  + " Found:\n" + _existingTemplateDocument);
        }
        // 42 envelope tab columns.
        final HashMap<String, TableInfo.Column> _columnsEnvelopeTab = new HashMap<String, TableInfo.Column>(42);
        _columnsEnvelopeTab.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("documentId", new TableInfo.Column("documentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("recipientId", new TableInfo.Column("recipientId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("envelopeId", new TableInfo.Column("envelopeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("xPosition", new TableInfo.Column("xPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("yPosition", new TableInfo.Column("yPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Tab height and width are REAL while the x and y positions are INTEGER.
        _columnsEnvelopeTab.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("tabIdUuid", new TableInfo.Column("tabIdUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("tabLabel", new TableInfo.Column("tabLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("pageNumber", new TableInfo.Column("pageNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("optional", new TableInfo.Column("optional", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("locked", new TableInfo.Column("locked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("validationPattern", new TableInfo.Column("validationPattern", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("validationMessage", new TableInfo.Column("validationMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The column name DSStampType is kept exactly as declared, including letter case, since it
        // must match the DDL.
        _columnsEnvelopeTab.put("DSStampType", new TableInfo.Column("DSStampType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("maxLength", new TableInfo.Column("maxLength", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("scaleValue", new TableInfo.Column("scaleValue", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // paymentsAvailable exists only on envelope tabs. The template tab expectation has no such
        // entry.
        _columnsEnvelopeTab.put("paymentsAvailable", new TableInfo.Column("paymentsAvailable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("disableAutoSize", new TableInfo.Column("disableAutoSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("font", new TableInfo.Column("font", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("fontColor", new TableInfo.Column("fontColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("fontSize", new TableInfo.Column("fontSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("anchorString", new TableInfo.Column("anchorString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("anchorUnits", new TableInfo.Column("anchorUnits", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("anchorXOffset", new TableInfo.Column("anchorXOffset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("anchorYOffset", new TableInfo.Column("anchorYOffset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("anchorIgnoreIfNotPresent", new TableInfo.Column("anchorIgnoreIfNotPresent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("anchorCaseSensitive", new TableInfo.Column("anchorCaseSensitive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("groupLabel", new TableInfo.Column("groupLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("minimumRequired", new TableInfo.Column("minimumRequired", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("maximumAllowed", new TableInfo.Column("maximumAllowed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("groupRule", new TableInfo.Column("groupRule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("tabGroupLabel", new TableInfo.Column("tabGroupLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("tooltip", new TableInfo.Column("tooltip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("conditionalParentLabel", new TableInfo.Column("conditionalParentLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("conditionalParentValue", new TableInfo.Column("conditionalParentValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTab.put("concealValueOnDocument", new TableInfo.Column("concealValueOnDocument", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The only foreign key on envelope tabs is envelopeId. document and recipient columns are
        // not validated as references.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnvelopeTab = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEnvelopeTab.add(new TableInfo.ForeignKey("envelope", "CASCADE", "NO ACTION", Arrays.asList("envelopeId"), Arrays.asList("envelopeId")));
        final HashSet<TableInfo.Index> _indicesEnvelopeTab = new HashSet<TableInfo.Index>(4);
        // Three-column unique index, checked with one "ASC" per column.
        _indicesEnvelopeTab.add(new TableInfo.Index("index_envelopeTab_envelopeId_recipientId_tabIdUuid", true, Arrays.asList("envelopeId", "recipientId", "tabIdUuid"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesEnvelopeTab.add(new TableInfo.Index("index_envelopeTab_documentId", false, Arrays.asList("documentId"), Arrays.asList("ASC")));
        _indicesEnvelopeTab.add(new TableInfo.Index("index_envelopeTab_recipientId", false, Arrays.asList("recipientId"), Arrays.asList("ASC")));
        _indicesEnvelopeTab.add(new TableInfo.Index("index_envelopeTab_envelopeId", false, Arrays.asList("envelopeId"), Arrays.asList("ASC")));
        final TableInfo _infoEnvelopeTab = new TableInfo("envelopeTab", _columnsEnvelopeTab, _foreignKeysEnvelopeTab, _indicesEnvelopeTab);
        final TableInfo _existingEnvelopeTab = TableInfo.read(db, "envelopeTab");
        if (!_infoEnvelopeTab.equals(_existingEnvelopeTab)) {
          return new RoomOpenHelper.ValidationResult(false, "envelopeTab(com.dalvoza.androidsdk.domain.db.models.DbEnvelopeTab).\n"
                  + " Expected:\n" + _infoEnvelopeTab + "\n"
                  + " Found:\n" + _existingEnvelopeTab);
        }
        // 41 template tab columns: the envelope tab set minus paymentsAvailable.
        final HashMap<String, TableInfo.Column> _columnsTemplateTab = new HashMap<String, TableInfo.Column>(41);
        _columnsTemplateTab.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("documentId", new TableInfo.Column("documentId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("recipientId", new TableInfo.Column("recipientId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("templateId", new TableInfo.Column("templateId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("xPosition", new TableInfo.Column("xPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("yPosition", new TableInfo.Column("yPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("height", new TableInfo.Column("height", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("width", new TableInfo.Column("width", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("tabIdUuid", new TableInfo.Column("tabIdUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("tabLabel", new TableInfo.Column("tabLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("pageNumber", new TableInfo.Column("pageNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("optional", new TableInfo.Column("optional", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("groupName", new TableInfo.Column("groupName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("locked", new TableInfo.Column("locked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("validationPattern", new TableInfo.Column("validationPattern", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("validationMessage", new TableInfo.Column("validationMessage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // value sits later in the template DDL than in the envelope DDL. Because the map is keyed
        // by name, insertion order here does not affect the comparison.
        _columnsTemplateTab.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("DSStampType", new TableInfo.Column("DSStampType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("maxLength", new TableInfo.Column("maxLength", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("scaleValue", new TableInfo.Column("scaleValue", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("disableAutoSize", new TableInfo.Column("disableAutoSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("font", new TableInfo.Column("font", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("fontColor", new TableInfo.Column("fontColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("fontSize", new TableInfo.Column("fontSize", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("anchorString", new TableInfo.Column("anchorString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("anchorUnits", new TableInfo.Column("anchorUnits", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("anchorXOffset", new TableInfo.Column("anchorXOffset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("anchorYOffset", new TableInfo.Column("anchorYOffset", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("anchorIgnoreIfNotPresent", new TableInfo.Column("anchorIgnoreIfNotPresent", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("anchorCaseSensitive", new TableInfo.Column("anchorCaseSensitive", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("groupLabel", new TableInfo.Column("groupLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("minimumRequired", new TableInfo.Column("minimumRequired", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("maximumAllowed", new TableInfo.Column("maximumAllowed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("groupRule", new TableInfo.Column("groupRule", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("tabGroupLabel", new TableInfo.Column("tabGroupLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("tooltip", new TableInfo.Column("tooltip", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("conditionalParentLabel", new TableInfo.Column("conditionalParentLabel", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("conditionalParentValue", new TableInfo.Column("conditionalParentValue", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTab.put("concealValueOnDocument", new TableInfo.Column("concealValueOnDocument", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateTab = new HashSet<TableInfo.ForeignKey>(1);
        // Template tabs cascade from template through templateId.
        _foreignKeysTemplateTab.add(new TableInfo.ForeignKey("template", "CASCADE", "NO ACTION", Arrays.asList("templateId"), Arrays.asList("templateId")));
        final HashSet<TableInfo.Index> _indicesTemplateTab = new HashSet<TableInfo.Index>(4);
        _indicesTemplateTab.add(new TableInfo.Index("index_templateTab_templateId_recipientId_tabIdUuid", true, Arrays.asList("templateId", "recipientId", "tabIdUuid"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesTemplateTab.add(new TableInfo.Index("index_templateTab_documentId", false, Arrays.asList("documentId"), Arrays.asList("ASC")));
        _indicesTemplateTab.add(new TableInfo.Index("index_templateTab_recipientId", false, Arrays.asList("recipientId"), Arrays.asList("ASC")));
        _indicesTemplateTab.add(new TableInfo.Index("index_templateTab_templateId", false, Arrays.asList("templateId"), Arrays.asList("ASC")));
        final TableInfo _infoTemplateTab = new TableInfo("templateTab", _columnsTemplateTab, _foreignKeysTemplateTab, _indicesTemplateTab);
        final TableInfo _existingTemplateTab = TableInfo.read(db, "templateTab");
        if (!_infoTemplateTab.equals(_existingTemplateTab)) {
          return new RoomOpenHelper.ValidationResult(false, "templateTab(com.dalvoza.androidsdk.domain.db.models.DbTemplateTab).\n"
                  + " Expected:\n" + _infoTemplateTab + "\n"
                  + " Found:\n" + _existingTemplateTab);
        }
        // 10 custom field columns, shared in shape by template and envelope custom fields.
        final HashMap<String, TableInfo.Column> _columnsTemplateCustomFields = new HashMap<String, TableInfo.Column>(10);
        _columnsTemplateCustomFields.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateCustomFields.put("templateId", new TableInfo.Column("templateId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateCustomFields.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // fieldId is a required INTEGER and, together with the parent id, forms the unique key.
        _columnsTemplateCustomFields.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateCustomFields.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateCustomFields.put("show", new TableInfo.Column("show", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateCustomFields.put("required", new TableInfo.Column("required", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // value is NOT NULL in both custom field tables.
        _columnsTemplateCustomFields.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateCustomFields.put("configurationType", new TableInfo.Column("configurationType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateCustomFields.put("listItems", new TableInfo.Column("listItems", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateCustomFields = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysTemplateCustomFields.add(new TableInfo.ForeignKey("template", "CASCADE", "NO ACTION", Arrays.asList("templateId"), Arrays.asList("templateId")));
        final HashSet<TableInfo.Index> _indicesTemplateCustomFields = new HashSet<TableInfo.Index>(2);
        // Unique (templateId, fieldId), followed by the plain templateId index.
        _indicesTemplateCustomFields.add(new TableInfo.Index("index_templateCustomFields_templateId_fieldId", true, Arrays.asList("templateId", "fieldId"), Arrays.asList("ASC", "ASC")));
        _indicesTemplateCustomFields.add(new TableInfo.Index("index_templateCustomFields_templateId", false, Arrays.asList("templateId"), Arrays.asList("ASC")));
        final TableInfo _infoTemplateCustomFields = new TableInfo("templateCustomFields", _columnsTemplateCustomFields, _foreignKeysTemplateCustomFields, _indicesTemplateCustomFields);
        final TableInfo _existingTemplateCustomFields = TableInfo.read(db, "templateCustomFields");
        if (!_infoTemplateCustomFields.equals(_existingTemplateCustomFields)) {
          return new RoomOpenHelper.ValidationResult(false, "templateCustomFields(com.dalvoza.androidsdk.domain.db.models.DbTemplateCustomFields).\n"
                  + " Expected:\n" + _infoTemplateCustomFields + "\n"
                  + " Found:\n" + _existingTemplateCustomFields);
        }
        // Envelope custom fields mirror the template ones column for column.
        final HashMap<String, TableInfo.Column> _columnsEnvelopeCustomFields = new HashMap<String, TableInfo.Column>(10);
        _columnsEnvelopeCustomFields.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeCustomFields.put("envelopeId", new TableInfo.Column("envelopeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeCustomFields.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeCustomFields.put("fieldId", new TableInfo.Column("fieldId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeCustomFields.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeCustomFields.put("show", new TableInfo.Column("show", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeCustomFields.put("required", new TableInfo.Column("required", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeCustomFields.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeCustomFields.put("configurationType", new TableInfo.Column("configurationType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeCustomFields.put("listItems", new TableInfo.Column("listItems", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnvelopeCustomFields = new HashSet<TableInfo.ForeignKey>(1);
        // Cascade from envelope through envelopeId.
        _foreignKeysEnvelopeCustomFields.add(new TableInfo.ForeignKey("envelope", "CASCADE", "NO ACTION", Arrays.asList("envelopeId"), Arrays.asList("envelopeId")));
        final HashSet<TableInfo.Index> _indicesEnvelopeCustomFields = new HashSet<TableInfo.Index>(2);
        _indicesEnvelopeCustomFields.add(new TableInfo.Index("index_envelopeCustomFields_envelopeId_fieldId", true, Arrays.asList("envelopeId", "fieldId"), Arrays.asList("ASC", "ASC")));
        _indicesEnvelopeCustomFields.add(new TableInfo.Index("index_envelopeCustomFields_envelopeId", false, Arrays.asList("envelopeId"), Arrays.asList("ASC")));
        final TableInfo _infoEnvelopeCustomFields = new TableInfo("envelopeCustomFields", _columnsEnvelopeCustomFields, _foreignKeysEnvelopeCustomFields, _indicesEnvelopeCustomFields);
        final TableInfo _existingEnvelopeCustomFields = TableInfo.read(db, "envelopeCustomFields");
        if (!_infoEnvelopeCustomFields.equals(_existingEnvelopeCustomFields)) {
          return new RoomOpenHelper.ValidationResult(false, "envelopeCustomFields(com.dalvoza.androidsdk.domain.db.models.DbEnvelopeCustomFields).\n"
                  + " Expected:\n" + _infoEnvelopeCustomFields + "\n"
                  + " Found:\n" + _existingEnvelopeCustomFields);
        }
        // 6 list item columns.
        final HashMap<String, TableInfo.Column> _columnsTemplateTabListItem = new HashMap<String, TableInfo.Column>(6);
        _columnsTemplateTabListItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTabListItem.put("templateId", new TableInfo.Column("templateId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTabListItem.put("tabIdUuid", new TableInfo.Column("tabIdUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTabListItem.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTemplateTabListItem.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // selected is a required INTEGER, so every list item stores an explicit selected state.
        _columnsTemplateTabListItem.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Zero foreign keys are expected for template list items. The live table must have none
        // either: adding a REFERENCES clause to the DDL alone would fail validation until this set
        // matched.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTemplateTabListItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTemplateTabListItem = new HashSet<TableInfo.Index>(3);
        // The three-column unique key on template list items.
        _indicesTemplateTabListItem.add(new TableInfo.Index("index_templateTabListItem_templateId_tabIdUuid_text", true, Arrays.asList("templateId", "tabIdUuid", "text"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesTemplateTabListItem.add(new TableInfo.Index("index_templateTabListItem_templateId", false, Arrays.asList("templateId"), Arrays.asList("ASC")));
        _indicesTemplateTabListItem.add(new TableInfo.Index("index_templateTabListItem_tabIdUuid", false, Arrays.asList("tabIdUuid"), Arrays.asList("ASC")));
        final TableInfo _infoTemplateTabListItem = new TableInfo("templateTabListItem", _columnsTemplateTabListItem, _foreignKeysTemplateTabListItem, _indicesTemplateTabListItem);
        final TableInfo _existingTemplateTabListItem = TableInfo.read(db, "templateTabListItem");
        if (!_infoTemplateTabListItem.equals(_existingTemplateTabListItem)) {
          return new RoomOpenHelper.ValidationResult(false, "templateTabListItem(com.dalvoza.androidsdk.domain.db.models.DbTemplateTabListItem).\n"
                  + " Expected:\n" + _infoTemplateTabListItem + "\n"
                  + " Found:\n" + _existingTemplateTabListItem);
        }
        // 6 envelope list item columns, the same as the template ones.
        final HashMap<String, TableInfo.Column> _columnsEnvelopeTabListItem = new HashMap<String, TableInfo.Column>(6);
        _columnsEnvelopeTabListItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTabListItem.put("envelopeId", new TableInfo.Column("envelopeId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTabListItem.put("tabIdUuid", new TableInfo.Column("tabIdUuid", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTabListItem.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTabListItem.put("value", new TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEnvelopeTabListItem.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Unlike the template list items, envelope list items expect one foreign key.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEnvelopeTabListItem = new HashSet<TableInfo.ForeignKey>(1);
        // Cascade from envelope, matching the envelope list item DDL.
        _foreignKeysEnvelopeTabListItem.add(new TableInfo.ForeignKey("envelope", "CASCADE", "NO ACTION", Arrays.asList("envelopeId"), Arrays.asList("envelopeId")));
        final HashSet<TableInfo.Index> _indicesEnvelopeTabListItem = new HashSet<TableInfo.Index>(3);
        // Unique (envelopeId, tabIdUuid, text) key for envelope list items.
        _indicesEnvelopeTabListItem.add(new TableInfo.Index("index_envelopeTabListItem_envelopeId_tabIdUuid_text", true, Arrays.asList("envelopeId", "tabIdUuid", "text"), Arrays.asList("ASC", "ASC", "ASC")));
        _indicesEnvelopeTabListItem.add(new TableInfo.Index("index_envelopeTabListItem_envelopeId", false, Arrays.asList("envelopeId"), Arrays.asList("ASC")));
        _indicesEnvelopeTabListItem.add(new TableInfo.Index("index_envelopeTabListItem_tabIdUuid", false, Arrays.asList("tabIdUuid"), Arrays.asList("ASC")));
        final TableInfo _infoEnvelopeTabListItem = new TableInfo("envelopeTabListItem", _columnsEnvelopeTabListItem, _foreignKeysEnvelopeTabListItem, _indicesEnvelopeTabListItem);
        final TableInfo _existingEnvelopeTabListItem = TableInfo.read(db, "envelopeTabListItem");
        if (!_infoEnvelopeTabListItem.equals(_existingEnvelopeTabListItem)) {
          return new RoomOpenHelper.ValidationResult(false, "envelopeTabListItem(com.dalvoza.androidsdk.domain.db.models.DbEnvelopeTabListItem).\n"
                  + " Expected:\n" + _infoEnvelopeTabListItem + "\n"
                  + " Found:\n" + _existingEnvelopeTabListItem);
        }
        // 29 disclosure columns. Only id is not nullable.
        final HashMap<String, TableInfo.Column> _columnsConsumerDisclosure = new HashMap<String, TableInfo.Column>(29);
        _columnsConsumerDisclosure.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("accountEsignId", new TableInfo.Column("accountEsignId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("companyName", new TableInfo.Column("companyName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("companyPhone", new TableInfo.Column("companyPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("withdrawEmail", new TableInfo.Column("withdrawEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The name withdrawalByEmail differs from the withdrawByPhone and withdrawByMail pattern,
        // and it must stay as written to match the DDL.
        _columnsConsumerDisclosure.put("withdrawalByEmail", new TableInfo.Column("withdrawalByEmail", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("withdrawByPhone", new TableInfo.Column("withdrawByPhone", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("withdrawByMail", new TableInfo.Column("withdrawByMail", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("withdrawAddressLine1", new TableInfo.Column("withdrawAddressLine1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("withdrawAddressLine2", new TableInfo.Column("withdrawAddressLine2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("withdrawCity", new TableInfo.Column("withdrawCity", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("withdrawState", new TableInfo.Column("withdrawState", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("withdrawPostalCode", new TableInfo.Column("withdrawPostalCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("withdrawConsequences", new TableInfo.Column("withdrawConsequences", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("withdrawOther", new TableInfo.Column("withdrawOther", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("withdrawPhone", new TableInfo.Column("withdrawPhone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("changeEmail", new TableInfo.Column("changeEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("changeEmailOther", new TableInfo.Column("changeEmailOther", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("copyCostPerPage", new TableInfo.Column("copyCostPerPage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("copyRequestEmail", new TableInfo.Column("copyRequestEmail", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("copyFeeCollectionMethod", new TableInfo.Column("copyFeeCollectionMethod", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("custom", new TableInfo.Column("custom", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("pdfId", new TableInfo.Column("pdfId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("enableEsign", new TableInfo.Column("enableEsign", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("languageCode", new TableInfo.Column("languageCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("esignAgreement", new TableInfo.Column("esignAgreement", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("esignText", new TableInfo.Column("esignText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("allowCDWithdraw", new TableInfo.Column("allowCDWithdraw", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsConsumerDisclosure.put("useConsumerDisclosureWithinAccount", new TableInfo.Column("useConsumerDisclosureWithinAccount", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys and, next, no indices: the disclosure table is checked only for its
        // columns.
        final HashSet<TableInfo.ForeignKey> _foreignKeysConsumerDisclosure = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesConsumerDisclosure = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoConsumerDisclosure = new TableInfo("consumerDisclosure", _columnsConsumerDisclosure, _foreignKeysConsumerDisclosure, _indicesConsumerDisclosure);
        final TableInfo _existingConsumerDisclosure = TableInfo.read(db, "consumerDisclosure");
        if (!_infoConsumerDisclosure.equals(_existingConsumerDisclosure)) {
          return new RoomOpenHelper.ValidationResult(false, "consumerDisclosure(com.dalvoza.androidsdk.domain.db.models.DbConsumerDisclosure).\n"
                  + " Expected:\n" + _infoConsumerDisclosure + "\n"
                  + " Found:\n" + _existingConsumerDisclosure);
        }
        // 12 telemetry columns.
        final HashMap<String, TableInfo.Column> _columnsTelemetryEvent = new HashMap<String, TableInfo.Column>(12);
        // The text key column telemetry_eventId is the first and only primary key column.
        _columnsTelemetryEvent.put("telemetry_eventId", new TableInfo.Column("telemetry_eventId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEvent.put("environment", new TableInfo.Column("environment", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEvent.put("site", new TableInfo.Column("site", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEvent.put("application", new TableInfo.Column("application", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEvent.put("eventCategory", new TableInfo.Column("eventCategory", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEvent.put("eventName", new TableInfo.Column("eventName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEvent.put("eventType", new TableInfo.Column("eventType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEvent.put("data", new TableInfo.Column("data", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEvent.put("appVersion", new TableInfo.Column("appVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // timeStamp is the only required non-key telemetry column.
        _columnsTelemetryEvent.put("timeStamp", new TableInfo.Column("timeStamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEvent.put("traceToken", new TableInfo.Column("traceToken", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTelemetryEvent.put("telemetry_is_app_event", new TableInfo.Column("telemetry_is_app_event", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTelemetryEvent = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTelemetryEvent = new HashSet<TableInfo.Index>(1);
        // Unique index on the telemetry key, named exactly as in createAllTables.
        _indicesTelemetryEvent.add(new TableInfo.Index("index_telemetryEvent_telemetry_eventId", true, Arrays.asList("telemetry_eventId"), Arrays.asList("ASC")));
        final TableInfo _infoTelemetryEvent = new TableInfo("telemetryEvent", _columnsTelemetryEvent, _foreignKeysTelemetryEvent, _indicesTelemetryEvent);
        final TableInfo _existingTelemetryEvent = TableInfo.read(db, "telemetryEvent");
        if (!_infoTelemetryEvent.equals(_existingTelemetryEvent)) {
          // The telemetry model class lives in a telemetry package, not in the domain models
          // package used by the other thirteen tables, so the message names a different package.
          return new RoomOpenHelper.ValidationResult(false, "telemetryEvent(com.dalvoza.androidsdk.core.telemetry.db.models.DbTelemetryEvent).\n"
                  + " Expected:\n" + _infoTelemetryEvent + "\n"
                  + " Found:\n" + _existingTelemetryEvent);
        }
        // Reached only when all fourteen tables matched. A null message marks success.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "9ea9e638313de9f9dce3cabf1cca3d14", "97fc4eecf456631c6c322022073df592");
    // The Room configuration supplies the context and database name. A null name makes the helper
    // use an in-memory database instead of a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room builder configuration, so the SQLite implementation behind
    // the helper is chosen there, not in this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the tables whose changes the invalidation tracker can report to observers. A table left
   * out of this list could not be observed. The shadow-table and view maps are empty because the
   * schema has no FTS tables and no views.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "envelope","template","envelopeRecipient","templateRecipient","envelopeDocument","templateDocument","envelopeTab","templateTab","templateCustomFields","envelopeCustomFields","templateTabListItem","envelopeTabListItem","consumerDisclosure","telemetryEvent");
  }

  /**
   * Deletes every row of all fourteen tables while keeping the schema. The superclass assertion
   * throws when called on the main thread, unless the builder allowed main-thread queries.
   * Deletions share one transaction, so either all tables are emptied or, on failure, none are.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      // envelope is emptied first. With foreign keys on, the cascade already removes rows from the
      // envelope child tables, so their own DELETE statements below then find fewer rows.
      // templateTabListItem has no foreign key, so only its explicit DELETE empties it.
      _db.execSQL("DELETE FROM `envelope`");
      _db.execSQL("DELETE FROM `template`");
      _db.execSQL("DELETE FROM `envelopeRecipient`");
      _db.execSQL("DELETE FROM `templateRecipient`");
      _db.execSQL("DELETE FROM `envelopeDocument`");
      _db.execSQL("DELETE FROM `templateDocument`");
      _db.execSQL("DELETE FROM `envelopeTab`");
      _db.execSQL("DELETE FROM `templateTab`");
      _db.execSQL("DELETE FROM `templateCustomFields`");
      _db.execSQL("DELETE FROM `envelopeCustomFields`");
      _db.execSQL("DELETE FROM `templateTabListItem`");
      _db.execSQL("DELETE FROM `envelopeTabListItem`");
      _db.execSQL("DELETE FROM `consumerDisclosure`");
      // telemetryEvent is cleared together with the business tables.
      _db.execSQL("DELETE FROM `telemetryEvent`");
      // Without this call, endTransaction rolls the deletes back instead of committing them.
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, even when a DELETE throws. The
      // superclass endTransaction also lets the invalidation tracker pick up the deleted rows.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so the vacuum is skipped when this call was
      // nested in an outer transaction still open on the connection. Otherwise VACUUM rebuilds the
      // file and returns the space freed by the deletes.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Maps each DAO interface to the converter classes its implementation declares it needs. Room
   * checks during initialisation that every converter listed here was supplied to the builder, and
   * fails if one is missing. All fourteen DAOs appear, so adding a DAO means adding its entry
   * here.
   */
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The entry order here does not matter; the result is a HashMap.
    _typeConvertersMap.put(TelemetryEventDao.class, TelemetryEventDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EnvelopeDao.class, EnvelopeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EnvelopeRecipientDao.class, EnvelopeRecipientDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EnvelopeDocumentDao.class, EnvelopeDocumentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EnvelopeTabDao.class, EnvelopeTabDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EnvelopeCustomFieldsDao.class, EnvelopeCustomFieldsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EnvelopeTabListItemDao.class, EnvelopeTabListItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TemplateDao.class, TemplateDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TemplateRecipientDao.class, TemplateRecipientDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TemplateDocumentDao.class, TemplateDocumentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TemplateTabDao.class, TemplateTabDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TemplateCustomFieldsDao.class, TemplateCustomFieldsDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TemplateTabListItemDao.class, TemplateTabListItemDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConsumerDisclosureDao.class, ConsumerDisclosureDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  /**
   * No auto-migration needs a spec object, so the set is empty.
   */
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  /**
   * No automatic migrations exist. Moving between schema versions needs migrations given to the
   * builder, or a destructive fallback that runs dropAllTables then createAllTables. Otherwise
   * Room refuses to open the database.
   */
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  /**
   * Double-checked lazy creation. The unsynchronized read returns the cached DAO without locking
   * once it exists. Otherwise the thread locks this object and checks again, so two threads racing
   * on the first call still build only one instance. All DAO getters lock the same monitor, so
   * first-time creation of different DAOs is serialized.
   */
  @Override
  public TelemetryEventDao telemetryEventDao() {
    if (_telemetryEventDao != null) {
      return _telemetryEventDao;
    } else {
      synchronized(this) {
        // The second null check is required: another thread may have created the DAO between the
        // unlocked read and acquiring the lock.
        if(_telemetryEventDao == null) {
          // The implementation receives this database and runs its queries through it.
          _telemetryEventDao = new TelemetryEventDao_Impl(this);
        }
        return _telemetryEventDao;
      }
    }
  }

  /**
   * Same double-checked pattern, producing the single EnvelopeDao_Impl.
   */
  @Override
  public EnvelopeDao envelopeDao() {
    if (_envelopeDao != null) {
      return _envelopeDao;
    } else {
      synchronized(this) {
        if(_envelopeDao == null) {
          _envelopeDao = new EnvelopeDao_Impl(this);
        }
        return _envelopeDao;
      }
    }
  }

  /**
   * Lazily creates and caches the single EnvelopeRecipientDao_Impl, rechecking the field under the
   * lock.
   */
  @Override
  public EnvelopeRecipientDao envelopeRecipientDao() {
    if (_envelopeRecipientDao != null) {
      return _envelopeRecipientDao;
    } else {
      synchronized(this) {
        if(_envelopeRecipientDao == null) {
          _envelopeRecipientDao = new EnvelopeRecipientDao_Impl(this);
        }
        return _envelopeRecipientDao;
      }
    }
  }

  /**
   * Lazily creates and caches the single EnvelopeDocumentDao_Impl.
   */
  @Override
  public EnvelopeDocumentDao envelopeDocumentDao() {
    if (_envelopeDocumentDao != null) {
      return _envelopeDocumentDao;
    } else {
      synchronized(this) {
        if(_envelopeDocumentDao == null) {
          _envelopeDocumentDao = new EnvelopeDocumentDao_Impl(this);
        }
        return _envelopeDocumentDao;
      }
    }
  }

  /**
   * Lazily creates and caches the single EnvelopeTabDao_Impl.
   */
  @Override
  public EnvelopeTabDao envelopeTabDao() {
    if (_envelopeTabDao != null) {
      return _envelopeTabDao;
    } else {
      synchronized(this) {
        if(_envelopeTabDao == null) {
          _envelopeTabDao = new EnvelopeTabDao_Impl(this);
        }
        return _envelopeTabDao;
      }
    }
  }

  /**
   * Lazily creates and caches the single EnvelopeCustomFieldsDao_Impl.
   */
  @Override
  public EnvelopeCustomFieldsDao envelopeCustomFieldsDao() {
    if (_envelopeCustomFieldsDao != null) {
      return _envelopeCustomFieldsDao;
    } else {
      synchronized(this) {
        if(_envelopeCustomFieldsDao == null) {
          _envelopeCustomFieldsDao = new EnvelopeCustomFieldsDao_Impl(this);
        }
        return _envelopeCustomFieldsDao;
      }
    }
  }

  /**
   * Lazily creates and caches the single EnvelopeTabListItemDao_Impl.
   */
  @Override
  public EnvelopeTabListItemDao envelopeTabListItemDao() {
    if (_envelopeTabListItemDao != null) {
      return _envelopeTabListItemDao;
    } else {
      synchronized(this) {
        if(_envelopeTabListItemDao == null) {
          _envelopeTabListItemDao = new EnvelopeTabListItemDao_Impl(this);
        }
        return _envelopeTabListItemDao;
      }
    }
  }

  /**
   * Lazily creates and caches the single TemplateDao_Impl; later calls return it without locking.
   */
  @Override
  public TemplateDao templateDao() {
    if (_templateDao != null) {
      return _templateDao;
    } else {
      synchronized(this) {
        if(_templateDao == null) {
          _templateDao = new TemplateDao_Impl(this);
        }
        return _templateDao;
      }
    }
  }

  /**
   * Lazily creates and caches the single TemplateRecipientDao_Impl.
   */
  @Override
  public TemplateRecipientDao templateRecipientDao() {
    if (_templateRecipientDao != null) {
      return _templateRecipientDao;
    } else {
      synchronized(this) {
        if(_templateRecipientDao == null) {
          _templateRecipientDao = new TemplateRecipientDao_Impl(this);
        }
        return _templateRecipientDao;
      }
    }
  }

  /**
   * Lazily creates and caches the single TemplateDocumentDao_Impl.
   */
  @Override
  public TemplateDocumentDao templateDocumentDao() {
    if (_templateDocumentDao != null) {
      return _templateDocumentDao;
    } else {
      synchronized(this) {
        if(_templateDocumentDao == null) {
          _templateDocumentDao = new TemplateDocumentDao_Impl(this);
        }
        return _templateDocumentDao;
      }
    }
  }

  /**
   * Lazily creates and caches the single TemplateTabDao_Impl.
   */
  @Override
  public TemplateTabDao templateTabDao() {
    if (_templateTabDao != null) {
      return _templateTabDao;
    } else {
      synchronized(this) {
        if(_templateTabDao == null) {
          _templateTabDao = new TemplateTabDao_Impl(this);
        }
        return _templateTabDao;
      }
    }
  }

  /**
   * Lazily creates and caches the single TemplateCustomFieldsDao_Impl.
   */
  @Override
  public TemplateCustomFieldsDao templateCustomFieldsDao() {
    if (_templateCustomFieldsDao != null) {
      return _templateCustomFieldsDao;
    } else {
      synchronized(this) {
        if(_templateCustomFieldsDao == null) {
          _templateCustomFieldsDao = new TemplateCustomFieldsDao_Impl(this);
        }
        return _templateCustomFieldsDao;
      }
    }
  }

  /**
   * Lazily creates and caches the single TemplateTabListItemDao_Impl.
   */
  @Override
  public TemplateTabListItemDao templateTabListItemDao() {
    if (_templateTabListItemDao != null) {
      return _templateTabListItemDao;
    } else {
      synchronized(this) {
        if(_templateTabListItemDao == null) {
          _templateTabListItemDao = new TemplateTabListItemDao_Impl(this);
        }
        return _templateTabListItemDao;
      }
    }
  }

  /**
   * Lazily creates and caches the single ConsumerDisclosureDao_Impl, the last of the fourteen
   * accessors.
   */
  @Override
  public ConsumerDisclosureDao consumerDisclosureDao() {
    if (_consumerDisclosureDao != null) {
      return _consumerDisclosureDao;
    } else {
      synchronized(this) {
        if(_consumerDisclosureDao == null) {
          _consumerDisclosureDao = new ConsumerDisclosureDao_Impl(this);
        }
        return _consumerDisclosureDao;
      }
    }
  }
}

/*
 * Given the tabs loaded from the database, finds the row whose tabIdUuid matches tabId, copies the
 * DSTab's fields onto it, saves it through the DAO and emits tabId. A null list or no matching row
 * settles the Single with a not-found DSEnvelopeException instead.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.domain.db.dao.EnvelopeTabDao
import com.dalvoza.androidsdk.domain.db.models.DbEnvelopeTab
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes

import io.reactivex.SingleEmitter

internal class EnvelopeRepositoryUpdateEnvelopeRecipientTabsSingleClosure1x1(
  private val emitter: SingleEmitter<String>,
  private val envelopeTabDao: EnvelopeTabDao,
  private val tabId: String,
  private val dsTab: DSTab
) : (List<DbEnvelopeTab>?) -> Unit {
  override fun invoke(envelopeTabList: List<DbEnvelopeTab>?) {
    // find returns only the first match, so if ids are duplicated the later rows are left
    // untouched.
    val tabInfo = envelopeTabList?.find { it.tabIdUuid == tabId }
    tabInfo?.apply {
      documentId = dsTab.documentId
      xPosition = dsTab.xPosition
      yPosition = dsTab.yPosition
      height = dsTab.height
      width = dsTab.width
      type = dsTab.type
      // The row's id is overwritten with dsTab.tabId. If that differs from tabId, the row is saved
      // under the new id while the old tabId is what gets emitted.
      tabIdUuid = dsTab.tabId
      tabLabel = dsTab.tabLabel
      pageNumber = dsTab.pageNumber
      name = dsTab.name
      optional = dsTab.optional
      groupName = dsTab.groupName
      value = dsTab.value
      locked = dsTab.locked
      validationMessage = dsTab.validationMessage
      DSStampType = dsTab.dsStampType
      maxLength = dsTab.maxLength
      scaleValue = dsTab.scaleValue
      paymentsAvailable = dsTab.paymentsAvailable
      disableAutoSize = dsTab.disableAutoSize
      font = dsTab.font
      fontColor = dsTab.fontColor
      fontSize = dsTab.fontSize
      anchorString = dsTab.anchorString
      anchorUnits = dsTab.anchorUnits
      anchorXOffset = dsTab.anchorXOffset
      anchorYOffset = dsTab.anchorYOffset
      anchorIgnoreIfNotPresent = dsTab.anchorIgnoreIfNotPresent
      anchorCaseSensitive = dsTab.anchorCaseSensitive
      groupLabel = dsTab.groupLabel
      minimumRequired = dsTab.minimumRequired
      maximumAllowed = dsTab.maximumAllowed
      groupRule = dsTab.groupRule
      tabGroupLabel = dsTab.tabGroupLabel
      tooltip = dsTab.tooltip
      conditionalParentLabel = dsTab.conditionalParentLabel
      conditionalParentValue = dsTab.conditionalParentValue
      concealValueOnDocument = dsTab.concealValueOnDocument
    }?.let {
      envelopeTabDao.updateTab(it)
      // Success is emitted only after updateTab returns, so subscribers see it once the write is
      // done.
      emitter.onSuccess(tabId)
    } ?: emitter.onError(DSEnvelopeException(DSErrorCodes.ENVELOPE_DB_RECIPIENT_TAB_NOT_FOUND.toString(), "Envelope recipient tab not found in the DB"))
  }
}

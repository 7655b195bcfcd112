/*
 * Stores one consumer disclosure as a Room table row. The row holds company contact details, the
 * ways and addresses for withdrawing consent, copy-request terms and e-sign settings. Every field
 * except the key is nullable and defaults to null, so a row can be built from partial data.
 */
package com.dalvoza.androidsdk.domain.db.models

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room maps this class to the "consumerDisclosure" table, and each column takes its property's
 * name because no column names are overridden.
 */
@Entity(
    tableName = "consumerDisclosure"
)
/**
 * With autoGenerate, an id of 0 tells Room to assign a new key on insert, while a non-zero id
 * refers to an existing row.
 */
data class DbConsumerDisclosure(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val accountEsignId: String? = null,
    val companyName: String? = null,
    val companyPhone: String? = null,
    val withdrawEmail: String? = null,
    val withdrawalByEmail: Boolean? = null,
    val withdrawByPhone: Boolean? = null,
    val withdrawByMail: Boolean? = null,
    val withdrawAddressLine1: String? = null,
    val withdrawAddressLine2: String? = null,
    val withdrawCity: String? = null,
    val withdrawState: String? = null,
    val withdrawPostalCode: String? = null,
    val withdrawConsequences: String? = null,
    val withdrawOther: String? = null,
    val withdrawPhone: String? = null,
    val changeEmail: String? = null,
    val changeEmailOther: String? = null,
    val copyCostPerPage: String? = null,
    val copyRequestEmail: String? = null,
    val copyFeeCollectionMethod: String? = null,
    val custom: Boolean? = null,
    val pdfId: String? = null,
    val enableEsign: Boolean? = null,
    val languageCode: String? = null,
    val esignAgreement: String? = null,
    val esignText: String? = null,
    val allowCDWithdraw: Boolean? = null,
    val useConsumerDisclosureWithinAccount: Boolean? = null
)

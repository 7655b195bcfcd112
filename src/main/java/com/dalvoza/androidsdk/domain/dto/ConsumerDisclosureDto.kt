/*
 * Copies the e-sign flag, company name and agreement text from a stored consumer disclosure into
 * the SDK disclosure model, and the class keeps no state between calls.
 */
package com.dalvoza.androidsdk.domain.dto

import com.dalvoza.androidsdk.domain.db.models.DbConsumerDisclosure
import com.dalvoza.androidsdk.dsmodels.DSConsumerDisclosure

/**
 * The DTO file where the [DbConsumerDisclosure] is converted to [DSConsumerDisclosure]
 *
 */
internal class ConsumerDisclosureDto {
    fun getDSConsumerDisclosureFromDb(dbConsumerDisclosure: DbConsumerDisclosure): DSConsumerDisclosure {
        // Fields map one to one, with no defaults or checks.
        return DSConsumerDisclosure(
            enableEsign = dbConsumerDisclosure.enableEsign,
            companyName = dbConsumerDisclosure.companyName,
            esignAgreement = dbConsumerDisclosure.esignAgreement
        )
    }
}

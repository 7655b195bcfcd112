package com.dalvoza.androidsdk.domain.util

import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient

/**
 * A comparator that compares [recipients][DSEnvelopeRecipient] by their
 * [routing order][DSEnvelopeRecipient.getRoutingOrder]
 */
class EnvelopeUtilsGetEligibleRecipientsForOnlineSigningLambdaInlinedSortedByClosure88x1<T> : Comparator<T> {
    /**
     * Compares recipients by their routingOrder, a missing routing order counts as 1
     * @param firstRecipient the first recipient
     * @param secondRecipient the second recipient
     * @return a negative value if the firstRecipient's routing order is smaller, 0 if the routing orders are the same,
     * a positive value if the firstRecipient's routing order is bigger
     */
    override fun compare(firstRecipient: T, secondRecipient: T): Int {
        // A missing routing order ties with an explicit 1, so orders null, 3, 1 compare as 1, 3,
        // 1. Any T that is not a DSEnvelopeRecipient throws ClassCastException.
        return ((firstRecipient as DSEnvelopeRecipient).routingOrder ?: 1)
            .compareTo((secondRecipient as DSEnvelopeRecipient).routingOrder ?: 1)
    }
}

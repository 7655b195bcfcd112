/*
 * Orders DSEnvelopeRecipient items by routingOrder, where compareValues puts a null routingOrder
 * before any non-null one.
 */
package com.dalvoza.androidsdk.ui.activities

import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient

import java.util.Comparator

import kotlin.comparisons.compareValues

class UseEnvelopeActivityDisplayEnvelopeDataLambdaInlinedSortByClosure7x1<T> : Comparator<Any?>
{
    override fun compare(a: Any?, b: Any?): Int = compareValues((a as DSEnvelopeRecipient).routingOrder, (b as DSEnvelopeRecipient).routingOrder)
}

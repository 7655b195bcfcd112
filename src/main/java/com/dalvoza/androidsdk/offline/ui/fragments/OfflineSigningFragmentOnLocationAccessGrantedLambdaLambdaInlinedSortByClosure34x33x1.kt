/*
 * Orders DSDocument items by their order field using compareValues, which puts null before any
 * value; other element types fail the cast.
 */
package com.dalvoza.androidsdk.offline.ui.fragments

import com.dalvoza.androidsdk.dsmodels.DSDocument
import java.util.Comparator
import kotlin.comparisons.compareValues

class OfflineSigningFragmentOnLocationAccessGrantedLambdaLambdaInlinedSortByClosure34x33x1<T> : Comparator<T> {
  override fun compare(o1: T, o2: T): Int {
    return compareValues((o1 as DSDocument).order, (o2 as DSDocument).order)
  }

}

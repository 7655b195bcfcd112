/*
 * Builds one page of cached envelopes from a list of envelope ids. Each id is loaded on the io
 * scheduler and observed on the main thread. Successes collect in one list, and each failure
 * lowers the expected total, so the page is cut and emitted once every load has finished.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.util.DSListFilter
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

internal class EnvelopeRepositoryGetEnvelopeListSingleClosure1x1(private val listFilter: DSListFilter,
                                                                 private val emitter: SingleEmitter<List<DSEnvelope>>,
                                                                 private val repository: EnvelopeRepository
) : (List<String>) -> Unit {

    override fun invoke(envelopeIdsList: List<String>) {
        val result = ArrayList<DSEnvelope>()

        var sizeToCheck = envelopeIdsList.size

        // A start at or past the end gives an empty page without loading anything; for example,
        // start 10 with 10 ids, or any start with no ids.
        if (listFilter.startPosition >= sizeToCheck) {
            emitter.onSuccess(emptyList())
            return
        }

        envelopeIdsList.forEach { envelopeId ->
            repository.getCachedEnvelopeSingle(envelopeId, false, true)
                ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ envelope ->
                        result.add(envelope)
                        // Callbacks run on the main thread, so the counter and list change one at
                        // a time, and equality holds only after the last pending load.
                        if (sizeToCheck == result.size) {
                            emitPage(result, envelopeIdsList)
                        }
                    }, { throwable ->
                        sizeToCheck--
                        if (sizeToCheck == result.size) {
                            emitPage(result, envelopeIdsList)
                        }

                        DSMLog.e(EnvelopeRepository.TAG, "702 ${throwable.message}")
                    }
                        )
        }
    }

    private fun emitPage(result: ArrayList<DSEnvelope>, envelopeIdsList: List<String>) {
        // Pages are cut in the order of the ids, not of the loads
        result.sortBy { envelopeIdsList.indexOf(it.envelopeId) }
        // Worked example: start 5, count 10 and 12 loaded gives end 12 and items 5 to 11; with 3
        // loaded, end is 3 and minOf yields an empty page.
        val endIndex =
            if ((listFilter.startPosition + listFilter.count) <= result.size) {
                (listFilter.startPosition + listFilter.count)
            } else {
                result.size
            }
        val subList = result.subList(minOf(listFilter.startPosition, endIndex), endIndex)
        emitter.onSuccess(subList)
    }
}

/*
 * Success callback that passes the envelope ids read from the database unchanged to the waiting
 * single.
 */
package com.dalvoza.androidsdk.domain.db.repository

import io.reactivex.SingleEmitter

internal class EnvelopeRepositoryGetEnvelopeIdsBySyncStatusClosure1x1(private val emitter: SingleEmitter<List<String>>)
    : (List<String>) -> Unit {

    override fun invoke(list: List<String>) {
        emitter.onSuccess(list)
    }
}

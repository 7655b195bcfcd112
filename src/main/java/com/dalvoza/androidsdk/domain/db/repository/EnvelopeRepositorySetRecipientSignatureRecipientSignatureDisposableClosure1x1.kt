/*
 * Bridges an inner Completable that uploads a recipient signature to an outer CompletableEmitter.
 * onSubscribe registers the inner subscription in the repository's composite disposable, and
 * either terminal callback removes it before forwarding the result to the emitter.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes

import io.reactivex.CompletableEmitter
import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class EnvelopeRepositorySetRecipientSignatureRecipientSignatureDisposableClosure1x1(
  private val emitter: CompletableEmitter,
  private val repository: EnvelopeRepository
) :
  CompletableObserver {

  /**
   * Set in onSubscribe. It stays null if a terminal event somehow arrives first, in which case
   * nothing is removed.
   */
  var recipientSignatureDisposable: Disposable? = null

  override fun onSubscribe(disposable: Disposable) {
    recipientSignatureDisposable = disposable
    repository.addDisposableToCompositeDisposable(disposable)
  }

  override fun onComplete() {
    recipientSignatureDisposable?.let {
      repository.removeDisposableFromCompositeDisposable(it)
    }
    emitter.onComplete()
  }

  override fun onError(exception: Throwable) {
    recipientSignatureDisposable?.let {
      repository.removeDisposableFromCompositeDisposable(it)
    }
    // Errors are rewrapped under the signature-upload error code, keeping only the original
    // message and not the throwable itself.
    emitter.onError(
      DSEnvelopeException(DSErrorCodes.ENVELOPE_ERROR_UPLOADING_SIGNATURE.toString(), exception.message)
    )
  }
}

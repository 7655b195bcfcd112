package com.dalvoza.androidsdk.disposables

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 *  Collects disposables in a CompositeDisposable so that they can all be disposed together when needed.
 */
class CompositeDisposableHandler : IDisposableHandler {

    private val compositeDisposable = CompositeDisposable()

    override fun addDisposableToCompositeDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    /**
     * Returns true only if the disposable was held; RxJava also disposes it on removal.
     */
    override fun removeDisposableFromCompositeDisposable(disposable: Disposable) =
            compositeDisposable.remove(disposable)

    override fun clearAllDisposables() {
        // Disposes every held item but, unlike dispose, keeps the container open for later
        // additions.
        compositeDisposable.clear()
    }
}

/*
 * Contract for tracking Rx disposables so that their owner can add them, remove them, or dispose
 * all of them at once.
 */
package com.dalvoza.androidsdk.disposables

import io.reactivex.disposables.Disposable

interface IDisposableHandler {

    fun addDisposableToCompositeDisposable(disposable: Disposable)

    fun removeDisposableFromCompositeDisposable(disposable: Disposable): Boolean

    /**
     *  Disposes and removes all held disposables.
     */
    fun clearAllDisposables()
}

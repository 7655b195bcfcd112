/*
 * Base for view models that publish a LiveDataWrapper holding a status, a value and an error, and
 * that hold Rx subscriptions. The success, error and loading setters each build a wrapper and pass
 * it to the abstract setLiveDataWrapperValue, which decides where it goes. The disposable methods
 * all delegate to one CompositeDisposableHandler. onCleared calls clearAllDisposables when the
 * framework clears the ViewModel.
 */
package com.dalvoza.androidsdk.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.ui.livedata.LiveDataWrapper
import com.dalvoza.androidsdk.ui.livedata.ResourceStatus
import io.reactivex.disposables.Disposable

/**
 * T is the result type and W is the error type.
 */
abstract class BaseViewModel<T : Any?, W> : ViewModel(), IDisposableHandler {

    private val compositeDisposableHandler: CompositeDisposableHandler = CompositeDisposableHandler()

    override fun onCleared() {
        clearAllDisposables()
    }

    /**
     * Sets the LiveData value to LiveDataWrapper with success state and some value of type <T>.
     */
    fun setLiveDataWrapperSuccessValue(value: T?) {
        // A success wrapper carries the value, which may be null, and no error.
        setLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.SUCCESS, value, null))
    }

    /**
     * Sets the LiveData value to LiveDataWrapper with failed state and some value of type <W>.
     */
    fun setLiveDataWrapperException(value: W) {
        // An error wrapper carries the error and no value.
        setLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.ERROR, null, value))
    }

    fun setLiveDataWrapperLoading() {
        // A loading wrapper carries neither a value nor an error.
        setLiveDataWrapperValue(LiveDataWrapper(ResourceStatus.LOADING, null, null))
    }

    abstract fun setLiveDataWrapperValue(liveData: LiveDataWrapper<T, W>)

    override fun addDisposableToCompositeDisposable(disposable: Disposable) {
        compositeDisposableHandler.addDisposableToCompositeDisposable(disposable)
    }

    override fun clearAllDisposables() {
        compositeDisposableHandler.clearAllDisposables()
    }

    /**
     * The Boolean from the handler is passed back unchanged.
     */
    override fun removeDisposableFromCompositeDisposable(disposable: Disposable): Boolean {
        return compositeDisposableHandler.removeDisposableFromCompositeDisposable(disposable)
    }
}

/*
 * Sends e-sign REST calls, built by caller-supplied lambdas, through Rx wrappers and reports each
 * outcome to a DSESignApiListener. The outer delegate brackets every entry point with the core
 * monitoring agent's preProcess/postProcess and forwards to the inner DSMESignService. That
 * service wraps the Retrofit Call, subscribes, and turns failures into DSRestException. Each
 * subscription's Disposable joins the delegate's shared composite on subscribe and leaves it after
 * success or error, so clearAllDisposables can dispose any call still pending.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.exceptions.DSMRestException
import com.dalvoza.androidsdk.core.network.DSMSwaggerClientService
import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.exceptions.DSRestException
import com.dalvoza.androidsdk.listeners.DSESignApiListener
import io.reactivex.CompletableObserver
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import retrofit2.Call

class DSESignApiDelegate : DSBaseDelegate(), IDisposableHandler {

    companion object {
        /**
         * Passed with a fresh random UUID to wrapSingle and wrapCompletable for every call.
         */
        val TAG = DSESignApiDelegate::class.java.simpleName
    }

    /**
     * Shared by all calls made through this delegate; the inner service's observers add and remove
     * their disposables here.
     */
    private val compositeDisposable = CompositeDisposableHandler()
    /**
     * Created as an inner-class instance so its observers can reach this delegate's composite
     * handlers.
     */
    private var eSignService: DSMESignService = DSMESignService()

    @Throws(DSMCoreException::class)
    fun <T> createApiService(serviceClass: Class<T>): T? {
        // The anonymous objects exist only to read the enclosing class and method names through
        // reflection and label the monitoring span; the agent may be absent, and then nothing is
        // measured.
        val performanceId = DSMCore.getInstance()
            .monitoringAgent
            ?.preProcess(object {}.javaClass.enclosingClass?.simpleName, object {}.javaClass.enclosingMethod?.name)
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return eSignService.createApiService(serviceClass)
    }

    @Throws(DSMCoreException::class)
    operator fun <T> invoke(listener: DSESignApiListener, callInstance: () -> Call<T>) {
        val performanceId = DSMCore.getInstance()
            .monitoringAgent
            ?.preProcess(object {}.javaClass.enclosingClass?.simpleName, object {}.javaClass.enclosingMethod?.name)
        // The work is handed off to the io scheduler, so the span closed on the next line covers
        // building and subscribing, not waiting for the response.
        eSignService(listener, callInstance)
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    @Throws(DSMCoreException::class)
    fun <T> invokeApiWithNoBodyInResponse(listener: DSESignApiListener, callInstance: () -> Call<T>) {
        val performanceId = DSMCore.getInstance()
            .monitoringAgent
            ?.preProcess(object {}.javaClass.enclosingClass?.simpleName, object {}.javaClass.enclosingMethod?.name)
        eSignService.invokeApiWithNoBodyInResponse(listener, callInstance)
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * These three handlers only forward to the composite and are what the observers below call.
     */
    override fun addDisposableToCompositeDisposable(disposable: Disposable) = compositeDisposable.addDisposableToCompositeDisposable(disposable)

    override fun clearAllDisposables() = compositeDisposable.clearAllDisposables()

    override fun removeDisposableFromCompositeDisposable(
        disposable: Disposable
    ) = compositeDisposable.removeDisposableFromCompositeDisposable(disposable)

    /**
     * Inner class which has all functions required to do the DSESignApi call.
     */
    inner class DSMESignService : DSMSwaggerClientService() {

        @Throws(DSMCoreException::class)
        fun <T> createApiService(serviceClass: Class<T>): T? = try {
            createSwaggerApiClient().createService(serviceClass)
        } catch (ex: ClassNotFoundException) {
            null
        }

        operator fun <T> invoke(listener: DSESignApiListener, callInstance: () -> Call<T>) {
            // The Call runs on the io scheduler and the listener is called back on the Android
            // main thread.
            wrapSingle(TAG, UUID.randomUUID().toString(), callInstance)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<T> {

                    /** Usable for disposing this [Single] invocation. */
                    var swaggerApiDisposable: Disposable? = null

                    override fun onSubscribe(disposable: Disposable) {
                        // Kept so that only this subscription is taken out of the shared composite
                        // when it finishes.
                        swaggerApiDisposable = disposable
                        addDisposableToCompositeDisposable(disposable)
                    }

                    // The non-null type means the listener never receives null here.
                    override fun onSuccess(t: T & Any) {
                        listener.onSuccess(response = t)
                        swaggerApiDisposable?.let { removeDisposableFromCompositeDisposable(it) }
                    }

                    override fun onError(exception: Throwable) {
                        // DSMCoreException maps to response code -1 with its own code and message.
                        // DSMRestException keeps its HTTP code, so a 404 stays 404. Any other
                        // Throwable becomes -1 with a null error code and its message.
                        val dsRestException = when (exception) {
                            is DSMCoreException -> DSRestException(-1, exception.errorCode, exception.errorMsg)
                            is DSMRestException -> DSRestException(exception.responseCode, exception.errorCode, exception.errorMsg)
                            else -> DSRestException(-1, null, exception.message)
                        }
                        listener.onError(dsRestException)
                        // Removal comes after the listener callback, so the disposable stays
                        // tracked until the listener has been notified.
                        swaggerApiDisposable?.let { removeDisposableFromCompositeDisposable(it) }
                    }
                })
        }

        fun <T> invokeApiWithNoBodyInResponse(listener: DSESignApiListener, callInstance: () -> Call<T>) {
            // Unlike invoke, no schedulers are set here, so callbacks run on whatever thread
            // wrapCompletable signals on.
            wrapCompletable(TAG, UUID.randomUUID().toString(), callInstance)
                .subscribe(object : CompletableObserver {

                    /** Usable for disposing this Completable invocation. */
                    var swaggerApiDisposable: Disposable? = null

                    override fun onSubscribe(disposable: Disposable) {
                        swaggerApiDisposable = disposable
                        addDisposableToCompositeDisposable(disposable)
                    }

                    override fun onComplete() {
                        // There is no body to pass, so success is reported with null.
                        listener.onSuccess(null)
                        swaggerApiDisposable?.let { removeDisposableFromCompositeDisposable(it) }
                    }

                    override fun onError(exception: Throwable) {
                        // Same mapping as the Single path, so both kinds of call report errors
                        // identically.
                        val dsRestException = when (exception) {
                            is DSMCoreException -> DSRestException(-1, exception.errorCode, exception.errorMsg)
                            is DSMRestException -> DSRestException(exception.responseCode, exception.errorCode, exception.errorMsg)
                            else -> DSRestException(-1, null, exception.message)
                        }
                        listener.onError(dsRestException)
                        swaggerApiDisposable?.let { removeDisposableFromCompositeDisposable(it) }
                    }
                })
        }

        // Supplies the base client's auth header from AuthUtils.
        override fun getSwaggerClientAuthenticationHeader(): Pair<String, String> = AuthUtils.getAuthenticationHeader()

        // Token or password validity is also supplied by AuthUtils as a Single.
        override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> = AuthUtils.isAccessTokenOrPasswordValid()
    }
}

/*
 * Stores the account's consumer disclosure in the local database and reads it back for callers.
 * Saving deletes the stored rows and inserts one row converted from the network model. Reading
 * wraps the DAO query in a Single that fails at once when the database or DAO is unavailable. The
 * listener-based read runs the query on the IO scheduler and delivers results on the main thread.
 * It keeps its subscription in the shared composite disposable until a result or error arrives.
 */
package com.dalvoza.androidsdk.domain.db.repository

import androidx.annotation.VisibleForTesting

import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.db.dao.ConsumerDisclosureDao
import com.dalvoza.androidsdk.domain.db.models.DbConsumerDisclosure
import com.dalvoza.androidsdk.domain.dto.ConsumerDisclosureDto
import com.dalvoza.androidsdk.domain.listeners.GetConsumerDisclosureListener
import com.dalvoza.androidsdk.exceptions.DSConsumerDisclosureException
import com.dalvoza.esign.model.ConsumerDisclosure

import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Disposable tracking is delegated to a CompositeDisposableHandler, so subscriptions added here
 * can be cleared together through IDisposableHandler.
 */
internal class ConsumerDisclosureRepository :
        IDisposableHandler by CompositeDisposableHandler() {
    fun saveConsumerDisclosureToDb(consumerDisclosure: ConsumerDisclosure) {
        val consumerDisclosureDao = getConsumerDisclosureDao()
        // Stored rows are deleted before the insert, so the new disclosure replaces them instead
        // of adding to them. When the DAO is null, both the delete and the insert are skipped and
        // nothing is saved.
        consumerDisclosureDao?.deleteConsumerDisclosure()
        // Flag fields use ?.toBoolean(), so a null source value stays null instead of becoming
        // false. The source's withdrawByEmail is stored as withdrawalByEmail.
        val dbConsumerDisclosure = DbConsumerDisclosure(
                accountEsignId = consumerDisclosure.accountEsignId,
                companyName = consumerDisclosure.companyName,
                companyPhone = consumerDisclosure.companyPhone,
                withdrawEmail = consumerDisclosure.withdrawEmail,
                withdrawalByEmail = consumerDisclosure.withdrawByEmail?.toBoolean(),
                withdrawByPhone = consumerDisclosure.withdrawByPhone?.toBoolean(),
                withdrawByMail = consumerDisclosure.withdrawByMail?.toBoolean(),
                withdrawAddressLine1 = consumerDisclosure.withdrawAddressLine1,
                withdrawAddressLine2 = consumerDisclosure.withdrawAddressLine2,
                withdrawCity = consumerDisclosure.withdrawCity,
                withdrawState = consumerDisclosure.withdrawState,
                withdrawPostalCode = consumerDisclosure.withdrawPostalCode,
                withdrawConsequences = consumerDisclosure.withdrawConsequences,
                withdrawOther = consumerDisclosure.withdrawOther,
                withdrawPhone = consumerDisclosure.withdrawPhone,
                changeEmail = consumerDisclosure.changeEmail,
                changeEmailOther = consumerDisclosure.changeEmailOther,
                copyCostPerPage = consumerDisclosure.copyCostPerPage,
                copyRequestEmail = consumerDisclosure.copyRequestEmail,
                copyFeeCollectionMethod = consumerDisclosure.copyFeeCollectionMethod,
                custom = consumerDisclosure.custom?.toBoolean(),
                pdfId = consumerDisclosure.pdfId,
                enableEsign = consumerDisclosure.enableEsign?.toBoolean(),
                languageCode = consumerDisclosure.languageCode,
                esignAgreement = consumerDisclosure.esignAgreement,
                esignText = consumerDisclosure.esignText,
                allowCDWithdraw = consumerDisclosure.allowCDWithdraw?.toBoolean(),
                useConsumerDisclosureWithinAccount = consumerDisclosure.useConsumerDisclosureWithinAccount?.toBoolean()
        )
        consumerDisclosureDao?.insertConsumerDisclosure(dbConsumerDisclosure)
    }

    /**
     * Returns the DAO query as it is when a DAO exists. Otherwise it returns an error Single, so
     * subscribers get onError instead of a null.
     */
    fun getConsumerDisclosure(): Single<List<DbConsumerDisclosure>> {
        val consumerDisclosureDao: ConsumerDisclosureDao? =
                getConsumerDisclosureDao()
        return if (consumerDisclosureDao == null) {
            Single.error(DSConsumerDisclosureException("Could not get consumer disclosure DAO"))
        } else consumerDisclosureDao.getConsumerDisclosure()
    }

    /**
     * Returns nothing. The listener gets one callback, either onComplete with the converted first
     * row or onError.
     */
    fun getConsumerDisclosureDb(listener: GetConsumerDisclosureListener) {
        getConsumerDisclosure()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<List<DbConsumerDisclosure>> {
                    // Kept so the callbacks can remove this subscription from the composite once
                    // it has finished.
                    var consumerDisclosureDisposable: Disposable? = null
                    override fun onSubscribe(disposable: Disposable) {
                        consumerDisclosureDisposable = disposable
                        addDisposableToCompositeDisposable(disposable)
                    }

                    override fun onSuccess(consumerDisclosures: List<DbConsumerDisclosure>) {
                        // An empty result is reported through onError, which also guards the index
                        // 0 access below.
                        if (consumerDisclosures.isEmpty()) {
                            listener.onError(
                                    DSConsumerDisclosureException("No consumer disclosures found")
                            )
                            return
                        }
                        // Only the first row is converted through ConsumerDisclosureDto, and any
                        // further rows are ignored.
                        listener.onComplete(ConsumerDisclosureDto().getDSConsumerDisclosureFromDb(
                                consumerDisclosures[0]))
                        // Removing the finished subscription keeps the composite from piling up
                        // completed disposables across repeated calls.
                        if (consumerDisclosureDisposable != null) {
                            removeDisposableFromCompositeDisposable(consumerDisclosureDisposable!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        // Any failure, including the missing-DAO error, is rewrapped with only its
                        // message, so the original exception type is not passed to the listener.
                        listener.onError(
                                DSConsumerDisclosureException(e.message)
                        )
                        if (consumerDisclosureDisposable != null) {
                            removeDisposableFromCompositeDisposable(consumerDisclosureDisposable!!)
                        }
                    }
                })
    }

    /**
     * Returns null when DSMDomain has no database, because of the ?. chain. That null drives the
     * error path in getConsumerDisclosure and the skipped writes in saveConsumerDisclosureToDb.
     */
    @VisibleForTesting
    fun getConsumerDisclosureDao(): ConsumerDisclosureDao? {
        return DSMDomain
                .getInstance()
                .docusignDb
                ?.consumerDisclosureDao()
    }
}

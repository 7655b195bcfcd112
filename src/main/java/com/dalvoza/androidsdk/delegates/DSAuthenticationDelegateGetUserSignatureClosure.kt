/*
 * Chains the two image downloads that follow a signature list lookup. The image of the first
 * default signature is saved in the secure store before the initials image for the same signature
 * is requested. The Single for that second request is what callers receive.
 */
package com.dalvoza.androidsdk.delegates

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.domain.rest.service.UserSignatureService
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.esign.model.UserSignature
import com.dalvoza.esign.model.UserSignaturesInformation

import io.reactivex.SingleSource
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

import java.util.concurrent.atomic.AtomicReference

/**
 * Stores the image of the default signature in the secure store and returns
 * the request for the matching initials image, or null without a default signature.
 */
internal class DSAuthenticationDelegateGetUserSignatureClosure(
    private val user: AtomicReference<DSUser?>
) : Function1<UserSignaturesInformation, SingleSource<out ResponseBody>?> {

    override fun invoke(userSignaturesInformation: UserSignaturesInformation): SingleSource<out ResponseBody>? {
        // Matching is an exact string comparison. For signatures with isDefault "false", "true",
        // "true", the second one is chosen, while "TRUE" or a null list gives null.
        val defaultSignature = userSignaturesInformation.userSignatures
            ?.filter { signature: UserSignature -> signature.isDefault == "true" }
            ?.firstOrNull()
        return defaultSignature?.let { userSignature ->
            UserSignatureService().getUserSignatureImage(
                user.get()!!.accountId,
                user.get()!!.userId,
                "signature_image",
                userSignature.signatureId
            )
                .flatMap { responseBody ->
                    val secureStore = DSMCore.getInstance().secureStore
                    // Nothing is stored when the secure store is null, yet the initials request
                    // still runs.
                    responseBody.bytes()?.let { secureStore?.setData("UserSignature", it) }
                    UserSignatureService().getUserSignatureImage(
                        user.get()!!.accountId,
                        user.get()!!.userId,
                        "initials_image",
                        userSignature.signatureId
                    )
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.trampoline())
        }
    }
}

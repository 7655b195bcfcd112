/*
 * Defines the closed set of offline signing events a connector receives, each subtype carrying
 * only the envelope or signing data it needs.
 */
package com.dalvoza.androidsdk.connector.offline

import com.dalvoza.androidsdk.connector.data.SigningInfo

/**
 * Being sealed, a when over these subtypes can be exhaustive without an else branch, and the
 * object subtypes are data-free singletons.
 */
sealed class DSMOfflineEvent {
    data class OnStartSigning(val signingInfo: SigningInfo): DSMOfflineEvent()
    data class OnFinishSigning(val signingInfo: SigningInfo): DSMOfflineEvent()
    object OnShowDisclosure : DSMOfflineEvent()
    object OnSignWithPhotoLaunched : DSMOfflineEvent()
    object OnPhotoCaptured : DSMOfflineEvent()
    data class OnPhotoCaptureError(val error: String?) : DSMOfflineEvent()
    data class OnSyncFailed(val envelopeId: String?, val reason: String?) : DSMOfflineEvent()
    data class OnSyncComplete(val envelopeId: String?) : DSMOfflineEvent()
    data class OnAllSignersFinishedSigning(val envelopeId: String?)  : DSMOfflineEvent()
    data class OnExitAfterCompletion(val envelopeId: String?) : DSMOfflineEvent()
}

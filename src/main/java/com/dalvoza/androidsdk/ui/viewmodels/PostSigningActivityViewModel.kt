package com.dalvoza.androidsdk.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient

/**
 * Keeps the signed envelope and its current signer across configuration changes.
 */
class PostSigningActivityViewModel : ViewModel() {
    var envelope: DSEnvelope? = null
    var currentSigner: DSEnvelopeRecipient? = null
}

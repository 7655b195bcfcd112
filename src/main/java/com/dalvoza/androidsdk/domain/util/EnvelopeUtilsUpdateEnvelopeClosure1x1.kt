/*
 * Wraps a call to EnvelopeUtils.updateEnvelopeToSync as a one-argument callback, passing the
 * received envelope along with the activity and log tag captured at construction.
 */
package com.dalvoza.androidsdk.domain.util

import androidx.fragment.app.FragmentActivity

import com.dalvoza.androidsdk.dsmodels.DSEnvelope

internal class EnvelopeUtilsUpdateEnvelopeClosure1x1(private val activity: FragmentActivity?, private val tag: String) :
    Function1<DSEnvelope, Unit> {
    override fun invoke(envelope: DSEnvelope) {
        EnvelopeUtils.updateEnvelopeToSync(activity, envelope, tag)
    }
}

package com.dalvoza.androidsdk.ui.adapters

import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient

/**
 * Lists the recipients of an envelope created from a template; the list is edited in place.
 */
internal class EnvelopeRecipientListAdapter(recipients: MutableList<DSEnvelopeRecipient>) :
    TemplateRecipientListAdapter(recipients)

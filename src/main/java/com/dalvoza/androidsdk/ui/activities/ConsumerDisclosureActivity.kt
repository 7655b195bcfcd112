/*
 * Shows an HTML agreement text passed in the intent on a branded toolbar screen, closing at once
 * when the text is missing or empty, and tells the offline signing connector, when one is set,
 * that the disclosure was shown.
 */
package com.dalvoza.androidsdk.ui.activities

import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvoza.androidsdk.connector.DSMSDKConnector
import com.dalvoza.androidsdk.connector.offline.DSMOfflineEvent
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.ui.R
import com.dalvoza.androidsdk.ui.util.BrandingUtils

class ConsumerDisclosureActivity : DSIActivity() {
    companion object {
        private val TAG: String = ConsumerDisclosureActivity::class.java.simpleName
        /**
         * The key is built from the class name, so it reads
         * ConsumerDisclosureActivity.agreementText.
         */
        val EXTRA_AGREEMENT_TEXT: String = "$TAG.agreementText"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ds_consumer_disclosure_activity)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val toolbarTitle: TextView = findViewById(R.id.toolbar_title)
        setSupportActionBar(toolbar)
        toolbarTitle.text =
            resources.getString(R.string.ds_consumer_disclosure)

        // Branding is applied before the text check, so it runs even when the screen then closes.
        BrandingUtils.applyCustomAppearance(
            DSMDomain.getInstance().appearance,
            window, toolbar,
            findViewById(R.id.toolbar_logo),
            toolbarTitle,
            findViewById(R.id.toolbar_sub_title)
        )

        // The safe call gives null for a missing extra, and null != false is true, so both a null
        // and an empty string lead to finish.
        if (intent == null || !intent.hasExtra(EXTRA_AGREEMENT_TEXT) || intent.getStringExtra(
                EXTRA_AGREEMENT_TEXT
            )?.isEmpty() != false
        ) {
            DSMLog.e(TAG, "Intent does not contain agreement text")
            finish()
            return
        }

        findViewById<TextView>(R.id.ds_consumer_disclosure_agreement_text_view).text =
            Html.fromHtml(intent.getStringExtra(EXTRA_AGREEMENT_TEXT))

        DSMSDKConnector.offlineSigningConnector
            ?.onEvent(DSMOfflineEvent.OnShowDisclosure)
    }

    /**
     * Every item is reported as handled; only the home button closes the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return true
    }
}

/*
 * Robolectric tests for switching the signed-in user to a second account of the same StandIn
 * server through the SDK's authentication delegate. switchToBeta drives the whole screen: it
 * starts it through switchAccount, checks the two account rows, picks Beta and confirms the dialog
 * about clearing data, after which the listener receives the new user. One test checks that the
 * stored user changes and cached envelopes are dropped. The other checks that a user who logged in
 * by password gets Beta's REST base from the legacy base URL.
 */
package com.dalvoza.androidsdk.ui

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.widget.CheckedTextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.awaitMain
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.db.DocuSignSdkDb
import com.dalvoza.androidsdk.domain.db.repository.EnvelopeRepository
import com.dalvoza.androidsdk.domain.dto.EnvelopeDto
import com.dalvoza.androidsdk.domain.models.EnvelopeFilter
import com.dalvoza.androidsdk.domain.rest.service.EnvelopeService
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.dsmodels.DSUser
import com.dalvoza.androidsdk.exceptions.DSAuthenticationException
import com.dalvoza.androidsdk.listeners.DSAuthenticationListener
import com.dalvoza.androidsdk.ui.activities.SwitchAccountActivity
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SwitchAccountActivityTest {

    private val standIn = StandIn()
    /**
     * Added when the test object is built, before setUp logs in, so the server already has both
     * accounts, Acme and Beta, when the account list is fetched.
     */
    private val secondAccountId = standIn.server.addAccount("Beta", false)
    private var switchedTo: DSUser? = null
    private val listener = object : DSAuthenticationListener {
        override fun onSuccess(user: DSUser) { switchedTo = user }
        // Any authentication error is rethrown from the callback, so a failed switch surfaces as
        // an exception instead of leaving switchedTo null.
        override fun onError(exception: DSAuthenticationException) = throw exception
    }

    @Before
    fun setUp() {
        standIn.initDocuSign()
        standIn.login()
    }

    @After
    fun tearDown() {
        standIn.close()
        DSMDomain.getInstance().docusignDb?.close()
        DocuSignSdkDb.setInstance(null)
    }

    @Test
    fun switchingToAnotherAccountStoresTheUserWithItAndClearsTheCachedData() {
        // an envelope of the first account, cached on the device
        val envelopeId = standIn.sendEnvelopeFromTemplate(standIn.addTemplate("NDA"))
        // Read and cached on an io thread and blocked on, so the envelope row is in the database
        // before the switch starts.
        val envelope = EnvelopeService().getEnvelope(standIn.accountId, envelopeId, EnvelopeFilter(true, true, true))
            .subscribeOn(Schedulers.io()).blockingGet()
        EnvelopeRepository().cacheEnvelopeFromApiSingle(EnvelopeDto().buildEnvelopeFomApi(envelope))!!
            .subscribeOn(Schedulers.io()).blockingGet()

        val activity = switchToBeta()
        // Shadows the field with the non-null user once the listener has set it.
        val switchedTo = awaitMain { switchedTo }

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(secondAccountId, switchedTo.accountId)
        assertEquals(secondAccountId, AuthUtils.getAuthUser().user.accountId)
        // A Single cannot emit null, so this is null only when the lookup fails; onErrorComplete
        // turns that failure into an empty Maybe, whose blockingGet gives null.
        assertNull(DSMDomain.getInstance().docusignDb!!.envelopeDao().getEnvelopeById(envelopeId)
            .subscribeOn(Schedulers.io()).toMaybe().onErrorComplete().blockingGet())
    }

    @Test
    fun aLegacyUserSwitchesToAnotherAccountOnTheSameRestBase() {
        standIn.server.setPassword("secret")
        var login: Any? = null
        // A password login against the server URL, with the listener storing either the user or
        // the exception so the next assertion can tell them apart.
        DocuSign.getInstance().getAuthenticationDelegate().login("ann@example.com", "secret", standIn.server.url(), null,
            standIn.context, object : DSAuthenticationListener {
                override fun onSuccess(user: DSUser) { login = user }
                override fun onError(exception: DSAuthenticationException) { login = exception }
            }, standIn.accountId)
        assertTrue(awaitMain { login } is DSUser)

        switchToBeta()

        // the switch fetched Beta's settings from the REST base of the legacy base_uri
        assertEquals(secondAccountId, awaitMain { switchedTo }.accountId)
        assertEquals(standIn.server.url() + "restapi/", DSMCore.getInstance().networkConfig.restBaseUrl)
    }

    /** Opens the switch account screen, picks Beta and confirms. */
    private fun switchToBeta(): SwitchAccountActivity {
        DocuSign.getInstance().getAuthenticationDelegate().switchAccount(standIn.context, listener)
        // switchAccount is given the application context, so the started activity is read from the
        // Application's shadow.
        val intent = shadowOf(standIn.context as Application).nextStartedActivity
        val activity = Robolectric.buildActivity(SwitchAccountActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.ds_switch_account_recycler_view)
        val rows = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView as CheckedTextView }
        // Row 0 is the current account, Acme, which is checked; row 1 is Beta, which is not.
        assertEquals(listOf("Acme" to true, "Beta" to false), rows.map { it.text.toString() to it.isChecked })

        // Clicking Beta only opens the confirmation dialog; idling the looper commits its fragment
        // so it can be found by tag.
        rows[1].performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = activity.supportFragmentManager.findFragmentByTag("SwitchAccountDeleteDataTag") as DialogFragment
        (confirm.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        return activity
    }
}

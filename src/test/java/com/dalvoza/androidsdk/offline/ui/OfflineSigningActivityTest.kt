package com.dalvoza.androidsdk.offline.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.awaitMain
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeDefaults
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeDefaultsUniqueRecipientSelectorType
import com.dalvoza.androidsdk.dsmodels.DSRecipientDefault
import com.dalvoza.androidsdk.dsmodels.DSSignatureType
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.exceptions.DSSyncException
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSGetEnvelopeIdsListener
import com.dalvoza.androidsdk.listeners.DSOfflineSigningListener
import com.dalvoza.androidsdk.listeners.DSOfflineUseTemplateListener
import com.dalvoza.androidsdk.listeners.DSSyncEnvelopeListener
import com.dalvoza.androidsdk.offline.R
import com.dalvoza.androidsdk.offline.ui.activities.OfflineSigningActivity
import com.dalvoza.androidsdk.offline.ui.annotations.Annotation
import com.dalvoza.androidsdk.offline.ui.annotations.SignatureAnnotation
import com.dalvoza.androidsdk.offline.ui.fragments.OfflineSigningFragment
import com.dalvoza.androidsdk.offline.util.ImageUtils
import com.dalvoza.androidsdk.offline.viewmodels.OfflineSigningActivityViewModel
import com.dalvoza.androidsdk.ui.activities.UseEnvelopeActivity
import com.dalvoza.androidsdk.ui.fragments.DrawSignatureFragment
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.androidsdk.util.SyncStatus
import com.pdftron.pdf.PDFViewCtrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The offline signing screen on a local envelope made from a cached template, started by the signing delegate and
 * driven as the signer does: the PDFTron stand-in lays out the document, taps reach the fragment as PDFTron's tool
 * manager hands them on, a drawn signature comes back through the DSDrawListener the screen gives the draw screen.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineSigningActivityTest {
    private val standIn = StandIn()
    private lateinit var docuSign: DocuSign
    /**
     * Holds the signing listener's outcome: the envelope id, "cancel" or an exception. It stays
     * null until a callback arrives, which awaitMain polls for.
     */
    private var signingResult: Any? = null

    @Before
    fun setUp() {
        // the account lets its recipients sign offline
        standIn.account.settings().addProperty("allowOfflineSigning", "true")
        standIn.account.settings().addProperty("recipientsCanSignOffline", "true")
        docuSign = standIn.loginDocuSign()
        // the signer has let the app know where the document is signed
        shadowOf(standIn.context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
    }

    @After
    fun tearDown() = standIn.close()

    @Test
    fun signerFillsTheTabsAndFinishesAndTheEnvelopeIsSynced() {
        val (envelopeId, screen) = startSigning()
        val fragment = screen.fragment
        // the account's consumer disclosure, kept at login, was read (a local envelope's signer is not shown it)
        val screenModel = ViewModelProvider(screen.activity)[OfflineSigningActivityViewModel::class.java]
        assertEquals("Acme", screenModel.consumerDisclosure?.companyName)
        // The action button reads "Next" while required tabs are empty.
        assertEquals(screen.activity.getString(R.string.ds_next), screen.nextButton.text)

        // the signer taps the sign-here tab, draws a signature and adopts it
        tap(fragment, screen.annotations.filterIsInstance<SignatureAnnotation>().single())
        // Waits for the draw screen to be shown before handing it a drawing.
        awaitMain { screen.activity.supportFragmentManager.findFragmentByTag(DrawSignatureFragment.TAG) }
        // The screen registered this listener for the draw screen, and it is called the way the
        // draw screen would call it.
        DSMDomain.getInstance().drawListener!!.onFinishedDrawing(drawnSignature(), DSSignatureType.SIGNATURE)
        // Waits until the signature annotation shows the adopted drawing.
        awaitMain { annotations(fragment).filterIsInstance<SignatureAnnotation>().singleOrNull()?.takeIf { it.isFilled } }

        // "Next" takes the signer to the empty text tab, whose edit box takes the typed value; then "Finish"
        screen.nextButton.performClick()
        awaitMain { editBox(fragment) }.setText("Acme Corp")
        screen.nextButton.performClick()
        // With every tab filled, the button turns into "Finish".
        assertEquals(screen.activity.getString(R.string.ds_finish), screen.nextButton.text)
        screen.nextButton.performClick()

        assertEquals(envelopeId, awaitMain { signingResult })
        assertTrue(screen.activity.isFinishing)
        val recipient = standIn.cachedEnvelope(envelopeId, true)!!.recipients!!.single()
        assertEquals(RecipientStatus.COMPLETED, recipient.status)
        assertEquals(true, recipient.signedOffline)
        assertEquals("Acme Corp", recipient.tabs!!.single { it.type == DSTabType.TEXT }.value)
        // The signature tab's value decodes back to an image.
        assertNotNull(ImageUtils.stringToBitmap(recipient.tabs!!.single { it.type == DSTabType.SIGNATURE }.value!!))
        // Finishing leaves the envelope waiting for sync.
        assertEquals(listOf(envelopeId), syncPendingEnvelopeIds())

        // the sync creates the envelope on the server and keeps it on the device under the server's id, synced
        var synced: Any? = null
        docuSign.getEnvelopeDelegate().syncEnvelope(envelopeId, object : DSSyncEnvelopeListener {
            override fun onSuccess(localEnvelopeId: String, serverEnvelopeId: String?) { synced = serverEnvelopeId }
            override fun onError(exception: DSSyncException, localEnvelopeId: String, syncRetryCount: Int?) { synced = exception }
        }, false)
        // The cast fails loudly if the listener reported an exception instead of an id.
        val serverEnvelopeId = awaitMain { synced } as String
        val signer = standIn.account.envelope(serverEnvelopeId).getAsJsonObject("recipients").getAsJsonArray("signers")[0].asJsonObject
        assertEquals("Acme Corp", signer.getAsJsonObject("tabs").getAsJsonArray("textTabs")[0].asJsonObject["value"].asString)
        assertEquals(SyncStatus.COMPLETED, standIn.cachedEnvelope(serverEnvelopeId, true)!!.syncStatus)
        assertEquals(emptyList<String>(), syncPendingEnvelopeIds())
    }

    @Test
    fun finishIsNotOfferedWhileARequiredTabIsEmpty() {
        val (envelopeId, screen) = startSigning()

        // the signer fills the text tab but leaves the signature: "Next" keeps taking them back to it
        screen.nextButton.performClick()
        screen.nextButton.performClick()
        awaitMain { editBox(screen.fragment) }.setText("Acme Corp")
        // However often "Next" is pressed, "Finish" never appears while the signature is empty.
        repeat(3) {
            screen.nextButton.performClick()
            assertEquals(screen.activity.getString(R.string.ds_next), screen.nextButton.text)
        }

        assertNull(signingResult)
        // The recipient is still not signed, and nothing waits for sync.
        assertEquals(RecipientStatus.SENT, standIn.cachedEnvelope(envelopeId, true)!!.recipients!!.single().status)
        assertEquals(emptyList<String>(), syncPendingEnvelopeIds())
    }

    private class Screen(
        val activity: OfflineSigningActivity, val fragment: OfflineSigningFragment, val annotations: List<Annotation>
    ) {
        /**
         * The bottom toolbar action, whose label switches between "Next" and "Finish".
         */
        val nextButton: Button = fragment.requireView().findViewById(R.id.bottom_toolbar_action)
    }

    /**
     * Caches a template (a sign-here and a text tab for the role "Signer"), makes a local envelope from it for the
     * logged-in user with useTemplateOffline, signs it offline with the signing delegate and starts the screen with the
     * intent the delegate started, until the signer's tabs are laid out on the document.
     */
    private fun startSigning(): Pair<String, Screen> {
        val templateId = standIn.addTemplate("NDA")
        val cached = standIn.cacheTemplate(templateId)
        // The message carries what caching returned, so a failure shows its cause.
        check(cached is DSTemplate) { "caching failed: $cached" }

        // the app's own screen starts the SDK's screens
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The role "Signer" gets the logged-in user's name and email, so the user is the
        // envelope's signer.
        val defaults = DSEnvelopeDefaults(recipientDefaults = listOf(DSRecipientDefault(
            DSEnvelopeDefaultsUniqueRecipientSelectorType.ROLE_NAME, recipientRoleName = "Signer",
            recipientName = "Ann Smith", recipientEmail = "ann@example.com")))
        // Kept here and rethrown inside awaitMain, so a failure ends the wait at once.
        var error: DSTemplateException? = null
        docuSign.getTemplateDelegate().useTemplateOffline(host, templateId, defaults, object : DSOfflineUseTemplateListener {
            override fun onComplete(envelopeId: String) {}
            override fun onCancel(templateId: String, envelopeId: String) {}
            override fun onError(exception: DSTemplateException) { error = exception }
        })
        // The recipients screen is not run. Its intent only supplies the new local envelope id.
        val recipientsScreen = awaitMain { error?.let { throw it }; shadowOf(host).nextStartedActivity }
        val envelopeId = recipientsScreen.getStringExtra(UseEnvelopeActivity.PARAM_ENVELOPE_ID)!!

        docuSign.getSigningDelegate().signOffline(host, envelopeId, object : DSOfflineSigningListener {
            override fun onSuccess(envelopeId: String) { signingResult = envelopeId }
            override fun onCancel(envelopeId: String) { signingResult = "cancel" }
            override fun onError(exception: DSSigningException) { signingResult = exception }
        })
        // onError may have stored an exception in signingResult. It is rethrown instead of being
        // waited past.
        val intent = awaitMain { (signingResult as? Exception)?.let { throw it }; shadowOf(host).nextStartedActivity }

        // The intent the delegate started is run here as the signing screen.
        val activity = Robolectric.buildActivity(OfflineSigningActivity::class.java, intent).setup().get()
        val fragment = awaitMain {
            activity.supportFragmentManager.findFragmentByTag("OfflineSigningFragment") as? OfflineSigningFragment
        }
        // Waits until both annotations, sign-here and text, are laid out.
        return envelopeId to Screen(activity, fragment, awaitMain { annotations(fragment).takeIf { it.size == 2 } })
    }

    private fun annotations(fragment: OfflineSigningFragment): List<Annotation> =
        fragment.viewModel?.getAnnotationFactory()?.getDSAnnotations() ?: emptyList()

    /** The edit box the viewer opens on a text annotation. */
    private fun editBox(fragment: OfflineSigningFragment): EditText? {
        val viewer = fragment.requireView().findViewById<PDFViewCtrl>(R.id.pdfviewctrl)
        // Null until the viewer opens an edit box as a child view.
        return (0 until viewer.childCount).map { viewer.getChildAt(it) }.filterIsInstance<EditText>().firstOrNull()
    }

    /** A tap on the annotation as PDFTron's tool manager hands it to the fragment (the view shows the page at scale 1). */
    private fun tap(fragment: OfflineSigningFragment, annotation: Annotation) {
        val holder = annotation.annotationHolder
        val cropBox = holder.pdfDoc.getPage(holder.pageNum).cropBox
        val x = ((holder.rect.x1 + holder.rect.x2) / 2 - cropBox.x1).toFloat()
        // PDF y grows upward and view y downward, so y is measured from the crop box top. With a
        // top of 792 and a tab from 100 to 140, y = 792 - 120 = 672.
        val y = (cropBox.y2 - (holder.rect.y1 + holder.rect.y2) / 2).toFloat()
        val time = SystemClock.uptimeMillis()
        // onSingleTapConfirmed is called directly, so the up event alone is enough.
        fragment.onSingleTapConfirmed(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0))
    }

    private fun drawnSignature(): Bitmap = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888).also {
        Canvas(it).drawLine(10f, 60f, 190f, 20f, Paint().apply { color = Color.BLACK; strokeWidth = 6f })
    }

    /**
     * Returns the id list or the exception as Any, so a failed comparison shows the exception.
     */
    private fun syncPendingEnvelopeIds(): Any {
        var result: Any? = null
        docuSign.getEnvelopeDelegate().getSyncPendingEnvelopeIdsList(object : DSGetEnvelopeIdsListener {
            override fun onComplete(envelopeIds: List<String>) { result = envelopeIds }
            override fun onError(exception: DSEnvelopeException) { result = exception }
        })
        return awaitMain { result }
    }
}

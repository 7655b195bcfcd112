/*
 * Exercises the template delegate end to end: each test logs in through `standIn`, adds templates
 * there, and then calls delegate methods whose answers arrive through listener callbacks. Each
 * callback stores its answer, either the result or the exception, in a local variable, and
 * `awaitMain` reads it back. A test therefore handles one value per call and casts it to the type
 * it expects, so an exception that arrives where a result was expected fails the cast. The private
 * helpers at the end wrap the listing, paging, updating and cached-retrieval calls in that same
 * pattern, and `tearDown` closes `standIn` after every test.
 */
package com.dalvoza.androidsdk.delegates

import android.app.Application
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.dalvoza.androidsdk.R
import com.dalvoza.androidsdk.StandIn
import com.dalvoza.androidsdk.awaitMain
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.dsmodels.DSCustomSettings
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeDefaults
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeDefaultsUniqueRecipientSelectorType
import com.dalvoza.androidsdk.dsmodels.DSRecipientDefault
import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.dsmodels.DSTemplateFilter
import com.dalvoza.androidsdk.dsmodels.DSTemplates
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSGetCachedTemplateListener
import com.dalvoza.androidsdk.listeners.DSOfflineUseTemplateListener
import com.dalvoza.androidsdk.listeners.DSOnlineUseTemplateListener
import com.dalvoza.androidsdk.listeners.DSRemoveTemplateListener
import com.dalvoza.androidsdk.listeners.DSTemplateDefinitionListListener
import com.dalvoza.androidsdk.listeners.DSTemplateListListener
import com.dalvoza.androidsdk.listeners.DSTemplateListener
import com.dalvoza.androidsdk.listeners.DSUpdateCachedTemplateListener
import com.dalvoza.androidsdk.offline.ui.activities.OfflineSigningActivity
import com.dalvoza.androidsdk.ui.activities.OnlineSigningActivity
import com.dalvoza.androidsdk.ui.activities.UseEnvelopeActivity
import com.dalvoza.androidsdk.ui.activities.UseOfflineEnvelopeActivity
import com.dalvoza.androidsdk.ui.activities.UseOnlineEnvelopeActivity
import com.dalvoza.androidsdk.util.DSListFilter
import com.dalvoza.androidsdk.util.RecipientStatus
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * Runs under Robolectric, so the activities, the shadowed Application and the SQLite database the
 * delegate uses all work on the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class DSTemplateDelegateTest {
    /**
     * JUnit 4 makes a new instance of the class for each test method, so every test gets its own
     * `standIn` with its own templates and account.
     */
    private val standIn = StandIn()

    /**
     * Runs after each test, including a failing one, so one test's `standIn` never leaks into the
     * next.
     */
    @After
    fun tearDown() = standIn.close()

    @Test
    fun templatesAreListedAndOneIsFetched() {
        val delegate = standIn.loginDocuSign().getTemplateDelegate()
        // Keeps the id returned for "Contract"; its `pages = 3` is checked later as the fetched
        // definition's `pageCount`.
        val contract = standIn.addTemplate("Contract", pages = 3)
        standIn.addTemplate("Agreement")
        // Typed `Any?` so that `onError` can store the exception; the cast after the wait then
        // surfaces it as a failure instead of a hang on a missing result.
        var list: Any? = null
        var fetched: Any? = null

        // A null filter asks for the unfiltered list; both templates are expected back.
        delegate.getTemplates(null, object : DSTemplateListListener {
            override fun onStart() {}
            override fun onComplete(templates: DSTemplates) { list = templates }
            override fun onError(exception: DSTemplateException) { list = exception }
        })
        // Both requests are issued before either wait, so they may complete in any order; each
        // wait reads only its own variable.
        delegate.getTemplate(contract, DSTemplateFilter(true, true), templateListener { fetched = it })

        val templates = awaitMain { list } as DSTemplates
        // "Agreement" comes first although it was added second, so the expected order is not the
        // order of adding.
        assertEquals(listOf("Agreement", "Contract"), templates.templates.map { it.templateName })
        assertEquals(2, templates.totalTemplateSet)
        val definition = awaitMain { fetched } as DSTemplateDefinition
        assertEquals(contract, definition.templateId)
        assertEquals(3, definition.pageCount)
        // `single()` fails unless the template has exactly one recipient, which must carry the
        // "Signer" role in the CREATED state.
        assertEquals("Signer", definition.recipients!!.single().roleName)
        assertEquals(RecipientStatus.CREATED, definition.recipients!!.single().status)
        assertEquals(2, definition.recipients!!.single().tabs!!.size)
        assertEquals(1, definition.documents!!.size)
    }

    @Test
    fun aTemplateIsCachedRetrievedUpdatedAndRemoved() {
        val delegate = standIn.loginDocuSign().getTemplateDelegate()
        val templateId = standIn.addTemplate("Contract")
        // `cacheTemplate` answers with either the cached `DSTemplate` or an exception; the cast on
        // the next line fails on the latter.
        val cached = standIn.cacheTemplate(templateId)
        assertEquals("Contract", (cached as DSTemplate).templateName)

        val definition = cachedTemplate(delegate, templateId) as DSTemplateDefinition
        assertEquals("Signer", definition.recipients!!.single().roleName)
        // The cached document on disk must hold exactly the bytes that `standIn.account` holds for
        // document "1" of this template.
        assertArrayEquals(standIn.account.file(templateId, "1"), File(definition.documents!!.single().uri!!).readBytes())
        assertEquals(listOf("Contract"), downloaded(delegate))
        // Page 0 with size 10 holds the single cached template; its definition still carries the
        // signer's two tabs.
        assertEquals(2, fullDefinitions(delegate, DSListFilter(0, 10)).single().recipients!!.single().tabs!!.size)

        // Unchanged on the server: kept; the cached copy older than the server's: cached again
        assertEquals(false, update(delegate, templateId))
        // Setting the local `lastModifiedDateTime` to 0 makes the cached copy older than the
        // server's, so the next update must cache it again.
        DSMDomain.getInstance().docusignDb!!.openHelper.writableDatabase
            .execSQL("UPDATE template SET lastModifiedDateTime = 0 WHERE templateId = ?", arrayOf(templateId))
        assertEquals(true, update(delegate, templateId))
        val recached = cachedTemplate(delegate, templateId) as DSTemplateDefinition
        // The re-cached definition takes the server's timestamp again, so it equals the first one
        // rather than the 0 written above.
        assertEquals(definition.lastModified, recached.lastModified)
        // Old file gone and new file present means that re-caching deletes the old document and
        // writes it to a different path; if both used one path these two asserts could not both
        // pass.
        assertFalse(File(definition.documents!!.single().uri!!).exists())
        val document = File(recached.documents!!.single().uri!!)
        assertTrue(document.exists())

        var removed: Boolean? = null
        // Removal takes the `DSTemplate` object from caching, not the id.
        delegate.removeCachedTemplate(cached, object : DSRemoveTemplateListener {
            override fun onTemplateRemoved(isRemoved: Boolean) { removed = isRemoved }
        })
        assertTrue(awaitMain { removed })
        assertEquals(emptyList<String>(), downloaded(delegate))
        // Removing the template also deletes its document file from disk.
        assertFalse(document.exists())
    }

    @Test
    fun downloadedDefinitionsArePagedInTheListsOrder() {
        val delegate = standIn.loginDocuSign().getTemplateDelegate()
        val names = listOf("Boat Charter Agreement", "Dog Walking Waiver", "Lease")
        // Each template is added to the account and then cached, so three are downloaded.
        names.forEach { standIn.cacheTemplate(standIn.addTemplate(it)) }

        // Three requests of one definition each, for 0, 1 and 2; together they must yield every
        // cached template exactly once.
        val pages = (0..2).flatMap { fullDefinitions(delegate, DSListFilter(it, 1)) }.map { it.name }

        // The pages must follow the same order as `retrieveDownloadedTemplates` lists the
        // templates.
        assertEquals(downloaded(delegate), pages)
        // Sorting the paged names must give back the three names, which rules out duplicates and
        // gaps across the pages.
        assertEquals(names, pages.sortedBy { it })
    }

    @Test
    fun aDefinitionThatFailsToLoadIsLeftOutOfThePage() {
        val delegate = standIn.loginDocuSign().getTemplateDelegate()
        val templateId = standIn.addTemplate("Contract")
        standIn.cacheTemplate(templateId)
        // a tab type this SDK doesn't know: the cached definition can't be read back
        DSMDomain.getInstance().docusignDb!!.openHelper.writableDatabase
            .execSQL("UPDATE templateTab SET type = 999 WHERE templateId = ?", arrayOf(templateId))
        // The page comes back as an empty list rather than an error: `fullDefinitions` casts the
        // answer to a list, so an `onError` call would fail the test here.
        assertEquals(emptyList<DSTemplateDefinition>(), fullDefinitions(delegate, DSListFilter(0, 10)))
    }

    @Test
    fun aTemplateIsUsedOnline() {
        val delegate = standIn.loginDocuSign().getTemplateDelegate()
        val templateId = standIn.addTemplate("Contract")
        // The shadow Application records every started activity; each `nextStartedActivity` call
        // takes the next one in order.
        val app = shadowOf(standIn.context as Application)
        // A real, set-up FragmentActivity to start the delegate's screens from.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var error: DSTemplateException? = null
        // Only `onError` records anything; the other callbacks are not needed for these asserts.
        val listener = object : DSOnlineUseTemplateListener {
            override fun onStart(envelopeId: String) {}
            override fun onRecipientSigningSuccess(envelopeId: String, recipientId: String) {}
            override fun onRecipientSigningError(envelopeId: String, recipientId: String, exception: DSTemplateException) {}
            override fun onComplete(envelopeId: String, onlySent: Boolean) {}
            override fun onCancel(envelopeId: String, recipientId: String) {}
            override fun onError(envelopeId: String?, exception: DSTemplateException) { error = exception }
        }

        // The recipients screen (the default) shows the template's recipients before the envelope is created
        val signer = DSRecipientDefault(DSEnvelopeDefaultsUniqueRecipientSelectorType.ROLE_NAME, null, "Signer",
            "Ann Smith", "ann@example.com")
        delegate.useTemplateOnline(activity, templateId, DSEnvelopeDefaults(listOf(signer)), listener)
        // The block throws a reported error at once rather than keep waiting for an activity that
        // will never start.
        val review = awaitMain { error?.let { throw it } ?: app.nextStartedActivity }
        assertEquals(UseOnlineEnvelopeActivity::class.java.name, review.component!!.className)
        assertEquals(templateId, review.getStringExtra(UseEnvelopeActivity.PARAM_TEMPLATE_ID))
        // The recipients are loaded into `DSMDomain`'s online envelope before the screen shows,
        // with the role taken from the template.
        assertEquals("Signer", DSMDomain.getInstance().onlineEnvelope!!.recipients!!.single().roleName)
        // the user types the subject and message and signs: the envelope is created with them
        val screen = Robolectric.buildActivity(UseOnlineEnvelopeActivity::class.java, review).setup().get()
        screen.findViewById<EditText>(R.id.ds_use_envelope_subject_edit_text).setText("Lease for Ann")
        screen.findViewById<EditText>(R.id.ds_use_envelope_message_edit_text).setText("Sign today")
        screen.findViewById<Button>(R.id.bottom_toolbar_action).performClick()
        // The next started activity's "EnvelopeId" extra names the envelope just created;
        // `standIn.account` returns that envelope's JSON.
        val typed = standIn.account.envelope(awaitMain { error?.let { throw it } ?: app.nextStartedActivity }.getStringExtra("EnvelopeId"))!!
        // The typed subject and message are sent as `emailSubject` and `emailBlurb`.
        assertEquals("Lease for Ann" to "Sign today", typed["emailSubject"].asString to typed["emailBlurb"].asString)

        // Without it the envelope is created on the server for the given signer and the signing screen starts
        DSCustomSettings.Builder().setDisplayTemplateRecipientsScreen(standIn.context, false).build()
        // With the recipients screen off, a default whose role "Tenant" matches no template role
        // is refused with NO_MATCH_ON_RECIPIENT_ROLE_NAME.
        delegate.useTemplateOnline(activity, templateId, DSEnvelopeDefaults(listOf(signer.copy(recipientRoleName = "Tenant"))), listener)
        assertEquals("NO_MATCH_ON_RECIPIENT_ROLE_NAME", awaitMain { error }.message)
        // Cleared so that the waits below do not rethrow the error that was just checked.
        error = null
        delegate.useTemplateOnline(activity, templateId, DSEnvelopeDefaults(listOf(signer)), listener)
        val signing = awaitMain { error?.let { throw it } ?: app.nextStartedActivity }
        assertEquals(OnlineSigningActivity::class.java.name, signing.component!!.className)
        val envelope = standIn.account.envelope(signing.getStringExtra("EnvelopeId"))!!
        assertEquals(templateId, envelope["templateId"].asString)
        // The envelope is created with status "sent", and its first signer has the name taken from
        // the defaults.
        assertEquals("sent", envelope["status"].asString)
        assertEquals("Ann Smith", envelope.getAsJsonObject("recipients").getAsJsonArray("signers")[0].asJsonObject["name"].asString)
    }

    @Test
    fun aCachedTemplateIsUsedOffline() {
        // Both offline-signing flags go onto the account before the login below; everything after
        // this depends on them.
        standIn.account.settings().addProperty("allowOfflineSigning", "true")
        standIn.account.settings().addProperty("recipientsCanSignOffline", "true")
        val docuSign = standIn.loginDocuSign()
        val delegate = docuSign.getTemplateDelegate()
        val templateId = standIn.addTemplate("Contract")
        // `check` throws at once if caching answered with an exception, since offline use needs
        // the cached template.
        check(standIn.cacheTemplate(templateId) is DSTemplate)
        val app = shadowOf(standIn.context as Application)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var error: DSTemplateException? = null
        var saved: String? = null
        val listener = object : DSOfflineUseTemplateListener {
            override fun onComplete(envelopeId: String) { saved = envelopeId }
            override fun onCancel(templateId: String, envelopeId: String) {}
            override fun onError(exception: DSTemplateException) { error = exception }
        }

        // A local envelope from the cached template, shown on the recipients screen
        delegate.useTemplateOffline(activity, templateId, null, listener)
        val review = awaitMain { error?.let { throw it } ?: app.nextStartedActivity }
        assertEquals(UseOfflineEnvelopeActivity::class.java.name, review.component!!.className)
        assertEquals(templateId, review.getStringExtra(UseEnvelopeActivity.PARAM_TEMPLATE_ID))
        // `PARAM_ENVELOPE_ID` names a locally stored envelope built from the cached template, with
        // its one document named after it.
        val envelope = standIn.cachedEnvelope(review.getStringExtra(UseEnvelopeActivity.PARAM_ENVELOPE_ID)!!)!!
        assertEquals("Signer", envelope.recipients!!.single().roleName)
        assertEquals("Contract", envelope.documents!!.single().name)

        // Signed by another person only: the screen offers Send, and the envelope is saved for later
        val bob = DSRecipientDefault(DSEnvelopeDefaultsUniqueRecipientSelectorType.ROLE_NAME, null, "Signer",
            "Bob Jones", "bob@example.com")
        delegate.useTemplateOffline(activity, templateId, DSEnvelopeDefaults(listOf(bob)), listener)
        // The screen is built from the intent the delegate started.
        val others = Robolectric.buildActivity(UseOfflineEnvelopeActivity::class.java,
            awaitMain { error?.let { throw it } ?: app.nextStartedActivity }).setup().get()
        val send = others.findViewById<Button>(R.id.bottom_toolbar_action)
        // The block stays null until the button is enabled, so this waits for the screen to finish
        // loading and then reads the label.
        awaitMain { send.text.toString().takeIf { send.isEnabled } }
        assertEquals("Send", send.text.toString())
        send.performClick()
        // `onComplete` stores the saved envelope's id, and the stored envelope keeps Bob as its
        // only signer.
        assertEquals("Bob Jones", standIn.cachedEnvelope(awaitMain { error?.let { throw it } ?: saved })!!.recipients!!.single().signerName)

        // Custom settings without the recipients screen: the signer given signs at once on the offline screen
        docuSign.getCustomSettingsDelegate().customSettings =
            DSCustomSettings.Builder().setDisplayTemplateRecipientsScreen(activity, false).build()
        // Same "Signer" role as Bob, with Ann's name and email.
        val signer = bob.copy(recipientName = "Ann Smith", recipientEmail = "ann@example.com")
        delegate.useTemplateOffline(activity, templateId, DSEnvelopeDefaults(listOf(signer.copy(recipientRoleName = "Tenant"))), listener)
        assertEquals("NO_MATCH_ON_RECIPIENT_ROLE_NAME", awaitMain { error }.message)
        // Cleared so that the next wait returns the started activity and not the old error.
        error = null
        delegate.useTemplateOffline(activity, templateId, DSEnvelopeDefaults(listOf(signer)), listener)
        val signing = awaitMain { error?.let { throw it } ?: app.nextStartedActivity }
        assertEquals(OfflineSigningActivity::class.java.name, signing.component!!.className)
        // The offline signing screen gets the local envelope's id; that envelope's signer is Ann.
        assertEquals("Ann Smith", standIn.cachedEnvelope(signing.getStringExtra("EnvelopeId")!!)!!.recipients!!.single().signerName)
    }

    @Test
    fun unknownAndUncachedTemplatesAnswerWithErrors() {
        val delegate = standIn.loginDocuSign().getTemplateDelegate()
        var fetched: Any? = null

        // An id the account does not know.
        delegate.getTemplate("no-such-template", null, templateListener { fetched = it })

        assertEquals("Invalid template ID.", (awaitMain { fetched } as DSTemplateException).message)
        // Caching an unknown id gives the same message.
        assertEquals("Invalid template ID.", (standIn.cacheTemplate("no-such-template") as DSTemplateException).message)
        // Neither failure left anything cached.
        assertEquals(emptyList<String>(), downloaded(delegate))

        // On the server but not cached: not usable offline
        val templateId = standIn.addTemplate("Contract")
        var error: DSTemplateException? = null
        // An application context here, not an activity; the call must fail before anything is
        // started.
        delegate.useTemplateOffline(standIn.context, templateId, null, object : DSOfflineUseTemplateListener {
            override fun onComplete(envelopeId: String) {}
            override fun onCancel(templateId: String, envelopeId: String) {}
            override fun onError(exception: DSTemplateException) { error = exception }
        })
        assertEquals("No template found", awaitMain { error }.message)
        // No activity was started for the failed offline use.
        assertNull(shadowOf(standIn.context as Application).nextStartedActivity)
    }


    /** The names of the downloaded templates (none: the delegate answers with an error). */
    private fun downloaded(delegate: DSTemplateDelegate): List<String?> {
        var answer: Any? = null
        delegate.retrieveDownloadedTemplates(object : DSTemplateListListener {
            override fun onStart() {}
            override fun onComplete(templates: DSTemplates) { answer = templates.templates.map { it.templateName } }
            override fun onError(exception: DSTemplateException) { answer = emptyList<String>() }
        })
        // The cast to a generic list is unchecked; the element type is not verified at runtime.
        @Suppress("UNCHECKED_CAST")
        return awaitMain { answer } as List<String?>
    }

    /** One page of the downloaded templates' full definitions. */
    private fun fullDefinitions(delegate: DSTemplateDelegate, filter: DSListFilter): List<DSTemplateDefinition> {
        var answer: Any? = null
        delegate.getDownloadedTemplatesFullDefinition(filter, object : DSTemplateDefinitionListListener {
            override fun onStart() {}
            override fun onComplete(templates: List<DSTemplateDefinition>) { answer = templates }
            override fun onError(exception: DSTemplateException) { answer = exception }
        })
        @Suppress("UNCHECKED_CAST")
        return awaitMain { answer } as List<DSTemplateDefinition>
    }

    /** Updates a cached template; true when it was cached again. */
    private fun update(delegate: DSTemplateDelegate, templateId: String): Any {
        var answer: Any? = null
        delegate.updateCachedTemplate(templateId, object : DSUpdateCachedTemplateListener {
            override fun onComplete(template: DSTemplate, isUpdated: Boolean) { answer = isUpdated }
            override fun onError(exception: DSTemplateException) { answer = exception }
        })
        return awaitMain { answer }
    }

    /**
     * A null definition is stored as the string "none", so the answer is never left null and the
     * caller can tell "nothing cached" apart from an error.
     */
    private fun cachedTemplate(delegate: DSTemplateDelegate, templateId: String): Any {
        var answer: Any? = null
        delegate.retrieveCachedTemplate(templateId, object : DSGetCachedTemplateListener {
            override fun onComplete(templateDefinition: DSTemplateDefinition?) { answer = templateDefinition ?: "none" }
            override fun onError(exception: DSTemplateException) { answer = exception }
        })
        return awaitMain { answer }
    }

    /**
     * Feeds both a definition and an exception into one lambda, so a test keeps a single variable
     * per request.
     */
    private fun templateListener(answer: (Any) -> Unit) = object : DSTemplateListener {
        override fun onComplete(template: DSTemplateDefinition) = answer(template)
        override fun onError(exception: DSTemplateException) = answer(exception)
    }
}

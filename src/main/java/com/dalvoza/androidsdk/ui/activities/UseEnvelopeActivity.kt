/*
 * Base screen for turning a loaded template or envelope into one that can be sent: it shows the
 * email subject, the message and the recipient list, and leaves loading, validation and the send
 * action to subclasses. Envelope data flows from the view model's live data into
 * displayEnvelopeData, which fills the text fields, fills in sender-role recipients from the
 * signed-in user, sorts the recipients and stores them in the view model's recipient list that
 * backs the adapter. Taps on a recipient arrive as an Rx stream from the adapter and open a
 * details dialog, whose edits come back through recipientEdited. After each recipient change,
 * setActionButtonState re-runs validation and relabels the send button. The click subscription is
 * held in the composite disposable and released in onDestroy.
 */
package com.dalvoza.androidsdk.ui.activities

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.core.telemetry.models.Status
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventCategory
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.models.TelemetryRecipient
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.domain.util.RecipientSection
import com.dalvoza.androidsdk.domain.util.RecipientUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.exceptions.DSTemplateException
import com.dalvoza.androidsdk.listeners.DSOfflineUseTemplateListener
import com.dalvoza.androidsdk.listeners.DSOfflineUseTemplateWithPhotoListener
import com.dalvoza.androidsdk.listeners.DSOnlineUseTemplateListener
import com.dalvoza.androidsdk.ui.R
import com.dalvoza.androidsdk.ui.adapters.EnvelopeRecipientListAdapter
import com.dalvoza.androidsdk.ui.fragments.EnvelopeRecipientDetailsDialogFragment
import com.dalvoza.androidsdk.ui.livedata.ResourceStatus
import com.dalvoza.androidsdk.ui.util.BrandingUtils
import com.dalvoza.androidsdk.ui.viewmodels.UseEnvelopeActivityViewModel
import com.dalvoza.androidsdk.ui.viewmodels.ViewModelFactory

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.Locale

/**
 * The super class for the screen which is responsible to handle templates and envelopes.
 */
abstract class UseEnvelopeActivity : DSIActivity(),
  IDisposableHandler by CompositeDisposableHandler(),
  EnvelopeRecipientDetailsDialogFragment.IEnvelopeRecipientCallback {

  /**
   * templateId is sent in telemetry, where null becomes an empty value through orEmpty.
   */
  protected var templateId: String? = null
  protected var envelopeId: String? = null

  /**
   * Copied from the DSMDomain singleton in onCreate; only the two offline listeners get errors
   * from the envelope live data observer.
   */
  protected var offlineUseTemplateListener: DSOfflineUseTemplateListener? = null
  protected var offlineUseTemplateWithPhotoListener: DSOfflineUseTemplateWithPhotoListener? = null
  protected var onlineUseTemplateListener: DSOnlineUseTemplateListener? = null

  private lateinit var recipientRecyclerView: RecyclerView
  protected lateinit var subjectEditText: EditText
  protected lateinit var messageEditText: EditText
  private lateinit var messageTextView: TextView

  protected lateinit var progressBar: ProgressBar
  private lateinit var sendButton: Button

  private lateinit var envelopeRecipientListAdapter: EnvelopeRecipientListAdapter
  /**
   * Obtained through ViewModelProviders, so the envelope and recipient list it holds survive
   * configuration changes of this activity.
   */
  protected lateinit var viewModel: UseEnvelopeActivityViewModel

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.ds_use_envelope_activity)
    // The view model must exist before the adapter is built below, because the adapter is given
    // its recipient list.
    viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(
      UseEnvelopeActivityViewModel::class.java
    )
    offlineUseTemplateListener = DSMDomain.getInstance().offlineUseTemplateListener
    offlineUseTemplateWithPhotoListener =
      DSMDomain.getInstance().offlineUseTemplateWithPhotoListener
    onlineUseTemplateListener = DSMDomain.getInstance().onlineUseTemplateListener

    val toolBar = findViewById<Toolbar>(R.id.toolbar)
    setSupportActionBar(toolBar)
    val toolbarTitle = findViewById<TextView>(R.id.toolbar_title)
    toolbarTitle.text = resources.getString(R.string.ds_use_template)

    // Apply branding
    val appearance = DSMDomain.getInstance().appearance
    BrandingUtils.applyCustomAppearance(
      appearance,
      window,
      toolBar,
      findViewById(R.id.toolbar_logo),
      toolbarTitle,
      findViewById(R.id.toolbar_sub_title)
    )
    recipientRecyclerView =
      findViewById(R.id.ds_use_envelope_recipients_recycler_view)
    subjectEditText = findViewById(R.id.ds_use_envelope_subject_edit_text)
    messageEditText = findViewById(R.id.ds_use_envelope_message_edit_text)
    messageTextView = findViewById(R.id.ds_use_envelope_message_text_view)
    progressBar = findViewById(R.id.ds_use_envelope_progress_bar)

    sendButton = findViewById(R.id.bottom_toolbar_action)
    val actionButtonContainer =
      findViewById<ViewGroup>(R.id.bottom_toolbar_action_container)
    // Styles the bottom action button with the branding appearance; setActionButtonState reapplies
    // this after each change of enabled state and label.
    BrandingUtils.applyToolBarButtonStyle(
      appearance,
      sendButton,
      actionButtonContainer
    )

    // setup recipients list
    envelopeRecipientListAdapter = EnvelopeRecipientListAdapter(
      viewModel.getEnvelopeRecipients()
    )
    recipientRecyclerView.layoutManager = LinearLayoutManager(this)
    recipientRecyclerView.adapter = envelopeRecipientListAdapter

    // Must run after the adapter is assigned, since it subscribes to the adapter's click stream.
    addRecipientClickObserver()

    // The current label is passed so that onSendButtonClick can tell send, sign and host signing
    // apart.
    sendButton.setOnClickListener { onSendButtonClick(sendButton.text.toString()) }

    // Runs once with the view model's current recipients, before any envelope data has been
    // observed here.
    setActionButtonState()
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // Hides the default home, up and title views of the action bar; the layout's own toolbar title
    // and logo are shown instead.
    supportActionBar?.setDisplayHomeAsUpEnabled(false)
    supportActionBar?.setDisplayShowHomeEnabled(false)
    supportActionBar?.setDisplayShowTitleEnabled(false)
    return super.onCreateOptionsMenu(menu)
  }

  override fun onBackPressed() {
    // super is not called, so the activity always ends with RESULT_CANCELED when back is pressed.
    setResult(Activity.RESULT_CANCELED)
    finish()
  }

  override fun onDestroy() {
    // Disposes the recipient click subscription before the activity is torn down.
    clearAllDisposables()
    super.onDestroy()
  }

  // --------------------------------------------
  // LifeCycle Observer
  // --------------------------------------------

  /**
   * Live data observer for envelope data.
   * On Loading - show progress bar
   * On Success - update the view
   * On Error - report the error to the listeners
   */
  protected fun addLiveDataObserver() {
    // Not called from onCreate, so it must be called after onCreate has set viewModel and the
    // views; the observer is bound to this activity's lifecycle.
    viewModel.getEnvelopeLiveDataWrapper().observe(this, Observer {
      when (it.status) {
        ResourceStatus.LOADING -> toggleBusy(true)
        ResourceStatus.SUCCESS -> {
          toggleBusy(false)
          // A SUCCESS with no data is reported to both offline listeners as a template fetch
          // error.
          if (it?.data != null) {
            displayEnvelopeData(it.data)
          } else {
            offlineUseTemplateListener?.onError(
              DSTemplateException(
                "Error fetching the template"
              )
            )
            offlineUseTemplateWithPhotoListener?.onError(
              DSTemplateException(
                "Error fetching the template"
              )
            )
          }
        }
        ResourceStatus.ERROR -> {
          toggleBusy(false)
          val exception = it?.exception
          // An ERROR with a null exception only hides the progress bar and reports nothing.
          if (exception != null) {
            DSMLog.e(TAG, exception)
            offlineUseTemplateListener?.onError(
              DSTemplateException(
                exception.message
              )
            )
            offlineUseTemplateWithPhotoListener?.onError(
              DSTemplateException(
                exception.message
              )
            )
          }
        }
      }
    })
  }

  /**
   * Add observer to get the recipient clicked.
   * Show detail screen for the corresponding recipient.
   */
  private fun addRecipientClickObserver() {
    // Clicks are observed on the main thread because onNext shows a dialog fragment.
    val disposable = envelopeRecipientListAdapter.getClickEvent()
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribeWith(object : DisposableObserver<DSRecipient>() {
        override fun onNext(recipient: DSRecipient) {
          // Only DSEnvelopeRecipient clicks open the details dialog; other DSRecipient types are
          // ignored.
          if (recipient is DSEnvelopeRecipient) {
            val fragment = supportFragmentManager.findFragmentByTag(RECIPIENT_DETAILS_DIALOG)
            // If a dialog with the same tag is already added, a second tap does not stack another
            // dialog on top of it.
            if (fragment != null && fragment.isAdded) {
              return
            }
            val dialogFragment = EnvelopeRecipientDetailsDialogFragment.newInstance(recipient)
            val transaction = supportFragmentManager.beginTransaction()
            dialogFragment.show(transaction, RECIPIENT_DETAILS_DIALOG)
          }
        }

        override fun onError(exception: Throwable) {
          // no op
        }

        override fun onComplete() {}
      })
    addDisposableToCompositeDisposable(disposable)
  }

  protected fun cacheTemplateScreenTelemetry(isTemplateScreen: Boolean) {
    // Builds the telemetry parameters from the view model's recipients and caches them under one
    // of two events.
    val params: HashMap<String, String> = HashMap<String, String>()
    params["success"] = Status.YES.state
    params["templateID"] = this@UseEnvelopeActivity.templateId.orEmpty()
    params["created_from_template"] = Status.YES.state
    val telemetryRecipients: MutableList<TelemetryRecipient> = mutableListOf()
    viewModel.getEnvelopeRecipients().forEach {
      telemetryRecipients.add(
          TelemetryRecipient(
              it.getRecipientId().toString(),
              it.getType(),
              it.getRoutingOrder(),
              it.getRoleName(),
          )
      )
    }
    // Each recipient is reduced to id, type, routing order and role name, and the list is stored
    // as one JSON string.
    params["recipients_routing_order"] = DSMUtils.gson.toJson(telemetryRecipients)

    params["display_template_recip_screen_setting"] =
      if (DSISharedPreferences(this).displayTemplateRecipientsScreen) "Yes" else "No"

    // true records the template recipient screen event; false records the online signing template
    // recipient screen event.
    if (isTemplateScreen) {
      DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
        TelemetryEventCategory.TEMPLATE_RECIPIENT_SCREEN.category,
        TelemetryEventCategory.TEMPLATE_RECIPIENT_SCREEN.event,
        params,
      )
    }
    else {
      DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
          TelemetryEventCategory.ONLINE_SIGNING_TEMPLATE_RECIPIENT_SCREEN.category,
          TelemetryEventCategory.ONLINE_SIGNING_TEMPLATE_RECIPIENT_SCREEN.event,
          params,
      )
    }
  }

  /**
   * Binds the envelope data and update the screen.
   */
  protected fun displayEnvelopeData(envelope: DSEnvelope) {
    // Null subject or blurb leaves the existing text in place.
    envelope.emailSubject?.let {
      subjectEditText.setText(it)
    }

    envelope.emailBlurb?.let {
      messageEditText.setText(it)
    }

    // The view model's recipient list is cleared and rebuilt from the envelope; a null recipient
    // list leaves it untouched.
    envelope.recipients?.let { list ->
      viewModel.getEnvelopeRecipients().clear()
      val user = AuthUtils.getAuthUser().user
      for (recipient in list) {
        // A recipient with its own email subject, body or language hides the shared subject and
        // message fields when there are several recipients; with exactly one, that recipient's
        // subject and body replace the envelope's.
        if (recipient.emailBody != null || recipient.emailSubject != null ||
          recipient.emailSupportedLanguage != null
        ) {
          if (list.size > 1) {
            subjectEditText.visibility = View.GONE
            messageEditText.visibility = View.GONE
            messageTextView.visibility = View.GONE
          } else {
            subjectEditText.setText(recipient.emailSubject)
            messageEditText.setText(recipient.emailBody)
          }
        }

        // Any recipient with a role name that matches any of these values gets the
        // user's account info filled in where it is missing
        if (!recipient.getRoleName().isNullOrBlank() &&
          MAGIC_SENDER_ROLE_NAMES.contains(recipient.getRoleName().toString().lowercase(Locale.ENGLISH))
        ) {
          // In-person signers get the user filled in as host, while other types get it as the
          // recipient; fields that already hold a value are kept. Example: role "Me" lowercases to
          // "me", matches, and a blank email becomes the user's email.
          if (recipient.getType() == DSRecipientType.IN_PERSON_SIGNER) {
            if (recipient.getHostEmail().isNullOrEmpty()) {
              recipient.setHostEmail(user.email)
            }
            if (recipient.getHostName().isNullOrEmpty()) {
              recipient.setHostName(user.name)
            }
          } else {
            if (recipient.getEmail().isNullOrEmpty()) {
              recipient.setEmail(user.email)
            }
            if (recipient.getSignerName().isNullOrEmpty()) {
              recipient.setSignerName(user.name)
            }
          }
        }

        viewModel.getEnvelopeRecipients().add(recipient)
      }

      val envelopeRecipients = viewModel.getEnvelopeRecipients()
      // Sorting is skipped for zero or one recipient; the comparator is
      // UseEnvelopeActivityDisplayEnvelopeDataLambdaInlinedSortByClosure7x1.
      if (envelopeRecipients.size > 1) {
        envelopeRecipients.sortWith(
          UseEnvelopeActivityDisplayEnvelopeDataLambdaInlinedSortByClosure7x1<DSEnvelopeRecipient>()
        )
      }

      // Refreshes the whole list, since recipients may have been added, filled in and reordered.
      envelopeRecipientListAdapter.notifyDataSetChanged()
    }

    // Runs even when the envelope has no recipients, so the button label and enabled state always
    // follow the view model's current list.
    setActionButtonState()
  }

  /**
   * Called by the details dialog; the first recipient with a matching id gets the edited values,
   * and an unknown id changes nothing but still refreshes the list and button.
   */
  override fun recipientEdited(recipientId: String, signerName: String, hostName: String?, email: String) {
    for (recipient in viewModel.getEnvelopeRecipients()) {
      if (recipient.getRecipientId() == recipientId) {
        recipient.setSignerName(signerName)
        recipient.setHostName(hostName)

        // The edited email goes to the host email for in-person signers and to the recipient email
        // for every other type.
        if (recipient.getType() === DSRecipientType.IN_PERSON_SIGNER) {
          recipient.setHostEmail(email)
        } else {
          recipient.setEmail(email)
        }
        break
      }
    }
    envelopeRecipientListAdapter.notifyDataSetChanged()
    setActionButtonState()
  }

  /**
   * Gives the details dialog read access to the same recipient list the adapter shows.
   */
  override val recipients: List<DSEnvelopeRecipient>
    get() = viewModel.getEnvelopeRecipients()

  /**
   * Update the state of the send/continue/host signing button depending on the recipients list.
   */
  private fun setActionButtonState() {
    // Uses the subclass's no-argument verifyRecipients; the button stays disabled until it returns
    // true.
    val allRecipientsValid = verifyRecipients()
    sendButton.isEnabled = allRecipientsValid
    sendButton.text = getActionButtonText()
    val actionButtonContainer =
      findViewById<ViewGroup>(R.id.bottom_toolbar_action_container)
    val appearance = DSMDomain.getInstance().appearance
    BrandingUtils.applyToolBarButtonStyle(
      appearance,
      sendButton,
      actionButtonContainer
    )
  }

  /**
   * Returns the label of the action button based on the recipients.
   */
  private fun getActionButtonText(): String {
    // Uses the recipients that RecipientUtils puts in the CURRENT section for the signed-in user;
    // a missing section is treated as empty.
    val signWaitRecipientList =
      RecipientUtils.getSortedRecipientsForUser(
        AuthUtils.getAuthUser().user,
        viewModel.getEnvelopeRecipients(),
        null,
        true
      )[RecipientSection.CURRENT] as ArrayList<DSRecipient>?
    var list = signWaitRecipientList
    if (list == null) {
      list = ArrayList()
    }
    // No current recipients gives the send label; any in-person signer among them gives host
    // signing; otherwise sign.
    if (list.isEmpty()) {
      return getString(R.string.ds_use_template_send)
    }
    for (recipient in list) {
      if (recipient.getType() === DSRecipientType.IN_PERSON_SIGNER) {
        return getString(R.string.ds_use_template_host_signing)
      }
    }
    return getString(R.string.ds_use_template_sign)
  }

  /**
   * Verifies the recipients.
   * If any of the field is not entered, or a duplicate recipient is found when checking
   * duplicates, we return false; if not we return true.
   */
  protected fun verifyRecipients(checkDuplicates: Boolean, showErrors: Boolean = true): Boolean {
    // Without an envelope there are no recipients to verify
    val envelope = viewModel.getEnvelope() ?: return true
    // Checks the recipients of the view model's envelope, not the displayed list; a null recipient
    // list counts as valid.
    val recipients = envelope.recipients ?: return true
    val recipientCombinations = mutableSetOf<String>()

    for (recipient in recipients) {
      val recipientType = recipient.getType()
      // In-person signers need a signer name, host name and host email; every other type needs a
      // signer name and email. The first failure stops the check.
      if (recipientType == DSRecipientType.IN_PERSON_SIGNER) {
        if (recipient.getSignerName().isNullOrBlank()
          || recipient.getHostName().isNullOrBlank()
          || recipient.getHostEmail().isNullOrBlank()
        ) {
          if (showErrors) {
            Toast.makeText(this, "Cannot leave empty name - IPS", Toast.LENGTH_SHORT).show()
          }
          return false
        }
      } else {
        if (recipient.getSignerName().isNullOrBlank()
          || recipient.getEmail().isNullOrBlank()
        ) {
          if (showErrors) {
            Toast.makeText(this, "Cannot leave empty name", Toast.LENGTH_SHORT).show()
          }
          return false
        }
      }

      if (checkDuplicates) {
        val recipientCombination =
          "${recipient.getEmail().orEmpty().lowercase(Locale.ENGLISH)}  " +
            "${ recipient.getSignerName()?.lowercase(Locale.ENGLISH)} " +
            recipient.getRoutingOrder()
        // This duplicate message is shown whether or not showErrors is set.
        if (recipientCombinations.contains(recipientCombination)) {
          Toast.makeText(
            this,
            R.string.ds_offline_different_routing_order_same_recipient_error,
            Toast.LENGTH_SHORT
          ).show()
          return false
        } else {
          recipientCombinations.add(recipientCombination)
        }
      }
    }
    return true
  }

  // -----------------------------------------------
  // Abstract methods of activity lifecycle functions.
  // -----------------------------------------------

  abstract fun setEnvelope()

  /**
   * Result decides whether the action button is enabled in setActionButtonState.
   */
  abstract fun verifyRecipients(): Boolean

  /**
   * Receives the button label from getActionButtonText, one of the send, sign or host signing
   * strings.
   */
  abstract fun onSendButtonClick(action: String)

  // -----------------------------------------------
  // Other util methods
  // -----------------------------------------------

  protected fun toggleBusy(show: Boolean) {
    // GONE rather than INVISIBLE, so the hidden progress bar takes no layout space.
    progressBar.visibility = if (show) View.VISIBLE else View.GONE
  }

  companion object {
    /**
     * TAG prefixes the dialog tag and the intent parameter keys below, making them specific to
     * this class name.
     */
    private val TAG = UseEnvelopeActivity::class.java.simpleName
    private val RECIPIENT_DETAILS_DIALOG = "$TAG.recipient_details_dialog"
    val PARAM_ENVELOPE_ID = "$TAG.paramEnvelopeID"
    val PARAM_TEMPLATE_ID = "$TAG.paramTemplateID"
    val PARAM_INSERTED_PDF = "$TAG.paramInsertedPDF"
    val PARAM_INSERTED_PDF_LOCATION = "$TAG.paramInsertedPDFLocation"
    /**
     * Role names are lowercased with Locale.ENGLISH before lookup, so every entry here must be
     * lowercase to match.
     */
    val MAGIC_SENDER_ROLE_NAMES = hashSetOf(
        "sender",
        "me",
        "self",
        "@sender",
        "@me",
        "@self"
    )
  }
}

/*
 * Runs one recipient's offline signing session: it loads a cached envelope, merges its documents
 * into one PDF shown in a PDFViewCtrl, overlays the recipient's tabs as annotations, and steps the
 * signer through required fields. Control runs from onViewCreated to the cached-envelope callback,
 * then through onLocationAccessGranted, loadDoc, renderDoc and loadTabs, and taps on the page go
 * through onSingleTapConfirmed. The bottom button's label switches between Next and Finish. Finish
 * checks checkbox groups, may capture a photo, then saves the recipient and moves to the next
 * signer or screen. Envelope, PDF, annotation factory, renderer and tab map are held in the view
 * model.
 */
package com.dalvoza.androidsdk.offline.ui.fragments

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProviders
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.dalvoza.androidsdk.DocuSign
import com.dalvoza.androidsdk.connector.DSMSDKConnector
import com.dalvoza.androidsdk.connector.data.SigningInfo
import com.dalvoza.androidsdk.connector.offline.DSMOfflineEvent
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.telemetry.models.SignAdoptionMethod
import com.dalvoza.androidsdk.core.telemetry.models.Status
import com.dalvoza.androidsdk.core.telemetry.models.TelemetryEventCategory
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.core.util.isDebug
import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.domain.listeners.CacheEnvelopeListener
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.domain.util.LocationUpdatesManager
import com.dalvoza.androidsdk.domain.util.RecipientSection
import com.dalvoza.androidsdk.domain.util.RecipientUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipient
import com.dalvoza.androidsdk.dsmodels.DSRecipientType
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSOfflineSigningException
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSCapturePhotoListener
import com.dalvoza.androidsdk.listeners.DSGetCachedEnvelopeListener
import com.dalvoza.androidsdk.offline.DSMOfflineDelegate
import com.dalvoza.androidsdk.offline.R
import com.dalvoza.androidsdk.offline.ui.activities.OfflineSigningActivity
import com.dalvoza.androidsdk.offline.ui.activities.SignWithPhotoActivity
import com.dalvoza.androidsdk.offline.ui.annotations.Annotation
import com.dalvoza.androidsdk.offline.ui.annotations.AnnotationFactory
import com.dalvoza.androidsdk.offline.ui.annotations.AnnotationRenderer
import com.dalvoza.androidsdk.offline.ui.annotations.AnnotationType
import com.dalvoza.androidsdk.offline.ui.annotations.AnnotationUtils
import com.dalvoza.androidsdk.offline.ui.annotations.CheckBoxAnnotation
import com.dalvoza.androidsdk.offline.ui.annotations.DropDownAnnotation
import com.dalvoza.androidsdk.offline.ui.annotations.ImageAnnotation
import com.dalvoza.androidsdk.offline.ui.annotations.InitialsAnnotation
import com.dalvoza.androidsdk.offline.ui.annotations.PdfTronBasicAnnotationDelegate
import com.dalvoza.androidsdk.offline.ui.annotations.PdfTronClickDelegate
import com.dalvoza.androidsdk.offline.ui.annotations.RadioButtonAnnotation
import com.dalvoza.androidsdk.offline.ui.annotations.RenderListener
import com.dalvoza.androidsdk.offline.ui.annotations.TextAnnotation
import com.dalvoza.androidsdk.offline.viewmodels.OfflineSigningFragmentViewModel
import com.dalvoza.androidsdk.offline.viewmodels.OfflineViewModelFactory
import com.dalvoza.androidsdk.ui.activities.DSIActivity
import com.dalvoza.androidsdk.ui.activities.PostSigningActivity
import com.dalvoza.androidsdk.ui.activities.PostSigningActivity.CurrentState
import com.dalvoza.androidsdk.ui.fragments.DSIFragment
import com.dalvoza.androidsdk.ui.fragments.GenericConfirmationDialogFragment
import com.dalvoza.androidsdk.ui.util.BrandingUtils
import com.dalvoza.androidsdk.util.RecipientStatus
import com.dalvoza.androidsdk.util.Utils
import com.google.android.material.snackbar.Snackbar
import com.pdftron.pdf.Annot
import com.pdftron.pdf.PDFViewCtrl
import com.pdftron.pdf.config.ToolManagerBuilder
import com.pdftron.pdf.tools.AnnotEdit
import com.pdftron.pdf.tools.Tool
import com.pdftron.pdf.tools.ToolManager
import com.pdftron.pdf.utils.AppUtils
import com.pdftron.pdf.widget.AutoScrollEditText
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Fragment for offline signing
 */
internal class OfflineSigningFragment(
) : DSIFragment(), ToolManager.PreToolManagerListener,
    ToolManager.BasicAnnotationListener,
    DSIActivity.ILocationAccess,
    LocationUpdatesManager.ILocationUpdate,
    GenericConfirmationDialogFragment.IGenericConfirmationDialogInterface,
    IDisposableHandler, DSCapturePhotoListener {
    /**
     * Null until onCreateView finds it in the inflated layout, and destroyed in onDestroy. Setup,
     * rendering, tap handling and Next navigation all do nothing, or return early, while it is
     * null.
     */
    private var pdfViewCtrl: PDFViewCtrl? = null

    /**
     * Passed with nextButton to BrandingUtils.applyToolBarButtonStyle whenever the button is
     * restyled after its enabled state changes, so the container's look follows the button.
     */
    private var bottomToolbarContainer: ViewGroup? = null
    /**
     * Its text doubles as state. The click handler compares it with the ds_next and ds_finish
     * strings to choose between jumping to the next required field and finishing.
     * setNextButtonText and the tap handler write it.
     */
    private var nextButton: Button? = null
    private var rootView: View? = null
    /**
     * Built in setupPdfViewCtrl and handed to the annotation renderer in loadTabs. While it is
     * null, getNextRequiredAnnotation and onSingleTapConfirmed return before doing any work.
     */
    private var toolManager: ToolManager? = null
    /**
     * Filled from the fragment arguments in onViewCreated, or from saved state in onCreate. It
     * keys the cached envelope lookup, the telemetry events and the navigation intents.
     */
    private var envelopeId: String? = null
    /**
     * Chooses which recipient of the envelope is being signed. Tab loading, telemetry, the action
     * bar subtitle and the checkbox rules all find that recipient by comparing recipientId with
     * this value.
     */
    private var recipientId: String? = null
    /**
     * Restored from arguments or saved state and forwarded to PostSigningActivity. It is set to
     * IPS_FINISHED once an in-person signer's envelope has been saved.
     */
    private var currState: CurrentState? = null
    /**
     * Receives every PDFViewCtrl gesture callback except single tap, which this fragment handles
     * itself.
     */
    private var pdfTronClickDelegate = PdfTronClickDelegate()
    /**
     * Receives the dialog interception and annotation selection callbacks of the tool manager.
     */
    private var pdfTronBasicAnnotationDelegate = PdfTronBasicAnnotationDelegate()
    /**
     * The annotation the Next button last jumped to, or null when none remains. It also serves as
     * the checkbox whose group areCheckboxTabsValid checks from the click handler and from
     * setNextButtonText.
     */
    private var nextRequiredAnnotation: Annotation? = null
    /**
     * Stamped just before loadDoc. loadTabs reports the elapsed time as the render time; for
     * example, a stamp of 10000 ms and tabs loaded at 12500 ms give a signingSessionRenderTime of
     * "2500".
     */
    private var renderStartTime = 0L
    /**
     * Gathers the subscriptions made by updateRecipient, loadDoc and the anchor tab fetch, so that
     * onDestroy can dispose of them all at once.
     */
    private var compositeDisposableHandler = CompositeDisposableHandler()
    /**
     * Read from the PhotoCaptured preference in onCreate. When it is true, the location listener,
     * the PDF viewer setup and the document loading in onLocationAccessGranted are all skipped.
     */
    private var isPhotoCaptured: Boolean? = false
    /**
     * Text passed to the signing listeners' onError when the positive button of either error
     * dialog is pressed. When it is null, an empty string is reported instead.
     */
    internal var errorMessage: String? = null
    /**
     * Set when Finish should use the built-in camera. cacheEnvelopeAfterUpdateRecipient reads it
     * once after the save, launches SignWithPhotoActivity instead of completing, and resets it to
     * false.
     */
    private var launchCamera = false
    /**
     * Holds the envelope, the combined PDF, the annotation factory and renderer, the tab map and
     * the location. It is obtained in onCreate, so it outlives the views recreated by
     * onCreateView.
     */
    internal var viewModel: OfflineSigningFragmentViewModel? = null

    /**
     * Registered in a property initializer because the AndroidX result API only allows
     * registration before the fragment is started. It is launched through getStartForResult once
     * the recipient has been saved. Results that are cancelled or carry no data are ignored.
     */
    private val startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                if (result.data != null) {
                    // The photo's Uri comes from the EXTRA_SIGN_WITH_PHOTO_URI extra. When it is
                    // missing, handlePhotoCapture shows the unable-to-open-file dialog.
                    val photoCaptured =
                        result.data?.getParcelableExtra<Uri>(EXTRA_SIGN_WITH_PHOTO_URI)

                    handlePhotoCapture(photoCaptured)
                    // Resets the flag that onCreate reads, so that the next creation of this
                    // fragment sets up the viewer and loads the document again.
                    DSISharedPreferences(requireContext()).putBoolean("PhotoCaptured", false)
                }
            }
        }

    /* Activity Life Cycle Methods */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val viewModelFactory = OfflineViewModelFactory()
        // Scoped to this fragment through OfflineViewModelFactory, so the same view model instance
        // is returned after a configuration change.
        viewModel =
            ViewModelProviders.of(this, viewModelFactory).get(OfflineSigningFragmentViewModel::class.java)

        // Restores the ids and state after re-creation. onViewCreated later overwrites them from
        // the arguments whenever arguments exist, so the arguments win over saved state.
        if (savedInstanceState != null) {
            envelopeId = savedInstanceState.getString("EnvelopeId")
            recipientId = savedInstanceState.getString("RecipientId")
            val currState = savedInstanceState.getSerializable("CurrentState")
            this.currState = if (currState is CurrentState) currState else null
        }

        // Defaults to false, so the normal flow applies unless the preference has been set to
        // true.
        isPhotoCaptured =
            DSISharedPreferences(
                requireContext()
            ).getBoolean("PhotoCaptured", false)
        if (isPhotoCaptured == false) {
            // Registers for onLocationUpdate callbacks. onDestroy clears the listener again and
            // stops the updates.
            LocationUpdatesManager.setLocationListener(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Does nothing until an envelope has been loaded into the view model. Calling it here
        // refreshes the title and subtitle when the fragment returns to the foreground.
        updateActionBar()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses the same keys as newInstance, onCreate and onViewCreated, so the three places stay
        // interchangeable.
        outState.putString("EnvelopeId", this.envelopeId)
        outState.putString("RecipientId", this.recipientId)
        outState.putSerializable("CurrentState", this.currState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.ds_offline_signing_fragment, container, false)
        pdfViewCtrl = rootView?.findViewById(R.id.pdfviewctrl)
        nextButton = rootView?.findViewById(R.id.bottom_toolbar_action)
        bottomToolbarContainer = rootView?.findViewById(R.id.bottom_toolbar_action_container)
        // set PDFViewCtrl cache size
        val impliedCacheSize: Long = (Runtime.getRuntime().maxMemory() / 1048576)
        pdfViewCtrl?.setRenderedContentCacheSize((impliedCacheSize * 0.25).toLong())
        // hide docusign image visibility
        val appearance = DocuSign.getInstance().appearanceDelegate.appearance
        val bottomToolbarAppearance = appearance?.bottomToolbarAppearance
        // The image stays visible unless both an appearance and its bottom toolbar appearance are
        // present. When either is missing, visibility defaults to true.
        val isDocuSignImageVisible = if (appearance != null && bottomToolbarAppearance != null) {
            bottomToolbarAppearance.bottomToolbarDocuSignImageVisibility
        } else {
            true
        }

        rootView?.findViewById<ImageView>(R.id.bottom_toolbar_docusign_image)?.visibility =
            if (isDocuSignImageVisible) View.VISIBLE else View.GONE

        // Update the navigation button colors
        val dsAppearance = DSMDomain.getInstance().appearance
        // Styles the button from the domain appearance before any envelope has loaded.
        nextButton?.let {
            BrandingUtils.applyToolBarButtonStyle(dsAppearance,
                it,
                bottomToolbarContainer
            )
        }

        return rootView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows a generic title at once. updateActionBar replaces it with the envelope name once
        // the envelope is cached in.
        if (activity is IOfflineSigningFragment) {
            val title = getString(R.string.ds_offline_signing)
            (activity as IOfflineSigningFragment).setTitle(title)
        }

        // Arguments from newInstance are applied after any saved state, so they take precedence
        // over it.
        arguments?.let {
            envelopeId = it.getString("EnvelopeId")
            recipientId = it.getString("RecipientId")
            val currentState = it.getSerializable("CurrentState")
            this.currState = if (currentState is CurrentState) currentState else null
        }

        //setup the PDFViewCtrl and its tool manager
        if (isPhotoCaptured == false) {
            // When the photo flag is set, this is skipped and no tool manager or annotation
            // factory is created for this view.
            setupPdfViewCtrl()
        }

        // Without an envelope id nothing is fetched and no document is shown, though the button
        // listener below is still installed.
        this.envelopeId?.let { id ->
            DocuSign.getInstance().envelopeDelegate.getCachedEnvelope(id,
                true,
                object : DSGetCachedEnvelopeListener {
                    // The failure is logged, start-signing telemetry is recorded with the reason,
                    // and an error dialog is shown. The dialog's positive button reports
                    // errorMessage to the listeners and finishes the activity.
                    override fun onError(exception: DSEnvelopeException) {
                        // Cache getEnvelope failed
                        DSMLog.e(TAG,
                            "Failed to get cached template"
                        )
                        cacheStartSigningTelemetryEvent("Unable to get cached template", null)
                        errorMessage = "Failed to get cached template"
                        displayErrorDialog()
                    }

                    override fun onComplete(envelope: DSEnvelope) {
                        // The envelope must be stored before updateActionBar and before location
                        // access is requested, because both read it from the view model.
                        viewModel?.setEnvelope(envelope)
                        updateActionBar()

                        // ask the activity for location access
                        (activity as? DSIActivity)?.requestLocationAccess(this@OfflineSigningFragment)


                        // fire the onStartSigning event
                        if (activity is IOfflineSigningFragment) {
                            // The start event is sent only when the host implements
                            // IOfflineSigningFragment. When no recipient matches recipientId, the
                            // type name in SigningInfo is null.
                            val selectedRecipient = viewModel?.getEnvelope()?.recipients?.find { recipient ->
                                recipient.recipientId == recipientId
                            }

                            DSMSDKConnector.offlineSigningConnector?.onEvent(
                                DSMOfflineEvent.OnStartSigning(
                                    SigningInfo(
                                        viewModel?.getEnvelope()?.envelopeId,
                                        selectedRecipient?.type?.name
                                    )
                                )
                            )
                        }
                    }
                })
        }

        // handle the Next/Finish button
        nextButton?.setOnClickListener {
            // validateAnnotations signals an invalid field by throwing DSOfflineSigningException.
            // Its message is shown as a toast and the tap does nothing else.
            try {
                viewModel?.getAnnotationRenderer()?.validateAnnotations(requireContext())
            } catch (ex: DSOfflineSigningException) {
                Toast.makeText(context, ex.message, Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            val annotations = viewModel?.getAnnotationFactory()?.getDSAnnotations()

            // Next moves focus to the next required field, then checks the checkbox group of that
            // field. The check runs only for its effects here: a snackbar, a jump to the group,
            // and clearing required flags.
            if (nextButton?.text == resources.getString(R.string.ds_next)) {
                getNextRequiredAnnotation()
                areCheckboxTabsValid(annotations, nextRequiredAnnotation)
                return@setOnClickListener
            }

            // Finish disables and restyles the button before any work starts, so further taps are
            // ignored until a failure path re-enables it.
            if (nextButton?.text == resources.getString(R.string.ds_finish)) {
                //update button state and color
                nextButton?.isEnabled = false
                val appearance = DSMDomain.getInstance().appearance
                nextButton?.let {
                    BrandingUtils.applyToolBarButtonStyle(
                        appearance, it, bottomToolbarContainer
                    )
                    DSMCore.getInstance().telemetryDelegate.cacheButtonTapEvent(
                        envelopeId, recipientId, OfflineSigningFragment::class.java.simpleName, it.text.toString()
                    )
                }

                //validate the checkbox tabs for correct selection
                if (!areCheckboxTabsValid(annotations, nextRequiredAnnotation)) {
                    nextButton?.isEnabled = true
                    nextButton?.let {
                        BrandingUtils.applyToolBarButtonStyle(appearance, it, bottomToolbarContainer)
                    }
                    return@setOnClickListener
                }

                // With sign-with-photo on, either the embedding app captures the photo through
                // onCapturePhotoStart with this fragment as listener, or the built-in camera is
                // used after the save, or an error dialog appears when no enabled camera app is
                // installed. With it off, signing finishes at once.
                var dsOfflineSignDataDelegate =
                    DSISharedPreferences(requireContext())
                if (dsOfflineSignDataDelegate.enableSignWithPhotoOfflineSigning) {
                    if (dsOfflineSignDataDelegate.handleSignWithPhotoCapture) {
                        // Start handling the image capture action by the embedding app
                        DocuSign.getInstance().signingDelegate.offlineSigningWithPhotoListener?.onCapturePhotoStart(
                            this
                        )
                    } else {
                        if (Utils.hasEnabledCameraAppInstalled(requireContext())) {
                            // launchCamera must be set before updateRecipient so that the save
                            // callback opens the camera instead of completing the signing.
                            launchCamera = true
                            updateRecipient()
                        } else {
                            val error =
                                getString(R.string.ds_error_camera_access_denied_SWP_On)
                            showSignWithPhotoErrorDialog(error)
                        }
                    }
                } else {
                    finishSigningAndUpdateRecipient()
                }
            }
        }
    }

    /**
     * Entry point for the camera result. A null Uri shows the unable-to-open-file dialog instead
     * of compressing.
     */
    fun handlePhotoCapture(photoUri: Uri?) {
        if (photoUri != null) {
            compressImageAndFinishSigning(photoUri)
        } else {
            val error =
                getString(R.string.ds_error_unable_to_open_file)
            showSignWithPhotoErrorDialog(error)
        }
    }

    /**
     * Disables and restyles the button and records the tap before saving. updateRecipient's error
     * handler re-enables the button if the save fails.
     */
    internal fun finishSigningAndUpdateRecipient() {
        nextButton?.isEnabled = false
        nextButton?.let {
            BrandingUtils.applyToolBarButtonStyle(
                DSMDomain.getInstance().appearance,
                it,
                bottomToolbarContainer
            )
            DSMCore.getInstance().telemetryDelegate.cacheButtonTapEvent(
                envelopeId,
                recipientId,
                OfflineSigningFragment::class.java.simpleName,
                it.text.toString()
            )
        }
        updateRecipient()
    }


    /**
     * Returns the launcher registered at construction; cacheEnvelopeAfterUpdateRecipient uses it
     * to start SignWithPhotoActivity.
     */
    fun getStartForResult(): ActivityResultLauncher<Intent> {
        return startForResult
    }

    private fun updateActionBar() {
        // Acts only when the host implements IOfflineSigningFragment and an envelope is loaded. A
        // missing envelope name gives an empty title, and the subtitle is set only when the
        // recipient is found. It also re-enables the Next button.
        if (activity is IOfflineSigningFragment && viewModel?.getEnvelope() != null) {
            (activity as IOfflineSigningFragment).setTitle(viewModel?.getEnvelope()?.envelopeName ?: "")
            nextButton?.isEnabled = true
            val recipient: DSEnvelopeRecipient? =
                viewModel?.getEnvelope()?.recipients?.find { it.recipientId == recipientId }
            recipient?.let {
                (activity as IOfflineSigningFragment).setSubTitle(
                    resources.getString(
                        R.string.ds_signing_actionbar_now_signing,
                        it.signerName
                    )
                )
            }
        }
    }

    /**
     * The page returned by setAnnotationText is used as the starting page for the factory's
     * search. When it is null, nextRequiredAnnotation keeps its previous value. The previous focus
     * is always cleared before a new target is focused.
     */
    private fun getNextRequiredAnnotation() {
        if (toolManager == null || pdfViewCtrl == null) return

        val currentPage = viewModel?.setAnnotationText(toolManager!!, pdfViewCtrl!!)

        if (currentPage != null) {
            nextRequiredAnnotation =
                viewModel?.getAnnotationFactory()?.getNextRequiredAnnotation(currentPage)
        }
        removeFocusOnPreviousAnnotation()

        //If a next required annotation is found, we will jump to that annotation.
        if (nextRequiredAnnotation != null) {
            // Recorded as the previous annotation so that the next call, or a tap, can remove this
            // focus outline.
            viewModel?.getAnnotationFactory()?.setPreviousRequiredAnnotation(nextRequiredAnnotation!!)

            val pageNum = nextRequiredAnnotation!!.annotationHolder.pageNum
            // The page is set before jumping to the annotation, so the jump happens on the page
            // that holds it.
            pdfViewCtrl?.currentPage = pageNum

            //jump to the next annotation
            val nextAnnotation = nextRequiredAnnotation?.annotation
            pdfViewCtrl?.jumpToAnnotOnPage(nextAnnotation, pageNum)

            // An editable text field is also selected and put into inline edit mode with the soft
            // keyboard shown, so the signer can type at once.
            if (nextRequiredAnnotation is TextAnnotation && (nextRequiredAnnotation as TextAnnotation).editable == true) {
                toolManager?.selectAnnot(nextAnnotation, pageNum)

                val tool = toolManager?.tool
                if (tool is AnnotEdit) {
                    tool.enterText()
                    com.pdftron.pdf.utils.Utils.showSoftKeyboard(activity, tool.freeTextEditText)
                }
            }

            //set annotation focus
            viewModel?.getAnnotationRenderer()
                ?.setAnnotationFocus(true, nextRequiredAnnotation!!.error, nextRequiredAnnotation!!)
        } else if (nextRequiredAnnotation == null) {
            // No required field is left: the last focused annotation loses its outline, and
            // setNextButtonText may turn the label into Finish.
            val prevAnnotation = viewModel?.getAnnotationFactory()?.getPreviousRequiredAnnotation()

            if (prevAnnotation != null) {
                viewModel?.getAnnotationRenderer()?.setAnnotationFocus(
                    false, prevAnnotation.error, prevAnnotation
                )
            }
            //There is no more annotations to focus on, we need to change next button to finish.
            setNextButtonText()
        }
    }

    /**
     * Deselects everything in the tool manager and drops the outline of the annotation recorded as
     * previous. It does nothing more when there is no previous annotation.
     */
    private fun removeFocusOnPreviousAnnotation() {
        toolManager?.deselectAll()

        val prevAnnotation = viewModel?.getAnnotationFactory()?.getPreviousRequiredAnnotation()

        if (prevAnnotation == null) return

        //remove the focus outline of the previous annotation
        val annotation = prevAnnotation.annotation
        if (annotation != null) {
            // Builds a rect from the annotation's bounds with Y1 and Y2 exchanged and stores it on
            // the wrapper through setRect.
            val rect = annotation.rect
            rect.setY1(annotation.rect.y2)
            rect.setY2(annotation.rect.y1)
            prevAnnotation.setRect(rect)
        }

        //If the last focused annotation is neither required nor a default one, we will remove focus
        if (prevAnnotation.annotationHolder.required == false
            && prevAnnotation.annotationHolder.isDefault == false
        ) {
            prevAnnotation.annotationHolder.removeFocusOnOptionalAnnotation = true
        }

        //delete the outline of the previous annotation
        viewModel?.getAnnotationRenderer()?.setAnnotationFocus(
            false, false, prevAnnotation
        )
    }

    /**
     * Picks the current user's recipients in the CURRENT section of the sorted recipient list,
     * using the logged-in user and this recipient id. A missing section is treated as an empty
     * list.
     */
    private fun goToNextRecipient() {
        var currentUserRecipients: List<DSRecipient> =
            RecipientUtils.getSortedRecipientsForUser(
                DocuSign.getInstance().authenticationDelegate.getLoggedInUser(requireContext()),
                viewModel?.getEnvelope()?.recipients,
                recipientId
            )[RecipientSection.CURRENT] ?: mutableListOf()


        // For server envelopes, skip recipients that have required read only empty text tabs
        if (viewModel?.getEnvelope()?.hasServerAssignedId == true) {
            currentUserRecipients =
                currentUserRecipients.filter { !RecipientUtils.areRequiredAndReadOnlyEmptyTextTabsAvailable(it) }
        }

        // When nobody is left, the envelope is updated and the all-signers-finished event is sent,
        // and this activity is not finished here.
        if (currentUserRecipients.isEmpty()) {
            EnvelopeUtils.updateEnvelope(activity, envelopeId, TAG)
            DSMSDKConnector.offlineSigningConnector
                ?.onEvent(DSMOfflineEvent.OnAllSignersFinishedSigning(envelopeId))
        } else {
            startActivity(
                Intent(
                    requireContext(), OfflineSigningActivity::class.java
                ).apply {
                    putExtra("EnvelopeId", envelopeId)
                    // A recipient id is passed only when exactly one recipient remains. With
                    // several, the new OfflineSigningActivity receives just the envelope id.
                    if (currentUserRecipients.size == 1) {
                        putExtra("RecipientId", currentUserRecipients[0].recipientId)
                    }
                }
            )
            // Finishes the current host so that the new signing activity replaces it.
            activity?.finish()
        }
    }

    /**
     * Persists the envelope after the recipient update, then routes by recipient type. Any failure
     * in caching ends the session through both error listeners.
     */
    private fun cacheEnvelopeAfterUpdateRecipient(recipient: DSEnvelopeRecipient) {
        val envelopeDelegate = DocuSign.getInstance().envelopeDelegate
        this.viewModel?.getEnvelope()?.let { envelope ->
            envelopeDelegate.cacheEnvelope(envelope, object : CacheEnvelopeListener {
                // Records a failed finish-signing event, reports the error to both signing
                // listeners, and finishes the activity.
                override fun onError(envelopeException: DSEnvelopeException) {
                    DSMLog.e(
                        TAG,
                        "Failed to update envelope with tabs values for the selected signer." + envelopeException.message
                    )
                    cacheFinishSigningTelemetryEvent(false, envelopeException.message)
                    DocuSign.getInstance().signingDelegate.offlineSigningListener?.onError(
                        (DSSigningException(
                            envelopeException.message
                        ))
                    )
                    DocuSign.getInstance().signingDelegate.offlineSigningWithPhotoListener?.onError(
                        (DSSigningException(
                            envelopeException.message
                        ))
                    )
                    activity?.finish()
                }

                override fun onComplete(envelopeId: String) {
                    DSMLog.d(
                        TAG,
                        "Updated envelope with tabs values for the selected signer"
                    )
                    // In the built-in camera case, the photo screen is launched and the method
                    // returns. Finish telemetry, the finish event and navigation are not run on
                    // this call.
                    if (launchCamera) {
                        getStartForResult().launch(
                            Intent(
                                requireContext(),
                                SignWithPhotoActivity::class.java
                            )
                        )
                        launchCamera = false
                        return
                    }
                    // Only reached after a successful save without a pending camera launch.
                    cacheFinishSigningTelemetryEvent(true, null)
                    //Fire the on finish signing listener when the signing is finished successfully
                    DSMSDKConnector.offlineSigningConnector?.onEvent(
                        DSMOfflineEvent.OnFinishSigning(
                            SigningInfo(
                                envelope.envelopeId, recipient.type.name
                            )
                        )
                    )
                    // SIGNER moves on to the user's next recipient. IN_PERSON_SIGNER goes to the
                    // completion flow. Any other type only logs and re-enables the button.
                    when (recipient.type) {

                        DSRecipientType.SIGNER -> {
                            goToNextRecipient()
                        }

                        DSRecipientType.IN_PERSON_SIGNER -> {
                            // Set before building the PostSigningActivity intents below, which
                            // receive this state.
                            this@OfflineSigningFragment.currState = CurrentState.IPS_FINISHED

                            // With the completion screen disabled, the remaining current-section
                            // recipients decide what happens: either all-signers-finished
                            // handling, or the post-signing screen for the first remaining
                            // recipient.
                            if (DSISharedPreferences(
                                    requireContext()
                                ).disableSigningCompleteScreen
                            ) {
                                val currentUserRecipients: List<DSRecipient> =
                                    RecipientUtils.getSortedRecipientsForUser(
                                        DocuSign.getInstance().authenticationDelegate.getLoggedInUser(
                                            requireContext()
                                        ),
                                        viewModel?.getEnvelope()?.recipients,
                                        recipientId
                                    )[RecipientSection.CURRENT]
                                        ?: mutableListOf()
                                if (currentUserRecipients.isEmpty()) {
                                    EnvelopeUtils.updateEnvelope(
                                        activity, envelopeId, TAG
                                    )
                                    DSMSDKConnector.offlineSigningConnector
                                        ?.onEvent(
                                            DSMOfflineEvent.OnAllSignersFinishedSigning(
                                                envelopeId
                                            )
                                        )
                                } else {
                                    context?.let {
                                        startActivity(
                                            PostSigningActivity.getIntent(
                                                it,
                                                envelopeId,
                                                currentUserRecipients[0].recipientId,
                                                true,
                                                currState
                                            )
                                        )
                                    }

                                }
                                activity?.finish()
                                return
                            }
                            // By default the post-signing screen is shown for the recipient who
                            // has just signed, followed by finishing this activity.
                            context?.let {
                                startActivity(
                                    PostSigningActivity.getIntent(
                                        it,
                                        envelopeId,
                                        recipientId,
                                        true,
                                        currState
                                    )
                                )
                            }
                            activity?.finish()
                        }
                        else -> {
                            // Next Recipient is of unsupported type so provide error and enable bottomToolbarActionButton
                            DSMLog.e(TAG,
                                "Next Recipient is of type is " + recipient.type
                            )
                            // Re-enabling lets the signer tap Finish again, since nothing else
                            // changes for an unsupported type.
                            nextButton?.isEnabled = true
                            val dsAppearance = DSMDomain.getInstance().appearance
                            nextButton?.let {
                                BrandingUtils.applyToolBarButtonStyle(dsAppearance, it, bottomToolbarContainer)
                            }
                        }
                    }
                }
            })
        }
    }


    @SuppressLint("CheckResult")
    private fun updateRecipient() {
        // The update runs on the io scheduler and its result comes back on the main thread, where
        // caching and navigation touch views. The disposable is kept so onDestroy can cancel an
        // update still in flight.
        viewModel?.updateRecipientSingle(recipientId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                cacheEnvelopeAfterUpdateRecipient(it)
            }, {
                DSMLog.e(
                    TAG,
                    "Error while updating the recipient " + it.message
                )

                //update button state and color
                nextButton?.isEnabled = true
                val appearance = DSMDomain.getInstance().appearance
                nextButton?.let {
                    BrandingUtils.applyToolBarButtonStyle(appearance, it, bottomToolbarContainer)
                }
            })?.let { addDisposableToCompositeDisposable(it) }
    }

    /**
     * Counts the recipient's tabs by type and adds one entry per type, keyed by the type's
     * description. For example, three signatures and one date give two entries, valued "3" and
     * "1". Nothing is added for a null recipient.
     */
    private fun setTabsCountForTelemetry(
        recipient: DSRecipient?, eventData: HashMap<String, String>
    ) {
        // To get the number of tabs for each type
        if (recipient != null) {
            val tabCountMap = HashMap<DSTabType, Int>()
            recipient.getTabs()?.forEach {
                if (tabCountMap.containsKey(it.type)) {
                    tabCountMap[it.type]?.let { count ->
                        tabCountMap[it.type] = count + 1
                    }
                } else {
                    tabCountMap[it.type] = 1
                }
            }
            tabCountMap.forEach { (recipientTab, tabsSize) ->
                eventData["${recipientTab.description} tabs size"] = tabsSize.toString()
            }
        }
    }

    private fun cacheFinishSigningTelemetryEvent(signSuccess: Boolean, error: String?) {
        // Builds the finish-signing telemetry. Optional fields such as error, ids, stamping and
        // the anchor tag flag are added only when their source values are present.
        val eventData = hashMapOf<String, String>(
            "sign_success" to (if (signSuccess) Status.YES else Status.NO).state
        )
        error?.let {
            eventData["error_reason"] = error
        }
        eventData["accountID"] = DSMUtils.getAccountId()
        recipientId?.let {
            eventData["recipientID"] = (recipientId.toString())
        }
        envelopeId?.let {
            eventData["envelopeID"] = it
        }
        viewModel?.getEnvelope()?.let {
            it.envelopeIdStamping?.let {
                eventData["envelopeIdStamping"] =
                    it.toString()
            }
        }
        val recipient = viewModel?.getEnvelope()?.recipients
            ?.find { it.recipientId == recipientId }
        // Filled even when no recipient matches, since getSignerType is called with the nullable
        // recipient.
        eventData["signing_type"] =
            RecipientUtils.getSignerType(recipient).type
        recipient?.getTabs()?.size?.let {
            if (it >= 0) {
                eventData["tabs_size"] = it.toString()
            }
        }
        viewModel?.getEnvelope()?.let { envelope ->
            eventData["anchor_tags"] =
                EnvelopeUtils.containsAnchorTags(envelope).toString()

            // Number of tabs of each type for this recipient
            setTabsCountForTelemetry(recipient, eventData)
        }

        // Add sign with photo details to the event
        eventData["sign_with_photo"] =
            if (DSISharedPreferences(requireContext()).enableSignWithPhotoOfflineSigning) "Yes" else "No"
        eventData["sign_with_photo_capture"] =
            if (DSISharedPreferences(requireContext()).handleSignWithPhotoCapture) "Yes" else "No"

        // Add device info to the event
        val deviceSpecs = DSMUtils.getDeviceRAMInfo(requireContext())
        eventData["device_memory"] = deviceSpecs.first
        eventData["device_low_memory"] = deviceSpecs.second

        DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
            TelemetryEventCategory.FINISH_SIGNING.category,
            TelemetryEventCategory.FINISH_SIGNING.event,
            eventData
        )
    }

    /**
     * @param granted determines if location access was granted
     * If location access has been granted, we get the users location.
     */
    override fun onLocationAccessGranted(granted: Boolean) {
        // Denial is only logged. Both outcomes go on to load the document below, so signing does
        // not depend on location.
        if (!granted) {
            DSMLog.e(TAG, "Location permission denied")
        } else {
            val location = LocationUpdatesManager.lastKnownLocation(
                DSMOfflineDelegate.getInstance().applicationContext
            )
            DSMLog.d(
                TAG,
                "Latitude:" + location?.latitude + ", Longitude:" + location?.longitude
            )
            // Stores the last known location in the view model before continuous updates start,
            // which then refresh it through onLocationUpdate.
            viewModel?.setLocation(location)

            // start location updates
            LocationUpdatesManager.requestLocationUpdates(DSMOfflineDelegate.getInstance().applicationContext)
        }
        viewModel?.getEnvelope()?.let { envelope ->
            if (isPhotoCaptured == true)
                return
            // A null or empty document list records start-signing telemetry with the reason and
            // shows the error dialog that ends the session.
            if (envelope.documents == null || envelope.documents?.isEmpty() == true) {
                DSMLog.e(TAG,
                    "There are no documents in the envelope"
                )
                cacheStartSigningTelemetryEvent("There are no documents in the envelope", null)
                errorMessage = "There are no documents in the envelope"
                displayErrorDialog()
            } else {
                envelope.documents?.let { documents ->
                    //sort documents into order so we can combine them in the right order if there is more than one in the envelope.
                    val sortedList = documents.toMutableList()
                    // Sorting is needed only with more than one document; the comparator fixes the
                    // order in which the documents are combined.
                    if (sortedList.size > 1) {
                        sortedList.sortWith(OfflineSigningFragmentOnLocationAccessGrantedLambdaLambdaInlinedSortByClosure34x33x1())
                    }

                    // The sorted list is stored on the envelope before the document id and page
                    // index map is built, and before loadDoc combines the documents.
                    envelope.documents = sortedList
                    //set document id and page number
                    viewModel?.setDocumentIdAndPageNumberIndexMap()
                    renderStartTime = System.currentTimeMillis()
                    loadDoc()

                    val dsAppearance = DSMDomain.getInstance().appearance
                    nextButton?.let {
                        BrandingUtils.applyToolBarButtonStyle(dsAppearance, it, bottomToolbarContainer)
                    }
                }
            }
        }
    }

    /**
     * Builds the start-signing telemetry. It is called with an error when loading fails, and with
     * the render time once the tabs are loaded.
     */
    private fun cacheStartSigningTelemetryEvent(error: String?, renderTime: Long?) {
        val eventData = HashMap<String, String>()
        val recipient = viewModel?.getEnvelope()?.recipients
            ?.filter { it.recipientId == recipientId }?.firstOrNull()
        eventData["signing_type"] =
            RecipientUtils.getSignerType(recipient).type
        eventData["accountID"] = DSMUtils.getAccountId()
        recipientId?.let {
            eventData["recipientID"] = (recipientId.toString())
        }
        error?.let {
            eventData["error_reason"] = it
        }
        envelopeId?.let {
            eventData["envelopeID"] = it
        }
        if (renderTime != null && renderTime >= 0L) {
            eventData["signingSessionRenderTime"] = renderTime.toString()
        }
        // Total size of the envelope documents
        val documentsSize =
            EnvelopeUtils.getTotalDocumentsSizeInKb(viewModel?.getEnvelope()?.documents) / 1000
        if (documentsSize >= 0.0) {
            eventData["documents_size"] = String.format("%.3f", documentsSize)
        }
        recipient?.getTabs()?.size?.let {
            if (it >= 0) {
                eventData["tabs_size"] = it.toString()
            }
        }
        setTabsCountForTelemetry(recipient, eventData)

        // Add device info to the event
        val deviceSpecs = DSMUtils.getDeviceRAMInfo(requireContext())
        eventData["device_memory"] = deviceSpecs.first
        eventData["device_low_memory"] = deviceSpecs.second

        DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
            TelemetryEventCategory.START_SIGNING.category,
            TelemetryEventCategory.START_SIGNING.event,
            eventData
        )
    }

    /**
     * Each location update from LocationUpdatesManager replaces the location stored in the view
     * model.
     */
    override fun onLocationUpdate(location: Location?) {
        DSMLog.d(
            TAG,
            "Latitude:" + location?.latitude + ", Longitude:" + location?.longitude
        )
        viewModel?.setLocation(location)
    }

    /**
     * Prepares the viewer and its tool manager once per view. It returns at once when the layout
     * had no PDFViewCtrl.
     */
    private fun setupPdfViewCtrl() {
        if (pdfViewCtrl == null) {
            return
        }

        // The factory is created only when the view model has none, so it is kept across
        // re-creation of the fragment.
        if (viewModel?.getAnnotationFactory() == null) {
            viewModel?.setAnnotationFactory(AnnotationFactory(pdfViewCtrl!!))
        }

        AppUtils.setupPDFViewCtrl(pdfViewCtrl!!)
        // Pages are shown one after another in a continuous scroll, fitted to the view's width.
        pdfViewCtrl?.pagePresentationMode = PDFViewCtrl.PagePresentationMode.SINGLE_CONT
        pdfViewCtrl?.preferredViewMode = PDFViewCtrl.PageViewMode.FIT_WIDTH
        pdfViewCtrl?.pageViewMode = PDFViewCtrl.PageViewMode.FIT_WIDTH

        toolManager = ToolManagerBuilder.from().build(activity, pdfViewCtrl!!)
        // Tapping a free text annotation edits it. Text boxes keep their size, empty text is not
        // deleted, and the inline toggle is turned off.
        toolManager?.setEditFreeTextOnTap(true)

        toolManager?.setAutoResizeFreeText(false)
        toolManager?.setDeleteEmptyFreeText(false)
        toolManager?.freeTextInlineToggleEnabled(false)


        toolManager?.disableAnnotEditing(arrayOf(12))
        toolManager?.setAnnotPermissionCheckEnabled(true)

        // disables the Quick Menu that appears on attempted annot selection in the default viewer
        toolManager?.setDisableQuickMenu(true)

        // add the listeners to the tool manager for context
        toolManager?.setPreToolManagerListener(this@OfflineSigningFragment)
        // This fragment receives the pre-tool and basic annotation callbacks, which it forwards to
        // the two delegates or handles itself.
        toolManager?.setBasicAnnotationListener(this@OfflineSigningFragment)
        toolManager?.setQuickMenuListener(OfflineSigningFragmentSetupPdfViewCtrlClosure())
        toolManager?.addAnnotationModificationListener(OfflineSigningFragmentSetupPdfViewCtrlClosure2())
    }

    /**
     * Documents are combined into a single PDF only once per view model. Later calls reuse the
     * cached PDF and go straight to renderDoc.
     */
    @SuppressLint("CheckResult")
    private fun loadDoc() {

        //Combine the envelope documents into a single document.
        val startTime = System.currentTimeMillis()
        // startTime is passed on to renderDoc but is not used there.
        if (viewModel?.getPdfDoc() == null) {
            viewModel?.createCombinedDocumentSingle()
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    viewModel?.setPdfDoc(it)
                    renderDoc(startTime)
                }, {
                    OfflineSigningFragmentLoadDocClosure2.invoke(it)
                })?.let { addDisposableToCompositeDisposable(it) }

        } else {
            renderDoc(startTime)
        }
    }

    private fun renderDoc(startTime: Long) {
        // The view model's PDF is attached to the viewer on every call. The renderer and tabs are
        // set up only the first time.
        pdfViewCtrl?.doc = viewModel?.getPdfDoc()
        // The renderer is created only once, and only when a PDF is attached, the annotation
        // factory exists and the document id and page index map has been built.
        if (viewModel?.getAnnotationRenderer() == null && pdfViewCtrl?.doc != null) {
            viewModel?.getAnnotationFactory()?.let {
                val context = DSMOfflineDelegate.getInstance().applicationContext
                if (pdfViewCtrl != null && viewModel?.getDocumentIdPageNumIndexMap() != null) {
                    viewModel?.setAnnotationRenderer(
                        AnnotationRenderer(
                            context, pdfViewCtrl!!, pdfViewCtrl!!.doc, it,
                            viewModel?.getDocumentIdPageNumIndexMap()!!
                        )
                    )
                }
            }

            // Fetch the anchor tab positions for templates that contain anchor tags
            val useTemplateListener =
                DocuSign.getInstance().templateDelegate.offlineUseTemplateListener
            val useTemplateWithPhotoListener =
                DocuSign.getInstance().templateDelegate.offlineUseTemplateWithPhotoListener
            // Tabs are loaded at once for server envelopes, when a use-template listener is set,
            // or when the envelope has no anchor tags. Otherwise the anchor tab positions are
            // fetched first.
            val isEnvelope = viewModel?.getEnvelope()?.hasServerAssignedId == true

            if (isEnvelope || useTemplateListener != null || useTemplateWithPhotoListener != null || !EnvelopeUtils.containsAnchorTags(
                    viewModel?.getEnvelope()
                )
            ) {
                loadTabs()

                //enable button
                nextButton?.isEnabled = true

                val dsAppearance = DSMDomain.getInstance().appearance
                nextButton?.let {
                    BrandingUtils.applyToolBarButtonStyle(dsAppearance, it, bottomToolbarContainer)
                    // The label is computed only after the tabs are loaded, so it reflects the
                    // real required fields.
                    setNextButtonText()
                }
            } else {
                // The fetched envelope replaces the stored one before loadTabs, so the
                // anchor-based tab positions are rendered.
                recipientId?.let { id ->
                    viewModel?.getAnchorTabsRectsSingle(requireContext(), id)
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({
                            viewModel?.setEnvelope(it)
                            loadTabs()

                            //enable button
                            nextButton?.isEnabled = true

                            val dsAppearance = DSMDomain.getInstance().appearance
                            nextButton?.let {
                                BrandingUtils.applyToolBarButtonStyle(dsAppearance, it, bottomToolbarContainer)

                                setNextButtonText()
                            }
                        }, {
                            // A failed anchor fetch records a failed finish-signing event, reports
                            // the error to both signing listeners and ends the session.
                            DSMLog.e(TAG,
                                it.message ?: it.toString()
                            )

                            cacheFinishSigningTelemetryEvent(false, it.message)
                            DocuSign.getInstance().signingDelegate.offlineSigningListener?.onError(
                                (DSSigningException(
                                    it.message
                                ))
                            )
                            DocuSign.getInstance().signingDelegate.offlineSigningWithPhotoListener?.onError(
                                (DSSigningException(
                                    it.message
                                ))
                            )
                            activity?.finish()
                        })?.let { addDisposableToCompositeDisposable(it) }
                }
            }
        }
    }

    /**
     * Loads the tabs from the envelope and renders the annotations
     *
     * @param envelope
     */
    private fun loadTabs(envelope: DSEnvelope?) {
        // Nothing is done for a null envelope. Tabs are put into the tab map by tabId, so a
        // repeated id keeps the last tab. The recipient is read from the view model's envelope.
        envelope?.let {
            //get all tabs for the recipient and add to tab map
            val selectedRecipient: DSEnvelopeRecipient? =
                viewModel?.getEnvelope()?.recipients
                    ?.find { recipient -> recipient.recipientId == recipientId }
            if (selectedRecipient != null && selectedRecipient.getTabs() != null && selectedRecipient.getTabs()
                    ?.isNotEmpty() == true
            ) {
                selectedRecipient.getTabs()!!.forEach { tab ->
                    viewModel?.getTabMap()?.put(tab.tabId, tab)
                }
            }

            // The renderer receives the tool manager before any tabs are rendered.
            viewModel?.getAnnotationRenderer()?.toolManager = toolManager

            //render all prior signers tabs
            loadPriorSignersTabs(it)

            //render current signers tabs
            loadCurrentSignerTabs(it)
        }
    }

    /**
     * Only completed recipients flagged as signed offline have their tabs drawn, as already-signed
     * content.
     */
    private fun loadPriorSignersTabs(envelope: DSEnvelope) {
        envelope.recipients?.filter { recipient -> recipient.status == RecipientStatus.COMPLETED }
            ?.forEach { priorSigner ->
                if (priorSigner.signedOffline == true) {
                    //an recipient has signed offline in this envelope, render their signature(s)/initial(s)
                    priorSigner.getTabs()?.let {
                        viewModel?.getAnnotationRenderer()?.loadPriorSignerTabs(it)
                    }
                }
            }
    }

    /**
     * Uses the first recipient whose id matches, and loads nothing when none does or when its tab
     * list is null.
     */
    private fun loadCurrentSignerTabs(envelope: DSEnvelope) {
        val currentRecipient =
            envelope.recipients?.filter { recipient -> recipient.recipientId == recipientId }
        if (currentRecipient != null && currentRecipient.isNotEmpty()) {
            //if the recipients tab array is not null, we load their respective tabs
            val recipient = currentRecipient[0]
            if (recipient.getTabs() != null) {
                recipient.getTabs()?.let {
                    viewModel?.getAnnotationRenderer()?.loadTabs(it, recipient)
                }
            }
        }
    }

    /**
     * Loads the tabs, then records start-signing telemetry with the time since renderStartTime.
     */
    private fun loadTabs() {
        loadTabs(viewModel?.getEnvelope())
        cacheStartSigningTelemetryEvent(null, System.currentTimeMillis() - renderStartTime)
    }

    /**
     * Handles a tap on the page: focuses the tapped annotation, opens its editor, updates
     * conditional tabs and checks the checkbox rules. Every path returns false, so the viewer
     * still runs its own tap handling.
     */
    override fun onSingleTapConfirmed(e: MotionEvent?): Boolean {
        if (e == null) {
            return false
        }

        val xPos: Double = e.x.toDouble()
        val yPos: Double = e.y.toDouble()

        if (toolManager == null || pdfViewCtrl == null) return false
        // Called before the lookup, as in getNextRequiredAnnotation; it is passed the tool manager
        // and viewer.
        viewModel?.setAnnotationText(toolManager!!, pdfViewCtrl!!)

        val annotation: Annot? = pdfViewCtrl?.getAnnotationAt(xPos.toInt(), yPos.toInt())
        if (annotation != null && annotation.isValid) {
            val currentPage = pdfViewCtrl?.getPageNumberFromScreenPt(xPos, yPos)

            // Taps on a page annotation that has no matching signing annotation fall through to
            // false.
            val selectedDSAnnot = currentPage?.let { page ->
                viewModel?.getAnnotationFactory()?.getDSAnnotationAt(page, annotation.rect)
            } ?: return false


            // Hidden annotations ignore taps entirely, without any change of focus.
            if (selectedDSAnnot.annotationHolder?.show != true) return false

            removeFocusOnPreviousAnnotation()

            // A locked annotation gets no focus, rendering or conditional updates, but its
            // checkbox group is still checked below.
            if ((selectedDSAnnot.annotationHolder?.locked != true)) {
                viewModel?.getAnnotationFactory()?.setPreviousRequiredAnnotation(selectedDSAnnot)
                viewModel?.getAnnotationRenderer()?.setAnnotationFocus(
                    true, selectedDSAnnot.error, selectedDSAnnot
                )

                // set the current required annotation index to the clicked annotation for the purposes
                // of setting as current next option in the "setAnnotationFocus" above
                viewModel?.getAnnotationFactory()?.setRequiredAnnotationIndex(
                    selectedDSAnnot
                )

                //render the current tab that corresponds to the current annotation clicked
                activity?.let {
                    // Assumes the host activity is an OfflineSigningActivity, because
                    // renderAnnotation receives it through a cast.
                    viewModel?.getAnnotationRenderer()
                        ?.renderAnnotation(it as OfflineSigningActivity, selectedDSAnnot,
                            object : RenderListener {
                                override fun onInitialsDrawn(annotation: Annotation, string: String) {
                                    handleImageDrawn(annotation, string)
                                }

                                override fun onSignatureDrawn(annotation: Annotation, string: String) {
                                    handleImageDrawn(annotation, string)
                                }

                                override fun onError(annotation: Annotation?, string: String?) {
                                    if (annotation != null && annotation is ImageAnnotation && string != null) {
                                        // Failures are recorded as telemetry only for signature
                                        // and initials image annotations that come with a message.
                                        cacheSignatureInitialsTelemetryEvent(annotation, string)
                                    }
                                }

                                override fun onDrawCancelled(annotation: Annotation) {
                                    //do nothing
                                }
                            })

                    //for all tab categories that are conditional we need to handle showing/hiding dependent tabs
                    val currentRecipient =
                        viewModel?.getEnvelope()?.recipients
                            ?.find { recipient -> recipient.recipientId == recipientId }
                    val currentRecipientTabs = currentRecipient?.getTabs()
                    when (selectedDSAnnot.annotationHolder?.annotationType) {
                        // Tabs whose conditionalParentLabel equals this checkbox's tabLabel are
                        // shown or hidden. "on" shows them while checked, "off" shows them while
                        // unchecked, and other values leave them unchanged.
                        AnnotationType.CHECKBOX -> {
                            //get all tabs with a conditional label equal to that of the current checkbox clicked.
                            val checkboxTabs = currentRecipientTabs?.filter { recipientTab ->
                                selectedDSAnnot.annotationHolder.tabLabel == recipientTab.conditionalParentLabel
                            }

                            if (checkboxTabs != null) {
                                for (checkboxTab in checkboxTabs) {
                                    when (checkboxTab.conditionalParentValue) {
                                        "on" -> {
                                            //if the checkbox corresponding to the tab label is checked we show the tab.
                                            val checkboxAnnotation =
                                                selectedDSAnnot as? CheckBoxAnnotation
                                            if (checkboxAnnotation?.isChecked == true) {
                                                viewModel?.getAnnotationRenderer()?.showTab(checkboxTab)
                                            } else {
                                                viewModel?.getAnnotationRenderer()?.hideTab(checkboxTab)
                                            }
                                        }
                                        "off" -> {
                                            //if the checkbox corresponding to the tab label is unchecked we show the tab.
                                            val checkboxAnnotation =
                                                selectedDSAnnot as? CheckBoxAnnotation
                                            if (checkboxAnnotation?.isChecked == false) {
                                                viewModel?.getAnnotationRenderer()?.showTab(checkboxTab)
                                            } else {
                                                viewModel?.getAnnotationRenderer()?.hideTab(checkboxTab)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        AnnotationType.RADIO_BUTTON -> {
                            //tabs whose conditional parent is the group of the clicked radio button
                            val radioTabs = currentRecipientTabs?.filter { tab ->
                                selectedDSAnnot.annotationHolder.groupName == tab.conditionalParentLabel
                            }
                            // First path: when tabs depend on the clicked button's group, each of
                            // them is shown only if the clicked button is enabled and the tab's
                            // conditionalParentValue equals the clicked tab's name. Otherwise it
                            // is hidden.
                            if (currentRecipientTabs != null && !radioTabs.isNullOrEmpty()) {
                                for (radioTab in radioTabs) {
                                    val conditionalParentValue = radioTab.conditionalParentValue
                                    val firstRadioTab = currentRecipientTabs.filter { tab ->
                                        selectedDSAnnot.annotationHolder.tabId == tab.tabId
                                    }.firstOrNull()
                                    if (firstRadioTab != null) {
                                        val radioButtonAnnotation =
                                            selectedDSAnnot as? RadioButtonAnnotation
                                        if (radioButtonAnnotation?.isEnabled == true && conditionalParentValue == firstRadioTab.name) {
                                            for (tab in currentRecipientTabs) {
                                                val tabRadioGroupNumber =
                                                    firstRadioTab.groupName?.split("##Radio Group")?.lastOrNull()
                                                if (!tabRadioGroupNumber.isNullOrEmpty()) {
                                                    //hide the other tabs that depend on the same radio group
                                                    if (tab.conditionalParentLabel?.contains(tabRadioGroupNumber) == true && firstRadioTab != tab) {
                                                        viewModel?.getAnnotationRenderer()?.hideTab(tab)
                                                    }
                                                    //disable the other tabs of the same radio group
                                                    if (tab.groupName?.contains(tabRadioGroupNumber) == true && firstRadioTab != tab) {
                                                        viewModel?.getAnnotationRenderer()?.enableTab(tab, false)
                                                    }
                                                }
                                            }
                                            viewModel?.getAnnotationRenderer()?.showTab(radioTab)
                                        } else {
                                            viewModel?.getAnnotationRenderer()?.hideTab(radioTab)
                                        }
                                    }
                                }
                            } else {
                                // Second path, when no tab depends on the group label: every tab
                                // in any group whose name contains the clicked group's name has
                                // its dependent tabs hidden while the clicked button is enabled,
                                // and shown otherwise.
                                val groupName = selectedDSAnnot.annotationHolder.groupName
                                groupName?.let {
                                    //searches all tabs for radio tabs with a group id that matches the id of the group clicked.
                                    val radioGroupTabs =
                                        currentRecipientTabs?.filter { tab ->
                                            tab.groupName?.contains(groupName) == true
                                        }

                                    //search for tabs that depend on the tab we selected and hide them.
                                    if (currentRecipientTabs != null && radioGroupTabs != null) {
                                        for (radioGroupTab in radioGroupTabs) {
                                            val conditionalTabs =
                                                currentRecipientTabs.filter { tab -> radioGroupTab.groupName == tab.conditionalParentLabel }
                                            conditionalTabs.forEach { conditionalTab ->
                                                val radioButtonAnnotation =
                                                    selectedDSAnnot as? RadioButtonAnnotation
                                                if (radioButtonAnnotation?.isEnabled == true) {
                                                    viewModel?.getAnnotationRenderer()?.hideTab(conditionalTab)
                                                } else {
                                                    viewModel?.getAnnotationRenderer()?.showTab(conditionalTab)
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        AnnotationType.DROP_DOWN -> {
                            // Tabs whose conditionalParentLabel contains the dropdown's label are
                            // shown only while the selected option's value equals their
                            // conditionalParentValue.
                            val dropDownTabs = currentRecipientTabs?.filter { tab ->
                                tab.conditionalParentLabel?.contains(
                                    selectedDSAnnot.annotationHolder.tabLabel.toString()
                                ) == true
                            }
                            if (dropDownTabs != null) {
                                for (tab in dropDownTabs) {
                                    //only show the tab if the current tabs conditionalParentValue is equal to the dropdowns option
                                    if ((selectedDSAnnot as? DropDownAnnotation)?.getSelectedOption()?.value == tab.conditionalParentValue) {
                                        viewModel?.getAnnotationRenderer()?.showTab(tab)
                                    } else {
                                        viewModel?.getAnnotationRenderer()?.hideTab(tab)
                                    }
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }

            val allDSAnnotations = viewModel?.getAnnotationFactory()?.getDSAnnotations()

            // Runs for every tap on a valid annotation, locked ones included. A broken checkbox
            // group keeps the label at Next and skips the label update below.
            val valid = areCheckboxTabsValid(allDSAnnotations, selectedDSAnnot)

            if (!valid) {
                nextButton?.text = resources.getString(R.string.ds_next)
                return false
            }
        }

        // Recomputes Next or Finish after the tap. This is also reached when the tap hit no page
        // annotation.
        setNextButtonText()
        if (annotation != null) {
            annotation.isValid
        } else {
            isDebug(OfflineSigningFragmentOnSingleTapConfirmedClosure2)
        }

        //Set to EditFreeText
        Tool.getToolPreferences(pdfViewCtrl!!.context).edit()
            .putInt("annotation_free_text_preference_editing", 1).apply()
        return false
    }

    override fun onInterceptDialog(dialog: AlertDialog?): Boolean {
        // The decision is left to the delegate.
        return pdfTronBasicAnnotationDelegate.onInterceptDialog(dialog)
    }

    //Handle privileged editing of text annotations
    override fun onInterceptAnnotationHandling(
        annot: Annot?, bundle: Bundle?, toolMode: ToolManager.ToolMode?
    ): Boolean {
        // Fills in the signing annotation's value from the inline free text editor whenever a text
        // field is being edited.
        if (annot == null || annot.isValid != true) {
            return false
        }

        var isIntercepted = false
        if (annot.type == Annot.e_FreeText) {
            if (toolManager?.tool is AnnotEdit) {
                val annotTool = toolManager?.tool as AnnotEdit
                val editText: EditText = annotTool.freeTextEditText
                if (editText is AutoScrollEditText) {
                    val currentPage: Int = annot.page.index
                    val freeTextAnnotation =
                        viewModel?.getAnnotationFactory()?.getDSAnnotationAt(
                            currentPage, annot.rect
                        )

                    if (freeTextAnnotation != null && freeTextAnnotation.annotationHolder.annotationType == AnnotationType.TEXT) {
                        val textAnnotation = freeTextAnnotation as? TextAnnotation
                        if (textAnnotation != null) {
                            toolManager?.let {
                                AnnotationUtils.setTextAnnotationFilters(
                                    editText, textAnnotation, it
                                )
                            }

                            // concealValue true masks the editor and stores asterisks as the
                            // value. false shows plain text and copies it. null copies the text
                            // without changing the editor.
                            if (textAnnotation.concealValue == true) {
                                editText.transformationMethod =
                                    PasswordTransformationMethod.getInstance()
                                setPasswordText(textAnnotation, editText)
                            } else if (textAnnotation.concealValue == false) {
                                editText.transformationMethod =
                                    HideReturnsTransformationMethod.getInstance()
                                textAnnotation.value = editText.text.toString()
                            } else {
                                textAnnotation.value = editText.text.toString()
                            }
                        }
                    }
                }

                // Only the editor and the annotation value are touched; the method always returns
                // false, so the tool manager goes on with its own handling.
                isIntercepted = false
            }
        }
        return isIntercepted
    }

    private fun setPasswordText(textAnnotation: TextAnnotation, editText: EditText) {
        // Writes one asterisk for each character in the editor; for example, four typed characters
        // store "****".
        val passwordText = StringBuilder()
        for (i in 0 until editText.length()) {
            passwordText.append("*")
        }

        textAnnotation.value = passwordText.toString()
    }

    override fun onDestroy() {
        // Disposables are cleared first so that pending Rx callbacks cannot touch views after
        // destruction. Location updates are then stopped and the listener removed, before the
        // viewer and tool manager are destroyed.
        clearAllDisposables()
        LocationUpdatesManager.stopLocationUpdates(DSMOfflineDelegate.getInstance().applicationContext)
        LocationUpdatesManager.setLocationListener(null)
        viewModel?.getTabMap()?.clear()
        pdfViewCtrl?.destroy()
        toolManager?.destroy()
        super.onDestroy()
    }

    override fun onDoubleTap(e: MotionEvent?): Boolean {
        // These gesture callbacks pass straight to pdfTronClickDelegate and return whatever it
        // decides.
        return pdfTronClickDelegate.onDoubleTap(e)
    }

    override fun onDown(e: MotionEvent?): Boolean {
        return pdfTronClickDelegate.onDown(e)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return pdfTronClickDelegate.onKeyUp(keyCode, event)
    }

    override fun onLongPress(e: MotionEvent?): Boolean {
        return pdfTronClickDelegate.onLongPress(e)
    }

    override fun onMove(
        e: MotionEvent?, e2: MotionEvent?, x: Float, y: Float
    ): Boolean {
        return pdfTronClickDelegate.onMove(e, e2, x, y)
    }

    override fun onScale(x: Float, y: Float): Boolean {
        return pdfTronClickDelegate.onScale(x, y)
    }

    override fun onScaleBegin(x: Float, y: Float): Boolean {
        return pdfTronClickDelegate.onScaleBegin(x, y)
    }

    override fun onScaleEnd(x: Float, y: Float): Boolean {
        return pdfTronClickDelegate.onScaleEnd(x, y)
    }

    override fun onScrollChanged(l: Int, t: Int, oldL: Int, oldT: Int) {
        pdfTronClickDelegate.onScrollChanged(l, t, oldL, oldT)
    }

    override fun onUp(e: MotionEvent?, priorEventMode: PDFViewCtrl.PriorEventMode?): Boolean {
        return pdfTronClickDelegate.onUp(e, priorEventMode)
    }

    override fun onAnnotationSelected(annot: Annot?, id: Int) {
        // Selection changes are forwarded unchanged to pdfTronBasicAnnotationDelegate.
        pdfTronBasicAnnotationDelegate.onAnnotationSelected(annot, id)
    }

    override fun onAnnotationUnselected() {
        pdfTronBasicAnnotationDelegate.onAnnotationUnselected()
    }

    /**
     * Updates the next button text when all required items have been completed
     *
     */
    private fun setNextButtonText() {
        // Finish is shown when no annotation remains that is required, unfilled, unlocked and
        // visible, provided the checkbox group passes. A null list leaves the label unchanged, and
        // an empty one gives Finish.
        val annotations: List<Annotation>? =
            viewModel?.getAnnotationFactory()?.getDSAnnotations()
        if (annotations != null) {
            if (annotations.isNotEmpty()) {
                val currentPageAnnotations = annotations.filter { annotation ->
                    annotation.annotationHolder.required && !annotation.isFilled && annotation.annotationHolder.locked != true && annotation.annotationHolder.show
                }

                // When the checkbox check fails, the bare return leaves the method without
                // assigning any text, so the old label stays.
                nextButton?.text =
                    if (currentPageAnnotations.isEmpty()) {
                        //Removes the focus box when no required annotations remain to be filled
                        removeFocusOnPreviousAnnotation()

                        // Validates the checkbox tabs
                        if (areCheckboxTabsValid(
                                annotations, nextRequiredAnnotation
                            )
                        ) resources.getString(R.string.ds_finish) else return
                    } else {
                        resources.getString(R.string.ds_next)
                    }
            } else {
                nextButton?.text = resources.getString(R.string.ds_finish)
            }
        }
    }

    /**
     * Validates the rule of the checkbox group that [checkBoxAnnotation] belongs to.
     * When fewer checkboxes than the minimum or more than the maximum are checked, a snackbar with the rule is shown
     * and the view jumps to the first checked checkbox of the group.
     * @return false if the checkbox tabs are invalid according to the criteria else true if valid.
     */
    private fun areCheckboxTabsValid(
        annotations: List<Annotation>?,
        checkBoxAnnotation: Annotation?
    ): Boolean {
        // Only checkboxes whose tabGroupLabel equals that of checkBoxAnnotation are counted. When
        // checkBoxAnnotation is null, only checkboxes and tab groups with no label match. Empty or
        // null annotations always pass.
        if (annotations != null && annotations.isNotEmpty()) {

            val currentRecipientTabs =
                viewModel?.getEnvelope()?.recipients
                    ?.find { it.recipientId == recipientId }?.getTabs()
            // Tab group tabs of the current recipient
            val annotationsTabGroups = currentRecipientTabs?.filter {
                it.type == DSTabType.TAB_GROUP
            }
            val checkedTabs = mutableListOf<Annotation>()
            var errorMsg: String? = null
            for (annotation in annotations) {
                if (annotation.annotationHolder.annotationType == AnnotationType.CHECKBOX) {
                    if (checkBoxAnnotation?.annotationHolder?.tabGroupLabel == annotation.annotationHolder.tabGroupLabel) {
                        if ((annotation as CheckBoxAnnotation).isChecked) {
                            checkedTabs.add(annotation)
                        }
                    }
                }
            }

            val checkboxRules = annotationsTabGroups?.filter {
                checkBoxAnnotation?.annotationHolder?.tabGroupLabel == it.groupLabel
            }
            val checkboxRule = checkboxRules?.firstOrNull()

            checkboxRule?.let { rule ->
                val groupRule = rule.groupRule
                val minimumRequired = rule.minimumRequired
                val maximumAllowed = rule.maximumAllowed
                // The rule is enforced only when both bounds are present. A group without both
                // passes and its unchecked boxes stay required.
                if (minimumRequired != null && maximumAllowed != null) {
                    //The group is invalid when fewer than the minimum required or more than the maximum allowed checkboxes are checked.
                    if (groupRule != null && (checkedTabs.size < minimumRequired || checkedTabs.size > maximumAllowed)) {
                        when (groupRule) {
                            "SelectExactly" -> {
                                errorMsg = resources.getQuantityString(
                                    R.plurals.ds_checkbox_exactly_message,
                                    minimumRequired,
                                    minimumRequired
                                )
                            }
                            "SelectAtLeast" -> {
                                errorMsg = resources.getQuantityString(
                                    R.plurals.ds_checkbox_atleast_message,
                                    minimumRequired,
                                    minimumRequired
                                )
                            }
                            "SelectARange" -> {
                                errorMsg = String.format(
                                    getString(R.string.ds_checkbox_range_message),
                                    minimumRequired,
                                    maximumAllowed
                                )
                            }
                            "SelectAtMost" -> {
                                errorMsg = resources.getQuantityString(
                                    R.plurals.ds_checkbox_atmost_message,
                                    maximumAllowed,
                                    maximumAllowed
                                )
                            }
                        }
                        if (errorMsg != null) {
                            rootView?.let {
                                Snackbar.make(
                                    it, errorMsg!!, Snackbar.LENGTH_LONG
                                ).show()
                            }
                        }

                        // Jumps to the group's first checked box; when none is checked, the view
                        // does not move.
                        if (checkedTabs.isNotEmpty()) {
                            //jump to the first checked annotation of the group
                            pdfViewCtrl?.jumpToAnnotWithID(checkedTabs[0].annotationHolder.tabId)
                        }
                        return false
                    }

                    //the rule is satisfied, so the unchecked checkboxes of the group are no longer required
                    val uncheckedTabs = mutableListOf<Annotation>()
                    for (annotation in annotations) {
                        if (annotation.annotationHolder.annotationType == AnnotationType.CHECKBOX) {
                            if (checkBoxAnnotation?.annotationHolder?.tabGroupLabel == annotation.annotationHolder.tabGroupLabel) {
                                if (!(annotation as CheckBoxAnnotation).isChecked) {
                                    uncheckedTabs.add(annotation)
                                }
                            }
                        }
                    }
                    for (uncheckedTab in uncheckedTabs) {
                        uncheckedTab.annotationHolder.required = false
                    }
                }
            }
        }
        return true
    }

    /**
     * Handle when user has finished drawing initials or signature.
     */
    private fun handleImageDrawn(annotation: Annotation, string: String) {
        // Acts only on signature and initials image annotations: records telemetry, copies the
        // drawn size onto the matching tab, and advances focus.
        if (annotation is ImageAnnotation) {
            cacheSignatureInitialsTelemetryEvent(annotation, null)
            val tab =
                if ((viewModel?.getTabMap()?.containsKey(annotation.annotationHolder.tabId)) == true) viewModel?.getTabMap()?.get(
                    annotation.annotationHolder.tabId
                ) else null
            tab?.let { dsTab ->
                //update the size of the tab that was drawn
                dsTab.width = annotation.annotationHolder.rect.width.toFloat()
                dsTab.height = annotation.annotationHolder.rect.height.toFloat()

                context?.let {
                    // With sign in each location on, signature and initials tabs receive the drawn
                    // value, which is saved to the envelope. Focus advances after the save,
                    // whether it succeeds or fails.
                    if (DSISharedPreferences(requireContext()).isSignInEachLocationEnabled()) {
                        envelopeId?.let { id ->
                            if (dsTab.type == DSTabType.SIGNATURE) {
                                dsTab.value = string
                            }

                            if (dsTab.type == DSTabType.INITIALS) {
                                dsTab.value = string
                            }

                            viewModel?.updateEnvelopeTab(
                                dsTab, dsTab.tabId, id, dsTab.recipientId
                            )?.subscribeOn(Schedulers.io())
                                ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                                    viewModel?.getAnnotationFactory()
                                        ?.setPreviousRequiredAnnotation(annotation)
                                    setNextButtonText()
                                }, {
                                    DSMLog.e(
                                        TAG, it
                                    )
                                    viewModel?.getAnnotationFactory()
                                        ?.setPreviousRequiredAnnotation(annotation)
                                    setNextButtonText()
                                })
                        }
                    }
                }
            }
            // Without that setting, focus advances at once without saving the tab.
            context?.let {

                //without signing in each location, move on right away
                if (!DSISharedPreferences(requireContext()).isSignInEachLocationEnabled()) {
                    viewModel?.getAnnotationFactory()
                        ?.setPreviousRequiredAnnotation(annotation)
                    setNextButtonText()
                }
            }
        }
    }

    /**
     * Records an initials event for InitialsAnnotation and a signature event for any other image
     * annotation. The adoption method is always recorded as drawn.
     */
    private fun cacheSignatureInitialsTelemetryEvent(
        annotation: ImageAnnotation, error: String?
    ) {
        val telemetryEvent =
            if (annotation is InitialsAnnotation) TelemetryEventCategory.INITIALS else TelemetryEventCategory.SIGNATURE

        val eventData: HashMap<String, String> = hashMapOf(
            "adoption_method" to SignAdoptionMethod.DRAW.method,
            "accountID" to DSMUtils.getAccountId()
        )
        recipientId?.let {
            eventData["recipientID"] =
                recipientId.toString()
        }
        envelopeId?.let {
            eventData["envelopeID"] = it
        }
        error?.let {
            eventData["error_reason"] = it
        }
        val recipient: DSEnvelopeRecipient? =
            viewModel?.getEnvelope()?.recipients?.find {
                it.recipientId == recipientId
            }
        eventData["signing_type"] =
            RecipientUtils.getSignerType(recipient).type

        DSMCore.getInstance().telemetryDelegate.cacheTelemetryEvent(
            telemetryEvent.category, telemetryEvent.event, eventData
        )
    }

    /* Interfaces */
    interface IOfflineSigningFragment : DSIFragment.IDSIFragment


    /**
     * Both error tags end the session the same way: errorMessage goes to both signing listeners,
     * then the host activity finishes. Other tags are ignored.
     */
    override fun genericConfirmationPositiveAction(specificTag: String?) {
        if (specificTag == DIALOG_ERROR_TAG) {
            DocuSign.getInstance().signingDelegate.offlineSigningListener?.onError(
                (DSSigningException(errorMessage ?: ""))
            )
            DocuSign.getInstance().signingDelegate.offlineSigningWithPhotoListener?.onError(
                (DSSigningException(errorMessage ?: ""))
            )
            (activity as? DSIActivity)?.finish()
        } else if (specificTag == DIALOG_PHOTO_ERROR_TAG) {
            DocuSign.getInstance().signingDelegate.offlineSigningListener?.onError(
                (DSSigningException(errorMessage ?: ""))
            )
            DocuSign.getInstance().signingDelegate.offlineSigningWithPhotoListener?.onError(
                (DSSigningException(errorMessage ?: ""))
            )
            (activity as? DSIActivity)?.finish()
        }
    }

    override fun genericConfirmationNegativeAction(specificTag: String?) {
        // Unused implementation
    }

    override fun genericConfirmationNeutralAction(specificTag: String?) {
        // Unused implementation
    }

    override fun genericConfirmationBackPressed(specificTag: String?) {
        // Unused implementation
    }

    /**
     *  Display error message.
     */
    private fun displayErrorDialog() {
        // The dialog carries DIALOG_ERROR_TAG so that its positive button reaches
        // genericConfirmationPositiveAction. Nothing is shown once the fragment is detached from
        // its activity.
        val params = Bundle()
        params.putString(
            GenericConfirmationDialogFragment.PARAM_SPECIFIC_TAG,
            DIALOG_ERROR_TAG
        )
        params.putString(
            GenericConfirmationDialogFragment.PARAM_TITLE,
            getString(R.string.ds_signing_signing_error)
        )
        params.putString(
            GenericConfirmationDialogFragment.PARAM_MESSAGE,
            getString(R.string.ds_offline_signing_error_message)
        )
        params.putString(
            GenericConfirmationDialogFragment.PARAM_POSITIVE_CTA,
            getString(R.string.ds_finish)
        )

        activity?.let {
            val dialog = GenericConfirmationDialogFragment.newInstance(params)
            dialog.show(it.supportFragmentManager)
        }
    }

    /**
     * Used when the embedding app captured the photo; a null Uri ends in the unable-to-open-file
     * dialog.
     */
    override fun onCapturePhotoSuccess(cameraPhotoURI: Uri?) {
        compressImageAndFinishSigning(cameraPhotoURI)
    }

    override fun onCapturePhotoCancel() {
        DSMLog.d(TAG, "Sign with Photo is cancelled")
        // Sets the reported message before the dialog, whose positive button ends the session.
        errorMessage = "Sign with Photo image capture is cancelled"
        val error = getString(R.string.ds_error_sign_with_photo_cancelled)
        showSignWithPhotoErrorDialog(error)
    }

    override fun onCapturePhotoError(error: String) {
        DSMLog.d(TAG, "Sign with Photo error out")
        errorMessage = "Unable to capture image for Sign with Photo : $error"
        showSignWithPhotoErrorDialog(getString(R.string.ds_error_sign_with_photo_error) + " : $error")
    }


    /**
     *  Compress Photo/Image and finish signing
     */
    @SuppressLint("CheckResult")
    private fun compressImageAndFinishSigning(cameraPhotoURI: Uri?) {
        if (cameraPhotoURI != null) {

            // Resize the image
            val requestOptions = RequestOptions().override(200, 200)
            Glide.with(requireActivity()).asBitmap().apply(requestOptions).load(cameraPhotoURI)
                .listener(object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The Glide message is kept for the listeners, with a default text when
                        // the exception is null.
                        errorMessage = e?.message ?: "Unable to open Sign with Photo image file"
                        val error = getString(R.string.ds_error_unable_to_open_file)
                        showSignWithPhotoErrorDialog(error)
                        // Returning false lets Glide go on with its normal failure handling after
                        // the dialog is shown.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide deliver the bitmap to the target below.
                        return false
                    }
                }).into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap, transition: Transition<in Bitmap>?
                    ) {
                        // Temporary files are cleared first. The view model then checks the bitmap
                        // off the main thread, and the result is handled on the main thread.
                        Utils.clearTempFiles(requireContext())
                        // Validate the bitmap before finishing signing
                        viewModel?.isValidSwpBitmap(resource)
                            ?.subscribeOn(Schedulers.io())
                            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                                OfflineSigningFragmentCompressImageAndFinishSigningOnResourceReadyClosure2x1(
                                    this@OfflineSigningFragment, resource
                                ).invoke(it)
                            }, {
                                OfflineSigningFragmentCompressImageAndFinishSigningOnResourceReadyClosure2x2(
                                    this@OfflineSigningFragment
                                ).invoke(it)
                            })
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        /* Not needed */
                    }
                })
        } else {
            errorMessage = "Unable to open Sign with Photo image file"
            val error = getString(R.string.ds_error_unable_to_open_file)
            showSignWithPhotoErrorDialog(error)
        }
    }

    internal fun showSignWithPhotoErrorDialog(error: String) {
        // Tagged with DIALOG_PHOTO_ERROR_TAG; the dialog shows the given text with an OK button
        // whose action ends the session.
        val params = Bundle()
        params.putString(
            GenericConfirmationDialogFragment.PARAM_SPECIFIC_TAG,
            DIALOG_PHOTO_ERROR_TAG
        )
        params.putString(
            GenericConfirmationDialogFragment.PARAM_TITLE,
            getString(R.string.ds_signing_signing_error)
        )
        params.putString(
            GenericConfirmationDialogFragment.PARAM_MESSAGE,
            error
        )
        params.putString(
            GenericConfirmationDialogFragment.PARAM_POSITIVE_CTA,
            getString(R.string.ds_ok)
        )

        activity?.let {
            val dialog = GenericConfirmationDialogFragment.newInstance(params)
            dialog.show(it.supportFragmentManager)
        }
    }

    override fun removeDisposableFromCompositeDisposable(disposable: Disposable): Boolean {
        // All three disposable methods pass on to the shared compositeDisposableHandler.
        return compositeDisposableHandler.removeDisposableFromCompositeDisposable(disposable)
    }

    override fun addDisposableToCompositeDisposable(disposable: Disposable) {
        compositeDisposableHandler.addDisposableToCompositeDisposable(disposable)
    }

    override fun clearAllDisposables() {
        compositeDisposableHandler.clearAllDisposables()
    }

    companion object {
        const val TAG = "OfflineSigningFragment"
        const val DIALOG_ERROR_TAG = "ErrorTag"
        /**
         * Stores the ids and state under the same keys that onViewCreated and onCreate read back.
         */
        fun newInstance(
            envelopeId: String,
            recipientId: String,
            currState: CurrentState?
        ): OfflineSigningFragment {
            val fragment = OfflineSigningFragment()
            val args = Bundle()
            args.putString("EnvelopeId", envelopeId)
            args.putString("RecipientId", recipientId)
            args.putSerializable("CurrentState", currState)
            fragment.arguments = args
            return fragment
        }

        // Constants
        const val DIALOG_PHOTO_ERROR_TAG = "PhotoErrorDialog"
        const val REQUEST_SIGN_WITH_PHOTO = 100
        /**
         * Key under which the result intent of the photo screen carries the photo's Uri.
         */
        const val EXTRA_SIGN_WITH_PHOTO_URI = "SignWithPhotoUri"
    }

}

/*
 * Lets a signer take a photo with an external camera app, crop it in DSCropImageActivity and
 * return its Uri to the caller as the activity result. A tap on the floating button checks camera
 * permission. startCameraIntent then creates a temp file, exposes it through FileProvider and
 * launches the camera. The photo result callback rotates the file off the main thread and hands it
 * to performCrop, and the crop result callback rotates it again, records the capture and finishes
 * with RESULT_OK. photoUri is the state shared by all these steps: it is saved across recreation,
 * set to null on each failure or cancel, and serves as both crop source and crop destination.
 */
package com.dalvoza.androidsdk.offline.ui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.android.camera.CropImageIntentBuilder
import com.dalvoza.androidsdk.R
import com.dalvoza.androidsdk.connector.DSMSDKConnector
import com.dalvoza.androidsdk.connector.offline.DSMOfflineEvent
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.disposables.CompositeDisposableHandler
import com.dalvoza.androidsdk.disposables.IDisposableHandler
import com.dalvoza.androidsdk.offline.ui.util.BitmapUtils
import com.dalvoza.androidsdk.offline.util.OfflineUtils
import com.dalvoza.androidsdk.ui.activities.DSIActivity
import com.dalvoza.androidsdk.ui.fragments.GenericConfirmationDialogFragment
import com.dalvoza.androidsdk.ui.views.SquareImageView
import com.dalvoza.androidsdk.util.Utils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException

/**
 * Implements ICameraAccess for the permission answer, the confirmation dialog interface for the
 * camera error dialog, and IDisposableHandler by forwarding to disposableHandler.
 */
internal class SignWithPhotoActivity : DSIActivity(),
    DSIActivity.ICameraAccess,
    View.OnClickListener,
    GenericConfirmationDialogFragment.IGenericConfirmationDialogInterface,
    IDisposableHandler {

    /**
     * Holds the subscriptions of the two rotation pipelines; the IDisposableHandler methods at the
     * end of the class forward to it.
     */
    private val disposableHandler = CompositeDisposableHandler()

    private var toolbarSubTitleTv: TextView? = null
    private var toolbarTitleTv: TextView? = null

    /**
     * Content Uri of the temp JPEG the camera writes to. It is set in startCameraIntent and read
     * by both result callbacks and performCrop. It goes back to null whenever a capture, rotation
     * or crop fails or is cancelled.
     */
    internal var photoUri: Uri? = null

    /**
     * Square preview whose side length is computed in onStart.
     */
    private var photoView: SquareImageView? = null
    private var bottomContainer: View? = null

    companion object {
        private val TAG = SignWithPhotoActivity::class.java.simpleName
        /**
         * Bundle key built from the class name, e.g. "SignWithPhotoActivity.imageUri", used by
         * onSaveInstanceState and onCreate to carry photoUri.
         */
        private val PARAM_IMAGE_URI = "$TAG.imageUri"

        private const val REQUEST_IMAGE_CAPTURE = 100
        private const val REQUEST_TAKE_PHOTO = 101
        private const val REQUEST_IMAGE_CROP = 102

        private const val DIALOG_CAMERA_ERROR_TAG = "CameraErrorDialog"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ds_sign_with_photo_activity)

        // Phones are locked to portrait; only configurations where isLargeScreen is true may
        // rotate.
        if (resources.getBoolean(R.bool.isLargeScreen) == false) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Set support action bar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        toolbarTitleTv = findViewById(R.id.toolbar_title)
        toolbarSubTitleTv = findViewById(R.id.toolbar_sub_title)
        toolbarTitleTv?.text = resources.getString(
            R.string.ds_confirm_signing
        )

        photoView = findViewById(R.id.sign_with_photo_image)
        bottomContainer = findViewById(R.id.sign_with_photo_bottom_view)

        // Restores the Uri of a capture in progress, so the result callbacks still find the file
        // if the activity was recreated while the camera app was in front.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable(PARAM_IMAGE_URI)
        }

        val fab = findViewById<FloatingActionButton>(R.id.sign_with_photo_fab)
        fab.setOnClickListener(this)

        // Reports the launch to the offline signing connector; when no connector is set, the safe
        // call skips the event.
        DSMSDKConnector.offlineSigningConnector?.onEvent(DSMOfflineEvent.OnSignWithPhotoLaunched)
    }

    /**
     * Sizes the square preview to the space left after the action bar, the status bar and the
     * bottom container's minimum height, using whichever side is smaller. Example: a 1080x1920
     * display with a 168 px action bar, a 72 px status bar and a 400 px bottom minimum gives
     * scaleHeight 1680 and an available height of 1280. Since 1080 is not greater than 1280, the
     * side is 1080 and the view is bounded by width.
     */
    override fun onStart() {
        super.onStart()
        val bottomLayoutMinHeight = bottomContainer?.minimumHeight
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val actionBarHeight = OfflineUtils.getActionBarHeight(this)
        val statusBarHeight = OfflineUtils.getStatusBarHeightInPixels(this)
        val scaleHeight = displayMetrics.heightPixels - actionBarHeight - statusBarHeight
        val scaleWidth = displayMetrics.widthPixels

        // If bottomContainer was not found, the minimum height is null and the preview keeps its
        // own sizing.
        bottomLayoutMinHeight?.let {
            if (scaleWidth > scaleHeight - it) {
                photoView?.setSideDimension(scaleHeight - it)
                photoView?.setBoundedBy(SquareImageView.BoundedBy.HEIGHT)
            } else {
                photoView?.setSideDimension(scaleWidth)
                photoView?.setBoundedBy(SquareImageView.BoundedBy.WIDTH)
            }
        }
    }

    /**
     * Called after requestCameraAccess. On grant it goes straight to the camera; on denial it only
     * shows a toast, and the user must tap the button again.
     */
    override fun onCameraAccessGranted(isGranted: Boolean) {
        if (isGranted) {
            startCameraIntent()
        } else {
            // Permission denied, show an informative message to the user
            Toast.makeText(
                this,
                R.string.ds_camera_access_denied_permission_how_to_turn_on_permission,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    override fun onClick(v: View?) {
        v?.id?.let { viewId ->
            if (viewId == R.id.sign_with_photo_fab) {
                capturePhoto()
            }
        }
    }

    /**
     * Keeps photoUri under PARAM_IMAGE_URI; a null Uri is stored as null and read back as null in
     * onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(PARAM_IMAGE_URI, photoUri)
    }

    /**
     * Clears the tracked rotation subscriptions before finishing with RESULT_CANCELED; the toolbar
     * home button is routed here too.
     */
    override fun onBackPressed() {
        clearAllDisposables()
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        var consumed = false

        if (item.itemId == android.R.id.home) {
            onBackPressed()
            consumed = true
        }

        // Only the home item is consumed here; every other item goes to the superclass.
        return if (consumed == true) consumed else super.onOptionsItemSelected(item)
    }

    /*
    Handle the tap of the FAB by starting the camera, or by requesting
    camera access first when it is not granted yet
    */
    private fun capturePhoto() {
        if (isCameraPermissionAlreadyGranted()) {
            startCameraIntent()
        } else {
            requestCameraAccess(this)
        }
    }

    @SuppressLint("LongLogTag")
    private fun startCameraIntent() {
        try {
            // Earlier temp files are cleared before a new one is created for this capture.
            Utils.clearTempFiles(this)
            // resolveActivity returns null when no installed app handles ACTION_IMAGE_CAPTURE; the
            // elvis branch then shows a toast and nothing is launched.
            val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // Ensure that there's a camera activity to handle the intent
            takePictureIntent.resolveActivity(packageManager)?.let {
                // Create the File where the photo should go
                val photoFile = Utils.createTempFile(this, "DS_SDK_SWP", ".jpg")

                // Continue only if the File was successfully created

                val photoUri = FileProvider.getUriForFile(
                    applicationContext,
                    getFileProviderAuthority(),
                    photoFile
                )

                // Stored before launch so the result callback knows which file the camera wrote.
                // The local val shadows the field, hence this.photoUri.
                this.photoUri = photoUri
                // With EXTRA_OUTPUT the camera app writes the full image into this Uri. The grant
                // below gives the resolved camera package read and write access to it, since a
                // FileProvider Uri is not open to other apps without such a grant.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

                // Grant read and write permission to the URI
                grantUriPermission(
                    it.packageName,
                    photoUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                )
                // Asks the camera app for the front lens, using a different extra name on API 22
                // and newer than on older versions; a camera app may ignore either extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                } else {
                    takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                }
                // Launches through the launcher registered at construction, so the result is
                // delivered to requestTakePhotoStartForResult even after recreation.
                requestTakePhotoStartForResult.launch(takePictureIntent)
            } ?: Toast.makeText(this, getString(R.string.ds_restrictions_cannot_find_Camera), Toast.LENGTH_LONG)
                .show()
        } catch (e: IOException) {
            // IOException path, for example when the temp file cannot be created. It shows the I/O
            // error dialog, whose OK button calls startCameraIntent again.
            DSMLog.e(TAG, "IO exception in getting Sign With Photo picture", e)
            showErrorDialog(resources.getString(R.string.ds_error_io_exception), e.message)
        } catch (e: Exception) {
            // Any other exception gets the file-open error dialog instead, for example the
            // IllegalArgumentException FileProvider.getUriForFile throws for a file outside its
            // configured paths.
            DSMLog.e(TAG, "Exception in getting Sign With Photo picture", e)
            showErrorDialog(resources.getString(R.string.ds_error_unable_to_open_file), e.message)
        }
    }

    /**
     * Reports the capture error to the connector first, then shows a dialog with only a positive
     * button. message may be null, as performCrop passes.
     */
    private fun showErrorDialog(title: String, message: String?) {
        DSMSDKConnector.offlineSigningConnector?.onEvent(DSMOfflineEvent.OnPhotoCaptureError(message))
        val argumentsBundle = Bundle()
        // The dialog receives this tag, but the callbacks in this class ignore the value they get
        // back.
        argumentsBundle.putString(GenericConfirmationDialogFragment.PARAM_SPECIFIC_TAG, DIALOG_CAMERA_ERROR_TAG)
        argumentsBundle.putString(GenericConfirmationDialogFragment.PARAM_TITLE, title)
        argumentsBundle.putString(GenericConfirmationDialogFragment.PARAM_MESSAGE, message)
        argumentsBundle.putString(GenericConfirmationDialogFragment.PARAM_POSITIVE_CTA, getString(R.string.ds_ok))

        //Build the alert dialog
        val confirmDialog = GenericConfirmationDialogFragment.newInstance(argumentsBundle)
        confirmDialog.show(supportFragmentManager)
    }

    /**
     * Registered as a property initializer, so it exists before the activity reaches STARTED, as
     * the Activity Result API requires. On RESULT_OK the captured file is rotated on an io thread,
     * and the boolean result is handled on the main thread. true goes on to cropping; false clears
     * photoUri and shows a read error. Any other result code, cancel included, just drops
     * photoUri.
     */
    val requestTakePhotoStartForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val disposable = Single
                .fromCallable {
                    // The boolean returned for the file at photoUri decides whether the flow
                    // continues.
                    BitmapUtils.rotateBitmapOrientation(this, this.photoUri)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { success ->
                        if (success) {
                            // Cropping needs a non-null Uri; without one a plain toast is shown
                            // and the flow stops here.
                            photoUri?.let {
                                performCrop(it)
                            } ?: run {
                                Toast.makeText(this, "Photo Uri is null", Toast.LENGTH_SHORT).show()
                            }
                        } else {
                            photoUri = null
                            Toast.makeText(
                                this,
                                getString(R.string.ds_error_unable_to_read_data_from_camera),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    },
                    SignWithPhotoActivityRequestTakePhotoStartForResultRotateBitmapDisposableClosure1x3(this)
                )
            // Tracked so that clearAllDisposables, called on back, covers this subscription too.
            addDisposableToCompositeDisposable(disposable)
        } else {
            photoUri = null
        }
    }

    /**
     * OK on the error dialog retries the whole capture with a new temp file.
     */
    override fun genericConfirmationPositiveAction(specificValue: String?) {
        startCameraIntent()
    }

    /**
     * Receives the crop result. On RESULT_OK the cropped file at photoUri is rotated again. On
     * success, a PhotoCaptured flag is written to preferences and OnPhotoCaptured is reported. The
     * activity then finishes with RESULT_OK, carrying photoUri under the extra "SignWithPhotoUri".
     * A false result leaves the activity open with a read error.
     */
    val requestImageCropStartForResult = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val disposable = Single
                .fromCallable {
                    BitmapUtils.rotateBitmapOrientation(this, this.photoUri)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { success ->
                        if (success) {
                            DSISharedPreferences(this).putBoolean("PhotoCaptured", true)
                            DSMSDKConnector.offlineSigningConnector?.onEvent(DSMOfflineEvent.OnPhotoCaptured)
                            setResult(
                                Activity.RESULT_OK,
                                Intent().putExtra("SignWithPhotoUri", photoUri)
                            )
                            finish()
                        } else {
                            photoUri = null
                            Toast.makeText(
                                this,
                                getString(R.string.ds_error_unable_to_read_data_from_camera),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    },
                    {
                        // An error raised in the Single, such as an exception thrown by
                        // rotateBitmapOrientation, is handled the same as a false result.
                        photoUri = null
                        Toast.makeText(
                            this,
                            getString(R.string.ds_error_unable_to_read_data_from_camera),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                )
            addDisposableToCompositeDisposable(disposable)
        } else {
            // Any non-OK crop result drops the file. RESULT_RETAKE from DSCropImageActivity starts
            // a new capture, while other codes leave the user on this screen.
            photoUri = null
            if (result.resultCode == DSCropImageActivity.RESULT_RETAKE) {
                startCameraIntent()
            }
        }
    }

    /*
     Crop an image using the crop activity
    */
    @SuppressLint("LongLogTag")
    internal fun performCrop(uri: Uri) {
        // The same photoUri is both source and destination, so the cropped image replaces the
        // captured file, and the crop callback reads it from there. A null intent means
        // getCropIntent could not build one, and the unable-to-open-camera dialog is shown
        // instead.
        getCropIntent(this, uri, photoUri)?.let {
            it.putExtra(
                DSCropImageActivity.CANCEL_BUTTON_LABEL,
                getString(R.string.ds_signing_offline_swp_take_retake)
            )
            it.putExtra(
                DSCropImageActivity.ACTION_BUTTON_LABEL,
                getString(R.string.ds_confirm_signing)
            )
            it.putExtra(
                DSCropImageActivity.WINDOW_TITLE,
                getString(R.string.ds_confirm_signing)
            )
            requestImageCropStartForResult.launch(it)
        } ?: run {
            DSMLog.e(TAG, "Could not open file at URI $photoUri")

            showErrorDialog(
                resources.getString(R.string.ds_signing_offline_swp_unable_to_open_camera),
                null
            )
        }
    }

    /**
     * Creates a new Intent for cropping an image.
     *
     * @param context the SDK context
     * @param source the full Uri of the source file
     * @param saveUri the full Uri of the destination file (where the image will be saved)
     * @return Intent instance to be used in the image cropping process
     */
    fun getCropIntent(context: Context, source: Uri?, saveUri: Uri?): Intent? {
        // Equal 256 values take the square branch of the five-argument overload, so the crop frame
        // is square.
        return getCropIntent(context, source, saveUri, 256, 256)
    }

    /**
     * Creates a new Intent for cropping an image.
     *
     * @param context the SDK context
     * @param source the full Uri of the source file
     * @param saveUri the full Uri of the destination file (where the image will be saved)
     * @param aspectWidth the wanted image aspect ratio width
     * @param aspectHeight the wanted image aspect ratio height
     * @return Intent instance to be used in the image cropping process
     */
    fun getCropIntent(
        context: Context,
        source: Uri?,
        saveUri: Uri?,
        aspectWidth: Int,
        aspectHeight: Int
    ): Intent? {

        // Equal width and height use the three-argument builder; otherwise the builder also
        // receives 2 and 1 ahead of the requested values.
        val intentBuilder: CropImageIntentBuilder =
            if (aspectWidth == aspectHeight) {
                CropImageIntentBuilder(aspectWidth, aspectHeight, saveUri)
            } else {
                CropImageIntentBuilder(2, 1,
                    aspectWidth, aspectHeight, saveUri)
            }

        intentBuilder.apply {
            setOutlineColor(
                ContextCompat.getColor(
                    context,
                    R.color.crop_outline_color
                )
            )
            setSourceImage(source)
        }
        var cropIntent: Intent? = null
        try {
            // getIntent may throw ActivityNotFoundException; cropIntent then stays null, and
            // performCrop handles the null. On success, setClassName points the intent at
            // DSCropImageActivity in this app, whatever component the builder set.
            cropIntent = intentBuilder.getIntent(context)
            cropIntent.setClassName(context.applicationContext, DSCropImageActivity::class.java.canonicalName)
        } catch (e: ActivityNotFoundException) {
            DSMLog.e(TAG, "No Activity found to resolve crop intent", e)
        }

        return cropIntent
    }

    /**
     * The negative, neutral and back actions of the error dialog do nothing, so dismissing it
     * leaves the user on the photo screen to tap the button again.
     */
    override fun genericConfirmationNegativeAction(specificValue: String?) {
        //NO-OP
    }

    override fun genericConfirmationNeutralAction(specificValue: String?) {
        //NO-OP
    }

    override fun genericConfirmationBackPressed(specificValue: String?) {
        //NO-OP
    }

    // region IDisposableHandler implementation
    override fun addDisposableToCompositeDisposable(disposable: Disposable) {
        // The three IDisposableHandler methods only forward to disposableHandler.
        disposableHandler.addDisposableToCompositeDisposable(disposable)
    }

    override fun clearAllDisposables() {
        disposableHandler.clearAllDisposables()
    }

    override fun removeDisposableFromCompositeDisposable(disposable: Disposable): Boolean {
        return disposableHandler.removeDisposableFromCompositeDisposable(disposable)
    }
    // endregion
}

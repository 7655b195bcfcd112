/*
 * A dialog for drawing a signature or initials. The user draws in a drawing view, picks one of
 * three ink colors, and then adopts, clears or cancels. Adopting crops the view's bitmap to the
 * view's crop corners and checks that it meets a minimum size. The result, an error or a cancel
 * then goes to the draw listener taken from DSMDomain. The activity's requested orientation is
 * recorded in onCreate, may be forced to landscape, and is put back when the dialog closes. Across
 * recreation, the drawn bitmap is kept in the view model, while the crop corners and the color go
 * into the saved-state bundle.
 */
package com.dalvoza.androidsdk.ui.fragments

import android.annotation.SuppressLint
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.dsmodels.DSSignatureType
import com.dalvoza.androidsdk.exceptions.DSSigningException
import com.dalvoza.androidsdk.listeners.DSDrawListener
import com.dalvoza.androidsdk.ui.R
import com.dalvoza.androidsdk.ui.util.UIUtils
import com.dalvoza.androidsdk.ui.viewmodels.DrawSignatureFragmentViewModel
import com.dalvoza.androidsdk.ui.viewmodels.ViewModelFactory
import com.dalvoza.androidsdk.ui.views.DrawSignatureInitalsView
import com.dalvoza.androidsdk.ui.views.Point

import java.beans.PropertyChangeListener

/**
 * Hosts that implement IDrawSignatureFragment get the screen title through the options-menu
 * callback.
 */
class DrawSignatureFragment : DSIDialogFragment() {

    /**
     * Read once in onCreate; when it is null, every outcome closes the dialog without telling
     * anyone.
     */
    private var drawListener: DSDrawListener? = null
    /**
     * Replaced in onCreate by the argument set in newInstance; it chooses the disclosure text, the
     * title and the size limits.
     */
    private var signatureType: DSSignatureType = DSSignatureType.SIGNATURE
    private lateinit var viewModel: DrawSignatureFragmentViewModel
    private lateinit var drawSignatureInitalsView: DrawSignatureInitalsView
    private lateinit var adoptSignatureView: View
    private lateinit var cancelSignatureView: View
    private lateinit var adoptDisclosure: TextView
    /**
     * Stays 0 until onCreateView sets it to black or restores the saved color.
     */
    private var selectedColor: Int = 0
    /**
     * Holds the activity's requested orientation from before this dialog changed it, so it can be
     * restored; 1 is used only when there is no activity.
     */
    private var screenOrientation: Int = 1

    companion object {

        val TAG: String = DrawSignatureFragment::class.java.simpleName
        const val PARAM_TYPE = "type"
        /**
         * The bundle keys are prefixed with TAG so they cannot clash with keys stored by the
         * superclass.
         */
        private val STATE_CROP_TOP_LEFT = TAG + ".cropTopLeft"

        private val STATE_CROP_BOT_RIGHT = TAG + ".cropBotRight"

        private val STATE_COLOR = TAG + ".color"

        /**
         * The type is stored as a Serializable under PARAM_TYPE; onCreate reads it back.
         */
        fun newInstance(signatureType: DSSignatureType): DrawSignatureFragment {

            val args = Bundle()
            args.putSerializable(PARAM_TYPE, signatureType)
            val fragment = DrawSignatureFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // A fragment-scoped view model outlives configuration changes, so the bitmap can be held
        // here instead of in the bundle.
        viewModel = ViewModelProviders.of(this, ViewModelFactory()).get(DrawSignatureFragmentViewModel::class.java)
        activity?.let { activity -> screenOrientation = activity.requestedOrientation }

        // Only the full-screen variant forces sensor landscape; the orientation is read again just
        // before it is overwritten.
        if (resources.getBoolean(R.bool.draw_fullscreen)) {
            setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_DocuSign_Dialog_Large_NoActionBar)
            activity?.let { activity ->
                screenOrientation = activity.requestedOrientation
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, theme)
        }
        setHasOptionsMenu(true)
        drawListener = DSMDomain.getInstance().drawListener

        arguments?.let {
            // A missing argument, or one of another type, falls back to SIGNATURE.
            signatureType = it.getSerializable(PARAM_TYPE) as? DSSignatureType ?: DSSignatureType.SIGNATURE
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.ds_draw_signature_fragment, container, false)

        drawSignatureInitalsView = view.findViewById(R.id.draw_signature_view)
        adoptSignatureView = view.findViewById(R.id.adopt_signature_view)
        cancelSignatureView = view.findViewById(R.id.cancel_signature_view)
        adoptDisclosure = view.findViewById(R.id.adopt_signature_disclosure)
        adoptDisclosure.text =
            if (signatureType === DSSignatureType.SIGNATURE)
                getString(R.string.ds_adopt_signature_disclosure_statement)
            else
                getString(R.string.ds_adopt_initials_disclosure_statement)
        // Adopt starts disabled; it is enabled only by a change event from the drawing view or by
        // restoring a saved bitmap.
        adoptSignatureView.isEnabled = false

        adoptSignatureView.setOnClickListener(View.OnClickListener {
            try {
                // Throws DSSigningException when there is no bitmap or cropping fails; the catch
                // below handles both cases.
                val bitmap = generateSignatureBitmap()
                if (validateBitmap(bitmap)) {
                    // The orientation is restored before the listener runs and before dismissal,
                    // so the host sees its own orientation again.
                    activity?.let { activity -> activity.requestedOrientation = screenOrientation }
                    drawListener?.let { listener -> listener.onFinishedDrawing(bitmap, signatureType) }
                    dismissAllowingStateLoss()
                } else {
                    val invalidSignatureFeedback =
                        resources.getText(R.string.ds_offline_signing_invalid_signature)
                    Toast.makeText(context, invalidSignatureFeedback, Toast.LENGTH_LONG).show()
                    // Disabled after a too-small drawing; the next change event from the view
                    // enables it again.
                    adoptSignatureView.isEnabled = false
                }
            } catch (e: DSSigningException) {
                activity?.let { activity -> activity.requestedOrientation = screenOrientation }
                drawListener?.let { listener -> listener.onError(e.message) }
                dismissAllowingStateLoss()
            }

        })


        cancelSignatureView.setOnClickListener {
            activity?.let { activity -> activity.requestedOrientation = screenOrientation }
            drawListener?.let { listener -> listener.onDrawCanceled() }
            dismissAllowingStateLoss()
        }

        val clearView = view.findViewById<TextView>(R.id.clear_signature_btn)
        clearView.setOnClickListener {
            // Clearing leaves nothing to adopt, so the button is disabled until the user draws
            // again.
            drawSignatureInitalsView.clear()
            adoptSignatureView.isEnabled = false
        }

        val redButton = view.findViewById<ImageView>(R.id.red_button)
        val blueButton = view.findViewById<ImageView>(R.id.blue_button)
        val blackButton = view.findViewById<ImageView>(R.id.black_button)

        // Returning true on ACTION_DOWN is needed to receive the later ACTION_UP, so the color
        // changes only on release; any other event returns false. The blue and black handlers
        // below work the same way.
        redButton.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        selectedColor = Color.RED
                        drawSignatureInitalsView.setColor(selectedColor)
                        redButton.isSelected = true
                        blackButton.isSelected = false
                        blueButton.isSelected = false

                        return true
                    }
                }
                return false
            }
        })

        blueButton.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        return true
                    }

                    MotionEvent.ACTION_UP -> {
                        selectedColor = Color.BLUE
                        drawSignatureInitalsView.setColor(selectedColor)

                        blueButton.isSelected = true
                        redButton.isSelected = false
                        blackButton.isSelected = false

                        return true
                    }
                }
                return false
            }
        })

        blackButton.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                when (event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        return true
                    }
                    MotionEvent.ACTION_UP -> {
                        selectedColor = Color.BLACK
                        drawSignatureInitalsView.setColor(selectedColor)

                        blueButton.isSelected = false
                        redButton.isSelected = false
                        blackButton.isSelected = true
                        return true
                    }
                }
                return false
            }
        })

        // Black is the default; when saved state exists, the block below may override it.
        selectedColor = Color.BLACK
        blackButton.isSelected = true
        drawSignatureInitalsView.setColor(selectedColor)

        if (savedInstanceState != null) {
            // On recreation, the bitmap is null if the view was empty when state was saved, so the
            // crop corners and the enabled adopt button are restored only when there is a drawing.
            if (viewModel.signatureBitmap != null) {
                drawSignatureInitalsView.setBitmap(viewModel.signatureBitmap!!)

                val topLeft = savedInstanceState.getFloatArray(STATE_CROP_TOP_LEFT)
                val botRight = savedInstanceState.getFloatArray(STATE_CROP_BOT_RIGHT)
                // A missing array falls back to (0, 0) for that corner.
                drawSignatureInitalsView.setCropTopLeft(Point(topLeft?.get(0) ?: 0f, topLeft?.get(1) ?: 0f))
                drawSignatureInitalsView.setCropBottomRight(Point(botRight?.get(0) ?: 0f, botRight?.get(1) ?: 0f))

                adoptSignatureView.isEnabled = true
            }
            // Any saved value other than the three colors selects no extra button but is still
            // applied to the view.
            selectedColor = savedInstanceState.getInt(STATE_COLOR, Color.BLACK)
            when (selectedColor) {
                Color.BLACK -> blackButton.isSelected = true
                Color.BLUE -> blueButton.isSelected = true
                Color.RED -> redButton.isSelected = true
            }
            drawSignatureInitalsView.setColor(selectedColor)
        }

        // Any property change from the drawing view counts as drawing and enables adopt.
        drawSignatureInitalsView.addChangeListener(PropertyChangeListener {
            adoptSignatureView.isEnabled = true
        })
        return view
    }

    override fun initialize() {
    }

    override fun onStart() {
        super.onStart()
        // The dialog is sized against the max width and height dimensions once the window exists;
        // onConfigurationChanged repeats this for the new screen size.
        if (activity != null && dialog != null) {
            UIUtils.setDialogDimensions(requireActivity(), dialog!!,
                resources.getDimensionPixelSize(R.dimen.draw_dialog_max_width),
                resources.getDimensionPixelSize(R.dimen.draw_dialog_max_height))
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (activity != null && dialog != null) {
            UIUtils.setDialogDimensions(requireActivity(), dialog!!,
                resources.getDimensionPixelSize(R.dimen.draw_dialog_max_width),
                resources.getDimensionPixelSize(R.dimen.draw_dialog_max_height))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        val title = if (signatureType == DSSignatureType.SIGNATURE)
            resources.getString(R.string.ds_draw_signature)
        else
            resources.getString(R.string.ds_draw_initials)

        // The title is pushed only to hosts that implement IDrawSignatureFragment; other hosts get
        // none.
        if (activity is IDrawSignatureFragment) {
            (activity as IDrawSignatureFragment).setTitle(title)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {

        // The crop corners are saved only with a drawing, which matches the restore check in
        // onCreateView; the color is always saved.
        if (!drawSignatureInitalsView.isEmpty()) {
            viewModel.signatureBitmap = drawSignatureInitalsView.getBitmap()
            val topLeft = drawSignatureInitalsView.getCropTopLeft()
            val botRight = drawSignatureInitalsView.getCropBottomRight()
            outState.putFloatArray(STATE_CROP_TOP_LEFT, floatArrayOf(topLeft.x, topLeft.y))
            outState.putFloatArray(STATE_CROP_BOT_RIGHT, floatArrayOf(botRight.x, botRight.y))
        }
        outState.putInt(STATE_COLOR, selectedColor)
        super.onSaveInstanceState(outState)
    }

    /**
     * Validate if bitmap has the minimum dimension for a signature or initials.
     */
    private fun validateBitmap(bitmap: Bitmap?): Boolean {
        // a null bitmap is never valid
        val returnVal = bitmap?.let {
            // The size limits are 52x35 for signatures and 35x38 for initials. For example, a
            // 60x30 signature fails because its height is under 35, and a 35x38 initials bitmap
            // passes.
            if (signatureType == DSSignatureType.SIGNATURE) {
                bitmap.width >= 52f && bitmap.height >= 35f
            } else {
                bitmap.width >= 35f && bitmap.height >= 38f
            }
        } ?: false
        return returnVal
    }

    /**
     * The crop rectangle comes from the view's corners, each rounded to whole pixels. Any failure
     * is logged and rethrown as DSSigningException.
     */
    private fun generateSignatureBitmap(): Bitmap {

        val sourceBitmap = drawSignatureInitalsView.getBitmap()
                ?: throw DSSigningException("Unable to get Bitmap")

        try {
            // Get a cropped bitmap
            val left = Math.round(drawSignatureInitalsView.getCropTopLeft().x)
            val right = Math.round(drawSignatureInitalsView.getCropBottomRight().x)
            val top = Math.round(drawSignatureInitalsView.getCropTopLeft().y)
            val bottom = Math.round(drawSignatureInitalsView.getCropBottomRight().y)

            // For example, corners (10.4, 20.6) and (110.5, 80.2) round to left 10, top 21, right
            // 111 and bottom 80, which gives a 101x59 crop.
            val cropWidth = right - left
            // The clamp to 1 below applies only when both edges are positive. Left 5 and right 5
            // yields width 1, but left 0 and right 0 keeps width 0, and createBitmap then throws.
            val cropHeight = bottom - top

            // this is to prevent a bitmap with zero width or height
            val finalWidth = when (right > 0 && left > 0 && cropWidth < 1) {
                true -> 1 // minimum width to return bitmap with
                false -> cropWidth
            }

            // this is to prevent a bitmap with zero width or height
            val finalHeight = when (bottom > 0 && top > 0 && cropHeight < 1) {
                true -> 1 // minimum height to return bitmap with
                false -> cropHeight
            }

            // createBitmap throws IllegalArgumentException for a non-positive size or a rectangle
            // outside the source; the catch turns that into DSSigningException.
            return Bitmap.createBitmap( sourceBitmap, left, top, finalWidth, finalHeight)
        } catch (ex: java.lang.Exception){
            // The exception is rethrown after logging so the adopt handler reports it through
            // onError.
            DSMLog.e(TAG,"Error generating bitmap", ex)
            throw DSSigningException(ex.message)
        }
    }

    /**
     * Host activities implement this to receive the title that onCreateOptionsMenu picks.
     */
    interface IDrawSignatureFragment : DSIDialogFragment.IDSIDialogFragment

    override fun onDestroy() {
        // Restoring here also covers a destroy that happens without any of the buttons being
        // pressed.
        activity?.let { activity -> activity.requestedOrientation = screenOrientation }
        super.onDestroy()
    }
}

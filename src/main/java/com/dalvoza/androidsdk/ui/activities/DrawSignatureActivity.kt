/*
 * Hosts DrawSignatureFragment as a dialog under a branded toolbar. The signature type comes from
 * the intent extra, and the dialog is shown only on first creation. A fragment lifecycle listener
 * ends the activity when that dialog is destroyed. The fragment sets the toolbar title through
 * setTitle.
 */
package com.dalvoza.androidsdk.ui.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.dsmodels.DSSignatureType
import com.dalvoza.androidsdk.ui.R
import com.dalvoza.androidsdk.ui.fragments.DrawSignatureFragment
import com.dalvoza.androidsdk.ui.util.BrandingUtils

class DrawSignatureActivity : DSIActivity(), DrawSignatureFragment.IDrawSignatureFragment {
    /**
     * Set in onCreate, so setTitle works only after onCreate has run.
     */
    private lateinit var toolbarTitleTv: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ds_draw_signature_activity)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbarTitleTv = findViewById(R.id.toolbar_title)

        val customAppearance = DSMDomain.getInstance().appearance
        BrandingUtils.applyCustomAppearance(
                customAppearance,
                window,
                toolbar,
                findViewById(R.id.toolbar_logo),
                toolbarTitleTv,
                findViewById(R.id.toolbar_sub_title)
        )

        // The screen is done once the drawing dialog is adopted or canceled
        supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                // During a configuration change such as rotation the fragment is destroyed and
                // recreated, so finishing then would close the screen by mistake.
                if (f is DrawSignatureFragment && !isChangingConfigurations) finish()
            }
        }, false)
        // On recreation the fragment manager restores the dialog, so showing it again would stack
        // a second copy.
        if (savedInstanceState == null) {
            // A missing extra or one of another type falls back to SIGNATURE.
            val type = intent.getSerializableExtra(DrawSignatureFragment.PARAM_TYPE) as? DSSignatureType
            DrawSignatureFragment.newInstance(type ?: DSSignatureType.SIGNATURE)
                .show(supportFragmentManager, DrawSignatureFragment.TAG)
        }
    }

    /**
     * Writes into the custom toolbar TextView rather than the activity's own title.
     */
    override fun setTitle(title: String) {
        toolbarTitleTv.text = title
    }

    override fun setSubTitle(subTitle: String) {
        // not applicable in this case
    }
}

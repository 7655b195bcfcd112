package com.dalvoza.androidsdk.ui.activities

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.ui.R
import com.dalvoza.androidsdk.ui.fragments.DrawSignatureFragment
import com.dalvoza.androidsdk.ui.util.BrandingUtils

class DrawSignatureActivity : DSIActivity(), DrawSignatureFragment.IDrawSignatureFragment {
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
    }

    override fun setTitle(title: String) {
        toolbarTitleTv.text = title
    }

    override fun setSubTitle(subTitle: String) {
        // not applicable in this case
    }
}

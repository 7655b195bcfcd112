package com.dalvoza.androidsdk.ui.util

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.dalvoza.androidsdk.dsmodels.DSAppearance
import com.dalvoza.androidsdk.ui.R

/**
 * This util class is used for all UI customisations via [DSAppearance] tokens and views across the fragments views.
 */
internal class BrandingUtils {
    companion object {
        private val TAG = BrandingUtils::class.java.simpleName

        /**
         * This method apply the customisations via [DSAppearance] tokens and views on the [AppCompatActivity]'s toolbar.
         * @param appearance [DSAppearance] instance
         * @param window current window
         * @param toolbar toolbar view
         * @param logoView toolbar logo view
         * @param titleView toolbar title view
         * @param subTitleView toolbar sub title view
         */
        fun applyCustomAppearance(appearance: DSAppearance?, window: Window?, toolbar: Toolbar,
                                  logoView: ImageView?, titleView: TextView?, subTitleView: TextView?) {
            // Resource defaults are applied first so that any DSAppearance tokens below override
            // them; without tokens the toolbar keeps these colours.
            toolbar.background = ColorDrawable(ResourcesCompat.getColor(toolbar.resources, R.color.ds_toolbar_color, null))
            // Default title colours are applied only when a window is given, because its context
            // resolves the colour.
            window?.let {
                val titleTextView: TextView? = toolbar.findViewById(R.id.toolbar_title)
                val titleTextColor: Int = ContextCompat.getColor(it.context, R.color.ds_toolbar_title_color)
                titleTextView?.setTextColor(titleTextColor)

                val subTitleTextView: TextView? = toolbar.findViewById(R.id.toolbar_sub_title)
                // The subtitle deliberately reuses the title colour.
                subTitleTextView?.setTextColor(titleTextColor)
            }
            appearance?.actionBarColor?.let {
                toolbar.setBackgroundColor(it.color)
            }
            appearance?.statusBarColor?.let {
                window?.statusBarColor = it.color
            }
            // The logo is shown only when a logo token exists; otherwise its visibility is left as
            // it is.
            appearance?.actionBarLogo?.let {
                logoView?.setImageDrawable(it)
                logoView?.visibility = View.VISIBLE
            }
            // This targets the passed-in views, not the ones looked up by id above, so both may
            // need passing to fully override the defaults.
            appearance?.actionBarTitleTextColor?.let {
                titleView?.setTextColor(it.color)
                subTitleView?.setTextColor(it.color)
            }
        }

        /**
         * This method apply the customisations via [DSAppearance] tokens and views on a dialog's toolbar and button.
         * @param appearance [DSAppearance] instance
         * @param button optional button to style
         */
        fun applyDialogCustomAppearance(
                appearance: DSAppearance?, window: Window?, toolbar: Toolbar,
                logoView: ImageView?, titleView: TextView?, button: Button? = null) {
            // Same order as applyCustomAppearance: defaults first, then tokens override them.
            toolbar.background = ColorDrawable(ResourcesCompat.getColor(toolbar.resources, R.color.ds_toolbar_color, null))
            window?.let {
                val titleTextView: TextView? = toolbar.findViewById(R.id.ds_toolbar_title)
                // Resolved from toolbar resources here, though it still runs only when a window is
                // given.
                val titleTextColor: Int = ResourcesCompat.getColor(toolbar.resources, R.color.ds_toolbar_title_color, null)
                titleTextView?.setTextColor(titleTextColor)
            }

            appearance?.actionBarColor?.let {
                toolbar.setBackgroundColor(it.color)
            }
            appearance?.statusBarColor?.let { window?.statusBarColor = it.color }

            appearance?.actionBarLogo?.let {
                logoView?.setImageDrawable(it)
                logoView?.visibility = View.VISIBLE
            }
            appearance?.actionBarTitleTextColor?.let {
                titleView?.setTextColor(it.color)
            }
            appearance?.buttonColor?.let {
                // buttonColor replaces the whole background drawable, not just a tint.
                button?.background = it
            }
            appearance?.buttonTextColor?.let {
                button?.setTextColor(it.color)
            }
        }

        /**
         * This method apply the customisations via [DSAppearance] tokens on a bottom toolbar button and its container.
         * @param appearance [DSAppearance] instance
         */
        fun applyToolBarButtonStyle(appearance: DSAppearance?, toolBarButton: Button, group: ViewGroup? = null) {
            // The container is coloured only when both a group and a bottom toolbar colour are
            // present.
            group?.let {
                appearance?.bottomToolbarAppearance?.bottomToolbarColor?.let {
                    group.setBackgroundColor(it.color)
                }
            }
            appearance?.bottomToolbarAppearance?.bottomToolbarButtonColor?.let {
                toolBarButton.setBackgroundColor(it.color)
                // Alpha reflects isEnabled at call time only, so call again after toggling
                // enabled. It is skipped when no button colour token exists.
                toolBarButton.alpha = if (toolBarButton.isEnabled) 1.0f else 0.5f
            }
            appearance?.bottomToolbarAppearance?.bottomToolbarButtonTextColor?.let {
                toolBarButton.setTextColor(it.color)
            }
        }
    }
}

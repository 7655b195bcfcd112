package com.dalvoza.androidsdk.dsmodels

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import com.dalvoza.androidsdk.core.util.Generated

/**
 * Class to save parameters and assist in customization of the DS AndroidSDK UI
 */

@Generated
class DSAppearance {

    var actionBarColor: ColorDrawable? = null
    var statusBarColor: ColorDrawable? = null
    var actionBarLogo: Drawable? = null
    var actionBarTitleTextColor: ColorDrawable? = null
    var bottomToolbarAppearance: DSBottomToolbarAppearance? = null
    var buttonColor: ColorDrawable? = null
    var buttonTextColor: ColorDrawable? = null

    /**
     * Builder class to be used for creating a new instance of DSAppearance
     */
    @Generated
    class Builder {
        private var actionBarColor: ColorDrawable? = null
        private var statusBarColor: ColorDrawable? = null
        private var buttonColor: ColorDrawable? = null
        private var buttonTextColor: ColorDrawable? = null
        private var actionBarLogo: Drawable? = null
        private var actionBarTitleTextColor: ColorDrawable? = null

        //bottom toolbar properties
        private var bottomToolbarColor: ColorDrawable? = null
        private var bottomToolbarButtonColor: ColorDrawable? = null
        private var bottomToolbarButtonTextColor: ColorDrawable? = null
        private var bottomToolbarDocuSignImageVisibility: Boolean = true

        /**
         * @param actionBarColor the background Color of the Activity's Action Bar
         * @return returns a DSAppearance.Builder instance to allow chaining of this builder
         */
        fun setActionBarColor(actionBarColor: ColorDrawable?) = apply {
            this.actionBarColor = actionBarColor
        }

        /**
         * @param statusBarColor the background Color of the device status bar
         * @return returns a DSAppearance.Builder instance to allow chaining of this builder
         */
        fun setStatusBarColor(statusBarColor: ColorDrawable?) = apply {
            this.statusBarColor = statusBarColor
        }

        /**
         * @param buttonColor the background Color of buttons throughout the UI
         * @return returns a DSAppearance.Builder instance to allow chaining of this builder
         */
        fun setButtonColor(buttonColor: ColorDrawable?) = apply {
            this.buttonColor = buttonColor
        }

        /**
         * @param buttonTextColor the text Color of buttons throughout the UI
         * @return returns a DSAppearance.Builder instance to allow chaining of this builder
         */
        fun setButtonTextColor(buttonTextColor: ColorDrawable?) = apply {
            this.buttonTextColor = buttonTextColor
        }

        /**
         * @param actionBarLogo the images to be used as the logo on all activity's Action Bars
         * @return returns a DSAppearance.Builder instance to allow chaining of this builder
         */
        fun setActionBarLogo(actionBarLogo: Drawable?) = apply {
            this.actionBarLogo = actionBarLogo
        }

        /**
         * @param actionBarTitleTextColor the text color of Action Bar titles
         * @return returns a DSAppearance.Builder instance to allow chaining of this builder
         */
        fun setActionBarTitleTextColor(actionBarTitleTextColor: ColorDrawable?) = apply {
            this.actionBarTitleTextColor = actionBarTitleTextColor
        }

        /**
         * @param bottomToolbarColor the background color of the Activity's bottom toolbar
         * @return returns a DSAppearance.Builder instance to allow chaining of this builder
         */
        fun setBottomToolbarColor(bottomToolbarColor: ColorDrawable?) = apply {
            this.bottomToolbarColor = bottomToolbarColor
        }

        /**
         * @param bottomToolbarButtonColor the background color of the Activity's bottom toolbar buttons
         * @return returns a DSAppearance.Builder instance to allow chaining of this builder
         */
        fun setBottomToolbarButtonColor(bottomToolbarButtonColor: ColorDrawable?) = apply {
            this.bottomToolbarButtonColor = bottomToolbarButtonColor
        }

        /**
         * @param bottomToolbarButtonTextColor the text color of the Activity's bottom toolbar buttons
         * @return returns a DSAppearance.Builder instance to allow chaining of this builder
         */
        fun setBottomToolbarButtonTextColor(bottomToolbarButtonTextColor: ColorDrawable?) = apply {
            this.bottomToolbarButtonTextColor = bottomToolbarButtonTextColor
        }

        /**
         * @param bottomToolbarDocuSignImageVisibility the visibility of the DocuSign image in the Activity's bottom toolbar
         * @return returns a DSAppearance.Builder instance to allow chaining of this builder
         */
        fun setBottomToolbarDocuSignImageVisibility(bottomToolbarDocuSignImageVisibility: Boolean) = apply {
            this.bottomToolbarDocuSignImageVisibility = bottomToolbarDocuSignImageVisibility
        }

        /**
         * Returns a newly created DSAppearance with the provided parameters
         */
        fun build() = DSAppearance(
                actionBarColor,
                statusBarColor,
                actionBarLogo,
                actionBarTitleTextColor,
                DSBottomToolbarAppearance(
                        bottomToolbarColor,
                        bottomToolbarButtonColor,
                        bottomToolbarButtonTextColor,
                        bottomToolbarDocuSignImageVisibility
                ),
                buttonColor,
                buttonTextColor)
    }

    /**
     * Constructor to be used by the Builder class
     */
    private constructor(actionBarColor: ColorDrawable?,
                        statusBarColor: ColorDrawable?,
                        actionBarLogo: Drawable?,
                        actionBarTitleTextColor: ColorDrawable?,
                        bottomToolbarAppearance: DSBottomToolbarAppearance?,
                        buttonColor: ColorDrawable?,
                        buttonTextColor: ColorDrawable?
    ) {
        this.actionBarColor = actionBarColor
        this.statusBarColor = statusBarColor
        this.actionBarLogo = actionBarLogo
        this.actionBarTitleTextColor = actionBarTitleTextColor
        this.bottomToolbarAppearance = bottomToolbarAppearance
        this.buttonColor = buttonColor
        this.buttonTextColor = buttonTextColor
    }
}

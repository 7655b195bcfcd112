package com.dalvoza.androidsdk.dsmodels

import android.content.Context

import com.dalvoza.androidsdk.core.util.DSISharedPreferences

/**
 * Model class that contains integrator specified settings/values.
 *
 * @param displayTemplateRecipientsScreen Specifies if the template recipients screen is to be displayed.
 */
class DSCustomSettings private constructor(var displayTemplateRecipientsScreen: Boolean?) {

    /**
     * Builder class that instantiates [DSCustomSettings] object.
     */
    class Builder {
        /**
         * Defaults to true, so a builder whose setter is never called still shows the screen.
         */
        private var displayTemplateRecipientsScreen: Boolean = true

        /**
         * This sets whether the template recipients screen is to be displayed.
         *
         * @param displayTemplateRecipientsScreen Boolean; displays the template recipients screen when true.
         * @return The builder with updated [displayTemplateRecipientsScreen] value.
         */
        fun setDisplayTemplateRecipientsScreen(context: Context, displayTemplateRecipientsScreen: Boolean): Builder {
            this.displayTemplateRecipientsScreen = displayTemplateRecipientsScreen

            // The value is written to shared preferences at once, even if build() is never called.
            DSISharedPreferences(context).displayTemplateRecipientsScreen =
                displayTemplateRecipientsScreen
            return this
        }

        /**
         * This sets whether account settings should be included while login.
         *
         * @param includeAccountSettingsWhileLogin Boolean; includes account settings while login when true.
         */
        fun setIncludeAccountSettingsWhileLogin(context: Context, includeAccountSettingsWhileLogin: Boolean): Builder {
            // This setting and the consumer disclosure one are only persisted; the built object
            // carries no field for them.
            DSISharedPreferences(context).includeAccountSettingsWhileLogin =
                includeAccountSettingsWhileLogin
            return this
        }

        /**
         * This sets whether consumer disclosure should be included while login.
         *
         * @param includeConsumerDisclosureWhileLogin Boolean; includes consumer disclosure while login when true.
         */
        fun setIncludeConsumerDisclosureWhileLogin(context: Context, includeConsumerDisclosureWhileLogin: Boolean): Builder {
            DSISharedPreferences(context).includeConsumerDisclosureWhileLogin =
                includeConsumerDisclosureWhileLogin
            return this
        }

        fun build(): DSCustomSettings {
            // Only the screen flag is passed. It is never null here, though the constructor
            // accepts null.
            return DSCustomSettings(displayTemplateRecipientsScreen)
        }
    }
}

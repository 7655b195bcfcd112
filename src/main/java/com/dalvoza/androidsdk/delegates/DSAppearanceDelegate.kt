/*
 * Keeps the SDK's appearance settings: an appearance object mirrored into the domain singleton, a
 * sign date format stored in shared preferences, and a theme applied through AppCompat's default
 * night mode. The date format methods and the theme accessors wrap their work in the monitoring
 * agent's preProcess and postProcess calls, passing the returned id from one to the other. If no
 * agent is set, both calls are skipped.
 */
package com.dalvoza.androidsdk.delegates

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMDateUtils
import com.dalvoza.androidsdk.domain.DSMDomain
import com.dalvoza.androidsdk.dsmodels.DSAppearance
import com.dalvoza.androidsdk.dsmodels.DSTheme

class DSAppearanceDelegate : DSBaseDelegate() {

    var appearance: DSAppearance? = null
        set(value) {
            field = value
            // Every assignment, null included, is copied to DSMDomain, so code that reads the
            // domain sees the same value.
            DSMDomain.getInstance().appearance = value
        }

    /**
     * Sets a custom sign date format. The format is stored only if it is valid.
     *
     * @param context context used to access the shared preferences
     * @param dateFormat date format which user passes
     */
    fun setDateFormat(context: Context, dateFormat: String) {
        val performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(object {}.javaClass.enclosingClass?.simpleName, object {}.javaClass.enclosingMethod?.name)
        // An invalid format is dropped silently, and any format already stored stays in place.
        if (DSMDateUtils.isValidDateFormat(dateFormat)) {
            DSISharedPreferences(context).setSignDateFormat(dateFormat)
        }
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
    }

    /**
     * Gets the stored custom sign date format
     *
     * @param context context used to access the shared preferences
     * @return the stored date format, if any
     */
    fun getDateFormat(context: Context): String? {
        val performanceId =
            DSMCore.getInstance().monitoringAgent?.preProcess(object {}.javaClass.enclosingClass?.simpleName, object {}.javaClass.enclosingMethod?.name)
        // postProcess runs before the preferences read, so that read falls outside the timed span.
        DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        return DSISharedPreferences(context).getSignDateFormat()
    }

    var theme: DSTheme = DSTheme.LIGHT
        set(value) {
            val performanceId =
                DSMCore.getInstance().monitoringAgent?.preProcess(
                    object {}.javaClass.enclosingClass?.simpleName,
                    object {}.javaClass.enclosingMethod?.name
                )
            val mode = when (value) {
                DSTheme.LIGHT -> {
                    AppCompatDelegate.MODE_NIGHT_NO
                }
                DSTheme.SYSTEM -> {
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                }
                DSTheme.DARK -> {
                    AppCompatDelegate.MODE_NIGHT_YES
                }
            }
            // setDefaultNightMode sets the night mode for the whole process, not one activity, and
            // runs before the backing field is updated.
            AppCompatDelegate.setDefaultNightMode(mode)

            field = value

            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
        }
        get() {
            val performanceId =
                DSMCore.getInstance().monitoringAgent?.preProcess(
                    object {}.javaClass.enclosingClass?.simpleName,
                    object {}.javaClass.enclosingMethod?.name
                )
            DSMCore.getInstance().monitoringAgent?.postProcess(performanceId)
            // The getter returns the last value assigned, not the night mode in effect. The
            // default LIGHT is only applied to AppCompat once the theme is first set.
            return field
        }
}

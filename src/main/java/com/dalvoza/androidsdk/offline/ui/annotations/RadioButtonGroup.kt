package com.dalvoza.androidsdk.offline.ui.annotations

/**
 * RadioButtonGroup class
 * @param groupName groupName
 * @param focused focused
 * @param error error
 */
internal class RadioButtonGroup(val groupName: String, var focused: Boolean, var error: Boolean) {

    var radioButtonList: MutableList<RadioButtonAnnotation> = ArrayList()

    /**
     * add more radio button
     */
    fun add(radioButtonAnnotation: RadioButtonAnnotation) {
        radioButtonList.add(radioButtonAnnotation)
    }

    /**
     * @return the enabled [RadioButtonAnnotation] annotation of the group
     */
    val enabledRadioButton: RadioButtonAnnotation?
        get() {
            // This returns the first enabled button in insertion order, or null when none is.
            // enable() switches off the current one before enabling another.
            for (radioButtonAnnotation in radioButtonList) {
                if (radioButtonAnnotation.isEnabled) {
                    return radioButtonAnnotation
                }
            }
            return null
        }
}

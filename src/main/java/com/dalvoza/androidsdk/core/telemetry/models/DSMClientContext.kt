package com.dalvoza.androidsdk.core.telemetry.models

import com.dalvoza.androidsdk.core.util.Generated
import com.google.gson.annotations.SerializedName

/**
 * This class represents DSMClientContext object
 *
 * @property environment
 * @property site
 * @property application
 */
@Generated
data class DSMClientContext(
    @SerializedName("Environment")
    val environment: String?,

    @SerializedName("Site")
    val site: String?,

    @SerializedName("Application")
    val application: String?
)

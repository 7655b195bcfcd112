package com.dalvoza.androidsdk.domain.models

/**
 * Data mapping of result sent from signing API to know if finish can be clicked.
 */
data class SigningApiCanFinishChanged(
    val canFinish: Boolean
)

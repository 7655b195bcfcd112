package com.dalvoza.androidsdk.domain.models

data class SigningApiFinish(val finished: Boolean)

package com.dalvoza.androidsdk.ui.livedata

internal data class LiveDataWrapper<T, W>(val status: ResourceStatus, val data: T?, val exception: W?)

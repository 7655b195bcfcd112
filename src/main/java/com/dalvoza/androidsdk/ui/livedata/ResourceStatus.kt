package com.dalvoza.androidsdk.ui.livedata

internal enum class ResourceStatus { SUCCESS, LOADING, ERROR }

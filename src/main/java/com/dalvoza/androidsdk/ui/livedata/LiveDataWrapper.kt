/*
 * Pairs a ResourceStatus with nullable result data and a nullable exception.
 */
package com.dalvoza.androidsdk.ui.livedata

data class LiveDataWrapper<T, W>(val status: ResourceStatus, val data: T?, val exception: W?)

/*
 * Three states a wrapped resource reports: succeeded, still loading, or failed.
 */
package com.dalvoza.androidsdk.ui.livedata

enum class ResourceStatus { SUCCESS, LOADING, ERROR }

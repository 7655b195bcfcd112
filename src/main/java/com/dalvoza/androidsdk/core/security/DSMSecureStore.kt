package com.dalvoza.androidsdk.core.security

import android.content.SharedPreferences

/**
 * Secure storage of small pieces of data (user, tokens, signature images), encrypted under their keys.
 */
interface DSMSecureStore {

    fun getSharedPreferences(): SharedPreferences?

    fun setData(key: String, data: ByteArray): Boolean

    fun getData(key: String): ByteArray?

    /**
     * Removes all the stored data.
     */
    fun clearData() {
        getSharedPreferences()?.edit()?.clear()?.apply()
    }
}

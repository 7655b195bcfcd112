/*
 * Stores byte arrays encrypted with AES/CBC/PKCS7 under a key held in the Android KeyStore, saving
 * the ciphertext and IV as Base64 inside a JSON string in a private SharedPreferences file.
 * getInstance lazily builds one instance and runs initialize once, which opens the preferences,
 * derives the key alias from the package name and loads or creates the key. setData encrypts with
 * the key cached by initialize and stores the JSON under the caller's key. getData reads that
 * JSON, fetches the key again from the KeyStore by alias and decrypts with the stored IV. Failures
 * are logged and returned as false or null instead of being thrown.
 */
package com.dalvoza.androidsdk.core.security

import android.annotation.TargetApi
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.text.TextUtils
import android.util.Base64

import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils

import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

/**
 * Android Marshmallow and above implementation of the secure storage.
 * Data is encrypted with an AES key kept in the Android KeyStore.
 */
class SecureStoreMarshmallowAndAbove private constructor() : DSMSecureStore {

    /**
     * Set only by initialize and left null if the alias is empty or key loading or generation
     * fails; setData depends on it, while getData ignores it and reads the KeyStore itself.
     */
    private var secretKey: SecretKey? = null
    /**
     * Assigned before any early return in initialize, so it is non-null once getInstance has
     * returned.
     */
    private var sharedPreferences: SharedPreferences? = null
    /**
     * Name of the KeyStore entry; stays empty when the hash returns null, in which case no key is
     * loaded or created.
     */
    private var alias: String = ""

    /**
     * Sets up the shared preferences, the key alias and the secret key.
     *
     * @param context is the app's context.
     */
    private fun initialize(context: Context) {
        // One preferences file holds the entries for every key passed to setData.
        sharedPreferences = context.getSharedPreferences("ds_store", Context.MODE_PRIVATE)
        alias = DSMUtils.md5Hash(DSMUtils.getPackageName(context)) ?: ""
        if (TextUtils.isEmpty(alias)) {
            DSMLog.e(TAG, "Alias is empty")
            return
        }
        try {

            val keyStore = KeyStore.getInstance(SSTORE_ANDROID_KEY_STORE) ?: run {
                DSMLog.e(TAG, "KeyStore is null")
                return
            }

            // A KeyStore must be loaded before getEntry; the Android KeyStore takes no input
            // stream, hence null.
            keyStore.load(null)

            if (TextUtils.isEmpty(alias)) {
                DSMLog.e(TAG, "Alias is empty")
                return
            }

            // No entry means the key has not been created yet; generating it through the
            // AndroidKeyStore provider also stores it under the alias, so later launches take the
            // branch below.
            val secretKeyEntry = keyStore.getEntry(alias, null) ?: run {
                DSMLog.d(TAG, "KeyStore entry is null")
                secretKey = generateSecretKey(alias)
                return
            }

            // If the entry is not a secret-key entry the cast throws, the catch below logs it, and
            // secretKey stays null.
            secretKey = (secretKeyEntry as KeyStore.SecretKeyEntry).secretKey
        } catch (ex: Exception) {
            // Errors are swallowed, so getInstance still returns an instance; setData then fails
            // at cipher.init because there is no key.
            DSMLog.e(TAG, ex)
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private fun generateSecretKey(keyAlias: String): SecretKey? {
        val nullMessage = "Exception message is null"

        if (TextUtils.isEmpty(keyAlias)) {
            DSMLog.e(TAG, "Alias is empty")
            return null
        }

        try {
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, SSTORE_ANDROID_KEY_STORE) ?: run {
                DSMLog.e(TAG, "KeyGenerator is null")
                return null
            }

            // The key may only be used with CBC and PKCS7 padding, which must match
            // SSTORE_POST_M_TRANSFORMATION, or cipher.init rejects it. Randomized encryption is
            // not turned off, so the cipher must generate the IV itself, as setData does.
            keyGenerator.init(KeyGenParameterSpec.Builder(keyAlias, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .build())

            return keyGenerator.generateKey()
        } catch (e: NoSuchAlgorithmException) {
            // Each handled exception is logged and ends in null; other exceptions propagate to the
            // catch in initialize.
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: NoSuchProviderException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: InvalidAlgorithmParameterException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        }

        return null
    }

    override fun getSharedPreferences(): SharedPreferences? = sharedPreferences

    /**
     * Interface method to implement the data storage.
     *
     * @param key key of the data.
     * @param data data to be encrypted.
     * @return true if the encrypted data was stored.
     */
    override fun setData(key: String, data: ByteArray): Boolean {
        val nullMessage = "Exception message is null"

        if (TextUtils.isEmpty(key)) {
            DSMLog.e(TAG, "Key is empty")
            return false
        }

        try {
            val cipher = Cipher.getInstance(SSTORE_POST_M_TRANSFORMATION) ?: run {
                DSMLog.e(TAG, "Cipher is null")
                return false
            }
            // No IV is passed, so the cipher creates a random 16-byte IV, read back through
            // cipher.iv; a null secretKey makes this throw InvalidKeyException, which leads to
            // false.
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)
            // The IV is saved with the ciphertext because decryption in getData must use the same
            // one.
            val iv = Base64.encodeToString(cipher.iv, Base64.NO_WRAP)

            // Example: 20 bytes of input are padded to 32 bytes of ciphertext, which Base64
            // encodes to 44 characters; the 16-byte IV becomes 24 characters.
            val encryptedData = cipher.doFinal(data) ?: run {
                DSMLog.e(TAG, "Encrypted data is null")
                return false
            }

            val encodedEncryptedData = Base64.encodeToString(encryptedData, Base64.NO_WRAP)

            if (TextUtils.isEmpty(encodedEncryptedData)) {
                DSMLog.e(TAG, "Encoded encrypted data is null")
                return false
            }

            // Gson names the JSON fields after the properties data and siv, so renaming them stops
            // getData from reading existing entries.
            val encryptedDataToStore = EncryptedDataMarshmallowAndAbove(encodedEncryptedData ?: "", iv ?: "")
            val encryptedJson = DSMUtils.gson.toJson(encryptedDataToStore)

            val editor = sharedPreferences?.edit() ?: run {
                DSMLog.e(TAG, "Editor is null")
                return false
            }

            // apply writes asynchronously, so true means the value is in memory, not necessarily
            // on disk; a previous value under the same key is replaced.
            editor.putString(key, encryptedJson)
                    .apply()
            return true
        } catch (e: NoSuchAlgorithmException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: NoSuchPaddingException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: InvalidKeyException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: BadPaddingException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: IllegalBlockSizeException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: Exception) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        }

        return false
    }

    /**
     * Interface method to implement the data retrieving.
     *
     * @param key key of the data.
     * @return decrypted data.
     */
    override fun getData(key: String): ByteArray? {
        val nullMessage = "Exception message is null"

        if (TextUtils.isEmpty(key)) {
            DSMLog.e(TAG, "Key is empty")
            return null
        }

        try {
            val prefs = sharedPreferences ?: run {
                DSMLog.e(TAG, "SharedPreferences is null")
                return null
            }

            // A key never stored, or stored without this class, gives null here.
            val encryptedData = prefs.getString(key, null) ?: run {
                DSMLog.e(TAG, "Encrypted data is null")
                return null
            }

            // Malformed JSON throws, is caught by the final catch and yields null.
            val encryptedJson = DSMUtils.gson.fromJson(encryptedData, EncryptedDataMarshmallowAndAbove::class.java)

            val ks = KeyStore.getInstance(SSTORE_ANDROID_KEY_STORE) ?: run {
                DSMLog.e(TAG, "KeyStore is null")
                return null
            }

            // The key is looked up again on each call instead of using the cached secretKey field.
            ks.load(null)

            if (TextUtils.isEmpty(alias)) {
                DSMLog.e(TAG, "Alias is empty")
                return null
            }

            val key = ks.getEntry(alias, null) ?: run {
                DSMLog.e(TAG, "KeyStore entry is null")
                return null
            }

            val secKey = (key as KeyStore.SecretKeyEntry).secretKey ?: run {
                DSMLog.e(TAG, "SecretKey is null")
                return null
            }

            val iv = encryptedJson.siv

            // Empty IV is rejected because the cipher cannot decrypt CBC data without the original
            // IV.
            if (TextUtils.isEmpty(iv)) {
                DSMLog.e(TAG, "iv is null")
                return null
            }

            val ivArray = Base64.decode(iv, Base64.NO_WRAP) ?: run {
                DSMLog.e(TAG, "Decoded iv is null")
                return null
            }

            val ivParameterSpec = IvParameterSpec(ivArray)

            val cipher = Cipher.getInstance(SSTORE_POST_M_TRANSFORMATION) ?: run {
                DSMLog.e(TAG, "Cipher is null")
                return null
            }

            // The stored IV must be the one produced during encryption; a wrong key or altered
            // data usually ends in BadPaddingException and null.
            cipher.init(Cipher.DECRYPT_MODE, secKey, ivParameterSpec)

            // A missing data field makes Base64.decode throw, which the final catch turns into
            // null.
            return cipher.doFinal(Base64.decode(encryptedJson.data, Base64.NO_WRAP))
        } catch (e: KeyStoreException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: UnrecoverableEntryException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: NoSuchAlgorithmException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: NoSuchPaddingException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: InvalidAlgorithmParameterException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: InvalidKeyException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: BadPaddingException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: IllegalBlockSizeException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: CertificateException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: IOException) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        } catch (e: Exception) {
            DSMLog.e(TAG, e.message ?: nullMessage)
        }

        return null
    }

    /**
     * Inner model class for implementation of secure store of the data.
     */
    data class EncryptedDataMarshmallowAndAbove(
            val data: String,
            val siv: String
    )

    companion object {

        private val TAG = SecureStoreMarshmallowAndAbove::class.java.simpleName
        /**
         * Must keep the block mode and padding allowed by the key spec in generateSecretKey.
         */
        const val SSTORE_POST_M_TRANSFORMATION = "AES/CBC/PKCS7Padding"
        const val SSTORE_ANDROID_KEY_STORE = "AndroidKeyStore"

        /**
         * Volatile makes a fully assigned instance visible to threads taking the unlocked fast
         * path.
         */
        @Volatile
        private var instance: SecureStoreMarshmallowAndAbove? = null

        /**
         * Returns the single instance of the secure store.
         *
         * @param context is the app's context.
         * @return instance of secure store.
         */
        @JvmStatic
        fun getInstance(context: Context): SecureStoreMarshmallowAndAbove {
            // Fast path reads the field once without locking.
            val tempInstance = instance
            if (tempInstance != null) {
                return tempInstance
            }
            // The check is repeated under the lock so two threads that missed the fast path do not
            // both create and initialize an instance.
            synchronized(this) {
                var instance2 = instance
                if (instance2 == null) {
                    instance2 = SecureStoreMarshmallowAndAbove()
                    // Initialization runs before the instance is published, so other threads never
                    // see a store without preferences; only the first caller's context is used,
                    // later contexts are ignored.
                    instance2.initialize(context)
                    instance = instance2
                }
                return instance2
            }
        }
    }
}

/*
 * Wraps a file so that reads decrypt and writes encrypt with AES/CBC/PKCS5Padding under one
 * 32-byte key, which every secure file shares. Builder.build fetches that key from the secure
 * store, or creates and saves a random one on first use. If saving fails, the key is null and both
 * stream getters return null. A write stream puts a fresh 16-byte IV at the head of the file, and
 * a read stream consumes it before decrypting. Such files must therefore be written and read
 * through these streams.
 */
package com.dalvoza.androidsdk.core.security

import android.content.Context
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStream
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * A file whose content is encrypted (when file encryption is enabled). Its streams encrypt and decrypt on the fly
 * with a file key that the secure store keeps; they are null when there is no secure store.
 */
class DSMSecureFile private constructor(private val file: File, private val key: SecretKey?) {

    /**
     * Each access opens a new stream on the file, which the caller must close.
     */
    val fileInputStream: FileInputStream?
        get() = key?.let { DecryptingInputStream(file, it) }

    val fileOutputStream: FileOutputStream?
        get() = key?.let { EncryptingOutputStream(file, it) }

    class Builder(private val context: Context, private val file: File) {

        fun build(): DSMSecureFile = DSMSecureFile(file, getFileKey())

        /**
         * The same FILE_KEY is used for every file, so a key created once decrypts all files
         * written after it.
         */
        private fun getFileKey(): SecretKey? {
            val secureStore = SecureStoreMarshmallowAndAbove.getInstance(context)
            val keyBytes = secureStore.getData(FILE_KEY) ?: ByteArray(KEY_SIZE).also {
                SecureRandom().nextBytes(it)
                // Returning null when the new key cannot be saved means no file gets encrypted
                // under a key that is not kept.
                if (!secureStore.setData(FILE_KEY, it)) return null
            }
            return SecretKeySpec(keyBytes, "AES")
        }
    }

    /** Reads the IV at the head of the file, then decrypts the rest. */
    private class DecryptingInputStream(file: File, key: SecretKey) : FileInputStream(file) {
        /**
         * The IV is taken from this separate stream, so the CipherInputStream starts at byte 16 of
         * the file.
         */
        private val decrypted = FileInputStream(file).let { source ->
            val iv = ByteArray(IV_SIZE)
            // readFully throws EOFException when the file holds fewer than 16 bytes.
            DataInputStream(source).readFully(iv)
            CipherInputStream(source, Cipher.getInstance(TRANSFORMATION).apply {
                init(Cipher.DECRYPT_MODE, key, IvParameterSpec(iv))
            })
        }

        override fun read(): Int = decrypted.read()
        override fun read(b: ByteArray): Int = decrypted.read(b, 0, b.size)
        override fun read(b: ByteArray, off: Int, len: Int): Int = decrypted.read(b, off, len)
        override fun readAllBytes(): ByteArray = decrypted.readAllBytes()
        override fun transferTo(out: OutputStream): Long = decrypted.transferTo(out)
        override fun skip(n: Long): Long = decrypted.skip(n)
        override fun available(): Int = decrypted.available()
        override fun close() {
            decrypted.close()
            super.close()
        }
    }

    /** Writes a fresh IV at the head of the file, then the encrypted content. */
    private class EncryptingOutputStream(file: File, key: SecretKey) : FileOutputStream(file) {
        /**
         * Cipher.init in encrypt mode without an IV lets the provider pick a random one, and
         * cipher.iv returns it.
         */
        private val encrypted = FileOutputStream(file).let { target ->
            val cipher = Cipher.getInstance(TRANSFORMATION).apply { init(Cipher.ENCRYPT_MODE, key) }
            // Written in plain form before the cipher wraps the target, so the IV comes first in
            // the file.
            target.write(cipher.iv)
            CipherOutputStream(target, cipher)
        }

        override fun write(b: Int) = encrypted.write(b)
        override fun write(b: ByteArray) = encrypted.write(b, 0, b.size)
        override fun write(b: ByteArray, off: Int, len: Int) = encrypted.write(b, off, len)
        override fun flush() = encrypted.flush()
        /**
         * Closing the cipher stream writes the final padded block; without close, the file cannot
         * be decrypted.
         */
        override fun close() {
            encrypted.close()
            super.close()
        }
    }

    companion object {
        private const val FILE_KEY = "DSMSecureFileKey"
        private const val KEY_SIZE = 32
        private const val IV_SIZE = 16
        private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"
    }
}

package com.dalvoza.androidsdk.dsmodels

import android.content.Context

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMEnvelopeException
import com.dalvoza.androidsdk.core.security.DSMSecureFile
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.androidsdk.exceptions.DSEnvelopeException
import com.dalvoza.androidsdk.exceptions.DSErrorCodes
import com.dalvoza.androidsdk.util.Constants
import com.dalvoza.androidsdk.util.Display
import com.dalvoza.androidsdk.util.PdfUtils

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.URI
import java.util.UUID

/**
 * A class that represents a document used for signing within an envelope.
 *
 * @param documentId The id associated with this document.
 * @param name The name of the document. eg. "MSA.pdf"
 * @param uri A uri reference to the document pdf that needs to be signed.
 * @param pages This is the number of pages that the document has.
 * @param order This is ordering of different documents
 */
class DSDocument(
    val documentId: String,
    val name: String,
    val uri: String,
    var pages: Int? = 1
) {
    var size: Long? = null
    var order: Int? = null
    var display: Display? = null

    /**
     * Secondary constructor responsible for instantiating `DSDocument` based on [order].
     */
    internal constructor(documentId: String, name: String, uri: String, pages: Int?, order: Int?, size: Long? = null) : this (documentId, name, uri, pages) {
        this.order = order
        this.size = size
    }

    companion object {
        private var TAG = DSDocument::class.java.simpleName

        internal const val FILE_PATH_NAMESPACE = "/docusign/"
        internal const val CONTENT = "content"
    }

    internal val isValidPDF: Boolean
        get() = PdfUtils.isPDFDocValid(uri)

    class Builder {
        var documentId: String? = null
        var name: String? = null
        var uri: String? = null
        var pages: Int = 1
        var size: Long = 0

        /**
         * @param documentId - id to reference this document as preparing the signing ceremony.
         * @return builder with updated documentId.
         */
        fun documentId(documentId: String): Builder {
            this.documentId = documentId

            return this
        }

        /**
         * @param name - name associated with the document being signed. (Examples: MSA.pdf, NDA.pdf)
         * @return builder with updated name.
         */
        fun name(name: String): Builder {
            if (name.length > Constants.MAX_DOCUMENT_NAME_LENGTH) {
                throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Document name must be less than 1000 characters in length.")
            }

            this.name = name

            return this
        }

        /**
         * @param uriInput - uri reference to the document being signed.
         * @return builder with updated uri.
         */
        fun uri(uriInput: String): Builder {
            try {
                val info = PdfUtils.checkPdfCreation(uriInput)
                this.size = info.size
                this.pages = info.pages
                this.uri = info.uri
            } catch (e: DSMEnvelopeException) {
                throw DSEnvelopeException(e.errorCode, e.errorMsg)
            }
            return this
        }

        /**
         * @param copyFile - flag to indicate whether caller wants to copy file on specified location else just update it.
         *
         * @return The [DSDocument] object.
         *
         * @throws DSEnvelopeException
         */
        @JvmOverloads
        fun build(copyFile: Boolean = true): DSDocument {
            if (documentId == null || name.isNullOrEmpty() || uri.isNullOrEmpty()) {
                throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "documentId, name, and uri are required")
            }

            if (copyFile) {
                copyFileByUri()
            }

            return DSDocument(documentId!!, name!!, uri!!, pages).apply {
                size = this@Builder.size
            }
        }

        @Generated
        private fun copyFileByUri() {
            val context = DSMCore.getInstance().context
            val documentDirPath: String = context.filesDir.absolutePath
            try {
                val fileUri = File(URI(uri!!))
                if (fileUri.exists()) {
                    val documentPath =
                        documentDirPath + FILE_PATH_NAMESPACE + UUID.randomUUID() + ".pdf" // Random name to avoid name collisions
                    val documentFile =
                        File(documentPath)
                    documentFile.parentFile?.mkdirs()
                    when {
                        PdfUtils.isPDFValid(fileUri) -> {
                            // System file copy
                            fileUri.copyTo(
                                documentFile
                            )
                        }
                        DSISharedPreferences(context).isFileEncryptionEnabled() -> {
                            val encryptedSrcFile = DSMSecureFile.Builder(
                                context,
                                fileUri
                            )
                                    .build()
                            val encryptedDestFile = DSMSecureFile.Builder(
                                context,
                                documentFile
                            )
                                    .build()
                            val inputStream: FileInputStream? = encryptedSrcFile.fileInputStream
                            val outputStream: FileOutputStream? = encryptedDestFile.fileOutputStream
                            inputStream.use { input -> outputStream?.use { output -> input?.copyTo(output) } }
                            inputStream?.close()
                            outputStream?.close()
                        }
                        else -> {
                            // System file copy
                            fileUri.copyTo(
                                    documentFile
                            )
                        }
                    }
                    uri = documentPath
                }
            } catch (ex: Exception) {
                throw DSEnvelopeException(DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Unable to copy document file " + ex.message)
            }
        }
    }
}

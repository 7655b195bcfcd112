package com.dalvoza.androidsdk.util

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.exceptions.DSMEnvelopeException
import com.dalvoza.androidsdk.core.security.DSMSecureFile
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMDocumentInfo
import com.dalvoza.androidsdk.core.util.Generated
import com.dalvoza.androidsdk.exceptions.DSErrorCodes

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.UUID

@Generated
internal object PdfUtils {

    private const val ONE_MB = 1048576L
    private const val MAX_FILE_SIZE_MB = 25L
    private const val MAX_PAGE_LIMIT = 2000
    private val TAG = PdfUtils::class.java.simpleName

    /**
     * Checks a local PDF Document for creation, size, and page limit restrictions.
     *
     * If the document is valid, the number of pages and size contained are returned in DSMDocumentInfo object.
     *
     * If the PDF Document is unable to be created. An Exception will be thrown.
     *
     * @param uri uri string.
     *
     * @return DocumentInfo containing number of pages of document.
     *
     */
    @Throws(DSMEnvelopeException::class)
    fun checkPdfCreation(uri: String): DSMDocumentInfo {
        val documentInfo = DSMDocumentInfo(0L, 0, "")

        var pdfRenderer: PdfRenderer? = null
        try {
            val uriFile: java.net.URI = java.net.URI(uri)

            val file = File(uriFile)
            if (!file.exists()) {
                throw DSMEnvelopeException(
                    DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "File not found at specified URI."
                )
            } else {
                try {
                    pdfRenderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
                    documentInfo.size = file.length()
                } catch (exception: Exception) {
                    val context = DSMCore.instance.context
                    val sharedPref = DSISharedPreferences(context)

                    if (sharedPref.isFileEncryptionEnabled()) {
                        try {
                            val secureFile = DSMSecureFile.Builder(context, file).build()
                            val fInputStream = secureFile.fileInputStream
                            val tempFile = File.createTempFile(
                                UUID.randomUUID().toString(), ".temp.pdf", file.parentFile
                            )
                            val fOutputStream = FileOutputStream(tempFile)
                            if (tempFile.exists()) {
                                fInputStream.use { input ->
                                    fOutputStream.use { output ->
                                        input?.copyTo(output)

                                    }
                                }
                            }
                            try {
                                pdfRenderer = PdfRenderer(
                                    ParcelFileDescriptor.open(
                                        tempFile, ParcelFileDescriptor.MODE_READ_ONLY
                                    )
                                )
                                documentInfo.size = file.length()
                            } finally {
                                fInputStream?.close()
                                fOutputStream.close()
                                tempFile.delete()
                            }
                        } catch (decryptException: Exception) {
                            throw DSMEnvelopeException(
                                DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                                "File is not a valid, parseable, password-free PDF:${decryptException.message}"
                            )
                        }
                    } else {
                        throw DSMEnvelopeException(
                            DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                            "File is not a valid, parseable, password-free PDF:${exception.message}"
                        )
                    }
                }
                if (doesFileExceedSizeLimit(documentInfo.size)) {
                    throw DSMEnvelopeException(
                        DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                        "Your document must be smaller than ${MAX_FILE_SIZE_MB.toInt()} MB."
                    )
                }
                val pages: Int = pdfRenderer.pageCount
                if (pages > MAX_PAGE_LIMIT) {
                    throw DSMEnvelopeException(
                        DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(),
                        "Your document must contain less than $MAX_PAGE_LIMIT pages."
                    )
                }
                documentInfo.pages = pages
                documentInfo.uri = uriFile.toString()
            }
        } catch (e: java.net.URISyntaxException) {
            throw DSMEnvelopeException(
                DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Invalid URI format:${e.message}"
            )
        } catch (e: Exception) {
            throw DSMEnvelopeException(
                DSErrorCodes.ENVELOPE_CREATE_ENVELOPE_ERROR.toString(), "Unknown exception in loading document: ${e.message}"
            )
        } finally {
            pdfRenderer?.close()
        }
        return documentInfo
    }

    @Throws(DSMCoreException::class, IOException::class)
    fun isPDFDocValid(uri: String): Boolean {
        val file = File(uri)
        if (!file.exists()) {
            return false
        } else {
            var pdfRenderer: PdfRenderer? = null
            var fInputStream: FileInputStream? = null
            try {
                val plainRenderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
                plainRenderer.close()
                return true
            } catch (exception: Exception) {
                val context = DSMCore.instance.context
                val sharedPref = DSISharedPreferences(context)
                if (sharedPref.isFileEncryptionEnabled()) {
                    try {
                        val secureFile = DSMSecureFile.Builder(context, file).build()
                        fInputStream = secureFile.fileInputStream
                        val tempFile = File.createTempFile(
                            UUID.randomUUID().toString(), ".temp.pdf", file.parentFile
                        )
                        val fOutputStream = FileOutputStream(tempFile)
                        fInputStream.use { input ->
                            fOutputStream.use { output ->
                                input?.copyTo(output)

                            }
                        }
                        try {
                            pdfRenderer = PdfRenderer(
                                ParcelFileDescriptor.open(
                                    tempFile, ParcelFileDescriptor.MODE_READ_ONLY
                                )
                            )
                        } finally {
                            fInputStream?.close()
                            fOutputStream.close()
                            tempFile.delete()
                        }
                        return true
                    } catch (decryptException: Exception) {
                        return false
                    }
                } else {
                    return false
                }
            } finally {
                fInputStream?.close()
                pdfRenderer?.close()
            }
        }
    }

    /**
     * Checks if the specified file size in bytes exceeds the [MAX_FILE_SIZE_MB].
     *
     * @param sizeInBytes The size of the file in bytes.
     * @return `true` if the file size exceeds the [MAX_FILE_SIZE_MB]; `false` otherwise.
     */
    private fun doesFileExceedSizeLimit(sizeInBytes: Long): Boolean {
        val sizeInMb = sizeInBytes / ONE_MB
        return sizeInMb > MAX_FILE_SIZE_MB
    }

    /**
     * Checks whether a PDF file is valid by trying to open it with a PdfRenderer.
     *
     * @param file The PDF file to check.
     * @return True if the file can be opened with a PdfRenderer, false otherwise.
     */
    fun isPDFValid(file: File): Boolean {
        return try {
            val fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
            val pdfRenderer = PdfRenderer(fileDescriptor)
            pdfRenderer.close()
            true
        } catch (e: Exception) {
            false
        }
    }
}

/*
 * Builds multipart REST requests that send locally prepared envelopes to the server. One method
 * creates a new envelope with its document files and captured signature images. The other updates
 * an existing envelope's offline-signed recipients and their tab images. Both follow the same
 * path: common headers with a fresh idempotency key plus the authentication header, then multipart
 * parts from document files, signature and initials tab values and photo bitmaps, then envelope or
 * recipient data serialized with the inherited gson. The API call is passed as a lambda to
 * wrapSingle together with the same idempotency key. The create method changes the caller's
 * envelope object before serializing it.
 */
package com.dalvoza.androidsdk.domain.rest.service

import android.graphics.Bitmap
import android.webkit.MimeTypeMap

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.network.DSMRetrofitService
import com.dalvoza.androidsdk.core.security.DSMSecureFile
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMDateUtils
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.dto.EnvelopeDto
import com.dalvoza.androidsdk.domain.rest.api.EnvelopeSyncApi
import com.dalvoza.androidsdk.domain.rest.util.RequestBodyUtil
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.domain.util.BitmapUtils
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.dsmodels.DSEnvelopeRecipient
import com.dalvoza.androidsdk.dsmodels.DSTab
import com.dalvoza.androidsdk.dsmodels.DSTabType
import com.dalvoza.androidsdk.util.PdfUtils

import io.reactivex.Single

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.ArrayList
import java.util.UUID

import okhttp3.Headers.Companion.headersOf
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

/**
 * Retrofit-based service whose authentication check and header both come from AuthUtils.
 */
class EnvelopeSyncService : DSMRetrofitService() {

    companion object {
        /**
         * Used as the log tag and passed to wrapSingle to label each request.
         */
        private val TAG = EnvelopeSyncService::class.java.simpleName
    }

    /**
     * Builds a new Retrofit instance and API proxy on every call, so each request uses the read
     * timeout its caller passed.
     */
    private fun getEnvelopeSyncApi(readTimeOut: Long): EnvelopeSyncApi =
        getDSCustomRetrofit(readTimeOut).create(EnvelopeSyncApi::class.java)

    override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> = AuthUtils.isAccessTokenOrPasswordValid()

    override fun getAuthenticationHeader(): Pair<String, String> = AuthUtils.getAuthenticationHeader()

    /**
     * timeOut is used as the read timeout. The envelope passed in is changed in place: its ID is
     * cleared, its sent date is set, and offline signers get routing order 1.
     */
    @Throws(DSMCoreException::class, FileNotFoundException::class, UnsupportedEncodingException::class)
    fun createEnvelopeWithSignInitialImage(
        accountId: String,
        envelope: DSEnvelope,
        timeOut: Int
    ): Single<ResponseBody> {
        val context = DSMCore.getInstance().context
        // One key per call, placed both in the headers and in the wrapSingle call, so the header
        // and the wrapper always carry the same value.
        val idempotencyKey = UUID.randomUUID().toString()
        val headers = DSMUtils.getCommonApiHeaders(context, idempotencyKey)
        // The pair's first element is the header name and its second the value, added to the same
        // map as the common headers.
        AuthUtils.getAuthenticationHeader().run {
            headers.put(first, second)
        }
        // The envelope is created anew, so it must not carry an existing envelope ID
        envelope.envelopeId = ""
        envelope.sentDateTime = DSMDateUtils.getTodaysDate()
        // A null signedOffline counts as false. For example, an offline signer with routing order
        // 3 is sent with routing order 1, while online recipients keep their order.
        envelope.recipients?.forEach {
            val signedOffline = it.signedOffline ?: false
            if (signedOffline) {
                it.routingOrder = 1
            }
        }
        // Serialized only after the changes above, so the JSON carries the cleared ID, today's
        // date and the adjusted routing orders.
        val envelopeJson = gson.toJson(EnvelopeUtils.convertEnvelopeToEnvelopeRequest(envelope))
        val documents = ArrayList<MultipartBody.Part>()
        val multipartTabsList = ArrayList<MultipartBody.Part>()
        envelope.documents?.forEach { document ->
            val file = File(document.uri)
            // A file that passes the PDF check is read directly. Otherwise, when file encryption
            // is enabled, it is read through DSMSecureFile, and any exception there is logged and
            // falls back to reading the raw file.
            var inputStream: FileInputStream? = null
            if (PdfUtils.isPDFValid(file)) {
                inputStream = FileInputStream(file)
            } else {
                if (DSISharedPreferences(context).isFileEncryptionEnabled()) {
                    inputStream = try {
                        val secureFile =
                            DSMSecureFile.Builder(context, file).build()
                        secureFile.fileInputStream
                    } catch (ex: Exception) {
                        DSMLog.e(TAG, "Error in retrieving file Input stream:", ex)
                        FileInputStream(file)
                    }
                } else {
                    inputStream = FileInputStream(file)
                }
            }
            // A part is added only when the file exists and a stream was obtained; otherwise only
            // an error is logged.
            if (file.exists() && inputStream != null) {
                // The content type comes from the uri's extension. An unknown type becomes an
                // empty string, which toMediaTypeOrNull turns into null. The part's filename is
                // the URL-encoded name with ".pdf" appended, so "My Doc" becomes "My+Doc.pdf", and
                // documentId ties the part to its entry in the JSON.
                val requestFile: RequestBody =
                    RequestBodyUtil.create((getMimeType(document.uri) ?: "").toMediaTypeOrNull(), inputStream!!)
                //add the MultipartBody.Part object to documents
                documents.add(
                    MultipartBody.Part.create(
                        headersOf("Content-Disposition",
                            "file; filename=\"" + URLEncoder.encode(document.name, "utf-8") + ".pdf\"; fileExtension=\"pdf\"; documentId=\"" + document.documentId + "\""),
                        requestFile
                    )
                )
            } else {
                DSMLog.e(TAG, "Error in retrieving the file using document uri")
            }
        }
        // Extract multipart tabs from recipients who signed offline.
        envelope.recipients?.forEach { recipient ->
            val signedOffline = recipient.signedOffline ?: false
            // Tab images and photo images are added only for recipients who signed offline.
            if (signedOffline) {
                // map is used only for its side effects; its result is discarded. Each signature
                // or initials tab whose value BitmapUtils can decode adds one PNG part keyed by
                // tabId.
                recipient.tabs?.filter { tab ->
                    // only signature and initials tabs carry image data
                    tab.type == DSTabType.SIGNATURE || tab.type == DSTabType.INITIALS
                }?.map { tab ->
                    // check if value field is filled by image bytes
                    tab.value?.let {
                        // A null result from decoding skips the tab without adding a part.
                        val imageBytes = BitmapUtils.stringToBytes(it)
                        imageBytes?.let {
                            // create request body for image data
                            val requestBody = RequestBody.create("image/png".toMediaTypeOrNull(), imageBytes)
                            // add image to multipart tab list
                            multipartTabsList.add(
                                MultipartBody.Part.create(
                                    headersOf(
                                        "Content-Disposition",
                                        "file; tabId=\"${tab.tabId}\""
                                    ), requestBody
                                )
                            )
                        }
                    }
                }

                // check if recipient has signed with photo image
                recipient.signWithPhotoImage?.let { bitmap ->
                    val stream = ByteArrayOutputStream()
                    // Compressed at maximum JPEG quality. This part is identified by recipientId
                    // rather than by a tabId.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    val byteArray = stream.toByteArray()

                    val requestBody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), byteArray)
                    multipartTabsList.add(
                        MultipartBody.Part.create(
                            headersOf(
                                "Content-Disposition",
                                "file; recipientId=\"${recipient.recipientId}\""
                            ), requestBody
                        )
                    )
                }
            }
        }
        // The lambda sends the headers, the account, the envelope JSON, the document parts and the
        // tab image parts in one multipart request.
        return wrapSingle(
            TAG,
            idempotencyKey
        ) {
            getEnvelopeSyncApi(timeOut.toLong()).createEnvelopeWithSignInitialImage(
                headers, accountId, RequestBody.create(
                    "application/json".toMediaTypeOrNull(), envelopeJson
                ), documents, multipartTabsList
            )
        }
    }

    /**
     * Maps a path to a MIME type by its extension; for example, a uri ending in ".pdf" gives
     * "application/pdf". The result is null when the extension has no known type.
     */
    private fun getMimeType(url: String?): String? {
        val type: String?
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        } else {
            type = null
        }
        return type
    }

    /**
     * Sends only recipients that signed offline and have a non-empty offlineSigningHash. It
     * targets the envelope's existing envelopeId and does not change the envelope.
     */
    @Throws(DSMCoreException::class)
    fun updateEnvelopeWithRecipientAndTabs(
        accountId: String,
        envelope: DSEnvelope,
        timeOut: Int
    ): Single<ResponseBody> {
        val context = DSMCore.getInstance().context
        val idempotencyKey = UUID.randomUUID().toString()
        val headers = DSMUtils.getCommonApiHeaders(context, idempotencyKey)
        AuthUtils.getAuthenticationHeader().run {
            headers.put(first, second)
        }
        // holds recipients who signed offline and have an offline signing hash
        val list = mutableListOf<DSEnvelopeRecipient>()
        // this list will have images for signature and initial tabs
        val multipartTabsList = ArrayList<MultipartBody.Part>()
        envelope.recipients?.forEach { recipient ->
            val offlineAttributes = recipient.offlineAttributes
            // A null signedOffline or a null offlineAttributes leaves the recipient out.
            if (recipient.signedOffline == true && !offlineAttributes?.offlineSigningHash.isNullOrEmpty()) {
                list.add(recipient)

                // These flags limit each recipient to the first successfully added signature tab
                // and the first successfully added initials tab. With sign-in-each-location
                // enabled, in preferences or on the recipient, every such tab is tried. For
                // example, with three signature tabs where the first is empty and the second has a
                // value, only the second is sent unless that setting is on.
                var isSignatureTabAdded = false
                var isInitialTabAdded = false

                recipient.tabs?.forEach { tab ->
                    when (tab.type) {
                        DSTabType.SIGNATURE -> {
                            // tab.value is null if user didn't signed this tab, skip bitmap processing
                            if (!isSignatureTabAdded && !tab.value.isNullOrEmpty() ||
                                DSISharedPreferences(context).isSignInEachLocationEnabled() || recipient.signInEachLocation == true
                            ) {
                                // Assigned from the result, so if a value fails to decode the flag
                                // stays false and a later tab can still be added.
                                isSignatureTabAdded =
                                    addTabValueToMultipartTabsList(tab, multipartTabsList)
                            }
                        }
                        DSTabType.INITIALS -> {
                            if (!isInitialTabAdded && !tab.value.isNullOrEmpty() ||
                                DSISharedPreferences(context).isSignInEachLocationEnabled() || recipient.signInEachLocation == true
                            ) {
                                isInitialTabAdded =
                                    addTabValueToMultipartTabsList(tab, multipartTabsList)
                            }
                        }
                        else -> {}
                    }
                }

                // check if recipient has signed with photo image
                recipient.signWithPhotoImage?.let { bitmap ->
                    val stream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    val byteArray = stream.toByteArray()

                    val requestBody = RequestBody.create("image/jpeg".toMediaTypeOrNull(), byteArray)
                    multipartTabsList.add(
                        MultipartBody.Part.create(
                            headersOf(
                                "Content-Disposition",
                                "file; recipientId=\"${recipient.recipientId}\""
                            ), requestBody
                        )
                    )
                }
            }
        }

        // Only the selected recipients are serialized, together with the envelope's existing ID.
        val recipientJson =
            gson.toJson(EnvelopeDto().buildRecipientsToApi(envelope.envelopeId, list))
        // The lambda sends the headers, the account, the envelope ID, the recipient JSON and the
        // image parts gathered above.
        return wrapSingle(
            TAG,
            idempotencyKey
        ) {
            getEnvelopeSyncApi(timeOut.toLong()).updateEnvelopeWithRecipientAndTabs(
                headers, accountId, envelope.envelopeId, RequestBody.create(
                    "application/json".toMediaTypeOrNull(), recipientJson
                ), multipartTabsList
            )
        }
    }

    // adds multipart tab to list and returns true if tab is added
    private fun addTabValueToMultipartTabsList(
        tab: DSTab,
        tabsList: ArrayList<MultipartBody.Part>
    ): Boolean {
        // Becomes true only once a part is actually appended to the list.
        var result = false
        // check if value field contains image bytes
        tab.value?.let {
            // Values that are blank or whitespace-only return false without any decoding attempt;
            // values that fail to decode return false as well.
            if (it.trim().isNotEmpty()) {
                val imageBytes = BitmapUtils.stringToBytes(it)
                imageBytes?.let {
                    // create request body for image data
                    val requestBody = RequestBody.create("image/png".toMediaTypeOrNull(), imageBytes)
                    // add image to multipart tab list
                    tabsList.add(
                        MultipartBody.Part.create(
                            headersOf(
                                "Content-Disposition",
                                "file; tabId=\"${tab.tabId}\""
                            ), requestBody
                        )
                    )
                    result = true
                }
            }
        }

        return result
    }
}

/*
 * Creates envelopes on the server through EnvelopeApi, either from a template or from a locally
 * built envelope whose document files go along as multipart parts. Both public methods follow one
 * order: make a trace id, build the common headers plus the auth header, reset the id and sent
 * date on the caller's envelope, serialize the JSON request, then pass the API call to wrapSingle.
 * The template path maps the envelope here, while the local path gets its JSON from EnvelopeUtils
 * and reads each document, decrypting it when needed.
 */
package com.dalvoza.androidsdk.domain.rest.service

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.exceptions.DSMCoreException
import com.dalvoza.androidsdk.core.network.DSMRetrofitService
import com.dalvoza.androidsdk.core.security.DSMSecureFile
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.core.util.DSMDateUtils
import com.dalvoza.androidsdk.core.util.DSMLog
import com.dalvoza.androidsdk.core.util.DSMUtils
import com.dalvoza.androidsdk.domain.dto.EnvelopeDto
import com.dalvoza.androidsdk.domain.rest.api.EnvelopeApi
import com.dalvoza.androidsdk.domain.rest.model.TemplateEnvelopeRequest
import com.dalvoza.androidsdk.domain.rest.util.RequestBodyUtil
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.domain.util.EnvelopeUtils
import com.dalvoza.androidsdk.dsmodels.DSEnvelope
import com.dalvoza.androidsdk.util.EnvelopeStatus
import com.dalvoza.androidsdk.util.PdfUtils

import io.reactivex.Single

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.UUID

import okhttp3.Headers.Companion.headersOf
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

internal class EnvelopeCreateService : DSMRetrofitService() {
    companion object {
        private val TAG = EnvelopeCreateService::class.java.simpleName
    }

    /**
     * Builds a new EnvelopeApi on every call so each request gets its own read timeout: the
     * template call passes 15, the local call passes the caller's value.
     */
    private fun getEnvelopeApi(readTimeout: Int): EnvelopeApi {
        return getDSCustomRetrofit(readTimeout.toLong()).create(EnvelopeApi::class.java)
    }

    @Throws(DSMCoreException::class)
    fun createEnvelopeFromTemplate(
            accountId: String,
            templateId: String,
            envelope: DSEnvelope
    ): Single<ResponseBody> {
        // A fresh random trace id goes into the common headers and to wrapSingle, which ties the
        // request to its log entries.
        val traceId = UUID.randomUUID().toString()
        val context = DSMCore.getInstance().context
        val headers = DSMUtils.getCommonApiHeaders(context, traceId)
        val authHeader = AuthUtils.getAuthenticationHeader()
        headers[authHeader.first] = authHeader.second
        // These writes change the caller's DSEnvelope itself: its id is cleared and its sent date
        // set to today before serialization.
        envelope.envelopeId = ""
        envelope.sentDateTime = DSMDateUtils.getTodaysDate();
        // The JSON is built here, outside the lambda given to wrapSingle, so a conversion error is
        // thrown by this method itself.
        val json = gson.toJson(convertEnvelopeToTemplateEnvelopeRequest(templateId, envelope))

        return wrapSingle(TAG, traceId) {
            val body = RequestBody.create("application/json".toMediaTypeOrNull(), json)
            getEnvelopeApi(15).createEnvelopeFromTemplate(headers, accountId, body)
        }
    }

    /**
     * Copies envelope fields into a TemplateEnvelopeRequest; the status copied from the envelope
     * is overwritten a few lines later, so the request's status is always
     * EnvelopeStatus.SENT.status.
     */
    @Throws(DSMCoreException::class)
    private fun convertEnvelopeToTemplateEnvelopeRequest(templateId: String, envelope: DSEnvelope): TemplateEnvelopeRequest {
        val templateEnvelope = TemplateEnvelopeRequest()
        templateEnvelope.envelopeId = envelope.envelopeId
        templateEnvelope.status = envelope.status.toString()
        templateEnvelope.createdDateTime = envelope.createdDateTime?.toString()
        templateEnvelope.emailBlurb = envelope.emailBlurb
        templateEnvelope.emailSubject = envelope.emailSubject
        templateEnvelope.status = EnvelopeStatus.SENT.status
        templateEnvelope.brandId = envelope.brandId
        // A null sentDateTime falls back to today before UTC formatting; when called from
        // createEnvelopeFromTemplate it was just set, so the fallback is not used there.
        val sentDateTime = DSMDateUtils.formatInUTC(envelope.sentDateTime ?: DSMDateUtils.getTodaysDate())
        templateEnvelope.sentDateTime = sentDateTime

        templateEnvelope.brandId = envelope.brandId
        templateEnvelope.envelopeIdStamping = envelope.envelopeIdStamping

        templateEnvelope.customFields = EnvelopeDto().buildCustomFieldsToApi(envelope)
        templateEnvelope.templateId = templateId

        // Each recipient becomes one template role, in order; a null recipient list yields an
        // empty list rather than null.
        templateEnvelope.templateRoles = envelope.recipients?.map {
            EnvelopeDto().buildTemplateRole(it)
        }.orEmpty()
        return templateEnvelope
    }

    @Throws(DSMCoreException::class, FileNotFoundException::class)
    fun createEnvelopeFromLocalEnvelope(
            accountId: String, readTimeout: Int,
            envelope: DSEnvelope
    ): Single<ResponseBody> {
        val traceId = UUID.randomUUID().toString()
        val context = DSMCore.getInstance().context
        val headers = DSMUtils.getCommonApiHeaders(context, traceId)
        val authHeader = AuthUtils.getAuthenticationHeader()
        headers[authHeader.first] = authHeader.second
        envelope.envelopeId = ""
        envelope.sentDateTime = DSMDateUtils.getTodaysDate();
        val json = gson.toJson(EnvelopeUtils.convertEnvelopeToEnvelopeRequest(envelope))
        val filePartList = mutableListOf<MultipartBody.Part>()
        // Every document is opened now, before wrapSingle is called; a null documents list means
        // no file parts are sent.
        envelope.documents?.forEach {
            val documentFile = File(it.uri)
            var fis: FileInputStream? = null

            // Files that are not plain PDFs may be stored encrypted
            if (PdfUtils.isPDFValid(documentFile)) {
                fis = FileInputStream(documentFile)
            } else {
                // A file that fails the PDF check is read through DSMSecureFile only when file
                // encryption is enabled; if that throws, the error is logged and the raw file is
                // read instead.
                val sharedPref = DSISharedPreferences(context)
                if (sharedPref.isFileEncryptionEnabled()) {
                    try {
                        val secureFile = DSMSecureFile.Builder(context, documentFile).build()
                        fis = secureFile.fileInputStream
                    } catch (ex: Exception) {
                        DSMLog.e(TAG, "Error in retrieving file Input stream:", ex)
                        fis = FileInputStream(documentFile)
                    }
                } else {
                    fis = FileInputStream(documentFile)
                }
            }
            // A part is added only when the file exists and a stream was obtained; otherwise the
            // document is logged and left out, and the remaining parts are still sent.
            if (documentFile.exists() && fis != null) {
                // An unknown type becomes an empty string, which toMediaTypeOrNull turns into
                // null, so the part then has no media type.
                val mimeType = EnvelopeUtils.getMimeType(it.uri) ?: ""
                val requestBody =
                    RequestBodyUtil.create(mimeType.toMediaTypeOrNull(), fis)
                // The filename always gets a .pdf suffix and fileExtension pdf; for a document
                // named Lease with id 1 the header reads file; filename="Lease.pdf";
                // fileExtension="pdf"; documentId="1".
                val filePart = MultipartBody.Part.create(
                        headersOf("Content-Disposition", "file; filename=\"${it.name}" +
                                ".pdf\"; fileExtension=\"pdf\"; " +
                                "documentId=\"${it.documentId}\""), requestBody)
                filePartList.add(filePart)
            } else {
                DSMLog.e(TAG, "Error in retrieving the file using document uri")
            }
        }

        // The JSON body and all collected file parts go out in one multipart call using the
        // caller's read timeout.
        return wrapSingle(TAG, traceId) {
            val body = RequestBody.create("application/json".toMediaTypeOrNull(), json)
            getEnvelopeApi(readTimeout)
                    .createEnvelopeFromLocalEnvelope(headers, accountId, body, filePartList)
        }
    }

    /**
     * Both overrides delegate to AuthUtils, the same source used for the auth header added to each
     * request.
     */
    override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> {
        return AuthUtils.isAccessTokenOrPasswordValid()
    }

    override fun getAuthenticationHeader(): Pair<String, String> = AuthUtils.getAuthenticationHeader()

}

/*
 * Fetches account templates through a generated TemplatesApi client and returns each response as a
 * Single. Each public method creates a fresh random UUID trace token. It uses that token both to
 * build the client and to tag the wrapSingle call, so the client and the wrapped request share one
 * token. The base class gets the authentication header and the token-validity check through the
 * two overrides, and both come from AuthUtils.
 */
package com.dalvoza.androidsdk.domain.rest.service

import android.text.TextUtils
import com.dalvoza.androidsdk.core.network.DSMSwaggerClientService
import com.dalvoza.androidsdk.domain.util.AuthUtils
import com.dalvoza.androidsdk.dsmodels.DSTemplateFilter
import com.dalvoza.androidsdk.dsmodels.DSTemplatesFilter
import com.dalvoza.esign.api.TemplatesApi
import com.dalvoza.esign.model.EnvelopeTemplate
import com.dalvoza.esign.model.EnvelopeTemplateResults
import com.dalvoza.esign.model.Tabs
import io.reactivex.Single
import java.util.UUID
import kotlin.Pair

internal class TemplateService : DSMSwaggerClientService() {

    private fun getTemplatesApi(swaggerApiTraceToken: String): TemplatesApi {
        return createSwaggerApiClient(swaggerApiTraceToken).createService(TemplatesApi::class.java)
    }

    /**
     * Gets the templates defined for the account.
     * @param accountId is the account ID
     * @param userId is the user ID, or empty for none
     * @param filter is the filter for getting the template
     * @return [Single] of the template results
     */
    fun getTemplates(
        accountId: String,
        userId: String,
        filter: DSTemplatesFilter,
    ): Single<EnvelopeTemplateResults> {
        // folderIds stays null when filter.folder_ids is null or empty, so no folder filter is
        // sent. Otherwise each id is appended with a trailing comma except the last, for example
        // [3, 7, 9] builds "3," then "3,7," then "3,7,9".
        var folderIds: String? = null
        if (filter.folder_ids != null) {
            filter.folder_ids!!.forEachIndexed { index, folderId ->
                var folderIdSeparated = folderId.toString()
                if (index != filter.folder_ids!!.size - 1) {
                    folderIdSeparated += ","
                }
                folderIds = (folderIds ?: "") + folderIdSeparated
            }
        }

        val traceToken = UUID.randomUUID().toString()
        var userIdUUID: UUID? = null
        // An empty userId leaves userIdUUID null, so no user filter is sent. A non-empty userId
        // that is not a valid UUID makes UUID.fromString throw before wrapSingle runs, so the
        // caller gets the exception directly and not through the Single.
        if (!TextUtils.isEmpty(userId)) {
            userIdUUID = UUID.fromString(userId)
        }
        return wrapSingle(TAG, traceToken) {
            // Apart from accountId, only the count, the folder ids, ascending order by name, the
            // start position and the user id are set here. Every other positional argument is
            // null.
            getTemplatesApi(traceToken).templatesGetTemplates(
                accountId,
                filter.count,
                null,
                null,
                folderIds,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                ORDER_ASC,
                ORDER_BY_NAME,
                null,
                null,
                null,
                filter.start_position,
                null,
                null,
                null,
                null,
                null,
                userIdUUID,
            )
        }
    }

    /**
     * Gets the template definition.
     * @param accountId is the account ID
     * @return [Single] of the template
     */
    fun getTemplate(
        accountId: String, templateId: String,
        filter: DSTemplateFilter?,
    ): Single<EnvelopeTemplate> {
        // include stays empty when filter is null or no flag is set. With includeDocuments and
        // includeTabs set, the list ["documents", "tabs"] becomes "documents,tabs".
        var include = ""
        filter?.also { dsFilter ->
            val temp = mutableListOf<String>().also {
                if (dsFilter.includeDocuments) it.add("documents")
                if (dsFilter.includeTabs) it.add("tabs")
                if (dsFilter.includePowerForms) it.add("powerforms")
                if (dsFilter.includeTemplateFavoriteStatus) it.add("favorite_template_status")
            }
            include = temp.mapIndexed { index, s ->
                if (index != temp.size - 1) {
                    "$s,"
                } else {
                    s
                }
            }.joinToString(separator = "")
        }

        val traceToken = UUID.randomUUID().toString()
        return wrapSingle(
            TAG,
            traceToken,
        ) { getTemplatesApi(traceToken).templatesGetTemplate(accountId, templateId, include) }
    }

    fun getTemplateRecipientTabs(accountId: String, templateId: String, recipientId: String):
        Single<Tabs> {
        // A new trace token is created on each call, so repeated calls are never tagged with the
        // same token.
        val traceToken = UUID.randomUUID().toString()

        return wrapSingle(TAG, traceToken) {
            getTemplatesApi(traceToken).recipientsGetTemplateRecipientTabs(
                accountId,
                recipientId, templateId, true,
                false,
            )
        }
    }

    /**
     * The swagger client built in getTemplatesApi uses this header, which comes from AuthUtils.
     */
    override fun getSwaggerClientAuthenticationHeader(): Pair<String, String> {
        return AuthUtils.getAuthenticationHeader()
    }

    override fun isAccessTokenOrApiPasswordValid(): Single<Boolean> {
        return AuthUtils.isAccessTokenOrPasswordValid()
    }

    companion object {

        /** Tag.  */
        private val TAG = TemplateService::class.java.simpleName

        /** Sort order.  */
        const val ORDER_ASC = "asc"

        /** Order By.  */
        const val ORDER_BY_NAME = "name"
    }
}

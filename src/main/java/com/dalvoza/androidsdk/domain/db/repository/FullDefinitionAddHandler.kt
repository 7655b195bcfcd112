package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.util.DSListFilter
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicReference

/**
 * Collects loaded template definitions and emits the filtered page once all are loaded.
 */
internal class FullDefinitionAddHandler
    (
    private val dsTemplateDefinitionList: MutableList<DSTemplateDefinition>,
    private val dsTemplateList: List<DSTemplate>,
    private val sizeToCheck: AtomicReference<Int?>,
    private val listFilter: DSListFilter,
    private val emitter: SingleEmitter<List<DSTemplateDefinition>>
) : (DSTemplateDefinition) -> Unit {

    override fun invoke(dsTemplateDefinition: DSTemplateDefinition) {
        dsTemplateDefinitionList.add(dsTemplateDefinition)
        emitIfAllLoaded()
    }

    /** Also called when a definition fails to load, as the number of expected definitions drops. */
    fun emitIfAllLoaded() {
        if (sizeToCheck.get() == dsTemplateDefinitionList.size) {
            // Pages are cut in the order of the downloaded templates, not of the loads
            dsTemplateDefinitionList.sortBy { definition -> dsTemplateList.indexOfFirst { it.templateId == definition.templateId } }
            val newList = dsTemplateDefinitionList
                .subList(
                    listFilter.startPosition.coerceAtMost(dsTemplateDefinitionList.size),
                    (listFilter.startPosition + listFilter.count)
                        .coerceAtMost(dsTemplateDefinitionList.size)
                )
            emitter.onSuccess(newList)
        }
    }
}

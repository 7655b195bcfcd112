/*
 * Loads the cached definition of each downloaded template on the IO scheduler and observes it on
 * the main thread. All subscriptions share one result list and one expected-count reference. A
 * successful load appends its definition, while a failed one lowers the count. Whichever call
 * makes the list size equal the count then sorts, slices and emits the page.
 */
package com.dalvoza.androidsdk.domain.db.repository

import com.dalvoza.androidsdk.dsmodels.DSTemplate
import com.dalvoza.androidsdk.dsmodels.DSTemplateDefinition
import com.dalvoza.androidsdk.util.DSListFilter
import io.reactivex.SingleEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicReference

/**
 * Loads the cached full definition of every downloaded template.
 */
internal class TemplateRepositoryGetDownloadedTemplatesFullDefinitionSingleClosure1x1(
    private val listFilter: DSListFilter,
    private val emitter: SingleEmitter<List<DSTemplateDefinition>>,
    private val repository: TemplateRepository,
) : (List<DSTemplate>) -> Unit {

    override fun invoke(dsTemplateList: List<DSTemplate>) {

        val dsTemplateDefinitionList = ArrayList<DSTemplateDefinition>()
        val sizeToCheck = AtomicReference<Int?>()
        sizeToCheck.set(dsTemplateList.size)

        // Example: with 3 templates and startPosition 3, no loads start and the emitter gets an
        // empty list.
        if (listFilter.startPosition >= sizeToCheck.get()!!) {
            emitter.onSuccess(emptyList())
            return
        }

        for (dsTemplate in dsTemplateList) {
            // Each template gets its own handler, but all of them share the same list and count,
            // so the completion check sees every result.
            val addHandler = FullDefinitionAddHandler(
                dsTemplateDefinitionList = dsTemplateDefinitionList,
                dsTemplateList = dsTemplateList,
                sizeToCheck = sizeToCheck,
                listFilter = listFilter,
                emitter = emitter
            )
            repository
                .getCachedTemplateSingle(dsTemplate.templateId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    addHandler,
                    FullDefinitionCountErrorHandler(
                        sizeToCheck = sizeToCheck,
                        addHandler = addHandler
                    )
                )
        }
    }
}

/*
 * Builds offline-signing view models by matching the requested class, creating a new
 * ConsumerDisclosureRepository on each create call and passing it only to the activity view model.
 */
package com.dalvoza.androidsdk.offline.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dalvoza.androidsdk.domain.db.repository.ConsumerDisclosureRepository

/**
 * Factory for constructing ViewModels for the offline signing modules. Handles injection of
 * any dependencies that the viewModels require.
 */
internal class OfflineViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val consumerDisclosureRepository = ConsumerDisclosureRepository()
        when {
            // isAssignableFrom also matches supertypes, so a request for ViewModel itself returns
            // the fragment view model because this branch is checked first.
            modelClass.isAssignableFrom(OfflineSigningFragmentViewModel::class.java) -> {
                @Suppress("UNCHECKED_CAST")
                return OfflineSigningFragmentViewModel() as T
            }

            modelClass.isAssignableFrom(OfflineSigningActivityViewModel::class.java) -> {
                @Suppress("UNCHECKED_CAST")
                return OfflineSigningActivityViewModel(consumerDisclosureRepository) as T
            }

            else -> {
                // Any class matching neither branch ends here.
                throw IllegalArgumentException("ViewModel Not Found")
            }
        }
    }
}

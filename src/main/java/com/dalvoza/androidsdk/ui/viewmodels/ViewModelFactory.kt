/*
 * Creates the SDK's ViewModels for ViewModelProvider by testing the requested class against each
 * known type in turn and building the first match with the dependencies it needs. Most are built
 * with no arguments. ConfirmSignerViewModel gets a new repository, and the account-switch and
 * login ViewModels get new REST services and a preferences wrapper built on the context that
 * DSMCore holds. A class that matches no branch raises IllegalArgumentException.
 */
package com.dalvoza.androidsdk.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.dalvoza.androidsdk.core.DSMCore
import com.dalvoza.androidsdk.core.util.DSISharedPreferences
import com.dalvoza.androidsdk.domain.db.repository.EnvelopeRepository
import com.dalvoza.androidsdk.domain.rest.service.AccountService
import com.dalvoza.androidsdk.domain.rest.service.AuthenticationService

/**
 * Factory for constructing ViewModels for the UI modules. Handles injection of
 * any dependencies that the viewModels require.
 */
internal class ViewModelFactory : ViewModelProvider.Factory {
    /**
     * The casts to T are unchecked but hold, since a branch runs only when modelClass is a
     * supertype of the class it builds.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Branches are tried top to bottom, so a request for a shared supertype such as ViewModel
        // itself gets the first match, OnlineSigningActivityViewModel.
        return when {
            modelClass.isAssignableFrom(OnlineSigningActivityViewModel::class.java) -> OnlineSigningActivityViewModel() as T
            modelClass.isAssignableFrom(OnlineSigningFragmentViewModel::class.java) -> OnlineSigningFragmentViewModel() as T
            modelClass.isAssignableFrom(EnvelopeViewModel::class.java) -> EnvelopeViewModel() as T
            modelClass.isAssignableFrom(PostSigningActivityViewModel::class.java) -> PostSigningActivityViewModel() as T
            modelClass.isAssignableFrom(UseEnvelopeActivityViewModel::class.java) -> UseEnvelopeActivityViewModel() as T
            modelClass.isAssignableFrom(DrawSignatureFragmentViewModel::class.java) -> DrawSignatureFragmentViewModel() as T
            // Each call builds a fresh EnvelopeRepository, so two ConfirmSignerViewModel instances
            // never share one.
            modelClass.isAssignableFrom(ConfirmSignerViewModel::class.java) -> ConfirmSignerViewModel(EnvelopeRepository()) as T
            // DSMCore.getInstance() must already hold a context when this or the login branch
            // runs, because the preferences wrapper is built from it here.
            modelClass.isAssignableFrom(SwitchAccountActivityViewModel::class.java) -> SwitchAccountActivityViewModel(
                AccountService(),
                DSISharedPreferences(DSMCore.getInstance().context)
            ) as T
            modelClass.isAssignableFrom(LoginActivityViewModel::class.java) -> LoginActivityViewModel(
                AuthenticationService(), AccountService(), DSISharedPreferences(DSMCore.getInstance().context)
            ) as T
            else -> throw IllegalArgumentException("ViewModel Not Found")
        }
    }
}

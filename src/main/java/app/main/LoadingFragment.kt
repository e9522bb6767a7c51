/*
 * Shows the loading layout and, once the view exists, runs the injected InitialLoading use case
 * with no parameters. Its result decides whether the hosting MainActivity gets onLoginFailure or
 * onLoginSuccess, and either outcome is logged to the connectivity log first. If the host activity
 * is not a MainActivity, the safe cast yields null and only the log line is written.
 */
package app.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.logging.AppLogger
import ch.nornetor.carealarmapp.MainActivity
import app.domain.Failure
import app.domain.UseCase
import ch.nornetor.smartalarmv2.R
import domain.interactor.InitialLoading
import org.koin.android.ext.android.inject

class LoadingFragment : Fragment() {

    /**
     * Koin resolves this lazily, so the first real lookup happens in onViewCreated.
     */
    val viewModel: InitialLoading by inject()

    /**
     * The Failure value is not inspected, so every kind of failure ends in the same login-failure
     * callback.
     */
    private fun onFailure(failure: Failure) {
        AppLogger.instance.logConnectivity("[LoadingFragment] onFailure")
        (activity as? MainActivity)?.onLoginFailure()
    }

    private fun onSuccess(success: Boolean?) {
        AppLogger.instance.logConnectivity("[LoadingFragment] onSuccess")
        (activity as? MainActivity)?.onLoginSuccess()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.loading_screen, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs each time the view is created, so a recreated view starts the loading again.
        // fold sends a Failure to onFailure and a successful result to onSuccess.
        viewModel.execute(UseCase.None()) {
            it.fold(::onFailure, ::onSuccess)
        }
    }
}

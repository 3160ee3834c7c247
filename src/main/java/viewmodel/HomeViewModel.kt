package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.server.ServerManager
import com.alrilio.vpnapp.ui.HomeActivity
import com.github.shadowsocks.Core
import com.github.shadowsocks.database.Profile
import kotlinx.coroutines.launch

class HomeViewModel : ViewModel() {
    /** Picks the server (pinging the smart servers when automatic) and starts the VPN with it. */
    fun getServerUrlApi() {
        // viewModelScope cancels the pick if the view model is cleared, and the service is then
        // not started.
        viewModelScope.launch {
            val server = ServerManager.getServer()
            // currentProfile must be set before startService.
            Core.currentProfile = Profile(server.host, server.port, server.password, server.method)
            Core.startService()
        }
    }

    /** Stops the VPN service when the current state allows it. */
    fun stopVpn() {
        // In any other state the call does nothing.
        if (HomeActivity.state.canStop) Core.stopService()
    }
}

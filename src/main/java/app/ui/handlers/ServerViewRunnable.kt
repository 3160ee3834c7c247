package app.ui.handlers

import com.alrilio.vpnapp.entity.Server
import com.alrilio.vpnapp.ui.HomeActivity

/** Shows the selected server's flag and name on home. */
internal class ServerViewRunnable(private val activity: HomeActivity, private val server: Server) : Runnable {
    /**
     * Uses the server given at construction, so a later change of selection does not alter this
     * update.
     */
    override fun run() {
        val content = activity.binding().mainContent
        content.ivServer.setImageResource(server.img())
        content.tvServer.text = server.name
    }
}

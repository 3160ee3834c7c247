/*
 * Shows the servers from ServerManager.superServers, lets the user pick one, and hands the choice
 * back to the caller through setResult with a boolean change flag. Picking a different server
 * while HomeActivity.state is Connected first asks for confirmation in a dialog, whose positive
 * callback receives the tapped position. initData also preloads a back ad when FrequencyLimiter
 * allows it and back ads are configured. onBackPressed shows that ad when one is loaded and this
 * screen is on top, and otherwise backs out normally.
 */
package com.alrilio.vpnapp.ui

import android.app.Activity
import android.content.Intent
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.github.shadowsocks.bg.BaseService
import com.alrilio.vpnapp.entity.AdPos
import base.HomeActivityRef
import databinding.ActivityServerBinding
import app.ads.AdLoader
import app.ads.AdManager
import app.ads.ResetLoadingCallback
import app.server.ServerManager
import app.ui.handlers.ServerAdapter
import app.ui.handlers.ServerRefreshAction
import limits.FrequencyLimiter

class ServerActivity : HomeActivityRef<ActivityServerBinding>() {

    companion object {
        @JvmStatic
        fun finishWithSelection(activity: ServerActivity, position: Int, isChange: Boolean) {
            // Row 0 turns on auto selection: tapping row 0 sets autoSelect to true, and tapping
            // row 3 sets it to false. The position must be a valid index into superServers.
            ServerManager.autoSelect = position == 0
            // Every flag is cleared first, so only the tapped server stays selected.
            ServerManager.superServers.forEach { it.select = false }
            ServerManager.superServers[position].select = true
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("intent_key_servers_result_change", isChange))
            activity.finish()
        }

        // Runs the default back navigation once the back ad is done.
        @JvmStatic
        fun defaultBackPressed(activity: ServerActivity) {
            activity.superOnBackPressed()
        }
    }

    lateinit var serverAdapter: ServerAdapter

    override fun bindClickListeners() {
        serverAdapter.itemClickListener = { position ->
            val isSelected = serverAdapter.servers[position].select
            if (!isSelected && BaseService.State.Connected == HomeActivity.state) {
                val dialog = MaterialDialog(currentActivity())
                dialog.message(text = "Confirm whether to disconnect the server")
                dialog.positiveButton(
                    text = "Sure", click = ServerChoiceCallback(
                        this, position, isSelected, dialog
                    )
                )
                dialog.negativeButton(text = "Cancel", click = DialogDismissCallback(dialog))
                dialog.show()
            } else {
                // isChange is true only when a server other than the selected one was tapped.
                finishWithSelection(this, position, !isSelected)
            }
        }
    }

    override fun initData() {
        setToolbarTitle("Servers")
        serverAdapter = ServerAdapter()
        binding().list.adapter = serverAdapter
        val servers = ServerManager.superServers
        // An empty server list leaves the adapter's current contents as they are.
        if (servers.isNotEmpty()) {
            serverAdapter.servers.clear()
            serverAdapter.servers.addAll(servers)
            serverAdapter.notifyDataSetChanged()
        }
        if (!FrequencyLimiter(1).isLimited() && AdManager.backAds.isNotEmpty()) {
            // An expired ad at the head of backIns is dropped, so the check below can load a fresh
            // one.
            if (AdManager.isExpired(AdManager.backIns)) {
                AdManager.backIns.removeAt(0)
            }
            // backLoading is set before loading, so reopening this screen does not start a second
            // load while one runs.
            if (AdManager.backIns.isEmpty() && !AdManager.backLoading) {
                AdManager.backLoading = true
                AdLoader().loadAd(AdPos.POS_BACK, ResetLoadingCallback.INSTANCE)
            }
        }
    }

    override fun inflateBinding(): ActivityServerBinding {
        return ActivityServerBinding.inflate(layoutInflater)
    }

    override fun onBackPressed() {
        // The ad is shown only when one is cached, this activity is in the foreground and it is
        // the top activity.
        if (AdManager.backIns.isNotEmpty() && isForeground() && ActivityUtils.getTopActivity() is ServerActivity) {
            AdManager.showAd(currentActivity(), AdPos.POS_BACK, ServerRefreshAction(this))
        } else {
            super.onBackPressed()
        }
    }

    /**
     * A super call can only be made from inside the class, so this wrapper lets the companion's
     * defaultBackPressed reach it.
     */
    private fun superOnBackPressed() {
        super.onBackPressed()
    }
}

/*
 * Runs the home screen of a Shadowsocks-based VPN client: it binds to the background service
 * through one ShadowsocksConnection, copies the reported service state into the companion's shared
 * state field, and drives the connect button, the elapsed-time label and a native ad slot. init
 * binds and registers the ad callback, onServiceConnected restores the connected or idle look, and
 * stopFunc and onActivityResult start the disconnect and connect sequences. One CountDownTimer and
 * one coroutine Job are kept so each can be cancelled before it is replaced. showAd takes the
 * first preloaded home ad no sooner than TIME_INTERVAL after the last one and keeps a per-day show
 * count in shared preferences.
 */
package com.alrilio.vpnapp.ui

import app.ads.AdManager
import android.annotation.SuppressLint
import android.content.Intent
import android.os.CountDownTimer
import android.os.RemoteException
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import base.HomeActivityRef
import core.Clock
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.aidl.TrafficStats
import com.github.shadowsocks.bg.BaseService
import com.google.android.material.navigation.NavigationView
import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.alrilio.vpnapp.R
import com.alrilio.vpnapp.SuperApp
import com.alrilio.vpnapp.ad.DateCount
import com.alrilio.vpnapp.entity.AdPos
import com.alrilio.vpnapp.entity.Server
import databinding.MainBinding
import databinding.MainContentBinding
import app.ui.handlers.ConnectCountDownTimer
import app.ui.handlers.ConnectStateRunnable
import app.ui.handlers.ConnectedLookRunnable
import app.ui.handlers.ServerViewRunnable
import app.ui.handlers.goResultCoroutine
import app.ui.handlers.HomeActionClickListener
import app.ui.handlers.HomeMenuClickListener
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import logging.AdLogger
import com.google.android.gms.ads.nativead.NativeAd
import viewmodel.HomeViewModel
import app.server.ConnectTimer
import app.server.ServerManager

/**
 * Implements ShadowsocksConnection.Callback, so the bound service reports state changes, traffic
 * and binder events to this activity.
 */
class HomeActivity : HomeActivityRef<MainBinding>(), ShadowsocksConnection.Callback {

    companion object {
        /**
         * The result depends only on which activity ActivityUtils reports on top, not on the
         * instance passed in.
         */
        @JvmStatic
        fun isHomeOnTop(activity: HomeActivity) =
            ActivityUtils.getTopActivity() is HomeActivity

        @JvmStatic
        fun goResult(activity: HomeActivity) {
            // Launched in lifecycleScope, so the coroutine is cancelled with the activity.
            activity.lifecycleScope.launch { activity.goResultCoroutine() }
        }

        /**
         * Shared across instances and read by isConnected; written by init, stateChanged and
         * onServiceConnected.
         */
        @JvmField
        var state: BaseService.State = BaseService.State.Idle
        @JvmField
        var isRunning = false

        // Minimum gap between two native ads on the home screen
        private const val TIME_INTERVAL = 60L * 1000
    }

    private val viewModel: HomeViewModel by viewModels()

    /**
     * One connection for the whole activity life: connected in init, rebound in onBinderDied,
     * released in onDestroy.
     */
    private val connection = ShadowsocksConnection(true)
    /**
     * Holds at most one countdown; every assignment below is preceded by cancelTimer so two
     * countdowns never run together.
     */
    private var timer: CountDownTimer? = null

    override fun init() {
        // Resets the shared state before binding, so a value left by an earlier instance is not
        // read before onServiceConnected reports the real one.
        state = BaseService.State.Idle
        connection.connect(this, this)
        // Lets AdManager ask this screen to show a home ad; cleared in onDestroy so a destroyed
        // activity is not called.
        AdManager.homeCallback = {
            showAd()
        }
    }

    override fun bindClickListeners() {
        // The integer picks which action the shared listener class performs for that view.
        binding().btnContactUs.setOnClickListener(HomeActionClickListener(this, 0))
        binding().btnPrivacyPolicy.setOnClickListener(HomeMenuClickListener(this, 0))
        binding().mainContent.btnSet.setOnClickListener(HomeActionClickListener(this, 1))
        binding().mainContent.serverLayout.setOnClickListener(HomeMenuClickListener(this, 1))
        binding().mainContent.btnConnect.setOnClickListener(HomeActionClickListener(this, 2))
    }

    fun isConnected() = state == BaseService.State.Connected

    fun cancelTimer() {
        timer?.cancel()
        // Nulling the field makes a second cancelTimer call a no-op.
        timer = null
    }

    fun resetTimerText() {
        // The collecting job is cancelled first so a late emission cannot overwrite the zeroed
        // text.
        timerJob?.cancel()
        binding().mainContent.tvTime.text = "00:00:00"
    }

    private fun missingView(root: View, id: Int) =
        NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

    override fun inflateBinding(): MainBinding {
        // Inflated without a parent; the root must be a DrawerLayout, and views inside mainContent
        // are looked up under mainContent, not the root.
        val v = layoutInflater.inflate(R.layout.activity_home, null, false)
        val bgSet = ViewBindings.findChildViewById<AppCompatImageView>(v, R.id.bgSet)
            ?: throw missingView(v, R.id.bgSet)
        val btnContactUs = ViewBindings.findChildViewById<LinearLayout>(v, R.id.btnContactUs)
            ?: throw missingView(v, R.id.btnContactUs)
        val btnPrivacyPolicy = ViewBindings.findChildViewById<LinearLayout>(v, R.id.btnPrivacyPolicy)
            ?: throw missingView(v, R.id.btnPrivacyPolicy)
        // The same DrawerLayout fills both the root slot and the drawer slot of MainBinding.
        val drawer = v as DrawerLayout
        val ivSetLogo = ViewBindings.findChildViewById<AppCompatImageView>(v, R.id.ivSetLogo)
            ?: throw missingView(v, R.id.ivSetLogo)
        val mainContent = ViewBindings.findChildViewById<View>(v, R.id.mainContent)
            ?: throw missingView(v, R.id.mainContent)
        val adParent = ViewBindings.findChildViewById<FrameLayout>(mainContent, R.id.adParent)
            ?: throw missingView(mainContent, R.id.adParent)
        val btnConnect = ViewBindings.findChildViewById<ConstraintLayout>(mainContent, R.id.btnConnect)
            ?: throw missingView(mainContent, R.id.btnConnect)
        val btnSet = ViewBindings.findChildViewById<AppCompatImageView>(mainContent, R.id.btnSet)
            ?: throw missingView(mainContent, R.id.btnSet)
        val ivArrow = ViewBindings.findChildViewById<AppCompatImageView>(mainContent, R.id.ivArrow)
            ?: throw missingView(mainContent, R.id.ivArrow)
        val ivConnect = ViewBindings.findChildViewById<AppCompatImageView>(mainContent, R.id.ivConnect)
            ?: throw missingView(mainContent, R.id.ivConnect)
        val ivLock = ViewBindings.findChildViewById<AppCompatImageView>(mainContent, R.id.ivLock)
            ?: throw missingView(mainContent, R.id.ivLock)
        val ivNative = ViewBindings.findChildViewById<AppCompatImageView>(mainContent, R.id.ivNative)
            ?: throw missingView(mainContent, R.id.ivNative)
        val ivServer = ViewBindings.findChildViewById<AppCompatImageView>(mainContent, R.id.ivServer)
            ?: throw missingView(mainContent, R.id.ivServer)
        val ivServerCenter = ViewBindings.findChildViewById<AppCompatImageView>(mainContent, R.id.ivServerCenter)
            ?: throw missingView(mainContent, R.id.ivServerCenter)
        val progressbar = ViewBindings.findChildViewById<CircularProgressBar>(mainContent, R.id.progressbar)
            ?: throw missingView(mainContent, R.id.progressbar)
        val serverLayout = ViewBindings.findChildViewById<ConstraintLayout>(mainContent, R.id.serverLayout)
            ?: throw missingView(mainContent, R.id.serverLayout)
        val tvAppName = ViewBindings.findChildViewById<AppCompatTextView>(mainContent, R.id.tvAppName)
            ?: throw missingView(mainContent, R.id.tvAppName)
        val tvConnect = ViewBindings.findChildViewById<AppCompatTextView>(mainContent, R.id.tvConnect)
            ?: throw missingView(mainContent, R.id.tvConnect)
        val tvServer = ViewBindings.findChildViewById<AppCompatTextView>(mainContent, R.id.tvServer)
            ?: throw missingView(mainContent, R.id.tvServer)
        val tvTime = ViewBindings.findChildViewById<AppCompatTextView>(mainContent, R.id.tvTime)
            ?: throw missingView(mainContent, R.id.tvTime)
        // Arguments must follow the MainContentBinding constructor order; each one was already
        // checked non-null above.
        val content = MainContentBinding(
            mainContent as ConstraintLayout,
            adParent,
            btnConnect,
            btnSet,
            ivArrow,
            ivConnect,
            ivLock,
            ivNative,
            ivServer,
            ivServerCenter,
            progressbar,
            serverLayout,
            tvAppName,
            tvConnect,
            tvServer,
            tvTime
        )
        val navView = ViewBindings.findChildViewById<NavigationView>(v, R.id.nav_view)
            ?: throw missingView(v, R.id.nav_view)
        val tvSetAppName = ViewBindings.findChildViewById<AppCompatTextView>(v, R.id.tvSetAppName)
            ?: throw missingView(v, R.id.tvSetAppName)
        val tvVersion = ViewBindings.findChildViewById<AppCompatTextView>(v, R.id.tvVersion)
            ?: throw missingView(v, R.id.tvVersion)
        return MainBinding(
            drawer,
            bgSet,
            btnContactUs,
            btnPrivacyPolicy,
            drawer,
            ivSetLogo,
            content,
            navView,
            tvSetAppName,
            tvVersion
        )
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        // Tints the status bar for this screen only.
        BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.colorHomeStatus))
        binding().tvVersion.text = "v1.0.1"
    }

    override fun trafficUpdated(profileId: Long, stats: TrafficStats?) {
        // Traffic callbacks only delegate to the defaults; this screen adds nothing to them.
        super.trafficUpdated(profileId, stats)
    }

    override fun trafficPersisted(profileId: Long) {
        super.trafficPersisted(profileId)
    }

    fun startTimer() {
        // Clears the label and any previous clock job before starting a new one.
        resetTimerText()
        timerJob = lifecycleScope.launch(Dispatchers.Main) {
            // flowOn moves the upstream of timeFlow to IO while collect updates tvTime on Main.
            ConnectTimer.timeFlow()
                .flowOn(Dispatchers.IO)
                .collect { binding().mainContent.tvTime.text = it }
        }
        timerJob?.start()
    }

    fun stopFunc() {
        // Switches the UI to the in-progress look at once; the stop itself waits two seconds in
        // the coroutine below.
        runOnUiThread(ConnectStateRunnable(this, 1))
        lifecycleScope.launch(Dispatchers.Main) {
            delay(2000L)
            // Stops the VPN service when the current state allows it
            viewModel.stopVpn()
            cancelTimer()
            // Disconnect countdown: flag false and 5000 ms, compared with flag true and 8000 ms
            // for connecting in onActivityResult.
            timer = ConnectCountDownTimer(false, this@HomeActivity, 5000L)
            timer?.start()
        }
    }

    override fun onBinderDied() {
        // Unbinds and binds again so callbacks resume after the service binder dies.
        connection.disconnect(this)
        connection.connect(this, this)
    }

    override fun onDestroy() {
        // Stops the countdown and releases the binding and the native ad before super.onDestroy.
        cancelTimer()
        connection.disconnect(this)
        nativeAd?.destroy()
        AdManager.homeCallback = null
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The connect ad is preloaded on every resume; a home ad only when the slot holds no view
        // yet.
        AdManager.preloadConnect()
        if (binding().mainContent.adParent.childCount == 0) AdManager.preloadHome()
        showAd()
    }

    fun showAd() {
        // All checks must pass: queue not empty, activity alive, preloading allowed, and more than
        // TIME_INTERVAL since lastAdShown. Example: an ad shown at 100000 ms blocks a call at
        // 150000 ms, since 50000 is under 60000.
        if (AdManager.homeIns.isNotEmpty() && !isFinishing && !isDestroyed && AdManager.preloadEnabled && Clock.now() - lastAdShown > TIME_INTERVAL) {
            // preloadEnabled stays false while the ad is populated and is set back to true below.
            AdManager.preloadEnabled = false
            nativeAd = AdManager.homeIns[0].ad as NativeAd?
            AdManager.populateNativeAd(currentActivity(), binding().mainContent.adParent, nativeAd)
            val s = AdPos.POS_HOME.getSourceName() + "---showed"
            if (SuperApp.isDebug()) AdLogger.e("ad----$s")
            // INVISIBLE keeps the placeholder's space while the real ad shows.
            binding().mainContent.ivNative.visibility = View.INVISIBLE
            lastAdShown = Date().time
            // The shown ad is removed from the queue so the same instance is not shown again.
            AdManager.homeIns.removeAt(0)
            AdManager.preloadEnabled = true
            // Counts how many home ads were shown today
            try {
                // The stored JSON DateCount is replaced or updated: empty gives count 1; a stored
                // time from today adds one (3 becomes 4); an older time restarts at 1 with the
                // current time.
                val spv = SPUtils.getInstance().getString("sp_key_today_show_entity")
                val dateCount = if (TextUtils.isEmpty(spv)) {
                    DateCount(Date().time, 1)
                } else {
                    val entity = GsonUtils.fromJson(spv, DateCount::class.java)
                    if (TimeUtils.isToday(entity.time)) {
                        entity.count++
                        entity
                    } else {
                        DateCount(Date().time, 1)
                    }
                }
                SPUtils.getInstance().put("sp_key_today_show_entity", GsonUtils.toJson(dateCount))
            } catch (ignore: Exception) {
            }
            // Refills the queue after the ad was consumed.
            AdManager.preloadHome()
        }
    }

    private var timerJob: Job? = null
    private var nativeAd: NativeAd? = null
    /**
     * Zero means no ad shown yet by this instance, so the first showAd passes the time check.
     */
    private var lastAdShown: Long = 0

    override fun onStart() {
        super.onStart()
        // Traffic updates are requested every 500 ms while visible; onStop sets 0 to stop them.
        connection.setBandwidthTimeout(500)
    }

    override fun onStop() {
        connection.setBandwidthTimeout(0)
        super.onStop()
    }

    override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) {
        // Companion prefix needed because the parameter shadows the shared field.
        Companion.state = state
    }

    override fun onServiceDisconnected() {
        super.onServiceDisconnected()
    }

    override fun onServiceConnected(service: IShadowsocksService) {
        state = try {
            // The service reports the state as an index into BaseService.State values.
            val current = BaseService.State.values()[service.state]
            if (BaseService.State.Connected == current) {
                binding().mainContent.progressbar.progress = 100f
                runOnUiThread(ConnectedLookRunnable(this))
                // The clock restarts from the moment of binding, so elapsed time is counted from
                // here.
                ConnectTimer.startTime = Date().time
                startTimer()
            } else {
                binding().mainContent.progressbar.progress = 0f
                runOnUiThread(ConnectStateRunnable(this, 0))
                resetTimerText()
            }
            current
        } catch (e: RemoteException) {
            // A failed remote call leaves the shared state Idle and skips the UI update.
            BaseService.State.Idle
        }
    }

    @Suppress("DEPRECATION")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1012: VPN permission request
        if (1012 == requestCode) {
            // Runs for any result of this request, including a cancelled one.
            SuperApp.app.lastBackgroundTime = 0
        }
        if (RESULT_OK == resultCode) {
            // 1011: server list screen
            if (1011 == requestCode) {
                // Missing data or extra counts as no server change.
                val serverChange: Boolean = data?.getBooleanExtra("intent_key_servers_result_change", false) ?: false
                // The back ad is shown only while disconnected, with a queued ad and the screen
                // visible.
                if (!isConnected() && AdManager.backIns.isNotEmpty() && isVisible()) {
                    AdManager.showAd(currentActivity(), AdPos.POS_BACK, null)
                }
                if (serverChange) {
                    // Throws NoSuchElementException if no server is marked selected.
                    val server: Server = ServerManager.superServers.first { it.select }
                    runOnUiThread(ServerViewRunnable(this, server))
                    if (isConnected()) {
                        // A new server while connected stops the current connection through the
                        // delayed stop sequence.
                        stopFunc()
                    }
                }
            } else if (1012 == requestCode) {
                runOnUiThread(ConnectStateRunnable(this, 1))
                // Fetches the server address through the view model while the 8000 ms connect
                // countdown runs.
                viewModel.getServerUrlApi()
                cancelTimer()
                timer = ConnectCountDownTimer(true, this, 8000)
                timer?.start()
            }
        }
    }
}

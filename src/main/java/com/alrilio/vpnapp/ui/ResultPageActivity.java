/*
 * Result screen shown after a VPN connect or disconnect. initData reads the connection state from
 * HomeActivity, sets the title, image and timer display, and shows the selected server. init
 * registers loadAd as AdManager's result callback and requests a preload, so a native ad is placed
 * in adParent at once if one is cached, or when a later load calls back. Each shown ad is removed
 * from the shared cache and counted per day in SharedPreferences. onDestroy cancels the timer,
 * destroys the ad and clears the callback.
 */
package com.alrilio.vpnapp.ui;

import androidx.viewbinding.ViewBinding;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.AdManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.shadowsocks.bg.BaseService;
import com.alrilio.vpnapp.R;
import com.alrilio.vpnapp.ad.DateCount;
import com.alrilio.vpnapp.entity.AdIns;
import com.alrilio.vpnapp.entity.AdPos;
import com.alrilio.vpnapp.entity.Server;
import com.alrilio.vpnapp.widget.TimeView;

import base.HomeActivityRef;
import databinding.ActivityResultPageBinding;
import databinding.AppBarBinding;

import androidx.viewbinding.ViewBindings;

import app.server.ServerManager;
import app.server.TimeTexts;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import androidx.lifecycle.LifecycleOwnerKt;

import app.ui.handlers.StartTimerCoroutineKt;

import logging.AdLogger;

import java.util.Date;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function0;

import com.google.android.gms.ads.nativead.NativeAd;

public final class ResultPageActivity extends HomeActivityRef {

    /**
     * Index of the next result ad in AdManager.resultIns; ads are taken from the front of the list
     * and removed there.
     */
    public static final int ZERO_INDEX = 0;

    /**
     * Recomputed in initData as true only when HomeActivity.state equals Connected.
     */
    public boolean isConnected = true;
    /**
     * Timer coroutine that runs while connected; it is kept so it can be cancelled before a
     * relaunch and in onDestroy.
     */
    public Job timerJob;

    /**
     * The native ad currently displayed, held so onDestroy can release it.
     */
    public NativeAd ad;

    @Override
    public void bindClickListeners() {
    }

    @Override
    public ViewBinding inflateBinding() {
        View inflate = getLayoutInflater().inflate(R.layout.activity_result_page, (ViewGroup) null, false);
        // missingId always holds the ID being looked up, so the exception names the first absent
        // view; all seven child views are required.
        int missingId = R.id.adParent;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(inflate, R.id.adParent);
        if (frameLayout != null) {
            missingId = R.id.appbar;
            View appbarView = ViewBindings.findChildViewById(inflate, R.id.appbar);
            if (appbarView != null) {
                AppBarBinding bind = AppBarBinding.bind(appbarView);
                missingId = R.id.ivImg;
                AppCompatImageView imageView = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.ivImg);
                if (imageView != null) {
                    missingId = R.id.ivNative;
                    AppCompatImageView imageView2 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.ivNative);
                    if (imageView2 != null) {
                        missingId = R.id.ivServer;
                        AppCompatImageView imageView3 = (AppCompatImageView) ViewBindings.findChildViewById(inflate, R.id.ivServer);
                        if (imageView3 != null) {
                            missingId = R.id.timeView;
                            TimeView timeView = (TimeView) ViewBindings.findChildViewById(inflate, R.id.timeView);
                            if (timeView != null) {
                                missingId = R.id.tvServer;
                                AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(inflate, R.id.tvServer);
                                if (textView != null) {
                                    return new ActivityResultPageBinding((ConstraintLayout) inflate, frameLayout, bind, imageView, imageView2, imageView3, timeView, textView);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public void init() {
        AdManager adManager = AdManager.INSTANCE;
        // The callback is assigned before preloadResult so that a result-ad load finishing later
        // calls loadAd on this activity; the direct loadAd call covers an ad that is already
        // cached.
        AdManager.resultCallback = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                loadAd();
                return Unit.INSTANCE;
            }
        };
        adManager.preloadResult();
        loadAd();
    }

    @Override
    public void initData() {
        isConnected = BaseService.State.Connected == HomeActivity.state;
        setToolbarTitle(isConnected ? "Connect Success" : "Disconnected");
        if (isConnected) {
            ((ActivityResultPageBinding) getBinding()).ivImg.setImageResource(R.mipmap.ic_connect_success);
            ((ActivityResultPageBinding) getBinding()).timeView.setConnected(true);
            // Any earlier job is cancelled first so that only one timer coroutine writes to the
            // TimeView.
            if (timerJob != null) {
                timerJob.cancel(null);
            }
            timerJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getMain(), CoroutineStart.DEFAULT,
                    (scope, continuation) -> StartTimerCoroutineKt.startTimerCoroutine(this, continuation));
            timerJob.start();
        } else {
            ((ActivityResultPageBinding) getBinding()).ivImg.setImageResource(R.mipmap.ic_disconnected);
            ((ActivityResultPageBinding) getBinding()).timeView.setConnected(false);
            // While disconnected no timer runs, and the TimeView shows the hour, minute and second
            // texts held by TimeTexts.
            TimeView timeView = ((ActivityResultPageBinding) getBinding()).timeView;
            timeView.binding.tvHour.setText(TimeTexts.instance.getHours());
            timeView.binding.tvMinute.setText(TimeTexts.instance.getMinutes());
            timeView.binding.tvSecond.setText(TimeTexts.instance.getSeconds());
        }

        // The server image and name are filled in only when a server is selected; otherwise the
        // layout's defaults stay.
        Server server = ServerManager.selected;
        if (server != null) {
            ((ActivityResultPageBinding) getBinding()).ivServer.setImageResource(server.img());
            ((ActivityResultPageBinding) getBinding()).tvServer.setText(server.getName());
        }
    }

    public final void loadAd() {
        AdManager adManager = AdManager.INSTANCE;
        // Returns when no result ad is cached, the activity is going away, or adParent already
        // holds a view. This way at most one ad is placed, even if both the callback and the
        // direct call run.
        if (AdManager.resultIns.isEmpty() || isFinishing() || isDestroyed() || ((ActivityResultPageBinding) getBinding()).adParent.getChildCount() != 0) {
            return;
        }
        AdIns adIns = (AdIns) AdManager.resultIns.get(ZERO_INDEX);
        ad = (NativeAd) adIns.getAd();
        adManager.populateNativeAd(getActivity(), ((ActivityResultPageBinding) getBinding()).adParent, ad);

        // Once the ad is populated, the ivNative placeholder is hidden and the ad is removed from
        // the shared list, so the next call takes a different ad.
        AdLogger.e(AdPos.POS_RESULT.getSourceName() + "---showed");
        ((ActivityResultPageBinding) getBinding()).ivNative.setVisibility(View.INVISIBLE);
        AdManager.resultIns.remove(ZERO_INDEX);

        // Any failure while reading, parsing or saving the counter is swallowed, so the ad stays
        // shown even if the count is not updated.
        try {
            DateCount resultAdEntity;
            // A per-day show counter is stored as DateCount JSON under this key. An empty value or
            // a timestamp from another day starts a new count of 1; otherwise the count grows by
            // one, so a stored count of 3 from earlier today becomes 4.
            String string = SPUtils.getInstance().getString("sp_key_today_show_entity");
            if (TextUtils.isEmpty(string)) {
                resultAdEntity = new DateCount((new Date()).getTime(), 1);
            } else {
                DateCount resultAdEntity2 = GsonUtils.<DateCount>fromJson(string, DateCount.class);
                if (TimeUtils.isToday(resultAdEntity2.getTime())) {
                    resultAdEntity2.setCount(resultAdEntity2.getCount() + 1);
                    resultAdEntity = resultAdEntity2;
                } else {
                    resultAdEntity = new DateCount((new Date()).getTime(), 1);
                }
            }
            SPUtils.getInstance().put("sp_key_today_show_entity", GsonUtils.toJson(resultAdEntity));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        if (this.timerJob != null) {
            this.timerJob.cancel(null);
        }
        if (this.ad != null) {
            this.ad.destroy();
        }
        // Clearing the callback stops AdManager from calling loadAd on this destroyed activity.
        AdManager.resultCallback = null;
        super.onDestroy();
    }
}

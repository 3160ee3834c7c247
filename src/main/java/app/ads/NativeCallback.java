/*
 * Handles failure and click events for one native load. A failure logs in debug builds and starts
 * a native load of the next source in the same list, or reports false when none is left; success
 * is reported by the separate loaded callback. Each click updates a count of today's clicks,
 * stored as JSON under one SharedPreferences key through SPUtils.
 */
package app.ads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import kotlin.jvm.functions.Function1;
import logging.AdLogger;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.alrilio.vpnapp.SuperApp;
import com.alrilio.vpnapp.ad.DateCount;
import com.alrilio.vpnapp.entity.AdPos;
import com.alrilio.vpnapp.entity.Ads;

import java.util.Date;
import java.util.List;

import kotlin.Unit;

public final class NativeCallback extends AdListener {

    public final AdPos pos;

    public final String id;

    public final int pri;

    public final int index;

    public final List<Ads> sourceList;

    public final AdLoader loader;

    public final Function1<Boolean, Unit> onAdLoadDone;

    public NativeCallback(AdPos pos, String id, int pri, int index, List<Ads> sourceList, AdLoader loader, Function1<? super Boolean, Unit> onAdLoadDone) {
        this.pos = pos;
        this.id = id;
        this.pri = pri;
        this.index = index;
        this.sourceList = sourceList;
        this.loader = loader;
        this.onAdLoadDone = (Function1<Boolean, Unit>) onAdLoadDone;
    }

    @Override // AdListener
    public void onAdFailedToLoad(LoadAdError error) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.pos.getSourceName());
        sb.append("----Native--");
        sb.append(this.id);
        sb.append("--");
        sb.append(this.pri);
        sb.append("----onAdFailedToLoad---");
        sb.append(error.getMessage());
        String message = sb.toString();
        if (SuperApp.isDebug()) {
            AdLogger.e("ad----" + message);
        }
        int next = this.index + 1;
        // Every fallback is loaded as native, whatever the next source's ad_f says; past the last
        // source onAdLoadDone gets false.
        if (next < this.sourceList.size()) {
            this.loader.loadNative(this.sourceList, next, this.pos, this.onAdLoadDone);
        } else {
            Function1<Boolean, Unit> callback = this.onAdLoadDone;
            if (callback != null) {
                callback.invoke(Boolean.FALSE);
            }
        }
    }

    @Override // AdListener
    public void onAdClicked() {
        try {
            // An absent or empty stored value starts a new count of 1 with the current time.
            String string = SPUtils.getInstance().getString("sp_key_today_click_entity");
            DateCount dateCount = null;
            if (TextUtils.isEmpty(string)) {
                dateCount = new DateCount(new Date().getTime(), 1);
            } else {
                DateCount stored = (DateCount) GsonUtils.fromJson(string, DateCount.class);
                // A count from today is raised by one, e.g. 2 becomes 3; a count from an earlier
                // day restarts at 1 with the current time.
                if (TimeUtils.isToday(stored.getTime())) {
                    stored.setCount(stored.getCount() + 1);
                    dateCount = stored;
                } else {
                    dateCount = new DateCount(new Date().getTime(), 1);
                }
            }
            // The updated count is written back; if reading or parsing threw above, this write is
            // skipped and the old value stays.
            SPUtils.getInstance().put("sp_key_today_click_entity", GsonUtils.toJson(dateCount));
        } catch (Exception ignored) {
            // the daily click count is best-effort
        }
    }
}

package app.ads;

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

import k9.o_2;

/**
 * Failure listener for native loads; it also counts clicks per day.
 */
public final class NativeCallback extends e4.b_2 {

    public final AdPos pos;

    public final String id;

    public final int pri;

    public final int index;

    public final List<Ads> sourceList;

    public final AdLoader loader;

    public final w9.l_2<Boolean, o_2> onAdLoadDone;

    public NativeCallback(AdPos pos, String id, int pri, int index, List<Ads> sourceList, AdLoader loader, w9.l_2<? super Boolean, o_2> onAdLoadDone) {
        this.pos = pos;
        this.id = id;
        this.pri = pri;
        this.index = index;
        this.sourceList = sourceList;
        this.loader = loader;
        this.onAdLoadDone = (w9.l_2<Boolean, o_2>) onAdLoadDone;
    }

    @Override // e4.b_2
    public void c(e4.k_2 error) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.pos.getSourceName());
        sb.append("----Native--");
        sb.append(this.id);
        sb.append("--");
        sb.append(this.pri);
        sb.append("----onAdFailedToLoad---");
        sb.append(error.b);
        String message = sb.toString();
        if (SuperApp.isDebug()) {
            qa.a_2.a.e(l.f_2.a("ad----", message));
        }
        // The next source is always loaded as native, whatever its ad_f says.
        int next = this.index + 1;
        if (next < this.sourceList.size()) {
            this.loader.loadNative(this.sourceList, next, this.pos, this.onAdLoadDone);
        } else {
            w9.l_2<Boolean, o_2> callback = this.onAdLoadDone;
            if (callback != null) {
                callback.invoke(Boolean.FALSE);
            }
        }
    }

    @Override // e4.b_2
    public void q() {
        try {
            String string = SPUtils.getInstance().getString("sp_key_today_click_entity");
            DateCount dateCount = null;
            if (TextUtils.isEmpty(string)) {
                dateCount = new DateCount(new Date().getTime(), 1);
            } else {
                DateCount stored = (DateCount) GsonUtils.fromJson(string, DateCount.class);
                // Stored time is the time of the first click of that day, so isToday compares
                // against the day the count began.
                if (TimeUtils.isToday(stored.getTime())) {
                    stored.setCount(stored.getCount() + 1);
                    dateCount = stored;
                } else {
                    dateCount = new DateCount(new Date().getTime(), 1);
                }
            }
            SPUtils.getInstance().put("sp_key_today_click_entity", GsonUtils.toJson(dateCount));
        } catch (Exception ignored) {
            // the daily click count is best-effort
        }
    }
}

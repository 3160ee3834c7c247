package limits

import android.text.TextUtils
import app.ads.AdManager
import com.alrilio.vpnapp.ad.DateCount
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.TimeUtils

/**
 * Daily ad limit: limited once today's shows plus n pass the show limit (s_lim), or today's clicks
 * plus n pass the click limit (c_lim). A count stored on another day counts as 0.
 */
class FrequencyLimiter(private val n: Int) {
    fun isLimited(): Boolean =
        todayCount("sp_key_today_show_entity") + n > AdManager.startLimit ||
            todayCount("sp_key_today_click_entity") + n > AdManager.connectLimit

    private fun todayCount(key: String): Int {
        val json = SPUtils.getInstance().getString(key)
        if (TextUtils.isEmpty(json)) return 0
        val entity = GsonUtils.fromJson(json, DateCount::class.java)
        // Compared to today's local date, so counts drop to 0 after local midnight.
        return if (TimeUtils.isToday(entity.time)) entity.count else 0
    }
}

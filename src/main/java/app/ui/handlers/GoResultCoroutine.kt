/*
 * Waits 200 ms, then opens the result page only if the home activity is still visible and on top;
 * otherwise it returns silently.
 */
package app.ui.handlers

import android.content.Intent
import com.alrilio.vpnapp.ui.HomeActivity
import com.alrilio.vpnapp.ui.ResultPageActivity
import kotlinx.coroutines.delay

internal suspend fun HomeActivity.goResultCoroutine() {
    delay(200)
    if (!isVisible()) return
    if (!HomeActivity.isHomeOnTop(this)) {
        return
    }
    context.startActivity(Intent(context, ResultPageActivity::class.java))
}

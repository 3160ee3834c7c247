/*
 * Gives code with no context of its own the application context from SuperApp.
 */
package core

import android.content.Context
import com.alrilio.vpnapp.SuperApp

object AppContext {
    /** The application context. */
    @JvmStatic
    fun get(): Context = SuperApp.app.applicationContext
}

package base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding
import app.ui.handlers.HomeActionClickListener
import com.alrilio.vpnapp.R

/**
 * Base of every screen: inflates the binding, sets it as content, then runs the three hooks in
 * order: initData, init, bindClickListeners.
 */
abstract class HomeActivityRef<VB : ViewBinding> : AppCompatActivity() {
    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewBinding: VB

    fun binding(): VB = viewBinding

    fun getBinding(): VB = viewBinding

    val context: Context get() = this

    fun getActivity(): Activity = this

    fun currentActivity(): Activity = this

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before the hooks run, since each of them may read viewBinding.
        viewBinding = inflateBinding()
        setContentView(viewBinding.root)
        initData()
        init()
        bindClickListeners()
    }

    abstract fun inflateBinding(): VB

    open fun initData() {}

    open fun init() {}

    open fun bindClickListeners() {}

    /** Sets the app bar's title; its back button then acts as back. */
    fun setToolbarTitle(title: String) {
        // Safe calls: a layout without the app bar simply gets no title and no back button.
        findViewById<TextView>(R.id.tvTitle)?.text = title
        findViewById<View>(R.id.ivBack)?.setOnClickListener(HomeActionClickListener(this))
    }

    /**
     * False once finish() is called or the activity is destroyed; check it before touching views
     * from callbacks.
     */
    fun isActive(): Boolean = !isFinishing && !isDestroyed

    fun isForeground(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

    /**
     * STARTED also counts a screen that is visible but paused; RESUMED does not.
     */
    fun isVisible(): Boolean = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}

/*
 * Custom FrameLayout that inflates the three-part time layout and exposes its hour, minute and
 * second texts through the public binding; setConnected recolors all three at once.
 */
package com.alrilio.vpnapp.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.alrilio.vpnapp.R
import databinding.LayoutTimeViewBinding

/** Session time as hours, minutes and seconds; green while connected. */
class TimeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    @JvmField
    val binding: LayoutTimeViewBinding = LayoutTimeViewBinding.inflate(LayoutInflater.from(context), this)

    /**
     * The binding is inflated without attaching, so this addView is what puts the layout on
     * screen.
     */
    init {
        addView(binding.root)
    }

    fun setConnected(connected: Boolean) {
        val color = ContextCompat.getColor(context, if (connected) R.color.colorConnected else R.color.colorDisconnected)
        binding.tvHour.setTextColor(color)
        binding.tvMinute.setTextColor(color)
        binding.tvSecond.setTextColor(color)
    }
}

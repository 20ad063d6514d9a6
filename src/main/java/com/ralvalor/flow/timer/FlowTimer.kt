/*
 * Wraps a 24-hour TimePicker and relabels its internal hour and minute NumberPickers as hour
 * counts and five-minute steps, when the platform resource ids find them. The hour and minute
 * properties read the replaced pickers when present and otherwise fall back to the TimePicker. The
 * change listener applies the same five-minute scaling, so both paths report real minutes. Values
 * are only meaningful after init has inflated the layout and run both setup methods.
 */
package com.ralvalor.flow.timer

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.NumberPicker
import android.widget.TimePicker
import com.ralvalor.flow.R
import java.text.DecimalFormat

class FlowTimer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    private val rootView: View
    private val timePicker: TimePicker

    /**
     * Stay null when the TimePicker holds no NumberPicker under the looked-up id; each reader
     * checks this to choose between the picker value and the TimePicker.
     */
    private var hourPicker: NumberPicker? = null
    private var minutePicker: NumberPicker? = null

    interface OnTimeChangedListener {
        fun onTimeChanged(hour: Int, minute: Int)
    }

    val hour: Int
        get() = if (hourPicker != null) {
            hourPicker!!.value
        } else {
            timePicker.currentHour
        }

    // The minute picker shows steps of 5 minutes
    val minute: Int
        get() = if (minutePicker != null) {
            // The value is a step index from 0 to 11, so index 7 yields 35 minutes.
            minutePicker!!.value * 5
        } else {
            timePicker.currentMinute
        }

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.flow_timer, this)
        timePicker = rootView.findViewById(R.id.flow_timer_timer)
        timePicker.setIs24HourView(true)
        setupMinutePicker()
        setupHourPicker()
    }

    fun setOnTimeChangedListener(onTimeChangedListener: OnTimeChangedListener) {
        // Once the minute picker has been replaced, the TimePicker's reported minute is treated as
        // a step index, so 3 is passed on as 15.
        timePicker.setOnTimeChangedListener { picker, hour, minute ->
            onTimeChangedListener.onTimeChanged(hour, if (minutePicker != null) minute * 5 else minute)
        }
    }

    private fun setupHourPicker() {
        val hours = arrayOfNulls<String>(24)
        hours[0] = "0 hour"
        hours[1] = "1 hour"
        for (index in 2 until hours.size) {
            hours[index] = "$index hours"
        }
        val hourNumberPickerId = Resources.getSystem().getIdentifier("hour", "id", "android")
        val hourNumberPickerView = timePicker.findViewById<View>(hourNumberPickerId)
        if (hourNumberPickerView is NumberPicker) {
            hourPicker = hourNumberPickerView
            hourPicker!!.minValue = 0
            hourPicker!!.maxValue = 23
            hourPicker!!.displayedValues = hours
            hourPicker!!.value = 0
        }
    }

    private fun setupMinutePicker() {
        val twoDigitsFormat = DecimalFormat("00")
        val minutes = arrayOfNulls<String>(12)
        for (index in minutes.indices) {
            // DecimalFormat pads to two digits, so index 1 gives "05 min" and index 11 gives "55
            // min".
            minutes[index] = "${twoDigitsFormat.format(index * 5)} min"
        }
        val minuteNumberPickerId = Resources.getSystem().getIdentifier("minute", "id", "android")
        val minuteNumberPickerView = timePicker.findViewById<View>(minuteNumberPickerId)
        if (minuteNumberPickerView is NumberPicker) {
            minutePicker = minuteNumberPickerView
            minutePicker!!.minValue = 0
            minutePicker!!.maxValue = minutes.size - 1
            minutePicker!!.displayedValues = minutes
            minutePicker!!.value = 1
        }
    }

    companion object

}

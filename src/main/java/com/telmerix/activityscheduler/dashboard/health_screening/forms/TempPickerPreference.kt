/*
 * Dialog preference that stores a temperature as a persisted float, with 0 meaning not set.
 * setSummary only records a prefix, and setValue builds the shown summary from that prefix and the
 * stored value unless a summary provider is attached. The nested SummaryProvider supplies "Not
 * set" or the bare number instead.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.content.Context
import androidx.preference.DialogPreference
import androidx.preference.Preference

class TempPickerPreference(context: Context) : DialogPreference(context) {

    private var summaryText:String = ""
    override fun onSetInitialValue(defaultValue: Any?) {
        setValue(getPersistedFloat(defaultValue as Float? ?: 0f))
    }

    override fun setSummary(summary: CharSequence?) {
        // The text is kept as a prefix rather than shown; setValue appends the value to it.
        summaryText = summary.toString()
    }

    fun getValue(): Float {
        return getPersistedFloat(0f)
    }

    fun setValue(value: Float) {
        // The value is persisted before the change listener is called. For example, with the
        // prefix "Temp: ", a value of 36.5 gives "Temp: 36.5" and a value of 0 gives "Temp: not
        // set".
        persistFloat(value)
        notifyChanged()
        callChangeListener(value)
        // Only write the summary text when no summary provider supplies it
        if (summaryProvider == null) super.setSummary("$summaryText${if (getValue() == 0f) "not set" else "${getValue()}"}")
    }


    class SummaryProvider  private constructor() : Preference.SummaryProvider<TempPickerPreference> {
        override fun provideSummary(preference: TempPickerPreference): CharSequence {
             return (if (preference.getValue() == 0f) "Not set" else "${preference.getValue()}")
        }

        companion object {
            @Volatile
            private var instance: SummaryProvider? = null

            /**
             * Double-checked locking on the volatile field means concurrent callers still end up
             * sharing one instance.
             */
            fun getInstance(): SummaryProvider =
                instance ?: synchronized(this) {
                    instance
                        ?: SummaryProvider()
                            .also { instance = it }
                }
        }
    }
}

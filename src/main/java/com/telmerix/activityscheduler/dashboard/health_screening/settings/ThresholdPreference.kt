/*
 * Dialog preference storing a set of threshold strings, summarized as a range. Initial setup
 * re-persists the stored set, refreshes the view and notifies listeners; the summary provider
 * sorts entries with ThresholdValueComparator.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.settings

import android.content.Context
import androidx.preference.DialogPreference
import androidx.preference.Preference
import app.screening.ui.ThresholdValueComparator

class ThresholdPreference(context: Context) : DialogPreference(context) {

    override fun onSetInitialValue(defaultValue: Any?) {
        // Returns the persisted set if one exists, otherwise the default cast to Set<String>.
        val values = getPersistedStringSet(defaultValue as Set<String>)
        persistStringSet(values)

        notifyChanged()
        callChangeListener(values)
    }

    /**
     * Widened from protected to public so outside code can refresh the displayed summary.
     */
    public override fun notifyChanged() = super.notifyChanged()

    class SummaryProvider : Preference.SummaryProvider<Preference> {
        override fun provideSummary(preference: Preference) : CharSequence {
            return (preference as ThresholdPreference).run {
                val values = getPersistedStringSet(setOf())

                if(values.isEmpty()){
                    "Not set"
                } else {
                    // The sorted set's first and last entries form the shown range
                    val sorted = values.sortedWith(ThresholdValueComparator())

                    // A one-element set shows the same value twice, e.g. "5 to 5".
                    val start = sorted.first()
                    val end = sorted.last()

                    // Empty strings would print as nothing, so they appear as the word instead.
                    val startTrim = if(start.isNotEmpty()) start else "empty"
                    val endTrim = if(end.isNotEmpty()) end else "empty"

                    "$startTrim to $endTrim"
                }
            }
        }

        companion object {
            /**
             * Volatile keeps writes to the shared instance visible across threads.
             */
            @Volatile
            var instance: SummaryProvider? = null
        }
    }
}

/*
 * Edits a ThresholdPreference stored as a string set that holds a minimum and a maximum.
 * onCreateDialogView inflates the layout and keeps both EditTexts, and onBindDialogView then fills
 * them from the persisted set sorted numerically. onDialogClosed writes both texts back only when
 * the dialog closed positively and the change listener accepts the new value.
 */
package app.screening.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import androidx.preference.PreferenceDialogFragmentCompat
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ThresholdPreference

class ThresholdPreferenceDialog : PreferenceDialogFragmentCompat() {
  lateinit var thresholdPreference: ThresholdPreference
  lateinit var minText: EditText
  lateinit var maxText: EditText

  override fun onBindDialogView(view: View) {
    super.onBindDialogView(view)
    thresholdPreference = preference as ThresholdPreference
    // Sets have no order, so sorting restores min and max: {"40", "9"} sorts to 9 then 40. A
    // one-element set fills both fields with the same value.
    val range = thresholdPreference.getPersistedStringSet(setOf())
    if (range.isNotEmpty()) {
      val sorted = range.sortedWith(NumericStringComparator())
      minText.setText(sorted.first())
      maxText.setText(sorted.last())
    }
  }

  override fun onCreateDialogView(context: Context): View {
    @SuppressLint("InflateParams")
    val view = LayoutInflater.from(context).inflate(R.layout.threshold_dialog_layout, null)
    minText = view.findViewById(R.id.min_edit)
    maxText = view.findViewById(R.id.max_edit)
    return view
  }

  override fun onDialogClosed(positiveResult: Boolean) {
    if (positiveResult) {
      thresholdPreference.apply {
        // Equal values collapse into one element, so "5" and "5" are stored as {"5"}.
        val setPayload = setOf(minText.text.toString(), maxText.text.toString())
        if (callChangeListener(setPayload)) {
          persistStringSet(setPayload)
          notifyChanged()
        }
      }
    }
  }

  /**
   * Compares by integer value with empty treated as 0, so "9" precedes "10", unlike plain string
   * order; non-numeric text throws NumberFormatException from toInt.
   */
  class NumericStringComparator : Comparator<String> {
    override fun compare(p0: String, p1: String): Int {
      val p0Int = if (p0.isNotEmpty()) {
        p0.toInt()
      } else {
        0
      }
      val p1Int = if (p1.isNotEmpty()) p1.toInt() else 0
      return compareValues(p0Int, p1Int)
    }
  }
}

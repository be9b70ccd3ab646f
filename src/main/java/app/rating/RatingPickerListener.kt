/*
 * Stores each newly picked number as a string in the shared holder for the caller to read.
 */
package app.rating

import android.widget.NumberPicker
import kotlin.jvm.internal.Ref

class RatingPickerListener(private val ratingHolder: Ref.ObjectRef<String>) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        ratingHolder.element = newVal.toString()
    }
}

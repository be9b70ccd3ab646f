/*
 * Edit-text preference stored in preferences as a float rather than a string and edited through a
 * decimal-number dialog layout; the overrides below convert between text and float.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import android.content.Context
import android.util.AttributeSet
import androidx.preference.EditTextPreference
import com.telmerix.activityscheduler.R

class FloatEditTextPreference @JvmOverloads constructor(context : Context?, attrs: AttributeSet? = null) : EditTextPreference(context!!, attrs)
{
    init {
        dialogLayoutResource = R.layout.custom_numberdecimal_edittext_layout
    }

    override fun onSetInitialValue(defaultValue: Any?)
    {
        // The default is turned into text and then parsed as the fallback, so a null default
        // becomes "null", fails to parse, falls back to -1 and shows empty text.
        text = getPersistedString("$defaultValue")
    }

    // the text is stored as a float; empty or invalid input is stored as -1
    override fun persistString(value: String?): Boolean
    {
        val floatVal = value?.run {
            if(this.isNotEmpty())
                this.toFloatOrNull() ?: - 1.0F
            else - 1.0F
        } ?: -1.0F
        return persistFloat(floatVal)
    }

    // negative stored values are shown as empty text
    override fun getPersistedString(defaultReturnValue: String?): String
    {
        val floatValue = defaultReturnValue?.toFloatOrNull() ?: - 1.0F
        val displayValue = getPersistedFloat(floatValue)
        return if (displayValue < 0.0F) "" else "$displayValue"
    }
}

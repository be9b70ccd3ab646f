package com.telmerix.activityscheduler.dashboard.health_screening.settings

import android.content.Context
import android.util.AttributeSet
import androidx.preference.EditTextPreference

class PromptWordingPreference : EditTextPreference {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Passes the same text, which may be null, on to callChangeListener only after the superclass has handled it.
     */
    override fun setText(text: String?) {
        super.setText(text)

        callChangeListener(text)
    }
}

package app.rating

import android.app.AlertDialog

/**
 * Keeps ButtonConfig's isDismissible rule unchanged.
 */
class PromptButton(text: String, callback: (String, AlertDialog) -> Unit) :
    DialogFactory.ButtonConfig(text, callback)

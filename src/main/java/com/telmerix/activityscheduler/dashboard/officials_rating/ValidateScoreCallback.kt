/*
 * Handles a score typed into a dialog. A whole-number entry becomes the item's prompt and clears
 * its hint. If it lies within minScore..maxScore, a second input dialog opens, whose Save button
 * stores a new hint before the callback runs. Out-of-range or non-integer input calls the callback
 * immediately.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.app.AlertDialog
import app.model.ListItem
import app.rating.DialogFactory

class ValidateScoreCallback(
    private val item: RubricItemModel,
    private val minScore: Int,
    private val maxScore: Int,
    private val dialogHelper: DialogFactory,
    private val callback: (ListItem) -> Unit
) :
    Function2<Any?, AlertDialog, Unit> {

    override fun invoke(input: Any?, dialog: AlertDialog) {
        // With bounds 1..5, "7" sets prompt "7" and calls the callback at once. "3" opens the Save
        // dialog, so the callback waits for Save. "3.5" gives null, leaves the item unchanged and
        // calls the callback.
        val score = (input as String).let { it.toIntOrNull() }
        if (score != null) {
            item.prompt = score.toString()
            item.hint = ""
            if (score in minScore..maxScore) {
                dialogHelper.let {
                    it.showInputDialog(
                        item.description,
                        DialogFactory.ButtonConfig(
                            "Save",
                            SetHintAndNotifyInput(item, callback)
                        )
                    )
                }
            } else {
                callback(item)
            }
        } else {
            callback(item)
        }
    }
}

/*
 * Dialog callback that stores the entered text as the item's hint, then hands the updated item to
 * callback. A non-String input makes the cast throw.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.app.AlertDialog
import app.model.ListItem

class SetHintAndNotify(private val item: RubricItemModel, private val callback: (ListItem) -> Unit) :
        Function2<Any?, AlertDialog, Unit> {
    override fun invoke(input: Any?, dialog: AlertDialog) {
        (input as String).also { item.hint = it }
        callback(item)
    }
}

/*
 * Takes the value picked for one question's score, writes it into the QuestionModel and reports
 * the model through callback. When the score is below 2, it first asks for a reason in a bottom
 * sheet.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.telmerix.activityscheduler.R
import app.model.ListItem
import app.rating.DialogFactory
import app.rating.ReasonAdapter

class ScorePickResultHandler(
    private val model: QuestionModel,
    private val factory: DialogFactory,
    private val callback: (ListItem) -> Unit,
) : (String, AlertDialog) -> Unit {
    override fun invoke(result: String, dialog: AlertDialog) {
        // A result that is not a whole number, such as "" or "1.5", leaves the model untouched and
        // reports it unchanged.
        val score = result.toIntOrNull()
        if (score == null) {
            callback(model)
            return
        }
        model.score = score.toString()
        // Each new score clears the old reason, so a score raised from 1 to 3 does not keep the
        // earlier low-score reason.
        model.reason = ""
        // A low score asks for a reason before reporting back
        if (score < 2) {
            val onReason = { reasonPick: String ->
                model.reason = reasonPick
                callback(model)
            }

            val bottomSheetDialog = BottomSheetDialog(factory.context).apply {
                setCancelable(true)
                setTitle(R.string.reason_for_low_rating)
                setContentView(R.layout.dropdown_reason)
            }
            val recyclerView: RecyclerView? = bottomSheetDialog.findViewById(R.id.recycler_view)
            recyclerView?.layoutManager = LinearLayoutManager(factory.context)
            val adapter = ReasonAdapter(factory, onReason, bottomSheetDialog)
            recyclerView?.adapter = adapter
            bottomSheetDialog.show()
        } else {
            callback(model)
        }
    }
}

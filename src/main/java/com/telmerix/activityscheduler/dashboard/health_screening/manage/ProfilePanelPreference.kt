/*
 * Shows a profile panel as a preference row using a custom layout. Callers set the public fields
 * and then call notifyChanged, which is made public here, to trigger onBindViewHolder again. Each
 * bind copies the texts into the views, labels the id and e-mail, and always hides the grade. Each
 * button is shown only when its flag is set, and its listener is attached.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.google.android.material.button.MaterialButton
import com.telmerix.activityscheduler.R

class ProfilePanelPreference(context: Context) : Preference(context) {

    /**
     * These values are read only in onBindViewHolder, so a change appears only after the next
     * bind.
     */
    var name: String? = null
    var id: String? = null
    var email: String? = null
    var grade: String? = null
    var editedText: String? = null
    var updateText: String? = null
    var changeClickListener: View.OnClickListener? = null
    var showChangeButton: Boolean = false
    var editEmailClickListener: View.OnClickListener? = null
    var showEditEmailButton: Boolean = false

    init {
        // The layout must contain every id looked up in onBindViewHolder, because the hard casts
        // there fail when a view is missing.
        layoutResource = R.layout.profile_panel_layout
    }

    /**
     * Widens the protected notifyChanged so outside code can force a rebind after editing the
     * fields.
     */
    public override fun notifyChanged() = super.notifyChanged()

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val profileImg: ImageView = holder.findViewById(R.id.profile_img) as ImageView
        val nameText: TextView = holder.findViewById(R.id.name_text) as TextView
        val idText: TextView = holder.findViewById(R.id.id_text) as TextView
        val emailText: TextView = holder.findViewById(R.id.email_text) as TextView
        val gradeText: TextView = holder.findViewById(R.id.grade_text) as TextView
        val editedView: TextView = holder.findViewById(R.id.edited_text) as TextView
        val updateView: TextView = holder.findViewById(R.id.update_text) as TextView
        val changeButton: MaterialButton = holder.findViewById(R.id.change_button) as MaterialButton
        val editEmailButton: MaterialButton = holder.findViewById(R.id.edit_email_button) as MaterialButton

        profileImg.setImageResource(R.drawable.ic_account_circle)
        nameText.text = name

        gradeText.text = grade
        // The grade is written but hidden on every bind, so it never shows.
        gradeText.visibility = View.GONE
        editedView.text = editedText
        updateView.text = updateText

        // format prints a null value literally, so a null id gives "ID: null".
        idText.text = "ID: %s".format(id)
        emailText.text = "E-mail: %s".format(email)
        changeButton.visibility = if (showChangeButton) View.VISIBLE else View.GONE
        // A null listener leaves the button without a click handler even when it is shown.
        changeButton.setOnClickListener(changeClickListener)
        editEmailButton.visibility = if (showEditEmailButton) View.VISIBLE else View.GONE
        editEmailButton.setOnClickListener(editEmailClickListener)
    }
}

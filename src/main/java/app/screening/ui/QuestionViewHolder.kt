/*
 * Holds the data binding for one question row and shows either its title or its value/status text
 * according to its switch's checked state. Each constructor sets only the field for the binding it
 * receives. Callers must therefore use redBinding or greenBinding, and the matching update method,
 * only for the layout that row was built with. Reading the other lateinit field throws.
 */
package app.screening.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SwitchBinding
import app.databinding.SwitchSettingsBinding

class QuestionViewHolder : RecyclerView.ViewHolder {
  lateinit var redBinding: SwitchBinding
  lateinit var greenBinding: SwitchSettingsBinding

  constructor(binding: SwitchBinding) : super(binding.root) {
    this.redBinding = binding
  }

  constructor(binding: SwitchSettingsBinding) : super(binding.root) {
    if ((binding as Any) is SwitchBinding) {
      this.redBinding = binding as SwitchBinding
    }
    this.greenBinding = binding
  }

  fun updateGreenVisibility() {
    // Checked shows the value text, unchecked shows the title; INVISIBLE keeps the hidden view's
    // space, so the row size does not change when the switch flips.
    if (greenBinding.switchButton.isChecked) {
      greenBinding.titleText.visibility = View.INVISIBLE
      greenBinding.valueText.visibility = View.VISIBLE
    } else {
      greenBinding.titleText.visibility = View.VISIBLE
      greenBinding.valueText.visibility = View.INVISIBLE
    }
  }

  fun updateRedVisibility() {
    if (redBinding.enableSwitch.isChecked) {
      redBinding.titleText.visibility = View.INVISIBLE
      redBinding.statusText.visibility = View.VISIBLE
    } else {
      redBinding.titleText.visibility = View.VISIBLE
      redBinding.statusText.visibility = View.INVISIBLE
    }
  }
}

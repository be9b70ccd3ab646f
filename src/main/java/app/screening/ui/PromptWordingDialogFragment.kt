/*
 * Builds a custom dialog for a PromptWordingPreference and binds its layout to a
 * PromptWordingPreferenceViewModel that holds the wording. On first creation the preference comes
 * from the base class. After recreation it is looked up again through the target fragment, using
 * the key saved in onSaveInstanceState. The wording starts from the preference text, or from a
 * default prompt when that text is empty. Reset handling lives in ClickDispatcher, and the save
 * button only dismisses the dialog.
 */
package app.screening.ui

import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.preference.DialogPreference
import androidx.preference.PreferenceDialogFragmentCompat
import app.clicks.ClickDispatcher
import app.databinding.PromptWordingBinding
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.settings.PromptWordingPreference
import com.telmerix.activityscheduler.dashboard.health_screening.settings.PromptWordingPreferenceViewModel
import androidx.appcompat.app.AppCompatDialog

class PromptWordingDialogFragment : PreferenceDialogFragmentCompat() {

  lateinit var viewModel: PromptWordingPreferenceViewModel

  /**
   * Empty, so closing the dialog persists nothing from this class.
   */
  override fun onDialogClosed(positiveResult: Boolean) {
    // No-op
  }

  override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
    val preference: PromptWordingPreference?
    if (savedInstanceState != null) {
      val targetFragment = targetFragment as DialogPreference.TargetFragment
      preference = targetFragment.findPreference<PromptWordingPreference>(
          savedInstanceState.getString("key").toString())
    } else {
      preference = this.preference as PromptWordingPreference
    }

    // API 21 and later get a plain Dialog with the big-dialog style; older versions get an
    // AppCompatDialog with theme 0.
    val dialog = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Dialog(requireContext(), R.style.ModernTheme_Dialog_BigDialog)
    } else AppCompatDialog(requireContext(), 0)

    val dialogBinding: PromptWordingBinding = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.prompt_wording_dialog_layout, null, false)
    dialog.setContentView(dialogBinding.root)

    dialog.setTitle(preference?.dialogTitle)
    // Scoped to this fragment, so the wording survives configuration changes of the dialog.
    viewModel = ViewModelProvider(this).get(PromptWordingPreferenceViewModel::class.java)
    dialogBinding.lifecycleOwner = this
    dialogBinding.viewModel = viewModel
    // Only a non-null text seeds the wording: "" becomes the default prompt string, and any other
    // text is kept. The cast is needed because wording is exposed as LiveData.
    preference?.text?.let {
      (viewModel.wording as MutableLiveData<CharSequence>).value = when {
        it.isNotEmpty() -> it
        else -> getString(R.string.screening_submit_default_prompt)
      }
    }
    dialogBinding.resetButton.setOnClickListener(ClickDispatcher(preference, dialogBinding, dialog))
    dialogBinding.saveButton.setOnClickListener { dialog.dismiss() }
    return dialog
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Copies the key argument so onCreateDialog can find the preference again after recreation.
    outState.putString("key", arguments?.getString("key"))
  }

  companion object {
    const val DEFAULT_MODE = 0
  }
}

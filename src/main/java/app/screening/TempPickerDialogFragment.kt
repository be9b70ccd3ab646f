/*
 * Shows a full-screen temperature picker for a TempPickerPreference. It binds a
 * TempPickerViewModel to the layout and seeds its temperature from the preference value. The
 * confirm button gets a ClickDispatcher built from the binding, the preference and the dialog.
 * After recreation, the preference is found again through the target fragment, using the key that
 * onSaveInstanceState copies from the arguments. Nothing happens in onDialogClosed.
 */
package app.screening

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.preference.DialogPreference
import androidx.preference.Preference
import androidx.preference.PreferenceDialogFragmentCompat
import app.clicks.ClickDispatcher
import app.databinding.TempPickerBinding
import app.dialog.DismissOnClickListener
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.forms.TempPickerPreference
import com.telmerix.activityscheduler.dashboard.health_screening.forms.TempPickerViewModel
import java.math.BigDecimal

class TempPickerDialogFragment : PreferenceDialogFragmentCompat() {

    override fun onDialogClosed(positiveResult: Boolean) {}

    lateinit var viewModel: TempPickerViewModel

    companion object {
        const val DEFAULT_CODE = 0
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // On restore, the preference is looked up by its saved key. The lookup may give null, and
        // the later safe calls allow for that.
        val preference = if (savedInstanceState != null) {
            (targetFragment as DialogPreference.TargetFragment).findPreference<Preference>(savedInstanceState.getString(ARG_KEY).toString()) as TempPickerPreference?
        } else {
            this.preference as TempPickerPreference
        }
        val dialog = Dialog(requireContext(), R.style.ModernTheme_Dialog_Fullscreen)
        val binding = DataBindingUtil.inflate<TempPickerBinding>(LayoutInflater.from(requireContext()), R.layout.temperature_picker_layout, null, false)
        dialog.setContentView(binding.root)
        // The view model is scoped to this fragment.
        viewModel = ViewModelProvider(this).get(TempPickerViewModel::class.java)
        // The lifecycle owner lets LiveData-bound views update.
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        "temperature pref: value: ${preference?.getValue()}"
        // A missing, zero or negative value falls back to 98.6.
        val value = preference?.getValue()?.takeIf { it > 0F } ?: 98.6F
        // the picker counts tenths of a degree above 95.0
        viewModel.temperature.value = (value.toBigDecimal().minus(95.0.toBigDecimal()) * BigDecimal.TEN).toInt()
        binding.confirmButton.setOnClickListener(ClickDispatcher(binding, preference, dialog))
        binding.minusButton.setOnClickListener(DismissOnClickListener(dialog, 1))
        return dialog
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The key from the arguments is saved here so that onCreateDialog can find the preference
        // after recreation.
        outState.putString(ARG_KEY, arguments?.getString(ARG_KEY))
    }
}

/*
 * Bridges a Chip's checked-state changes first to a selection delegate and then to a further
 * listener on the chip.
 */
package app.chip;

import android.widget.CompoundButton;

import app.ui.view.ChipCallback;
import app.ui.view.ChipDelegate;
import app.ui.view.SelectableItem.Callback;

import com.google.android.material.chip.Chip;

public class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {

  public final Chip chip;

  public ChipCheckedListener(Chip chip) {
    this.chip = chip;
  }

  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    Callback<Chip> listener = chip.o;
    if (listener != null) {
      ChipCallback chipCallback = (ChipCallback) listener;

      // Checking applies the delegate only when canSelect accepts the chip; unchecking applies it
      // only when canDeselect accepts the chip for the delegate's current state.
      if (isChecked) {
        if (chipCallback.delegate.canSelect(chip)) {
          chipCallback.delegate.apply();
        }
      } else {
        ChipDelegate delegate = chipCallback.delegate;
        if (delegate.canDeselect(chip, delegate.state)) {
          chipCallback.delegate.apply();
        }
      }
    }
    // Forward to the chip's own listener as well.
    OnCheckedChangeListener delegate = chip.n;
    // This runs after the delegate step, and also when no callback is set.
    if (delegate != null) {
      delegate.onCheckedChanged(buttonView, isChecked);
    }
  }
}

/*
 * Supplies a Chip's view outline from its ChipDrawable, so shadows and clipping follow the
 * drawable's shape.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public class ChipOutlineProvider extends ViewOutlineProvider {

  public final Chip chip;

  public ChipOutlineProvider(Chip chip) {
    this.chip = chip;
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  @Override
  public void getOutline(View view, Outline outline) {
    ChipDrawable chipDrawable = (ChipDrawable) chip.getChipDrawable();
    if (chipDrawable != null) {
      chipDrawable.getOutline(outline);
    } else {
      // Without a drawable the outline is fully transparent, so the view casts no shadow.
      outline.setAlpha(0.0f);
    }
  }
}

/*
 * Forwards a compound button's checked change to its QuestionViewHolder so the holder recomputes
 * one indicator's visibility.
 */
package app.screening.ui;

import android.widget.CompoundButton;

import kotlin.jvm.internal.Intrinsics;

public final class CheckedChangeHandler implements
		CompoundButton.OnCheckedChangeListener {
	public final int kind;
	public final QuestionViewHolder holder;

	public CheckedChangeHandler(QuestionViewHolder questionViewHolder, int kind) {
		this.kind = kind;
		this.holder = questionViewHolder;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
		QuestionViewHolder outer;
		// Kind 0 refreshes the green indicator, and any other kind refreshes the red one. The new
		// checked value b is not used, so the holder reads the state itself.
		switch (this.kind) {
		case 0:
			outer = this.holder;
			Intrinsics.checkNotNullParameter(outer, "this$0");
			outer.updateGreenVisibility();
			return;
		default:
			outer = this.holder;
			Intrinsics.checkNotNullParameter(outer, "this$0");
			outer.updateRedVisibility();
			return;
		}
	}
}

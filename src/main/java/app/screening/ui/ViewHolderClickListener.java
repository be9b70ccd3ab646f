/*
 * Relays a click on a QuestionViewHolder's view to an optional callback, passing the holder's
 * current adapter position. The two kinds behave identically, and a null callback makes the click
 * do nothing.
 */
package app.screening.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ViewHolderClickListener implements
		View.OnClickListener {
	public final int kind;
	public final Function1 onItemClick;
	public final QuestionViewHolder holder;

	public ViewHolderClickListener(Function1 function1,
			QuestionViewHolder questionViewHolder, int kind) {
		this.kind = kind;
		this.onItemClick = function1;
		this.holder = questionViewHolder;
	}

	@Override
	public final void onClick(View view) {
		Function1 onItemClick;
		RecyclerView.ViewHolder outer;
		switch (this.kind) {
		case 0:
			onItemClick = this.onItemClick;
			outer = this.holder;
			Intrinsics.checkNotNullParameter(outer, "this$0");
			if (onItemClick != null) {
				// The position is read at click time, so it reflects moves made since binding.
				// RecyclerView reports NO_POSITION (-1) when the holder is not bound to its
				// adapter.
				onItemClick.invoke(outer.getBindingAdapterPosition());
				return;
			}
			return;
		default:
			onItemClick = this.onItemClick;
			outer = this.holder;
			Intrinsics.checkNotNullParameter(outer, "this$0");
			if (onItemClick != null) {
				onItemClick.invoke(outer.getBindingAdapterPosition());
				return;
			}
			return;
		}
	}
}

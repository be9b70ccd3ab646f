package app.screening.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import functions.l_2;
import fb.g_2;

/**
 * Both kinds behave the same way.
 */
public final class ViewHolderClickListener implements
		View.OnClickListener {
	public final int kind;
	public final l_2 onItemClick;
	public final QuestionViewHolder holder;

	public ViewHolderClickListener(l_2 function1,
			QuestionViewHolder questionViewHolder, int kind) {
		this.kind = kind;
		this.onItemClick = function1;
		this.holder = questionViewHolder;
	}

	@Override
	public final void onClick(View view) {
		l_2 onItemClick;
		RecyclerView.z_2 outer;
		switch (this.kind) {
		case 0:
			onItemClick = this.onItemClick;
			outer = this.holder;
			g_2.e(outer, "this$0");
			// The callback is optional; with none set, the click does nothing.
			if (onItemClick != null) {
				onItemClick.h(outer.f());
				return;
			}
			return;
		default:
			onItemClick = this.onItemClick;
			outer = this.holder;
			g_2.e(outer, "this$0");
			if (onItemClick != null) {
				onItemClick.h(outer.f());
				return;
			}
			return;
		}
	}
}

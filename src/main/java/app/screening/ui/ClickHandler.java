/*
 * Shares one click listener class among four adapters, with each constructor fixing kind to record
 * which adapter and item type it was built for. onClick casts target and item back to those types.
 * Kinds 0 and 3 put the stored item back into the adapter's list at the stored position and tell
 * RecyclerView about the new row. Kinds 1 and 2 forward the item and position to a callback held
 * by the adapter.
 */
package app.screening.ui;

import android.view.View;

import com.telmerix.activityscheduler.newpv.calendar.PresetDialogFragment;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterTemplateStudentObj;

import app.dao.PresetSchedule;
import kotlin.jvm.internal.Intrinsics;
import app.model.ScreeningQuestion;
import app.roster.RosterListAdapter;
import app.roster3.RosterAdapter;

public final class ClickHandler implements
		View.OnClickListener {
	public final int kind;
	public final Object target;
	public final int position;
	public final Object item;

	/**
	 * Kind 1 pairs a roster list adapter with a person entry.
	 */
	public ClickHandler(RosterListAdapter rosterListAdapter,
			MobRosterPeopleObj item, int position) {
		this.kind = 1;
		this.target = rosterListAdapter;
		this.item = item;
		this.position = position;
	}

	/**
	 * Kind 2 pairs a roster adapter with a student entry.
	 */
	public ClickHandler(RosterAdapter rosterAdapter,
			MobRosterTemplateStudentObj.StudentList item, int position) {
		this.kind = 2;
		this.target = rosterAdapter;
		this.item = item;
		this.position = position;
	}

	/**
	 * Kind 0 pairs a question adapter with a question to reinsert.
	 */
	public ClickHandler(QuestionAdapter questionAdapter,
			int position, ScreeningQuestion item) {
		this.kind = 0;
		this.target = questionAdapter;
		this.position = position;
		this.item = item;
	}

	public ClickHandler(PresetDialogFragment.PresetAdapter presetAdapter,
			int position, PresetSchedule item) {
		this.kind = 3;
		this.target = presetAdapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void onClick(View view) {
		// The casts below rely on kind matching the constructor that set target and item.
		switch (this.kind) {
		case 0: {
			QuestionAdapter questionAdapter = (QuestionAdapter) this.target;
			int position = this.position;
			ScreeningQuestion item = (ScreeningQuestion) this.item;
			Intrinsics.checkNotNullParameter(questionAdapter, "$adapter");
			Intrinsics.checkNotNullParameter(item, "$item");
			// The position must lie in 0..size of the list or add throws
			// IndexOutOfBoundsException. Inserting at 2 shifts the old rows 2 and beyond down by
			// one, which notifyItemRangeInserted(position, 1) then reports.
			questionAdapter.items
					.add(position, item);
			questionAdapter
					.notifyItemRangeInserted(position, 1);
			return;
		}
		case 1: {
			RosterListAdapter rosterListAdapter = (RosterListAdapter) this.target;
			MobRosterPeopleObj item2 = (MobRosterPeopleObj) this.item;
			int position = this.position;
			// The roster list adapter's options object handles the click, with the person and its
			// row position.
			rosterListAdapter.options
					.onItemClick(item2, position);
			return;
		}
		case 2: {
			RosterAdapter rosterAdapter = (RosterAdapter) this.target;
			MobRosterTemplateStudentObj.StudentList item3 = (MobRosterTemplateStudentObj.StudentList) this.item;
			int position = this.position;
			// The roster adapter's pictureLoader receives the student and its position.
			rosterAdapter.pictureLoader
					.onItemClick(item3, position);
			return;
		}
		// Reached only for kind 3, the preset adapter. It reinserts the schedule the same way kind
		// 0 does.
		default: {
			PresetDialogFragment.PresetAdapter presetAdapter = (PresetDialogFragment.PresetAdapter) this.target;
			int position = this.position;
			PresetSchedule item4 = (PresetSchedule) this.item;
			Intrinsics.checkNotNullParameter(presetAdapter, "$adapter");
			Intrinsics.checkNotNullParameter(item4, "$item");
			presetAdapter.getItems()
					.add(position, item4);
			presetAdapter
					.notifyItemRangeInserted(position, 1);
			return;
		}
		}
	}
}

/*
 * Publishes a student's switch change by starting a RosterPublishTask with the student id and "1"
 * for checked or "0" for unchecked.
 */
package roster;

import android.widget.CompoundButton;

public class StudentCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final String studentId;
	private final RosterFragment fragment;

	public StudentCheckListener(RosterFragment fragment, String studentId) {
		this.fragment = fragment;
		this.studentId = studentId;
	}

	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		// The flag is raised before the task starts, so further toggles are ignored until it is
		// cleared again.
		if (!this.fragment.suppressSwitchListener) {
			this.fragment.suppressSwitchListener = true;
			this.fragment.new RosterPublishTask().execute(this.studentId, isChecked ? "1" : "0");
		}
	}
}

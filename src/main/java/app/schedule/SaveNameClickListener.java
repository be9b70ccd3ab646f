/*
 * Save button handler for a naming dialog. An empty name gets a toast and leaves the dialog open.
 * Otherwise it starts a SaveScheduleTask with a new group built from the name and the fragment's
 * paramAGL argument, then closes the dialog.
 */
package app.schedule;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Arrays;

import app.preset.GroupSpec;

public class SaveNameClickListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final ViewSchedulesFragment fragment;
    public final EditText nameField;

    public SaveNameClickListener(ViewSchedulesFragment fragment, EditText editText, AlertDialog dialog) {
        this.fragment = fragment;
        this.nameField = editText;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Only a zero-length name is rejected, so a name made only of spaces passes.
        if (this.nameField.getText().toString().isEmpty()) {
            Toast.makeText(this.fragment.getActivity(), "Please enter a name", Toast.LENGTH_SHORT).show();
            return;
        }
        // paramAGL is split on commas, e.g. "3,7,9" gives "3", "7", "9". A trailing comma as in
        // "3,7," yields just "3" and "7" because split drops trailing empty strings.
        this.fragment.new SaveScheduleTask(null).execute(new GroupSpec(-1, this.nameField.getText().toString(), Arrays.asList(this.fragment.getArguments().getString("paramAGL").split(","))));
        this.dialog.dismiss();
    }
}

/*
 * Save-button handler for a rename dialog. An empty name shows a toast and leaves the dialog open.
 * Otherwise it renames the adapter's preset at the stored position, starts UpdatePresetTask to
 * save the change, and closes the dialog.
 */
package app.preset;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

public class SaveNameClickListener implements View.OnClickListener {
    public final PresetAdapter adapter;
    public final AlertDialog dialog;
    public final EditText nameInput;
    public final int position;

    public SaveNameClickListener(PresetAdapter adapter, EditText nameInput, int position, AlertDialog dialog) {
        this.adapter = adapter;
        this.nameInput = nameInput;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Only a zero-length name is rejected; a name of spaces passes.
        if (nameInput.getText().toString().isEmpty()) {
            Context context = adapter.context;
            Toast.makeText(context, "Please enter a name", Toast.LENGTH_SHORT).show();
        } else {
            GroupSpec preset = adapter.getPreset(position);
            // The preset in the adapter's list is changed before the database write, so the new
            // name stays in memory even if the update fails.
            preset.name = nameInput.getText().toString();
            adapter.new UpdatePresetTask(null).execute(new GroupSpec[]{preset});
            dialog.dismiss();
        }
    }
}

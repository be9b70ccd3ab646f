/*
 * Shows a dialog for reading or editing one game's note. When editing is allowed, it saves the
 * note by resending the game's whole score record, with the new text, through ApiClient.inputScore
 * on a background AsyncTask. onCreate reads the game and the ids from the arguments, and
 * onCreateDialog builds the view and buttons. The Save button closes the editor, onPreExecute
 * shows a progress dialog, doInBackground runs the request and onPostExecute reports the outcome.
 * After a "success" or "future" status, the note is written into the score screen's list through
 * saveCallback, so that list updates only if saveCallback was set before Save is pressed.
 */
package app.schedule2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.client.ApiClient;
import app.client.UserResult;
import app.dialog.DialogHelper;
import app.model.GameResult;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobGameObj;

public class NoteEditDialogFragment extends DialogFragment {
    /**
     * Bound in onCreateDialog; its text at the moment Save is pressed is the note that gets sent.
     */
    public EditText noteEdit;

    public TextView eventDateText;

    public TextView opponentNameText;

    /**
     * Filled from the arguments in onCreate. mobGame supplies the event and opponent ids and every
     * score field resent on save; genieId, schoolId and userId go to inputScore as they are.
     */
    public MobGameObj mobGame;

    public String genieId;

    public String schoolId;

    public String userId;

    /**
     * Taken from the activity when Save is pressed, before the editor closes. The failure toasts
     * use it because the fragment may no longer be added when the request returns.
     */
    public Context appContext;

    /**
     * A new instance is made in onPreExecute for each save and dismissed first in both branches of
     * onPostExecute.
     */
    public ProgressDialog progressDialog;

    /**
     * Gets the saved note written back to the score list; if it is null, a successful save changes
     * nothing on screen.
     */
    public NoteEditDialogFragment.NoteSaveCallback saveCallback;

    /**
     * Read from "userIsAddScoreEnable"; Bundle.getBoolean gives false when the key is absent,
     * which makes the dialog read-only.
     */
    public Boolean addScoreEnabled;

    /**
     * The arguments bundle must be set before creation: a missing bundle throws here, and a
     * missing "mobGameObj" makes onCreateDialog throw when it reads the notes.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        this.mobGame = (MobGameObj) bundle.getSerializable("mobGameObj");
        this.genieId = bundle.getString("genieId");
        this.schoolId = bundle.getString("schoolId");
        this.userId = bundle.getString("userId");
        bundle.getString("agl");
        bundle.getString("limit");
        bundle.getString("offset");
        this.addScoreEnabled = bundle.getBoolean("userIsAddScoreEnable");
    }

    /**
     * Builds the dialog from mobGame. An editable dialog gets Save and Cancel, and a read-only one
     * gets only Close with an unfocusable note field.
     */
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog hosts the view through setView further
        // down.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_note_edit, null);
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        this.noteEdit = (EditText) view.findViewById(R.id.dialog_fragment_note_edit_content);
        this.eventDateText = (TextView) view.findViewById(R.id.dialog_fragment_note_edit_event_date);
        this.opponentNameText = (TextView) view.findViewById(R.id.dialog_fragment_note_edit_opponent_name);


        // A null note leaves the field empty, and the cursor is moved only when there is text. For
        // the note "Rain delay" the selection goes to index 10, the end of the text.
        this.noteEdit.setText(this.mobGame.notes);
        if (this.mobGame.notes != null)
            this.noteEdit.setSelection(this.mobGame.notes.length());

        this.eventDateText.setText(this.mobGame.eventDate);
        this.opponentNameText.setText(this.mobGame.getOpponentName());

        // Read-only mode: the field can't take focus, so it can't be edited, and no Save button is
        // added.
        if (!this.addScoreEnabled.booleanValue()) {
            this.noteEdit.setFocusable(false);
        } else {
            alertDialog.setPositiveButton("Save", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Both the application context and the activity are read before dismiss,
                    // because getActivity returns null once the fragment has detached.
                    NoteEditDialogFragment.this.appContext = NoteEditDialogFragment.this.getActivity().getApplicationContext();
                    final FragmentActivity activity = NoteEditDialogFragment.this.getActivity();

                    // The editor closes straight away; from here on, all feedback comes from the
                    // progress dialog and the result dialogs or toasts.
                    dialog.dismiss();

                    // The text is read on the main thread before the task starts, so the
                    // background request never touches the view.
                    final String notes = NoteEditDialogFragment.this.noteEdit.getText().toString();

                    (new AsyncTask<Void, Void, UserResult>() {
                        protected UserResult doInBackground(Void... params) {
                            // A new client is built for each save inside doInBackground, off the
                            // main thread.
                            ApiClient apiClient = new ApiClient(activity, Boolean.valueOf(true));

                            // Every argument except notes is the value stored on mobGame, so the
                            // server gets the existing scores, points, home/away and standing
                            // flags unchanged, along with the new note.
                            return apiClient.inputScore(
                                    NoteEditDialogFragment.this.mobGame.eventId,
                                    NoteEditDialogFragment.this.genieId,
                                    NoteEditDialogFragment.this.schoolId,
                                    NoteEditDialogFragment.this.mobGame.opponentId,
                                    NoteEditDialogFragment.this.mobGame.getScoreUs(),
                                    NoteEditDialogFragment.this.mobGame.getScoreThem(),
                                    NoteEditDialogFragment.this.mobGame.getPoints(),
                                    NoteEditDialogFragment.this.userId,
                                    NoteEditDialogFragment.this.mobGame.isHomeAway,
                                    NoteEditDialogFragment.this.mobGame.isStanding,
                                    notes,
                                    NoteEditDialogFragment.this.mobGame.scoreUsForField,
                                    NoteEditDialogFragment.this.mobGame.scoreThemForField,
                                    NoteEditDialogFragment.this.mobGame.oriForSchool,
                                    NoteEditDialogFragment.this.mobGame.oriSchool,
                                    NoteEditDialogFragment.this.mobGame.towardRecords,
                                    NoteEditDialogFragment.this.mobGame.conferenceStanding
                            );
                        }

                        // success only means the call completed. The server's own status is in
                        // gameResult.status and is checked separately.
                        protected void onPostExecute(UserResult result) {
                            // inputScore must return a non-null UserResult, since success is read
                            // here without a check.
                            if (result.success) {
                                NoteEditDialogFragment.this.progressDialog.dismiss();

                                // A completed call with no user object only closes the progress
                                // dialog; nothing else is shown.
                                if (result.user != null) {
                                    GameResult gameResult = (GameResult) result.user;
                                    // status must be non-null. The match ignores case, so
                                    // "Success" and "SUCCESS" both count as saved.
                                    Boolean saveResult = Boolean.valueOf(gameResult.status.equalsIgnoreCase("success"));

                                    // A "future" status takes the same path as a save and updates
                                    // the list too.
                                    if (saveResult.booleanValue() || gameResult.status.equalsIgnoreCase("future")) {
                                        NoteEditDialogFragment.NoteSaveCallback callback = NoteEditDialogFragment.this.saveCallback;
                                        if (callback != null) {
                                            // Write the saved note back into the list shown by the score screen
                                            String savedNote = gameResult.game.notes;
                                            // The callback is assumed to be a
                                            // NoteSaveHandler; any other
                                            // implementation throws ClassCastException here.
                                            NoteSaveHandler handler = (NoteSaveHandler) callback;
                                            // handler.position indexes both the adapter and
                                            // gameObjects, so the two must hold the same rows in
                                            // the same order. The item is changed in place, set
                                            // back into gameObjects, and notifyDataSetChanged
                                            // redraws the list.
                                            MobGameObj item = (MobGameObj) handler.scoreFragment.adapter.getItem(handler.position);
                                            item.notes = savedNote;
                                            handler.scoreFragment.gameObjects.set(handler.position, item);
                                            handler.scoreFragment.adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        // The server did not accept the note. A dialog is shown
                                        // while the fragment is attached; otherwise a toast is
                                        // shown on the stored application context, because a
                                        // detached fragment has no activity to host a dialog.
                                        if (NoteEditDialogFragment.this.isAdded()) {
                                            DialogHelper.showMessageDialog(NoteEditDialogFragment.this.getActivity(), "Failed", "Failed to save notes");
                                        } else {
                                            Toast.makeText(NoteEditDialogFragment.this.appContext,
                                                    "Failed to save notes", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            } else {
                                // Error codes map to messages: 1 no connection, 2 parse failure, 3
                                // timeout, and any other value unknown. Each shows a confirm
                                // dialog while attached, or a toast otherwise.
                                int errorCode = result.code;
                                NoteEditDialogFragment.this.progressDialog.dismiss();

                                if (errorCode == 2) {

                                    if (NoteEditDialogFragment.this.isAdded()) {
                                        // getString is called only inside the isAdded branches,
                                        // because Fragment.getString needs an attached fragment.
                                        DialogHelper.showConfirmDialog(
                                                NoteEditDialogFragment.this.getActivity(),
                                                getString(R.string.error),
                                                getString(R.string.parse_failed), null, null, null,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                    } else {
                                        Toast.makeText(NoteEditDialogFragment.this.appContext,
                                                R.string.parse_failed, Toast.LENGTH_SHORT).show();
                                    }
                                } else if (errorCode == 1) {

                                    if (NoteEditDialogFragment.this.isAdded()) {
                                        DialogHelper.showConfirmDialog(
                                                NoteEditDialogFragment.this.getActivity(),
                                                getString(R.string.error),
                                                getString(R.string.no_connection), null, null, null,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                    } else {
                                        Toast.makeText(NoteEditDialogFragment.this.appContext,
                                                R.string.no_connection, Toast.LENGTH_SHORT).show();
                                    }
                                } else if (errorCode == 3) {

                                    if (NoteEditDialogFragment.this.isAdded()) {
                                        DialogHelper.showConfirmDialog(
                                                NoteEditDialogFragment.this.getActivity(),
                                                getString(R.string.error),
                                                getString(R.string.timeout), null, null, null,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                    } else {
                                        Toast.makeText(NoteEditDialogFragment.this.appContext,
                                                R.string.timeout, Toast.LENGTH_SHORT).show();
                                    }
                                } else {

                                    if (NoteEditDialogFragment.this.isAdded()) {
                                        DialogHelper.showConfirmDialog(
                                                NoteEditDialogFragment.this.getActivity(),
                                                getString(R.string.error),
                                                getString(R.string.unknown), null, null, null,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                    } else {
                                        Toast.makeText(NoteEditDialogFragment.this.appContext,
                                                R.string.unknown, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }

                        // Runs on the main thread before doInBackground, so the non-cancelable
                        // "Saving..." dialog stays up for the whole request until onPostExecute
                        // dismisses it.
                        protected void onPreExecute() {
                            NoteEditDialogFragment.this.progressDialog = new ProgressDialog(NoteEditDialogFragment.this.getActivity(), R.style.custom_loading_dialog);

                            NoteEditDialogFragment.this.progressDialog.setMessage("Saving...");
                            NoteEditDialogFragment.this.progressDialog.setCancelable(false);

                            NoteEditDialogFragment.this.progressDialog.show();
                        }
                    }).execute(new Void[0]);
                }
            });
        }

        alertDialog.setView(view);
        // Added in both modes; only its label follows addScoreEnabled, and it only dismisses.
        alertDialog.setNegativeButton(addScoreEnabled.booleanValue() ? "Cancel" : "Close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog1 = alertDialog.create();

        // The window settings need a created AlertDialog, so create is called here and the
        // finished dialog is returned for the fragment to show.
        alertDialog1.getWindow().getAttributes().windowAnimations = R.style.dialog_transition;
        // The window resizes for the keyboard, so the note field stays in view.
        alertDialog1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return alertDialog1;
    }

    /**
     * A marker interface with no methods. The save path reaches the score list through the
     * scoreFragment and position fields of the NoteSaveHandler it casts to.
     */
    public static abstract interface NoteSaveCallback {
    }
}

/*
 * Shows an email form and sends it through a background status task. onCreateView fills the
 * sender, subject and body from the "email_from", "email_subject" and "email_body" arguments, and
 * the sender field cannot be edited. The send menu item checks that a recipient was typed,
 * disables itself, hides the keyboard and runs StatusUpdateTask; its callback finishes the host
 * activity with RESULT_OK on success or RESULT_CANCELED on failure.
 */
package app.attendance.background;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.attendance3.SaveCallback;
import app.attendance3.StatusUpdateTask;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import com.telmerix.activityscheduler.R;

public class SendEmailFragment extends Fragment{
    public SetupSettings prefs;
    public UserSettings session;
    public EditText toField, fromField, subjectField, messageField;
    public MenuItem sendItem;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called and the send action never appears.
        setHasOptionsMenu(true);
        prefs = new SetupSettings(getActivity());
        session = new UserSettings(getActivity());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.menu_fragment_sending_email, menu);
        // Kept so the item can be disabled while a send is running and re-enabled by the callback.
        sendItem = menu.findItem(R.id.menu_fragment_sending_email_send);
        // Only sending is offered; the attach item is hidden.
        menu.findItem(R.id.menu_fragment_sending_email_attach).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View v = inflater.inflate(R.layout.fragment_sending_email, container, false);
        getActivity().getActionBar().setTitle("Send email to...");
        getActivity().getActionBar().setSubtitle(null);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);

        fromField = (EditText)v.findViewById(R.id.fragment_sending_email_from);
        // The sender comes from the arguments only.
        fromField.setEnabled(false);
        toField = (EditText)v.findViewById(R.id.fragment_sending_email_to);
        toField.setEnabled(true);

        subjectField = (EditText)v.findViewById(R.id.fragment_sending_email_subject);
        messageField = (EditText)v.findViewById(R.id.fragment_sending_email_message);

        ImageButton chooseTo = (ImageButton)v.findViewById(R.id.fragment_sending_email_chooseTo);
        // Recipients are typed by hand; the picker button is hidden.
        chooseTo.setVisibility(View.GONE);

        // With no arguments, all three fields stay empty.
        if(getArguments() != null){
            fromField.setText(getArguments().getString("email_from"));
            subjectField.setText(getArguments().getString("email_subject"));
            messageField.setText(getArguments().getString("email_body"));
        }

        return v;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        if(item.getItemId() == R.id.menu_fragment_sending_email_send){
            // The only check is that the field is not empty; its format is not checked here.
            if(toField.getText().length() > 0){
                SaveCallback sc = new SaveCallback(){
                    @Override
                    public void onSaveResult(boolean result, int requestId){
                        // Re-enabled first so the item works again even if the activity is not
                        // finished below.
                        sendItem.setEnabled(true);
                        if(result){
                            if(getActivity() != null && !getActivity().isFinishing()){
                                getActivity().setResult(Activity.RESULT_OK);
                                getActivity().finish();
                            }
                        }
                        else if(getActivity() != null && !getActivity().isFinishing()){
                            getActivity().setResult(Activity.RESULT_CANCELED);
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void showProgress(){}

                    @Override
                    public void onError(String errorMessage){}

                    @Override
                    public Context getContext(){
                        return getActivity();
                    }
                };
                // Disabled until the callback runs, so a second tap cannot start a duplicate send.
                sendItem.setEnabled(false);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the window token of the activity's decor view.
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                // The task reads its arguments by position: genie id, school id, session id, from,
                // to, subject, then message.
                new StatusUpdateTask(sc, 0).execute(new String[] {
                        prefs.getGenieId(),
                        prefs.getSchoolId(),
                        session.getId(),
                        fromField.getText().toString(),
                        toField.getText().toString(),
                        subjectField.getText().toString(),
                        messageField.getText().toString()
                });
            }
            else{
                // Shown when the recipient field is empty.
                Toast.makeText(getActivity(), R.string.wrong_email_format, Toast.LENGTH_SHORT).show();
            }
            // Returning true marks the send item as handled, so the event goes no further.
            return true;
        }
        else return super.onOptionsItemSelected(item);
    }
}

/*
 * Builds an edit form for one roster row from two parallel string arrays in its arguments, with
 * one label and one input per header. It returns the edited values through OnSaveListener. Grade
 * and year inputs are checked as the user types. The result goes into saveEnabled and reaches the
 * Save item through invalidateOptionsMenu, which rebuilds the menu. Save collects the inputs in
 * header order, calls the listener and goes back.
 */
package app.roster3;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.dialog.ActionBarConfigurable;

import com.telmerix.activityscheduler.R;

import java.util.ArrayList;
import java.util.List;

public class EditStudentFragment extends Fragment implements ActionBarConfigurable {
    public int position;
    public String[] headers, values;
    public List<EditText> fieldInputs;
    /**
     * One flag serves every grade or year input; each check overwrites it, so the input edited
     * last decides whether Save is enabled.
     */
    public boolean saveEnabled;
    /**
     * Set by the caller before the fragment is shown; when null, Save only navigates back.
     */
    public OnSaveListener listener;

    @Override
    public void configureActionBar() {
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setTitle("Edit Player Info");
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        saveEnabled = true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first leaves Save as the only item while this fragment is in front.
        menu.clear();

        // onOptionsItemSelected saves on item id 3.
        MenuItem saveActionMenu = menu.add(0, 3, 0, "Save");
        saveActionMenu.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        saveActionMenu.setEnabled(saveEnabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_edit_student_roster, container, false);
        LinearLayout containerLayout = (LinearLayout) view.findViewById(R.id.container);

        // The arguments are required: position, headers, and values with at least as many entries
        // as headers, since values[i] is read for each header.
        position = getArguments().getInt("position");
        headers = getArguments().getStringArray("argRosterTableHeader");
        values = getArguments().getStringArray("argRosterTableContent");

        int i = 0;

        fieldInputs = new ArrayList<>();

        for (final String header : headers) {
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);

            TextView headerText = new TextView(getActivity());
            headerText.setText(header);

            layout.addView(headerText);

            final EditText input = new EditText(getActivity());
            input.setText(values[i]);

            // Matching ignores case, so "Grade" and "YEAR" both get a number keypad and the range
            // check.
            if (header.equalsIgnoreCase("grade") || header.equalsIgnoreCase("year")) {
                input.setInputType(InputType.TYPE_CLASS_NUMBER);
                input.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        try {
                            String grade = s.toString();
                            int number;

                            // An empty field counts as 0 and is valid. Example: "13" is out of
                            // range and disables Save. "99999999999" overflows int, throws, and
                            // shows the invalid-character error.
                            if (grade.isEmpty()) {
                                number = 0;
                            } else
                                number = Integer.parseInt(grade);

                            if (number > 12 || number < 0) {
                                input.setError("Grade/year is out of range");
                                saveEnabled = false;
                            } else {
                                input.setError(null);
                                saveEnabled = true;
                            }
                        } catch (Exception e) {
                            input.setError("Invalid character detected");
                            saveEnabled = false;
                        } finally {
                            // Runs on every path, so the menu is rebuilt and Save picks up the new
                            // flag.
                            getActivity().invalidateOptionsMenu();
                        }
                    }
                });
            }

            // The name is shown but locked; its text still goes back among the saved values.
            if (header.equalsIgnoreCase("name"))
                input.setEnabled(false);

            fieldInputs.add(input);
            layout.addView(input);
            containerLayout.addView(layout);

            i++;
        }

        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 3:
                if (listener != null) {
                    int index = 0;
                    // Inputs were added in header order, so temp[i] lines up with headers[i].
                    String[] temp = new String[fieldInputs.size()];

                    for (EditText text : fieldInputs)
                        temp[index++] = text.getText().toString();

                    listener.onSave(position, headers, temp);
                }

                // The form sits on the back stack, so this removes it and shows the roster again.
                getActivity().onBackPressed();

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public interface OnSaveListener {
        public void onSave(int indexPosition, String[] headers, String[] values);
    }
}

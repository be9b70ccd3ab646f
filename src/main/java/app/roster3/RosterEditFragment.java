/*
 * Lets the user edit which students are on a roster. onCreate loads the stored student JSON from
 * encrypted preferences and keeps the students flagged as on the roster. onCreateView lists them
 * in a RecyclerView where unpaid rows can be swiped off; removed students are recorded in
 * removedIds or skipIds, and both lists feed the add-student screen and the save. The save menu
 * items run SaveRosterTask and, if it succeeds, RosterExportTask, then finish the activity or open
 * the personnel step. Tapping a row opens a photo sheet, and a picked or captured image comes back
 * through onActivityResult to be uploaded as a JPEG data URI.
 */
package app.roster3;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.roster.manage.ChooseStudentFragment;
import com.telmerix.activityscheduler.dashboard.roster.manage.ManageRosterActivity;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterTemplateStudentObj;
import com.telmerix.activityscheduler.ws_api.obj.MobSaveRosterNumbersObj;
import com.telmerix.activityscheduler.ws_api.obj.MobSaveRosterStudentObj;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

import app.client.UserResult;
import app.contacts.Presenter;
import app.dialog.Action;
import app.dialog.ActionBarConfigurable;
import app.dialog.DialogHelper;
import app.dialog.DialogShowListener;
import app.dialog.SwipeToDismissTouchListener;
import androidx.core.os.BundleKt;
import app.prefs.ScheduleSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import app.roster.RosterOptions;
import app.roster4.RosterExportTask;
import app.roster4.SaveRosterTask;
import app.roster4.TaskCallback;
import app.secure.EncryptedPreferences;
import app.util.StringUtils;
import api.activity.ActivityUploader;
import androidx.core.content.ContextCompat;
import dispatch.FragmentTransactions;

/**
 * The adapter calls back through the row click interface (bindItem), and the student edit screen
 * calls back through OnSaveListener (onSave).
 */
public class RosterEditFragment extends Fragment implements RosterAdapter.RosterViewHolder.ClickListener, ActionBarConfigurable, EditStudentFragment.OnSaveListener, RosterOptions {
    public RecyclerView rosterList;
    /**
     * Rows shown by the adapter. onCreate fills it only with stored students whose roster flag is
     * "1", each marked registered, and swipes remove rows from it.
     */
    public ArrayList<MobRosterTemplateStudentObj.StudentList> students;
    /**
     * Trimmed names of the same students, in the same order, used only for the discrepancy check
     * against the activity's studentInRoster list.
     */
    public ArrayList<String> studentNames;
    /**
     * IDs of students removed with Yes in the swipe confirmation dialog, without duplicates; the
     * list is sent comma-joined to SaveRosterTask.
     */
    public ArrayList<String> skipIds;
    public ArrayList<String> removedIds;  // IDs of registered students swiped off this roster
    public TextView emptyText;
    public RosterAdapter adapter;
    public Boolean isNew;  // new Roster or edit Roster
    /**
     * Set by whichever save menu item was tapped; the export callback reads it to choose between
     * finishing and opening the personnel step.
     */
    public Boolean saveAndExit = false;
    /**
     * Read from preferences in onCreate; when true the edit-template wrapper is hidden.
     */
    public boolean isSuperConference;
    /**
     * Created in onCreateView and not cancelable; it is shown while save, export and photo upload
     * work runs.
     */
    public ProgressDialog progressDialog;
    /**
     * Holds the result of a successful SaveRosterTask, which is then handed to RosterExportTask.
     */
    public MobSaveRosterStudentObj savedRoster;
    /**
     * Template title from the fragment arguments; onCreate derives tableHeader from it.
     */
    public String templateName;
    /** The template's columns, comma-separated: the names in its title, "Basic (Number, Name, Grade)" gives "Number,Name,Grade". */
    public String tableHeader = "";
    public SetupSettings settings;
    public UserSettings session;
    public ScheduleSettings teamInfo;

    /**
     * Registered while fields initialise, because AndroidX requires registerForActivityResult to
     * be called before the fragment is created. The RequestPermission contract asks for one
     * permission and hands the outcome to Presenter.
     */
    public ActivityResultLauncher<String> imageLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(),new Presenter(this));
    /** The same launcher under the name the photo sheet uses: asks for the camera permission; Presenter takes the photo once it is granted. */
    public ActivityResultLauncher<String> cameraPermissionLauncher = imageLauncher;

    public static final int defaultFlag = 0;

    /**
     * Row tapped last, set in bindItem. onActivityResult uploads the chosen photo under this
     * student's ID, so it must be set before a picker result arrives.
     */
    public MobRosterTemplateStudentObj.StudentList selectedStudent;
    public Integer selectedPosition;

    /**
     * Shown when the camera permission is refused or the request is cancelled; its single button
     * only closes the dialog.
     */
    public final void showCameraPermissionDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(requireContext(),R.style.AlertDialogTheme);
        builder.setTitle("Camera Access Required")
                .setMessage("Please allow SPFHS to access your camera from your device setting")
                .setPositiveButton("Close", new DismissClickListener(this))
                .create()
                .show();
    }

    /**
     * Packs the template name and the new/edit flag into the arguments that onCreate reads back.
     * Without these arguments getArguments() is null and onCreate throws.
     */
    public static RosterEditFragment newInstance(String template, Boolean isNew) {
        Bundle mBundle = BundleKt.bundleOf(new kotlin.Pair<>("template", template));
        mBundle.putBoolean("isNew", isNew);
        RosterEditFragment fragment = new RosterEditFragment();
        fragment.setArguments(mBundle);
        return fragment;
    }

    /**
     * Session code from the schedule settings; onActivityResult splits this same value on "_" for
     * the upload.
     */
    @Override
    public String getSessionCode() {
        return teamInfo.getAgl();
    }
    @Override
    public boolean isClearanceVisible() {
        return settings.isShowFinalClearance();
    }
    /**
     * Uses the platform action bar; nothing changes when the activity has none.
     */
    @Override
    public void configureActionBar() {
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setTitle("Add/Remove Player");
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setHomeButtonEnabled(true);
        }
    }
    /**
     * Rows count as editable only while the fragment is attached to its activity.
     */
    @Override
    public boolean isEditable() {
        return this.isAdded();
    }

    /**
     * Applies edited values through reflection: for each header, the setter named "set" plus that
     * header and taking one String is invoked with the value at the same index. For example,
     * header "Grade" with value "10" calls setGrade("10"). A header with no such setter is printed
     * and skipped, so the other columns still apply. values must be at least as long as headers.
     */
    @Override
    public void onSave(int position, String[] headers, String[] values) {
        MobRosterTemplateStudentObj.StudentList student = students.get(position);

        for (int i = 0; i < headers.length; i++) {
            Method method = null;
            try {
                method = student.getClass().getMethod("set" + headers[i], String.class);
                method.invoke(student, values[i]);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        students.set(position, student);
        // Redraws every row so the edited values appear.
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getSchoolId() {
        return settings.getSchoolId();
    }
    /**
     * Handles two picker results. Code 55 carries a content Uri that is decoded into a bitmap;
     * code 99 comes from launchCamera and carries the bitmap in the "data" extra. Both upload the
     * image for selectedStudent and differ only in the last ActionInvoker argument.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == 55 && resultCode == Activity.RESULT_OK) {
            try {
                progressDialog.show();
                Uri imageUri = data.getData();

                Bitmap pickedImage;
                // try-with-resources closes the stream once decoding ends. If the content can't be
                // decoded, decodeStream returns null and the encode call below throws into the
                // catch.
                try (InputStream imageStream = requireContext().getContentResolver().openInputStream(imageUri)) {
                    pickedImage = BitmapFactory.decodeStream(imageStream);
                }
                ContextCompat.getMainExecutor(requireContext());
                String agl = teamInfo.getAgl();
                // The session code is split on "_" and its first three parts are sent as separate
                // arguments, so "a_b_c" gives a, b and c. With fewer than three parts the indexing
                // throws, and the catch turns that into the unknown-error toast.
                String[] splittedAgl = agl.split("_");
                // A new single-thread executor for each upload, given both to the uploader and to
                // the ActionInvoker that receives its outcome.
                ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                new ActivityUploader(requireContext(),executor,1)
                        .submitActivityWithImage(settings.getGenieId(), teamInfo.getRosterSchoolId(), selectedStudent.getStudent_id(), splittedAgl[0], splittedAgl[1], splittedAgl[2],settings.getMcoSyId(),session.getId(), encodeBitmapToDataUri(pickedImage),new ActionInvoker(this,executor,0));
            } catch (Exception e) {
                // Any failure in this branch hides the spinner here, so the non-cancelable dialog
                // doesn't block the screen.
                progressDialog.dismiss();
                Toast.makeText(requireContext(), R.string.unknown, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }else if (requestCode == 99 && resultCode == Activity.RESULT_OK){
            try {
                progressDialog.show();
                // ACTION_IMAGE_CAPTURE started without an output Uri returns a small bitmap under
                // the "data" extra.
                Bitmap pickedImage = (Bitmap) data.getExtras().get("data");
                ContextCompat.getMainExecutor(requireContext());

                String agl = teamInfo.getAgl();
                String[] splittedAgl = agl.split("_");
                ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                new ActivityUploader(requireContext(),executor,1)
                        .submitActivityWithImage(settings.getGenieId(), teamInfo.getRosterSchoolId(), selectedStudent.getStudent_id(), splittedAgl[0], splittedAgl[1], splittedAgl[2],settings.getMcoSyId(),session.getId(), encodeBitmapToDataUri(pickedImage),new ActionInvoker(this,executor,1));
            } catch (Exception e) {
                progressDialog.dismiss();
                Toast.makeText(requireContext(), R.string.unknown, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        students = new ArrayList<MobRosterTemplateStudentObj.StudentList>();
        studentNames = new ArrayList<>();
        skipIds = new ArrayList<>();
        removedIds = new ArrayList<>();

        session = new UserSettings(getActivity());
        teamInfo = new ScheduleSettings(getActivity(), false, true, false, false, false);
        settings = new SetupSettings(getActivity());
        Bundle bundle = getArguments();
        templateName = bundle.getString("template");
        // Columns are read only when the title has a "(" and ends with ")". The text from the
        // first "(" up to the final character is taken and its spaces are removed; any other title
        // leaves tableHeader empty.
        if (templateName != null && templateName.contains("(") && templateName.endsWith(")")) {
            tableHeader = templateName.substring(templateName.indexOf('(') + 1, templateName.length() - 1).replace(" ", "");
        }

        isNew = bundle.getBoolean("isNew");

        Activity activity = getActivity();
        // Encrypted wrapper over the "prefEditRoster" preferences, which hold the super-conference
        // flag and the student JSON.
        EncryptedPreferences encryptedPreferences = new EncryptedPreferences(activity, activity.getSharedPreferences("prefEditRoster", Activity.MODE_PRIVATE));
        encryptedPreferences.encryptedEditor();

        isSuperConference = encryptedPreferences.getBoolean("isSuperConference", false);
        // get the student list
        try {
            // If the stored JSON can't be parsed, the catch leaves students and studentNames empty
            // and the screen later shows "No Student(s)".
            MobRosterTemplateStudentObj studentObj = new MobRosterTemplateStudentObj(null, new JSONObject(encryptedPreferences.getString("student", "")));
            List<MobRosterTemplateStudentObj.StudentList> storedStudentList = studentObj.students;
            // Students already on the roster are marked as registered
            for (int x = 0; x < storedStudentList.size(); x++) {
                // Both checks test the same flag, so students and studentNames gain entries for
                // the same students in the same order.
                if (storedStudentList.get(x).getRoster().equals("1")) {
                    storedStudentList.get(x).setRegistered("1");
                    students.add(storedStudentList.get(x));
                }
                if (storedStudentList.get(x).getRoster().equals("1"))   // only students on the roster are added to this name list
                {
                    String name = trimName(storedStudentList.get(x).getName());
                    studentNames.add(name);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes items already in the menu so that only this screen's items show.
        menu.clear();
        inflater.inflate(R.menu.menu_student_roster, menu);
    }

    /**
     * Keeps the text before the first "(" and trims it, so "Player One (10)" gives "Player One".
     * The name must contain "("; otherwise indexOf returns -1 and substring throws.
     */
    public static String trimName(String name) {
        return name.substring(0, name.indexOf("(")).trim();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_chosen_student_roster, container, false);
        progressDialog= new ProgressDialog(getActivity(), R.style.custom_loading_dialog);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);

        emptyText = (TextView) rootView.findViewById(com.caldroid.R.id.info);
        TextView teamName = (TextView) rootView.findViewById(R.id.team_name);

        emptyText.setVisibility(View.GONE);

        teamName.setText(teamInfo.getScheduleName());
        FloatingActionButton mAddStudent = (FloatingActionButton) rootView.findViewById(R.id.add_student);
        // Opens ChooseStudentFragment on top of this one. It passes the current students under
        // "saveStudentId" and removedIds under "moveStudentId".
        mAddStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.setCustomAnimations(R.anim.slide_in_from_right,R.anim.slide_out_to_left,R.anim.slide_in_from_left,R.anim.slide_out_to_right);

                Bundle args = new Bundle();
                args.putSerializable("saveStudentId", students);
                args.putSerializable("moveStudentId", removedIds);
                Fragment chooseStudentFragment = new ChooseStudentFragment();
                chooseStudentFragment.setArguments(args);
                ft.add(R.id.container,chooseStudentFragment, "CHOOSE_STUDENT");
                ft.addToBackStack("CHOOSE_STUDENT");
                ft.commit();
            }
        });

        View wrapper = rootView.findViewById(R.id.edit_template_wrapper);
        // Template editing is offered only when editing an existing roster outside a super
        // conference.
        if (isNew || isSuperConference) {
            wrapper.setVisibility(View.GONE);
        }

        final Button editTemplate = (Button) rootView.findViewById(R.id.edit_template);
        editTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction ft = FragmentTransactions.beginAnimatedTransaction(getFragmentManager(),
                        R.anim.slide_in_from_right,
                        R.anim.slide_out_to_left,
                        R.anim.slide_in_from_left,
                        R.anim.slide_out_to_right);
                Bundle args = new Bundle();
                args.putBoolean("isEditTemplate", true);
                Fragment fragment = new ChooseTemplateFragment();
                fragment.setArguments(args);
                ft.add(R.id.container, fragment, "TEMPLATE");
                ft.addToBackStack("TEMPLATE");
                ft.commit();
            }
        });

        rosterList = (RecyclerView) rootView.findViewById(R.id.recycler_list);
        rosterList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rosterList.setLayoutManager(layoutManager);

        // The fragment itself is passed for both callback parameters, which is how row taps reach
        // bindItem.
        adapter =  new RosterAdapter(getActivity(), students, settings.getGenieId(), settings.getSchoolId(), teamInfo.getAgl(), "", this, this);

        rosterList.setAdapter(adapter);

        // Must run after emptyText and rosterList are assigned above.
        refreshView();

        SwipeToDismissTouchListener swipeDismissal = new SwipeToDismissTouchListener(rosterList, R.id.foreground, R.id.background,new SwipeToDismissTouchListener.SwipeDelegate(){
            @Override
            public boolean canSwipeStart(int position) {
                // Only unpaid students (fee flag "0") can be swiped off; paid rows stay in place.
                return students.get(position).getFeePaid().equals("0");
            }

            @Override
            public boolean canSwipeEnd(int position) {
                // Swiping in the end direction is never allowed.
                return false;
            }

            @Override
            public boolean needsConfirmation(int position) {
                // A confirmation is asked for only when an admin removes a registered student.
                return session.isAdmin() &&  students.get(position).getRegistered().equals("1");
            }

            @Override
            public void onSwipeBack(RecyclerView recyclerView, int[] reverseSortedPositions) {

            }

            @Override
            public void onDismissed(RecyclerView recyclerView, int[] reverseSortedPositions) {
                // Removing positions in descending order keeps the lower indices valid: [5, 2]
                // removes row 5 and then row 2, whereas ascending order would shift the second
                // index.
                for (int position : reverseSortedPositions) {
                    // Only registered students are recorded in removedIds; unregistered ones are
                    // simply dropped from the list.
                    if (students.get(position).getRegistered().equals("1")) {
                        removedIds.add(students.get(position).getId());
                    }
                    adapter.students.remove(position);
                    adapter.notifyItemRemoved(position);
                }
            }

            @Override
            public void confirmSwipe(int position, Action onConfirm, Action onReject) {
                Activity activity = getActivity();

                // Wraps the student's name in a red font tag and parses the message as HTML. API
                // 24 and later use the fromHtml overload that takes flags.
                String message = getString(R.string.remove_roster_and_sei, String.format("<font color=\"red\">%s</font>", students.get(position).getName()));
                Spanned spanMsg = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(message, 63) : Html.fromHtml(message);

                DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) { // remove from roster and remove participation
                        String studentId = students.get(position).getId();
                        if (!skipIds.contains(studentId)) {
                            skipIds.add(studentId);
                        }
                        dialog.dismiss();

                        onConfirm.execute();
                        onReject.execute();
                    }
                };
                DialogInterface.OnClickListener noListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        onConfirm.execute();
                        onReject.execute();
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                // Not cancelable, so the user has to choose Yes or No.
                builder.setCancelable(false);
                LayoutInflater inflater = activity.getLayoutInflater();
                View view =  inflater.inflate(R.layout.common_alert_dialog, null);
                builder.setView(view);
                TextView title = view.findViewById(R.id.common_alert_dialog_title);
                title.setVisibility(View.GONE);
                TextView message2 = view.findViewById(R.id.common_alert_dialog_msg);
                message2.setText(spanMsg, TextView.BufferType.SPANNABLE);
                message2.setGravity(Gravity.CENTER);
                builder.setPositiveButton("Yes", yesListener);
                builder.setNegativeButton("No", noListener);

                AlertDialog mDialog = builder.create();
                mDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_transition;
                mDialog.setOnShowListener(new DialogShowListener(yesListener,activity));
                // Showing a dialog on a finishing activity can fail with a window error, so it is
                // skipped in that case.
                if (!activity.isFinishing()) {
                    mDialog.show();
                }
            }
        });

        rosterList.addOnItemTouchListener(swipeDismissal);

        // Cross-checks against the activity's studentInRoster list; a different count shows the
        // discrepancy message at once.
        ArrayList<String> nameListFromFile = ((ManageRosterActivity) getActivity()).studentInRoster;

        if (students.size() != nameListFromFile.size()) {
            DialogHelper.showMessageDialog(getActivity(), "", getString(R.string.discrepancy_edit_roster));
        } else {
            // Otherwise counts every pair of names in which either lowercase name contains the
            // other, and warns unless the count equals the list size. For example, ["Amy Lo", "Ben
            // Ray"] against ["amy lo", "ben ray"] gives 2 of 2, while ["Amy", "Amy Lo"] against
            // ["amy", "amy lo"] gives 4 of 2 and warns.
            int count = 0;
            for (String student1 : studentNames) {
                for (String student2 : nameListFromFile) {
                    String name1 = student1.toLowerCase();
                    String name2 = student2.toLowerCase();
                    if (name1.contains(name2) || name2.contains(name1)) count++;
                }
            }

            if (count != nameListFromFile.size()) {
                DialogHelper.showMessageDialog(getActivity(), "", getString(R.string.discrepancy_edit_roster));
            }
        }
        return rootView;
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both save items run the same save and differ only in what happens after the export.
        if (item.getItemId() == R.id.next_step || item.getItemId() == R.id.save_and_exit) {
            // An empty roster is not saved; a toast is shown instead.
            if (students.size() == 0) {
                Toast.makeText(getActivity(), "Student empty", Toast.LENGTH_SHORT).show();
            } else {
                saveAndExit = item.getItemId() == R.id.save_and_exit;

                // Every student's ID goes into the comma-joined list sent to SaveRosterTask, and a
                // single unpaid student (fee flag "0") makes isAllPaid false.
                final ArrayList<String> ids = new ArrayList<String>();
                boolean isAllPaid = true;
                for (MobRosterTemplateStudentObj.StudentList student : students) {
                    ids.add(student.getId());
                    if (student.getFeePaid().equals("0"))
                        isAllPaid = false;
                }

                // Shared by all three save paths below. On failure it hides the spinner, shows the
                // message and finishes the activity. On success it stores the saved roster and
                // starts RosterExportTask on the UI thread.
                final TaskCallback taskCallback = new TaskCallback() {
                    @Override
                    public Context getContext() {
                        return getActivity();
                    }

                    @Override
                    public void onStart() {
                        progressDialog.show();
                    }

                    @Override
                    public void onResult(UserResult result) {
                        // The task can finish after the fragment is detached, when getActivity()
                        // returns null; returning here avoids using it.
                        if (!isAdded()) {
                            return;
                        }
                        if (!result.success) {
                            progressDialog.dismiss();
                            Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
                            getActivity().finish();
                        } else {
                            savedRoster = (MobSaveRosterStudentObj) result.user;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    new RosterExportTask(
                                            settings.getGenieId(),
                                            teamInfo.getRosterSchoolId(),
                                            session.getId(),
                                            session.getType(),
                                            teamInfo.getAgl(),
                                            savedRoster,
                                            students,
                                            new TaskCallback() {
                                                @Override
                                                public Context getContext() {
                                                    return getActivity();
                                                }

                                                @Override
                                                public void onStart() {
                                                    progressDialog.show();
                                                }

                                                @Override
                                                public void onResult(UserResult result) {
                                                    if (!isAdded()) {
                                                        return;
                                                    }
                                                    // After the export, a failure shows the message and
                                                    // finishes, save-and-exit finishes, and otherwise
                                                    // the personnel step opens with the roster numbers
                                                    // from the result.
                                                    progressDialog.dismiss();
                                                    if (!result.success) {
                                                        Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
                                                        getActivity().finish();
                                                    } else if (saveAndExit) {
                                                        getActivity().finish();
                                                    } else {
                                                        MobSaveRosterNumbersObj rosters = (MobSaveRosterNumbersObj) result.user;
                                                        FragmentManager fm = getFragmentManager();
                                                        FragmentTransaction mTransaction = fm.beginTransaction();
                                                        mTransaction.setCustomAnimations(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                                                        Bundle args = new Bundle();
                                                        args.putSerializable("rosterNumber", rosters);
                                                        Fragment personnelFragment = new AddPersonnelFragment();
                                                        personnelFragment.setArguments(args);
                                                        mTransaction.add(R.id.container, personnelFragment, "PERSONEL");
                                                        mTransaction.addToBackStack("PERSONEL");
                                                        // commitAllowingStateLoss lets the transaction go
                                                        // through even if the activity saved its state while
                                                        // the task ran; commit() would throw in that case.
                                                        mTransaction.commitAllowingStateLoss();
                                                    }
                                                }
                                            }).execute();
                                }
                            });

                        }
                    }
                };

                // When everyone has paid, the save runs at once with flag "0". Otherwise a dialog
                // asks first: Yes sends flag "1" and Skip sends "0"; all other arguments are the
                // same.
                if (isAllPaid) {
                    new SaveRosterTask(settings.getGenieId(), teamInfo.getRosterSchoolId(), session.getId(), session.getType(), teamInfo.getAgl(), TextUtils.join(",", ids), "0", TextUtils.join(",", skipIds), taskCallback).execute();
                } else {
                    DialogHelper.showConfirmDialog(getActivity(), "Send Reminder", getString(R.string.message_to_parent), "Yes", "Skip", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new SaveRosterTask(settings.getGenieId(), teamInfo.getRosterSchoolId(), session.getId(), session.getType(), teamInfo.getAgl(), TextUtils.join(",", ids), "1", TextUtils.join(",", skipIds), taskCallback).execute();
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            new SaveRosterTask(settings.getGenieId(), teamInfo.getRosterSchoolId(), session.getId(), session.getType(), teamInfo.getAgl(), TextUtils.join(",", ids), "0", TextUtils.join(",", skipIds), taskCallback).execute();
                        }
                    });
                }
            }
            return true;
        } else if (item.getItemId() == R.id.exit) {
            getActivity().finish();
            return true;
        } else {
            return false;
        }
    }



    /**
     * Request code 10 is the camera permission request. A grant opens the camera, and a refusal or
     * cancellation shows the dialog pointing to the device settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 10: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    showCameraPermissionDialog();
                }
            }
        }
    }

    @Override
    public String getAuthToken() {
        return settings.getGenieId();
    }

    public final void refreshView() {
        if (students.size() == 0) {
            emptyText.setText("No Student(s)");
            emptyText.setVisibility(View.VISIBLE);
            rosterList.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.GONE);
            rosterList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row tap from the adapter: remembers the student and position for onActivityResult, then
     * shows the photo sheet. Its three actions pass codes 0, 1 and 2 to ButtonClickAction, and the
     * remove action is shown only when the student has a picture URL.
     */
    @Override
    public void bindItem(Object item, Integer position) {
        if(item instanceof MobRosterTemplateStudentObj.StudentList){
            selectedStudent = (MobRosterTemplateStudentObj.StudentList) item;
            selectedPosition = position;
            try {
                BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(
                        requireContext(), R.style.BottomSheetDialogTheme
                );
                bottomSheetDialog.setContentView(R.layout.bottom_sheet_image_picker);
                TextView selectImage = bottomSheetDialog.findViewById(R.id.select_image_from_library);
                if(selectImage != null){
                    selectImage.setOnClickListener(new ButtonClickAction(this,bottomSheetDialog,0));
                }
                TextView takePicture = bottomSheetDialog.findViewById(R.id.take_picture);
                if(takePicture != null){
                    takePicture.setOnClickListener(new ButtonClickAction(this,bottomSheetDialog,1));
                }
                TextView removePicture = bottomSheetDialog.findViewById(R.id.remove_existing_image);
                if(removePicture != null){
                    if(selectedStudent.getUrlPicture().isEmpty()) {
                        removePicture.setVisibility(View.GONE);
                    }else {
                        removePicture.setVisibility(View.VISIBLE);
                        removePicture.setOnClickListener(new ButtonClickAction(this,bottomSheetDialog,2));
                    }
                }
                bottomSheetDialog.show();

            }catch (Exception ex){
                Toast.makeText(requireContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }

        }
    }
    /**
     * Starts the camera with request code 99, which onActivityResult handles; if no app handles
     * the capture intent, nothing happens.
     */
    public final void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            startActivityForResult(cameraIntent, 99);
        } catch (ActivityNotFoundException e) {
            // no camera app available
        }
    }

    /**
     * JPEG at quality 100, labelled image/jpeg. Base64.DEFAULT wraps lines, so the encoded text contains newlines.
     */
    public final String encodeBitmapToDataUri(Bitmap imageBitmap){
        // The whole bitmap is compressed without scaling, so the string grows with the image size.
        // The result is sent as the image argument of the upload in onActivityResult.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return StringUtils.concat("data:image/jpeg;base64,", encodedImage);
    }
}

/*
 * Edits the score, points, notes and standing flags of one game and submits them through
 * ApiClient.inputScore. onCreate takes the serialized game from the arguments as originalGame and
 * keeps a clone, editedGame, for the widgets. On phones onCreateDialog builds an AlertDialog and
 * fills it with populateFields; on tablets onCreateView embeds the same layout through
 * createTabletView. For non-custom games, ScoreTextWatcher, the clear handlers in onClick and the
 * fill logic together keep the points box locked and greyed until both scores are present. save
 * reads and normalizes the boxes, runs the request on an AsyncTask, and reports the outcome to
 * ScoreEditListener or through an error dialog or toast.
 */
package app.schedule2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobGameObj;

import java.text.NumberFormat;

import app.client.ApiClient;
import app.client.UserResult;
import app.clicks.ClickDispatcher;
import app.dialog.DialogHelper;
import app.dialog.DialogShowListener;
import app.model.GameResult;
import app.prefs.UserSettings;
import app.rating.TouchToastListener;
import text.util.DecimalInputFilter;
import text.util.ScoreFormatter;

public class ScoreEditDialogFragment extends DialogFragment implements View.OnClickListener, DialogInterface.OnClickListener, View.OnFocusChangeListener {

    /**
     * Reacts to edits of one of the three boxes, chosen by the view id of the EditText it was
     * built with, so one class serves all of them. Each box shows its clear button only while it
     * holds text. For a non-custom game, typing into the us or them box while the other already
     * has text enables the points box and restores its normal background. Locking it again is done
     * only by the clear handlers in onClick and by the fill logic.
     */
    public class ScoreTextWatcher implements TextWatcher {
        /**
         * Box this watcher belongs to; afterTextChanged switches on its id.
         */
        public EditText editText;

        public ScoreTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (editText.getId()) {
                case R.id.dialog_fragment_score_edit_us_box:
                {
                    usClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                    // Both scores must be non-empty: s is this box's new text and the other box is
                    // read directly. Example: us '' and them '14'; typing '7' into us enables
                    // points.
                    if (!editedGame.customScore &&
                            opponentScoreBox.getText().length() > 0 &&
                            s.length() > 0) {
                        pointsBox.setEnabled(true);
                        pointsBox.setBackgroundResource(R.drawable.dialog_fragment_score_edit_background_scorebox);
                    }
                    break;
                }
                case R.id.dialog_fragment_score_edit_them_box:
                {
                    opponentClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                    if (!editedGame.customScore &&
                            usScoreBox.getText().length() > 0 &&
                            s.length() > 0) {
                        pointsBox.setEnabled(true);
                        pointsBox.setBackgroundResource(R.drawable.dialog_fragment_score_edit_background_scorebox);
                    }
                    break;
                }
                case R.id.dialog_fragment_score_edit_points_box:
                {
                    // The points box changes only its own clear button and never the state of the
                    // score boxes.
                    pointsClearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                    break;
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    public static final int DEFAULT_SCORE = 0;

    /**
     * Kept after onCreate because createTabletView reads isAddScoreEnable and argIsPublic from it
     * and treats null as nothing selected on tablets.
     */
    public Bundle arguments;
    public String userId;
    public String genieId;
    public String schoolId;
    public String mainSchoolId;
    /**
     * Working copy shown in the widgets; onConfigurationChanged writes typed values into it, and a
     * 'future' save result replaces it with a fresh clone of originalGame.
     */
    public MobGameObj editedGame;
    /**
     * Baseline as received in the arguments and only read here: hasUnsavedChanges compares against
     * it and updateRatingButton takes the rating status from it.
     */
    public MobGameObj originalGame;

    /**
     * Source of isCoach, isAdmin and getAllowCoachRateOfficial for updateRatingButton.
     */
    public UserSettings ratingHelper;

    /**
     * Bound only on the tablet path; hidden when the arguments disable score entry.
     */
    public View scoreBox;

    public TextView eventDateText;
    public TextView opponentNameText;
    public EditText usScoreBox;
    public EditText opponentScoreBox;
    public EditText pointsBox;
    public ImageButton usClearButton;
    public ImageButton opponentClearButton;
    public ImageButton pointsClearButton;
    public EditText notesBox;
    public Switch teamRecordSwitch;
    public Switch conferenceStandingSwitch;
    /**
     * Bound only in createTabletView; the phone dialog saves through its positive button instead.
     */
    public Button saveButton;
    public LinearLayout rateOfficialsButton;
    public ShimmerFrameLayout shimmerContainer;
    /**
     * Application context captured in save; the request uses it, and so do the fallback toasts
     * shown once the fragment is no longer added.
     */
    public Context appContext;

    /**
     * Callback for save progress and results; save reports to whatever is held in the listener
     * field.
     */
    public interface ScoreEditListener {
        /**
         * Called when a save operation has completed successfully.
         *
         * @param resultCode short integer code which can be used to determine the next action.
         *                   Codes are:
         *                   <ul>
         *                   <li>0 -- any other result</li>
         *                   <li>1 -- success</li>
         *                   <li>2 -- "future" result, the original values were restored</li>
         *                   <li>3 -- limit exceeded</li>
         *                   </ul>
         * @param resultMessage the part of the result string after the first ':'.
         */
        public void onSaveResult(int resultCode, String resultMessage, String gameId, String schoolId, String usScore, String opponentScore, String points, String customField, String mobGameNotes, String opponentNameMl, String playedAtMl, String playedAtCity, String playedAtState, String playedAtHomeAway, String teamRecord, String conferenceStanding);
        /**
         * save calls showProgress before the request starts; hideProgress is called on the failure
         * branch, while a successful save hands off to onSaveResult.
         */
        public void showProgress();
        public void hideProgress();
    }

    /**
     * May be null; every call in save checks it first, so without a listener a save still runs but
     * its success is not reported.
     */
    public ScoreEditListener listener;

    // OnClickListener implementation
    @Override
    public void onClick(View v) {
        // Handles the three clear buttons and the tablet Save button, each registered with this
        // fragment as its listener.
        switch (v.getId()) {
            case R.id.dialog_fragment_score_edit_us_to_null:
                {
                    usClearButton.setVisibility(View.GONE);
                    // For a non-custom game, clearing us also blanks and locks points, because
                    // points are entered only once both scores exist; the hint shows groupScoreUs
                    // when it is set, else '-'. A custom game only loses the typed text.
                    if (!editedGame.customScore) {
                        usScoreBox.setText("");
                        usScoreBox.setHint(editedGame.groupScoreUs == null ? "-" : editedGame.groupScoreUs);
                        pointsBox.setText("");
                        pointsBox.setBackgroundColor(Color.parseColor("#CCCCCC"));
                        pointsBox.setEnabled(false);
                    }
                    else {
                        usScoreBox.setText("");
                    }
                }
                break;
            case R.id.dialog_fragment_score_edit_them_to_null:
                {
                    opponentClearButton.setVisibility(View.GONE);
                    // Same lock on points as for us; unlike the us branch, the them box is cleared
                    // in both cases and gets no hint.
                    if (!editedGame.customScore) {
                        pointsBox.setText("");
                        pointsBox.setBackgroundColor(Color.parseColor("#CCCCCC"));
                        pointsBox.setEnabled(false);
                    }
                    opponentScoreBox.setText("");
                }
                break;
            case R.id.dialog_fragment_score_edit_pts_to_null:
                {
                    // Points are cleared without touching the score boxes or the enabled state of
                    // any box.
                    pointsClearButton.setVisibility(View.GONE);
                    pointsBox.setText("");
                }
                break;
            case R.id.dialog_fragment_score_edit_btn_save:
                {
                    save();
                }
                break;
        }
    }

    @Override
    @TargetApi(15)
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the tablet layout is rebuilt; on phones the dialog keeps its existing views.
        if (getResources().getBoolean(R.bool.isTablet)) {
            // editedGame is null when there were no arguments, and then the current view is left
            // as it is.
            if(editedGame != null) {
                // Typed values are copied into editedGame first because createTabletView fills the
                // new widgets from editedGame; a disabled box stores null rather than its text.
                editedGame.scoreUs=usScoreBox.isEnabled()?usScoreBox.getText().toString():null;
                editedGame.scoreThem=opponentScoreBox.isEnabled()?opponentScoreBox.getText().toString():null;
                editedGame.points=pointsBox.isEnabled()?pointsBox.getText().toString():null;
                editedGame.notes=notesBox.getText().toString();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View view = createTabletView(inflater);

                // The fragment root must be a ViewGroup; its children are replaced by the newly
                // inflated form, whose widgets are now the ones the fields point to.
                ViewGroup Vg = (ViewGroup) getView();
                Vg.removeAllViews();
                Vg.addView(view);

                //Hide Keyboard
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hides any keyboard that was open for the discarded widgets.
                imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // editedGame is the clone this fragment writes to; originalGame is only read. Without
        // arguments every game and id field stays null.
        arguments = getArguments();
        ratingHelper = new UserSettings(getContext());

        if (arguments != null) {
            originalGame = (MobGameObj)arguments.getSerializable("mobGameObj");
            editedGame = originalGame.clone();
            genieId = arguments.getString("genieId");
            schoolId = arguments.getString("schoolId");
            userId = arguments.getString("userId");
            mainSchoolId = arguments.getString("mainSchoolId");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On tablets the form is an embedded view from onCreateView, so the default dialog is
        // returned and none of the widgets below are bound here.
        if (getResources().getBoolean(R.bool.isTablet)) {
            return super.onCreateDialog(savedInstanceState);
        }

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent because the AlertDialog attaches it through setView.
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.dialog_fragment_score_edit, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Binds the same widgets as createTabletView except scoreBox and saveButton, which stay
        // unbound on phones.
        eventDateText = (TextView) view.findViewById(R.id.dialog_fragment_score_edit_event_date);
        opponentNameText =
                (TextView) view.findViewById(R.id.dialog_fragment_score_edit_opponent_name);
        usScoreBox = (EditText) view.findViewById(R.id.dialog_fragment_score_edit_us_box);
        opponentScoreBox =
                (EditText) view.findViewById(R.id.dialog_fragment_score_edit_them_box);
        pointsBox = (EditText) view.findViewById(R.id.dialog_fragment_score_edit_points_box);
        usClearButton = (ImageButton) view.findViewById(R.id.dialog_fragment_score_edit_us_to_null);
        opponentClearButton =
                (ImageButton) view.findViewById(R.id.dialog_fragment_score_edit_them_to_null);
        pointsClearButton =
                (ImageButton) view.findViewById(R.id.dialog_fragment_score_edit_pts_to_null);
        ScrollView scrollView =
                (ScrollView) view.findViewById(R.id.dialog_fragment_score_edit_scrollview);
        notesBox = (EditText) view.findViewById(R.id.dialog_fragment_score_edit_notes);
        teamRecordSwitch = (Switch) view.findViewById(R.id.dialog_fragment_score_check_team_record);
        conferenceStandingSwitch = (Switch) view.findViewById(R.id.dialog_fragment_score_check_conference_standing);
        rateOfficialsButton = (LinearLayout)view.findViewById(R.id.rate_officials_button);
        shimmerContainer = view.findViewById(R.id.shimmer_container);

        // Checking conference standing forces team record on and locks it; unchecking only unlocks
        // it and leaves team record checked.
        conferenceStandingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    teamRecordSwitch.setChecked(true);
                    teamRecordSwitch.setEnabled(false);
                } else {
                    teamRecordSwitch.setEnabled(true);
                }
            }
        });

        usScoreBox.setOnFocusChangeListener(this);
        opponentScoreBox.setOnFocusChangeListener(this);
        pointsBox.setOnFocusChangeListener(this);

        // IME_ACTION_DONE gives each box a Done key on the soft keyboard.
        usScoreBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
        opponentScoreBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
        pointsBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Watchers are attached before populateFields, so filling the boxes already runs them and
        // updates the clear buttons and the points box.
        usScoreBox.addTextChangedListener(new ScoreTextWatcher(usScoreBox));
        opponentScoreBox.addTextChangedListener(new ScoreTextWatcher(opponentScoreBox));
        pointsBox.addTextChangedListener(new ScoreTextWatcher(pointsBox));

        // Needs the widgets bound above and ratingHelper from onCreate, since populateFields ends
        // with updateRatingButton.
        populateFields();
        
        // Filters are installed after the boxes are filled, so the loaded values are set without
        // passing through DecimalInputFilter; only later input is filtered.
        usScoreBox.setFilters(new InputFilter[] {
                                  new DecimalInputFilter(4, 3)
                              });
        opponentScoreBox.setFilters(new InputFilter[] {
                                        new DecimalInputFilter(4, 3)
                                    });
        pointsBox.setFilters(new InputFilter[] {
                                 new DecimalInputFilter(4, 3)
                             });
        
        // Save routes to onClick(DialogInterface, int) and from there to save; Close has an empty
        // handler and relies on the dialog's default dismiss after a button click.
        builder
        .setView(view)
        .setPositiveButton("Save", this)
        .setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        AlertDialog dialog = builder.create();
        // Resize mode shrinks the window when the keyboard opens, instead of letting the keyboard
        // cover it.
        dialog.setOnShowListener( new DialogShowListener(this, dialog) );
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_transition;
        // With FLAG_WATCH_OUTSIDE_TOUCH the window also receives ACTION_OUTSIDE for taps outside
        // it, and these reach the OutsideTouchListener on the decor view.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        dialog.getWindow().getDecorView().setOnTouchListener(new OutsideTouchListener(this));

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // On tablets the form is the fragment's own view; on phones the base implementation is
        // used and the form lives in the AlertDialog.
        if (getResources().getBoolean(R.bool.isTablet)) {
            return this.createTabletView(inflater);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Toggles the soft keyboard whenever a score box gains focus; losing focus does nothing.
        if (hasFocus == true) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    /**
     * Builds but does not show a yes/no prompt about unsaved score changes; the caller supplies
     * both button actions.
     */
    public final AlertDialog createUnsavedChangesDialog(DialogInterface.OnClickListener yesListener,
            DialogInterface.OnClickListener noListener) {
        return (new AlertDialog.Builder(getActivity())
                .setMessage(R.string.score_not_saved)
                .setPositiveButton(R.string.yes, yesListener)
                .setNegativeButton(R.string.no, noListener)).create();
    }

    /**
     * Three outcomes: not a tablet gives an empty View; a tablet without arguments gives the 'No
     * Score Selected' placeholder; a tablet with arguments gives the full form, bound and filled
     * inline with the same rules as onCreateDialog and populateFields.
     */
    public final View createTabletView(LayoutInflater inflater) {
        if (!this.getResources().getBoolean(R.bool.isTablet) || arguments == null) {
            // Reached when not a tablet or when arguments are null; only a tablet with null
            // arguments gets past this test to the placeholder.
            if (!this.getResources().getBoolean(R.bool.isTablet) || arguments != null) {
                return new View(getActivity());
            }

            View view = inflater.inflate(R.layout.dialog_fragment_schedule_detail_not_selected, null);
            TextView label = (TextView) view.findViewById(R.id.dialog_fragment_schedule_detail_not_selected_label);
            label.setText("No Score Selected");
            return view;
        }

        View view = inflater.inflate(R.layout.dialog_fragment_score_edit, null);
        scoreBox = view.findViewById(R.id.dialog_fragment_score_edit_scoreBox);
        eventDateText = (TextView)view.findViewById(R.id.dialog_fragment_score_edit_event_date);
        opponentNameText = (TextView)view.findViewById(R.id.dialog_fragment_score_edit_opponent_name);
        usScoreBox = (EditText)view.findViewById(R.id.dialog_fragment_score_edit_us_box);
        opponentScoreBox = (EditText)view.findViewById(R.id.dialog_fragment_score_edit_them_box);
        pointsBox = (EditText)view.findViewById(R.id.dialog_fragment_score_edit_points_box);
        usClearButton = (ImageButton)view.findViewById(R.id.dialog_fragment_score_edit_us_to_null);
        opponentClearButton = (ImageButton)view.findViewById(R.id.dialog_fragment_score_edit_them_to_null);
        pointsClearButton = (ImageButton)view.findViewById(R.id.dialog_fragment_score_edit_pts_to_null);
        notesBox = (EditText)view.findViewById(R.id.dialog_fragment_score_edit_notes);
        saveButton = (Button)view.findViewById(R.id.dialog_fragment_score_edit_btn_save);
        ScrollView scrollView = (ScrollView)view.findViewById(R.id.dialog_fragment_score_edit_scrollview);
        teamRecordSwitch = (Switch)view.findViewById(R.id.dialog_fragment_score_check_team_record);
        conferenceStandingSwitch = (Switch)view.findViewById(R.id.dialog_fragment_score_check_conference_standing);
        rateOfficialsButton = (LinearLayout)view.findViewById(R.id.rate_officials_button);
        shimmerContainer = view.findViewById(R.id.shimmer_container);
        conferenceStandingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    teamRecordSwitch.setChecked(true);
                    teamRecordSwitch.setEnabled(false);
                } else {
                    teamRecordSwitch.setEnabled(true);
                }
            }
        });

        this.usScoreBox.setOnFocusChangeListener(this);
        this.opponentScoreBox.setOnFocusChangeListener(this);
        this.pointsBox.setOnFocusChangeListener(this);
        this.usScoreBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.opponentScoreBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
        this.pointsBox.setImeOptions(EditorInfo.IME_ACTION_DONE);

        this.usScoreBox.addTextChangedListener(new ScoreTextWatcher(this.usScoreBox));
        this.opponentScoreBox.addTextChangedListener(new ScoreTextWatcher(this.opponentScoreBox));
        this.pointsBox.addTextChangedListener(new ScoreTextWatcher(this.pointsBox));
        // When score entry is disabled, the score row, both standing switches and the save button
        // are hidden and notes cannot take focus; in landscape the notes box is also disabled.
        if (!arguments.getBoolean("isAddScoreEnable")) {
            scoreBox.setVisibility(View.GONE);
            notesBox.setFocusable(false);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                notesBox.setEnabled(false);
            }
            view.findViewById(R.id.dialog_fragment_score_layout_team_record).setVisibility(View.GONE);
            view.findViewById(R.id.dialog_fragment_score_layout_conf_standing).setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }

        this.eventDateText.setText(this.editedGame.eventDate);
        // The title reads 'Team vs Opponent' when a team name is set, else just the opponent.
        // Example: team 'Eagles' and opponent 'Hawks' give 'Eagles vs Hawks'; an empty team name
        // gives 'Hawks'.
        String opponentNameML = this.editedGame.getTeamName().isEmpty() ? "" : this.editedGame.getTeamName() + " vs ";
        this.opponentNameText.setText(opponentNameML.concat(this.editedGame.getOpponentName()));
        this.notesBox.setText(this.editedGame.notes);

        // While a finger is down on the notes box its parent is told not to intercept, so the
        // notes box keeps the gesture; ACTION_UP releases the parent again. Returning false lets
        // the EditText handle the event normally.
        notesBox.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId()==R.id.dialog_fragment_score_edit_notes) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    int action = event.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        // Tablet saves go through onClick(View) to save.
        this.saveButton.setOnClickListener(this);

        this.usScoreBox.setText(ScoreFormatter.formatScore(this.editedGame.getUsScore()));
        // For a non-custom game with either score missing, us is shown blank with groupScoreUs
        // (formatted) or '-' as hint. Example: us '21' and them '' give an empty us box showing
        // the hint.
        if (!this.editedGame.customScore && (this.editedGame.getUsScore().isEmpty() || this.editedGame.getThemScore().isEmpty())) {
            this.usScoreBox.setText("");
            this.usScoreBox.setHint(this.editedGame.groupScoreUs == null ? "-" : ScoreFormatter.formatScore(this.editedGame.groupScoreUs));
        }
        else {
            this.usScoreBox.setText(ScoreFormatter.formatScore(this.editedGame.getUsScore()));
        }

        this.opponentScoreBox.setText(ScoreFormatter.formatScore(this.editedGame.getThemScore()));
        // The same rule blanks and greys points; the them box keeps its formatted value either
        // way.
        if (!editedGame.customScore && (this.editedGame.getUsScore().isEmpty() ||  this.editedGame.getThemScore().isEmpty())) {
            this.pointsBox.setText("");
            this.pointsBox.setBackgroundColor(Color.parseColor("#CCCCCC"));
        }
        else {
            this.pointsBox.setText(this.editedGame.getPoints());
        }

        // Non-custom games swap the icon of the us clear button.
        if (!editedGame.customScore) {
            this.usClearButton.setImageResource(R.drawable.ic_exchnage_vs);
        }

        this.usClearButton.setOnClickListener(this);
        this.opponentClearButton.setOnClickListener(this);
        this.pointsClearButton.setOnClickListener(this);

        // A box with no stored score hides its clear button; a box with a score is enabled.
        if (this.editedGame.getUsScore().isEmpty()) {
            this.usClearButton.setVisibility(View.GONE);
        }
        else {
            this.usScoreBox.setEnabled(true);
        }

        if (this.editedGame.getThemScore().isEmpty()) {
            this.opponentClearButton.setVisibility(View.GONE);
        }
        else {
            this.opponentScoreBox.setEnabled(true);
        }

        // Points are locked by the same rule; otherwise the clear button is hidden for empty
        // points, and the box is enabled when points exist.
        if (!editedGame.customScore &&
                (this.editedGame.getUsScore().isEmpty() || this.editedGame.getThemScore().isEmpty())) {
            pointsBox.setEnabled(false);
        }
        else {
            if (this.editedGame.getPoints().isEmpty()) {
                this.pointsClearButton.setVisibility(View.GONE);
            }
            else {
                this.pointsBox.setEnabled(true);
            }
        }
        // As in the dialog path, filters go on only after the boxes are filled.
        this.usScoreBox.setFilters(new InputFilter[] {
                                       new DecimalInputFilter(4, 3)
                                   });
        this.opponentScoreBox.setFilters(new InputFilter[] {
                                             new DecimalInputFilter(4, 3)
                                         });
        this.pointsBox.setFilters(new InputFilter[] {
                                      new DecimalInputFilter(4, 3)
                                  });

        // Flags count as on only when equal to '1', and both must be non-null for equals to be
        // called. Conference standing is applied first, so its listener runs before team record's
        // own value is set.
        if(editedGame.conferenceStanding.equals("1"))
            conferenceStandingSwitch.setChecked(true);
        else
            conferenceStandingSwitch.setChecked(false);

        if(editedGame.teamRecord.equals("1"))
            teamRecordSwitch.setChecked(true);
        else
            teamRecordSwitch.setChecked(false);
        // Public views skip the rating button and only hide its shimmer placeholder.
        if (!arguments.getBoolean("argIsPublic")) {
            updateRatingButton();
        } else {
            shimmerContainer.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Fills the bound widgets from editedGame with the same rules as createTabletView; it is also
     * rerun after a 'future' save result resets editedGame.
     */
    public final void populateFields() {
        this.eventDateText.setText(this.editedGame.eventDate);
        String opponentNameML = this.editedGame.getTeamName().isEmpty() ? "" : this.editedGame.getTeamName() + " vs ";
        this.opponentNameText.setText(opponentNameML.concat(this.editedGame.getOpponentName()));

        this.usScoreBox.setText(ScoreFormatter.formatScore(this.editedGame.getUsScore()));
        // Same blank-and-hint rule for a non-custom game with either score missing as on the
        // tablet path; the first setText above is overwritten by either branch.
        if (!this.editedGame.customScore && (this.editedGame.getUsScore().isEmpty() || this.editedGame.getThemScore().isEmpty())) {
            this.usScoreBox.setText("");
            this.usScoreBox.setHint(this.editedGame.groupScoreUs == null ? "-" : ScoreFormatter.formatScore(this.editedGame.groupScoreUs));
        }
        else {
            this.usScoreBox.setText(ScoreFormatter.formatScore(this.editedGame.getUsScore()));
        }

        this.opponentScoreBox.setText(ScoreFormatter.formatScore(this.editedGame.getThemScore()));
        if (!editedGame.customScore && (this.editedGame.getUsScore().isEmpty() ||  this.editedGame.getThemScore().isEmpty())) {
            this.pointsBox.setText("");
            this.pointsBox.setBackgroundColor(Color.parseColor("#CCCCCC"));
        }
        else {
            this.pointsBox.setText(this.editedGame.getPoints());
        }
        this.notesBox.setText(this.editedGame.notes);
        // Each call installs a new touch listener, which replaces the previous one.
        notesBox.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId()==R.id.dialog_fragment_score_edit_notes) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    int action = event.getAction();
                    switch (action & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_UP:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
                return false;
            }
        });

        if (!this.editedGame.customScore) {
            this.usClearButton.setImageResource(R.drawable.ic_exchnage_vs);
        }

        this.usClearButton.setOnClickListener(this);
        this.opponentClearButton.setOnClickListener(this);
        this.pointsClearButton.setOnClickListener(this);

        if (this.editedGame.getUsScore().isEmpty()) {
            usClearButton.setVisibility(View.GONE);
        }
        else {
            this.usScoreBox.setEnabled(true);
        }

        if (this.editedGame.getThemScore().isEmpty()) {
            this.opponentClearButton.setVisibility(View.GONE);
        }
        else {
            this.opponentScoreBox.setEnabled(true);
        }

        if (!editedGame.customScore &&
                (this.editedGame.getUsScore().isEmpty() ||  this.editedGame.getThemScore().isEmpty())) {
            pointsBox.setEnabled(false);
        }
        else {
            if (this.editedGame.getPoints().isEmpty()) {
                this.pointsClearButton.setVisibility(View.GONE);
            }
            else {
                this.pointsBox.setEnabled(true);
            }
        }
        // Conference standing is applied before team record here as well, so its listener runs
        // first.
        if(editedGame.conferenceStanding.equals("1"))
            conferenceStandingSwitch.setChecked(true);
        else
            conferenceStandingSwitch.setChecked(false);
        if(editedGame.teamRecord.equals("1"))
            teamRecordSwitch.setChecked(true);
        else
            teamRecordSwitch.setChecked(false);
        // Unlike createTabletView, the rating button is refreshed here without checking
        // argIsPublic.
        updateRatingButton();
    }

    /**
     * Null originals count as empty strings. scoresBlanked repeats the fill rule, so for a
     * non-custom game with either original score empty, the baseline for us and points is ''.
     * Example: original us '21', them '' and points '3' were filled as '', formatted '' and '';
     * left untouched, all compare equal and the result is false.
     */
    public boolean hasUnsavedChanges() {
        String originalUsScore = this.originalGame.getUsScore() != null ? this.originalGame.getUsScore() : "";
        String originalThemScore = this.originalGame.getThemScore() != null ? this.originalGame.getThemScore() : "";
        String originalPointsScore = this.originalGame.getPoints() != null ? this.originalGame.getPoints() : "";
        boolean scoresBlanked = !this.originalGame.customScore && (originalUsScore.isEmpty() || originalThemScore.isEmpty());
        if (scoresBlanked) {
            originalPointsScore = "";
        }
        String originalNotes = this.originalGame.notes != null ? this.originalGame.notes : "";

        // Scores are compared in formatted form, because the boxes were filled through
        // ScoreFormatter. Points and notes are compared raw, and a null original counts as "".
        // When the load blanked "us" and points, those boxes are compared against "".
        return (!(scoresBlanked ? "" : ScoreFormatter.formatScore(originalUsScore)).equals(usScoreBox.getText().toString()) ||
            !ScoreFormatter.formatScore(originalThemScore).equals(opponentScoreBox.getText().toString()) ||
            !originalPointsScore.equals(pointsBox.getText().toString()) ||
            !originalNotes.equals(notesBox.getText().toString()));
    }

    /**
     * Positive button of the phone dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        save();
    }

    /**
     * isBlue true styles icon and label with schedule_status_green, false with gray. From Lollipop
     * the icon is tinted; older versions swap in a drawable instead. An empty customText leaves
     * the label text as it is, which is what both calls in updateRatingButton pass.
     */
    public final void applyStatusStyle(ImageView icon, TextView label, boolean isBlue, String customText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icon.setImageTintList(ColorStateList.valueOf(isBlue ? getResources().getColor(R.color.schedule_status_green) : Color.GRAY));
        } else {
            icon.setImageResource(isBlue ? R.drawable.about_green : R.drawable.about_grey);
        }

        label.setTextColor(isBlue ? getResources().getColor(R.color.schedule_status_green) : Color.GRAY);

        if (!customText.isEmpty()) {
            label.setText(customText);
        }
    }

    /**
     * Replaces the shimmer placeholder with the rate-officials button. Coaches see it only when
     * getAllowCoachRateOfficial is true; every other user sees it.
     */
    public final void updateRatingButton() {
        shimmerContainer.stopShimmer();
        shimmerContainer.setVisibility(View.GONE);
        if (ratingHelper.isCoach()) {
            rateOfficialsButton.setVisibility(ratingHelper.getAllowCoachRateOfficial() ? View.VISIBLE : View.GONE);
        } else {
            rateOfficialsButton.setVisibility(View.VISIBLE);
        }

        ImageView icon = rateOfficialsButton.findViewById(R.id.rate_officials_icon);
        TextView label = rateOfficialsButton.findViewById(R.id.rate_officials_text);

        String targetStatus;
        // Admins are judged by the admin status and everyone else by the coach status, both read
        // from originalGame. The status must not be null, because a switch on a null String throws
        // NullPointerException.
        if (ratingHelper.isAdmin()) {
            targetStatus = originalGame.officialRatingStatusForAdmin;
        } else {
            targetStatus = originalGame.officialRatingStatusForCoach;
        }

        // The four listed statuses make the button green and clickable through a ClickDispatcher;
        // any other status greys it and attaches a TouchToastListener built with that status.
        switch (targetStatus) {
            case "need approval":
            case "need rating":
            case "completed":
            case "uncompleted": {
                applyStatusStyle(icon, label, true, "");
                rateOfficialsButton.setOnClickListener(new ClickDispatcher(this, icon, label));
            } break;
            default: {
                applyStatusStyle(icon, label, false, "");
                rateOfficialsButton.setOnTouchListener(new TouchToastListener(this, targetStatus));
            } break;
        }
    }

    /**
     * Hides the keyboard, reads and normalizes the form, checks one rule, then sends everything in
     * an AsyncTask. Values are taken into final locals before the task starts, so the background
     * work reads no widgets.
     */
    public final void save() {
        //Hide Keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                                     Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

        appContext = getActivity().getApplicationContext();

        // An empty box or a lone '-' is sent as null.
        String usScoreString = (this.usScoreBox.getText().toString().isEmpty() ||
                                this.usScoreBox.getText().toString().equals("-")) ? null : this.usScoreBox.getText().toString();
        String opponentScoreString = (this.opponentScoreBox.getText().toString().isEmpty() ||
                                      this.opponentScoreBox.getText().toString().equals("-")) ? null : this.opponentScoreBox.getText().toString();
        String pointsString = null;
        // Points are sent only when the box is enabled and holds a value. The text is parsed as a
        // double and printed as a whole number without grouping, using the integer format's
        // half-even rounding: '12.5' gives '12', '13.5' gives '14', '1500' stays '1500'.
        // Unparsable text is sent as null.
        if (this.pointsBox.isEnabled() && (!this.pointsBox.getText().toString().isEmpty())  &&
                (!this.pointsBox.getText().toString().equals("-")) ) {
            try {
                Double pointsDouble = Double.parseDouble(this.pointsBox.getText().toString());
                NumberFormat format =  NumberFormat.getIntegerInstance();
                format.setGroupingUsed(false);
                pointsString = format.format(pointsDouble);
            } catch (NumberFormatException e) {
                pointsString = null;
            }
        }
        final String pointsValue = pointsString;

        // For a non-custom game with groupScoreUs set, us without them is rejected with a toast
        // and nothing is sent; both empty, or them alone, pass.
        if (!editedGame.customScore && (opponentScoreString == null && usScoreString != null && editedGame.groupScoreUs != null)) {
            Toast.makeText(getActivity(), "Score of THEM can't be empty for this type of event", Toast.LENGTH_LONG).show();
            return;
        }

        // A null original note with an empty box stays null instead of becoming ''.
        String notes = (editedGame.notes == null && notesBox.getText().toString().equalsIgnoreCase(""))
                       ? null : notesBox.getText().toString();
        // An existing customField is kept; otherwise custom-score games send '1' and other games
        // ''.
        String customField = (editedGame.customField == null) ? ((editedGame.customScore == true) ? "1" : "")
                             : editedGame.customField;
        // Switch states are sent as '1' or '0', the same values the fill code checks for.
        String teamRecordValue = teamRecordSwitch.isChecked() ? "1":"0";
        String conferenceStandingValue = conferenceStandingSwitch.isChecked() ? "1":"0";

        new AsyncTask<Void, Integer, UserResult>() {
            @Override
            protected void onPreExecute() {
                if (ScoreEditDialogFragment.this.listener != null) {
                    ScoreEditDialogFragment.this.listener.showProgress();
                }
            }

            @Override
            protected UserResult doInBackground(Void... params) {
                // Runs off the main thread; the game's own schoolId is sent alongside mainSchoolId
                // from the arguments.
                UserResult result = new ApiClient(appContext, true).inputScore(
                        editedGame.gameId,
                        genieId,
                        mainSchoolId,
                        editedGame.schoolId,
                        usScoreString,
                        opponentScoreString,
                        pointsValue,
                        userId,
                        editedGame.opponentNameMl,
                        customField,
                        notes,
                        editedGame.playedAtMl,
                        editedGame.playedAtCity,
                        editedGame.playedAtState,
                        editedGame.playedAtHomeAway,
                        teamRecordValue,
                        conferenceStandingValue);
                return result;
            }

            @Override
            protected void onPostExecute(UserResult result) {
                // On success, gameResult.status picks the callback code: 'success' gives 1 and
                // 'future' gives 2, both ignoring case; otherwise a status containing 'exceeded'
                // gives 3 and anything else 0.
                if (result.success) {
                    if (ScoreEditDialogFragment.this.listener != null) {
                        GameResult gameResult = (GameResult) result.user;

                        int callBackOption = 0;

                        if ((gameResult.status).equalsIgnoreCase("success"))
                            callBackOption = 1;
                        else if ((gameResult.status).equalsIgnoreCase("future")) {
                            callBackOption = 2;
                            // A 'future' result discards the edits: editedGame becomes a fresh
                            // clone of originalGame and the widgets are refilled from it.
                            editedGame = originalGame.clone();
                            populateFields();
                        } else if ((gameResult.status).contains("exceeded"))
                            callBackOption = 3;

                        // The message is the status after its first ':'; with no ':' indexOf
                        // returns -1 and the whole status is passed. Example: 'exceeded:limit
                        // reached' gives code 3 and 'limit reached'. For code 2 the reported
                        // scores are the ones just sent, otherwise those returned by the server; a
                        // null customField is reported as ''.
                        listener.onSaveResult(callBackOption, (gameResult.status).substring((gameResult.status).indexOf(":")+1),
                                              gameResult.game.gameId,
                                              gameResult.game.schoolId,
                                              (callBackOption == 2) ? usScoreString : gameResult.game.getUsScore(),
                                              (callBackOption == 2) ? opponentScoreString : gameResult.game.getThemScore(),
                                              (callBackOption == 2) ? pointsValue : gameResult.game.getPoints(),
                                              (gameResult.game.customField == null)?"":gameResult.game.customField,
                                              gameResult.game.notes,
                                              gameResult.game.opponentNameMl,
                                              gameResult.game.playedAtMl,
                                              gameResult.game.playedAtCity,
                                              gameResult.game.playedAtState,
                                              gameResult.game.playedAtHomeAway,
                                              gameResult.game.teamRecord,
                                              gameResult.game.conferenceStanding);
                    }
                }
                else {
                    // Failure codes 1, 2 and 3 map to no_connection, parse_failed and timeout, and
                    // any other code to unknown. Each shows a confirm dialog while the fragment is
                    // added and falls back to a toast on appContext once it is not.
                    int code = result.code;

                    if (ScoreEditDialogFragment.this.listener != null) {
                        ScoreEditDialogFragment.this.listener.hideProgress();
                    }

                    if (code == 2) {
                        if (isAdded()) {
                            // Inside the anonymous task, this is the AsyncTask, so each dismiss
                            // listener receives the task rather than the fragment.
                            DialogHelper.showConfirmDialog(getActivity(),
                                                           getString(R.string.error),
                                                           getString(R.string.parse_failed),
                                                           null,
                                                           null,
                                                           null,
                                                           new SheetDismissListener(this));
                        }
                        else {
                            Toast.makeText(appContext, R.string.parse_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (code == 1) {
                        if (isAdded()) {
                            DialogHelper.showConfirmDialog(getActivity(),
                                                           getString(R.string.error),
                                                           getString(R.string.no_connection),
                                                           null,
                                                           null,
                                                           null,
                                                           new SheetCancelListener(this));
                        }
                        else {
                            Toast.makeText(appContext, R.string.no_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (code == 3) {
                        if (isAdded()) {
                            DialogHelper.showConfirmDialog(getActivity(),
                                                           getString(R.string.error),
                                                           getString(R.string.timeout),
                                                           null,
                                                           null,
                                                           null,
                                                           new TimeoutDialogListener(this));
                        }
                        else {
                            Toast.makeText(appContext, R.string.timeout, Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        if (isAdded()) {
                            DialogHelper.showConfirmDialog(getActivity(),
                                                           getString(R.string.error),
                                                           getString(R.string.unknown),
                                                           null,
                                                           null,
                                                           null,
                                                           new UnknownErrorDialogListener(this));
                        }
                        else {
                            Toast.makeText(appContext, R.string.unknown, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }.execute();
    }
}

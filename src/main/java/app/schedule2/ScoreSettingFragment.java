/*
 * Shows the score settings screen: a points-tracking checkbox, a scores/points radio pair, a
 * power-ranking checkbox and a submit button. onCreateView copies the stored ScoreSettings values
 * into the widgets and wires the tracking checkbox so the dependent controls are enabled only
 * while tracking is on. Submit shows savingDialog and restarts loader 0 with a new
 * ScoreLoaderCallbacks. Those callbacks read these public widgets and stores, send the choices to
 * the server and close the dialog.
 */
package app.schedule2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.prefs.ScheduleSettings;
import app.prefs.ScoreSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import com.telmerix.activityscheduler.R;

public class ScoreSettingFragment extends Fragment {
    public TextView scheduleText;

    public RadioGroup determineGroup;
    public RadioButton scoresRadio, pointsRadio;

    public Button submitButton;

    /**
     * Supplies the schedule name shown on screen and the agl value sent with both requests.
     */
    public ScheduleSettings scoreSettingsRepo;

    /**
     * dataStore.getId() and userStore.getGenieId() go into both requests; settingsPrefs holds the
     * values read here and written after a save.
     */
    public UserSettings dataStore;
    public SetupSettings userStore;
    public ScoreSettings settingsPrefs;

    /**
     * Made on each submit and closed by ScoreLoaderCallbacks when the save fails or completes.
     */
    public ProgressDialog savingDialog;

    public String tag = "scoreSettingFragment";

    public CheckBox trackPointsCheck;
    public CheckBox powerRankingCheck;

    /**
     * The loader id used by submit. ScoreLoaderCallbacks sends the "input" request for id 0 and
     * then chains to id 1.
     */
    public static final int DEFAULT_MODE = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score_setting, null);

        getActivity().getActionBar().setTitle(R.string.score_settings);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);

        // The stores are rebuilt on every onCreateView, so coming back to the screen reads the
        // current saved values.
        this.dataStore = new UserSettings(getActivity());
        this.userStore = new SetupSettings(getActivity());
        this.scoreSettingsRepo = new ScheduleSettings(getActivity(), false, false, false, false, true);
        this.settingsPrefs = new ScoreSettings(getActivity());

        this.scheduleText = (TextView) view.findViewById(R.id.activity_score_setting_schedule);

        this.trackPointsCheck = (CheckBox) view.findViewById(R.id.activity_score_setting_track_points);
        this.determineGroup = (RadioGroup) view.findViewById(R.id.activity_score_setting_determine_group);
        this.scoresRadio = (RadioButton) view.findViewById(R.id.activity_score_setting_track_points_scores);
        this.pointsRadio = (RadioButton) view.findViewById(R.id.activity_score_setting_track_points_points);
        this.powerRankingCheck = (CheckBox) view.findViewById(R.id.activity_score_setting_power_ranking);
        this.submitButton = (Button) view.findViewById(R.id.activity_score_setting_submit);

        this.scheduleText.setText(this.scoreSettingsRepo.getScheduleName());

        // The saved value is applied before the listener is attached, so this first setChecked
        // does not run the enable and reset logic.
        this.trackPointsCheck.setChecked(this.settingsPrefs.getTrackPoints().booleanValue());
        this.trackPointsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning tracking on enables the dependent controls and always selects scores,
                // whatever was saved. Turning it off unchecks power ranking, so a later save
                // stores false.
                if (isChecked) {
                    ScoreSettingFragment.this.powerRankingCheck.setEnabled(true);
                    ScoreSettingFragment.this.scoresRadio.setEnabled(true);
                    ScoreSettingFragment.this.pointsRadio.setEnabled(true);
                    ScoreSettingFragment.this.determineGroup.check(ScoreSettingFragment.this.scoresRadio.getId());
                } else {
                    ScoreSettingFragment.this.powerRankingCheck.setChecked(false);
                    ScoreSettingFragment.this.powerRankingCheck.setEnabled(false);
                    ScoreSettingFragment.this.scoresRadio.setEnabled(false);
                    ScoreSettingFragment.this.pointsRadio.setEnabled(false);
                }
            }
        });

        if (this.trackPointsCheck.isChecked()) {
            this.scoresRadio.setEnabled(true);
            this.pointsRadio.setEnabled(true);

            // The key defaults to false, so with nothing saved the points radio is selected. When
            // tracking is off, no radio is selected here.
            if (Boolean.valueOf(this.settingsPrefs.store.getBoolean("trackPointsScoresDetermine", false)).booleanValue()) {
                this.determineGroup.check(this.scoresRadio.getId());
            } else {
                this.determineGroup.check(this.pointsRadio.getId());
            }
        } else {
            this.scoresRadio.setEnabled(false);
            this.pointsRadio.setEnabled(false);
        }

        if (this.settingsPrefs.getTrackPoints().booleanValue()) {
            // Power ranking starts from its saved value only while tracking is on; otherwise it is
            // unchecked and disabled to match the listener's off state.
            this.powerRankingCheck.setChecked(Boolean.valueOf(this.settingsPrefs.store.getBoolean("showPowerRanking", false)).booleanValue());
        } else {
            this.powerRankingCheck.setChecked(false);
            this.powerRankingCheck.setEnabled(false);
        }

        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is shown before the loader starts and cannot be cancelled, so it
                // stays up until ScoreLoaderCallbacks dismisses it.
                ScoreSettingFragment.this.savingDialog = new ProgressDialog(ScoreSettingFragment.this.getActivity(), R.style.custom_loading_dialog);
                ScoreSettingFragment.this.savingDialog.setMessage("Saving...");
                ScoreSettingFragment.this.savingDialog.setCancelable(false);
                ScoreSettingFragment.this.savingDialog.show();
                // restartLoader replaces any existing loader 0, so each press sends a new request
                // with the current choices.
                ScoreSettingFragment.this.getLoaderManager().restartLoader(DEFAULT_MODE, null, new ScoreLoaderCallbacks(ScoreSettingFragment.this));
            }
        });

        return view;
    }
}

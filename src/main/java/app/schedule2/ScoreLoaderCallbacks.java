/*
 * Saves score settings to the server in two steps, then stores them locally once the server
 * confirms. Loader 0 sends an "input" request built from the fragment's current checkbox and radio
 * choices. When that succeeds, onLoadFinished restarts loader 1, whose "get" request returns a
 * ScoreSetting that decides whether the choices are written to settingsPrefs. Both loaders share
 * these callbacks and the fragment's savingDialog, which the fragment shows before starting loader
 * 0 and which closes on any failure or on loader 1's success.
 */
package app.schedule2;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import app.client.ApiClient;
import app.client.UserResult;
import app.dialog.DialogHelper;
import app.model.ScoreSetting;

import com.telmerix.activityscheduler.R;

public class ScoreLoaderCallbacks implements LoaderManager.LoaderCallbacks<UserResult> {

    public final ScoreSettingFragment fragment;

    public ScoreLoaderCallbacks(ScoreSettingFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * One AsyncTaskLoader serves both ids. The id and the fragment's widgets are read inside
     * loadInBackground, so each request reflects the choices at load time; any id other than 0 or
     * 1 returns null.
     */
    public Loader<UserResult> onCreateLoader(final int id, final Bundle unused) {
        AsyncTaskLoader<UserResult> loader = new AsyncTaskLoader<UserResult>(this.fragment.getActivity()) {

            // Set when the loader stops so that the next start runs the request again. It starts
            // false because forceLoad below already begins the first load.
            private Boolean pendingLoad = Boolean.valueOf(false);

            public UserResult loadInBackground() {
                UserResult userResult = null;

                if (id == 0) {
                    ApiClient apiClient1 = new ApiClient(ScoreLoaderCallbacks.this.fragment.getActivity(), Boolean.valueOf(true));

                    // The checkboxes become "1" or "0": pointsRadio gives the third argument and
                    // trackPointsCheck the last. For example, tracking on with points chosen sends
                    // "input", "1", ..., "1".
                    userResult = apiClient1.getScoreSettings(
                            ScoreLoaderCallbacks.this.fragment.userStore.getGenieId(),
                            "input",
                            ScoreLoaderCallbacks.this.fragment.pointsRadio.isChecked() ? "1" : "0",
                            ScoreLoaderCallbacks.this.fragment.dataStore.getId(),
                            ScoreLoaderCallbacks.this.fragment.scoreSettingsRepo.getAgl(),
                            ScoreLoaderCallbacks.this.fragment.trackPointsCheck.isChecked() ? "1" : "0");
                } else if (id == 1) {
                    ApiClient apiClient = new ApiClient(ScoreLoaderCallbacks.this.fragment.getActivity(), Boolean.valueOf(true));

                    // The read-back request carries the same genie id, getId value and agl, with
                    // both flags fixed at "0".
                    userResult = apiClient.getScoreSettings(
                            ScoreLoaderCallbacks.this.fragment.userStore.getGenieId(),
                            "get",
                            "0",
                            ScoreLoaderCallbacks.this.fragment.dataStore.getId(),
                            ScoreLoaderCallbacks.this.fragment.scoreSettingsRepo.getAgl(),
                            "0");
                }

                return userResult;
            }

            public void onStartLoading() {
                String str1 = ScoreLoaderCallbacks.this.fragment.tag;
                super.onStartLoading();

                // After a stop, the next start forces a fresh load and clears the flag, so each
                // restart after a stop sends the request again.
                if (this.pendingLoad.booleanValue()) {
                    String str2 = ScoreLoaderCallbacks.this.fragment.tag;
                    forceLoad();
                    this.pendingLoad = Boolean.valueOf(false);
                }
            }

            public void onStopLoading() {
                String str1 = ScoreLoaderCallbacks.this.fragment.tag;

                this.pendingLoad = Boolean.valueOf(true);
                super.onStopLoading();
            }
        };

        // Starts the first load as soon as the loader is created, instead of waiting for
        // onStartLoading.
        loader.forceLoad();

        return loader;
    }

    /**
     * Failure is checked before the id, so both loaders fail the same way; result must be
     * non-null.
     */
    public void onLoadFinished(Loader<UserResult> loader, UserResult result) {
        if (!result.success) {
            int errorCode = result.code;

            // The saving dialog closes and both loaders are destroyed before the message, so the
            // next submit starts fresh from loader 0.
            this.fragment.savingDialog.dismiss();
            this.fragment.getLoaderManager().destroyLoader(0);
            this.fragment.getLoaderManager().destroyLoader(1);
            // Codes: 2 parse failure, 1 no connection, 3 timeout; any other value shows the
            // unknown-error message.
            if (errorCode == 2) {
                DialogHelper.showConfirmDialog(
                        this.fragment.getActivity(),
                        this.fragment.getString(R.string.error),
                        this.fragment.getString(R.string.parse_failed),
                        null, null, null,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } else if (errorCode == 1) {
                DialogHelper.showConfirmDialog(
                        this.fragment.getActivity(),
                        this.fragment.getString(R.string.error),
                        this.fragment.getString(R.string.no_connection),
                        null, null, null,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } else if (errorCode == 3) {
                DialogHelper.showConfirmDialog(
                        this.fragment.getActivity(),
                        this.fragment.getString(R.string.error),
                        this.fragment.getString(R.string.timeout),
                        null, null, null,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            } else {
                DialogHelper.showConfirmDialog(
                        this.fragment.getActivity(),
                        this.fragment.getString(R.string.error),
                        this.fragment.getString(R.string.unknown),
                        null, null, null,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
            }
        } else if (loader.getId() == 0) {
            if (result.success) {
                // restartLoader drops any earlier loader 1 and runs the read-back with these same
                // callbacks, so its result returns here under id 1.
                this.fragment.getLoaderManager().restartLoader(1, null, this);
            }
        } else if (loader.getId() == 1) {
            if (result.success) {
                this.fragment.savingDialog.dismiss();

                ScoreSetting scoreSetting = null;

                // A null user closes the saving dialog but writes nothing and shows no message.
                if (result.user != null) {
                    scoreSetting = (ScoreSetting) result.user;

                    // The prefs are written only when the server status is "success". The saved
                    // message below shows only in that case too.
                    Boolean bool1 = Boolean.valueOf(scoreSetting.msg.equalsIgnoreCase("success"));

                    if (bool1.booleanValue()) {
                        // Stores the tracking checkbox state; the ternary yields the same value as
                        // isChecked.
                        this.fragment.settingsPrefs
                                .editor.putBoolean(
                                "trackPoints",
                                Boolean.valueOf(this.fragment.trackPointsCheck.isChecked()).booleanValue()
                                ?
                                        true
                                        :
                                        false);
                        // True only when the scores radio is checked, so false is stored when
                        // points is chosen or neither radio is selected. ScoreSettingFragment
                        // reads false as points.
                        this.fragment.settingsPrefs
                                .editor.putBoolean(
                                "trackPointsScoresDetermine",
                                Boolean.valueOf(this.fragment.scoresRadio.isChecked()).booleanValue()
                                ?
                                        true
                                        :
                                        false);

                        // Power ranking is saved as false whenever tracking is off, whatever the
                        // box shows; for example, tracking off with the box checked stores false.
                        if (!this.fragment.trackPointsCheck.isChecked()) {
                            this.fragment.settingsPrefs.setShowPowerRanking(Boolean.valueOf(false));
                        } else {
                            this.fragment.settingsPrefs.setShowPowerRanking(this.fragment.powerRankingCheck.isChecked());
                        }

                        // commit writes the pending editor values synchronously, before the saved
                        // message is shown.
                        this.fragment.settingsPrefs.editor.commit();

                        DialogHelper.showMessageDialog(this.fragment.getActivity(), "", this.fragment.getString(R.string.settings_have_been_saved));
                    }
                }
            }

            // Runs after loader 1 finishes, saved or not, so neither loader is left to deliver a
            // result again.
            this.fragment.getLoaderManager().destroyLoader(0);
            this.fragment.getLoaderManager().destroyLoader(1);
        }
    }

    public void onLoaderReset(Loader<UserResult> loader) {
    }
}

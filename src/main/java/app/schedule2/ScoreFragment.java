/*
 * Shows a paged list of game scores for the selected team, with a mini standing bar above it, and
 * lets permitted users edit scores and notes and switch score publishing. Data loads through a
 * chain of loaders: a score-settings request, then a standing request, then a page of games. Each
 * step starts the next from its onLoadFinished, according to flags carried in its Bundle.
 * Pull-down restarts the chain, pull-up appends the next page at the current offset, and a saved
 * edit reruns the chain with refresh on. The loadInBackground bodies run off the main thread and
 * read the preference objects and isPublic; gameObjects, miniStandingText and the pull flags are
 * shared state that the main-thread callbacks read and reset.
 */
package app.schedule2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.telmerix.activityscheduler.ChooseScheduleActivity;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.NavigationDrawerFragment;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.dashboard.score.ScoreSettingActivity;
import com.telmerix.activityscheduler.dashboard.score.ScoreStandingActivity;
import com.telmerix.activityscheduler.dashboard.score.viewbydate.ScoreByDateActivity;
import com.telmerix.activityscheduler.publicview.PublicDashboardNavigationFragment;
import com.telmerix.activityscheduler.ws_api.obj.MobGameObj;
import com.telmerix.activityscheduler.ws_api.obj.MobStandingObj;

import app.ads.AdState;
import app.ads.AdExclusionChecker;
import app.ads.AppInstallAdViewFactory;
import app.ads.ContentAdViewFactory;
import app.ads.UnifiedAdViewFactory;
import app.attendance.background.DialogClickListener;
import app.base2.BaseStateAdapter;
import app.client.ApiClient;
import app.client.BaseResult;
import app.client.UserListResult;
import app.client.UserResult;
import app.dialog.DialogHelper;
import app.dialog.ProgressCallback;
import app.model.AdConfig;
import app.model.ListItem;
import app.model.ScoreSetting;
import app.prefs.ScheduleSettings;
import app.prefs.ScoreSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import app.score.ScoreItemListener;
import app.score.ScoreListAdapter;
import app.secure.EncryptedPreferences;
import app.score.ScoreLoadTask;
import text.util.ScoreFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.joda.time.LocalDate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own scroll listener, delayed Runnable for the mini standing bar, row click
 * listener and edit callback target, so the list and the navigation drawers hand their events
 * straight to this instance. Row positions reported by the list are one ahead of the adapter's
 * indexes, and onItemClick corrects for that before any lookup.
 */
public class ScoreFragment extends BaseStateAdapter implements AbsListView.OnScrollListener, Runnable, AdapterView.OnItemClickListener, ProgressCallback, ScoreItemListener {
    /**
     * Loader id for the first settings request of a chain. When that request fails,
     * SettingsLoaderCallbacks retries once under settingsLoaderId, and a failure there does not
     * retry again because its id differs from this one.
     */
    public static final int DEFAULT_LOADER_ID = 0;

    public String fragmentTag = "scoreFragment";
    /**
     * Tag under which the blank tablet detail pane is added; showDetailFragment(false) looks it up
     * so it does not add a second blank pane.
     */
    public String disableMenu = "scoreEditDialogFragment";

    public Button chooseTeamButton;

    /**
     * Read by onCreateOptionsMenu to decide whether the score-settings item shows; a change only
     * takes effect once invalidateOptionsMenu makes the menu rebuild.
     */
    public Boolean menuVisible = false;
    public NavigationDrawerFragment navigationDrawer;
    public PublicDashboardNavigationFragment publicNavigationDrawer;

    // Setting
    public SetupSettings schoolPrefs;
    /**
     * Preference wrappers built in onCreate, apart from scheduleSettings, which onCreateView
     * builds because it depends on the public flag.
     */
    public UserSettings userPrefs;
    public ScheduleSettings scheduleSettings;
    public ScoreSettings appSettings;

    //
    public ArrayList<Object> gameObjects;
    /**
     * gameObjects holds the rows the adapter shows: games in server order plus, for the public
     * list, one ad row at the end. gamesForStanding holds the same games without ad rows; it is
     * scanned to mark the first game of each date and is passed to the standing screen.
     */
    public ArrayList<Object> gamesForStanding;
    /**
     * Tasks in these two lists are cancelled and the lists cleared in onDestroy.
     */
    public ArrayList<ScoreLoadTask> runningGameTasks;
    public ArrayList<ScoreLoadTask> runningStandingTasks;

    // handler to hide top bar
    public Handler handler;

    // list item layout
    public ScoreListAdapter adapter;
    /**
     * Wraps adapter to animate rows as they appear; this wrapper is what the pull-to-refresh list
     * is given, so adapter changes reach the screen through it.
     */
    public SwingBottomInAnimationAdapter animationAdapter;

    // scroll animation variables
    public boolean animationIdle = true;

    // bar offset
    public int barOffset = 0;

    /**
     * isBarHidden is true while the mini standing bar sits at its resting place and false once it
     * has slid up. animationIdle is false while a slide runs, and no new slide starts until it is
     * true again. barOffset, the negative bar height in pixels, is recomputed by onScroll, and run
     * reuses the last value to slide the bar back.
     */
    public boolean isBarHidden = true;

    // settings loader
    public int settingsLoaderId = 1;

    // game loader and standing loader
    public int scoreListLoaderId = 10;
    /**
     * scoreListLoaderId and standingLoaderId carry foreground loads whose failures reach
     * handleLoadResult. gameListLoaderId and publicLoaderId carry background reloads whose
     * failures are not reported. The team chooser and the pull listeners destroy the background
     * loaders and settingsLoaderId before starting new work.
     */
    public int gameListLoaderId = 11;
    public int standingLoaderId = 20;
    public int publicLoaderId = 21;
    public int publishLoaderId = 30;
    public int publishSaveLoaderId = 40;

    /**
     * Keys of the settings Bundle. The refresh value is passed to ApiClient's constructor.
     * loadAll, loadAfterInput and loadAllBg each select a follow-up in
     * SettingsLoaderCallbacks.onLoadFinished, and more than one may be set.
     */
    public String settingRefreshKey = "bundleScoreSettingIsRefreshFromServer";
    public String settingLoadAllKey = "bundleScoreSettingLoadAll";
    public String settingLoadAfterInputKey = "bundleScoreSettingLoadAfterInput";
    public String settingLoadAllBgKey = "bundleScoreSettingLoadAllBg";

    /**
     * Keys of the standing Bundle: loadScoreAfter makes the standing callbacks request the first
     * page of games, and the fromInput value is passed on as both the refresh and the
     * load-from-input flag of that page request.
     */
    public String standingRefreshKey = "bundleScoreStandingIsRefreshFromServer";
    public String standingLoadScoreAfterKey = "bundleScoreStandingLoadScoreAfter";
    public String standingLoadScoreFromInputKey = "bundleScoreStandingLoadScoreFromInput";

    /**
     * Keys of the page Bundle: loadMore is copied into isLoadingMore when the request runs, and
     * offset and limit are sent as mob_offset and mob_limit.
     */
    public String scoreRefreshKey = "bundleScoreIsRefreshFromServer";
    public String scoreLoadMoreKey = "bundleScoreIsLoadMore";
    public String scoreLoadFromInputKey = "bundleScoreIsLoadFromInput";
    public String scoreOffsetKey = "bundleScoreOffset";
    public String scoreLimitKey = "bundleScoreLimit";

    public String inputScorePositionKey = "bundleInputScorePosition";
    public String inputScoreEventIdKey = "bundleInputScoreEventId";
    public String inputScoreGenieIdKey = "bundleInputScoreGenieId";
    public String inputScoreSchoolIdKey = "bundleInputScoreSchoolId";
    public String inputScoreOpponentIdKey = "bundleInputScoreOpponentId";
    public String inputScoreScoreUsKey = "bundleInputScoreScoreUs";
    public String inputScoreScoreThemKey = "bundleInputScoreScoreThem";
    public String inputScorePointKey = "bundleInputScorePoint";
    public String inputScoreUserIdKey = "bundleInputScoreUserId";
    public String inputScoreIsHomeAwayKey = "bundleInputScoreIsHomeAway";
    public String inputScoreConfStandingKey = "bundleInputScoreConfStanding";
    public String inputScoreNoteKey = "bundleInputScoreNote";

    public String inputScoreScoreUsForFieldKey = "bundleInputScoreScoreUsForField";
    public String inputScoreScoreThemForFieldKey = "bundleInputScoreScoreThemForField";
    public String inputScoreOriForSchoolKey = "bundleInputScoreOriForSchool";
    public String inputScoreOriSchoolKey = "bundleInputScoreOriSchool";

    public String inputScoreAglKey = "bundleInputScoreAGL";
    public String inputScoreLimitKey = "bundleInputScoreLimit";
    public String inputScoreOffsetKey = "bundleInputScoreOffset";
    public String inputScoreTowardRecordsKey = "bundleInputScoreTowardRecords";
    public String inputScoreConferenceStandingKey = "bundleInputScoreConferenceStanding";

    /**
     * Keys of the publish Bundle filled by the switch listener and read in PublishLoaderCallbacks'
     * background request.
     */
    public String publishScoreGenieKey = "bundlePublishScoreGenie";
    public String publishScoreSchoolIdKey = "bundlePublishScoreSchoolId";
    public String publishScoreUserIdKey = "bundlePublishScoreUserId";
    public String publishScoreUserPermissionKey = "bundlePublishScoreUserPermission";
    public String publishScoreAglKey = "bundlePublishScoreAgl";
    public String publishScoreSeasonKey = "bundlePublishScoreSeason";
    public String publishScorePublishKey = "bundlePublishScorePublish";

    //pagination load
    public LoadingLayout loadingLayout;
    /**
     * Pull-to-refresh list wrapping the row ListView; its mode decides which pulls are allowed and
     * is changed at each load start and result.
     */
    public PullToRefreshListView pullToRefreshList;
    /**
     * Number of game rows already shown when a pull-up began. Zero means the next result replaces
     * the list; it returns to zero only on pull-down.
     */
    public int loadedOffset = 0;
    /**
     * Page size for every game request: the first page asks for 50 rows from offset 0, and a
     * pull-up after that asks for 50 more from offset 50.
     */
    public int pageLimit = 50;
    /**
     * Set from the request Bundle on the loader thread and read in onLoadFinished to decide
     * between replacing and appending; reset to false after each result.
     */
    public boolean isLoadingMore;
    /**
     * Created by each PublishLoaderCallbacks constructor. It is dismissed by the publish result,
     * by a settings result with loadAfterInput, and by a failed standing request that was meant to
     * load scores afterwards.
     */
    public ProgressDialog saveProgressDialog;
    public LinearLayout includeLayout;
    /**
     * Last standing row received, handed to the standing screen together with gamesForStanding.
     */
    public MobStandingObj standing;
    public Switch publishSwitch;

    /**
     * Elapsed-realtime stamp of the last accepted row click, used to drop clicks that follow
     * within one second.
     */
    public long lastItemClickTime = 0;

    // scroll offset value
    public int lastFirstVisibleItem;
    /**
     * Bar view inflated in onCreateView and placed in the activity's include_view container; it
     * holds the standing text, team button and publish switch, and it is the view the scroll
     * animations move.
     */
    public View miniStandingView;
    public Boolean isPullRefresh = false;
    /**
     * Set by the pull listeners and read when results arrive, to pick toasts and dialogs; the page
     * callbacks clear both after every result.
     */
    public Boolean isPullLoadMore = false;
    public Boolean isPublic = false;
    public TextView powerRankingText;
    public LinearLayout publishLayout;
    /**
     * Standing text shown in the bar while the list has rows; "-" replaces it when the list is
     * empty.
     */
    public String miniStandingText = "-";
    /**
     * Guard for the publish switch: while true, the change listener sends no request, so
     * setChecked calls made by code do not start a publish.
     */
    public Boolean isPublishing = false;

    /**
     * Reports a failed load. It ends the refresh spinner and allows pulling both ways only when
     * rows exist. It shows the standing text only when hideStanding is false and rows exist. With
     * an empty list the error appears inline with a retry action; with rows it appears as a
     * dialog. The exception is a lost connection outside a pull-up, which only gets a toast.
     */
    public static void handleLoadResult(ScoreFragment fragment, BaseResult result, boolean hideStanding) {
        fragment.pullToRefreshList.onRefreshComplete();
        if (fragment.adapter.getCount() == 0) {
            fragment.setScoreSettingsVisible(false);
            // With no rows there is nothing to page, so the list only allows a refresh started by
            // code.
            fragment.pullToRefreshList.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        } else {
            fragment.setScoreSettingsVisible(true);
            fragment.pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        }
        if (!hideStanding && fragment.adapter.getCount() > 0) {
            fragment.powerRankingText.setText(fragment.miniStandingText);
            // The underline marks the text as a link; the bar's click handler opens the standing
            // screen for any text other than "-" and "Loading...".
            fragment.powerRankingText.setPaintFlags(fragment.powerRankingText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            fragment.powerRankingText.setText("-");
            fragment.powerRankingText.setPaintFlags(fragment.powerRankingText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
        // 1: no connection, 2: parse failure, 3: timeout
        int code = result.code;
        // Each failure code gets its own retry or dialog listener, so what happens after the user
        // responds depends on the kind of failure.
        if (code == 2) {
            if (fragment.adapter.getCount() == 0) {
                fragment.loadingLayout.showMessage(fragment.getString(R.string.parse_failed), new ParseFailedRetryListener(fragment));
            } else {
                DialogHelper.showConfirmDialog(fragment.getActivity(), fragment.getString(R.string.error),
                        fragment.getString(R.string.no_connection), null, null, null, new ParseFailedDialogListener(fragment));
            }
        } else if (code == 1) {
            if (fragment.adapter.getCount() == 0) {
                fragment.loadingLayout.showMessage(fragment.getString(R.string.no_connection), new NoConnectionRetryListener(fragment));
            } else if (fragment.isPullLoadMore) {
                DialogHelper.showConfirmDialog(fragment.getActivity(), fragment.getString(R.string.error),
                        fragment.getString(R.string.no_connection), null, null, null, new NoConnectionDialogListener(fragment));
            } else {
                Toast.makeText(fragment.getActivity(), R.string.no_connection, Toast.LENGTH_SHORT).show();
            }
        } else if (code == 3) {
            if (fragment.adapter.getCount() == 0) {
                fragment.loadingLayout.showMessage(fragment.getString(R.string.timeout), new TimeoutRetryListener(fragment));
            } else {
                DialogHelper.showConfirmDialog(fragment.getActivity(), fragment.getString(R.string.error),
                        fragment.getString(R.string.timeout), null, null, null, new TimeoutDialogListener(fragment));
            }
        } else if (fragment.adapter.getCount() == 0) {
            fragment.loadingLayout.showMessage(fragment.getString(R.string.unknown), new UnknownErrorRetryListener(fragment));
        } else {
            DialogHelper.showConfirmDialog(fragment.getActivity(), fragment.getString(R.string.error),
                    fragment.getString(R.string.unknown), null, null, null, new UnknownErrorDialogListener(fragment));
        }
    }

    /**
     * Example: after a saved edit the settings step passes true, true, true, so the standing is
     * refreshed and then the first page of games is requested with refresh on.
     */
    public static Bundle buildStandingBundle(ScoreFragment fragment, Boolean isRefresh, Boolean loadScoreAfter, Boolean loadScoreFromInput) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(fragment.standingRefreshKey, isRefresh);
        bundle.putBoolean(fragment.standingLoadScoreAfterKey, loadScoreAfter);
        bundle.putBoolean(fragment.standingLoadScoreFromInputKey, loadScoreFromInput);
        return bundle;
    }

    /**
     * Static twin of setScoreSettingsVisible. invalidateOptionsMenu makes the framework call
     * onCreateOptionsMenu again, which reads menuVisible. The catch swallows the failure when no
     * activity is attached, leaving only the flag changed.
     */
    public static void refreshSettingsMenu(ScoreFragment fragment, Boolean isVisible) {
        fragment.menuVisible = isVisible;
        /*
         to avoid wrong invocation getActivity() event.
         */
        try {
            fragment.getActivity().invalidateOptionsMenu();
        } catch (Exception e) {

        }
    }

    /**
     * Example: a pull-up with 50 games shown builds (false, true, false, 50, 50), which appends
     * the page that starts at row 50.
     */
    public static Bundle buildGameListBundle(ScoreFragment fragment, Boolean isRefresh, Boolean isLoadMore, Boolean isLoadFromInput, int offset, int limit) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(fragment.scoreRefreshKey, isRefresh);
        bundle.putBoolean(fragment.scoreLoadMoreKey, isLoadMore);
        bundle.putBoolean(fragment.scoreLoadFromInputKey, isLoadFromInput);
        bundle.putInt(fragment.scoreOffsetKey, offset);
        bundle.putInt(fragment.scoreLimitKey, limit);
        return bundle;
    }

    /**
     * Calls in this class pass (false, true, false, false) for the first load and pull-down, and
     * (true, true, false, false) after a team change or from loadSettings. A saved edit passes
     * (true, false, true, false).
     */
    public final Bundle buildSettingsBundle(Boolean isRefresh, Boolean loadAll, Boolean loadAfterInput, Boolean loadAllBg) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(settingRefreshKey, isRefresh);
        bundle.putBoolean(settingLoadAllKey, loadAll);
        bundle.putBoolean(settingLoadAfterInputKey, loadAfterInput);
        bundle.putBoolean(settingLoadAllBgKey, loadAllBg);
        return bundle;
    }

    /**
     * Renders text into a transparent bitmap of exactly width by height pixels. StaticLayout wraps
     * lines at width, and lines below height are clipped. textSize goes straight to the paint, so
     * it is in pixels, not scaled units.
     */
    public BitmapDrawable createTextDrawable(int width, int height, String text, int textSize, Layout.Alignment alignment, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(color);
        new StaticLayout(text, paint, width, alignment, 1.0f, 1.0f, true).draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }

    public final BitmapDrawable createTitleDrawable(int backgroundResId, String leftText, String rightText) {
        // Bitmaps decoded from resources are immutable and a Canvas needs a mutable one, so a
        // mutable ARGB_8888 copy is drawn on.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), backgroundResId).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        // The left text is left-aligned in a 379-pixel box from x 12, and the right text is
        // right-aligned in a 99-pixel box from x 400. The boxes end at 391 and 499, so they do not
        // overlap, and both start 10 pixels down. All coordinates are bitmap pixels, independent
        // of screen density.
        canvas.drawBitmap(createTextDrawable(379, 26, leftText, 20, Layout.Alignment.ALIGN_NORMAL,
                getResources().getColor(R.color.asm_blue)).getBitmap(), 12.0f, 10.0f, null);
        canvas.drawBitmap(createTextDrawable(99, 26, rightText, 20, Layout.Alignment.ALIGN_OPPOSITE,
                getResources().getColor(R.color.asm_blue)).getBitmap(), 400.0f, 10.0f, null);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * Draws two columns, each 120 pixels wide at x 40 and x 355. Each column has a 15-pixel title
     * box at y 30, a 25-pixel score box at y 85 and a 15-pixel detail box at y 145, with all text
     * black and centred in its box.
     */
    public final BitmapDrawable createMatchDrawable(int backgroundResId, String leftTitle, String rightTitle, String leftScore,
                                                    String rightScore, String leftDetail, String rightDetail) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), backgroundResId).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(createTextDrawable(120, 60, leftTitle, 15, Layout.Alignment.ALIGN_CENTER, Color.BLACK).getBitmap(), 40.0f, 30.0f, null);
        canvas.drawBitmap(createTextDrawable(120, 60, rightTitle, 15, Layout.Alignment.ALIGN_CENTER, Color.BLACK).getBitmap(), 355.0f, 30.0f, null);
        canvas.drawBitmap(createTextDrawable(120, 44, leftScore, 25, Layout.Alignment.ALIGN_CENTER, Color.BLACK).getBitmap(), 40.0f, 85.0f, null);
        canvas.drawBitmap(createTextDrawable(120, 44, rightScore, 25, Layout.Alignment.ALIGN_CENTER, Color.BLACK).getBitmap(), 355.0f, 85.0f, null);
        canvas.drawBitmap(createTextDrawable(120, 44, leftDetail, 15, Layout.Alignment.ALIGN_CENTER, Color.BLACK).getBitmap(), 40.0f, 145.0f, null);
        canvas.drawBitmap(createTextDrawable(120, 44, rightDetail, 15, Layout.Alignment.ALIGN_CENTER, Color.BLACK).getBitmap(), 355.0f, 145.0f, null);
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * White 20-pixel text centred over a fixed 512-pixel width and shifted 15 pixels down; the
     * centring uses 512 pixels whatever the background's width.
     */
    public final BitmapDrawable createLabelDrawable(int backgroundResId, String text) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), backgroundResId).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(20.0f);
        paint.setColor(Color.WHITE);
        Layout layout = new StaticLayout(text, paint, 512, Layout.Alignment.ALIGN_CENTER, 1.0f, 1.0f, true);
        canvas.translate(0.0f, 15.0f);
        layout.draw(canvas);
        return new BitmapDrawable(getResources(), bitmap);
    }

    // Loader callback methods
    public class SettingsLoaderCallbacks implements LoaderManager.LoaderCallbacks<UserResult> {
        /**
         * Bundle of the request being served, saved in onCreateLoader so onLoadFinished knows
         * which follow-ups to start. Each restartLoader call in this class passes a new callbacks
         * instance, so each instance belongs to one request.
         */
        public Bundle arguments;

        /**
         * The loader is started at once with forceLoad. Afterwards, onStartLoading redelivers
         * cachedResult when the loader restarts, instead of making another request.
         */
        @Override
        public Loader<UserResult> onCreateLoader(int _id, final Bundle _args) {
            arguments = _args;
            Loader<UserResult> loaderAsync = new AsyncTaskLoader<UserResult>(ScoreFragment.this.getActivity()) {
                public UserResult cachedResult;

                @Override
                public UserResult loadInBackground() {
                    // Runs off the main thread. The ids come from the preference objects, and the
                    // refresh flag from the request Bundle goes to the client.
                    return
                            new ApiClient(ScoreFragment.this.getActivity(), _args.getBoolean(settingRefreshKey))
                                    .getScoreSettings(schoolPrefs.getGenieId(), "get", "0", userPrefs.getId(), scheduleSettings.getAgl(), "0");
                }

                @Override
                public void deliverResult(UserResult _object) {
                    cachedResult = _object;
                    super.deliverResult(_object);
                }

                @Override
                public void onStartLoading() {
                    if (cachedResult != null) {
                        deliverResult(cachedResult);
                    } else {
                        forceLoad();
                    }
                }
            };
            loaderAsync.forceLoad();
            return loaderAsync;
        }

        @Override
        public void onLoadFinished(Loader<UserResult> _loader, UserResult _result) {
            // Any inline progress or message is cleared first, because both outcomes below either
            // start more loads or replace it with an error view.
            loadingLayout.hideAll();

            if (_result.success) {
                ScoreSetting scoreSettings = (ScoreSetting) _result.user;
                // A track-points value of "0" switches the power-ranking display off; other values
                // leave that setting as it was.
                if (scoreSettings.trackPoints.equals("0")) {
                    appSettings.setShowPowerRanking(false);
                }
                // trackPoints is stored true unless the value is "0", while
                // trackPointsScoresDetermine is stored true exactly when its value is "0". commit
                // writes at once, so the standing callbacks that read trackPoints later see the
                // new value.
                appSettings.editor.putBoolean("trackPoints", !scoreSettings.trackPoints.equals("0"));
                appSettings.editor.putBoolean("trackPointsScoresDetermine", scoreSettings.trackPointsScoresDetermine.equals("0"));
                appSettings.editor.commit();

                // Normal chain: the standing is fetched without refresh and then requests the
                // first page of games.
                if (arguments.getBoolean(settingLoadAllKey)) {
                    //standing load bg
                    getLoaderManager().restartLoader(standingLoaderId, buildStandingBundle(ScoreFragment.this, false, true, false), new StandingLoaderCallbacks());
                }

                // After a saved edit, the standing and then the games are fetched with refresh on.
                // The adapter redraws now so the edited row shows its new values during the
                // reload, and the save dialog is closed.
                if (arguments.getBoolean(settingLoadAfterInputKey)) {
                    //standing load and score list
                    getLoaderManager().restartLoader(standingLoaderId, buildStandingBundle(ScoreFragment.this, true, true, true), new StandingLoaderCallbacks());
                    adapter.notifyDataSetChanged();
                    if (saveProgressDialog != null) {
                        saveProgressDialog.dismiss();
                    }
                }

                // Background reload under the two background ids: neither load chains further, and
                // failures under these ids are not shown to the user.
                if (arguments.getBoolean(settingLoadAllBgKey)) {
                    //standing and game load
                    getLoaderManager().restartLoader(publicLoaderId, buildStandingBundle(ScoreFragment.this, false, false, false), new StandingLoaderCallbacks());
                    getLoaderManager().restartLoader(gameListLoaderId, buildGameListBundle(ScoreFragment.this, false, false, false, 0, pageLimit), new ScoreListLoaderCallbacks());
                }

            } else {
                // Failure: it is reported, then one retry runs under settingsLoaderId without
                // refresh. The retry's own failure stops here, because its id is not
                // DEFAULT_LOADER_ID.
                handleLoadResult(ScoreFragment.this, _result, false);
                if (_loader.getId() == DEFAULT_LOADER_ID) {
                    isPullRefresh = false;
                    getLoaderManager().restartLoader(settingsLoaderId, buildSettingsBundle(false, true, false, false), new SettingsLoaderCallbacks());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<UserResult> _loader) {
        }

    }

    public class StandingLoaderCallbacks implements LoaderManager.LoaderCallbacks<UserListResult> {
        /**
         * Fetches the single standing row for the team and turns it into miniStandingText and the
         * publish switch state; with loadScoreAfter set, it goes on to request the game list.
         * arguments keeps the request Bundle for onLoadFinished.
         */
        public Bundle arguments;

        @Override
        public Loader<UserListResult> onCreateLoader(int _id, final Bundle _args) {
            arguments = _args;
            Loader<UserListResult> loaderAsync = new AsyncTaskLoader<UserListResult>(ScoreFragment.this.getActivity()) {
                public UserListResult cachedResult;

                @Override
                public UserListResult loadInBackground() {
                    JSONObject object = null;
                    // Public viewers use the public endpoint with the setup school id. The publish
                    // flag is not read from that reply, and null is passed in its place.
                    if (isPublic) {
                        ApiClient client = new ApiClient(ScoreFragment.this.getActivity(), _args.getBoolean(standingRefreshKey));
                        String genieId = schoolPrefs.getGenieId();
                        String schoolId = schoolPrefs.getSchoolId();
                        String agl = scheduleSettings.getAgl();
                        try {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("mob_conf_genie", genieId);
                            params.put("mob_school_id", schoolId);
                            params.put("mob_agl", agl);
                            Object response = client.parseResponse(client.request("mobGetPublicStandingList", params));
                            // When the reply is an array, each element is read in turn and only
                            // the last one is kept. An empty array leaves object null, which is
                            // reported as an empty response.
                            if (response instanceof JSONArray) {
                                JSONArray array = (JSONArray) response;
                                for (int i = 0; i < array.length(); i++) {
                                    object = array.getJSONObject(i);
                                }
                            } else if (response instanceof JSONObject) {
                                object = (JSONObject) response;
                            }
                            if (object == null) {
                                throw new JSONException("Empty response");
                            }
                            // getString throws for any missing required field, which sends the
                            // whole request to reportListError; the three total fields use
                            // optString and become empty strings when absent.
                            client.listResult.users.add(new MobStandingObj(object.getString("mob_school_name"),
                                    object.getString("mob_conference_win"), object.getString("mob_conference_lost"),
                                    object.getString("mob_conference_tied"), object.getString("mob_overall_wins"),
                                    object.getString("mob_overall_lose"), object.getString("mob_overall_tied"),
                                    object.getString("mob_total_home_points"),
                                    object.getString("mob_total_away_points"), object.getString("mob_power_ranking"),
                                    null, object.getString("points_count"), object.getString("school"),
                                    object.getString("low_score_win"), object.optString("mob_total_win"),
                                    object.optString("mob_total_lost"), object.optString("mob_total_tied")));
                            // success is set only after the row has been added, so any exception
                            // above leaves the result as ApiClient's error reporting left it.
                            client.listResult.success = Boolean.TRUE;
                        } catch (Exception e) {
                            client.reportListError(e);
                        }
                        return client.listResult;
                    } else {
                        ApiClient client = new ApiClient(ScoreFragment.this.getActivity(), _args.getBoolean(standingRefreshKey));
                        String genieId = schoolPrefs.getGenieId();
                        // Admins request the standing of the setup school, other users that of
                        // their roster school.
                        String schoolId = (userPrefs.isAdmin()) ? schoolPrefs.getSchoolId() : scheduleSettings.getRosterSchoolId();
                        String agl = scheduleSettings.getAgl();
                        try {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("mob_conf_genie", genieId);
                            params.put("mob_school_id", schoolId);
                            params.put("mob_agl", agl);
                            Object response = client.parseResponse(client.request("mobGetStandingList", params));
                            if (response instanceof JSONArray) {
                                JSONArray array = (JSONArray) response;
                                for (int i = 0; i < array.length(); i++) {
                                    object = array.getJSONObject(i);
                                }
                            } else if (response instanceof JSONObject) {
                                object = (JSONObject) response;
                            }
                            if (object == null) {
                                throw new JSONException("Empty response");
                            }
                            client.listResult.users.add(new MobStandingObj(object.getString("mob_school_name"),
                                    object.getString("mob_conference_win"), object.getString("mob_conference_lost"),
                                    object.getString("mob_conference_tied"), object.getString("mob_overall_wins"),
                                    object.getString("mob_overall_lose"), object.getString("mob_overall_tied"),
                                    object.getString("mob_total_home_points"),
                                    object.getString("mob_total_away_points"), object.getString("mob_power_ranking"),
                                    object.getString("mob_score_publish"), object.getString("points_count"),
                                    object.getString("school"), object.getString("low_score_win"),
                                    object.optString("mob_total_win"), object.optString("mob_total_lost"),
                                    object.optString("mob_total_tied")));
                            client.listResult.success = Boolean.TRUE;
                        } catch (Exception e) {
                            client.reportListError(e);
                        }
                        return client.listResult;
                    }
                }

                @Override
                public void deliverResult(UserListResult _object) {
                    cachedResult = _object;
                    super.deliverResult(_object);
                }

                @Override
                public void onStartLoading() {
                    if (cachedResult != null) {
                        deliverResult(cachedResult);
                    } else {
                        forceLoad();
                    }
                }
            };
            loaderAsync.forceLoad();
            return loaderAsync;
        }

        @Override
        public void onLoadFinished(Loader<UserListResult> _loader, UserListResult _result) {

            if (_result.success) {
                // Defaults kept when no row came back or a total fails to parse.
                String record = "0-0-0";
                String powerRanking = "0.00";

                if (_result.users != null && _result.users.size() > 0) {
                    try {
                        standing = (MobStandingObj) _result.users.get(0);
                        // Example: totals "7", "3" and "1" give "7-3-1". An empty total from
                        // optString throws NumberFormatException, which leaves both defaults in
                        // place and the switch untouched.
                        record = Integer.parseInt(standing.totalWin) + "-" + Integer.parseInt(standing.totalLost) + "-" + Integer.parseInt(standing.totalTied);
                        Double ranking = Double.parseDouble(standing.powerRanking);
                        // The pattern ###.### drops trailing zeros and keeps at most three
                        // decimals: 12.5 gives "12.5", 3.14159 gives "3.142" and 4.0 gives "4".
                        DecimalFormat formatter = new DecimalFormat("###.###");
                        powerRanking = formatter.format(ranking);
                        if (!isPublic) {
                            // isPublishing is raised around setChecked so the switch listener
                            // sends no publish request for a state that came from the server.
                            isPublishing = true;
                            if (standing.scorePublish.equals("1")) {
                                publishSwitch.setChecked(true);
                            } else {
                                publishSwitch.setChecked(false);
                            }
                            isPublishing = false;
                        }
                    } catch (NumberFormatException e) {
                        miniStandingText = "n/a";
                    }
                }


                // The ranking is appended when the user opted in, or when points are tracked and
                // the viewer is not a private score-adding user. Example: opt-in off, points
                // tracked, public viewer: the bracketed test is false, so the text reads
                // "Currently 7-3-1 Power Ranking 12.5".
                boolean showPowerRanking = Boolean.valueOf(appSettings.store.getBoolean("showPowerRanking", false));


                if (!showPowerRanking && (!appSettings.getTrackPoints() || (userPrefs.isAddscore() && !isPublic))) {
                    miniStandingText = "Currently " + record;
                } else {
                    miniStandingText = "Currently " + record + " Power Ranking " + powerRanking;
                }

                // Rebuilds the options menu, which reloads UserSettings and reads menuVisible.
                ScoreFragment.this.getActivity().invalidateOptionsMenu();

                if (arguments.getBoolean(standingLoadScoreAfterKey)) {
                    // First page of games after the standing. The input flag serves as both the
                    // refresh and the load-from-input flag, and load-more is off, so the page
                    // replaces the list.
                    getLoaderManager().restartLoader(scoreListLoaderId, buildGameListBundle(ScoreFragment.this, arguments.getBoolean(standingLoadScoreFromInputKey), false, arguments.getBoolean(standingLoadScoreFromInputKey), 0, pageLimit), new ScoreListLoaderCallbacks());
                } else {
                    // Without a chained page, the bar is updated here, using the same rule as
                    // elsewhere: standing text only while the list has rows.
                    if (adapter.getCount() > 0) {
                        powerRankingText.setText(miniStandingText);
                        powerRankingText.setPaintFlags(powerRankingText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    } else {
                        powerRankingText.setText("-");
                        powerRankingText.setPaintFlags(powerRankingText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    }
                }

            } else {

                // A failed standing in a chain that was going to load scores ends that chain, so
                // the save dialog is closed here. Only the foreground standing loader reports the
                // error, with the standing text hidden.
                if (arguments.getBoolean(standingLoadScoreAfterKey)) {
                    if (saveProgressDialog != null) {
                        saveProgressDialog.dismiss();
                    }
                }
                if (_loader.getId() == standingLoaderId) {
                    handleLoadResult(ScoreFragment.this, _result, true);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<UserListResult> _loader) {
        }
    }

    /**
     * Fetches one page of games and merges it into the list. The page replaces the list unless it
     * is a load-more from a non-zero offset. The first game of each date is then marked, and the
     * public list gets one trailing ad row.
     */
    public class ScoreListLoaderCallbacks implements LoaderManager.LoaderCallbacks<UserListResult> {
        public final ScoreFragment scoreFragment = ScoreFragment.this;

        @Override
        public Loader<UserListResult> onCreateLoader(int id, final Bundle _args) {
            Loader<UserListResult> asyncObjectLoader = new AsyncTaskLoader<UserListResult>(ScoreFragment.this.getActivity()) {

                public UserListResult cachedResult;

                // Runs off the main thread, and the public and private branches differ in endpoint
                // and fields. Each branch builds MobGameObj rows into client.listResult.users and
                // marks success only after every row parsed.
                @Override
                public UserListResult loadInBackground() {
                    // Copied from the request here so that onLoadFinished knows whether this page
                    // is appended.
                    isLoadingMore = _args.getBoolean(scoreLoadMoreKey);
                    if (isPublic) {
                        ApiClient client = new ApiClient(ScoreFragment.this.getActivity(), _args.getBoolean(scoreRefreshKey));
                        String genieId = schoolPrefs.getGenieId();
                        String schoolId = schoolPrefs.getSchoolId();
                        String agl = scheduleSettings.getAgl();
                        String limit = String.valueOf(_args.getInt(scoreLimitKey));
                        String offset = String.valueOf(_args.getInt(scoreOffsetKey));
                        try {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("mob_conf_genie", genieId);
                            params.put("mob_school_id", schoolId);
                            params.put("mob_agl", agl);
                            params.put("mob_limit", limit);
                            params.put("mob_offset", offset);
                            // The reply must be a JSON array; any other reply fails the cast and
                            // is reported through reportListError.
                            JSONArray array = (JSONArray) client.parseResponse(client.request("mobGetPublicScoreListByAgl", params));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                ArrayList<ListItem> users = client.listResult.users;
                                json.toString();
                                // Missing or JSON-null fields become null. Score, points and notes
                                // also become null when empty, so an empty value and an absent one
                                // are stored alike.
                                String eventId = json.isNull("mob_event_id") ? null : json.getString("mob_event_id");
                                String eventDate = json.isNull("mob_event_date") ? null : json.getString("mob_event_date");
                                String opponentId = json.isNull("mob_opponent_id") ? null : json.getString("mob_opponent_id");
                                String opponentName = json.isNull("mob_opponent_name") ? null : json.getString("mob_opponent_name");
                                String scoreUs = !json.isNull("mob_score_us") && !json.getString("mob_score_us").isEmpty()
                                        ? json.getString("mob_score_us") : null;
                                String scoreThem = !json.isNull("mob_score_them") && !json.getString("mob_score_them").isEmpty()
                                        ? json.getString("mob_score_them") : null;
                                String points = !json.isNull("mob_points") && !json.getString("mob_points").isEmpty()
                                        ? json.getString("mob_points") : null;
                                String isStanding = json.isNull("mob_isStanding") ? null : json.getString("mob_isStanding");
                                String isLowScoreWins = json.isNull("mob_isLowScoreWins") ? null : json.getString("mob_isLowScoreWins");
                                String notes;
                                if (!json.isNull("mob_notes") && !json.getString("mob_notes").isEmpty()) {
                                    notes = json.getString("mob_notes");
                                } else {
                                    notes = null;
                                }
                                String isHomeAway = json.isNull("mob_isHomeAway") ? null : json.getString("mob_isHomeAway");
                                String coopName = json.isNull("mob_coop_name") ? null : json.getString("mob_coop_name");
                                String eventName = json.optString("mob_event_name").trim();
                                String towardRecords = json.optString("mob_toward_records");
                                String conferenceStanding = json.optString("mob_conference_standing");
                                // The public reply carries no field-score, origin or full-date
                                // data, so those constructor slots get empty strings. An empty
                                // eventDateFull makes onItemClick skip its future-date check.
                                users.add(new MobGameObj(eventId, eventDate, opponentId, opponentName, scoreUs, scoreThem, points,
                                        isStanding, isLowScoreWins, notes, isHomeAway, "", "", "", "", coopName, eventName,
                                        towardRecords, conferenceStanding, ""));
                            }
                            client.listResult.success = Boolean.TRUE;
                        } catch (Exception e) {
                            client.reportListError(e);
                        }
                        return client.listResult;
                    } else {
                        ApiClient client = new ApiClient(ScoreFragment.this.getActivity(), _args.getBoolean(scoreRefreshKey));
                        String genieId = schoolPrefs.getGenieId();
                        String schoolId = schoolPrefs.getSchoolId();
                        String lowerSchoolId = (scheduleSettings.getRosterSchoolId().isEmpty()) ? "" : scheduleSettings.getRosterSchoolId();
                        String agl = scheduleSettings.getAgl();
                        // Admins send coach id "0"; other users send their own coach id.
                        String coachId = (userPrefs.isAdmin()) ? "0" : userPrefs.getCoachId();
                        String limit = String.valueOf(_args.getInt(scoreLimitKey));
                        String offset = String.valueOf(_args.getInt(scoreOffsetKey));
                        try {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("mob_conf_genie", genieId);
                            params.put("mob_school_id", schoolId);
                            params.put("mob_lower_school_id", lowerSchoolId);
                            params.put("mob_agl", agl);
                            params.put("mob_coach_id", coachId);
                            params.put("mob_limit", limit);
                            params.put("mob_offset", offset);
                            JSONArray array = (JSONArray) client.parseResponse(client.request("mobGetGameListByAGLWithRating", params));
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject json = array.getJSONObject(i);
                                json.toString();
                                String eventId = json.isNull("mob_event_id") ? null : json.getString("mob_event_id");
                                String eventDate = json.isNull("mob_event_date") ? null : json.getString("mob_event_date");
                                String opponentId = json.isNull("mob_opponent_id") ? null : json.getString("mob_opponent_id");
                                String opponentName = json.isNull("mob_opponent_name") ? null : json.getString("mob_opponent_name");
                                String scoreUs = !json.isNull("mob_score_us") && !json.getString("mob_score_us").isEmpty()
                                        ? json.getString("mob_score_us") : null;
                                String scoreThem = !json.isNull("mob_score_them") && !json.getString("mob_score_them").isEmpty()
                                        ? json.getString("mob_score_them") : null;
                                String points = !json.isNull("mob_points") && !json.getString("mob_points").isEmpty()
                                        ? json.getString("mob_points") : null;
                                String isStanding = json.isNull("mob_isStanding") ? null : json.getString("mob_isStanding");
                                String isLowScoreWins = json.isNull("mob_isLowScoreWins") ? null : json.getString("mob_isLowScoreWins");
                                String notes;
                                if (!json.isNull("mob_notes") && !json.getString("mob_notes").isEmpty()) {
                                    notes = json.getString("mob_notes");
                                } else {
                                    notes = null;
                                }
                                String isHomeAway = json.isNull("mob_isHomeAway") ? null : json.getString("mob_isHomeAway");
                                String scoreUsForField = json.isNull("mob_score_us_for_field") ? null : json.getString("mob_score_us_for_field");
                                String scoreThemForField = json.isNull("mob_score_them_for_field") ? null : json.getString("mob_score_them_for_field");
                                String oriForSchool = json.isNull("mob_ori_for_school") ? null : json.getString("mob_ori_for_school");
                                String oriSchool = json.isNull("mob_ori_school") ? null : json.getString("mob_ori_school");
                                String coopName = json.isNull("mob_coop_name") ? null : json.getString("mob_coop_name");
                                String eventName = json.optString("mob_event_name").trim();
                                String towardRecords = json.optString("mob_toward_records");
                                String conferenceStanding = json.optString("mob_conference_standing");
                                String eventDateFull = json.optString("mob_event_date_full");
                                MobGameObj game = new MobGameObj(eventId, eventDate, opponentId, opponentName, scoreUs, scoreThem,
                                        points, isStanding, isLowScoreWins, notes, isHomeAway, scoreUsForField, scoreThemForField,
                                        oriForSchool, oriSchool, coopName, eventName, towardRecords, conferenceStanding, eventDateFull);
                                // Official-rating fields use optString and optJSONArray, so
                                // replies without them still parse. Each coach entry needs an
                                // integer mob_coach_id and a mob_status, and one bad entry fails
                                // the whole page.
                                game.officialRatingStatusForAdmin = json.optString("mob_official_rating_status_for_admin");
                                game.officialRatingStatusForCoach = json.optString("mob_official_rating_status_for_coach");
                                game.officialRatingAverage = json.optString("mob_official_rating_average");
                                ArrayList<MobGameObj.OfficialRatingCoachData> coachDataList = new ArrayList<>();
                                JSONArray coachDataArray = json.optJSONArray("mob_official_rating_coach_data");
                                if (coachDataArray != null) {
                                    for (int j = 0; j < coachDataArray.length(); j++) {
                                        JSONObject coachData = coachDataArray.getJSONObject(j);
                                        int ratingCoachId = coachData.getInt("mob_coach_id");
                                        String status = coachData.getString("mob_status");
                                        coachDataList.add(new MobGameObj.OfficialRatingCoachData(ratingCoachId, status));
                                    }
                                }
                                game.officialRatingCoachData = coachDataList;
                                client.listResult.users.add(game);
                            }
                            client.listResult.success = Boolean.TRUE;
                        } catch (Exception e) {
                            client.reportListError(e);
                        }
                        return client.listResult;
                    }

                }

                @Override
                public void deliverResult(UserListResult _object) {
                    cachedResult = _object;
                    super.deliverResult(_object);
                }

                @Override
                public void onStartLoading() {
                    if (cachedResult != null) {
                        deliverResult(cachedResult);
                    } else {
                        forceLoad();
                    }
                }
            };

            asyncObjectLoader.forceLoad();
            return asyncObjectLoader;
        }

        @Override
        public void onLoadFinished(final Loader<UserListResult> loader, final UserListResult _result) {

            if (_result.success) {
                ArrayList<Object> mobBaseObjsForScore = gameObjects;

                // drop ad rows before the list is rebuilt
                for (Iterator<Object> iterator = mobBaseObjsForScore.iterator(); iterator.hasNext(); ) {
                    Object object = iterator.next();
                    if (object instanceof AppInstallAdViewFactory || object instanceof ContentAdViewFactory
                            || object instanceof UnifiedAdViewFactory) {
                        iterator.remove();
                    }
                }

                gameObjects = mobBaseObjsForScore;

                // A background reload that brought different data: on tablets the selection is
                // cleared and a RefreshRunnable is posted. On phones, an open edit fragment whose
                // game is not in the new page gets a DismissProgressRunnable posted. equals
                // compares the current rows, ad rows already removed, with the new page.
                if (loader.getId() == gameListLoaderId && !gameObjects.equals(_result.users)) {
                    if (getResources().getBoolean(R.bool.isTablet)) {
                        new Handler().post(new RefreshRunnable(this));
                        adapter.selectedPosition = -1;
                        adapter.notifyDataSetChanged();
                    } else {
                        Fragment fragment = mScoreEditFragment;
                        if (fragment != null) {
                            MobGameObj localMob = (MobGameObj) fragment.getArguments().getSerializable("mobGameObj");
                            Boolean isFound = false;
                            for (ListItem mobGameObj : _result.users) {
                                if (mobGameObj.equals(localMob)) {
                                    isFound = true;
                                    break;
                                }
                            }

                            if (!isFound) {
                                new Handler().post(new DismissProgressRunnable(this));
                            }
                        }
                    }
                    Toast.makeText(getActivity(), R.string.your_data_has_been_updated, Toast.LENGTH_SHORT).show();
                }

                // Pull-down feedback compares the old rows with the new page before the list is
                // replaced; an empty page gives no toast.
                if (loader.getId() == scoreListLoaderId && isPullRefresh && _result.users.size() > 0) {
                    if (!gameObjects.equals(_result.users)) {
                        Toast.makeText(getActivity(), R.string.your_data_has_been_updated, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), R.string.your_data_is_up_to_date, Toast.LENGTH_SHORT).show();
                    }
                }

                // Pull-up feedback reports how many rows arrived, or that none did.
                if (loader.getId() == scoreListLoaderId && isPullLoadMore) {
                    int listMoreItem = _result.users.size();
                    if (listMoreItem > 0) {
                        Toast.makeText(getActivity(), getString(R.string.number_game_data_fetched, listMoreItem), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "No more scores", Toast.LENGTH_SHORT).show();
                    }
                }
                loadingLayout.hideAll();
                refreshSettingsMenu(ScoreFragment.this, true);
                pullToRefreshList.onRefreshComplete();
                pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
                // The page replaces both lists unless it is a load-more with a non-zero offset.
                // Example: 50 rows shown, a pull-up sets loadedOffset to 50 and isLoadingMore to
                // true, so the next 50 games are appended after the first 50.
                if (!isLoadingMore || loadedOffset == 0) {
                    gameObjects.clear();
                    gamesForStanding.clear();
                }

                gameObjects.addAll(_result.users);
                gamesForStanding.addAll(_result.users);

                //insert score editable header
                Boolean notFound;
                ArrayList<String> eventDateList = new ArrayList<>();
                // Marks runs of games on one date. The first row of a date gets isFirstOfDate, and
                // each following row of the same run copies the first row's scoreUs into
                // groupScoreUs. Example with dates A, A, B: rows 1 and 3 are first of their date,
                // and row 2 takes row 1's scoreUs. A date seen earlier but not directly before
                // starts a new run.
                for (MobGameObj object : (ArrayList<MobGameObj>) (ArrayList) gamesForStanding) {
                    notFound = false;
                    for (String date : eventDateList) {
                        if (object.eventDate.equals(date)) {
                            int index = gamesForStanding.indexOf(object);
                            MobGameObj _object = (MobGameObj) gamesForStanding.get(index - 1);
                            if (_object.eventDate.equals(object.eventDate)) {
                                if (_object.isFirstOfDate) {
                                    object.groupScoreUs = _object.getScoreUs();
                                } else {
                                    object.groupScoreUs = _object.groupScoreUs;
                                }
                                object.isFirstOfDate = false;
                            } else {
                                object.isFirstOfDate = true;
                            }
                            notFound = true;
                            break;
                        }
                    }

                    if (!notFound) {
                        eventDateList.add(object.eventDate);
                        object.isFirstOfDate = true;
                    }
                }

                // insert Ad
                ArrayList<Object> mobBaseObjs = gameObjects;
                // isGameLoaded only mirrors isPublic, so this step adds no ad row to the private
                // list.
                boolean isGameLoaded = isPublic;
                Activity activity = getActivity();
                if (activity != null) {
                    new EncryptedPreferences(activity, activity.getSharedPreferences("prefSetup", Context.MODE_PRIVATE));
                }
                AdConfig adConfig = AdExclusionChecker.cachedConfig;
                // At most one ad is added, always as the last row, and only for the public list
                // when it already has games and ads are not disabled in the cached ad config. A missing
                // config counts as ads enabled.
                if (!mobBaseObjs.isEmpty() && isGameLoaded && (adConfig == null || !adConfig.adsDisabled)) {
                    mobBaseObjs.add(new UnifiedAdViewFactory(new AdState(getString(R.string.ads_unit_id))));
                }
                gameObjects = mobBaseObjs;

                // handle empty
                if (gameObjects.isEmpty()) {
                    // With no games, the row list is hidden and a message with an action listener
                    // is shown. The ad row is only added to a non-empty list, so it cannot keep
                    // the list visible.
                    loadingLayout.showMessage(getString(R.string.no_score), new ActionClickListener(this));
                    pullToRefreshList.getRefreshableView().setVisibility(View.GONE);
                } else {
                    pullToRefreshList.getRefreshableView().setVisibility(View.VISIBLE);
                }
                // The adapter gets gameObjects itself, not a copy, so later changes to
                // gameObjects, as in onSaveResult, appear after notifyDataSetChanged.
                adapter.items = gameObjects;
                adapter.notifyDataSetChanged();

            } else {
                // Only foreground page failures are reported, with the standing text hidden.
                if (loader.getId() == scoreListLoaderId) {
                    handleLoadResult(ScoreFragment.this, _result, true);
                }
            }

            // Cleared after every result, success or failure, so the next pull starts from a clean
            // state.
            isLoadingMore = false;

            isPullLoadMore = isPullRefresh = false;
            if (adapter.getCount() > 0) {
                powerRankingText.setText(miniStandingText);
                powerRankingText.setPaintFlags(powerRankingText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            } else {
                powerRankingText.setText("-");
                powerRankingText.setPaintFlags(powerRankingText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
            }

        }

        @Override
        public void onLoaderReset(Loader<UserListResult> userListResultLoader) {
        }
    }

    /**
     * Sends the publish flag for the current team and season. The progress dialog appears as soon
     * as this object is constructed, in the switch listener before restartLoader, and
     * onLoadFinished closes it.
     */
    public class PublishLoaderCallbacks implements LoaderManager.LoaderCallbacks<UserResult> {

        public PublishLoaderCallbacks() {
            saveProgressDialog = new ProgressDialog(getActivity(), R.style.custom_loading_dialog);
            saveProgressDialog.setMessage("Saving...");
            saveProgressDialog.setCancelable(false);
            saveProgressDialog.show();
        }

        @Override
        public Loader<UserResult> onCreateLoader(int id, final Bundle arguments) {
            AsyncTaskLoader<UserResult> asyncDataLoader = new AsyncTaskLoader<UserResult>(getActivity()) {
                @Override
                public UserResult loadInBackground() {
                    // Always created with refresh on. A reply whose mob_msg is "failed" becomes an
                    // exception carrying msg_error, so it takes the same error path as a network
                    // failure.
                    ApiClient client = new ApiClient(getActivity(), true);
                    String genieId = arguments.getString(publishScoreGenieKey);
                    String schoolId = arguments.getString(publishScoreSchoolIdKey);
                    String userId = arguments.getString(publishScoreUserIdKey);
                    String userPermission = arguments.getString(publishScoreUserPermissionKey);
                    String agl = arguments.getString(publishScoreAglKey);
                    String season = arguments.getString(publishScoreSeasonKey);
                    String publish = arguments.getString(publishScorePublishKey);
                    UserResult result = null;
                    try {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("mob_conf_genie", genieId);
                        params.put("mob_school_id", schoolId);
                        params.put("mob_user_id", userId);
                        params.put("mob_user_permission", userPermission);
                        params.put("mob_agl", agl);
                        params.put("mob_season", season);
                        params.put("mob_score_publish", publish);

                        String jsonContent = client.request("mobASSavePublishScore", params);
                        Object response = client.parseResponse(jsonContent);

                        // A reply that is not a JSON object fails the cast here and also goes to
                        // reportError.
                        if (((JSONObject) response).getString("mob_msg").equals("failed")) {
                            throw new Exception(((JSONObject) response).getString("msg_error"));
                        }
                        result = client.objectResult;
                        result.success = Boolean.TRUE;

                    } catch (Exception _e) {
                        client.reportError(_e);
                        result = client.objectResult;
                    }
                    return result;
                }
            };
            asyncDataLoader.forceLoad();
            return asyncDataLoader;
        }

        @Override
        public void onLoadFinished(Loader<UserResult> loader, UserResult result) {
            UserResult localUserResult = result;
            saveProgressDialog.dismiss();

            // On success the loading state is shown and the standing is refetched with refresh on,
            // which then reloads the first page of games.
            if (localUserResult.success) {
                Toast.makeText(getActivity(), "Success", Toast.LENGTH_SHORT).show();
                isPublishing = false;
                pullToRefreshList.getRefreshableView().setVisibility(View.GONE);
                loadingLayout.showProgress();
                powerRankingText.setText("Loading...");
                powerRankingText.setPaintFlags(powerRankingText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                getLoaderManager().restartLoader(standingLoaderId, buildStandingBundle(ScoreFragment.this, true, true, false), new StandingLoaderCallbacks());
            } else {
                // Failure puts the switch back. isPublishing is still true from the listener at
                // this point, so the flip sends no new request; the flag is cleared right after.
                publishSwitch.setChecked(!publishSwitch.isChecked());
                isPublishing = false;
                if (localUserResult.code == 2) {
                    DialogHelper.showConfirmDialog(getActivity(), getString(R.string.error),
                            getString(R.string.parse_failed), null, null, null, new PublishParseFailedDialogListener(this));

                } else if (localUserResult.code == 1) {
                    DialogHelper.showConfirmDialog(getActivity(), getString(R.string.error),
                            getString(R.string.no_connection), null, null, null,
                            new PublishNoConnectionDialogListener(this));
                } else if (localUserResult.code == 3) {
                    DialogHelper.showConfirmDialog(getActivity(), getString(R.string.error),
                            getString(R.string.timeout), null, null, null,
                            new PublishTimeoutDialogListener(this));
                } else {
                    DialogHelper.showConfirmDialog(getActivity(), getString(R.string.error),
                            getString(R.string.unknown), null, null, null, new PageDismissListener(this));

                }
            }

        }

        @Override
        public void onLoaderReset(Loader<UserResult> loader) {

        }
    }

    /**
     * Instance twin of refreshSettingsMenu: it stores the flag and rebuilds the menu, ignoring the
     * failure when no activity is attached.
     */
    public final void setScoreSettingsVisible(Boolean visible) {
        menuVisible = visible;
        /*
         to avoid wrong invocation getActivity() event.
         */
        try {
            getActivity().invalidateOptionsMenu();
        } catch (Exception e) {

        }
    }

    /**
     * Shows the score-settings item again by rebuilding the menu with menuVisible true.
     */
    @Override
    public void onStarted() {
        setScoreSettingsVisible(true);
    }

    /**
     * UserSettings is reloaded on every build, so a permission change since onCreate is reflected.
     * The settings item shows only for private users who add scores, and only while menuVisible is
     * true.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.score_and_standing, menu);

        userPrefs = new UserSettings(getActivity());

        if (userPrefs.isAddscore() && !isPublic) {
            if (!menuVisible) {
                menu.findItem(R.id.action_score_settings).setVisible(false);
            } else{
                menu.findItem(R.id.action_score_settings).setVisible(true);
            }
        } else {
            menu.findItem(R.id.action_score_settings).setVisible(false);
        }
    }

    /**
     * The settings screen shares request code 1 with the team chooser, so onActivityResult handles
     * both returns the same way.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem _item) {
        switch (_item.getItemId()) {

            case R.id.action_score_settings:
                Intent intent = new Intent(getActivity(), ScoreSettingActivity.class);
                startActivityForResult(intent, 1);
                return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for request code 1 with RESULT_OK, or for request code 231 whatever the result. The
        // ResultByDate extra opens the by-date screen instead. Otherwise the team name is updated,
        // the list cleared and the whole chain rerun with refresh on.
        if (requestCode == 1 && resultCode == android.app.Activity.RESULT_OK || requestCode == 231) {
            Boolean score_by_date = data.getBooleanExtra("ResultByDate", false);
            if (score_by_date) {
                startActivity(new Intent(getActivity(), ScoreByDateActivity.class));
            } else {
                showDetailFragment(true);
                if (userPrefs.isAdmin()) {
                    // Admin schedule names lose the "N/A" marker, and the double space it leaves
                    // is collapsed: "Boys N/A Varsity" becomes "Boys Varsity".
                    chooseTeamButton.setText(scheduleSettings.getScheduleName().replace("N/A", "").replace("  ", " "));
                } else {
                    chooseTeamButton.setText(scheduleSettings.getScheduleName());
                }

                adapter.items.clear();
                adapter.selectedPosition = -1;
                adapter.notifyDataSetChanged();

                loadingLayout.showProgress();
                powerRankingText.setText("Loading...");
                powerRankingText.setPaintFlags(powerRankingText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                getLoaderManager().restartLoader(DEFAULT_LOADER_ID, buildSettingsBundle(true, true, false, false), new SettingsLoaderCallbacks());
            }
        }
    }

    /**
     * Reapplies the tablet detail pane weight for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        updateDetailLayoutWeight();
    }

    /**
     * Preferences, lists and adapters are built once here, before onCreateView. On tablets,
     * showDetailFragment then places a blank edit pane before any row is chosen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);


        //settings
        schoolPrefs = new SetupSettings(getActivity());
        userPrefs = new UserSettings(getActivity());
        appSettings = new ScoreSettings(getActivity());

        //schedule
        gameObjects = new ArrayList<>();
        gamesForStanding = new ArrayList<>();
        runningGameTasks = new ArrayList<>();
        runningStandingTasks = new ArrayList<>();
        handler = new Handler();

        // The public view shows the scores read-only.
        isPublic = getArguments() != null && getArguments().getBoolean("argIsPublic", false);
        // The adapter receives the public flag at creation, so it needs isPublic to be read first.
        adapter = new ScoreListAdapter(this.requireContext(), this, isPublic);
        animationAdapter = new SwingBottomInAnimationAdapter(adapter);
        showDetailFragment(true);
    }

    /**
     * Builds the list and mounts the mini standing bar into the activity's include_view container,
     * which is emptied first so only one bar is shown. It then starts the load chain, unless a
     * public viewer has no team chosen yet.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup _container, Bundle savedInstanceState) {
        // resize the layout when the keyboard is shown
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The activity's action bar is retitled each time the view is created, with any subtitle
        // cleared.
        getActivity().getActionBar().setTitle(R.string.scores);
        getActivity().getActionBar().setSubtitle(null);
        View rootView = inflater.inflate(R.layout.fragment_score, null);


        if (getArguments() != null) {
            if (getArguments().containsKey("argIsPublic")) {
                isPublic = getArguments().getBoolean("argIsPublic", false);
            }
        }

        if (isPublic) {
            // Public viewers and signed-in users build schedule settings through different
            // constructors, so the team, season and agl values differ between the two views.
            scheduleSettings = new ScheduleSettings(getActivity(), true);
        } else {
            scheduleSettings = new ScheduleSettings(getActivity(), false, false, false, false, true);
        }

        // The drawer fragment is looked up by activity type; the one found gets this fragment as
        // its listener further down.
        if (getActivity() instanceof DashboardActivity) {
            navigationDrawer = (NavigationDrawerFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        } else {
            publicNavigationDrawer = (PublicDashboardNavigationFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.activity_publicdashboard_navigation_drawer);
        }

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.fragment_score_loading_layout);

        includeLayout = (LinearLayout) getActivity().findViewById(R.id.include_view);
        miniStandingView = View.inflate(getActivity(), R.layout.include_mini_standing, null);
        powerRankingText = (TextView) miniStandingView.findViewById(R.id.include_mini_standing_power_ranking);
        chooseTeamButton = (Button) miniStandingView.findViewById(R.id.include_mini_standing_choose_team_btn);
        publishLayout = (LinearLayout) miniStandingView.findViewById(R.id.publish_layout);
        publishSwitch = (Switch) miniStandingView.findViewById(R.id.switch_publish);
        pullToRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.fragment_score_list);
        // Opens the standing screen with the games and the standing row, but only once real
        // standing text is shown.
        powerRankingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = powerRankingText.getText().toString();
                if (!text.equals("Loading...") && !text.equals("-")) {
                    Intent intent = new Intent(getActivity(), ScoreStandingActivity.class);
                    intent.putExtra("extra_is_public", isPublic);
                    intent.putExtra("extra_games", gamesForStanding);
                    intent.putExtra("extra_standing", standing);
                    startActivity(intent);
                }

            }
        });

        updateDetailLayoutWeight();

        includeLayout.removeAllViews();
        includeLayout.addView(miniStandingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (getActivity() instanceof DashboardActivity) {
            navigationDrawer.menuListener = this;
        } else {
            publicNavigationDrawer.menuRefreshListener = this;
        }

        // A public viewer without a chosen team sees a prompt instead of a team name.
        if (isPublic && scheduleSettings.getScheduleId().isEmpty()) {
            chooseTeamButton.setText("Select Team");
        } else {
            if (userPrefs.isAdmin()) {
                chooseTeamButton.setText(scheduleSettings.getScheduleName().replace("N/A", "").replace("  ", " "));
            } else {
                chooseTeamButton.setText(scheduleSettings.getScheduleName());
            }
        }

        chooseTeamButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background loaders are destroyed before leaving, which drops any pending
                // results for the current team; the new team's data is loaded from
                // onActivityResult.
                getLoaderManager().destroyLoader(gameListLoaderId);
                getLoaderManager().destroyLoader(settingsLoaderId);
                getLoaderManager().destroyLoader(publicLoaderId);
                Intent intent = new Intent(getActivity(), ChooseScheduleActivity.class);

                if (isPublic) {
                    intent.putExtra("paramsBundleFromPublic", true);
                    intent.putExtra("paramsBundleFromPublicScore", true);
                } else {
                    intent.putExtra("paramsBundleFromPublic", false);
                    intent.putExtra("paramsBundleFromScore", true);
                    if (userPrefs.isAdmin()) {
                        // Only admins get the choice of viewing scores by date in the chooser.
                        intent.putExtra("paramsBundleScoreByDate", true);
                    }
                }
                startActivityForResult(intent, 1);
            }
        });

        if (!isPublic && userPrefs.isAdmin()) {
            publishLayout.setVisibility(View.VISIBLE);
            publishSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Skips changes made by code while isPublishing is raised. The value sent is
                    // "1" for checked and "0" otherwise, and the guard stays up until the publish
                    // result arrives.
                    if (!isPublishing) {
                        isPublishing = true;
                        Bundle bundle = new Bundle();
                        bundle.putString(publishScoreGenieKey, schoolPrefs.getGenieId());
                        bundle.putString(publishScoreSchoolIdKey, schoolPrefs.getSchoolId());
                        bundle.putString(publishScoreUserIdKey, userPrefs.getId());
                        bundle.putString(publishScoreUserPermissionKey, userPrefs.getPermission());
                        bundle.putString(publishScoreAglKey, scheduleSettings.getAgl());
                        bundle.putString(publishScoreSeasonKey, scheduleSettings.getScheduleSeason());
                        bundle.putString(publishScorePublishKey, (isChecked) ? "1" : "0");
                        getLoaderManager().restartLoader(publishSaveLoaderId, bundle, new PublishLoaderCallbacks());
                    }
                }
            });
        } else {
            publishLayout.setVisibility(View.GONE);
        }

        // setup pull to refresh
        animationAdapter.setAbsListView(pullToRefreshList.getRefreshableView());
        pullToRefreshList.setAdapter(animationAdapter);
        pullToRefreshList.getRefreshableView().setDrawSelectorOnTop(true);
        // Pulling stays off until the first result or error sets a mode.
        pullToRefreshList.setMode(PullToRefreshBase.Mode.DISABLED);

        if (!getResources().getBoolean(R.bool.isTablet)) {
            // The bar only hides on scroll on phones; tablets keep it in place.
            pullToRefreshList.setOnScrollListener(this);
        }

        pullToRefreshList.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {

            @Override
            public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // The end-side labels are set on each pull event, so pulling up to load more shows
                // its own wording.
                refreshView.getLoadingLayoutProxy(false, true).setPullLabel("Pull to load more...");
                refreshView.getLoadingLayoutProxy(false, true).setReleaseLabel("Release to load more...");
            }
        });

        pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // During the refresh only pulling from the top is allowed, and the result sets
                // both directions again. The offset returns to 0 so the next page replaces the
                // list. The background loaders are dropped before the chain restarts without
                // refresh.
                pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                isPullRefresh = true;
                menuVisible = false;
                refreshSettingsMenu(ScoreFragment.this, menuVisible);
                loadedOffset = 0;
                showDetailFragment(true);
                adapter.selectedPosition = -1;
                adapter.notifyDataSetChanged();

                powerRankingText.setText("Loading...");
                powerRankingText.setPaintFlags(powerRankingText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);

                getLoaderManager().destroyLoader(settingsLoaderId);
                getLoaderManager().destroyLoader(gameListLoaderId);
                getLoaderManager().destroyLoader(publicLoaderId);

                getLoaderManager().restartLoader(DEFAULT_LOADER_ID, buildSettingsBundle(false, true, false, false), new SettingsLoaderCallbacks());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                isPullLoadMore = true;

                pullToRefreshBase.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
                // Example: 50 games plus the trailing ad give 51 rows, so the next request starts
                // at offset 50. Pulling is limited to code-started refreshes until the result
                // arrives.
                loadedOffset = adapter.getCount() - (adapter.items.get(adapter.items.size() - 1) instanceof UnifiedAdViewFactory ? 1 : 0);
                getLoaderManager().destroyLoader(settingsLoaderId);
                getLoaderManager().destroyLoader(gameListLoaderId);
                getLoaderManager().destroyLoader(publicLoaderId);
                getLoaderManager().restartLoader(scoreListLoaderId, buildGameListBundle(ScoreFragment.this, false, true, false, loadedOffset, pageLimit), new ScoreListLoaderCallbacks());
            }

        });

        loadingLayout.showProgress();
        powerRankingText.setText("Loading...");

        // A public viewer with no team chosen gets a grey message and no load at all.
        if (isPublic && scheduleSettings.getScheduleId().isEmpty()) {
            powerRankingText.setText("-");
            pullToRefreshList.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
            loadingLayout.showMessageWithColor(getString(R.string.public_view_no_activity_score), android.R.color.darker_gray, null);
        } else {
            getLoaderManager().restartLoader(DEFAULT_LOADER_ID, buildSettingsBundle(false, true, false, false), new SettingsLoaderCallbacks());
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The row click listener is set on the inner ListView, so reported positions include the
        // list's leading row.
        pullToRefreshList.getRefreshableView().setOnItemClickListener(this);
    }

    // fragment new building -----------------------------------------------------------------------------------------
    public final void updateDetailLayoutWeight() {
        // On tablets, makes the detail pane visible and gives it layout weight 1.5 in portrait
        // (orientation value 1, Configuration.ORIENTATION_PORTRAIT) and 3.0 otherwise; on phones
        // it does nothing.
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            RelativeLayout layout = (RelativeLayout) getActivity().findViewById(R.id.container_detail_wrapper);
            layout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams textViewLayoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
            Configuration configuration = getResources().getConfiguration(); //Get current device current orientation set by system.
            int orientation = configuration.orientation;
            if (orientation == 1) {
                textViewLayoutParams.weight = 1.5f;
            } else {
                textViewLayoutParams.weight = 3.0f;
            }
        }
    }

    /**
     * Edit fragment for the most recently clicked row; the page callbacks read its arguments to
     * find which game it shows.
     */
    public ScoreEditDialogFragment mScoreEditFragment;

    /**
     * Places mScoreEditFragment in the tablet detail pane with a fade. It is added untagged, so a
     * later lookup by disableMenu does not find it.
     */
    public final void showScoreEditFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_out, R.anim.fade_in);
        ft.replace(R.id.container_detail, mScoreEditFragment, null);
        ft.commit();
    }

    /**
     * With isAdd true, a blank edit pane always replaces the detail pane. With false, one is added
     * only when no fragment tagged disableMenu is found. Phones are left alone.
     */
    public final void showDetailFragment(Boolean isAdd) {
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            if (isAdd) {
                ScoreEditDialogFragment editFragment = new ScoreEditDialogFragment();
                editFragment.setArguments(null);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.container_detail, editFragment, disableMenu);
                ft.commit();
            } else {
                if (getFragmentManager().findFragmentByTag(disableMenu) == null) {
                    ScoreEditDialogFragment editFragment = new ScoreEditDialogFragment();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.container_detail, editFragment, disableMenu);
                    ft.commit();
                }
            }
        }
    }

    /**
     * Reruns the whole chain with refresh on, showing the loading state in the bar and the list
     * area.
     */
    public void loadSettings() {
        powerRankingText.setText("Loading...");
        powerRankingText.setPaintFlags(powerRankingText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        loadingLayout.showProgress();
        getLoaderManager().restartLoader(DEFAULT_LOADER_ID, buildSettingsBundle(true, true, false, false), new SettingsLoaderCallbacks());
    }

    /**
     * Cancels each task still in the two lists before the fragment goes away.
     */
    @Override
    public void onDestroy() {
        for (ScoreLoadTask task : runningGameTasks) {
            task.cancel(true);
        }

        for (ScoreLoadTask task : runningStandingTasks) {
            task.cancel(true);
        }

        runningGameTasks.clear();
        runningStandingTasks.clear();

        super.onDestroy();
    }

    /**
     * Each scroll event reschedules run two seconds ahead, so the bar comes back two seconds after
     * scrolling stops. Moving down the list slides the bar up by its height and moving up slides
     * it back, but only when no slide is running.
     */
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // at the end of scrolling
        handler.removeCallbacks(this);
        handler.postDelayed(this, 2000);

        // if the view item just scrolled
        if (lastFirstVisibleItem != firstVisibleItem) {
            if (animationIdle) {
                // Recomputed here because the bar height dimension may differ after a
                // configuration change.
                barOffset = (int) (0 - getResources().getDimension(R.dimen.bar_height));

                if (lastFirstVisibleItem < firstVisibleItem) {
                    // hides
                    if (isBarHidden) {
                        // Slides from the resting place to barOffset. setFillAfter keeps the bar
                        // drawn at the end position; the view's layout place does not change.
                        TranslateAnimation translate = new TranslateAnimation(0, 0, 0, barOffset);
                        translate.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation arg0) {
                                animationIdle = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                animationIdle = true;
                                isBarHidden = false;
                            }
                        });
                        translate.setDuration(300);
                        translate.setFillAfter(true);
                        miniStandingView.startAnimation(translate);
                        isBarHidden = false;
                    }
                } else if (lastFirstVisibleItem > firstVisibleItem) {
                    // shows
                    if (!isBarHidden) {
                        // Slides back from barOffset to the resting place, the reverse of the hide
                        // animation above.
                        TranslateAnimation translate = new TranslateAnimation(0, 0, barOffset, 0);
                        translate.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation arg0) {
                                animationIdle = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation arg0) {
                            }

                            @Override
                            public void onAnimationEnd(Animation arg0) {
                                animationIdle = true;
                            }
                        });
                        translate.setDuration(300);
                        translate.setFillAfter(true);
                        miniStandingView.startAnimation(translate);
                        isBarHidden = true;
                    }
                }
            }
        }

        // update lastFirstVisibleItem
        lastFirstVisibleItem = firstVisibleItem;
    }

    /**
     * Scroll-state changes need no handling; onScroll and the delayed run drive the bar.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * Posted two seconds after the last scroll event; brings a slid-up bar back, unless a slide is
     * already running.
     */
    @Override
    public void run() {
        if (animationIdle) {
            if (!isBarHidden) {

                TranslateAnimation translate = new TranslateAnimation(0, 0, barOffset, 0);
                translate.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation arg0) {
                        animationIdle = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        animationIdle = true;
                    }
                });
                translate.setDuration(300);
                translate.setFillAfter(true);
                miniStandingView.startAnimation(translate);
                isBarHidden = true;
            }
        }
    }

    /**
     * Opens the editor for a clicked game: a note dialog for public phone users, otherwise a
     * ScoreEditDialogFragment in the tablet pane or as a phone dialog. Its listener copies saved
     * values into the row and reruns the load chain with refresh.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int _position, long _id) {
        // close keyboard
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        // The keyboard is closed before any check below, so it closes even for clicks that are
        // then ignored.
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);

        // Clicks within one second of the last accepted click are dropped; the time is recorded
        // only after the row passes the checks below.
        if (SystemClock.elapsedRealtime() - lastItemClickTime < 1000) {
            return;
        }

        // On tablets, clicking the row already shown in the pane does nothing.
        if (getResources().getBoolean(R.bool.isTablet) && adapter.selectedPosition == _position) {
            return;
        }
        int previousSelected = adapter.selectedPosition;
        adapter.selectedPosition = _position;
        // The list reports positions one ahead of the adapter's items, so on-screen row 1 is
        // adapter item 0; selectedPosition keeps the raw position.
        int positionFixed = _position - 1;

        Object object = adapter.getItem(positionFixed);

        // Only game rows go on; ad rows return here. A game whose eventDateFull, read as an ISO
        // date, is after today is refused with a toast.
        if (object instanceof MobGameObj) {
            String eventDate = ((MobGameObj) object).eventDateFull;
            LocalDate today = new LocalDate();

            if (!eventDate.isEmpty() && LocalDate.parse(eventDate).compareTo(today) > 0) {
                Toast.makeText(getActivity(), R.string.future_event_alert, Toast.LENGTH_LONG).show();
                return;
            }

        } else {
            return;
        }

        lastItemClickTime = SystemClock.elapsedRealtime();

        adapter.notifyDataSetChanged();

        //if phone && if public
        if (isPublic && !getResources().getBoolean(R.bool.isTablet)) {
            // Public phone users get a note-only dialog with add-score turned off.
            NoteEditDialogFragment editFragment = new NoteEditDialogFragment();
            Bundle args = new Bundle();
            MobGameObj mobGameObj = (MobGameObj) adapter.getItem(positionFixed);
            args.putSerializable("mobGameObj", mobGameObj);
            args.putString("genieId", schoolPrefs.getGenieId());
            args.putString("schoolId", schoolPrefs.getSchoolId());
            args.putString("userId", userPrefs.getId());
            args.putBoolean("userIsAddScoreEnable", (isPublic) ? false : userPrefs.isAddscore());
            editFragment.setArguments(args);
            // The public note dialog gets the row, so a saved note is written back into the list.
            editFragment.saveCallback = new NoteSaveHandler(this, positionFixed);
            editFragment.show(getFragmentManager(), null);
            return;
        }

        //build mScoreFragment for tablet and phone
        ScoreEditDialogFragment previousEditFragment = mScoreEditFragment;
        // The previous fragment is kept so its unsaved changes can be checked before the new one
        // replaces it.
        mScoreEditFragment = new ScoreEditDialogFragment();
        Bundle args = new Bundle();
        MobGameObj mobGameObj = (MobGameObj) adapter.getItem(positionFixed);
        args.putBoolean("argIsPublic", isPublic);
        args.putString("miniStandingData", miniStandingText);
        args.putSerializable("mobGameObj", mobGameObj);
        args.putString("genieId", schoolPrefs.getGenieId());
        args.putString("schoolId", scheduleSettings.getRosterSchoolId());
        args.putString("mainSchoolId", schoolPrefs.getSchoolId());
        args.putString("userId", userPrefs.getId());
        args.putBoolean("isAddScoreEnable", (isPublic) ? false : userPrefs.isAddscore());
        mScoreEditFragment.setArguments(args);
        // Adapter index of the clicked game, captured for the save callback; it indexes
        // gameObjects as well, since the adapter shares that list.
        int itemClickedPosition = positionFixed;
        // Callback from the edit fragment. showProgress and hideProgress manage a saving dialog,
        // and onSaveResult picks a message, updates the row and restarts loading.
        mScoreEditFragment.listener = new ScoreEditDialogFragment.ScoreEditListener() {

            public ProgressDialog progressDialog;

            @Override
            public void showProgress() {
                // A new dialog is made on each call and kept so that onSaveResult or hideProgress
                // can dismiss it.
                progressDialog = new ProgressDialog(getActivity(), R.style.custom_loading_dialog);
                progressDialog.setMessage("Saving...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void onSaveResult(
                    int status,
                    String info,
                    String eventId,
                    String opponentId,
                    String scoreUs,
                    String scoreThem,
                    String plusMinus,
                    String plusMinusForStanding,
                    String note,
                    String isHomeAway,
                    String scoreUsForField,
                    String scoreThemForField,
                    String oriForSchool,
                    String oriSchool,
                    String towardRecords,
                    String conferenceStanding
                    )
            {
                // status 1 saves values into the row and reloads, and status 2 clears the row's
                // scores and points but keeps the note. status 3 reports the score limit given in
                // info, and any other status is a plain failure.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                if (status == 1) {
                    MobGameObj mobGameObj = (MobGameObj) ScoreFragment.this.adapter.getItem(itemClickedPosition);
                    // The toast is chosen by comparing the row's current values with the saved
                    // ones before they are copied in; == first catches both-null and same-object
                    // pairs. Example: same note and scores, with formatScore of the old plus-minus
                    // equal to the new one, gives settings_saved. Same note with a new score gives
                    // score_saved.
                    if (mobGameObj.notes == note || (mobGameObj.notes != null && mobGameObj.notes.equals(note))) {
                        if ((mobGameObj.getScoreUs() == scoreUs || (mobGameObj.getScoreUs() != null && mobGameObj.getScoreUs().equals(scoreUs))) && (mobGameObj.getScoreThem() == scoreThem || (mobGameObj.getScoreThem() != null && mobGameObj.getScoreThem().equals(scoreThem)))) {
                            if (mobGameObj.getPlusMinus() != plusMinus && !ScoreFormatter.formatScore(mobGameObj.getPlusMinus()).equals(plusMinus)) {
                                Toast.makeText(getActivity(), R.string.score_saved, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.settings_saved, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getActivity(), R.string.score_saved, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // A changed note on a phone always gives notes_saved. On a tablet, scores
                        // are compared as well, to choose between notes_saved and
                        // score_notes_saved.
                        if (!getResources().getBoolean(R.bool.isTablet)) {
                            Toast.makeText(getActivity(), R.string.notes_saved, Toast.LENGTH_SHORT).show();
                        } else {
                            if ((mobGameObj.getScoreUs() == scoreUs || (mobGameObj.getScoreUs() != null && mobGameObj.getScoreUs().equals(scoreUs))) && (mobGameObj.getScoreThem() == scoreThem || (mobGameObj.getScoreThem() != null && mobGameObj.getScoreThem().equals(scoreThem)))) {
                                if (mobGameObj.getPlusMinus() != plusMinus && !ScoreFormatter.formatScore(mobGameObj.getPlusMinus()).equals(plusMinus)) {
                                    Toast.makeText(getActivity(), R.string.score_notes_saved, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getActivity(), R.string.notes_saved, Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(getActivity(), R.string.score_notes_saved, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Saved values are copied into the row object itself, so the list shows them
                    // before the reload.
                    mobGameObj.eventId = eventId;
                    mobGameObj.opponentId = opponentId;
                    mobGameObj.scoreUs = scoreUs;
                    mobGameObj.scoreThem = scoreThem;
                    mobGameObj.points = plusMinus;
                    mobGameObj.isStanding = plusMinusForStanding;
                    mobGameObj.notes = note;
                    mobGameObj.towardRecords = towardRecords;
                    mobGameObj.isHomeAway = isHomeAway;
                    mobGameObj.conferenceStanding = conferenceStanding;
                    mobGameObj.scoreUsForField = scoreUsForField;
                    mobGameObj.scoreThemForField = scoreThemForField;
                    mobGameObj.oriForSchool = oriForSchool;
                    mobGameObj.oriSchool = oriSchool;


                    // The row is already this object in gameObjects, so set only keeps the
                    // position. The chain then restarts with refresh and loadAfterInput, and the
                    // spinner shows from the top while standing and games reload.
                    gameObjects.set(itemClickedPosition, mobGameObj);

                    adapter.items = gameObjects;
                    adapter.notifyDataSetChanged();
                    powerRankingText.setText("Loading...");
                    powerRankingText.setPaintFlags(powerRankingText.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
                    pullToRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    pullToRefreshList.setRefreshing();
                    getLoaderManager().restartLoader(DEFAULT_LOADER_ID, buildSettingsBundle(true, false, true, false), new SettingsLoaderCallbacks());
                } else if (status == 2) {
                    MobGameObj mobGameObj = (MobGameObj) ScoreFragment.this.adapter.getItem(itemClickedPosition);

                    // With all three score values null, only the note was sent, and the toast only
                    // says whether it differs.
                    if (scoreUs == null && scoreThem == null && plusMinus == null) {
                        if (mobGameObj.notes == note || (mobGameObj.notes != null && mobGameObj.notes.equals(note))) {
                            Toast.makeText(getActivity(), "Nothing changed", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getActivity(), R.string.notes_saved, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (getResources().getBoolean(R.bool.isTablet)) {
                            if (mobGameObj.notes == note || (mobGameObj.notes != null && mobGameObj.notes.equals(note))) {
                                DialogHelper.showMessageDialog(ScoreFragment.this.getActivity(), getString(R.string.failed), getString(R.string.future_event_alert));
                            } else {
                                DialogHelper.showMessageDialog(ScoreFragment.this.getActivity(), getString(R.string.failed), getString(R.string.future_event_alert_save_score_note));
                            }
                        } else {
                            DialogHelper.showMessageDialog(ScoreFragment.this.getActivity(), getString(R.string.failed), getString(R.string.future_event_alert));
                        }
                    }

                    // The row's scores and points are cleared and the returned note kept, then the
                    // list is redrawn without a reload.
                    mobGameObj.scoreUs = null;
                    mobGameObj.scoreThem = null;
                    mobGameObj.points = null;
                    mobGameObj.notes = note;

                    gameObjects.set(itemClickedPosition, mobGameObj);
                    adapter.notifyDataSetChanged();
                } else if (status == 3){
                    // info is inserted as the maximum allowed score.
                    DialogHelper.showMessageDialog(ScoreFragment.this.getActivity(), "Failed", "your input is exceeding the score limit of " + info + " maximum");
                } else {
                    DialogHelper.showMessageDialog(ScoreFragment.this.getActivity(), "Failed", "Failed to save score");
                }
                // The score-settings item is shown again whatever the status.
                refreshSettingsMenu(ScoreFragment.this, true);
            }

            @Override
            public void hideProgress() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };

        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            // With unsaved changes in the current pane, the user is asked first. The no button
            // gets the previous fragment and selection, and the yes button gets a
            // DialogClickListener on this fragment.
            if (previousEditFragment != null && previousEditFragment.hasUnsavedChanges()) {
                AlertDialog localAlertDialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.score_not_saved).setPositiveButton(R.string.yes, new DialogClickListener(this)).setNegativeButton(R.string.no, new NoButtonListener(this, previousEditFragment, previousSelected)).create();
                localAlertDialog.setCanceledOnTouchOutside(false);
                localAlertDialog.show();
            } else {
                showScoreEditFragment();
            }
        } else{

            // On phones the editor opens for private users with add-score rights or the stored
            // coachAddScore flag; other private users get a no-permission message.
            if (!isPublic && (userPrefs.isAddscore() || userPrefs.store.getBoolean("coachAddScore", false))) {
                mScoreEditFragment.show(getFragmentManager(), null);
            } else if (!isPublic) {
                DialogHelper.showMessageDialog(getActivity(), "", getString(R.string.You_dont_have_permission_to_add_or_edit_scores));
            }
        }
    }

    /**
     * Hides the score-settings item by rebuilding the menu with menuVisible false.
     */
    @Override
    public void onCanceled() {
        setScoreSettingsVisible(false);
    }

}

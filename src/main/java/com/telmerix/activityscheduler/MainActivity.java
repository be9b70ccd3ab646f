/*
 * Splash screen that routes the user once the platform security provider is up to date. When the
 * provider install succeeds, a feature-flag check either runs a license check or calls allow(0)
 * directly, and a license allow also lands in allow(). allow() wipes stored preferences after an
 * update, then uses a deep link or the stored setup to pick the setup, schedule-chooser or
 * dashboard screen. A deep link starts a background school lookup on loader id 0, and
 * onLoadFinished stores the school or asks for confirmation. onCreate must run first because it
 * builds every preference object the later callbacks read and write.
 */
package com.telmerix.activityscheduler;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.io.FilesKt;
import app.base.FinishOnClickListener;
import app.base.ViewSchoolCancelListener;
import app.base.StartDashboardOnClickListener;
import app.base.TaskCompleteLogger;
import app.base2.BaseDialogFragment;
import app.data.PrefsStore;
import app.secure.SecureCipher;
import app.dialog.DialogHelper;
import app.setup.StateCatalog;
import app.client.ApiClient;
import app.client.UserListResult;
import app.model.ListItem;
import app.api.School2;
import flags.FeatureFlags;
import avatar.letter.AppVersionUtils;
import androidx.core.os.BundleKt;

import app.prefs.AppInfoPrefs;
import app.prefs.ScoreSettings;
import app.prefs.EditRosterPrefs;
import app.prefs.EmergencyContactFilter;
import app.prefs.MessageCenterOption;
import app.prefs.PublicCategory;
import app.prefs.PublicSettings;
import app.prefs.PublicTeam;
import app.prefs.ScheduleSettings;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;
import app.prefs.UserPermissionStore;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Acts as the callback for three asynchronous sources at once: the license checker (allow,
 * dontAllow, applicationError), the loader manager (school lookup), and ProviderInstaller
 * (onProviderInstalled, onProviderInstallFailed).
 */
public class MainActivity extends BaseDialogFragment implements LicenseCheckerCallback,
    LoaderManager.LoaderCallbacks, ProviderInstaller.ProviderInstallListener {

  // salt for the license cache obfuscator
  public static final byte[] salt = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
  /**
   * Replaced on every checkLicense call, including retries from the dontAllow dialogs; onDestroy
   * releases whichever checker is stored here last.
   */
  public LicenseChecker licenseChecker;
  /**
   * Set only by onActivityResult for request code 1, the code passed to showErrorDialogFragment,
   * so onPostResume knows to retry the provider install once after the user comes back from the
   * recovery screen.
   */
  public boolean returnedFromSettings;
  public FirebaseAnalytics mFirebaseAnalytics;
  /**
   * These preference wrappers stay null until onCreate assigns them, and allow and onLoadFinished
   * read and clear them without null checks.
   */
  public SetupSettings accountPrefs;
  public UserSettings authPrefs;
  public ScheduleSettings schedulePrefs;
  public EmergencyContactFilter cachePrefs;
  public PublicCategory noticePrefs;
  public PublicSettings calendarPrefs;
  public ScoreSettings offlinePrefs;
  public PublicTeam pushPrefs;
  public EditRosterPrefs widgetPrefs;
  public UserPermissionStore themePrefs;
  public MessageCenterOption alarmPrefs;
  public PrefsStore sitePrefs;
  public AppInfoPrefs appPrefs;
  public SecureCipher securityPrefs;

  public void checkLicense() {
    String deviceId =
        Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
    licenseChecker =
        new LicenseChecker(this, new ServerManagedPolicy(this,
            new AESObfuscator(salt, this.getPackageName(), deviceId)), "YOUR_BASE64_PUBLIC_KEY");
    licenseChecker.checkAccess(this);
  }

  /**
   * The reason argument is never read; onProviderInstalled calls this with 0 when no license check
   * is run.
   */
  @Override public void allow(int reason) {
    // A reset runs when encryption is not ready or the stored version is below 486. For example, a
    // stored 200 also counts as a fresh install and deletes the cache directory and keys, while a
    // stored 300 clears the preferences but keeps the cache.
    if (!securityPrefs.isEncryptionReady() || appPrefs.getStoreVersion() < 486) {
      boolean isFreshInstall = false;
      if (appPrefs.getStoreVersion() < 233) {
        isFreshInstall = true;
      }
      // Most of these stores are cleared with commit(), which writes synchronously, so the wiped
      // state is on disk before the routing below reads the ids and starts another screen.
      authPrefs.clear();
      accountPrefs.clear();
      schedulePrefs.clearPublic();
      schedulePrefs.clearPrivate();
      cachePrefs.editor.clear().commit();
      noticePrefs.clear();
      calendarPrefs.clear();
      offlinePrefs.editor.clear().commit();
      widgetPrefs.editor.clear().commit();
      themePrefs.store.clear().commit();
      pushPrefs.clear();
      alarmPrefs.editor.clear().commit();
      sitePrefs.clearSession();
      if (isFreshInstall) {
        // delete attachment cache folder
        FilesKt.deleteRecursively(getCacheDir());
        // delete security
        securityPrefs.clearKeys();
      }
      if (!securityPrefs.isEncryptionReady()) {
        //clear the prefs
        securityPrefs.clearKeys();
        // After the keys are wiped, the secure status flag is written as false so the stored state
        // matches encryption not being ready.
        securityPrefs.prefs.edit().putBoolean("prefSecureStatus", false).apply();
      }
      // A stored version of 0 skips the update dialog; any other stored value shows it before the
      // version is rewritten.
      if (appPrefs.getStoreVersion() != 0) {
        DialogHelper.showMessageDialog(this, "Update",
            "Application is updated, please setup again");
      }
      // Saving the installed versionCode makes later launches skip this reset once the value is at
      // least 486. If the package lookup fails, 486 is stored, which also clears the version
      // condition.
      PackageInfo pInfo;
      try {
        pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        appPrefs.editor.putInt("storeVersion", pInfo.versionCode);
      } catch (PackageManager.NameNotFoundException e) {
        appPrefs.editor.putInt("storeVersion", 486);
      }
      appPrefs.editor.commit();
    }
    // When the "s_" flag is on, the lookup starts with empty arguments, and onCreateLoader then
    // queries with empty ids instead of deep-link ones.
    if (FeatureFlags.isEnabled("non_standaloneLiveWith_ads", "s_", false, 2)) {
      Bundle args = new Bundle();
      getSupportLoaderManager().initLoader(0, args, this);
    } else {
      Uri data = getIntent().getData();
      if (data != null) {
        data.toString();
        //checking your intent
        List<String> params = data.getPathSegments();
        // A deep link needs at least two path segments; anything shorter relaunches through
        // restartApp.
        if (!params.isEmpty() && params.size() > 1) {
          String s1 = params.get(0);
          // matches() needs the whole segment to be digits. For /123/abc the first segment passes
          // at once. For /abc/456 the second segment passes. For /abc/def both fail, and an
          // invalid-URL message is shown.
          Pattern pattern = Pattern.compile("\\d+");
          Matcher matcher = pattern.matcher(s1);
          boolean s1IsPhoneNumber = matcher.matches();
          if (!s1IsPhoneNumber) {
            s1 = params.get(1);
            pattern = Pattern.compile("\\d+");
            matcher = pattern.matcher(s1);
            s1IsPhoneNumber = matcher.matches();
            if (!s1IsPhoneNumber) {
              // The "waiting" extra is put on this activity's own intent whenever the flow stops
              // at a message dialog instead of navigating.
              getIntent().putExtra("waiting", true);
              DialogHelper.showMessageDialog(this, "", "URL is invalid");
              return;
            }
          }
          if (!params.get(0).isEmpty() && !params.get(1).isEmpty()) {
            String genieId = params.get(0);
            String schoolId = params.get(1);
            Bundle args = new Bundle();
            args.putString("genieId", params.get(0));
            args.putString("schoolId", params.get(1));
            // Loader id 0 is the only id used. onLoadFinished destroys it, so a later
            // initLoader(0, ...) creates a fresh loader instead of redelivering an old result.
            getSupportLoaderManager().initLoader(0, args, this);
          }
        } else {
          restartApp();
        }
      } else {
        // All three setup ids (state, genie, school) must be non-empty to skip the setup screen;
        // one empty id is enough to send the user there.
        if (accountPrefs.getStateId().isEmpty() || accountPrefs.getGenieId().isEmpty()
            || accountPrefs.getSchoolId().isEmpty()) {
          // Setup is incomplete, so the setup screen opens on the main thread after 3000 ms.
          new Handler(Looper.getMainLooper()).postDelayed(() -> {
            startActivity(new Intent(this, com.telmerix.activityscheduler.newpv.setup.SetupActivity.class));
            finish();
          }, 3000);
          //waiting for input
        } else {
          // Subscribes to two push topics, one formatted from the genie and school ids and one
          // from the genie id only. The completion listeners only receive the topic and a number,
          // and play no part in routing.
          String topic =
              String.format(getString(R.string.topic_conf_school), accountPrefs.getGenieId(),
                  accountPrefs.getSchoolId());
          FirebaseMessaging.getInstance()
              .subscribeToTopic(topic)
              .addOnCompleteListener(new TaskCompleteLogger(topic, 2));
          topic = String.format(getString(R.string.topic_conf), accountPrefs.getGenieId());
          FirebaseMessaging.getInstance()
              .subscribeToTopic(topic)
              .addOnCompleteListener(new TaskCompleteLogger(topic, 3));
          // With no stored user id, the newer dashboard opens. With a user but no schedule, the
          // schedule chooser opens with "from_login". Otherwise the permissions decide between the
          // two dashboards.
          if (authPrefs.getId().isEmpty()) {
            openDashboard();
          } else {
            // check if schedule selected
            if (schedulePrefs.getScheduleId().isEmpty()) {
              Intent intent = new Intent(this, ChooseScheduleActivity.class);
              intent.putExtra("from_login", true);
              startActivity(intent);
              finish();
            } else {
              // If any one of the six permissions is true, the DashboardActivity in this package
              // opens. If none is true, openDashboard opens the one under newpv.main.
              if (authPrefs.getConferencePermission()
                  || authPrefs.getNonConferencePermission()
                  || authPrefs.getSchoolOnlyPermission()
                  || authPrefs.getScorePermission()
                  || authPrefs.getEcPermission()
                  || authPrefs.getRosterPermission()) {
                startActivity(new Intent(this, DashboardActivity.class));
              } else {
                openDashboard();
              }
              //end the home activity
              finish();
            }
          }
        }
      }
    }
  }

  /**
   * Ends the splash screen. overridePendingTransition is called after startActivity so the fade-in
   * and slide-out animation applies to this switch.
   */
  public final void openDashboard() {
    startActivity(new Intent(this,
        com.telmerix.activityscheduler.newpv.main.DashboardActivity.class));
    this.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_left);
    //end the home activity
    finish();
  }

  /**
   * Relaunches as if from the launcher. If the new instance is not the root of its task, the
   * launcher check in onCreate finishes it, so the existing task is brought forward.
   */
  public final void restartApp() {
    Intent i = new Intent(this, MainActivity.class);
    i.setAction(Intent.ACTION_MAIN);
    i.addCategory(Intent.CATEGORY_LAUNCHER);
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    startActivity(i);
    finish();
  }

  /**
   * The check on isFinishing keeps a dialog from being shown on an activity that is already
   * closing; the only listener given finishes the activity.
   */
  @Override public void applicationError(int errorCode) {
    if (this.isFinishing()) {
      return;
    }
    DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        finish();
      }
    };
    DialogHelper.showConfirmDialog(this, getString(R.string.error),
        "Error License Code " + errorCode, null, null, null,
        onClickListener);
  }

  /**
   * All three branches offer the same two choices, retry the license check or finish, and differ
   * only in the message text.
   */
  @Override public void dontAllow(int reason) {
    if (reason == Policy.RETRY) {
      DialogInterface.OnClickListener cancelOnClickListener =
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              finish();
            }
          };
      DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          // The retry is posted through runOnUiThread so checkLicense, which builds a new checker
          // and replaces the field, runs on the main thread.
          runOnUiThread(new Runnable() {
            @Override public void run() {
              checkLicense();
            }
          });
        }
      };
      DialogHelper.showConfirmDialog(this, getString(R.string.error),
          "Can't get license status. Please retry to check license again.", null, null,
          onClickListener, cancelOnClickListener);
    } else if (reason == 3 || reason == Policy.NOT_LICENSED) {
      DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          runOnUiThread(new Runnable() {
            @Override public void run() {
              checkLicense();
            }
          });
        }
      };
      DialogInterface.OnClickListener cancelOnClickListener =
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              finish();
            }
          };
      DialogHelper.showConfirmDialog(this, getString(R.string.error),
          "This application is not licensed. Please purchase it from Play Store.", null, null,
          onClickListener, cancelOnClickListener);
    } else {
      //unknown
      DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
        @Override public void onClick(DialogInterface dialog, int which) {
          runOnUiThread(new Runnable() {
            @Override public void run() {
              checkLicense();
            }
          });
        }
      };
      DialogInterface.OnClickListener cancelOnClickListener =
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              finish();
            }
          };
      DialogHelper.showConfirmDialog(this, getString(R.string.error), getString(R.string.unknown),
          null, null, onClickListener, cancelOnClickListener);
    }
  }

  /**
   * Request code 1 is the one given to showErrorDialogFragment in onProviderInstallFailed; other
   * results only reach the superclass.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1) {
      returnedFromSettings = true;
    }
  }

  /**
   * Instead of the default back handling, starts a fresh MainActivity in a cleared task with the
   * EXIT extra. onCreate of that instance sees EXIT and removes the whole task.
   */
  @Override public void onBackPressed() {
    Intent intent = new Intent(MainActivity.this, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    intent.putExtra("EXIT", true);
    startActivity(intent);
  }

  @Override public void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // An EXIT launch returns before any setup. On Lollipop and newer, finishAndRemoveTask also
    // drops the task from recents; older versions only finish.
    if (getIntent().getBooleanExtra("EXIT", false)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        finishAndRemoveTask();
      } else {
        finish();
      }
      return;
    }
    // A launcher relaunch of an activity that is not the task root is closed at once, so the task
    // already running comes forward and no second splash stacks on it.
    if (!isTaskRoot()) {
      final Intent intent = getIntent();
      final String intentAction = intent.getAction();
      if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null && intentAction.equals(
          Intent.ACTION_MAIN)) {
        finish();
        return;
      }
    }
    // Phones are locked to portrait; on tablets the orientation is left unset.
    boolean isTablet = getResources().getBoolean(R.bool.isTablet);
    if (!isTablet) {
      this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    // Create channel to show notifications.
    String channelId = "daily_health_screening";
    String channelName = "Daily Reminder";
    String channelDescription = "Reminds you to screen everyday";
    int importance = NotificationManager.IMPORTANCE_HIGH;
    // Notification channels exist only from API 26 (O). Creating a channel whose id already exists
    // does not add a duplicate, so running this on every launch is harmless.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
      channel.setDescription(channelDescription);
      NotificationChannel notificationChannel =
          new NotificationChannel("default_notification", "General notification", importance);
      NotificationManager notificationManager =
          getSystemService(NotificationManager.class);
      if (notificationManager != null) {
        notificationManager.createNotificationChannel(channel);
        notificationManager.createNotificationChannel(notificationChannel);
      }
    }
    // Initialise ads
    MobileAds.initialize(this);
    // Obtain the FirebaseAnalytics instance.
    mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    // log firebase
    Bundle value = BundleKt.bundleOf(new kotlin.Pair<>("value", "app open"));
    mFirebaseAnalytics.logEvent("app_open", value);
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    setContentView(R.layout.activity_main);
    if (getActionBar() != null) {
      getActionBar().hide();
    }
    // check image exists
    ImageView imageView = findViewById(R.id.bg_img);
    TextView textView = findViewById(R.id.subtitle);
    // getIdentifier returns 0 when the build has no drawable named "s_bg_image", which sends the
    // code to the rotating default images.
    int imgResId = getBaseContext().getResources()
        .getIdentifier("s_bg_image", "drawable",
            getBaseContext().getPackageName());
    // The custom background is used only when the drawable exists and the "non_standalone" flag is
    // off.
    if (imgResId != 0
        && !FeatureFlags.isEnabled("non_standaloneLiveWith_ads", "non_standalone", false, 2)) {
      // check tagline for show text below logo
      String tagline = getString(R.string.tagline);
      // The subtitle is shown only when the tagline is neither empty nor a single space.
      if (!tagline.isEmpty() && !tagline.equals(" ")) {
        textView.setVisibility(View.VISIBLE);
      }
      imageView.setImageResource(imgResId);
    } else {
      // Picks one of three images from the current second count modulo 3. For example, a count of
      // 10 gives 1 and img_splash2, and a count of 12 gives 0 and img_splash.
      switch ((int) (System.currentTimeMillis() / 1000) % 3) {
        case 0:
          imageView.setImageResource(R.drawable.img_splash);
          break;
        case 1:
          imageView.setImageResource(R.drawable.img_splash2);
          break;
        default:
          imageView.setImageResource(R.drawable.img_bg);
      }
    }
    // flavor for ad
    if (FeatureFlags.isEnabled("non_standaloneLiveWith_ads", "s_", false, 2)) {
      // check image exists
      int adLaunchResId = getBaseContext().getResources()
          .getIdentifier("artwork_ad_launch", "drawable",
              getBaseContext().getPackageName());
      // The artwork view stays hidden unless the build has a drawable named "artwork_ad_launch".
      if (adLaunchResId != 0) {
        // show the launch artwork
        ImageView ad = findViewById(R.id.artwork);
        ad.setVisibility(View.VISIBLE);
        ad.setImageResource(adLaunchResId);
      }
    }
    // Each branch writes "live" at the end. With a flavor "x", versionName "2.1" and versionCode
    // 45, the label reads "Version x(2.1) Build 45 live". If the package lookup fails, the label
    // keeps its layout text.
    TextView label = findViewById(R.id.version_label);
    try {
      PackageInfo pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
      if (AppVersionUtils.isLiveBuild()) {
        label.setText(
            String.format("Version %s Build %s %s", pInfo.versionName, pInfo.versionCode, "live"));
      } else {
        String flavor = AppVersionUtils.readFlavor(this);
        if (!flavor.isEmpty()) {
          label.setText(String.format("Version %s(%s) Build %s %s", flavor, pInfo.versionName,
              pInfo.versionCode, "live"));
        } else {
          label.setText(
              String.format("Version %s Build %s %s", pInfo.versionName, pInfo.versionCode,
                  "live"));
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      //empty
    }
    // initial prefs
    accountPrefs = new SetupSettings(this);
    // Every preference wrapper is created here, before the provider install that eventually calls
    // allow, so those callbacks find the fields set.
    authPrefs = new UserSettings(this);
    schedulePrefs = new ScheduleSettings(this);
    appPrefs = new AppInfoPrefs(this);
    cachePrefs = new EmergencyContactFilter(this);
    noticePrefs = new PublicCategory(this);
    calendarPrefs = new PublicSettings(this);
    offlinePrefs = new ScoreSettings(this);
    pushPrefs = new PublicTeam(this);
    widgetPrefs = new EditRosterPrefs(this);
    themePrefs = new UserPermissionStore(this);
    alarmPrefs = new MessageCenterOption(this);
    sitePrefs = new PrefsStore(this);
    // This is the last wrapper created before the provider install starts, and allow reads its
    // encryption state first.
    securityPrefs = new SecureCipher(this);
    // try to install latest security provider
    ProviderInstaller.installIfNeededAsync(this, this);
  }

  /**
   * The anonymous AsyncTaskLoader runs the school lookup off the main thread. The args it captures
   * come from initLoader; they are empty when the "s_" flag is on.
   */
  @Override public Loader<UserListResult> onCreateLoader(int id, Bundle args) {
    AsyncTaskLoader loader = new AsyncTaskLoader(this) {
      @Override public Object loadInBackground() {
        final UserListResult result;
        // With the "s_" flag off, the genie and school ids from the deep link are sent. With it
        // on, both ids are sent as empty strings.
        if (!FeatureFlags.isEnabled("non_standaloneLiveWith_ads", "s_", false, 2)) {
          ApiClient client = new ApiClient(this.getContext(), true);
          result =
              client.getSchoolDetails(args.getString("genieId"), args.getString("schoolId"));
        } else {
          ApiClient client = new ApiClient(this.getContext(), true);
          result = client.getSchoolDetails("", "");
        }
        return result;
      }
    };
    // AsyncTaskLoader does nothing on start by itself, so forceLoad is what actually begins
    // loadInBackground.
    loader.forceLoad();
    return loader;
  }

  /**
   * Releases the last license checker, if one was created.
   */
  @Override public void onDestroy() {
    super.onDestroy();
    if (licenseChecker != null) {
      licenseChecker.onDestroy();
    }
  }

  /**
   * The loader is destroyed before the result is handled, so id 0 is free for the next initLoader
   * call.
   */
  @Override public void onLoadFinished(Loader loader, Object data) {
    UserListResult result = (UserListResult) data;
    // destroy loader
    getSupportLoaderManager().destroyLoader(0);
    if (result.success) {
      final ArrayList<ListItem> users = result.users;
      // A successful response with no users is treated like an invalid link. Otherwise only the
      // first item is used, cast to School2.
      if (users.size() == 0) {
        getIntent().putExtra("waiting", true);
        DialogHelper.showMessageDialog(this, "", "URL is invalid");
      } else {
        School2 school = (School2) users.get(0);
        // same genie and school as the stored ones: restart
        if (accountPrefs.getGenieId().equals(school.genieId) && accountPrefs.getSchoolId()
            .equals(school.schoolId)) {
          restartApp();
          return;
        }
        // if flavor is ad launching store the school in the setup prefs
        if (FeatureFlags.isEnabled("non_standaloneLiveWith_ads", "s_", false, 2)) {
          StateCatalog stateCatalog = new StateCatalog();
          accountPrefs.setGenieId(school.genieId);
          accountPrefs.setSchoolId(school.schoolId);
          accountPrefs.setSchoolName(school.schoolName);
          accountPrefs.setConfName(school.confName);
          accountPrefs.setStateId(school.stateId);
          accountPrefs.setShowRoster(school.getShowRoster());
          accountPrefs.setShowScore(school.getShowScore());
          accountPrefs.setStateName(stateCatalog
              .lookupStateName(school.stateId));

          // The integer flags turn into booleans by comparing with 1: a value of 1 becomes true
          // and any other value becomes false.
          accountPrefs.editor.putBoolean("hasVnn", school.hasVnn == 1);
          accountPrefs.editor.putString("vnnId", school.vnnId);
          accountPrefs.editor.putString("vnnSiteUrl", school.vnnSiteUrl);
          accountPrefs.editor.putString("vnnTicketUrl", school.vnnTicketUrl);
          accountPrefs.editor.putString("vnnRauUrl", school.vnnRauUrl);
          accountPrefs.editor.putString("vnnVideoUrl", school.vnnVideoUrl);
          accountPrefs.editor.putBoolean("vnnNewsModule", school.vnnNewsModule == 1);
          accountPrefs.editor.putBoolean("vnnGalleryModule", school.vnnGalleryModule == 1);
          accountPrefs.editor.putBoolean("vnnScoresModule", school.vnnScoresModule == 1);
          accountPrefs.commit2();
          // After saving, the topic subscriptions and the screen routing match the stored-setup
          // path in allow.
          String topic =
              String.format(getString(R.string.topic_conf_school), accountPrefs.getGenieId(),
                  accountPrefs.getSchoolId());
          FirebaseMessaging.getInstance()
              .subscribeToTopic(topic)
              .addOnCompleteListener(new TaskCompleteLogger(topic, 0));
          topic = String.format(getString(R.string.topic_conf), accountPrefs.getGenieId());
          FirebaseMessaging.getInstance()
              .subscribeToTopic(topic)
              .addOnCompleteListener(new TaskCompleteLogger(topic, 1));
          if (authPrefs.getId().isEmpty()) {
            openDashboard();
          } else {
            // check if schedule selected
            if (schedulePrefs.getScheduleId().isEmpty()) {
              Intent intent = new Intent(this, ChooseScheduleActivity.class);
              intent.putExtra("from_login", true);
              startActivity(intent);
              finish();
            } else {
              if (authPrefs.getConferencePermission()
                  || authPrefs.getNonConferencePermission()
                  || authPrefs.getSchoolOnlyPermission()
                  || authPrefs.getScorePermission()
                  || authPrefs.getEcPermission()
                  || authPrefs.getRosterPermission()) {
                startActivity(new Intent(this, DashboardActivity.class));
              } else {
                openDashboard();
              }
              //end the home activity
              finish();
            }
          }
        } else {
          // With the flag off, a confirmation is shown first. The message depends on whether a
          // user id is stored, and the chosen school is handed to the continue listener.
          String message = "";
          if (authPrefs.getId().isEmpty()) {
            message = String.format(getString(R.string.are_you_sure_to_view), school.schoolName);
          } else {
            message = String.format(getString(R.string.are_you_sure_to_view_and_logout_current_session), school.schoolName);
          }
          DialogInterface.OnClickListener okOnClickListener =
              new StartDashboardOnClickListener(this, school);
          DialogInterface.OnClickListener cancelOnClickListener =
              new ViewSchoolCancelListener(this);
          DialogHelper.showConfirmDialog(this, "", message, getString(R.string.continue_label),
              getString(R.string.cancel),
              okOnClickListener, cancelOnClickListener);
        }
      }
    } else {
      // Failure codes map to messages: 1 is no connection, 2 is a parse failure, 3 is a timeout,
      // and any other code is unknown.
      getIntent().putExtra("waiting", true);
      if (result.code == 2) {
        DialogHelper.showMessageDialog(this, "", getString(R.string.parse_failed));
      } else if (result.code == 3) {
        DialogHelper.showMessageDialog(this, "", getString(R.string.timeout));
      } else if (result.code == 1) {
        DialogHelper.showMessageDialog(this, "", getString(R.string.no_connection));
      } else {
        DialogHelper.showMessageDialog(this, "", getString(R.string.unknown));
      }
    }
  }

  /**
   * Nothing is kept from the loader's result, so there is nothing to release.
   */
  @Override public void onLoaderReset(Loader loader) {
  }

  /**
   * The flag is cleared on every resume, so the provider install is retried only on the resume
   * that directly follows the settings result.
   */
  @Override public void onPostResume() {
    super.onPostResume();
    if (returnedFromSettings) {
      ProviderInstaller.installIfNeededAsync(this, this);
    }
    returnedFromSettings = false;
  }

  /**
   * A resolvable error opens the Play services recovery dialog with request code 1. Cancelling it,
   * or an error that cannot be resolved, shows an update prompt whose button finishes the
   * activity.
   */
  @Override public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
    GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
    if (availability.isUserResolvableError(errorCode)) {
      availability.showErrorDialogFragment(this, errorCode, 1,
          new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog) {
              // The user chose not to take the recovery action
              DialogHelper.showConfirmDialog(MainActivity.this,
                  "Play services not available", "Please update GooglePlay Services", null,
                  "OK", null, new FinishOnClickListener(
                      MainActivity.this));
            }
          });
    } else {
      DialogHelper.showConfirmDialog(this, "Play services not available",
          "Please update GooglePlay Services", null, "OK", null,
          new FinishOnClickListener(this));
    }
  }

  /**
   * The "non_standalone" flag decides whether a license check runs first. Without the flag,
   * allow(0) starts the routing directly.
   */
  @Override public void onProviderInstalled() {
    if (FeatureFlags.isEnabled("non_standaloneLiveWith_ads", "non_standalone", false, 2)) {
      checkLicense();
    } else {
      allow(0);
    }
  }
}

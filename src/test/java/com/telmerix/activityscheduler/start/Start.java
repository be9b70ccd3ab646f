package com.telmerix.activityscheduler.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.telmerix.activityscheduler.testsupport.Device;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not part of the normal test run): starts the stub server, launches the app in Robolectric
 * from its launcher or from -Dstart.activity (with -Dstart.action, -Dstart.data, -Dstart.extras=k=v,k2:int=5),
 * follows the activities it starts, saves a PNG of the screen reached (-Dstart.out) and prints the texts shown.
 *   mvn -B -ntp test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.activity=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
  private static final String LAUNCHER = "com.telmerix.activityscheduler.MainActivity";

  @Test public void start() throws Exception {
    Device.boot();
    String name = System.getProperty("start.activity", "");
    String data = System.getProperty("start.data", "");
    Intent intent = new Intent(System.getProperty("start.action",
        data.isEmpty() ? Intent.ACTION_MAIN : Intent.ACTION_VIEW));
    if (name.isEmpty()) {
      name = launcher();
      if (Intent.ACTION_MAIN.equals(intent.getAction())) {
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
      }
    }
    if (!data.isEmpty()) {
      intent.setData(Uri.parse(data));
    }
    for (String extra : System.getProperty("start.extras", "").split(",")) {
      putExtra(intent, extra);
    }
    intent.setClassName(RuntimeEnvironment.getApplication(), name);

    ActivityController<? extends Activity> controller = null;
    for (int hop = 0; intent != null && hop < 8; hop++) {
      String next = target(intent);
      Class<? extends Activity> type = load(next);
      System.out.println("start: " + intent.toUri(0));
      if (type == null) {
        System.out.println("not in the build: " + next);
        break;
      }
      if (controller != null) {
        controller.pause().stop();
      }
      controller = Robolectric.buildActivity(type, intent).setup();
      settle(controller.get());
      intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
    if (controller == null) {
      throw new IllegalStateException(name + " is not in the build");
    }
    Activity activity = controller.get();
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && !dialog.isShowing()) {
      dialog = null;
    }
    File out = new File(System.getProperty("start.out", "target/start/screen.png"));
    boolean drawn = save(activity, dialog, out);
    System.out.println("screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : "")
        + "\npng: " + (drawn ? out.getAbsolutePath() : "none, no window"));
    for (String text : texts(activity.getWindow().getDecorView(), new ArrayList<>())) {
      System.out.println(text);
    }
    if (dialog != null) {
      System.out.println("-- dialog");
      for (String text : texts(dialog.getWindow().getDecorView(), new ArrayList<>())) {
        System.out.println(text);
      }
    }
    if (ShadowToast.getLatestToast() != null) {
      System.out.println("-- toast\n" + ShadowToast.getTextOfLatestToast());
    }
  }

  /** The manifest's launcher, else the first of its activities that is in the build. */
  private static String launcher() throws Exception {
    PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
    String pkg = RuntimeEnvironment.getApplication().getPackageName();
    List<String> names = new ArrayList<>();
    Intent launch = pm.getLaunchIntentForPackage(pkg);
    if (launch != null) {
      names.add(launch.getComponent().getClassName());
    }
    names.add(LAUNCHER);
    ActivityInfo[] activities = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES).activities;
    for (int i = 0; activities != null && i < activities.length; i++) {
      names.add(activities[i].name);
    }
    for (String name : names) {
      if (load(name) != null) {
        return name;
      }
    }
    throw new IllegalStateException("No activity of the manifest is in the build; pass -Dstart.activity");
  }

  private static String target(Intent intent) {
    if (intent.getComponent() != null) {
      return intent.getComponent().getClassName();
    }
    ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
    return info == null ? "(no activity resolves it)" : info.activityInfo.name;
  }

  @SuppressWarnings("unchecked")
  private static Class<? extends Activity> load(String name) {
    try {
      Class<?> type = Class.forName(name, false, Start.class.getClassLoader());
      return Activity.class.isAssignableFrom(type) ? (Class<? extends Activity>) type : null;
    } catch (ClassNotFoundException | LinkageError e) {
      return null;
    }
  }

  /** key=value: true/false is a boolean, a whole number an int, else a string; or key:type=value (int/long/boolean). */
  private static void putExtra(Intent intent, String extra) {
    int eq = extra.indexOf('=');
    if (eq < 0) {
      return;
    }
    String key = extra.substring(0, eq).trim();
    String value = extra.substring(eq + 1);
    String type = value.matches("true|false") ? "boolean" : value.matches("-?\\d{1,9}") ? "int" : "string";
    int colon = key.indexOf(':');
    if (colon >= 0) {
      type = key.substring(colon + 1);
      key = key.substring(0, colon);
    }
    switch (type) {
      case "boolean": intent.putExtra(key, Boolean.parseBoolean(value)); break;
      case "int": intent.putExtra(key, Integer.parseInt(value)); break;
      case "long": intent.putExtra(key, Long.parseLong(value)); break;
      default: intent.putExtra(key, value);
    }
  }

  /**
   * Runs the main looper (its clock twice as fast as real time) while background work finishes, until the screen
   * has not changed for 2 s, another activity was started, or -Dstart.wait seconds (default 20) have passed.
   */
  private static void settle(Activity activity) throws InterruptedException {
    ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
    long now = System.currentTimeMillis();
    long end = now + 1000 * Long.getLong("start.wait", 20);
    long stable = now;
    String last = "";
    while ((now = System.currentTimeMillis()) < end && now - stable < 2000) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(25);
      if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
        return;
      }
      Dialog dialog = ShadowDialog.getLatestDialog();
      String screen = texts(activity.getWindow().getDecorView(), new ArrayList<>()) + " "
          + (dialog != null && dialog.isShowing() ? texts(dialog.getWindow().getDecorView(), new ArrayList<>()) : "")
          + activity.isFinishing() + pool.getActiveCount();
      if (!screen.equals(last) || pool.getActiveCount() > 0) {
        last = screen;
        stable = now;
      }
    }
  }

  /** Draws the activity's window, then the dialog's window centred over it, and writes a PNG. */
  private static boolean save(Activity activity, Dialog dialog, File out) throws Exception {
    View decor = activity.getWindow().getDecorView();
    if (decor.getWidth() == 0 || decor.getHeight() == 0) {
      return false;
    }
    Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    decor.draw(canvas);
    if (dialog != null) {
      View view = dialog.getWindow().getDecorView();
      canvas.drawColor(0x99000000);
      canvas.translate((decor.getWidth() - view.getWidth()) / 2f, (decor.getHeight() - view.getHeight()) / 2f);
      view.draw(canvas);
    }
    out.getAbsoluteFile().getParentFile().mkdirs();
    try (OutputStream stream = new FileOutputStream(out)) {
      return bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
    }
  }

  /** The texts of the shown text views (hints of empty fields in brackets), in drawing order. */
  private static List<String> texts(View view, List<String> texts) {
    if (!view.isShown() || view.getWidth() == 0 || view.getHeight() == 0) {
      return texts;
    }
    if (view instanceof TextView) {
      TextView text = (TextView) view;
      if (text.getText().length() > 0) {
        texts.add(text.getText().toString());
      } else if (view instanceof EditText && text.getHint() != null) {
        texts.add("[" + text.getHint() + "]");
      }
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        texts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
    return texts;
  }
}

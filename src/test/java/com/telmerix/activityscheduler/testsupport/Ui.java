package com.telmerix.activityscheduler.testsupport;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Drives a screen as a user would in the tests: wait for background work, find a shown text, click it. */
public final class Ui {
  private Ui() {
  }

  /** Idles the main looper in short steps (background threads get short sleeps) until done holds; fails after 20 s. */
  public static void waitUntil(BooleanSupplier done) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 20_000; !done.getAsBoolean(); Thread.sleep(20)) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting for the screen");
      }
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
  }

  /** The shown TextView (not a field being typed in) under root whose text is text, else null. */
  public static TextView text(View root, String text) {
    if (!root.isShown()) {
      return null;
    }
    if (root instanceof TextView && !(root instanceof EditText) && text.contentEquals(((TextView) root).getText())) {
      return (TextView) root;
    }
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      TextView found = text(((ViewGroup) root).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The texts of the shown TextViews under root, in drawing order. */
  public static List<String> texts(View root) {
    List<String> texts = new ArrayList<>();
    if (root.isShown() && root instanceof TextView && ((TextView) root).length() > 0) {
      texts.add(((TextView) root).getText().toString());
    }
    for (int i = 0; root.isShown() && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
    }
    return texts;
  }

  /** Taps the row of a list (an AdapterView, such as a drawer's list) that shows text, and runs what it posted. */
  public static void tapRow(View root, String text) {
    View row = text(root, text);
    while (!(row.getParent() instanceof AdapterView)) {
      row = (View) row.getParent();
    }
    AdapterView<?> list = (AdapterView<?>) row.getParent();
    int position = list.getPositionForView(row);
    list.performItemClick(row, position, list.getItemIdAtPosition(position));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Pulls a SwipeRefreshLayout down from the top as a finger does. Robolectric draws no frames, so the spinner's
   * settle animation never ends by itself: its end listener (which starts the refresh once the pull went far enough)
   * is run here, as the end of the animation runs it.
   */
  public static void pull(androidx.swiperefreshlayout.widget.SwipeRefreshLayout layout) throws Exception {
    long time = android.os.SystemClock.uptimeMillis();
    float x = layout.getWidth() / 2f;
    layout.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, 1, 0));
    for (int i = 1; i <= 10; i++) {
      layout.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 16 * i,
          android.view.MotionEvent.ACTION_MOVE, x, 1 + 100 * i, 0));
    }
    layout.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 200, android.view.MotionEvent.ACTION_UP, x, 1001, 0));
    java.lang.reflect.Field settled =
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
    settled.setAccessible(true);
    ((android.view.animation.Animation.AnimationListener) settled.get(layout)).onAnimationEnd(null);
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Expands the action bar's Search item if it is folded, types text into the shown search field and idles. */
  public static void search(View root, String text) {
    if (text(root, "Search") != null) {
      click(text(root, "Search"));
    }
    searchView(root).setQuery(text, false);
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static android.widget.SearchView searchView(View root) {
    for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
      android.widget.SearchView found = searchView(((ViewGroup) root).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return root instanceof android.widget.SearchView && root.isShown() ? (android.widget.SearchView) root : null;
  }

  /** The decor view of the latest dialog while it shows and is no progress dialog, else null. */
  public static View dialog() {
    android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
    return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog)
        ? dialog.getWindow().getDecorView() : null;
  }

  /** Clicks view, or its nearest clickable parent (a list row's card), and runs what the click posted. */
  public static void click(View view) {
    while (!view.isClickable() && view.getParent() instanceof View) {
      view = (View) view.getParent();
    }
    view.performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }
}

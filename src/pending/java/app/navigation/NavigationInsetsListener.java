package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.view.ViewTreeObserver;

import com.google.android.material.navigation.NavigationView;

/**
 * Configures the inset drawing of a NavigationView after each layout, depending on where it sits
 * on screen.
 */
public class NavigationInsetsListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public final NavigationView navigationView;

  public NavigationInsetsListener(NavigationView navigationView) {
    this.navigationView = navigationView;
  }

  @Override
  public void onGlobalLayout() {
    // getLocationOnScreen writes x into index 0 and y into index 1. A y of 0 means the view starts
    // at the top edge, under the status bar.
    navigationView.getLocationOnScreen(navigationView.o);
    boolean isBehindStatusBar = navigationView.o[1] == 0;
    // The flag is written and the follow-up call made only when the value changes, not on every
    // layout.
    if (navigationView.l.A != isBehindStatusBar) {
      navigationView.l.A = isBehindStatusBar;
      navigationView.l.m();
    }
    navigationView.setDrawTopInsetForeground(isBehindStatusBar && navigationView.r);

    // Only draw the bottom inset if the view is as tall as the content area and the navigation
    // bar color is not fully transparent.
    Activity activity = null;
    // This walks the wrapper chain to the first Activity. With no Activity, for example an
    // application context, the bottom inset is left as it was.
    for (Context context = navigationView.getContext();
         context instanceof ContextWrapper;
         context = ((ContextWrapper) context).getBaseContext()) {
      if (context instanceof Activity) {
        activity = (Activity) context;
        break;
      }
    }
    // Window.getNavigationBarColor needs API 21.
    if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      boolean isBehindNavigationBar =
          activity.findViewById(android.R.id.content).getHeight() == navigationView.getHeight();
      boolean isNavigationBarTranslucent =
          Color.alpha(activity.getWindow().getNavigationBarColor()) != 0;
      navigationView.setDrawBottomInsetForeground(
          isBehindNavigationBar && isNavigationBarTranslucent && navigationView.s);
    }
  }
}

package com.telmerix.activityscheduler.webpage;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import com.telmerix.activityscheduler.DashboardActivity;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.testsupport.Device;
import com.telmerix.activityscheduler.testsupport.LegacyAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import webview.WebViewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app web page, shown in the legacy dashboard under the tag its back handling looks for. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
  private static final String PAGE = "https://localhost/page/donate";

  private DashboardActivity dashboard;
  private WebView page;

  private void openPage() throws Exception {
    Device.boot();
    LegacyAdmin.school("MI", "101", "1001", "Northview High School");
    dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    WebViewFragment fragment = new WebViewFragment();
    Bundle args = new Bundle();
    args.putString("url_param", PAGE);
    fragment.setArguments(args);
    dashboard.getSupportFragmentManager().beginTransaction()
        .replace(R.id.container, fragment, "webViewFragment").commit();
    Ui.waitUntil(() -> fragment.getView() != null);
    page = dashboard.findViewById(R.id.webview);
  }

  /** The page named by url_param loads in the WebView (JavaScript on, fitted to the width) under the Donations title. */
  @Test public void loadsThePageWithAnIndeterminateBarUntilDone() throws Exception {
    openPage();
    assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());
    assertTrue(page.getSettings().getJavaScriptEnabled());
    assertTrue(page.getSettings().getUseWideViewPort());
    assertEquals("Donations", dashboard.getActionBar().getTitle().toString());
    View bar = dashboard.findViewById(R.id.progress_bar);
    assertEquals(View.VISIBLE, bar.getVisibility());
    assertTrue(((android.widget.ProgressBar) bar).isIndeterminate());
    shadowOf(page).getWebChromeClient().onProgressChanged(page, 40);
    assertFalse(((android.widget.ProgressBar) bar).isIndeterminate());
    assertEquals(40, ((android.widget.ProgressBar) bar).getProgress());
    shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
    assertEquals(View.GONE, bar.getVisibility());
  }

  /** A link opens inside the same view; back steps back through the page history, then leaves the task. */
  @Test public void linksStayInsideAndBackWalksTheHistory() throws Exception {
    openPage();
    String link = "https://localhost/page/donate/thanks";
    assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link));
    assertEquals(link, shadowOf(page).getLastLoadedUrl());
    shadowOf(page).pushEntryToHistory(PAGE);
    shadowOf(page).pushEntryToHistory(link);
    dashboard.onBackPressed();
    assertEquals(1, shadowOf(page).getGoBackInvocations());
    assertFalse(dashboard.isFinishing());
    page.clearHistory();
    dashboard.onBackPressed();
    assertEquals(1, shadowOf(page).getGoBackInvocations());
  }
}

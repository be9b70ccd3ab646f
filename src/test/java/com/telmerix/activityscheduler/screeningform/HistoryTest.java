package com.telmerix.activityscheduler.screeningform;

import android.content.Intent;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;
import com.telmerix.activityscheduler.testsupport.ScreeningAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Staff Janet Walker (signed in with the app's token, as ScreeningFormTest) opens her history and prints an entry. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HistoryTest {
  @Test public void historyShowsASubmittedFormAndPrintSharesItsPicture() throws Exception {
    ScreeningAdmin.participant("jwalker", "Northview#2024", "jwalker@northview.example", "Janet", "Walker", "staff");
    FormActivity activity = Robolectric.buildActivity(FormActivity.class).setup().get();
    View screen = activity.getWindow().getDecorView();
    Ui.waitUntil(() -> Ui.text(screen, "Save") != null
        || Ui.text(screen, "You've already submitted your screening for today") != null);

    // the form's Profile item opens the history; her submitted entries from the stub are listed (yesterday's at least)
    shadowOf(activity).clickMenuItem(R.id.profileFragment);
    Ui.waitUntil(() -> {
      RecyclerView list = screen.findViewById(R.id.list_view);
      return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
    });
    assertNotNull(Ui.text(screen, "Submission history"));
    RecyclerView list = screen.findViewById(R.id.list_view);
    list.getChildAt(0).performClick();
    Ui.waitUntil(() -> Ui.text(screen, "Cleared") != null || Ui.text(screen, "Uncleared") != null);
    // the entry's time stands under "Submitted", its temperature beside the result
    java.util.List<String> shown = Ui.texts(screen);
    assertTrue(shown.toString(), shown.get(shown.indexOf("Submitted") + 1).matches("\\d{1,2}:\\d\\d [AP]M"));
    assertTrue(shown.toString(), shown.get(shown.indexOf("Result") + 2).matches("\\d+\\.\\d \u00b0F"));

    // Print copies the form's picture and hands it to the share chooser
    shadowOf(activity).clickMenuItem(R.id.print);
    Ui.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals("image/jpeg", send.getType());
    assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
  }
}

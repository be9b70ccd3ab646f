package com.telmerix.activityscheduler.screeningreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ManageActivity;
import com.telmerix.activityscheduler.testsupport.ScreeningAdmin;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The screening report of yesterday's student screenings, and sending its link by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ReportEmailTest {
  @Test public void adminSendsTheReportLink() throws Exception {
    ScreeningAdmin.signIn();
    Activity activity = Robolectric.buildActivity(ManageActivity.class).setup().get();
    Bundle args = new Bundle();
    args.putString("type", "student");
    args.putString("date", java.time.LocalDate.now().minusDays(1).toString());
    args.putString("sy", "");
    args.putString("agl", "");
    args.putString("order", "");
    args.putString("status", "");
    args.putString("grade", "");
    Navigation.findNavController(activity, R.id.health_screening_manage_nav_host_fragment).navigate(R.id.actionShowFilterResults, args);
    Ui.waitUntil(() -> Ui.texts(activity.getWindow().getDecorView()).contains("Chloe Hughes (NV27020)"));
    Ui.click(activity.findViewById(R.id.save_button));
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    assertFalse(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    ((EditText) dialog.findViewById(R.id.email_edit)).setText("principal@northview.example");
    assertTrue(dialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
    Ui.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    Ui.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals(activity.getString(R.string.strings_fragment_sending_email_sent), ShadowToast.getTextOfLatestToast());
  }
}

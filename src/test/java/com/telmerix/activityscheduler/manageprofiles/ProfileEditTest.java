package com.telmerix.activityscheduler.manageprofiles;

import android.os.Looper;
import android.view.View;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import app.data.PrefsStore;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivity;
import com.telmerix.activityscheduler.testsupport.Backend;
import com.telmerix.activityscheduler.testsupport.Ui;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** greg.farrell (Northview) removes the Riverside profile of his son by swiping its row left. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {
  private static View screen(FormActivity activity) {
    return activity.getWindow().getDecorView();
  }

  /** Swipes the account row showing text to the left, as its list's ItemTouchHelper reports a finished swipe. */
  private static void swipeLeft(View root, String text) throws Exception {
    View row = accountRow(root, text);
    RecyclerView list = (RecyclerView) row.getParent();
    java.lang.reflect.Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
    callback.setAccessible(true);
    for (int i = 0; i < list.getItemDecorationCount(); i++) {
      if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
        ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
            .onSwiped(list.getChildViewHolder(row), ItemTouchHelper.LEFT);
      }
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The row of an account list that shows text (the same name may show in the form's header too). */
  private static View accountRow(View root, String text) {
    if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
      View row = root;
      while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
        row = (View) row.getParent();
      }
      return row.getParent() instanceof RecyclerView ? row : null;
    }
    for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
      View row = accountRow(((android.view.ViewGroup) root).getChildAt(i), text);
      if (row != null) {
        return row;
      }
    }
    return null;
  }

  @Test public void swipingAProfileFromAnotherSchoolAndProceedingRemovesIt() throws Exception {
    FormActivity activity = ManageProfilesTest.openManageProfiles();
    String token = new PrefsStore(activity).getApiJwt();
    try {
      swipeLeft(screen(activity), "Jack Farrell");
      assertNotNull(Ui.text(Ui.dialog(), "Delete the profiles under jack.farrell@students.riverside.example?"));
      Ui.click(Ui.text(Ui.dialog(), "Proceed"));
      Ui.waitUntil(() -> Ui.text(screen(activity), "Jack Farrell") == null);
      assertNotNull(Ui.text(screen(activity), "Sophia Lambert"));
      assertNull(Ui.text(screen(activity), "Riverside High School"));
    } finally {
      Backend.callAs(token, "mobDhsAddMultiAccounts", "mob_host_email", "greg.farrell@mail.example", "mob_target_genie", "101",
          "mob_target_school_id", "1002", "mob_target_email", "greg.farrell@mail.example");
    }
  }

  @Test public void theActiveProfileCannotBeSwipedAway() throws Exception {
    FormActivity activity = ManageProfilesTest.openManageProfiles();
    swipeLeft(screen(activity), "Sophia Lambert");
    assertEquals("The active profile can't be deleted", ShadowToast.getTextOfLatestToast());
    assertNull(Ui.dialog());
    assertNotNull(Ui.text(screen(activity), "Sophia Lambert"));
  }
}

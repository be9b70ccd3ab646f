/*
 * Closes SendEmailActivity once a save reports back, setting its result from the success flag; the
 * progress and error callbacks do nothing, and status is not read.
 */
package app.attendance.background;

import android.app.Activity;
import android.content.Context;

import app.attendance3.SaveCallback;
import com.telmerix.activityscheduler.dashboard.attendance.SendEmailActivity;

public class EmailSendCallback implements SaveCallback {

  public final SendEmailActivity activity;

  public EmailSendCallback(SendEmailActivity activity) {

    this.activity = activity;
  }



  /**
   * Finishes the activity with RESULT_OK on success, RESULT_CANCELED otherwise.
   */
  @Override
  public void onSaveResult(boolean success, int status) {
    SendEmailActivity activity = this.activity;

    // The keyboard is hidden even when the activity is already finishing.
    activity.hideKeyboard();

    // Skipping an activity that is already finishing keeps a second callback from changing its
    // result.
    if(!activity.isFinishing()) {
      if (success) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
      } else {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
      }
    }
  }

  @Override
  public Context getContext() {
    // The activity itself serves as the Context for the save.
    return activity;
  }

  @Override
  public void showProgress() {

  }

  @Override
  public void onError(String message) {

  }

}

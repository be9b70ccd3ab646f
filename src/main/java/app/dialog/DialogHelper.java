/*
 * Static helpers that build and show the app's common dialogs. All but the toast are
 * non-cancelable, so back presses and outside taps do not close them. Every method shows its
 * dialog only if the activity is not finishing. showConfirmDialog hands button styling to
 * DialogShowListener, which reads and clears the shared static flag pendingRedButton when the
 * dialog appears. showCustomToast returns a non-focusable bar pinned to the bottom of the screen
 * and can schedule a UiTask after a delay.
 */
package app.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import app.ui.listeners.DispatchingClickListener;
import ui.UiTask;

import com.telmerix.activityscheduler.R;

public class DialogHelper {
    /**
     * Set by a caller before showConfirmDialog. When the dialog appears it paints the positive
     * button red and is then reset to false, so it affects one dialog only. The reset happens only
     * when an OK listener was given, so the flag stays set through a confirm dialog without one.
     */
    public static boolean pendingRedButton = false;

    /**
     * Shows a non-cancelable message with a single OK button. The title must be non-null; an empty
     * title hides the title view. Closing the dialog finishes the activity when its intent carries
     * the boolean extra "waiting" set to true.
     */
    public static void showMessageDialog(final Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.common_alert_dialog, null);
        builder.setView(view);

        TextView dialogTitle = (TextView) view.findViewById(R.id.common_alert_dialog_title);
        if (title.isEmpty()) {
            dialogTitle.setVisibility(View.GONE);
        } else {
            dialogTitle.setText(title);
        }
        TextView msgBox = (TextView) view.findViewById(R.id.common_alert_dialog_msg);
        msgBox.setText(message);
        msgBox.setGravity(Gravity.CENTER);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog alertDialog = builder.create();
        // The window animation style is set on the created dialog's window attributes before show,
        // so the transition applies to its appearance.
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_transition;
        // The OK button is styled in onShow because AlertDialog.getButton returns null until the
        // dialog has been shown and its buttons exist.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                Button okButton = ((AlertDialog) dialogInterface).getButton(AlertDialog.BUTTON_POSITIVE);
                okButton.setTextAppearance(activity, R.style.normal_text);
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Lets an activity started only to show this message close itself once the user
                // acknowledges it.
                if (activity.getIntent().getBooleanExtra("waiting", false)) {
                    activity.finish();
                }
            }

        });

        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // the dialog is silently skipped in that case.
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Shows a non-cancelable list of strings. A tap forwards the item's position, which is its
     * index in items, to listener and then dismisses the dialog. The close button's click goes to
     * a DispatchingClickListener built from the dialog and onRequestClose. A null or empty title
     * keeps the layout's own title text.
     */
    public static void showChooserDialog(Activity activity, String title, String[] items, AdapterView.OnItemClickListener listener, Action onRequestClose) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.common_chooser_dialog, null);

        AppCompatTextView dialogTitle = (AppCompatTextView) view.findViewById(R.id.title_text);
        ImageButton dialogCloseButton = (ImageButton) view.findViewById(R.id.common_chooser_dialog_close_button);

        if (title != null && !title.isEmpty()) {
            dialogTitle.setText(title);
        }

        ListView choicesList = (ListView) view.findViewById(android.R.id.list);
        choicesList.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, items));

        builder.setView(view);
        AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_transition;

        // Both listeners need the created dialog, so they are built after create() and attached
        // before show.
        ItemClickDismissListener itemClickListener = new ItemClickDismissListener(alertDialog, listener);
        DispatchingClickListener clickListener = new DispatchingClickListener(alertDialog, onRequestClose);

        choicesList.setOnItemClickListener(itemClickListener);
        dialogCloseButton.setOnClickListener(clickListener);

        if (!activity.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Non-cancelable two-button question. A null okText becomes "Retry" and a null cancelText
     * becomes "Close". A null okListener leaves out the positive button entirely. The negative
     * button is always added, and AlertDialog dismisses on its click even when cancelListener is
     * null. The title must be non-null.
     */
    public static void showConfirmDialog(
            final Activity activity,
            String title, String message,
            String okText, String cancelText,
            final DialogInterface.OnClickListener okListener,
            DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.common_alert_dialog, null);
        builder.setView(view);

        TextView dialogTitle = (TextView) view.findViewById(R.id.common_alert_dialog_title);
        if (title.isEmpty()) {
            dialogTitle.setVisibility(View.GONE);
        } else {
            dialogTitle.setText(title);
        }
        TextView msgBox = (TextView) view.findViewById(R.id.common_alert_dialog_msg);
        msgBox.setText(message);
        msgBox.setGravity(Gravity.CENTER);
        okText = okText != null ? okText : "Retry";
        cancelText = cancelText != null ? cancelText : "Close";

        if (okListener != null) {
            builder.setPositiveButton(okText, okListener);
        }
        builder.setNegativeButton(cancelText, cancelListener);

        final AlertDialog alertDialog = builder.create();
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_transition;
        // Button text styling and the one-shot red positive button are applied in
        // DialogShowListener once the buttons exist.
        alertDialog.setOnShowListener(new DialogShowListener(okListener, activity));

        if (!activity.isFinishing()) {
            alertDialog.show();
        }

    }

    /**
     * Plain framework dialog with a title and items. clickListener receives the tapped index, and
     * selecting an item closes the dialog. It is non-cancelable, so choosing an item is the only
     * way out.
     */
    public static void showListDialog(
            Activity activity,
            String titleStr,
            String[] actionEntries,
            DialogInterface.OnClickListener clickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setTitle(titleStr)
                .setItems(actionEntries, clickListener);

        if (!activity.isFinishing()) {
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Shows message in a toast-like bar and returns the dialog so the caller can dismiss it early.
     * The dialog is returned even if it was not shown because the activity is finishing. If
     * timeoutMillis is 0 or negative, nothing is scheduled. Otherwise a Handler bound to the
     * calling thread's Looper posts a UiTask built from the dialog and activity, so this must be
     * called on a thread with a Looper, such as the UI thread.
     */
    public static Dialog showCustomToast(Activity activity, String message, int timeoutMillis) {
        Dialog customToastDialog = new Dialog(activity);
        customToastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customToastDialog.setContentView(R.layout.dialog_custom_toast);
        TextView textView = customToastDialog.findViewById(R.id.text_view);
        textView.setText(message);
        Button closeButton = customToastDialog.findViewById(R.id.button_close);
        closeButton.setOnClickListener(new DismissOnClickListener(customToastDialog,0));

        Window window = customToastDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // A non-focusable window never takes input focus, so the activity underneath keeps
            // keyboard focus and receives touches outside the bar.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // The live attributes are edited in place: the bar is made full width and placed at
            // the bottom, with no dimming behind it.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.BOTTOM;
        }

        if (!activity.isFinishing()) {
            customToastDialog.show();
        }

        if (timeoutMillis > 0) {
            Handler handler = new Handler();
            handler.postDelayed(new UiTask(customToastDialog, activity), timeoutMillis);
        }

        return customToastDialog;
    }

}

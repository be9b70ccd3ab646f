/*
 * AlertDialog that shows a progress bar with a status line such as "Loading 3 out of 10". Values
 * set before onCreate wait in the pending fields and are applied once the layout is inflated. Each
 * change posts message 0 to progressHandler, which rebuilds the text from the bar's current
 * progress and max. When progress reaches max it appends the done string, and it adds extraMessage
 * on a new line. dismiss runs onDismissAction after closing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerix.activityscheduler.R;

import app.observers.ClickHandler;

public class ProgressMonitorDialog extends AlertDialog {
    public static final int DEFAULT_STYLE = 0;
    
    /**
     * Prefix of the status line. It becomes part of a String.format pattern, so it must not
     * contain % signs. When null, the line starts with a space.
     */
    public CharSequence pendingMessage;
    /**
     * Extra line shown under the status text; empty or null adds nothing.
     */
    public String extraMessage = "";
    /**
     * The pending numeric values are applied in onCreate only when positive; zero or negative
     * values are ignored.
     */
    public int pendingMax;
    public int pendingProgress;
    public int pendingIncrement;
    public int pendingSecondary;
    public int pendingSecondaryIncrement;
    /**
     * Run on every dismiss call, after the dialog has closed.
     */
    public Action onDismissAction;

    public TextView messageView;
    public ProgressBar progressBar;
    public Handler progressHandler;
    /**
     * True between onStart and onStop.
     */
    public boolean started;
    public ImageButton closeButton;

    public ProgressMonitorDialog(Context context) {
        super(context);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (onDismissAction != null) onDismissAction.execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A Handler built without a Looper binds to the thread running onCreate, the UI thread, so
        // handleMessage may touch the views.
        progressHandler = new Handler() {
            @Override
            public void handleMessage(Message inputMessage) {
                super.handleMessage(inputMessage);
                int val = progressBar.getProgress();
                int max = progressBar.getMax();
                // Example: with pendingMessage "Loading", progress 3 and max 10, the text is
                // "Loading 3 out of 10". At 10 of 10 it becomes "Loading 10 out of 10. " followed
                // by the done string.
                messageView.setText(String.format((pendingMessage != null ? pendingMessage : "") + " %d out of %d", val, max));

                if (val >= max) messageView.append(String.format(". %s", getContext().getString(R.string.done)));
                if (extraMessage != null && !extraMessage.isEmpty()) {
                    messageView.append("\n");
                    messageView.append(extraMessage);
                }
            }
        };

        View containerView = inflater.inflate(R.layout.progress_monitor_layout, null);

        progressBar = (ProgressBar) containerView.findViewById(R.id.progressBar);
        messageView = (TextView) containerView.findViewById(R.id.messageText);
        closeButton = (ImageButton) containerView.findViewById(R.id.closeButton);

        progressBar.setIndeterminate(false);
        closeButton.setOnClickListener(new ClickHandler(this));
        // The custom view must be set before super.onCreate, because AlertDialog installs its
        // content there.
        setView(containerView);

        // Max is applied before progress because ProgressBar clamps progress to its max. With
        // pendingMax 500 and pendingProgress 250, the bar shows 250; in the reverse order, the
        // default max of 100 would clamp it to 100.
        if (pendingMax > 0) {
            if (progressBar != null) {
                progressBar.setMax(pendingMax);
                scheduleProgressUpdate();
            } else {
                pendingMax = pendingMax;
            }
        }

        if (pendingProgress > 0) {
            if (progressBar != null) {
                progressBar.setProgress(pendingProgress);
                scheduleProgressUpdate();
            } else {
                pendingProgress = pendingProgress;
            }
        }

        if (pendingSecondary > 0) {
            if (progressBar != null) {
                progressBar.setSecondaryProgress(pendingSecondary);
                scheduleProgressUpdate();
            } else {
                pendingSecondary = pendingSecondary;
            }
        }

        // Increments are added on top of whatever pendingProgress already set.
        if (pendingIncrement > 0) {
            if (progressBar != null) {
                progressBar.incrementProgressBy(pendingIncrement);
                scheduleProgressUpdate();
            } else {
                pendingIncrement += pendingIncrement;
            }
        }

        if (pendingSecondaryIncrement > 0) {
            if (progressBar != null) {
                progressBar.incrementSecondaryProgressBy(pendingSecondaryIncrement);
                scheduleProgressUpdate();
            } else {
                pendingSecondaryIncrement += pendingSecondaryIncrement;
            }
        }

        if (pendingMessage != null) {
            if (messageView != null) {
                // The plain message shows only until the queued handler pass replaces it with the
                // formatted line.
                messageView.setText(pendingMessage);
            } else {
                pendingMessage = pendingMessage;
            }
        }

        // This ensures one formatted line even when no pending values were set. Earlier calls in
        // onCreate collapse into one queued message.
        scheduleProgressUpdate();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * Does nothing before onCreate, when progressHandler is still null. The hasMessages check
     * keeps at most one update queued, however often it is called.
     */
    public final void scheduleProgressUpdate() {
        if (progressHandler != null && !progressHandler.hasMessages(0)) {
            progressHandler.sendEmptyMessage(0);
        }
    }

    @Override
    public void setMessage(CharSequence message) {
        pendingMessage = message;
        if (messageView != null) {
            messageView.setText(message);
        } else {
            pendingMessage = message;
        }
    }
}

package com.telmerix.activityscheduler.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.telmerix.activityscheduler.R;

/**
 * LoadingLayout is a composite UI which changes from Progressbar+Msg to Msg+Button
 */
public class LoadingLayout extends LinearLayout implements View.OnClickListener {
    /**
     * The Progress bar which can show timer activity
     */
    public ProgressBar progressBar;
    /**
     * The Text Msg which can give status updates
     */
    public TextView messageView;
    /**
     * The Button which can be clicked to find status updates
     */
    public ImageButton actionButton;

    /**
     * The onClick listener for action button which is passed as parameter
     */
    public OnClickListener clickListener;

    /**
     * Constructor used by XML based inflation
     *
     * @param context reqd for API calls
     * @param attrs   Attribute set sent by xml inflation
     */
    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true adds the layout's children to this view, which lets the
        // findViewById calls below find them.
        inflater.inflate(R.layout.loading_layout, this, true);


        progressBar = (ProgressBar) findViewById(R.id.loading_layout_progress_bar);
        messageView = (TextView) findViewById(R.id.loading_layout_msg);
        actionButton = (ImageButton) findViewById(R.id.loading_layout_btn);
        //set the visibility of all three views to make it gone initially
        messageView.setVisibility(GONE);
        actionButton.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    /**
     * Utility method to place layout in initial state
     */
    public void hideAll() {
        messageView.setVisibility(GONE);
        actionButton.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    /**
     * Method will only show progress bar and hide everything else
     */
    @SuppressLint("NewApi")
    public void showProgress() {
        messageView.setVisibility(GONE);
        actionButton.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    /**
     * Method will make the message and button visible and show the message in the given color
     *
     * @param text     message to be displayed
     * @param forErr   color resource for the message
     * @param listener the call back to be invoked when button is clicked
     */

    @SuppressLint("NewApi")
    public void showMessageWithColor(String text, int forErr, OnClickListener listener) {
        messageView.setVisibility(VISIBLE);
        // forErr is resolved as a color resource id, not used as a color value.
        messageView.setTextColor(this.getResources().getColor(forErr));
        actionButton.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        clickListener = listener;
        messageView.setText(text);
        // With a null listener only the message is shown. The button is hidden and gets no click
        // handler.
        if (listener == null) {
            actionButton.setVisibility(GONE);
        } else {
            // The button always goes through this view's onClick, which switches to the progress
            // bar before calling the stored listener.
            actionButton.setOnClickListener(this);
        }
    }

    /**
     * Method to show message and associate the callback with button click
     *
     * @param info     message to be displayed
     * @param listener the call back to be invoked when button is clicked
     */
    @SuppressLint("NewApi")
    public void showMessage(String info, OnClickListener listener) {
        // Same as showMessageWithColor, but the message view keeps its current text color.
        messageView.setVisibility(VISIBLE);
        actionButton.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        clickListener = listener;
        messageView.setText(info);
        if (listener == null) {
            actionButton.setVisibility(GONE);
        } else {
            actionButton.setOnClickListener(this);
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // The progress bar is shown first so the click gets immediate feedback. clickListener is
        // non-null here because the button is hidden whenever the listener is null.
        showProgress();
        clickListener.onClick(v);
    }
}

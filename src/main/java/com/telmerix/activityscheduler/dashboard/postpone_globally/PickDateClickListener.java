/*
 * Opens the date picker when the pick-date button is tapped. It turns Next off, posts the overlay
 * fade and puts a ChooseDateBottomSheet into the bottom frame, seeded with the fragment's selected
 * date and wired to a CalendarPickerCallback that undoes these steps on pick or close.
 */
package com.telmerix.activityscheduler.dashboard.postpone_globally;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telmerix.activityscheduler.R;

import app.calendarpicker.ChooseDateBottomSheet;

public class PickDateClickListener implements View.OnClickListener {

    public final PostponeFragment fragment;
    public final TextView dateText;

    public PickDateClickListener(PostponeFragment Postponefragment, TextView textView) {
        this.fragment = Postponefragment;
        this.dateText = textView;
    }

    @Override
    public void onClick(View view) {

        final CalendarPickerCallback calPickerCallBack = new CalendarPickerCallback(this);

        fragment.hasEvents = false;
        fragment.getActivity().invalidateOptionsMenu();
        // Posted, so the fade starts on a later pass of the main loop, after this click handler
        // returns.
        new Handler().post(new FadeInRunnable(this));

        final ChooseDateBottomSheet fragmentChoose = new ChooseDateBottomSheet();
        // The sheet receives the fragment's own Calendar object by reference, not a copy.
        fragmentChoose.calendar = fragment.selectedDate;
        fragmentChoose.listener = calPickerCallBack;
        FragmentManager fragmentManager = fragment.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
        // replace swaps out whatever is in bottom_frame; no back stack entry is added, so Back
        // does not just close the sheet.
        transaction.replace(R.id.bottom_frame, fragmentChoose, "calendarFragment");
        transaction.commit();
    }


}

/*
 * Shows one schedule's details, either as a modal AlertDialog or as a view embedded in the layout,
 * chosen from the tablet flag and the isFromCalendar argument. onCreate reads the schedule, the
 * extra info array and the mode flags from the arguments. Then onCreateDialog or onCreateView
 * inflates a layout and calls bindViews, which fills every row from the schedule and may start an
 * asynchronous trip lookup that fills the driver rows later. Many branches depend on both zenteTec
 * and the tablet flag. On dismiss, a set callback is used to clear the selection in the schedule
 * list.
 */
package app.schedule3;

import app.schedule.ViewSchedulesFragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.client.UserResult;
import app.dialog.DialogHelper;
import app.prefs.UserSettings;
import text.util.MiscUtilsKt;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobCalendarObj;

import model.EventDetailsResponse;

/**
 * Shows the details of a schedule in a modal dialog.
 */
@SuppressLint("ValidFragment")
public class ScheduleDetailFragment extends DialogFragment
{
    /**
     * A callback used to notify another object about the dialog dismiss event.
     */
    public interface DismissCallback
    {
    }

    /**
     * Gets a left-side drawable in bindViews for unpublished schedules when zenteTec is false, and
     * has it cleared in every other case.
     */
    public TextView opponentText;

    public TextView locationText;
    public TextView eventDateText;
    public TextView eventTimeText;
    public TextView nameText;

    public TextView statusText;
    /**
     * Looked up only on the phone path of bindViews, so this field and noteWrapper stay null on
     * tablets.
     */
    public View statusWrapper;
    public TextView noteText;
    public View noteWrapper;

    public TextView busLeavesText;
    public TextView busDismissalText;
    public TextView busReturnText;
    public TextView setUpTimeText;
    public TextView tearDownTimeText;
    public TextView busCompanyText;
    public TextView transportNotesText;
    public TextView transportNotesLabel;

    /**
     * Hidden when the bus leave, dismissal and return values are all empty.
     */
    public View busInfoWrapper;

    /**
     * Receives one inflated row per worker; hidden together with its section when zenteTec is set
     * or there are no workers.
     */
    public LinearLayout workersLayout;
    public LinearLayout officialLayout;

    public TextView attachmentText;

    /**
     * Holds one contact row per ad entry that has a first or last name; hidden together with
     * adLabel when no row was added.
     */
    public LinearLayout adLayout;
    public TextView adLabel;

    /**
     * Read from the arguments in onCreate; bindViews dereferences it throughout, so it must be
     * present whenever a detail layout is bound.
     */
    public MobCalendarObj schedule;
    /**
     * The trip lookup runs only when this array has exactly three entries, which are passed in
     * order as the task's arguments.
     */
    public String[] bundleInfo;
    /**
     * Used in bindViews to show transportation notes only to admin users.
     */
    public UserSettings settings;
    /**
     * Boxed flag that defaults to false; when true, bindViews hides the ad, worker, official and
     * setup sections and colours the status from its text instead of from statusIdValue.
     */
    public Boolean zenteTec = false;
    /**
     * When true on a tablet, the detail is still shown as a modal dialog using the forced device
     * layout instead of being embedded.
     */
    public Boolean fromCalendar = false;

    /**
     * Made visible only when the trip lookup succeeds and hidden when it fails; left as inflated
     * when no lookup runs.
     */
    public LinearLayout driverInfoWrapper;
    public TextView pickupText;
    public TextView returnText;

    /**
     * Kept so onCreateView can tell a selected schedule (non-null) from none selected (null) on
     * tablets.
     */
    public Bundle arguments;
    /**
     * Any callback set here must be a ViewSchedulesFragment.AdapterListener, because onDismiss
     * casts it to that type.
     */
    public DismissCallback dismissCallback;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The arguments are read only after the base class has restored its own state.
        super.onCreate(savedInstanceState);
        // May be null, for example when a tablet pane is shown with nothing selected; the null
        // check below and onCreateView both rely on that.
        arguments = getArguments();

        // Set RetainInstance, so it keeps the state across orientation changes.
        this.setRetainInstance(true);

        // Load user settings
        settings = new UserSettings(getActivity());

        // Event objects passed via a bundle as a seriablizable object.
        if (arguments != null)
        {
            // Each key falls back to null or false when absent, so a bundle without BundleSchedule
            // leaves schedule null.
            schedule = (MobCalendarObj) arguments.getSerializable("BundleSchedule");
            bundleInfo = arguments.getStringArray("BundleInfo");
            zenteTec = arguments.getBoolean("isZenteTec", false);
            fromCalendar = arguments.getBoolean("isFromCalendar", false);
        }
    }

    /**
     * Instantiates the dialog that will hold the UI.
     *
     * @param savedInstanceState The saved instance state.
     * @return Returns the newly created instance of {@link android.app.AlertDialog}.
     */
    @SuppressLint("InflateParams")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Builds a custom dialog on phones, and on tablets only when opened from the calendar; a
        // tablet detail opened elsewhere gets the base dialog and its content comes from
        // onCreateView instead.
        if (!getResources().getBoolean(R.bool.isTablet) || fromCalendar)
        {
            // Get the layout inflater
            final LayoutInflater inflater = getActivity().getLayoutInflater();
            View view;
            // Tablet opened from the calendar uses the forced device layout; every phone case uses
            // the normal detail layout.
            if (getResources().getBoolean(R.bool.isTablet) && fromCalendar)
            {
                view = inflater.inflate(R.layout.dialog_fragment_schedule_detail_forcedevice, null);
            } else
            {
                view = inflater.inflate(R.layout.dialog_fragment_schedule_detail, null);
            }

            // Builds a dialog with a close button.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // Bind views.
            bindViews(view);

            // Set content view.
            builder.setView(view)
                    .setNegativeButton("Close", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // Dismissing runs onDismiss, which resets the list selection when a
                            // callback is set.
                            dismiss();
                        }
                    });

            // Create the AlertDialog object and return it
            AlertDialog alertDialog = builder.create();

            // Set animation to dialog window.
            alertDialog.getWindow()
                    .getAttributes().windowAnimations = R.style.dialog_transition;

            // The window animation is set before returning, so it applies the first time the
            // dialog is shown.
            return alertDialog;
        } else
        {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    /**
     * Instantiates the dialog fragment view.
     *
     * @param inflater           The inflater used to bind the layout.
     * @param container          The parent view.
     * @param savedInstanceState The saved instance state.
     * @return Returns the newly created instance of the view.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view;

        // Embeds the detail layout only for a tablet, not from the calendar and with arguments;
        // for example a tablet list tap with a bundle takes this branch, while a phone always
        // falls to the base view.
        if (getResources().getBoolean(R.bool.isTablet) && !fromCalendar && null != arguments)
        {
            view = inflater.inflate(R.layout.dialog_fragment_schedule_detail, null);

            // Bind views.
            bindViews(view);

            return view;
        } else if (getResources().getBoolean(R.bool.isTablet) && null == arguments)
        {
            // A tablet with no arguments shows the nothing-selected placeholder and binds no
            // views, since there is no schedule to read.
            view = inflater.inflate(R.layout.dialog_fragment_schedule_detail_not_selected, null);

            return view;
        } else
        {
            // Phones and calendar-opened tablets reach here, leaving the content to the dialog
            // built in onCreateDialog.
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    /**
     * Clears the dialog's dismiss message before destroying the view.
     */
    @Override
    public void onDestroyView()
    {
        // Clear the dismiss message when the fragment retains its instance.
        if (getDialog() != null && getRetainInstance())
        {
            // With a retained instance, clearing the dismiss message stops the dialog from sending
            // its dismiss event when the view is torn down on a configuration change, so the
            // dialog survives rotation.
            getDialog().setDismissMessage(null);
        }

        super.onDestroyView();
    }

    /**
     * Called when the dismiss event occurs.
     *
     * @param dialog The dialog to be dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Check if the callback was set, if yes then notify it that the fragment was dismissed.
        if (this.dismissCallback != null)
        {
            // The cast requires the callback to be an AdapterListener; setting selectedHash to -1
            // and notifying the adapter redraws the list with no highlighted selection.
            ViewSchedulesFragment.AdapterListener adapter = (ViewSchedulesFragment.AdapterListener) this.dismissCallback;
            adapter.fragment.selectedHash = -1;
            adapter.fragment.adapter.notifyDataSetChanged();
        }

        // The base call runs after the list update, so the selection is already cleared when the
        // fragment finishes dismissing.
        super.onDismiss(dialog);
    }

    /**
     * Shows the dialog only when the fragment manager allows it.
     *
     * @param fragmentManager The fragment manager to add the dialog to.
     * @param tag             The tag for the dialog fragment.
     */
    @Override
    public void show(FragmentManager fragmentManager, String tag)
    {
        // Committing a show after the manager has saved its state throws an IllegalStateException,
        // so in that state the request is silently dropped and no dialog appears.
        if (!fragmentManager.isStateSaved())
        {
            super.show(fragmentManager, tag);
        }
    }

    /**
     * Finds every row view in the inflated layout and fills it from schedule; it needs a non-null
     * schedule and is called from both the dialog and the embedded view paths, with layout
     * differences between tablet and phone handled inline.
     */
    public final void bindViews(View view)
    {
        this.opponentText = (TextView) view.findViewById(R.id.dialog_fragment_schedule_detail_opponent);
        this.locationText = (TextView) view.findViewById(R.id.dialog_fragment_schedule_detail_location);
        this.eventDateText = (TextView) view.findViewById(R.id.dialog_fragment_schedule_detail_event_date);
        this.eventTimeText = (TextView) view.findViewById(R.id.dialog_fragment_schedule_detail_event_time);
        this.statusText = (TextView) view.findViewById(R.id.dialog_fragment_schedule_detail_status);
        this.noteText = (TextView) view.findViewById(R.id.dialog_fragment_schedule_detail_note);
        this.nameText = (TextView) view.findViewById(R.id.dialog_fragment_schedule_detail_name);
        this.busLeavesText = (TextView) view.findViewById(R.id.dialog_fragment_schedule_detail_bus_leaves);
        this.busDismissalText = (TextView) view.findViewById(R.id.dialog_fragment_schedule_detail_bus_dismissal);
        this.busReturnText = (TextView) view.findViewById(R.id.dialog_fragment_schedule_detail_bus_return);
        this.busInfoWrapper = view.findViewById(R.id.dialog_fragment_schedule_detail_bus_info_wrapper);
        this.setUpTimeText = (TextView) view.findViewById(R.id.setUpTime);
        this.tearDownTimeText = (TextView) view.findViewById(R.id.tearDownTime);
        this.workersLayout = (LinearLayout) view.findViewById(R.id.workersLayout);
        this.officialLayout = (LinearLayout) view.findViewById(R.id.officialLayout);
        this.attachmentText = (TextView) view.findViewById(R.id.dialog_fragment_schedule_detail_attachment);
        this.adLayout = (LinearLayout) view.findViewById(R.id.ad_layout);
        this.adLabel = (TextView) view.findViewById(R.id.ad_label);
        view.findViewById(R.id.flag_home_away);

        this.driverInfoWrapper = (LinearLayout) view.findViewById(R.id.dialog_fragment_schedule_detail_driver_info_wrapper);
        this.pickupText = (TextView) view.findViewById(R.id.dialog_fragment_schedule_detail_pickup_info);
        this.returnText = (TextView) view.findViewById(R.id.dialog_fragment_schedule_detail_return_info);

        this.busCompanyText = (TextView) view.findViewById(R.id.bus_company_text);

        this.transportNotesText = (TextView) view.findViewById(R.id.transportation_notes_text);
        this.transportNotesLabel = (TextView) view.findViewById(R.id.transportation_notes_label);

        LinearLayout busCompanyLayout = (LinearLayout) view.findViewById(R.id.bus_company_layout);

        // Ad contacts are listed only when zenteTec is false, the game is not a home game and the
        // schedule carries at least one ad entry.
        if (!zenteTec && !schedule.isHomeGame() && !schedule.otherSchoolAds.isEmpty())
        {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            // Empty all views from the list
            adLayout.removeAllViews();
            for (MobCalendarObj.ADInfo adInfo : schedule.otherSchoolAds)
            {
                // Each contact gets its own freshly inflated row, so its buttons and texts are
                // independent of the other rows.
                View adView = layoutInflater.inflate(R.layout.fragment_edit_event_detail_ad_info_item_narrow, null);

                // Bind the adView controls
                TextView firstNameText = (TextView) adView.findViewById(R.id.first_name_text);
                TextView lastNameText = (TextView) adView.findViewById(R.id.last_name_text);
                TextView titleText = (TextView) adView.findViewById(R.id.title_text);
                TextView phoneText = (TextView) adView.findViewById(R.id.phone_text);
                TextView phoneHomeText = (TextView) adView.findViewById(R.id.phone_home_text);
                TextView schoolNameText = (TextView) adView.findViewById(R.id.school_name_text);
                TextView emailText = (TextView) adView.findViewById(R.id.email_text);

                ImageButton btnCallPhone = (ImageButton) adView.findViewById(R.id.btn_call_phone);
                ImageButton btnCallHome = (ImageButton) adView.findViewById(R.id.btn_call_home);
                ImageButton btnEmail = (ImageButton) adView.findViewById(R.id.btn_email);

                // One listener serves both call buttons by reading the number from the tapped
                // button's tag; a tag is set only when the number is non-empty, and a button
                // without a number is hidden, so a visible button always has a tag.
                View.OnClickListener phoneOnClick = new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        String tag = view.getTag().toString();
                        // The number is normalized before the tel: scheme is added, and
                        // ACTION_DIAL only opens the dialer with it filled in, without placing a
                        // call.
                        tag = "tel:" + MiscUtilsKt.normalizePhoneNumber(tag);

                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse(tag));
                        startActivity(callIntent);
                    }
                };
                btnCallPhone.setOnClickListener(phoneOnClick);
                btnCallHome.setOnClickListener(phoneOnClick);

                btnEmail.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // ACTION_SENDTO with a bare mailto: URI limits the chooser to email apps,
                        // and the address from the tag is passed as a one-element EXTRA_EMAIL
                        // array.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse("mailto:"));
                        String tag = view.getTag().toString();
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{tag});
                        startActivity(Intent.createChooser(emailIntent, "Send Email"));
                    }
                });

                // Make sure we have data for the contact
                if (!adInfo.firstName.isEmpty() || !adInfo.lastName.isEmpty())
                {
                    // Inside an accepted contact, each empty field is shown as "-" so every row
                    // keeps the same shape.
                    firstNameText.setText(adInfo.firstName.isEmpty() ? "-" : adInfo.firstName);
                    lastNameText.setText(adInfo.lastName.isEmpty() ? "-" : adInfo.lastName);
                    titleText.setText(adInfo.title.isEmpty() ? "-" : adInfo.title);

                    schoolNameText.setText(adInfo.schoolName.isEmpty() ? "-" : adInfo.schoolName);

                    if (!adInfo.phone.isEmpty())
                    {
                        phoneText.setText(adInfo.phone);
                        btnCallPhone.setTag(adInfo.phone);
                        btnCallPhone.setVisibility(View.VISIBLE);
                    } else
                    {
                        phoneText.setText("-");
                        btnCallPhone.setVisibility(View.GONE);
                    }

                    if (!adInfo.phoneHome.isEmpty())
                    {
                        phoneHomeText.setText(adInfo.phoneHome);
                        btnCallHome.setTag(adInfo.phoneHome);
                        btnCallHome.setVisibility(View.VISIBLE);
                    } else
                    {
                        phoneHomeText.setText("-");
                        btnCallHome.setVisibility(View.GONE);
                    }

                    if (!adInfo.email.isEmpty())
                    {
                        emailText.setText(adInfo.email);
                        btnEmail.setTag(adInfo.email);
                        btnEmail.setVisibility(View.VISIBLE);
                    } else
                    {
                        emailText.setText("-");
                        btnEmail.setVisibility(View.GONE);
                    }

                    adLayout.addView(adView);
                }
            }

            // Visibility follows the rows actually added, not the ad list size; for example two
            // ads that both lack first and last names add zero rows, so the label and layout are
            // hidden.
            if (adLayout.getChildCount() > 0)
            {
                adLabel.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.VISIBLE);
            } else
            {
                adLabel.setVisibility(View.GONE);
                adLayout.setVisibility(View.GONE);
            }
        } else
        {
            // Home games, zenteTec schedules and schedules without ads hide the whole ad section.
            adLabel.setVisibility(View.GONE);
            adLayout.setVisibility(View.GONE);
        }

        String location;
        if (zenteTec)
        {
            // If the display value is null, concatenation yields "@null", but the row is then
            // hidden, so it is never seen.
            location = '@' + schedule.getLocationDisplay();
            if (schedule.getLocationDisplay() == null || schedule.getLocationDisplay()
                    .isEmpty())
            {
                locationText.setVisibility(View.GONE);
            } else
            {
                locationText.setVisibility(View.VISIBLE);
            }
        } else
        {
            // The home check ignores case, while the original casing is kept; for example homeAway
            // "Home" and location "Gym" give "[Home] @Gym", and any other value gives "@Gym".
            location = schedule.homeAway.equalsIgnoreCase("home") ?
                    '[' + schedule.homeAway + "] @" + schedule.getLocationDisplay() :
                    '@' + schedule.getLocationDisplay();
        }

        // Apply strike out to schedule name
        if (zenteTec)
        {
            // OR adds the strike flag and AND with its complement removes it, leaving the other
            // paint flags as they were; non-zenteTec schedules keep the flags from the layout.
            if (schedule.isStrikeOut())
            {
                nameText.setPaintFlags(nameText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else
            {
                nameText.setPaintFlags(nameText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
        }

        nameText.setText(String.format("%s %s", schedule.eventName, schedule.getEventType()));

        opponentText.setText(schedule.getOpponent());
        locationText.setText(location);

        eventDateText.setText(schedule.eventDate);
        // An end time turns the text into a range, for example "7:00 PM" and "9:00 PM" give "7:00
        // PM - 9:00 PM"; a null or empty end shows the start time alone.
        eventTimeText.setText(
                schedule.eventTimeEnd != null && !schedule.eventTimeEnd
                        .isEmpty() ? schedule.eventTime + " - " + schedule.eventTimeEnd : schedule.eventTime);

        // Tapping either the name or the location opens the same map link confirmation.
        nameText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMapLinkDialog(ScheduleDetailFragment.this);
            }
        });

        locationText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showMapLinkDialog(ScheduleDetailFragment.this);
            }
        });

        // Tablets keep the status and note rows and show "-" for empty values; phones hide the
        // wrapper rows instead.
        if (getResources().getBoolean(R.bool.isTablet))
        {
            statusText.setText(schedule.getStatus().isEmpty() ? "-" : schedule.getStatus());

            if (!zenteTec)
            {
                // The "-" is used only when both notes are empty; with one note filled, both are
                // joined by a newline.
                noteText.setText(schedule.getNotes1Text()
                        .isEmpty() && schedule.getNotes2Text()
                        .isEmpty() ? "-" :
                        String.format("%1$s\n%2$s", schedule.getNotes1Text(), schedule.getNotes2Text()));
            } else
            {
                noteText.setText(schedule.getNotesText());
            }
        } else
        {
            // The wrappers are looked up only here, which is why their fields stay null on
            // tablets.
            statusWrapper = view.findViewById(R.id.dialog_fragment_schedule_detail_status_wrapper);
            noteWrapper = view.findViewById(R.id.dialog_fragment_schedule_detail_note_wrapper);

            statusText.setText(schedule.getStatus());

            if (schedule.getStatus()
                    .isEmpty())
            {
                statusWrapper.setVisibility(View.GONE);
            }

            if (!zenteTec)
            {
                // Both notes are always joined, so one empty note leaves a blank line, for example
                // "Bring water\n"; the wrapper is hidden only when both are empty.
                noteText.setText(String.format("%1$s\n%2$s", schedule.getNotes1Text(), schedule.getNotes2Text()));

                noteWrapper.setVisibility(schedule.getNotes1Text()
                        .isEmpty() && schedule.getNotes2Text()
                        .isEmpty() ? View.GONE : View.VISIBLE);
            } else
            {
                noteText.setText(schedule.getNotesText());
                noteWrapper.setVisibility(schedule.getNotesText()
                        .isEmpty() ? View.GONE : View.VISIBLE);
            }
        }

        // Only schedules that are not zenteTec and not published get the unpublished marker.
        if (!zenteTec && !schedule.isPublished())
        {
            this.opponentText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_fragment_schedules_list_item_unpublish_patched, 0, 0, 0);
        } else
        {
            this.opponentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Only colour and visibility are decided here; the status text itself was set above.
        // zenteTec status is matched by text in order: prefix "Cancelled" is red, prefix
        // "Postponed" yellow, the three exact changed values green ignoring case, the listed
        // prefixes orange.
        if (zenteTec)
        {
            nameText.setVisibility(View.VISIBLE);

            if (schedule.getStatus()
                    .startsWith("Cancelled"))
            {
                statusText.setVisibility(View.VISIBLE);
                statusText.setTextColor(Color.RED);
            } else if (schedule.getStatus()
                    .startsWith("Postponed"))
            {
                statusText.setVisibility(View.VISIBLE);
                statusText.setTextColor(getResources().getColor(R.color.schedule_status_yellow));
            } else if (schedule.getStatus()
                    .equalsIgnoreCase("Time Changed") ||
                    schedule.getStatus()
                            .equalsIgnoreCase("Location Changed") ||
                    schedule.getStatus()
                            .equalsIgnoreCase("Time & Location Changed"))
            {
                statusText.setVisibility(View.VISIBLE);
                statusText.setTextColor(getResources().getColor(R.color.schedule_status_green));
            } else if (schedule.getStatus()
                    .startsWith("Rescheduled") ||
                    schedule.getStatus()
                            .startsWith("Date Changed") ||
                    schedule.getStatus()
                            .startsWith("Date & Time Changed") ||
                    schedule.getStatus()
                            .startsWith("Date, Time & Location Changed") ||
                    schedule.getStatus()
                            .startsWith("Date, Time and Location Changed") ||
                    schedule.getStatus()
                            .startsWith("Changed"))
            {
                statusText.setVisibility(View.VISIBLE);
                statusText.setTextColor(getResources().getColor(R.color.schedule_status_orange));
            } else
            {
                // Unmatched statuses are overwritten with "-" on tablets, for example "Final"
                // shows "-", and hidden on phones.
                if (getResources().getBoolean(R.bool.isTablet))
                {
                    statusText.setText("-");
                } else
                {
                    statusText.setVisibility(View.GONE);
                }
            }
        } else
        {
            // Numeric status decides the colour: 0 shows no status, 1 red, 2 yellow, 5 to 7 green,
            // 3, 4, 8 and 9 orange, and any other value red.
            switch (schedule.statusIdValue)
            {
                case 0:
                    if (getResources().getBoolean(R.bool.isTablet))
                    {
                        statusText.setText("-");
                    } else
                    {
                        statusText.setVisibility(View.GONE);
                    }
                    break;

                case 1:
                    // Cancelled status
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setTextColor(Color.RED);
                    break;

                case 2:
                    // Postponed status
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setTextColor(getResources().getColor(R.color.schedule_status_yellow));
                    break;

                case 5:
                case 6:
                case 7:
                    // Changed
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setTextColor(getResources().getColor(R.color.schedule_status_green));
                    break;

                case 3:
                case 4:
                case 8:
                case 9:
                    // Rescheduled
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setTextColor(getResources().getColor(R.color.schedule_status_orange));
                    break;

                default:
                    statusText.setVisibility(View.VISIBLE);
                    statusText.setTextColor(Color.RED);
                    break;
            }
        }

        if (schedule.attachmentUrl != null && !schedule.attachmentUrl.isEmpty())
        {
            // The visible text is a file name guessed from the URL, while the full URL is kept in
            // the tag for the click handler.
            attachmentText.setText(URLUtil.guessFileName(schedule.attachmentUrl, null, null));

            attachmentText.setTag(schedule.attachmentUrl);
            attachmentText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The tag is read at click time and opened with ACTION_VIEW, letting the
                    // system pick an app for the URL.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) view.getTag()));
                    startActivity(intent);
                }
            });
        } else
        {
            // Without an attachment no click listener is attached, so the "-" does nothing when
            // tapped.
            attachmentText.setText("-");
        }

        // The section header and the list are both hidden when zenteTec is set or the list is
        // empty.
        if (zenteTec || schedule.workers.size() == 0)
        {
            view.findViewById(R.id.workerSection)
                    .setVisibility(View.GONE);
            workersLayout.setVisibility(View.GONE);
        }

        if (zenteTec || schedule.officials.size() == 0)
        {
            view.findViewById(R.id.officialSection)
                    .setVisibility(View.GONE);
            officialLayout.setVisibility(View.GONE);
        }

        if (!zenteTec)
        {
            // One params object with a 4 pixel margin on each side is shared by every worker and
            // official row; FILL_PARENT makes each row span the layout's width.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(4, 4, 4, 4);

            for (MobCalendarObj.Worker worker : schedule.workers)
            {
                LayoutInflater inflater2 = getActivity().getLayoutInflater();
                View workerView = inflater2.inflate(R.layout.dialog_fragment_schedule_detail_worker_official, null);

                TextView nameText = (TextView) workerView.findViewById(R.id.name);

                TextView txtPhone1 = (TextView) workerView.findViewById(R.id.txtPhone);
                TextView txtPhone2 = (TextView) workerView.findViewById(R.id.txtPhone2);
                TextView txtPhone3 = (TextView) workerView.findViewById(R.id.txtPhone3);
                TextView txtPhone4 = (TextView) workerView.findViewById(R.id.txtPhone4);

                // Worker rows read "job - name", for example "Coach - Sam"; official rows further
                // down show only the name.
                nameText.setText(String.format("%s - %s", worker.job, worker.name));

                txtPhone1.setText(worker.homePhone);
                txtPhone2.setText(worker.officePhone);
                txtPhone3.setText(worker.mobilePhone);
                txtPhone4.setText(worker.otherPhone);

                // Each of the four numbers hides both its text and its matching R.id.phone view
                // when empty, so a row shows only the numbers it has.
                txtPhone1.setVisibility(worker.homePhone.isEmpty() ? View.GONE : View.VISIBLE);
                txtPhone2.setVisibility(worker.officePhone.isEmpty() ? View.GONE : View.VISIBLE);
                txtPhone3.setVisibility(worker.mobilePhone.isEmpty() ? View.GONE : View.VISIBLE);
                txtPhone4.setVisibility(worker.otherPhone.isEmpty() ? View.GONE : View.VISIBLE);

                workerView.findViewById(R.id.phone)
                        .setVisibility(worker.homePhone.isEmpty() ? View.GONE : View.VISIBLE);
                workerView.findViewById(R.id.phone2)
                        .setVisibility(worker.officePhone.isEmpty() ? View.GONE : View.VISIBLE);
                workerView.findViewById(R.id.phone3)
                        .setVisibility(worker.mobilePhone.isEmpty() ? View.GONE : View.VISIBLE);
                workerView.findViewById(R.id.phone4)
                        .setVisibility(worker.otherPhone.isEmpty() ? View.GONE : View.VISIBLE);

                workersLayout.addView(workerView, linearLayoutParams);
            }

            for (MobCalendarObj.Official official : schedule.officials)
            {
                LayoutInflater inflater2 = getActivity().getLayoutInflater();
                View officialView = inflater2.inflate(R.layout.dialog_fragment_schedule_detail_worker_official, null);

                TextView nameText = (TextView) officialView.findViewById(R.id.name);

                TextView txtPhone1 = (TextView) officialView.findViewById(R.id.txtPhone);
                TextView txtPhone2 = (TextView) officialView.findViewById(R.id.txtPhone2);
                TextView txtPhone3 = (TextView) officialView.findViewById(R.id.txtPhone3);
                TextView txtPhone4 = (TextView) officialView.findViewById(R.id.txtPhone4);

                // Officials get the same row layout as workers but without the job part in the
                // name.
                nameText.setText(official.name);

                txtPhone1.setText(official.homePhone);
                txtPhone2.setText(official.officePhone);
                txtPhone3.setText(official.mobilePhone);
                txtPhone4.setText(official.otherPhone);

                txtPhone1.setVisibility(official.homePhone.isEmpty() ? View.GONE : View.VISIBLE);
                txtPhone2.setVisibility(official.officePhone.isEmpty() ? View.GONE : View.VISIBLE);
                txtPhone3.setVisibility(official.mobilePhone.isEmpty() ? View.GONE : View.VISIBLE);
                txtPhone4.setVisibility(official.otherPhone.isEmpty() ? View.GONE : View.VISIBLE);

                officialView.findViewById(R.id.phone)
                        .setVisibility(official.homePhone.isEmpty() ? View.GONE : View.VISIBLE);
                officialView.findViewById(R.id.phone2)
                        .setVisibility(official.officePhone.isEmpty() ? View.GONE : View.VISIBLE);
                officialView.findViewById(R.id.phone3)
                        .setVisibility(official.mobilePhone.isEmpty() ? View.GONE : View.VISIBLE);
                officialView.findViewById(R.id.phone4)
                        .setVisibility(official.otherPhone.isEmpty() ? View.GONE : View.VISIBLE);

                officialLayout.addView(officialView, linearLayoutParams);
            }

        }

        // Check if any of the fields has values.
        if (schedule.getBusLeaves()
                .isEmpty() && schedule.getBusDismissal()
                .isEmpty() && schedule.getBusReturn()
                .isEmpty())
        {
            // Hide the bus information.
            busInfoWrapper.setVisibility(View.GONE);
            // The bus company row and the transportation notes are hidden with the bus times, and
            // nothing later makes the bus company row visible again.
            busCompanyLayout.setVisibility(View.GONE);

            transportNotesText.setVisibility(View.GONE);
            transportNotesLabel.setVisibility(View.GONE);
        } else
        {
            if (getResources().getBoolean(R.bool.isTablet))
            {
                // Tablets wrap each time in a label format string; phones show the raw value.
                busLeavesText.setText(
                        getString(R.string.label_bus_leaves, schedule.getBusLeaves()));
                busDismissalText.setText(
                        getString(R.string.label_bus_dismissal, schedule.getBusDismissal()));
                busReturnText.setText(
                        getString(R.string.label_bus_return, schedule.getBusReturn()));

                // An empty bus notes value is shown as "-".
                transportNotesText.setText(schedule.busNotes.equals("") ? "-" : schedule.busNotes);
            } else
            {
                busLeavesText.setText(schedule.getBusLeaves());
                busDismissalText.setText(schedule.getBusDismissal());
                busReturnText.setText(schedule.getBusReturn());

                transportNotesText.setText(schedule.busNotes.equals("") ? "-" : schedule.busNotes);
            }

            // Transportation notes stay visible only for admin users.
            if (!settings.isAdmin())
            {
                transportNotesText.setVisibility(View.GONE);
                transportNotesLabel.setVisibility(View.GONE);
            }
        }

        if (!zenteTec)
        {
            // Setup and teardown display values are compared to the empty string; both empty hides
            // the time rows, and a single empty one shows "N/A".
            boolean isEmptySetupTime = schedule.getFsSetupStartDisplay()
                    .equals(""),
                    isEmptyTearDownTime = schedule.getFsSetupEndDisplay()
                            .equals("");
            if (isEmptySetupTime && isEmptyTearDownTime)
            {
                if (!getResources().getBoolean(R.bool.isTablet))
                {
                    view.findViewById(R.id.fsTimeLayout)
                            .setVisibility(View.GONE);
                } else
                {
                    // On tablets the whole setup info section is hidden as well as the time row.
                    view.findViewById(R.id.fsInfoSection)
                            .setVisibility(View.GONE);
                    view.findViewById(R.id.fsTimeLayout)
                            .setVisibility(View.GONE);
                }
            } else
            {
                setUpTimeText.setText(isEmptySetupTime ? "N/A" : schedule.getFsSetupStartDisplay());
                tearDownTimeText.setText(
                        isEmptyTearDownTime ? "N/A" : schedule.getFsSetupEndDisplay());
            }

            // School-only recurring schedules hide the bus company row; all others show its name
            // or "-".
            if (schedule.isSchoolOnly() && schedule.isRecurring())
            {
                busCompanyLayout.setVisibility(View.GONE);
            } else
            {
                busCompanyText.setText(
                        schedule.busCompanyName.isEmpty() ? "-" :
                                schedule.busCompanyName);
            }
        } else
        {
            // zenteTec schedules always hide the setup time rows and the bus company row, with the
            // same tablet and phone split as above.
            if (!getResources().getBoolean(R.bool.isTablet))
            {
                view.findViewById(R.id.fsTimeLayout)
                        .setVisibility(View.GONE);
            } else
            {
                view.findViewById(R.id.fsInfoSection)
                        .setVisibility(View.GONE);
                view.findViewById(R.id.fsTimeLayout)
                        .setVisibility(View.GONE);
            }

            busCompanyLayout.setVisibility(View.GONE);
        }

        // Get trip info from API lookup
        if (!zenteTec && schedule.tripId != null && bundleInfo != null && !schedule.tripId.equals(
                "null") && bundleInfo.length == 3)
        {
            // The trip lookup runs only for private schedules whose tripId is present and is not
            // the text "null", and whose bundleInfo has exactly three entries. Those three entries
            // are the task arguments. The callback runs later and overwrites the bus company text
            // set above when the pickup info holds a bus part.
            new TripInfoTask(getActivity(), schedule, new TripInfoTask.TripInfoCallback()
            {
                @Override
                public void onLoadResult(boolean success, UserResult loadResult)
                {
                    // The dialog may be closed before the lookup answers.
                    if (!isAdded()) return;
                    // The result object's own success flag decides the branch, not the success
                    // parameter.
                    if (loadResult.success)
                    {
                        // The user payload of a successful result is cast to EventDetailsResponse,
                        // so the task must deliver that type.
                        EventDetailsResponse orgResponse = (EventDetailsResponse) loadResult.user;

                        // Set pickup and return info
                        if (getResources().getBoolean(R.bool.isTablet))
                        {
                            // As with the bus times, tablets wrap pickup and return in label
                            // strings and phones show the raw text.
                            pickupText.setText(
                                    getString(R.string.label_pickup, orgResponse.pickupInfo));
                            returnText.setText(
                                    getString(R.string.label_return, orgResponse.returnInfo));
                        } else
                        {
                            pickupText.setText(orgResponse.pickupInfo);
                            returnText.setText(orgResponse.returnInfo);
                        }

                        // Show the fourth " - " separated part of the pickup info as the bus company.
                        // A pickup info with fewer parts (or none yet) keeps the bus company set above.
                        String[] busInfoParts = orgResponse.pickupInfo.split(" - ");
                        // For example a pickup info of "A - B - C - Bus 12" splits into four
                        // parts, so "Bus 12" replaces the bus company text.
                        if (busInfoParts.length > 3)
                        {
                            String busId = busInfoParts[3];

                            busCompanyText.setText(busId);
                        }

                        // The driver rows become visible only after a successful lookup.
                        driverInfoWrapper.setVisibility(View.VISIBLE);
                    } else
                    {
                        // Hide pickup/return rows
                        driverInfoWrapper.setVisibility(View.GONE);
                    }
                }

                // Nothing needs to happen when the lookup starts.
                @Override
                public void onLoadStart()
                {
                }
            }).execute(bundleInfo[0], bundleInfo[1], bundleInfo[2]);
        }

    }


    /**
     * Shows an OK and Cancel confirmation; OK is handled by a UrlClickListener built from the
     * fragment and its activity, and Cancel gets no listener, so it only closes the confirmation.
     */
    public static void showMapLinkDialog(final ScheduleDetailFragment fragment)
    {
        // The activity is read once here and handed to the listener together with the fragment.
        FragmentActivity activity = fragment.getActivity();
        DialogHelper.showConfirmDialog(fragment.getActivity(), "Map Link", "The link will be opened in your mobile browser.", "OK",
                "Cancel", new UrlClickListener(fragment, activity), null
        );
    }
}

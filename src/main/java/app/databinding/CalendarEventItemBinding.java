/*
 * Binds one CalendarEvent onto a detail layout of text and image views inside a ScrollView,
 * filling formatted text and hiding each row whose source value is null or empty. setEvent and
 * invalidateAll set dirty bits under the object lock and call requestRebind. executeBindings then
 * takes and clears those bits and works in stages: it reads every event field, records null checks
 * as flag bits, turns them into empty checks and visibilities, and settles the three note rows
 * from the event type. Last, it writes text and visibility to the views. When neither bit 1 nor
 * bit 2 was pending, no view is touched.
 */
package app.databinding;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.model.CalendarEvent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class CalendarEventItemBinding extends CalendarEventBinding2 {
    // Bit 1: event changed, bit 2: full rebind; the other bits cache null and empty checks.
    public long dirtyFlags = -1L;
    /**
     * Second dirty word; the shown code uses only bit 0x10 (end time present) and bit 0x20 (end
     * time null), and invalidateAll resets it to zero.
     */
    public long extraDirtyFlags = -1L;

    /**
     * Asks mapBindings for 21 slots, one per view in the layout, and hands the array to the
     * private constructor.
     */
    public CalendarEventItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, null, null));
    }

    private CalendarEventItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order matters: each index is cast to the type the parent constructor expects at
        // that position, and slot 0 is the root ScrollView, which is not passed on and so gets no
        // field.
        super(bindingComponent, root, 0, (ImageView) bindings[19], (TextView) bindings[20], (ImageView) bindings[17], (TextView) bindings[18], (TextView) bindings[8], (TextView) bindings[7], (TextView) bindings[9], (TextView) bindings[4], (TextView) bindings[1], (TextView) bindings[3], (TextView) bindings[2], (TextView) bindings[11], (TextView) bindings[12], (TextView) bindings[10], (TextView) bindings[6], (ImageView) bindings[13], (TextView) bindings[14], (TextView) bindings[5], (ImageView) bindings[15], (TextView) bindings[16]);
        // Each captured view has its tag cleared once mapBindings has located it.
        eventIconView.setTag(null);
        eventTitleView.setTag(null);
        secondaryIconView.setTag(null);
        dateView.setTag(null);
        startTimeView.setTag(null);
        endTimeView.setTag(null);
        locationView.setTag(null);
        organizerView.setTag(null);
        titleView.setTag(null);
        reminderView.setTag(null);
        repeatView.setTag(null);
        ((ScrollView) bindings[0]).setTag(null);
        categoryView.setTag(null);
        priceView.setTag(null);
        capacityView.setTag(null);
        statusView.setTag(null);
        statusIconView.setTag(null);
        notesView.setTag(null);
        contactView.setTag(null);
        photoView.setTag(null);
        footerView.setTag(null);
        // Storing this binding under R.id.dataBinding on the root lets code that holds only the
        // root view find this instance again.
        root.setTag(R.id.dataBinding, this);
        // Replaces the initial all-ones flags with the full-rebind bit, so the first pass binds
        // every view even before an event is set.
        invalidateAll();
    }

    /**
     * Reads the snapshot of dirty bits and, when bit 1 or 2 is set, recomputes every text and
     * visibility from mEvent in one pass. Null and non-null results are first cached as bits in
     * the local flags. Later stages test those bits instead of repeating the checks, so each
     * isEmpty call runs only on a value already known to be non-null. A setEvent that arrives
     * during the pass only re-marks the shared fields, and the next pass picks it up.
     */
    @Override
    public void executeBindings() {
        long flags;
        long extraFlags;
        // Copying and zeroing both words under the lock means a change made while this pass runs
        // is kept for the next pass rather than lost.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
            extraFlags = extraDirtyFlags;
            extraDirtyFlags = 0L;
        }
        CalendarEvent event = this.mEvent;
        // Non-zero when the event was replaced (bit 1) or a full rebind was requested (bit 2);
        // either one makes every derived value below be recomputed.
        long eventChanged = flags & 3L;
        String titleText = null;
        String note;
        String busLeave;
        String location;
        String schoolNote;
        String weather;
        String titleSuffix;
        String busReturn;
        String facility;
        String details;
        String attachmentUrl;
        String busDismiss;
        String startTime;
        String remarks;
        String extraNote;
        String endTime;
        String info;
        String dateText;
        String busLeaveText;
        String locationText;
        String weatherText;
        String busReturnText;
        String facilityText;
        String busDismissText;
        String trimmedTitle;
        boolean noteNull;
        boolean hasBusLeave;
        boolean hasLocation;
        boolean schoolNoteNull;
        boolean weatherNull;
        boolean titleSuffixNull;
        boolean hasBusReturn;
        boolean hasFacility;
        boolean detailsNull;
        boolean attachmentUrlNull;
        boolean hasBusDismiss;
        boolean remarksNull;
        boolean extraNoteNull;
        boolean endTimeNull;
        boolean infoNull;
        int timeVisibility;
        if (eventChanged != 0L) {
            String date;
            String title;
            // With a null event every field is treated as null, so every row that hides on null or
            // empty is hidden, and the date and title lines show the text "null".
            if (event != null) {
                date = event.getEventDate();
                note = event.getNotes2();
                busLeave = event.getBusLeave();
                location = event.getLocation();
                schoolNote = event.getNotes();
                weather = event.getStatus();
                titleSuffix = event.getEventType();
                busReturn = event.getBusReturn();
                facility = event.getDetailLocation();
                details = event.getTicketUrl();
                attachmentUrl = event.getAttachmentUrl();
                busDismiss = event.getBusDismissal();
                startTime = event.getEventTime();
                remarks = event.getLiveVideo();
                title = event.getEventName();
                extraNote = event.getNotes1();
                endTime = event.getEventTimeEnd();
                info = event.getLiveAudio();
            } else {
                date = null;
                note = null;
                busLeave = null;
                location = null;
                schoolNote = null;
                weather = null;
                titleSuffix = null;
                busReturn = null;
                facility = null;
                details = null;
                attachmentUrl = null;
                busDismiss = null;
                startTime = null;
                remarks = null;
                title = null;
                extraNote = null;
                endTime = null;
                info = null;
            }
            // String.format renders a null argument as the word null, so a missing date gives "📆
            // null"; only the rows that are later hidden hide this.
            dateText = String.format("📆 %s", date);
            noteNull = note == null;
            hasBusLeave = busLeave != null;
            busLeaveText = String.format("Bus leave: %s", busLeave);
            hasLocation = location != null;
            locationText = String.format("📍 %s", location);
            schoolNoteNull = schoolNote == null;
            weatherNull = weather == null;
            weatherText = String.format("🌦 %s", weather);
            titleSuffixNull = titleSuffix == null;
            busReturnText = String.format("Bus return: %s", busReturn);
            hasBusReturn = busReturn != null;
            hasFacility = facility != null;
            facilityText = String.format("🏢 %s", facility);
            detailsNull = details == null;
            attachmentUrlNull = attachmentUrl == null;
            hasBusDismiss = busDismiss != null;
            busDismissText = String.format("Bus dismiss: %s", busDismiss);
            remarksNull = remarks == null;
            extraNoteNull = extraNote == null;
            endTimeNull = endTime == null;
            infoNull = info == null;
            // From here each pair of bits records one null check, so later stages can test a
            // single bit, e.g. 0x1000000000000000 means the second note is non-null and may be
            // checked for emptiness.
            if (eventChanged != 0L) {
                flags |= noteNull ? 0x2000000000000000L : 0x1000000000000000L;
            }
            if ((flags & 3L) != 0L) {
                flags |= hasBusLeave ? 0x8000000000000L : 0x4000000000000L;
            }
            if ((flags & 3L) != 0L) {
                flags |= hasLocation ? 0x80000000L : 0x40000000L;
            }
            if ((flags & 3L) != 0L) {
                flags |= schoolNoteNull ? 0x80L : 0x40L;
            }
            if ((flags & 3L) != 0L) {
                flags |= weatherNull ? 0x2000000000000L : 0x1000000000000L;
            }
            if ((flags & 3L) != 0L) {
                flags |= titleSuffixNull ? 0x200000L : 0x100000L;
            }
            if ((flags & 3L) != 0L) {
                flags |= hasBusReturn ? 0x8000000L : 0x4000000L;
            }
            if ((flags & 3L) != 0L) {
                flags |= hasFacility ? 0x80000L : 0x40000L;
            }
            if ((flags & 3L) != 0L) {
                flags |= detailsNull ? 8L : 4L;
            }
            if ((flags & 3L) != 0L) {
                flags |= attachmentUrlNull ? 0x2000000000L : 0x1000000000L;
            }
            if ((flags & 3L) != 0L) {
                flags |= hasBusDismiss ? 0x800000L : 0x400000L;
            }
            if ((flags & 3L) != 0L) {
                flags |= remarksNull ? 0x200000000000000L : 0x100000000000000L;
            }
            if ((flags & 3L) != 0L) {
                flags |= extraNoteNull ? 0x200000000L : 0x100000000L;
            }
            long changed = flags & 3L;
            // End-time presence is stored in the second word; 0x10 later allows the end-time text
            // to be formatted, and 0x20 (null) makes it an empty string.
            extraFlags = changed != 0L ? endTimeNull ? extraFlags | 0x20L : extraFlags | 0x10L : extraFlags;
            if (changed != 0L) {
                flags |= infoNull ? 0x200L : 0x100L;
            }
            // Only a non-null empty start time hides the time row; a null start time leaves the
            // row visible with "null" in its text.
            boolean startTimeEmpty;
            if (startTime != null) {
                startTimeEmpty = startTime.isEmpty();
            } else {
                startTimeEmpty = false;
            }
            flags = (flags & 3L) != 0L ? flags | (startTimeEmpty ? 32768L : 16384L) : flags;
            // A null title stays null here and appears as "null" in the title line.
            trimmedTitle = title != null ? title.trim() : null;
            timeVisibility = startTimeEmpty ? 8 : 0;
        } else {
            facilityText = null;
            busDismissText = null;
            busReturnText = null;
            locationText = null;
            weatherText = null;
            titleSuffix = null;
            busLeaveText = null;
            note = null;
            busLeave = null;
            location = null;
            schoolNote = null;
            weather = null;
            busReturn = null;
            facility = null;
            attachmentUrl = null;
            busDismiss = null;
            startTime = null;
            trimmedTitle = null;
            extraNote = null;
            endTime = null;
            dateText = null;
            details = null;
            remarks = null;
            info = null;
            detailsNull = false;
            schoolNoteNull = false;
            remarksNull = false;
            extraNoteNull = false;
            titleSuffixNull = false;
            hasLocation = false;
            hasBusReturn = false;
            noteNull = false;
            hasBusLeave = false;
            weatherNull = false;
            hasFacility = false;
            attachmentUrlNull = false;
            hasBusDismiss = false;
            endTimeNull = false;
            infoNull = false;
            timeVisibility = 0;
        }
        boolean attachmentEmpty;
        // Runs the emptiness test only when the attachment was recorded as non-null; a null
        // attachment is made "empty" later in the visibility stage.
        if ((flags & 0x1000000000L) != 0L && attachmentUrl != null) {
            attachmentEmpty = attachmentUrl.isEmpty();
        } else {
            attachmentEmpty = false;
        }
        boolean locationShown;
        // Location counts as shown only when it is non-null and non-empty; the null case is forced
        // to false again at the hasLocation check below.
        if ((flags & 0x80000000L) != 0L) {
            locationShown = !(location != null ? location.isEmpty() : false);
        } else {
            locationShown = false;
        }
        boolean titleSuffixEmpty;
        if ((flags & 0x100000L) != 0L && titleSuffix != null) {
            titleSuffixEmpty = titleSuffix.isEmpty();
        } else {
            titleSuffixEmpty = false;
        }
        boolean infoEmpty;
        if ((flags & 0x100L) != 0L && info != null) {
            infoEmpty = info.isEmpty();
        } else {
            infoEmpty = false;
        }
        boolean extraNoteEmpty;
        if ((flags & 0x100000000L) != 0L && extraNote != null) {
            extraNoteEmpty = extraNote.isEmpty();
        } else {
            extraNoteEmpty = false;
        }
        boolean noteEmpty;
        if ((flags & 0x1000000000000000L) != 0L && note != null) {
            noteEmpty = note.isEmpty();
        } else {
            noteEmpty = false;
        }
        String endTimeText;
        // The %S conversion upper-cases the end time, e.g. "10am" gives " -  10AM", with two
        // spaces because the literal "- " is followed by the pattern's space.
        if ((extraFlags & 0x10L) != 0L) {
            endTimeText = String.format(" %s %S", "- ", endTime);
        } else {
            endTimeText = null;
        }
        boolean remarksEmpty;
        if ((flags & 0x100000000000000L) != 0L && remarks != null) {
            remarksEmpty = remarks.isEmpty();
        } else {
            remarksEmpty = false;
        }
        boolean facilityShown = (flags & 0x80000L) != 0L ? !(facility != null ? facility.isEmpty() : false) : false;
        boolean busLeaveShown = (flags & 0x8000000000000L) != 0L ? !(busLeave != null ? busLeave.isEmpty() : false) : false;
        boolean weatherEmpty = (flags & 0x1000000000000L) != 0L && weather != null ? weather.isEmpty() : false;
        boolean busReturnShown;
        if ((flags & 0x8000000L) != 0L) {
            busReturnShown = !(busReturn != null ? busReturn.isEmpty() : false);
        } else {
            busReturnShown = false;
        }
        boolean schoolNoteEmpty;
        if ((flags & 0x40L) != 0L && schoolNote != null) {
            schoolNoteEmpty = schoolNote.isEmpty();
        } else {
            schoolNoteEmpty = false;
        }
        boolean detailsEmpty;
        if ((flags & 4L) != 0L && details != null) {
            detailsEmpty = details.isEmpty();
        } else {
            detailsEmpty = false;
        }
        boolean busDismissShown = (flags & 0x800000L) != 0L ? !(busDismiss != null ? busDismiss.isEmpty() : false) : false;
        long visibilityDirty = flags & 3L;
        int busReturnVisibility;
        int busDismissVisibility;
        int busLeaveVisibility;
        String timeText;
        int infoVisibility;
        int attachmentVisibility;
        int weatherVisibility;
        int facilityVisibility;
        int locationVisibility;
        int detailsVisibility;
        int remarksVisibility;
        // Visibility stage: each null case found earlier is folded into "empty" (or "not shown"),
        // so a row is hidden for both null and "" alike.
        if (visibilityDirty != 0L) {
            if (detailsNull) {
                detailsEmpty = true;
            }
            if (schoolNoteNull) {
                schoolNoteEmpty = true;
            }
            if (infoNull) {
                infoEmpty = true;
            }
            if (!hasFacility) {
                facilityShown = false;
            }
            if (titleSuffixNull) {
                titleSuffixEmpty = true;
            }
            if (!hasBusDismiss) {
                busDismissShown = false;
            }
            if (!hasBusReturn) {
                busReturnShown = false;
            }
            if (!hasLocation) {
                locationShown = false;
            }
            if (extraNoteNull) {
                extraNoteEmpty = true;
            }
            if (attachmentUrlNull) {
                attachmentEmpty = true;
            }
            if (weatherNull) {
                weatherEmpty = true;
            }
            if (!hasBusLeave) {
                busLeaveShown = false;
            }
            if (remarksNull) {
                remarksEmpty = true;
            }
            if (noteNull) {
                noteEmpty = true;
            }
            // A null end time adds nothing, so the time line ends with just the start time and a
            // trailing space.
            if (endTimeNull) {
                endTimeText = "";
            }
            // These bits record each empty or non-empty result, and later stages use them to
            // decide whether to format a note, parse the attachment or compare the suffix.
            if (visibilityDirty != 0L) {
                flags |= detailsEmpty ? 2048L : 1024L;
            }
            if ((flags & 3L) != 0L) {
                // A non-empty school note also sets 0x4000000000000000, one of the bits that
                // allows the event type to be read below.
                flags |= schoolNoteEmpty ? 0x800000000000L | Long.MIN_VALUE : 0x400000000000L | 4611686018427387904L;
            }
            if ((flags & 3L) != 0L) {
                flags |= infoEmpty ? 8192L : 4096L;
            }
            if ((flags & 3L) != 0L) {
                flags |= titleSuffixEmpty ? 9007199254740992L : 4503599627370496L;
            }
            if ((flags & 3L) != 0L) {
                flags |= busReturnShown ? 131072L : 65536L;
            }
            if ((flags & 3L) != 0L) {
                flags |= locationShown ? 35184372088832L : 17592186044416L;
            }
            if ((flags & 3L) != 0L) {
                // A non-empty second note sets 0x4000000000, and a non-empty first note (next
                // pair) sets 0x10000000; with the school-note bit these form the mask tested
                // before the event type is read.
                flags |= extraNoteEmpty ? 0x8000000000L | 576460752303423488L : 0x4000000000L | 288230376151711744L;
            }
            if ((flags & 3L) != 0L) {
                flags |= attachmentEmpty ? 0x800000000L | 8796093022208L : 0x400000000L | 4398046511104L;
            }
            if ((flags & 3L) != 0L) {
                flags |= remarksEmpty ? 2199023255552L : 1099511627776L;
            }
            if ((flags & 3L) != 0L) {
                flags |= noteEmpty ? 0x2000000L | 536870912L : 0x1000000L | 268435456L;
            }
            // 8 is View.GONE and 0 is View.VISIBLE, so each row collapses when its value is null
            // or empty.
            detailsVisibility = detailsEmpty ? 8 : 0;
            infoVisibility = infoEmpty ? 8 : 0;
            facilityVisibility = facilityShown ? 0 : 8;
            busDismissVisibility = busDismissShown ? 0 : 8;
            busReturnVisibility = busReturnShown ? 0 : 8;
            locationVisibility = locationShown ? 0 : 8;
            attachmentVisibility = attachmentEmpty ? 8 : 0;
            weatherVisibility = weatherEmpty ? 8 : 0;
            busLeaveVisibility = busLeaveShown ? 0 : 8;
            remarksVisibility = remarksEmpty ? 8 : 0;
            // E.g. start "9:00" and end "10:00" give "⏰ 9:00  -  10:00"; a null end gives "⏰ 9:00
            // ".
            timeText = String.format("⏰ %s %s", startTime, endTimeText);
        } else {
            timeText = null;
            facilityVisibility = 0;
            locationVisibility = 0;
            busDismissVisibility = 0;
            busLeaveVisibility = 0;
            attachmentVisibility = 0;
            infoVisibility = 0;
            weatherVisibility = 0;
            busReturnVisibility = 0;
            schoolNoteEmpty = false;
            detailsVisibility = 0;
            extraNoteEmpty = false;
            titleSuffixEmpty = false;
            attachmentEmpty = false;
            noteEmpty = false;
            remarksVisibility = 0;
        }
        String schoolNoteText;
        // Each note text is formatted only when its non-empty bit is set; otherwise it stays null
        // and is replaced by "" in the notes stage.
        if ((flags & 0x400000000000L) != 0L) {
            schoolNoteText = String.format("📝 %s", schoolNote);
        } else {
            schoolNoteText = null;
        }
        String noteText;
        if ((flags & 0x1000000L) != 0L) {
            noteText = String.format("📝 %s", note);
        } else {
            noteText = null;
        }
        boolean titleSuffixIsNullText;
        // Catches a suffix that holds the literal text "null"; such a suffix is left out of the
        // title, just like a null or empty one.
        if ((flags & 0x10000000000000L) != 0L && titleSuffix != null) {
            titleSuffixIsNullText = titleSuffix.equals("null");
        } else {
            titleSuffixIsNullText = false;
        }
        boolean schoolOnly;
        boolean schoolNoteHidden;
        // The type is read only when at least one of the three notes is non-empty; when all three
        // are empty every note row is hidden anyway, so schoolOnly is not needed.
        if ((flags & 0x4000004010000000L) != 0L) {
            String noteVisibility;
            if (event != null) {
                noteVisibility = event.getType();
            } else {
                noteVisibility = null;
            }
            if (noteVisibility != null) {
                // The match ignores case, so "SchoolOnly" and "SCHOOLONLY" both count; a null type
                // counts as not school-only.
                schoolOnly = noteVisibility.equalsIgnoreCase("schoolonly");
            } else {
                schoolOnly = false;
            }
            if ((flags & 0x4000000000000000L) != 0L) {
                // The school note is hidden for every type except school-only, the opposite of the
                // other two notes.
                schoolNoteHidden = !schoolOnly;
            } else {
                schoolNoteHidden = false;
            }
        } else {
            schoolOnly = false;
            schoolNoteHidden = false;
        }
        String extraNoteText;
        if ((flags & 0x400000000000000L) != 0L) {
            extraNoteText = String.format("📝 %s", extraNote);
        } else {
            extraNoteText = null;
        }
        Uri uri;
        String attachmentName;
        // Parses only when the attachment is non-empty; e.g. "files/flyer.pdf" yields "flyer.pdf"
        // as the shown name.
        if ((flags & 0x40000000000L) != 0L && (uri = Uri.parse(attachmentUrl)) != null) {
            attachmentName = uri.getLastPathSegment();
        } else {
            attachmentName = null;
        }
        long notesDirty = flags & 3L;
        int schoolNoteVisibility;
        int noteVisibility;
        int extraNoteVisibility;
        if (notesDirty != 0L) {
            if (noteEmpty) {
                noteText = "";
            }
            // The first and second notes hide when they are empty or when the type is school-only;
            // the school note hides when it is empty or when the type is not school-only.
            boolean noteHidden = noteEmpty ? true : schoolOnly;
            boolean extraNoteHidden = extraNoteEmpty ? true : schoolOnly;
            if (attachmentEmpty) {
                attachmentName = "";
            }
            if (schoolNoteEmpty) {
                schoolNoteText = "";
            }
            if (titleSuffixEmpty) {
                titleSuffixIsNullText = true;
            }
            if (extraNoteEmpty) {
                extraNoteText = "";
            }
            if (schoolNoteEmpty) {
                schoolNoteHidden = true;
            }
            if (notesDirty != 0L) {
                flags |= noteHidden ? 36028797018963968L : 18014398509481984L;
            }
            if ((flags & 3L) != 0L) {
                flags |= titleSuffixIsNullText ? 32L : 16L;
            }
            // Gives the three note rows opposite rules, so a school-only event shows only the
            // school note and any other event shows only the first and second notes.
            schoolNoteVisibility = !schoolNoteHidden ? 0 : 8;
            noteVisibility = noteHidden ? 8 : 0;
            extraNoteVisibility = extraNoteHidden ? 8 : 0;
        } else {
            extraNoteText = null;
            attachmentName = null;
            noteText = null;
            schoolNoteText = null;
            extraNoteVisibility = 0;
            noteVisibility = 0;
            titleSuffixIsNullText = false;
            schoolNoteVisibility = 0;
        }
        long viewsDirty = flags & 3L;
        if (viewsDirty != 0L) {
            // E.g. name " Practice " and type "Game" give "Practice Game"; a null, empty or "null"
            // type gives "Practice " with a trailing space.
            titleText = String.format("%s %s", trimmedTitle, titleSuffixIsNullText ? "" : titleSuffix);
        }
        // Every view is written in a single block, only on a pass that had bit 1 or 2 pending, so
        // a pass with no change keeps the current text.
        if (viewsDirty != 0L) {
            eventIconView.setVisibility(attachmentVisibility);
            TextViewBindingAdapter.setText(eventTitleView, attachmentName);
            eventTitleView.setVisibility(attachmentVisibility);
            secondaryIconView.setVisibility(infoVisibility);
            // dateView receives the live-audio value as is, and it shares infoVisibility with
            // secondaryIconView.
            TextViewBindingAdapter.setText(dateView, info);
            dateView.setVisibility(infoVisibility);
            TextViewBindingAdapter.setText(startTimeView, busDismissText);
            startTimeView.setVisibility(busDismissVisibility);
            TextViewBindingAdapter.setText(endTimeView, busLeaveText);
            endTimeView.setVisibility(busLeaveVisibility);
            TextViewBindingAdapter.setText(locationView, busReturnText);
            locationView.setVisibility(busReturnVisibility);
            // organizerView shows the formatted date, and its visibility is never changed here.
            TextViewBindingAdapter.setText(organizerView, dateText);
            TextViewBindingAdapter.setText(titleView, titleText);
            TextViewBindingAdapter.setText(reminderView, facilityText);
            reminderView.setVisibility(facilityVisibility);
            TextViewBindingAdapter.setText(repeatView, locationText);
            repeatView.setVisibility(locationVisibility);
            TextViewBindingAdapter.setText(categoryView, extraNoteText);
            categoryView.setVisibility(extraNoteVisibility);
            TextViewBindingAdapter.setText(priceView, noteText);
            priceView.setVisibility(noteVisibility);
            TextViewBindingAdapter.setText(capacityView, schoolNoteText);
            capacityView.setVisibility(schoolNoteVisibility);
            TextViewBindingAdapter.setText(statusView, weatherText);
            statusView.setVisibility(weatherVisibility);
            statusIconView.setVisibility(detailsVisibility);
            TextViewBindingAdapter.setText(notesView, details);
            notesView.setVisibility(detailsVisibility);
            // contactView shows the time line and is hidden only for an empty, non-null start
            // time.
            TextViewBindingAdapter.setText(contactView, timeText);
            contactView.setVisibility(timeVisibility);
            // photoView and footerView share remarksVisibility, so the icon and the live-video
            // text always hide together.
            photoView.setVisibility(remarksVisibility);
            TextViewBindingAdapter.setText(footerView, remarks);
            footerView.setVisibility(remarksVisibility);
        }
    }

    /**
     * Pending while either dirty word is non-zero, which includes the 0x10 and 0x20 bits set
     * during a pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L && extraDirtyFlags == 0L) {
                return false;
            }
            return true;
        }
    }

    /**
     * Replaces any pending bits with the full-rebind bit and clears the second word; the next pass
     * sets the end-time bits again itself.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2L;
            extraDirtyFlags = 0L;
        }
        requestRebind();
    }

    /**
     * The event is stored before the dirty bit is set, so a pass that sees bit 1 also sees the new
     * event; the notified id 26 is the same id that setVariable accepts.
     */
    @Override
    public void setEvent(CalendarEvent event) {
        this.mEvent = event;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    /**
     * Returning false means no field change in the bound object ever marks this binding dirty;
     * only setEvent and invalidateAll do.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Accepts only variable id 26, which must hold a CalendarEvent or null; any other id is
     * reported as not set.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (26 == variableId) {
            setEvent((CalendarEvent) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}

/*
 * Fills an event card from one CalendarEvent. setCalendarEvent stores the event and marks bit 0,
 * and executeBindings copies its texts into the card and derives each icon's and each optional
 * row's visibility from which fields are present. The binding pass has three stages: read every
 * field (all null when there is no event), decide each visibility, then write all views in one
 * block guarded by the change bits. Visibility values are Android's View constants: 0 visible, 4
 * invisible, 8 gone.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import org.joda.time.format.DateTimeFormat;

import com.google.android.material.card.MaterialCardView;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.model.CalendarEvent;
import com.telmerix.activityscheduler.newpv.model.EmbeddedScore;

import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDate;

public class EventItemBinding extends CalendarEventBinding {
    public static final SparseIntArray SPARSE_ID_MAP;
    // Bit 0: calendarEvent changed, bit 1: full rebind requested; higher bits record the branches taken.
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        SPARSE_ID_MAP = sparseIntArray;
        sparseIntArray.put(R.id.divider, 15);
        sparseIntArray.put(R.id.score_text, 16);
    }

    public EventItemBinding(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 17, null, SPARSE_ID_MAP));
    }

    // The layout's views are mapped once and handed to the base binding.
    private EventItemBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // Slots 15 and 16 come from the id map (divider and score text), and slot 0 is the card.
        // The 0 tracks no observable fields, so onFieldChange has nothing to react to.
        super(dataBindingComponent, view, 0, (ImageView) bindings[14], (ImageView) bindings[13], (MaterialCardView) bindings[0], (TextView) bindings[3], (TextView) bindings[10], (View) bindings[15], (TextView) bindings[7], (TextView) bindings[9], (RecyclerView) bindings[2], (AppCompatImageView) bindings[6], (TextView) bindings[8], (AppCompatTextView) bindings[16], (TextView) bindings[5], (TextView) bindings[1], (ImageView) bindings[11], (TextView) bindings[4], (ImageView) bindings[12]);
        // invalidateAll below replaces this at once with only the full-rebind bit.
        this.dirtyFlags = -1L;
        this.expandIcon.setTag(null);
        this.statusIcon.setTag(null);
        this.cardView.setTag(null);
        this.dateText.setTag(null);
        this.detailText.setTag(null);
        this.homeAwayText.setTag(null);
        this.locationText.setTag(null);
        this.rosterList.setTag(null);
        this.iconView.setTag(null);
        this.opponentText.setTag(null);
        this.statusText.setTag(null);
        this.eventNameText.setTag(null);
        this.shareIcon.setTag(null);
        this.eventTimeText.setTag(null);
        this.videoIcon.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are copied and cleared under the lock, so a new event set during binding
            // leaves its bit for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        CalendarEvent calendarEvent = this.calendarEvent;
        // Bits 0 and 1 are masked together, so either a new event or invalidateAll triggers the
        // whole pass. With neither, every value keeps its default and the final write block is
        // skipped.
        long eventChanged = flags & 3L;
        int gone = 8;
        String shareValue;
        String statusIconValue;
        int expandMissing;
        int videoMissing;
        int shareMissing;
        int statusIconMissing;
        int statusVisibility;
        int detailVisibility;
        int rosterVisibility;
        int iconVisibility;
        String dateLabel;
        String homeAwayLabel;
        String expandValue;
        String location;
        String eventTime;
        String videoValue;
        String status;
        String eventName;
        String opponent;
        String detail;
        if (eventChanged != 0L) {
            String dateString;
            String homeAway;
            List<EmbeddedScore> scores;
            if (calendarEvent != null) {
                expandValue = calendarEvent.getAttachmentUrl();
                dateString = calendarEvent.getEventDate();
                location = calendarEvent.getLocation();
                eventTime = calendarEvent.getEventTime();
                videoValue = calendarEvent.getLiveVideo();
                homeAway = calendarEvent.getHomeAway();
                status = calendarEvent.getStatus();
                eventName = calendarEvent.getEventName();
                scores = calendarEvent.getScores();
                opponent = calendarEvent.getOpponent();
                detail = calendarEvent.getDetailLocation();
                shareValue = calendarEvent.getTicketUrl();
                statusIconValue = calendarEvent.getLiveAudio();
            } else {
                statusIconValue = null;
                dateString = null;
                expandValue = null;
                location = null;
                eventTime = null;
                videoValue = null;
                homeAway = null;
                status = null;
                eventName = null;
                scores = null;
                opponent = null;
                detail = null;
                shareValue = null;
            }
            // Each of the four icons records first whether its source string is null: expandIcon
            // uses the attachment URL, videoIcon the live video, shareIcon the ticket URL and
            // statusIcon the live audio. A null value counts as empty later.
            expandMissing = expandValue == null ? 1 : 0;
            // The event date must match a full weekday name, short month, two-digit day and
            // four-digit year, read with US names. Joda's parser throws on text that does not
            // match, and nothing here catches it. Only the date part is kept.
            LocalDate date = dateString != null ? DateTimeFormat.forPattern("EEEE, MMM dd, yyyy").withLocale(Locale.US).parseLocalDateTime(dateString).toLocalDate() : null;
            videoMissing = videoValue == null ? 1 : 0;
            shareMissing = shareValue == null ? 1 : 0;
            statusIconMissing = statusIconValue == null ? 1 : 0;
            // These branch bits go into the working copy only. Of them, the present-value bits
            // 0x400000, 0x4000, 0x4 and 0x10 gate the isEmpty checks further down.
            if (eventChanged != 0L) {
                if (expandMissing != 0) {
                    flags |= 0x800000L;
                } else {
                    flags |= 0x400000L;
                }
            }
            if ((flags & 3L) != 0L) {
                if (videoMissing != 0) {
                    flags |= 32768L;
                } else {
                    flags |= 16384L;
                }
            }
            if ((flags & 3L) != 0L) {
                if (shareMissing != 0) {
                    flags |= 8L;
                } else {
                    flags |= 4L;
                }
            }
            if ((flags & 3L) != 0L) {
                if (statusIconMissing != 0) {
                    flags |= 32L;
                } else {
                    flags |= 16L;
                }
            }
            // Uppercased with the default locale, so a home/away value of "home" shows as "HOME".
            homeAwayLabel = homeAway != null ? homeAway.toUpperCase() : null;
            // A null status counts as not empty, so the status text stays visible with null text;
            // only an empty string hides it.
            boolean statusEmpty = status != null ? status.isEmpty() : false;
            if ((flags & 3L) != 0L) {
                if (statusEmpty) {
                    flags |= 2048L;
                } else {
                    flags |= 1024L;
                }
            }
            // A null score list counts as zero scores.
            int scoreCount = scores != null ? scores.size() : 0;
            // Same rule as status: only an empty detail string hides the detail row, while null
            // leaves it visible and blank.
            boolean detailEmpty = detail != null ? detail.isEmpty() : false;
            if ((flags & 3L) != 0L) {
                if (detailEmpty) {
                    flags |= 8192L;
                } else {
                    flags |= 4096L;
                }
            }
            // Rewrites the parsed date as a short weekday and a numeric month/day/two-digit year,
            // again with US names.
            dateLabel = date != null ? date.toString("E M/d/yy", Locale.US) : null;
            statusVisibility = statusEmpty ? 8 : 0;
            // More than one score shows the roster list and makes the icon invisible but still
            // laid out. Zero or one score removes the list and shows the icon. For example, 2
            // scores give roster 0 and icon 4, and 1 score gives roster 8 and icon 0.
            int multipleScores = scoreCount > 1 ? 1 : 0;
            detailVisibility = detailEmpty ? 8 : 0;
            if ((flags & 3L) != 0L) {
                long scoreFlags;
                if (multipleScores != 0) {
                    flags |= 131072L;
                    scoreFlags = 524288L;
                } else {
                    flags |= 65536L;
                    scoreFlags = 262144L;
                }
                flags |= scoreFlags;
            }
            rosterVisibility = multipleScores != 0 ? 0 : 8;
            iconVisibility = multipleScores != 0 ? 4 : 0;
        } else {
            statusIconValue = null;
            opponent = null;
            statusVisibility = 0;
            detail = null;
            iconVisibility = 0;
            detailVisibility = 0;
            videoMissing = 0;
            shareMissing = 0;
            statusIconMissing = 0;
            rosterVisibility = 0;
            expandValue = null;
            videoValue = null;
            shareValue = null;
            expandMissing = 0;
            dateLabel = null;
            location = null;
            homeAwayLabel = null;
            eventTime = null;
            status = null;
            eventName = null;
        }
        boolean expandEmpty;
        // isEmpty runs only when the value was recorded as present and is non-null, so a missing
        // value never reaches it.
        if ((flags & 0x400000L) != 0L && expandValue != null) {
            expandEmpty = expandValue.isEmpty();
        } else {
            expandEmpty = false;
        }
        boolean statusIconEmpty;
        if ((flags & 0x10L) != 0L && statusIconValue != null) {
            statusIconEmpty = statusIconValue.isEmpty();
        } else {
            statusIconEmpty = false;
        }
        boolean videoEmpty;
        if ((flags & 0x4000L) != 0L && videoValue != null) {
            videoEmpty = videoValue.isEmpty();
        } else {
            videoEmpty = false;
        }
        boolean shareEmpty;
        if ((flags & 4L) != 0L && shareValue != null) {
            shareEmpty = shareValue.isEmpty();
        } else {
            shareEmpty = false;
        }
        int videoVisibility;
        int shareVisibility;
        int statusIconVisibility;
        int expandVisibility;
        // A missing value is forced to count as empty, so each icon shows only for a non-null,
        // non-empty string. For example, a ticket URL of null or "" gives the share icon 8 (gone),
        // and any other string gives 0.
        if ((flags & 3L) != 0L) {
            if (shareMissing != 0) {
                shareEmpty = true;
            }
            if (statusIconMissing != 0) {
                statusIconEmpty = true;
            }
            if (videoMissing != 0) {
                videoEmpty = true;
            }
            if (expandMissing != 0) {
                expandEmpty = true;
            }
            if ((flags & 3L) != 0L) {
                flags |= shareEmpty ? 128L : 64L;
            }
            if ((flags & 3L) != 0L) {
                flags |= statusIconEmpty ? 512L : 256L;
            }
            if ((flags & 3L) != 0L) {
                flags |= videoEmpty ? 33554432L : 16777216L;
            }
            if ((flags & 3L) != 0L) {
                flags |= expandEmpty ? 2097152L : 1048576L;
            }
            videoVisibility = videoEmpty ? 8 : 0;
            shareVisibility = shareEmpty ? 8 : 0;
            statusIconVisibility = statusIconEmpty ? 8 : 0;
            // The same rule as the other three icons, written with the gone constant declared at
            // the start.
            expandVisibility = !expandEmpty ? 0 : gone;
        } else {
            expandVisibility = 0;
            statusIconVisibility = 0;
            shareVisibility = 0;
            videoVisibility = 0;
        }
        // All view writes happen together, and only on a pass caused by bit 0 or bit 1.
        if ((flags & 3L) != 0L) {
            this.expandIcon.setVisibility(expandVisibility);
            this.statusIcon.setVisibility(statusIconVisibility);
            TextViewBindingAdapter.setText(this.dateText, dateLabel);
            TextViewBindingAdapter.setText(this.detailText, detail);
            this.detailText.setVisibility(detailVisibility);
            TextViewBindingAdapter.setText(this.homeAwayText, homeAwayLabel);
            TextViewBindingAdapter.setText(this.locationText, location);
            this.rosterList.setVisibility(rosterVisibility);
            this.iconView.setVisibility(iconVisibility);
            TextViewBindingAdapter.setText(this.opponentText, opponent);
            TextViewBindingAdapter.setText(this.statusText, status);
            this.statusText.setVisibility(statusVisibility);
            TextViewBindingAdapter.setText(this.eventNameText, eventName);
            this.shareIcon.setVisibility(shareVisibility);
            TextViewBindingAdapter.setText(this.eventTimeText, eventTime);
            this.videoIcon.setVisibility(videoVisibility);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit, which the pass treats the same as a new event.
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // app.databinding.CalendarEventBinding
    public void setCalendarEvent(CalendarEvent calendarEvent) {
        // The field is written before the dirty bit, so the pass that sees the bit also sees the
        // new event.
        this.calendarEvent = calendarEvent;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 26 is the variable id setVariable accepts; notifying it tells property listeners on this
        // binding of the change.
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any other id returns false; a value that is not a CalendarEvent fails the cast.
        if (26 == variableId) {
            setCalendarEvent((CalendarEvent) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}

/*
 * Turns a CalendarEvent into view state for the event detail layout. setEvent stores the event,
 * raises dirty bit 1 and requests a rebind. executeBindings then reads the event's notes, ticket
 * URL, live video and live audio strings, hides or shows three groups of views depending on
 * whether each string is null or empty, and fills the comment text with the notes or a fallback
 * message. mDirtyFlags is the shared state, guarded by synchronizing on this: setEvent and
 * invalidateAll raise bits, and executeBindings takes and clears them in one step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.model.CalendarEvent;

public class EventDetailFragmentBinding extends EventDetailBinding {

    public static final SparseIntArray sViewsWithIds;
    public long mDirtyFlags;

    static {
        // The comment title and the list are found by id at slots 11 and 12 of the 13-slot array
        // that mapBindings fills.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.comment_title, 11);
        sViewsWithIds.put(R.id.recycler_view, 12);
    }

    public EventDetailFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    // Views are mapped once and handed on, so the super call can use them
    private EventDetailFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[8], (View) bindings[10], (TextView) bindings[9], (TextView) bindings[1], (TextView) bindings[11], (RecyclerView) bindings[12], (ImageView) bindings[2], (View) bindings[4], (TextView) bindings[3], (ImageView) bindings[5], (View) bindings[7], (TextView) bindings[6]);
        // Overwritten by the invalidateAll call below, which leaves only bit 2 set.
        this.mDirtyFlags = -1L;
        // Each bound view's tag is cleared once mapBindings has located it.
        this.eventIcon.setTag(null);
        this.divider.setTag(null);
        this.subtitleText.setTag(null);
        this.commentText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.attachmentIcon1.setTag(null);
        this.attachmentDivider1.setTag(null);
        this.attachmentText1.setTag(null);
        this.attachmentIcon2.setTag(null);
        this.attachmentDivider2.setTag(null);
        this.attachmentText2.setTag(null);
        // Stores this binding on root under R.id.dataBinding, where the data binding library looks
        // it up from the view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        int visibleIfNotEmpty2;
        int visibleIfNotEmpty;
        String comment;
        int visibleIfNotEmpty3;
        int visibleIfNotEmpty4;
        String value;
        String value2;
        String value3;
        String value4;
        boolean notesNull;
        boolean ticketUrlNull;
        int audioVisibility;
        boolean liveVideoNull;
        boolean liveAudioNull;
        // The pending bits are copied and cleared under the same lock, so a setEvent that races
        // with this pass raises a fresh bit and schedules another rebind instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        CalendarEvent calendarEvent = this.event;
        // Mask 3 covers bit 1 from setEvent and bit 2 from invalidateAll; either one means the
        // event must be read again.
        long eventDirty = dirtyFlags & 3;
        if (eventDirty != 0) {
            // A null event is handled as if all four strings were null, so every group is hidden
            // and the comment falls back to the fixed message.
            if (calendarEvent != null) {
                value = calendarEvent.getNotes();
                value3 = calendarEvent.getTicketUrl();
                value2 = calendarEvent.getLiveVideo();
                value4 = calendarEvent.getLiveAudio();
            } else {
                value2 = null;
                value3 = null;
                value = null;
                value4 = null;
            }
            notesNull = value == null;
            ticketUrlNull = value3 == null;
            liveVideoNull = value2 == null;
            if (value4 == null) {
                liveAudioNull = true;
            } else {
                liveAudioNull = false;
            }
            // Bits 4 and higher are added only to the local copy, to record which null or empty
            // branch was taken; they never reach mDirtyFlags.
            if (eventDirty != 0) {
                if (notesNull) {
                    dirtyFlags |= 131072;
                } else {
                    dirtyFlags |= 65536;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (ticketUrlNull) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (liveVideoNull) {
                    dirtyFlags |= 8;
                } else {
                    dirtyFlags |= 4;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (liveAudioNull) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            audioVisibility = 0;
        } else {
            notesNull = false;
            ticketUrlNull = false;
            audioVisibility = 0;
            value2 = null;
            liveVideoNull = false;
            value4 = null;
            liveAudioNull = false;
            value3 = null;
            value = null;
        }
        // isEmpty() is called only when bit 4 marks a non-null live video; a null string is turned
        // into true further down, so null and an empty string are both treated as empty.
        boolean isEmpty = ((4 & dirtyFlags) == 0 || value2 == null) ? false : value2.isEmpty();
        boolean isEmpty2 = ((65536 & dirtyFlags) == 0 || value == null) ? false : value.isEmpty();
        boolean isEmpty3 = ((16 & dirtyFlags) == 0 || value3 == null) ? false : value3.isEmpty();
        boolean isEmpty4 = ((64 & dirtyFlags) == 0 || value4 == null) ? false : value4.isEmpty();
        long bindDirty = dirtyFlags & 3;
        if (bindDirty != 0) {
            if (liveAudioNull) {
                isEmpty4 = true;
            }
            if (ticketUrlNull) {
                isEmpty3 = true;
            }
            if (liveVideoNull) {
                isEmpty = true;
            }
            if (notesNull) {
                isEmpty2 = true;
            }
            if (bindDirty != 0) {
                if (isEmpty) {
                    dirtyFlags |= 8192;
                } else {
                    dirtyFlags |= 4096;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (isEmpty3) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (isEmpty4) {
                    dirtyFlags |= 2048;
                } else {
                    dirtyFlags |= 1024;
                }
            }
            if ((dirtyFlags & 3) != 0) {
                if (isEmpty2) {
                    dirtyFlags |= 32768;
                } else {
                    dirtyFlags |= 16384;
                }
            }
            // 8 is View.GONE and 0 is View.VISIBLE. For example, live video set to an empty string
            // makes isEmpty true, so the second attachment row gets 8 and disappears; the ticket
            // URL drives the first row the same way.
            if (isEmpty) {
                visibleIfNotEmpty2 = 8;
            } else {
                visibleIfNotEmpty2 = 0;
            }
            if (isEmpty3) {
                visibleIfNotEmpty = 8;
            } else {
                visibleIfNotEmpty = 0;
            }
            // audioVisibility starts at 0 and becomes 8 only when live audio is null or empty; it
            // sets the visibility of the event icon, divider and subtitle.
            if (isEmpty4) {
                audioVisibility = 8;
            }
            visibleIfNotEmpty4 = visibleIfNotEmpty2;
            visibleIfNotEmpty3 = audioVisibility;
        } else {
            visibleIfNotEmpty3 = 0;
            visibleIfNotEmpty4 = 0;
            visibleIfNotEmpty = 0;
        }
        // Null or empty notes are replaced by a fixed message, so the comment text is never set to
        // null or to an empty string.
        if ((dirtyFlags & 3) != 0) {
            if (isEmpty2) {
                comment = "No Comment Available";
            } else {
                comment = value;
            }
        } else {
            comment = null;
        }
        // Views are written only after setEvent or invalidateAll, so a pass with nothing pending
        // leaves them untouched.
        if ((dirtyFlags & 3) != 0) {
            this.eventIcon.setVisibility(visibleIfNotEmpty3);
            this.divider.setVisibility(visibleIfNotEmpty3);
            this.subtitleText.setVisibility(visibleIfNotEmpty3);
            TextViewBindingAdapter.setText(this.commentText, comment);
            this.attachmentIcon1.setVisibility(visibleIfNotEmpty);
            this.attachmentDivider1.setVisibility(visibleIfNotEmpty);
            this.attachmentText1.setVisibility(visibleIfNotEmpty);
            this.attachmentIcon2.setVisibility(visibleIfNotEmpty4);
            this.attachmentDivider2.setVisibility(visibleIfNotEmpty4);
            this.attachmentText2.setVisibility(visibleIfNotEmpty4);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Assigns only bit 2, which falls inside mask 3, so the next pass rereads the event and
     * rewrites every view.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * The event is stored before its bit is raised, so the rebind it requests reads the new value;
     * observers are notified under property id 26, the same id that setVariable accepts.
     */
    @Override
    public void setEvent(CalendarEvent event) {
        this.event = event;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    /**
     * The binding observes no fields (its local field count is 0), so every change notification
     * returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only id 26 is accepted and routed through setEvent; any other id returns false. A value that
     * is not a CalendarEvent makes the cast throw ClassCastException.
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

/*
 * Binds the view model's selected screening entry and its loading flag to a result row: a title, a
 * date and a time, a value line with a suffix, a coloured Cleared / Uncleared / No Submission
 * label and an optional note. Observed LiveData changes, setViewModel and invalidateAll each set a
 * low bit in mDirtyFlags, and requestRebind later runs executeBindings. executeBindings takes and
 * clears the flags under the lock and rebuilds only the outputs whose inputs changed. Inside it,
 * higher flag bits record which branch each test took, so later blocks compute only what the taken
 * branches need, such as parsing the entry's own date-time or its fallback.
 */
package app.databinding;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.model.ScreeningEntry;
import androidx.appcompat.content.res.AppCompatResources;
import app.screening.ScheduleViewModel;

import com.telmerix.activityscheduler.R;

import org.joda.time.DateTime;
import org.joda.time.base.AbstractDateTime;

public class ActivityResultItemBinding extends TextViewsBinding  {

    /**
     * Maps view ids that have no binding expression to slots 8 to 12, so mapBindings can place
     * those views in the bindings array by id.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Bits 0-3 mark changed inputs; the higher bits record which branch each condition took.
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.name_label, 8);
        sViewsWithIds.put(R.id.date_label, 9);
        sViewsWithIds.put(R.id.time_label, 10);
        sViewsWithIds.put(R.id.result_label, 11);
        sViewsWithIds.put(R.id.space_view, 12);
    }

    public ActivityResultItemBinding(DataBindingComponent bindingComponent, View root) {
        // Thirteen slots: the root layout at index 0, the tagged text views at 1 to 7 and the
        // id-mapped views at 8 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private ActivityResultItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed slots, matching localFieldId 0 (selected item) and 1
        // (loading) used by updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
                , (TextView) bindings[6]
                , (TextView) bindings[7]
                , (TextView) bindings[9]
                , (TextView) bindings[3]
                , (TextView) bindings[8]
                , (TextView) bindings[1]
                , (TextView) bindings[11]
                , (TextView) bindings[5]
                , (View) bindings[12]
                , (TextView) bindings[10]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
        );
        // Clears the tags that mapBindings used to locate the bound views.
        this.captionText.setTag(null);
        this.footerText.setTag(null);
        this.dateText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.valueText.setTag(null);
        this.subtitleText.setTag(null);
        this.statusText.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        root.setTag(R.id.dataBinding, this);
        // Sets bit 0x8, which lies in both the 0xd item mask and the 0xe loading mask, so the
        // first pass fills every view.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long _flagLocal;
        // The flags are read and reset together under the lock, so a change arriving during
        // binding sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            _flagLocal = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ScheduleViewModel viewModel = mViewModel;
        int status = 0;
        LiveData<ScreeningEntry> viewModelSelectedItem = null;
        ScreeningEntry viewModelSelectedItemValue = null;
        String dateTime = null;
        String resultSuffix = null;
        String resultValue = null;
        String title = null;
        String note = null;
        boolean hasDateTime = false;
        boolean statusSeven = false;
        boolean noteNull = false;
        boolean resultValueEmpty = false;
        int titleVisibility = View.VISIBLE;

        // Bit 0 is the selected item LiveData, bit 1 the loading LiveData, bit 2 setViewModel and
        // bit 3 invalidateAll. 0xd (bits 0, 2, 3) drives every item-derived output and 0xe (bits
        // 1, 2, 3) drives the title visibility; a lone loading change (0x2) skips the item block
        // entirely.
        if ((_flagLocal & 0xfL) != 0L) {
            if ((_flagLocal & 0xdL) != 0L) {
                viewModelSelectedItem = (viewModel != null) ? viewModel.getSelectedItem() : null;
                // Registering again on each pass makes later changes to this LiveData arrive in
                // onFieldChange as localFieldId 0.
                updateLiveDataRegistration(0, viewModelSelectedItem);
                viewModelSelectedItemValue = (viewModelSelectedItem != null) ? viewModelSelectedItem.getValue() : null;
                // With no view model or no current value, every field stays null and status stays
                // 0, which later yields the Uncleared label with no title text.
                if (viewModelSelectedItemValue != null) {
                    dateTime = viewModelSelectedItemValue.getDateTime();
                    resultSuffix = viewModelSelectedItemValue.getResultSuffix();
                    title = viewModelSelectedItemValue.getTitle();
                    resultValue = viewModelSelectedItemValue.getResultValue();
                    status = viewModelSelectedItemValue.getStatus();
                    note = viewModelSelectedItemValue.getNote();
                }
                hasDateTime = dateTime != null;
                statusSeven = status == 7;
                noteNull = note == null;
                if ((_flagLocal & 0xdL) != 0L) {
                    // An entry with its own date-time selects bits 0x80 (date) and 0x800 (time) to
                    // format it; otherwise 0x40 and 0x400 send both strings through the fallback
                    // date-time.
                    if (hasDateTime) {
                        _flagLocal |= 0x80L | 0x800L;
                    } else {
                        _flagLocal |= 0x40L | 0x400L;
                    }
                }
                if ((_flagLocal & 0xdL) != 0L) {
                    // 0x80000000 means status 7 and already cleared; 0x40000000 means the status
                    // must still be tested for 9 further down.
                    _flagLocal |= statusSeven ? 0x80000000L : 0x40000000L;
                }
                if ((_flagLocal & 0xdL) != 0L) {
                    // 0x4000000 is set only for a non-null note, the only case in which isEmpty is
                    // evaluated on it.
                    _flagLocal |= noteNull ? 0x8000000L : 0x4000000L;
                }
                // A null result value counts as not empty.
                resultValueEmpty = (resultValue != null) ? resultValue.isEmpty() : false;
                if ((_flagLocal & 0xdL) != 0L) {
                    _flagLocal |= resultValueEmpty ? 0x800000000L : 0x400000000L;
                }
            }
            if ((_flagLocal & 0xeL) != 0L) {
                LiveData<Boolean> viewModelLoading = (viewModel != null) ? viewModel.getLoading() : null;
                updateLiveDataRegistration(1, viewModelLoading);
                // safeUnbox turns a null Boolean into false, so an unset loading value hides the
                // title.
                boolean loading = safeUnbox((viewModelLoading != null) ? viewModelLoading.getValue() : null);
                if ((_flagLocal & 0xeL) != 0L) {
                    _flagLocal |= loading ? 0x200000L : 0x100000L;
                }
                titleVisibility = loading ? View.VISIBLE : View.GONE;
            }
        }

        String timeText = null;
        String dateText = null;
        if ((_flagLocal & 0x880L) != 0L) {
            // Parsed once and used for both strings: the time uses a 12-hour clock with an AM/PM
            // marker, and the date uses the full weekday name, the abbreviated month and the day
            // of month.
            AbstractDateTime parsedDateTime = DateTime.parse(dateTime);
            timeText = ((_flagLocal & 0x800L) != 0L) ? parsedDateTime.toString("h:mm aa") : null;
            dateText = ((_flagLocal & 0x80L) != 0L) ? parsedDateTime.toString("EEEE, MMM d") : null;
        }
        // A null note is not checked here; the item block below treats it as empty.
        boolean noteEmpty = ((_flagLocal & 0x4000000L) != 0L && note != null) ? note.isEmpty() : false;

        // status 7 or 9 counts as cleared
        boolean cleared = false;
        boolean hasFallbackDateTime = false;
        String fallbackDateTime = null;
        // Runs when the status still needs the 9 test or the fallback date-time is needed; the
        // item is fetched again and slot 0 re-registered before status and fallback are read.
        if ((_flagLocal & 0x40000440L) != 0L) {
            if (viewModel != null) {
                viewModelSelectedItem = viewModel.getSelectedItem();
            }
            updateLiveDataRegistration(0, viewModelSelectedItem);
            if (viewModelSelectedItem != null) {
                viewModelSelectedItemValue = viewModelSelectedItem.getValue();
            }
            if ((_flagLocal & 0x40000000L) != 0L) {
                if (viewModelSelectedItemValue != null) {
                    status = viewModelSelectedItemValue.getStatus();
                }
                // Status 7 is handled elsewhere, so here only status 9 marks the entry cleared.
                cleared = status == 9;
            }
            if ((_flagLocal & 0x440L) != 0L) {
                fallbackDateTime = (viewModelSelectedItemValue != null) ? viewModelSelectedItemValue.getFallbackDateTime() : null;
                hasFallbackDateTime = fallbackDateTime != null;
                // A present fallback sets 0x20000 (date) and 0x80000 (time) so it gets parsed; an
                // absent one sets 0x10000 and 0x40000, leaving the current date and time to be
                // used.
                if ((_flagLocal & 0x40L) != 0L) {
                    _flagLocal |= hasFallbackDateTime ? 0x20000L : 0x10000L;
                }
                if ((_flagLocal & 0x400L) != 0L) {
                    _flagLocal |= hasFallbackDateTime ? 0x80000L : 0x40000L;
                }
            }
        }

        String resultLine = null;
        if ((_flagLocal & 0xdL) != 0L) {
            // Example: value 5.2 with suffix mg gives "5.2 mg", and an empty value with the same
            // suffix gives "- mg".
            resultLine = String.format("%s %s", resultValueEmpty ? "-" : resultValue, resultSuffix);
        }

        int noteVisibility = View.VISIBLE;
        if ((_flagLocal & 0xdL) != 0L) {
            // Forcing a null note to count as empty hides both the note text and its caption.
            if (noteNull) {
                noteEmpty = true;
            }
            // Status 7 overrides the status-9 test, so either value counts as cleared.
            if (statusSeven) {
                cleared = true;
            }
            if ((_flagLocal & 0xdL) != 0L) {
                _flagLocal |= noteEmpty ? 0x2000L : 0x1000L;
            }
            if ((_flagLocal & 0xdL) != 0L) {
                if (cleared) {
                    // Not cleared sets 0x100, 0x1000000 and 0x100000000, which request the
                    // uncleared colour, background and label respectively; the cleared bits
                    // request none of them.
                    _flagLocal |= 0x200L | 0x2000000L | 0x200000000L;
                } else {
                    _flagLocal |= 0x100L | 0x1000000L | 0x100000000L;
                }
            }
            noteVisibility = noteEmpty ? View.GONE : View.VISIBLE;
        } else {
            // Without an item-side change, cleared stays false; the view writes below are gated on
            // the same 0xd mask.
            cleared = false;
        }

        String fallbackDateText = null;
        String fallbackTimeText = null;
        // The fallback is parsed only when it exists and is needed for the date (0x20000) or the
        // time (0x80000).
        if ((_flagLocal & 0xa0000L) != 0L) {
            AbstractDateTime parsedFallbackDateTime = DateTime.parse(fallbackDateTime);
            fallbackDateText = ((_flagLocal & 0x20000L) != 0L) ? parsedFallbackDateTime.toString("EEEE, MMM d") : null;
            fallbackTimeText = ((_flagLocal & 0x80000L) != 0L) ? parsedFallbackDateTime.toString("h:mm aa") : null;
        }

        boolean statusZero = false;
        // Reached only on the not-cleared path; it re-reads the status and records status 0 as bit
        // 0x20 and any other value as 0x10.
        if ((_flagLocal & 0x101000100L) != 0L) {
            if (viewModel != null) {
                viewModelSelectedItem = viewModel.getSelectedItem();
            }
            updateLiveDataRegistration(0, viewModelSelectedItem);
            if (viewModelSelectedItem != null) {
                viewModelSelectedItemValue = viewModelSelectedItem.getValue();
            }
            if (viewModelSelectedItemValue != null) {
                status = viewModelSelectedItemValue.getStatus();
            }
            statusZero = status == 0;
            if ((_flagLocal & 0x101000100L) != 0L) {
                _flagLocal |= statusZero ? 0x20L : 0x10L;
            }
        }

        // without any date, the current date and time are shown
        if ((_flagLocal & 0x40L) != 0L) {
            if (!hasFallbackDateTime) {
                fallbackDateText = new DateTime().toString("EEEE, MMM d");
            }
        } else {
            // With the entry's own date-time present, no fallback date text is kept.
            fallbackDateText = null;
        }
        if ((_flagLocal & 0x400L) != 0L) {
            if (!hasFallbackDateTime) {
                fallbackTimeText = new DateTime().toString("h:mm aa");
            }
        } else {
            fallbackTimeText = null;
        }
        if ((_flagLocal & 0xdL) != 0L) {
            if (!hasDateTime) {
                // An entry without its own date-time takes the fallback strings, which come either
                // from the parsed fallback or from the current date and time.
                dateText = fallbackDateText;
            }
            if (!hasDateTime) {
                timeText = fallbackTimeText;
            }
        } else {
            timeText = null;
            dateText = null;
        }

        // status 0 or 3 counts as uncleared, any other status as no submission
        boolean statusThree = (_flagLocal & 0x10L) != 0L && status == 3;
        // The default of true covers status 0; any other status is uncleared only when it is 3.
        // Example: status 3 gives Uncleared in red, and status 5 gives No Submission in grey.
        boolean uncleared = true;
        String unclearedResult = null;
        Drawable unclearedBackground = null;
        int resultColor = 0;
        if ((_flagLocal & 0x101000100L) != 0L) {
            if (!statusZero) {
                uncleared = statusThree;
            }
            if ((_flagLocal & 0x100000000L) != 0L) {
                _flagLocal |= uncleared ? 0x8000L : 0x4000L;
            }
            if ((_flagLocal & 0x1000000L) != 0L) {
                _flagLocal |= uncleared ? 0x800000L : 0x400000L;
            }
            if ((_flagLocal & 0x100L) != 0L) {
                _flagLocal |= uncleared ? 0x20000000L : 0x10000000L;
            }
            unclearedResult = ((_flagLocal & 0x100000000L) != 0L) ? (uncleared ? "Uncleared" : "No Submission") : null;
            // Selects the red-bordered drawable for uncleared and the grey-bordered one for no
            // submission.
            unclearedBackground = ((_flagLocal & 0x1000000L) != 0L)
                    ? AppCompatResources.getDrawable(this.subtitleText.getContext(),
                    uncleared ? R.drawable.coupon_border_rectangle_red : R.drawable.coupon_border_rectangle_grey) : null;
            if ((_flagLocal & 0x100L) != 0L) {
                resultColor = uncleared ? Color.RED : Color.GRAY;
            }
        }

        String result = null;
        Drawable resultBackground = null;
        if ((_flagLocal & 0xdL) != 0L) {
            if (cleared) {
                // Cleared replaces the colour chosen above with a fixed parsed colour and, below,
                // uses its own bordered background.
                resultColor = Color.parseColor("#55AA44");
            }
            // Drawables are resolved with the context of subtitleText, the view they are applied
            // to.
            resultBackground = cleared ? AppCompatResources.getDrawable(this.subtitleText.getContext(), R.drawable.coupon_border_rectangle) : unclearedBackground;
            result = cleared ? "Cleared" : unclearedResult;
        } else {
            resultColor = 0;
        }

        // Texts are written only when bit 0, 2 or 3 was dirty, and the title visibility separately
        // under 0xe, so a loading change never rewrites the texts.
        if ((_flagLocal & 0xdL) != 0L) {
            // captionText follows the note's visibility but receives no text here.
            this.captionText.setVisibility(noteVisibility);
            TextViewBindingAdapter.setText(this.footerText, note);
            this.footerText.setVisibility(noteVisibility);
            // dateText gets the date, statusText the time, valueText the value line and
            // subtitleText the result label.
            TextViewBindingAdapter.setText(this.dateText, dateText);
            TextViewBindingAdapter.setText(this.valueText, resultLine);
            this.subtitleText.setTextColor(resultColor);
            this.subtitleText.setBackground(resultBackground);
            TextViewBindingAdapter.setText(this.subtitleText, result);
            TextViewBindingAdapter.setText(this.statusText, timeText);
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((_flagLocal & 0xeL) != 0L) {
            this.titleText.setVisibility(titleVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing is enough because 0x8 alone satisfies every mask checked
            // in executeBindings.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the initial -1 and the 0x8 from invalidateAll, counts as
            // pending until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the selected item and slot 1 the loading flag; any other slot is ignored and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelSelectedItem((LiveData<ScreeningEntry>) object, fieldId);
            case 1 :
                return onChangeViewModelLoading((androidx.lifecycle.MutableLiveData) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelSelectedItem(LiveData<ScreeningEntry> ViewModelSelectedItem, int fieldId) {
        // Only fieldId 0 marks the item dirty with bit 0x1; any other id leaves the flags alone
        // and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoading(androidx.lifecycle.MutableLiveData ViewModelLoading, int fieldId) {
        // Sets bit 0x2, which only the 0xe mask includes, so just the title visibility is
        // refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(ScheduleViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in both masks, so a new view model refreshes every output.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(42);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only variable id 42 is accepted; any other id returns false and changes nothing.
        if (42 == variableId) {
            setViewModel((ScheduleViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
}

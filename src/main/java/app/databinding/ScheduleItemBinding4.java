/*
 * Fills one schedule row's text views from an AttendanceBook item. setItem stores the item and
 * sets bit 0x1, and invalidateAll sets 0x2; executeBindings snapshots and clears these bits and,
 * when either is set, reads the item's fields and builds four strings. The title joins the
 * activity name, gender and level, the location gets an "@" prefix, missing opponents become
 * empty, and the group key picks "Practice Day" or "Game Day". Extra bits ORed into the local copy
 * record which branch each nullable field took and gate the later string building.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.util.StringUtils;
import attendance.AttendanceBook;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.telmerix.activityscheduler.R;

public class ScheduleItemBinding4 extends AbstractScheduleItemBinding {

    /**
     * Slots 5 to 7 hold the date, start time and student views, which carry plain ids; slots 0 to
     * 4 come from layout tags, with slot 0 the root LinearLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set; invalidateAll in the constructor replaces this with 0x2.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.date_text, 5);
        sViewsWithIds.put(R.id.start_time_text, 6);
        sViewsWithIds.put(R.id.student_text, 7);
    }

    public ScheduleItemBinding4(DataBindingComponent bindingProviders, View root) {
        this(bindingProviders, root, ViewDataBinding.mapBindings(bindingProviders, root, 8, null, sViewsWithIds));
    }
    private ScheduleItemBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed on means no observable field is registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            , (TextView) bindings[3]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            );
        // The root layout and the four views that receive text have their lookup tags cleared, and
        // the root then stores this binding under R.id.dataBinding.
        this.titleText.setTag(null);
        this.endTimeText.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.schoolText.setTag(null);
        this.typeText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 lies in mask 0x3 together with the item bit 0x1, so either one rebuilds
                // every text.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 26 is the one setItem passes to notifyPropertyChanged; any other id leaves
        // variableSet false.
        if (26 == variableId) {
            setItem((AttendanceBook) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(AttendanceBook Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 alone is enough, since every text is rebuilt from the item on the next pass;
            // hasPendingBindings reports true until that pass runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable field is registered, so no field change can call for a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Swapping the flags under the lock keeps a setItem call made during the pass for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AttendanceBook item = this.mItem;
        // 0x3 covers the item bit and the invalidate bit; with neither set, every string stays
        // null and no view is written.
        long itemDirty = dirtyFlags & 0x3L;
        String itemLocation;
        String itemOpponents;
        String itemActivityName;
        String itemGenderName;
        boolean itemLocationNotNull;
        boolean itemOpponentsNotNull;
        boolean itemLevelNameNull;
        boolean itemGenderNameEmpty;
        String typeDay;
        String itemLevelName;

        if (itemDirty != 0) {
            String itemGroupKey;
            // A null item leaves every field null, so each later check takes its null branch.
            if (item != null) {
                itemLocation = item.getLocation();
                itemOpponents = item.getOpponents();
                itemLevelName = item.getLevelName();
                itemGroupKey = item.getGroupKey();
                itemActivityName = item.getActivityName();
                itemGenderName = item.getGenderName();
            }
            else {
                itemGenderName = null;
                itemGroupKey = null;
                itemLocation = null;
                itemOpponents = null;
                itemLevelName = null;
                itemActivityName = null;
            }

            // Each test below picks one bit of a pair: 0x8 or 0x4 for location present or absent,
            // 0x20 or 0x10 for opponents, and 0x1000 or 0x2000 for level name present or absent.
            itemLocationNotNull = (itemLocation) != (null);
            itemOpponentsNotNull = (itemOpponents) != (null);
            itemLevelNameNull = (itemLevelName) == (null);
            if (itemDirty != 0) {
                if (itemLocationNotNull) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemOpponentsNotNull) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemLevelNameNull) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            // a group key containing "_1_0" marks a practice
            boolean isPractice;
            if (itemGroupKey != null) {
                // A key "a_1_0b" gives Practice Day, while "a_2_0b" or a null key gives Game Day.
                isPractice = itemGroupKey.contains("_1_0");
            }
            else {
                isPractice = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (isPractice) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            // A null gender name counts as not empty, so it still takes the 0x100 branch.
            if (itemGenderName != null) {
                itemGenderNameEmpty = itemGenderName.isEmpty();
            }
            else {
                itemGenderNameEmpty = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (itemGenderNameEmpty) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }

            typeDay = ((isPractice) ? ("Practice Day") : ("Game Day"));
        }
        else {
            itemGenderNameEmpty = false;
            itemLocationNotNull = false;
            itemOpponentsNotNull = false;
            itemLevelNameNull = false;
            itemGenderName = null;
            typeDay = null;
            itemLevelName = null;
            itemLocation = null;
            itemOpponents = null;
            itemActivityName = null;
        }

        // Bit 0x8 is set only when the location is present, so "Field" becomes "@Field"; an absent
        // location is set to "" below.
        String locationText = (dirtyFlags & 0x8L) != 0 ? String.format("@%s", itemLocation) : null;
        // the gender is left out when it is empty or "N/A"
        boolean hideGender;
        // Bit 0x100 comes from a gender name that is non-empty or null; the null check keeps
        // contains from running on null.
        if ((dirtyFlags & 0x100L) != 0 && itemGenderName != null) {
            hideGender = itemGenderName.contains("N/A");
        }
        else {
            hideGender = false;
        }
        long bindDirty = dirtyFlags & 0x3L;
        // Missing opponents become an empty string.
        String opponentsText = bindDirty != 0 ? ((itemOpponentsNotNull) ? (itemOpponents) : ("")) : null;
        // Built only when bit 0x1000 marked the level name present; an absent level name becomes
        // "" below.
        String levelNameText = (dirtyFlags & 0x1000L) != 0 ? StringUtils.addPrefix(" ", itemLevelName) : null;
        if (bindDirty != 0) {
            if (!itemLocationNotNull) {
                locationText = "";
            }
            // An empty gender name hides the gender part just as "N/A" does, even though it
            // skipped the contains check above.
            if (itemGenderNameEmpty) {
                hideGender = true;
            }
            if (itemLevelNameNull) {
                levelNameText = "";
            }
            if (bindDirty != 0) {
                // 0x800 records a hidden gender part and 0x400 a shown one; only 0x400 lets
                // genderText be built.
                if (hideGender) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
        }
        else {
            hideGender = false;
            levelNameText = null;
            locationText = null;
        }
        // With genderName "N/A", hideGender is true, bit 0x800 is set and genderText stays null,
        // and the title puts "" in its place.
        String genderText = (dirtyFlags & 0x400L) != 0 ? StringUtils.addPrefix(" ", itemGenderName) : null;
        long textDirty = dirtyFlags & 0x3L;
        // The title is the activity name, then the gender part or "" when hidden, then the level
        // part or "" when the level name is null.
        String titleText = textDirty != 0 ? String.format("%s%s%s", itemActivityName, ((hideGender) ? ("") : (genderText)), levelNameText) : null;
        if (textDirty != 0) {
            // The title goes to titleText, the "@" location to endTimeText, the opponents to
            // schoolText and the day type to typeText; the date, start time and student views are
            // not written here.
            TextViewBindingAdapter.setText(this.titleText, titleText);
            TextViewBindingAdapter.setText(this.endTimeText, locationText);
            TextViewBindingAdapter.setText(this.schoolText, opponentsText);
            TextViewBindingAdapter.setText(this.typeText, typeDay);
        }
    }

}

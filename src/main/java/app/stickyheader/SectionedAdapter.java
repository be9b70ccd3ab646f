/*
 * Flattens sections, each an optional header row followed by its items, into the single position
 * range a ListView uses. Subclasses supply counts, views and data; getSectionStartPosition and
 * getSectionIndex convert between flat positions and section/item pairs, and getCount, getView,
 * getItem, getItemViewType, isEnabled and onItemClick all go through them. The total row count is
 * cached in cachedCount, refreshed only by the first getCount and by the two notify methods, so
 * subclasses must call one of those after changing their data.
 */
package app.stickyheader;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

public abstract class SectionedAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    public SectionItemClickListener listener;
    /**
     * Minus one means not yet computed; getCount fills it on first use.
     */
    public int cachedCount = -1;

    @Override
    public boolean isEmpty() {
        return this.getCount() == 0;
    }

    public abstract int getSectionItemViewTypeCount();
    public abstract boolean hasHeader(int section);
    public Object getSectionHeader(int section) {
        return null;
    }
    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    public int getSectionHeaderViewTypeCount() {
        return 1;
    }
    public abstract int getSectionCount();
    public abstract int getSectionItemCount(int section);

    public abstract Object getSectionItem(int section, int item);
    public abstract View getSectionItemView(int section, int item, View convertView, ViewGroup parent, int position);

    public int getSectionItemViewType(int section, int item) {
        return 0;
    }
    public boolean isSectionItemEnabled(int section, int item) {
        return true;
    }

    @Override
    public final int getCount() {
        if(this.cachedCount < 0) {
            this.cachedCount = this.getSectionStartPosition(this.getSectionCount());
        }
        return this.cachedCount;
    }

    // Flat-list position of the first row (header included) of the given section.
    public int getSectionStartPosition(int section) {
        int position = 0;
        // With section 0 holding a header and 2 items and section 1 no header and 3 items,
        // start(1) is 3 and start(2) is 6, the total count; requests past the section count are
        // capped at it.
        for(int i = 0; i < Math.min(this.getSectionCount(), section); ++i) {
            int itemCount = this.getSectionItemCount(i);
            position += (this.hasHeader(i)?1:0) + itemCount;
        }
        return position;
    }

    public boolean isHeaderPosition(int position) {
        int section = this.getSectionIndex(position);
        if(this.hasHeader(section)) {
            // In the example, position 0 is a header but position 3 is not, because section 1 has
            // no header.
            return this.getSectionStartPosition(section) == position;
        }
        return false;
    }

    public int getSectionItemPosition(int position) {
        int section = this.getSectionIndex(position);
        int item = position - this.getSectionStartPosition(section);
        // Skips the header row, so a header maps to item -1; position 1 gives item 0 of section 0.
        return this.hasHeader(section)?item - 1:item;
    }

    // Section that contains the given flat-list position.
    public int getSectionIndex(int position) {
        int section = 0;
        // Adds section sizes until the running sum passes position: for position 3 the sum is 3
        // after section 0, not past it, then 6 after section 1, so 1 is returned; positions at or
        // past the end give the last section, and zero sections give -1.
        for(int i = 0; i <= position && section < this.getSectionCount(); ++section) {
            i += this.getSectionItemCount(section);
            i += this.hasHeader(section)?1:0;
        }
        return section - 1;
    }

    @Override
    public final int getItemViewType(int position) {
        int section = this.getSectionIndex(position);
        if(this.isHeaderPosition(position)) {
            // Headers report the header view type count (1 by default) while items report
            // getSectionItemViewType (0 by default).
            return this.getSectionHeaderViewTypeCount();
        }
        return this.getSectionItemViewType(section, this.getSectionItemPosition(position));
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are never enabled.
        return !this.isHeaderPosition(position) && this.isSectionItemEnabled(this.getSectionIndex(position), this.getSectionItemPosition(position));

    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int section = this.getSectionIndex(position);
        if(this.isHeaderPosition(position)) {
            return this.hasHeader(section)? this.getSectionHeaderView(section, convertView, parent):null;
        } else {
            return this.getSectionItemView(section, this.getSectionItemPosition(position), convertView, parent, position);

        }

    }

    @Override
    public final int getViewTypeCount() {
        return this.getSectionHeaderViewTypeCount()+ this.getSectionItemViewTypeCount();
    }

    @Override
    public final Object getItem(int position) {
        int section = this.getSectionIndex(position);
        if(this.isHeaderPosition(position)) {
            return this.hasHeader(section)?this.getSectionHeader(section):null;
        } else {
            return this.getSectionItem(section, this.getSectionItemPosition(position));
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever rows shift.
        return (long)position;
    }

    @Override
    public void notifyDataSetInvalidated() {
        // Recomputed before notifying so observers calling getCount see the new total.
        this.cachedCount = this.getSectionStartPosition(this.getSectionCount());
        super.notifyDataSetInvalidated();
    }

    @Override
    public void notifyDataSetChanged() {
        // Same refresh as in notifyDataSetInvalidated, done before observers are told.
        this.cachedCount = this.getSectionStartPosition(this.getSectionCount());
        super.notifyDataSetChanged();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int section = this.getSectionIndex(position);
        int item = this.getSectionItemPosition(position);
        // A header click reaches the listener with item -1; with no listener set, the click is
        // ignored.
        SectionItemClickListener listener = this.listener;
        if(listener != null) {
            listener.onSectionItemClick(parent, view, section, item, id);
        }
    }

}

/*
 * A list item with a display label and a sort key that is trimmed at construction. Its natural
 * ordering compares sort keys ignoring case, while equals and hashCode use the label together with
 * the exact key.
 */
package app.messagecenter.model;

import app.model.ListItem;

public class SortableNamedItem extends ListItem implements Comparable {
    public String label;
    public String sortKey;

    public SortableNamedItem(String label, String sortKey) {
        this.label = label;
        // Trimming requires a non-null sortKey; a null key throws NullPointerException here.
        this.sortKey = sortKey.trim();
    }

    @Override
    public int compareTo(Object comparableObj) {
        SortableNamedItem compareItem = (SortableNamedItem) comparableObj;
        // For example, "apple" sorts before "Banana" because case is ignored. "Apple" and "apple"
        // compare as 0, yet equals is false because that comparison is case-sensitive.
        return this.sortKey.compareToIgnoreCase(compareItem.sortKey);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof SortableNamedItem))
            return false;
        SortableNamedItem that = (SortableNamedItem) o;
        return !(label != null ? !label.equals(that.label) : that.label != null) && !(sortKey != null ? !sortKey.equals(that.sortKey) : that.sortKey != null);
    }

    @Override
    public int hashCode() {
        int result = label != null ? label.hashCode() : 0;
        result = 31 * result + (sortKey != null ? sortKey.hashCode() : 0);
        return result;
    }
}

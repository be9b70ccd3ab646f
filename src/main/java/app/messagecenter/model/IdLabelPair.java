/*
 * A list item pairing an id with a label, compared by value: two pairs are equal when both fields
 * match, and a null field matches only null.
 */
package app.messagecenter.model;

import app.model.ListItem;

public class IdLabelPair extends ListItem {
    public String id;
    public String label;

    public IdLabelPair(String id, String label) {
        this.id = id;
        this.label = label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof IdLabelPair))
            return false;
        IdLabelPair that = (IdLabelPair) o;
        return !(id != null ? !id.equals(that.id) : that.id != null) && !(label != null ? !label.equals(that.label) : that.label != null);
    }

    @Override
    public int hashCode() {
        // Equal pairs hash alike, because the hash is 31 times the id's hash plus the label's
        // hash, with null counting as 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        return result;
    }
}

/*
 * A list item pairing an id with a name, compared by value: two pairs are equal when both fields
 * match, and a null field matches only null.
 */
package app.messagecenter.model;

import app.model.ListItem;

public class IdNamePair extends ListItem {
    public String id;
    public String name;

    public IdNamePair(String id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof IdNamePair))
            return false;
        IdNamePair that = (IdNamePair) o;
        return !(id != null ? !id.equals(that.id) : that.id != null) && !(name != null ? !name.equals(that.name) : that.name != null);
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the id's hash plus the name's hash, with null counting as 0, so
        // equal pairs hash alike.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}

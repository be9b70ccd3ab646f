/*
 * A list item of three strings with value equality: equals checks first, then second, then third,
 * and returns false at the first mismatch; a null field matches only null.
 */
package app.messagecenter.model;

import app.model.ListItem;

public class StringTriple extends ListItem {
    public String first;
    public String second;
    public String third;

    public StringTriple(String first, String second, String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof StringTriple))
            return false;
        StringTriple that = (StringTriple) o;
        if (first != null ? !first.equals(that.first) : that.first != null)
            return false;
        if (second != null ? !second.equals(that.second) : that.second != null)
            return false;
        return !(third != null ? !third.equals(that.third) : that.third != null);

    }

    @Override
    public int hashCode() {
        // The hash folds in the three fields as (h1 * 31 + h2) * 31 + h3, with null fields
        // counting as 0, so equal triples hash alike.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        result = 31 * result + (third != null ? third.hashCode() : 0);
        return result;
    }
}

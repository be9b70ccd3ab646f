/*
 * A list item pairing a code with a value, compared by value: both fields must match for equality,
 * and a null field matches only null.
 */
package app.messagecenter.model;

import app.model.ListItem;

public class NameValuePair extends ListItem {
    public String code;
    public String value;

    public NameValuePair(String code, String value) {
        this.code = code;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof NameValuePair))
            return false;
        NameValuePair that = (NameValuePair) o;
        return !(code != null ? !code.equals(that.code) : that.code != null) && !(value != null ? !value.equals(that.value) : that.value != null);

    }

    @Override
    public int hashCode() {
        // The hash is 31 times the code's hash plus the value's hash, with null counting as 0, so
        // items that are equal also hash alike.
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}

/*
 * A list item holding two lists, one of NameValuePair and one of IdLabelPair; it keeps the given
 * references and uses the default identity equality.
 */
package app.messagecenter.model;

import java.util.ArrayList;

import app.model.ListItem;

public class ItemLists extends ListItem {
    public ArrayList<NameValuePair> firstItems;
    public ArrayList<IdLabelPair> secondItems;

    public ItemLists(ArrayList<NameValuePair> firstItems, ArrayList<IdLabelPair> secondItems) {
        this.firstItems = firstItems;
        this.secondItems = secondItems;
    }
}

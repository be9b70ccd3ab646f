package app.model;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A schedule category of the public filter, with its sub-categories; checked marks the ones
 * picked.
 */
public class CategoryItem extends ListItem {
    public String categoryId;
    public String categoryName;
    public boolean checked;
    public ArrayList<CategoryItem> subCategories = new ArrayList<>();

    public CategoryItem(JSONObject json, String categoryId, String categoryName) {
        this.json = json;
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }
}

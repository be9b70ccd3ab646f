package app.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * Base of every object the legacy API client hands back: UserResult.user holds one,
 * UserListResult.users a list of them. json is the reply entry a subclass was read from, where it
 * keeps it; it is transient, so serialized copies (bundles, saved preferences) leave it out.
 */
public class ListItem implements Serializable {
    public transient JSONObject json;
}

package app.base;

import com.google.gson.reflect.TypeToken;
import com.telmerix.activityscheduler.LoginActivity;

import app.model.Person;

import java.util.List;

/**
 * A subclass, so that the generic supertype keeps List<Person>. Its getType() is the Gson target
 * type; the activity is ignored.
 */
public class SessionListTypeToken extends TypeToken<List<Person>> {
    public SessionListTypeToken(final LoginActivity activity) {
    }
}

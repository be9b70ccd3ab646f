package app.base;

import com.telmerix.activityscheduler.LoginActivity;

import app.model.Person;

import java.util.List;

/**
 * A subclass, so that the generic supertype keeps List<Person>. Its b field is the Gson target
 * type; the activity is ignored.
 */
public class SessionListTypeToken extends z6.a_2<List<Person>> {
    public SessionListTypeToken(final LoginActivity activity) {
    }
}

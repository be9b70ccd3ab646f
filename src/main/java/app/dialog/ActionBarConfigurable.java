package app.dialog;

/** A fragment of a back stack that sets the action bar for itself when it comes to the top. */
public interface ActionBarConfigurable {
    void configureActionBar();
}

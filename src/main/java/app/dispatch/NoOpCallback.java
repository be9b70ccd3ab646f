package app.dispatch;

import app.dialog.Action;
import app.dialog.TriFunction;

/** The callback that does nothing, for dialogs and pickers that need no extra step. */
public enum NoOpCallback implements Action, TriFunction {
    DEFAULT;

    @Override
    public void execute() {
    }

    @Override
    public Object apply(Object first, Object second, Object third) {
        return null;
    }
}

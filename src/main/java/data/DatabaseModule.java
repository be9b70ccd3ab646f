package data;

/**
 * Dagger module of the Room databases held by app.base.AppComponent. The component's providers
 * build MessageDatabase and AttendanceDatabase themselves; this module only stands in the component.
 */
public final class DatabaseModule {
    public DatabaseModule(int id) {
    }
}

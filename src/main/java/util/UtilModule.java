package util;

/**
 * Dagger module of the helpers held by app.base.AppComponent. The component's providers build
 * MobileService themselves; this module only stands in the component.
 */
public final class UtilModule {
    public UtilModule(int id) {
    }
}

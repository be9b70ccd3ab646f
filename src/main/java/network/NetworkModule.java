package network;

/**
 * Dagger module of the network layer held by app.base.AppComponent. The component's providers
 * build the APIService themselves; this module only stands in the component.
 */
public final class NetworkModule {
    public NetworkModule(int id) {
    }
}

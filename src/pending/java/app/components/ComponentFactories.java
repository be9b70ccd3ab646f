/*
 * Serves as one ComponentFactory class that builds one of two components, chosen by an integer
 * kind fixed at construction.
 */
package app.components;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

/** Creates the transport factory for kind 0 and the user agent publisher for any other kind. */
public final class ComponentFactories implements ComponentFactory {

  /**
   * Kind 1 reaches the default branch, which is also where any kind other than 0 would go.
   */
  public static final ComponentFactories TRANSPORT_FACTORY = new ComponentFactories(0);
  public static final ComponentFactories USER_AGENT_FACTORY = new ComponentFactories(1);

  public final int kind;

  public ComponentFactories(int kind){
    this.kind = kind;
  }

  @Override
  public final Object create(ComponentContainer componentContainer) {
    switch (kind) {
      case 0:
        return TransportRegistrar.a(componentContainer);
      default:
        return DefaultUserAgentPublisher.a(componentContainer);
    }
  }
}

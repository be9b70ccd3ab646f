package app.messages.report;

import com.telmerix.activityscheduler.dashboard.new_message_center.report.MessageReportFragment;

/**
 * The component returned by generatedComponent() must implement this. injectOnce casts to it.
 */
public interface MessageReportInjector {
  void inject(MessageReportFragment injectedInstance);
}

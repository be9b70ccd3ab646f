package com.telmerix.activityscheduler.testsupport;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the device's push service (Firebase Cloud Messaging through Play services), which Robolectric lacks (a host
 * part, not the app's code): getToken answers this device's push token at once, as a registered device does, and
 * subscribeToTopic records the topic and succeeds. A test may give the device another token.
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {
  /** The push token this device answers. */
  public static volatile String token = "fcm-robolectric-device";

  @Implementation
  protected Task<String> getToken() {
    return Tasks.forResult(token);
  }

  /** The topics this device was subscribed to, in order, as the push service records them. */
  public static final java.util.List<String> topics = new java.util.concurrent.CopyOnWriteArrayList<>();

  @Implementation
  protected Task<Void> subscribeToTopic(String topic) {
    topics.add(topic);
    return Tasks.forResult(null);
  }
}

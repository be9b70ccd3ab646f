/*
 * Hilt base class for MessageReportFragment. On attach it wraps the fragment's context once
 * through FragmentComponentManager, then injects the fragment through the component exactly once.
 * The component manager is created lazily under a lock and is shared by all later calls. Layout
 * inflation and getContext both return the wrapped context, and the view model factory comes from
 * Hilt. injectOnce casts this to MessageReportFragment, so that is the only subclass that works
 * here.
 */
package app.messages.report;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.telmerix.activityscheduler.dashboard.new_message_center.report.MessageReportFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class HiltMessageReportFragment extends Fragment
    implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /** Context wrapper for the component manager. */
  public ContextWrapper contextWrapper;
  /**
   * Both onAttach overloads call injectOnce; this flag keeps the fragment from being injected
   * twice.
   */
  public boolean injected = false;

  /**
   * Captured when the wrapper is built and read by getContext.
   */
  public boolean disableGetContextFix;

  /** {@inheritDoc} */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /** {@inheritDoc} */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated with this inflater see the wrapped context.
    return LayoutInflater.from(FragmentComponentManager.createContextWrapper(baseInflater, this));
  }

  /** {@inheritDoc} */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // A retained fragment must not be re-attached to a different activity
    ContextWrapper wrapper = contextWrapper;
    // A failed check throws IllegalStateException.
    AppUtils.checkArgument(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectOnce();
  }

  /** {@inheritDoc} */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);

    initContextWrapper();
    injectOnce();
  }

  public final void initContextWrapper() {
    // Built once; later attaches reuse the first wrapper.
    if (contextWrapper == null) {
      Context context = super.getContext();
      contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null while detached, as Fragment.getContext does, unless FragmentGetContextFix disabled that
    // check when the wrapper was built.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  public void injectOnce() {
    if (!injected) {
      injected = true;
      // Throws ClassCastException unless the generated component implements MessageReportInjector.
      MessageReportInjector injector =
          ((MessageReportInjector) generatedComponent());
      MessageReportFragment injectedInstance =
          ((MessageReportFragment) this);
      injector.inject(injectedInstance);
    }
  }

  /** Constructs a new {@link HiltMessageReportFragment}. */
  public HiltMessageReportFragment() {
    super();
  }

  /** Constructs a new {@link HiltMessageReportFragment} with the given content layout. */
  public HiltMessageReportFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Volatile so a manager published by one thread is fully visible to another without taking the
   * lock.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /** Lazily creates the component manager and returns its component. */
  @Override
  public final Object generatedComponent() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // The second null check under the lock stops two racing threads from each creating a
        // manager.
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }
}

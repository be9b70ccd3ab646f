package app.messages;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import app.messages.report.AppUtils;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageContactsFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;

/**
 * Only DirectMessageContactsFragment may extend this. inject casts this to it and any other
 * subclass throws ClassCastException.
 */
public abstract class ContactsFragmentBase extends Fragment implements GeneratedComponentManager<Object> {
  /** The ContextWrapper created for this fragment. Get context returns this if it is initialized. */
  public ContextWrapper contextWrapper;

  public boolean disableGetContextFix;

  public volatile FragmentComponentManager componentManager;

  /** Lock used to guard the componentManager. */
  public final Object componentLock = new Object();

  /** Flag that indicates whether the component injection has already occurred. */
  public boolean injected = false;

  public ContactsFragmentBase() {}

  public ContactsFragmentBase(int contentLayoutId) {
    super(contentLayoutId);
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    ContextWrapper wrapper = contextWrapper;
    // A second attach to a different activity throws. The fragment must not be retained across
    // activities.
    AppUtils.checkArgument(
        wrapper == null ||
            FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    // Both onAttach overloads can run for one attach. The wrapper check and the injected flag make
    // the repeat a no-op.
    ensureContextWrapper();
    inject();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  /**
   * Injects this fragment once.
   */
  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so a re-entrant call cannot inject twice. If injection
      // throws, it is not retried.
      injected = true;
      ContactsFragmentInjector injector = (ContactsFragmentInjector) (generatedComponent());
      DirectMessageContactsFragment contactsFragment =
          (DirectMessageContactsFragment) this;
      injector.injectContactsFragment(contactsFragment);
    }
  }

  /**
   * Double-checked locking: the volatile field lets other threads see a fully built manager, and
   * the lock stops a second one being created.
   */
  @Override
  public final Object generatedComponent() {
    // Lazily creates the component manager under the lock.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager.generatedComponent();
  }

  @Override
  public Context getContext() {

    // Returns null while detached unless the fix is disabled.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    // Once attached, callers always get the wrapper, never the raw context.
    ensureContextWrapper();
    return contextWrapper;
  }

  /**
   * Wraps the default view model factory.
   *
   * @return wrapped hilt viewModel factory
   */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    ViewModelProvider.Factory defaultFactory = super.getDefaultViewModelProviderFactory();
    return DefaultViewModelFactories.getFragmentFactory(this, defaultFactory);
  }

  /**
   * Wraps the layout inflater in a context wrapper of this fragment.
   *
   * @return wrapped layout inflater
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseInflater = super.onGetLayoutInflater(savedInstanceState);

    // Inflated views get a context tied to this fragment rather than the bare activity context.
    return LayoutInflater.from(
        FragmentComponentManager.createContextWrapper(baseInflater, this));
  }


  /**
   * Creates the context wrapper on first use.
   */
  public final void ensureContextWrapper() {
    if (contextWrapper == null) {
      // The wrapper is built once from the first attached context. Later attaches keep it.
      contextWrapper =
      FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // The flag is computed only alongside the wrapper and stays fixed afterwards.
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
}

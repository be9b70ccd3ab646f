/*
 * Wires Hilt dependency injection into a fragment by hand. It wraps the host context in a
 * component-aware wrapper, lazily builds one FragmentComponentManager, and on attach asks the
 * generated component, cast to FragmentInjector, to inject the fragment as a
 * SubscriptionListFragment. Both onAttach overloads run injectContext before injectFragment,
 * because the component manager works from the wrapped context. getContext, the layout inflater
 * and the default ViewModel factory all route through the same wrapper and component.
 */
package school.dashboard.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.telmerix.activityscheduler.dashboard.new_message_center.common.SubscriptionListFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class InjectedFragment extends Fragment implements GeneratedComponentManager<Object> {

    public ContextWrapper contextWrapper;
    public boolean contextReady;

    public final Object lock = new Object();
    public volatile FragmentComponentManager componentManager;

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    // Creates the component manager lazily, guarded by double-checked locking
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Before attach, super.getContext() is null, so null is returned instead of building a
        // wrapper. When the get-context fix is disabled, contextReady is true, and the old wrapper
        // is still returned after detach.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        injectContext();
        return contextWrapper;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach to a different activity fails this check, because the existing wrapper
        // and component belong to the first activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        injectContext();
        injectFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        injectContext();
        injectFragment();
    }

    public final void injectContext() {
        // The wrapper is built once per instance, and later attaches reuse it.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void injectFragment() {
        // The flag is set before injecting, so injection runs at most once per instance, even if
        // it throws. Any subclass other than SubscriptionListFragment fails the cast below with
        // ClassCastException.
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).inject((SubscriptionListFragment) this);
        }
    }

    public boolean injected = false;

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public InjectedFragment() {
        super();
    }

    public InjectedFragment(int contentLayoutId) {
        super(contentLayoutId);
    }
}

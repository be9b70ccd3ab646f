/*
 * Adds Hilt dependency injection to the team selection fragment. Attaching wraps the host context
 * and injects the AdminSelectTeamFragment subclass through a fragment component that is created on
 * first use. getContext and onGetLayoutInflater return the wrapped context. View models are made
 * through Hilt's default factory.
 */
package app.navargs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.telmerix.activityscheduler.dashboard.new_attendance.common.AdminSelectTeamFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.messages.report.AppUtils;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableFragment extends Fragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    /**
     * Read without the lock first and checked again inside it, so only one manager is built even
     * if several threads race.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    /**
     * Holds the framework flag read when the wrapper was created; getContext uses it to decide
     * whether to return the wrapper before attach.
     */
    public boolean isHiltContext;

    public InjectableFragment() {}

    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null before the first attach unless the flag recorded in isHiltContext is true.
        if (super.getContext() == null && !this.isHiltContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Inflated views get a context wrapped for this fragment, so Hilt can resolve view-level
        // bindings.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!this.injected) {
            // Marked before injecting so a repeated attach skips it; the cast fails unless this is
            // an AdminSelectTeamFragment.
            this.injected = true;
            ((AdminSelectTeamInjector) generatedComponent()).inject((AdminSelectTeamFragment) this);
        }
    }

    /**
     * Passes a layout resource id to Fragment, which inflates it as the fragment's view.
     */
    public InjectableFragment(int i) {
        super(i);
    }

    @Override
    public void onAttach(Activity activity) {
        boolean z = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // If a wrapper already exists for another activity, checkArgument rejects the attach,
        // because a retained fragment would keep stale injected objects.
        if (contextWrapper2 != null && FragmentComponentManager.findActivity(contextWrapper2) != activity) {
            z = false;
        }
        AppUtils.checkArgument(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}

/*
 * Adds Hilt dependency injection to the date picker bottom sheet. On attach it wraps the host
 * context and then asks the lazily built fragment component to inject the DatePickerDialogFragment
 * subclass, only once. getContext and the layout inflater return the wrapped context, so views and
 * lookups see Hilt's wrapper. The view model factory goes through Hilt's default factories.
 */
package app.navargs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.common.DatePickerDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.messages.report.AppUtils;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableBottomSheet extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    /**
     * volatile plus componentLock give double-checked locking, so concurrent first calls create
     * only one component manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Stops a second onAttach from injecting again.
     */
    public boolean injected = false;
    public boolean isHiltContext;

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
        // Before attach the base context is null; null is returned unless isHiltContext was set by
        // an earlier initContextWrapper, and then the existing wrapper is returned.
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
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(super.onGetLayoutInflater(bundle), this));
    }

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Set once together with the wrapper, so it keeps the flag's value from the first
            // attach.
            this.isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void inject() {
        if (!this.injected) {
            // The flag is set before the call, so injection happens once; the cast requires this
            // instance to be a DatePickerDialogFragment.
            this.injected = true;
            ((DatePickerInjector) generatedComponent()).inject((DatePickerDialogFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        boolean z = true;
        super.onAttach(activity);
        ContextWrapper contextWrapper2 = this.contextWrapper;
        // A wrapper from an earlier attach must belong to the same activity; otherwise
        // checkArgument fails with the message below.
        if (contextWrapper2 != null && FragmentComponentManager.findActivity(contextWrapper2) != activity) {
            z = false;
        }
        AppUtils.checkArgument(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }
}

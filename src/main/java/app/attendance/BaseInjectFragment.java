/*
 * Base fragment wiring Hilt dependency injection by hand. On attach it wraps the host context in a
 * component context and then injects members once. The component manager is created lazily and
 * read through generatedComponent. Inflaters, getContext and the default view-model factory all
 * route through Hilt's helpers, so views and view models built from this fragment see the injected
 * component.
 */
package app.attendance;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import app.messages.report.AppUtils;

import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendanceFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class BaseInjectFragment extends Fragment implements GeneratedComponentManager<Object> {
    /**
     * Created once by ensureContextWrapper and reused by getContext.
     */
    public ContextWrapper contextWrapper;
    /**
     * Set from Hilt's get-context fix flag; when true, getContext goes on to the wrapper even
     * before a base context exists.
     */
    public boolean contextReady;
    /**
     * Guards inject so the two onAttach overloads inject only once.
     */
    public boolean injected;

    public BaseInjectFragment() {
        contextReady = false;
        injected = false;
    }

    public BaseInjectFragment(int layout) {
        super(layout);
        contextReady = false;
        injected = false;
    }

    // region dagger
    public final Object componentLock = new Object();

    // Holds a reference to the component, which lazily initialized by first getComponent() call.
    // Once initialized, it should never be null.
    public volatile FragmentComponentManager componentManager;

    /**
     * Inject Fragment members into the supplied ComponentProvider's Component.
     */
    public void inject() {
        if (!injected) {
            // Set before injecting, so a second attach call skips injection even if this one
            // throws.
            injected = true;
            ((FragmentInjector) generatedComponent()).inject((AttendanceFragment) this);
        }
    }

    @Override
    public void onAttach(Context context) {
        // The wrapper is ensured before inject, so later getContext calls return the Hilt-wrapped
        // context.
        super.onAttach(context);
        ensureContextWrapper();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects reattachment to a different activity than the one the existing wrapper was built
        // for; a first attach, with a null wrapper, always passes.
        AppUtils.checkArgument(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context bound to this fragment's component.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    // Same as Fragment.getContext() but without the IllegalStateException if this is called
    // before onAttach.
    @Override
    public Context getContext() {
        // Returns null before attach while the fix flag is off, matching the plain platform
        // behaviour instead of throwing.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the platform default factory with Hilt's, so view models can receive injected
        // dependencies.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Built from the base context the first time only; later calls keep the first wrapper.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // contextReady is set from Hilt's get-context fix flag for the base context.
            contextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field allows a lock-free read once set, and the
        // second check under the lock stops two threads from creating two managers.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
    // endregion dagger
}

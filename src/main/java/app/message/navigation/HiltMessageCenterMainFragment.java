package app.message.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.messages.report.AppUtils;

import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterMainFragment;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base for MessageCenterMainFragment. It builds its Hilt component lazily, wraps the host context
 * and injects once on attach.
 */
public abstract class HiltMessageCenterMainFragment extends Fragment
        implements GeneratedComponentManager<Object> {

    // Wraps the fragment's context so that Hilt can reach the fragment's component
    public ContextWrapper contextWrapper;
    /**
     * Set together with the wrapper. When true, getContext returns the wrapper even while the
     * fragment is detached.
     */
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();

    public boolean injected = false;

    /**
     * Default constructor for Fragment sub-classes.
     *
     * <p>Subclasses <b>must</b> have a default constructor in order to be able to be re-instantiated
     * when their host Activity or Fragment is recreated.
     *
     * <p>For cases where you want to accept arguments in the constructor, instead pass them through
     * {@link #setArguments(Bundle)}, which will allow the state of the object to be preserved across
     * recreation.
     */
    public HiltMessageCenterMainFragment() {
    }

    /**
     * @param contentLayoutId layout inflated by default for this fragment
     */
    public HiltMessageCenterMainFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: volatile publishes the manager and the lock stops two threads
        // from each building one.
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
        // A detached fragment returns null unless the fix is disabled. In that case the wrapper
        // from an earlier attach is returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is created before injection. Both steps do nothing after the first attach.
        initContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get a context tied to this fragment, not the bare
        // host context.
        return baseLayoutInflater.from(
                FragmentComponentManager.createContextWrapper(
                        baseLayoutInflater, this));
    }

    // Creates the context wrapper once
    public final void initContext() {
        // Later attaches keep the first wrapper and flag. Only the activity check in
        // onAttach(Activity) notices a change of host.
        if (contextWrapper == null) {
            contextWrapper =
                    FragmentComponentManager.createContextWrapper(
                            super.getContext(), this);
            disableGetContextFix =
                    FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void injectIfNeeded() {
        if (!injected) {
            // The flag is set before binding, so a re-entrant call does nothing. The cast requires
            // this to be a MessageCenterMainFragment.
            injected = true;
            ((MessageCenterMainBinder) generatedComponent())
                    .bind((MessageCenterMainFragment) this);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained fragment must not be attached to a different activity
        AppUtils.checkArgument(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        // This runs after the check, so the check compares against the wrapper from an earlier
        // attach, not a new one.
        initContext();
        injectIfNeeded();
    }
}

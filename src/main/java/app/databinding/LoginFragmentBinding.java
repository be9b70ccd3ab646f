/*
 * Binds a login form to an AuthViewModel in both directions. executeBindings copies the username
 * and password LiveData into the two inputs, the error flags into their layouts and a formatted
 * version into a label. Two InverseBindingListener fields write typed text back into the view
 * model. Four LiveData slots use bits 0x1 to 0x8, setViewModel sets 0x10 and invalidateAll sets
 * 0x20. During a pass, bits 0x40 to 0x800 record the null and empty checks that decide whether
 * signupButton is enabled. The text watchers are attached only on an invalidateAll pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.telmerix.activityscheduler.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.login.ui.AuthViewModel;

public class LoginFragmentBinding extends LoginFormBinding  {

    /**
     * Ids of views the binding does not write, at slots 7 to 10. Slot 0 is the root FrameLayout,
     * and slots 1 to 6 are the bound views.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 7);
        sViewsWithIds.put(R.id.logo, 8);
        sViewsWithIds.put(R.id.forgot_button, 9);
        sViewsWithIds.put(R.id.circle_loading, 10);
    }
    /**
     * bindings[0] is not among the base constructor's arguments, so this class keeps the root
     * layout itself.
     */
    public final FrameLayout rootLayout;
    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces it with 0x20.
     */
    public long mDirtyFlags = -1L;

    public LoginFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
    }

    private LoginFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the LiveData slot count: password, passwordError, usernameError and username.
        super(bindingComponent, root, 4, (ImageView) bindings[7], (ProgressBar) bindings[10],
                (TextInputEditText) bindings[5], (MaterialButton) bindings[9], (MaterialButton) bindings[6],
                (ImageView) bindings[8], (TextInputLayout) bindings[4], (TextInputLayout) bindings[2],
                (TextInputEditText) bindings[3], (TextView) bindings[1]);
        this.emailInput.setTag(null);
        this.signupButton.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.emailLayout.setTag(null);
        this.passwordLayout.setTag(null);
        this.passwordInput.setTag(null);
        this.versionText.setTag(null);
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void setViewModel(AuthViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(42);
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // localize variables for thread safety
        AuthViewModel viewModel = this.viewModel;
        boolean signupButtonEnabled = false;
        String viewModelPasswordGet;
        boolean viewModelPasswordNotNull;
        boolean viewModelPasswordErrorGet;
        boolean viewModelUsernameErrorGet;
        String versionTextValue;
        LiveData viewModelUsername;
        String viewModelUsernameGet;
        // 0x3f covers bits 0x1 to 0x20. Bits 0x40 and up are only added during this pass.
        if ((dirtyFlags & 0x3fL) != 0L) {
            // 0x39 means password, username, view model or invalidateAll. The button depends on
            // both fields, so a username change also re-reads the password here.
            long passwordFlags = dirtyFlags & 0x39L;
            if (passwordFlags != 0L) {
                LiveData viewModelPassword;
                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.getPassword();
                } else {
                    viewModelPassword = null;
                }
                // Re-points slot 0 at the current password LiveData, or at null without a view
                // model, so later changes reach onFieldChange.
                updateLiveDataRegistration(0, viewModelPassword);
                if (viewModelPassword != null) {
                    // read viewModel.password.getValue()
                    viewModelPasswordGet = (String) viewModelPassword.getValue();
                } else {
                    viewModelPasswordGet = null;
                }
                // Bit 0x200 records a non-null password and 0x100 a null one. Only 0x200 lets the
                // emptiness check below run.
                viewModelPasswordNotNull = viewModelPasswordGet != null;
                if (passwordFlags != 0L) {
                    if (viewModelPasswordNotNull) {
                        dirtyFlags |= 0x200L;
                    } else {
                        dirtyFlags |= 0x100L;
                    }
                }
            } else {
                viewModelPasswordGet = null;
                viewModelPasswordNotNull = false;
            }
            if ((dirtyFlags & 0x32L) != 0L) {
                LiveData<Boolean> viewModelPasswordError;
                if (viewModel != null) {
                    // read viewModel.passwordError
                    viewModelPasswordError = viewModel.getPasswordError();
                } else {
                    viewModelPasswordError = null;
                }
                updateLiveDataRegistration(1, viewModelPasswordError);
                // safeUnbox maps a null Boolean to false, so no error is shown until the view
                // model reports one.
                viewModelPasswordErrorGet = ViewDataBinding.safeUnbox(viewModelPasswordError != null ? viewModelPasswordError.getValue() : null);
            } else {
                viewModelPasswordErrorGet = false;
            }
            if ((dirtyFlags & 0x34L) != 0L) {
                LiveData<Boolean> viewModelUsernameError;
                if (viewModel != null) {
                    // read viewModel.usernameError
                    viewModelUsernameError = viewModel.getUsernameError();
                } else {
                    viewModelUsernameError = null;
                }
                updateLiveDataRegistration(2, viewModelUsernameError);
                viewModelUsernameErrorGet = ViewDataBinding.safeUnbox(viewModelUsernameError != null ? viewModelUsernameError.getValue() : null);
            } else {
                viewModelUsernameErrorGet = false;
            }
            // The version comes from a plain getter, not a LiveData, so it refreshes only under
            // 0x30: a new view model or invalidateAll.
            versionTextValue = (dirtyFlags & 0x30L) != 0L ? String.format("Version %s", viewModel != null ? viewModel.getVersion() : null) : null;
            // 0x38 reads the username when it, the view model or invalidateAll changed. A
            // password-only change (0x1) skips this block, which the later 0x80 and 0x800 blocks
            // make up for.
            if ((dirtyFlags & 0x38L) != 0L) {
                if (viewModel != null) {
                    // read viewModel.username
                    viewModelUsername = viewModel.getUsername();
                } else {
                    viewModelUsername = null;
                }
                updateLiveDataRegistration(3, viewModelUsername);
                if (viewModelUsername != null) {
                    // read viewModel.username.getValue()
                    viewModelUsernameGet = (String) viewModelUsername.getValue();
                } else {
                    viewModelUsernameGet = null;
                }
            } else {
                viewModelUsername = null;
                viewModelUsernameGet = null;
            }
        } else {
            viewModelPasswordErrorGet = false;
            viewModelUsernameErrorGet = false;
            viewModelPasswordGet = null;
            viewModelPasswordNotNull = false;
            versionTextValue = null;
            viewModelUsername = null;
            viewModelUsernameGet = null;
        }
        // the button is enabled only when both password and username are non-empty
        boolean passwordFilled;
        // Example: the password "abc" gives 0x200 and passwordFilled true, and an empty password
        // gives false. A null password never sets 0x200, so passwordFilled stays false.
        if ((dirtyFlags & 0x200L) != 0L) {
            passwordFilled = !(viewModelPasswordGet != null ? viewModelPasswordGet.isEmpty() : false);
        } else {
            passwordFilled = false;
        }
        long enableFlags = dirtyFlags & 0x39L;
        if (enableFlags != 0L) {
            // A null password forces false. Then 0x80 marks a filled password and 0x40 an unfilled
            // one.
            if (!viewModelPasswordNotNull) {
                passwordFilled = false;
            }
            if (enableFlags != 0L) {
                if (passwordFilled) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
        } else {
            passwordFilled = false;
        }
        boolean viewModelUsernameNotNull;
        // Reached only with a filled password. It re-reads the username because the 0x38 block may
        // not have run, as when only the password changed.
        if ((dirtyFlags & 0x80L) != 0L) {
            if (viewModel != null) {
                viewModelUsername = viewModel.getUsername();
            }
            updateLiveDataRegistration(3, viewModelUsername);
            if (viewModelUsername != null) {
                viewModelUsernameGet = (String) viewModelUsername.getValue();
            }
            viewModelUsernameNotNull = viewModelUsernameGet != null;
        } else {
            viewModelUsernameNotNull = false;
        }
        long usernameFlags = dirtyFlags & 0x39L;
        if (usernameFlags != 0L) {
            // 0x800 is set only when the password is filled and the username is non-null;
            // otherwise 0x400 is set.
            if (!passwordFilled) {
                viewModelUsernameNotNull = false;
            }
            if (usernameFlags != 0L) {
                if (viewModelUsernameNotNull) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
        } else {
            viewModelUsernameNotNull = false;
        }
        boolean usernameFilled;
        // The ternary's null case cannot occur here, because 0x800 requires a non-null username.
        if ((dirtyFlags & 0x800L) != 0L) {
            if (viewModel != null) {
                viewModelUsername = viewModel.getUsername();
            }
            updateLiveDataRegistration(3, viewModelUsername);
            if (viewModelUsername != null) {
                viewModelUsernameGet = (String) viewModelUsername.getValue();
            }
            usernameFilled = !(viewModelUsernameGet != null ? viewModelUsernameGet.isEmpty() : false);
        } else {
            usernameFilled = false;
        }
        long buttonFlags = dirtyFlags & 0x39L;
        // Full trace: the password "abc" and the username "me" set 0x200, 0x80 and 0x800, so the
        // button is enabled. An empty username leaves usernameFilled false, and any failed step
        // keeps the initial false.
        if (buttonFlags != 0L && viewModelUsernameNotNull) {
            signupButtonEnabled = usernameFilled;
        }
        // Writing this text triggers the watcher, which sets the LiveData again. setText skips
        // identical text, which ends that cycle after one round.
        if ((dirtyFlags & 0x38L) != 0L) {
            // Api Calls
            TextViewBindingAdapter.setText(this.emailInput, viewModelUsernameGet);
        }
        // The watchers are installed only on the invalidateAll pass (0x20) that the constructor
        // starts, so they are not added again on each value change.
        if ((dirtyFlags & 0x20L) != 0L) {
            // Api Calls
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, emailCallback);
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, null, passwordCallback);
        }
        // Uses the same 0x39 mask as the checks above, so the button is updated whenever either
        // field, the view model or invalidateAll changed.
        if (buttonFlags != 0L) {
            // Api Calls
            this.signupButton.setEnabled(signupButtonEnabled);
        }
        if ((dirtyFlags & 0x34L) != 0L) {
            // Api Calls
            this.emailLayout.setErrorEnabled(viewModelUsernameErrorGet);
        }
        if ((dirtyFlags & 0x32L) != 0L) {
            // Api Calls
            this.passwordLayout.setErrorEnabled(viewModelPasswordErrorGet);
        }
        // 0x31 rewrites the password text on a password change, a new view model or invalidateAll.
        if ((dirtyFlags & 0x31L) != 0L) {
            // Api Calls
            TextViewBindingAdapter.setText(this.passwordInput, viewModelPasswordGet);
        }
        if ((dirtyFlags & 0x30L) != 0L) {
            // Api Calls
            TextViewBindingAdapter.setText(this.versionText, versionTextValue);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 alone is in every mask, and it also installs the text watchers.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelPassword((MutableLiveData) object, fieldId);
            case 1 :
                return onChangeViewModelPasswordError((LiveData) object, fieldId);
            case 2 :
                return onChangeViewModelUsernameError((LiveData) object, fieldId);
            case 3 :
                return onChangeViewModelUsername((MutableLiveData) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler sets its slot's bit only for fieldId 0, the change a LiveData reports.
     */
    private boolean onChangeViewModelPassword(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordError(LiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUsernameError(LiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUsername(MutableLiveData object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Runs when emailInput's text changes and copies that text into the username LiveData. It does
     * nothing when the view model or that LiveData is null.
     */
    public InverseBindingListener emailCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.username.setValue(TextViewBindingAdapter.getTextString(emailInput))
            String viewModelUsernameSetValue = TextViewBindingAdapter.getTextString(LoginFragmentBinding.this.emailInput);
            AuthViewModel viewModel = LoginFragmentBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelUsername = viewModel.getUsername();
                if (viewModelUsername != null) {
                    viewModelUsername.setValue(viewModelUsernameSetValue);
                }
            }
        }
    };
    /**
     * Same for passwordInput and the password LiveData. Setting it marks bit 0x1, which
     * re-evaluates the button.
     */
    public InverseBindingListener passwordCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password.setValue(TextViewBindingAdapter.getTextString(passwordInput))
            String viewModelPasswordSetValue = TextViewBindingAdapter.getTextString(LoginFragmentBinding.this.passwordInput);
            AuthViewModel viewModel = LoginFragmentBinding.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> viewModelPassword = viewModel.getPassword();
                if (viewModelPassword != null) {
                    viewModelPassword.setValue(viewModelPasswordSetValue);
                }
            }
        }
    };

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only 42 sets the view model. Other ids return false, and a value of the wrong type fails
        // the cast.
        if (42 == variableId) setViewModel((AuthViewModel) variable);
        else return false;
        return true;
    }
}

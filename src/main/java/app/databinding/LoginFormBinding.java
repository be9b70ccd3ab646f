/*
 * Abstract base for the login form binding. It exposes the form's views as public final fields,
 * some under two names, and holds an AuthViewModel slot whose setter a subclass implements. The
 * constructor receives ten views by position and fills both sets of names from them, so a view
 * reached through either name is the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.telmerix.activityscheduler.R;

import app.login.ui.AuthViewModel;

public abstract class LoginFormBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE;
    @NonNull
    public final MaterialButton loginButton;
    @NonNull
    public final TextView loginError;
    @NonNull
    public final ImageView loginImg;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ImageView securedImg;
    @NonNull
    public final MaterialButton signupButton;
    @NonNull
    public final TextInputLayout textInputLayout;
    @NonNull
    public final TextInputEditText userEmail;
    @NonNull
    public final TextInputLayout userEmailError;
    @NonNull
    public final TextInputEditText userPassword;
    // The same views under the names the layout's binding uses.
    public final TextInputEditText emailInput, passwordInput;
    public final TextInputLayout emailLayout, passwordLayout;
    public final TextView versionText;
    /**
     * Writable only from subclasses and this package; getViewModel returns it, and it stays null
     * until assigned.
     */
    @Nullable
    protected AuthViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    public LoginFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView loginImg
        , ProgressBar progressBar
        , TextInputEditText userEmail
        , MaterialButton loginButton
        , MaterialButton signupButton
        , ImageView securedImg
        , TextInputLayout textInputLayout
        , TextInputLayout userEmailError
        , TextInputEditText userPassword
        , TextView loginError
    ) {
        // The local field count is passed through so the base class can size its observer table
        // for a subclass's observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
        this.loginError = loginError;
        this.loginImg = loginImg;
        this.progressBar = progressBar;
        this.securedImg = securedImg;
        this.signupButton = signupButton;
        this.textInputLayout = textInputLayout;
        this.userEmail = userEmail;
        this.userEmailError = userEmailError;
        this.userPassword = userPassword;
        // emailInput and passwordInput are aliases of userEmail and userPassword, not separate
        // views.
        this.emailInput = userEmail;
        this.passwordInput = userPassword;
        // Each input sits inside the layout tagged just before it (slot 2 holds 3, slot 4 holds 5).
        this.emailLayout = textInputLayout;
        // passwordLayout is the same object as userEmailError, so changes through one name show
        // through the other.
        this.passwordLayout = userEmailError;
        this.versionText = loginError;
    }

    public static LoginFormBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // inflateInternal is generic, so the binding created for this layout is cast to
        // LoginFormBinding at the return.
        return inflateInternal(inflater, R.layout.newpv_mobile_login_fragment, root, attachToRoot, null);
    }

    public AuthViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable AuthViewModel viewModel);
}

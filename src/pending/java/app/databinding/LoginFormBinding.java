package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.login.ui.AuthViewModel;

/**
 * Base for the login screen: email and password fields with their layouts, login and sign-up
 * buttons, an error text, a progress bar and an AuthViewModel.
 */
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
    /**
     * Null is allowed; subclasses supply setViewModel to assign it.
     */
    @Nullable
    public AuthViewModel viewModel;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Parameter order differs from field order. userEmail and userPassword share a type, as do
     * textInputLayout and userEmailError, so swapping either pair still compiles.
     */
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
    }

    public abstract void setViewModel(@Nullable AuthViewModel viewModel);
}

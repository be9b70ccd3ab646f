/*
 * Observer of a string value that sets or clears an inline error on one of two login form layouts.
 * The layout is fixed by the kind given at construction: 0 drives the email layout with a username
 * message, and every other kind drives the password layout.
 */
package app.login.ui;

import androidx.lifecycle.Observer;

import app.databinding.LoginFormBinding;

import com.telmerix.activityscheduler.newpv.login.LoginFragment;

import kotlin.jvm.internal.Intrinsics;

// Shows a required-field error while the observed value is empty.
public final class FieldErrorObserver implements Observer<String>
{
	public final int kind;
	public final LoginFormBinding binding;

	@Override
	public final void onChanged(String value)
	{
		String string = value;
		int RC_SETUP_SCHOOL=LoginFragment.defaultValue;
		switch (kind)
		{
			case 0:
			{
				LoginFormBinding loginFormBinding = binding;
				// Throws if the binding is null, before any layout is touched.
				Intrinsics.checkNotNullParameter(loginFormBinding, "$binding");
				// Throws if the observed value is null, so a null emission never reaches the
				// length check.
				Intrinsics.checkNotNullExpressionValue(string, "it");
				// Only a zero-length string counts as empty; a single space passes and clears the
				// error.
				boolean isEmpty = string.length() == 0;
				if (isEmpty) {
					loginFormBinding.emailLayout.setError("Username required");
				} else {
					// A non-empty value overwrites any earlier error text with an empty one.
					loginFormBinding.emailLayout.setError("");
				}
				return;
			}
			default:
			{
				LoginFormBinding loginFormBinding = binding;
				Intrinsics.checkNotNullParameter(loginFormBinding, "$binding");
				Intrinsics.checkNotNullExpressionValue(string, "it");
				boolean isEmpty = string.length() == 0;
				if (isEmpty) {
					loginFormBinding.passwordLayout.setError("Password required");
				} else {
					loginFormBinding.passwordLayout.setError("");
				}
				return;
			}
		}
	}

	// Установка контекстных данных объекта
	public FieldErrorObserver(LoginFormBinding loginFormBinding, int i) {
		this.kind = i;
		this.binding = loginFormBinding;
	}
}

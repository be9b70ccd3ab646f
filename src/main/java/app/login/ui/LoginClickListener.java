package app.login.ui;

import android.os.Bundle;
import android.view.View;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.login.LoginFragment;

import kotlin.jvm.internal.Intrinsics;

// View.OnClickListener с встраиваемым поведением по умолчанию (значения по ключу `kind`):
// 0. Очистка поля  username
// Иначе. Обработка нажатия на ссылку `Reset password link`.
public final class LoginClickListener implements View.OnClickListener
{
	/**
	 * Zero clears the username; every other value opens the reset-password screen.
	 */
	public final int kind;
	public final LoginFragment fragment;

	@Override
	public final void onClick(View view)
	{
		// Обработчики ссылок
		switch (kind)
		{
			// Очистка username
			case 0:
			{
				LoginFragment f = fragment;
				int RC_SETUP_SCHOOL=LoginFragment.defaultValue;
				// Throws NullPointerException when the listener was built with a null fragment.
				Intrinsics.checkNotNullParameter(f, "this$0");
				AuthViewModel authViewModel = f.viewModel;
				if (authViewModel != null) authViewModel.username.setValue("");
				else Intrinsics.throwUninitializedPropertyAccessException("viewModel");
				return;
			}
			// Обработка нажатия на ссылку `Reset password link`.
			default:
			{

				LoginFragment f = fragment;
				Bundle bundle =new Bundle();
				int RC_SETUP_SCHOOL=LoginFragment.defaultValue;
				Intrinsics.checkNotNullParameter(f, "this$0");
				NavController navController = NavHostFragment.findNavController(f);
				// Navigates with an empty argument bundle and no navigation options or extras.
				navController.navigate(R.id.actionResetPassword,
						bundle,
						null, null);
				return;
			}
		}
	}

	// Установка контекстных данных объекта
	public LoginClickListener(LoginFragment fragment, int i)
	{
		this.kind = i;
		this.fragment = fragment;
	}
}

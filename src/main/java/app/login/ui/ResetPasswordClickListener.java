/*
 * Handles clicks on the reset-password screen, with behaviour chosen by the kind given at
 * construction. The submit path reads the selected school and email from the fragment's view
 * model. Missing school identifiers fall back to stored setup preferences. It then posts three
 * named fields through the repository's API service. A result handler built from the clicked view
 * and the fragment is wrapped by separate response and error handlers, which take the reply.
 */
package app.login.ui;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService;
import com.telmerix.activityscheduler.newpv.login.ResetPasswordFragment;
import com.telmerix.activityscheduler.newpv.login.ResetResultHandler;
import com.telmerix.activityscheduler.newpv.login.SelectSchoolActivity;
import com.telmerix.activityscheduler.newpv.model.Repository;
import com.telmerix.activityscheduler.newpv.model.ResetPasswordErrorHandler;
import com.telmerix.activityscheduler.newpv.model.ResetPasswordParser;
import com.telmerix.activityscheduler.newpv.model.ResetPasswordResponseHandler;
import com.telmerix.activityscheduler.newpv.model.School;

import java.nio.charset.Charset;
import java.util.Objects;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

// View.OnClickListener с встраиваемым поведением по
// умолчанию (значения по ключу `kind`):
// 0. Начало процесса выбора школы
//	  Call startActivityForResult() method to launch SelectSchoolActivity
//	  to let the user pick a school.
// 1. Начало процесса сброса пароля.
// Иначе. Очистка пользовательского email
public final class ResetPasswordClickListener implements View.OnClickListener
{
	// Аттрибуты
	public final int kind;
	public final ResetPasswordFragment fragment;

	// Реализация View.OnClickListener
	@Override
	public final void onClick(final View view)
	{
		// Обработчики ссылок
		switch (kind)
		{
			// Начало процесса выбора школы
			// Call startActivityForResult() method to launch SelectSchoolActivity
			// to let the user pick a school.
			case 0:
			{
				ResetPasswordFragment f = fragment;
				Intrinsics.checkNotNullParameter(f, "this$0");
				Fragment hostFragment = f;
				// Built from the host activity, so it needs the fragment to be attached at click
				// time.
				Intent intent = new Intent(hostFragment.getActivity(), SelectSchoolActivity.class);
				// 724 - код запроса выбора школы
				hostFragment.startActivityForResult(intent, 724);
				return;
			}

			// Начало процесса сброса пароля
			case 1:
			{
				ResetPasswordFragment f = fragment;
				Intrinsics.checkNotNullParameter(f, "this$0");
				// The view is disabled first so a second tap cannot send a duplicate request, and
				// the same view is handed to the result handler below.
				view.setEnabled(false);
				AuthViewModel viewModel = f.viewModel;
				if (viewModel == null) {
					// This call always throws; the following throw null only marks the branch as
					// ending.
					Intrinsics.throwUninitializedPropertyAccessException("viewModel");
					throw null;
				}
				ResetResultHandler callback =
						new ResetResultHandler(view, f);
				Repository repository = viewModel.repository;
				// The selected school is read twice. A null school leaves both identifiers null,
				// so the preference fallbacks below apply.
				School school = viewModel.selectedSchool.getValue();
				String confId = null;
				if (school != null) {
					confId = school.getConferenceId();
				}
				String schoolId = null;
				School schoolOfId = viewModel.selectedSchool.getValue();
				if (schoolOfId != null) {
					schoolId = schoolOfId.getSchoolId();
				}
				// A missing email is sent as an empty string rather than null.
				String email = "";
				String emailValue = viewModel.email.getValue();
				if (emailValue != null) {
					email = emailValue;
				}
				Objects.requireNonNull(repository);
				APIService apiService = repository.apiService;
				// For example, with no school selected, confId becomes the stored genie id and
				// schoolId becomes the stored school id.
				if (confId == null) {
					confId = repository.prefSetup.getGenieId();
				}
				// Still throws if the stored preference is null as well.
				Intrinsics.checkNotNullExpressionValue(confId, "confId ?: prefSetup.genieId");
				if (schoolId == null) {
					schoolId = repository.prefSetup.getSchoolId();
				}
				Intrinsics.checkNotNullExpressionValue(schoolId, "schoolId ?: prefSetup.schoolId");
				ResetPasswordParser process = ResetPasswordParser.INSTANCE;
				ResetPasswordResponseHandler callbackAction = new ResetPasswordResponseHandler(callback);
				ResetPasswordErrorHandler repositoryAction = new ResetPasswordErrorHandler(callback, repository);
				Objects.requireNonNull(apiService);
				Intrinsics.checkNotNullParameter(process, "process");
				// Form fields in the order conference, school, email. These names are the keys the
				// request carries.
				Pair[] pairs = new Pair[3];
				pairs[0] = new Pair<>("mob_conf_genie", confId);
				pairs[1] = new Pair<>("mob_school_id", schoolId);
				pairs[2] = new Pair<>("mob_email", email);
				Charset charset = kotlin.text.Charsets.UTF_8;
				byte[] bytes = "api-client@service.example:API_SECRET_PLACEHOLDER".getBytes(charset);
				Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
				// Flag 2 is NO_WRAP, so the encoded credentials contain no line breaks.
				String credentials = Base64.encodeToString(bytes, 2);
				Intrinsics.checkNotNullExpressionValue(credentials, "encodeToString(\n        \u2026eArray(), Base64.NO_WRAP)");
				// Sends the mobForgetPasswordASMobile request with the parser, both handlers, the
				// three fields and the encoded credentials. This method neither waits for nor
				// reads the reply.
				APIService.send(apiService, "mobForgetPasswordASMobile", process, callbackAction, repositoryAction, pairs, null, credentials, 32);
				return;
			}
			default:
			{
				// Очистка пользовательского email
				ResetPasswordFragment fragment = this.fragment;
				Intrinsics.checkNotNullParameter(fragment, "this$0");
				AuthViewModel authViewModel = fragment.viewModel;
				// Clears the email value. If the view model was never set, an exception is thrown
				// instead.
				if (authViewModel != null) authViewModel.email.setValue("");
				else Intrinsics.throwUninitializedPropertyAccessException("viewModel");
				return;
			}
		}
	}

	// Установка контекстных данных объекта
	public ResetPasswordClickListener(ResetPasswordFragment fragment, int i) {
		this.kind = i;
		this.fragment = fragment;
	}
}

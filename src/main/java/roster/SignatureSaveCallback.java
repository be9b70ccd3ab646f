/*
 * Receives the result of a photo save as a Kotlin function callback. On success it stores the
 * current time under the selected person's trimmed picture URL in the "signature_for_glide"
 * preferences, then posts a roster reload through the given executor; on failure it only dismisses
 * the progress dialog. In both cases it shuts down the scheduler, so that scheduler accepts no new
 * tasks after this call.
 */
package roster;

import app.client.UserResult;
import kotlin.jvm.functions.Function1;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledExecutorService;

public final class SignatureSaveCallback implements Function1<UserResult, kotlin.Unit> {

	private final int kind;
	private final RosterFragment fragment;
	private final Executor executor;
	private final ScheduledExecutorService scheduler;

	public SignatureSaveCallback(RosterFragment fragment, Executor executor, ScheduledExecutorService scheduler,
			int kind) {
		this.kind = kind;
		this.fragment = fragment;
		this.executor = executor;
		this.scheduler = scheduler;
	}

	@Override
	public kotlin.Unit invoke(UserResult result) {

		RosterFragment fragment = this.fragment;
		Executor executor = this.executor;
		ScheduledExecutorService scheduler = this.scheduler;

		if (result.success) {
			// Change the Glide signature so the updated photo is not served from cache
			String prefName = "signature_for_glide";
			fragment.requireContext().getSharedPreferences(prefName, android.content.Context.MODE_PRIVATE).edit().putLong(fragment.selectedPerson.pictureUrl.trim(), System.currentTimeMillis()).apply();
			// Kinds 0, 1 and anything else map to runnable kinds 2, 3 and 6, and all three of
			// those call reloadFromServer.
			switch (this.kind) {
				case 0:
					executor.execute(new RosterUiRunnable(fragment, 2));
					break;
				case 1:
					executor.execute(new RosterUiRunnable(fragment, 3));
					break;
				default:
					executor.execute(new RosterUiRunnable(fragment, 6));
					break;
			}
		} else {
			fragment.progressDialog.dismiss();
		}

		// shutdown lets already submitted tasks finish but rejects new ones.
		scheduler.shutdown();

		return null;
	}
}

/*
 * Adapts two kinds of callback to Kotlin's one-argument function type, and `kind` picks the
 * behaviour. Kinds 0 to 2 take a picture-service result for the roster editor. They close its
 * progress dialog. On success they stamp the picture URL with the current time in the
 * signature_for_glide preferences and update the adapter row. Then they shut down the executor
 * they were given. Kind 3 forwards a list and a continuation to the attendance DAO's default
 * insert.
 */
package app.roster3;

import android.content.Context;

import com.telmerix.activityscheduler.dashboard.new_attendance.model.AttendanceBookDao;
import com.telmerix.activityscheduler.dashboard.new_attendance.model.AttendanceBookDaoImpl;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPersonalPicObj;

import app.client.BaseResult;
import app.client.UserResult;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.coroutines.Continuation;

public final class ActionInvoker implements kotlin.jvm.functions.Function1 {
    /**
     * Chooses the branch in invoke; the first constructor takes it from the caller, the second
     * always sets 3.
     */
    public final int kind;

    /**
     * Holds the fragment for kinds 0 to 2 and the DAO for kind 3; argument is the matching
     * executor or list to insert.
     */
    public final Object receiver;
    public final Object argument;

    public ActionInvoker(RosterEditFragment fragment, ScheduledExecutorService executor, int kind) {
        this.kind = kind;
        this.receiver = (RosterEditFragment) fragment;
        this.argument = (ScheduledExecutorService) executor;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (kind) {
            case 0: {
                RosterEditFragment fragment = (RosterEditFragment) receiver;
                ScheduledExecutorService executor = (ScheduledExecutorService) argument;
                UserResult result = (UserResult) obj;
                // Dismissed before the success check, so a failed result also clears the dialog.
                fragment.progressDialog.dismiss();
                if (result.success) {
                    MobRosterPersonalPicObj picture = (MobRosterPersonalPicObj) result.user;
                    // RosterAdapter uses this stored time as the Glide cache signature for the
                    // URL; a new value changes the cache key, so the next bind fetches the picture
                    // again instead of showing the cached copy.
                    fragment.requireContext().getSharedPreferences("signature_for_glide", Context.MODE_PRIVATE).edit()
                            .putLong(picture.getUrlPicture().trim(), System.currentTimeMillis()).apply();
                    fragment.adapter.setStudentPicture(fragment.selectedPosition, picture.getUrlPicture());
                }
                // Shut down on success and failure alike, so the executor does not outlive this
                // result.
                executor.shutdown();
                return null;
            }
            case 1: {
                RosterEditFragment fragment = (RosterEditFragment) receiver;
                ScheduledExecutorService executor = (ScheduledExecutorService) argument;
                UserResult result = (UserResult) obj;
                fragment.progressDialog.dismiss();
                if (result.success) {
                    MobRosterPersonalPicObj picture = (MobRosterPersonalPicObj) result.user;
                    fragment.requireContext().getSharedPreferences("signature_for_glide", Context.MODE_PRIVATE).edit()
                            .putLong(picture.getUrlPicture().trim(), System.currentTimeMillis()).apply();
                    fragment.adapter.setStudentPicture(fragment.selectedPosition, picture.getUrlPicture());
                }
                executor.shutdown();
                return null;
            }
            case 2: {
                RosterEditFragment fragment = (RosterEditFragment) receiver;
                ScheduledExecutorService executor = (ScheduledExecutorService) argument;
                // Kind 2 handles removal: the stamped key is the selected student's old URL, and
                // the row gets an empty URL, which onBindViewHolder shows as the shirt drawable
                // with the number visible.
                BaseResult result = (UserResult) obj;
                fragment.progressDialog.dismiss();
                if (result.success) {
                    fragment.requireContext().getSharedPreferences("signature_for_glide", Context.MODE_PRIVATE).edit()
                            .putLong(fragment.selectedStudent.getUrlPicture().trim(), System.currentTimeMillis()).apply();
                    fragment.adapter.setStudentPicture(fragment.selectedPosition, "");
                }
                executor.shutdown();
                return null;
            }
            default:
                // Kind 3 passes the stored list and the caller's continuation to the DAO
                // interface's default insertWithCheck and returns whatever it returns.
                return AttendanceBookDao.DefaultImpls.insertWithCheck((AttendanceBookDaoImpl) receiver, (List) argument, (Continuation) obj);
        }
    }

    public ActionInvoker(AttendanceBookDaoImpl obj, List list) {
        this.kind = 3;
        this.receiver = (AttendanceBookDaoImpl) obj;
        this.argument = (List) list;
    }
}

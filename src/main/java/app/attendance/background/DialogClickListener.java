/*
 * Serves many dialogs' button taps with one class: each constructor overload stores its target and
 * a kind number, and onClick switches on kind to cast the target back and run that dialog's
 * action. Most branches dismiss the dialog themselves, while kinds 0, 4, 7 and 8 leave dismissal
 * to the called code or the dialog. Kind 0 starts a roster reset whose outcome goes to
 * ResetCallback, and kinds 10 and 11 re-enable exporting on a fragment that is still attached.
 */
package app.attendance.background;

import attendance2.AttendanceFragment2;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.attendance3.RosterTemplateTask;
import app.data.ReminderTimeDialog;
import app.schedule.ExportContext;
import app.schedule2.ScoreFragment;

import com.firebase.ui.auth.AuthUI;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.AddAccountFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ProfileFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDetailFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.ScreeningSettingsActivity;
import com.telmerix.activityscheduler.dashboard.roster.manage.ManageRosterActivity;
import com.telmerix.activityscheduler.newpv.main.ToolsFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import zentetec.ZenteTecFragment.ExportHolder;

import java.util.Objects;

public final class DialogClickListener implements DialogInterface.OnClickListener
{
    /**
     * Its runtime type always matches the constructor that set kind, which is what makes each cast
     * in onClick hold.
     */
    public final Object target;
    /**
     * Set only by the constructors, from 0 to 11, one value per target type.
     */
    public final int kind;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is only used by kind 7, which forwards it.
        switch (kind) {
            case 0: {
                AttendanceFragment2 f = (AttendanceFragment2) target;
                {
                    String groupId = f.settings.getAgl();
                    // The asterisk is sent as the team id to the reset task as it stands.
                    String teamId = "*";
                    String dateString = AttendanceRecord.isoFormat.format(f.selectedDate.getTime());
                    String eventKey = f.selectedEvent.dateId;
                    String rosterId = f.credentials.getId();

                    // The reset result is handled by ResetCallback, which saves on success or
                    // shows a failure toast.
                    RosterTemplateTask task = new RosterTemplateTask(rosterId, groupId, teamId, dateString, eventKey, new ResetCallback(f));
                    task.execute();
                }
                break;
            }
            case 1: {
                AddAccountFragment fragment = ((AddAccountFragment)this.target);
                // Throws a NullPointerException when target is null, before any action runs.
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Dismissing first keeps the dialog from outliving the finished activity.
                dialog.dismiss();
                fragment.requireActivity().finish();
                break;
            }
            case 2: {
                ProfileFragment f = (ProfileFragment) target;

                Intrinsics.checkNotNullParameter(f, "this$0");
                FormActivityViewModel actViewModel = f.actViewModel;
                // actViewModel is a late-initialized property; reading it before it is set throws
                // instead of returning null.
                if (actViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
                // Order: cancel pending requests, clear the current participant, clear the session,
                // sign out through AuthUI (as the form's Log out does), then dismiss.
                actViewModel.cancelAllRequests();
                // Read again and checked again before each use, the same way as the first read.
                actViewModel = f.actViewModel;
                if (actViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
                actViewModel.getCurrentParticipant().setValue(null);
                FormActivityViewModel actViewModel2 = f.actViewModel;
                if (actViewModel2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
                // The sign-out result is ignored; the lambda only returns Unit.
                actViewModel2.clearAuth(signedOut -> Unit.INSTANCE);
                AuthUI.getInstance().signOut(f.requireContext());
                dialog.dismiss();
                break;
            }
            case 3: {
                ((View)this.target).setEnabled(true);
                // Kind 3 is for a view that was disabled while the dialog was showing; the tap
                // re-enables it.
                dialog.dismiss();
                break;
            }
            case 4: {
                ScreeningDetailFragment fragment = (ScreeningDetailFragment)this.target;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Opens the screening settings screen without dismissing this dialog.
                Intent intent = new Intent(fragment.getActivity(), ScreeningSettingsActivity.class);
                // The extra asks the settings activity to open its blacklist management on its
                // own.
                intent.putExtra("manage_blacklist_standalone", true);
                fragment.startActivity(intent);
                break;
            }
            case 5: {
                ReminderTimeDialog reminderDialog = (ReminderTimeDialog)this.target;
                Intrinsics.checkNotNullParameter(reminderDialog, "this$0");
                Function0<Unit> onDismiss = reminderDialog.getOnDismiss();
                // The dismiss hook is optional; the dialog is dismissed whether or not it is set.
                if(onDismiss != null) {
                    onDismiss.invoke();
                }
                dialog.dismiss();
                break;
            }
            case 6: {
                // Dismisses before finishing so the dialog does not leak the finishing activity's
                // window.
                dialog.dismiss();
                ((FragmentActivity)this.target).finish();
                break;
            }
            case 7: {

                // The activity's static handler takes the dialog and which, and any dismissing
                // happens there.
                ManageRosterActivity.onLeaveConfirmed((ManageRosterActivity)this.target, dialog, which);
                break;
            }
            case 8: {
                ScoreFragment f = (ScoreFragment) target;
                f.showScoreEditFragment();
                break;
            }
            case 9: {
                ToolsFragment f = ((ToolsFragment)this.target);
                int defaultIndex = ToolsFragment.defaultIndex;
                Intrinsics.checkNotNullParameter(f, "this$0");
                // resetPreferences does the work; this branch only dismisses afterwards.
                f.resetPreferences();
                dialog.dismiss();
                break;
            }
            case 10: {
                // Fails fast on a null holder before the dialog is dismissed.
                Objects.requireNonNull((ExportHolder)this.target);
                dialog.dismiss();
                // The flag is only touched while the fragment is attached; invalidating the menu
                // makes it redraw with export enabled.
                if(((ExportHolder)this.target).fragment.isAdded()) {
                    ((ExportHolder)this.target).fragment.exportEnabled = true;
                    ((ExportHolder)this.target).fragment.getActivity().invalidateOptionsMenu();
                }
                break;
            }
            case 11: {
                Objects.requireNonNull(((ExportContext)this.target));

                dialog.dismiss();
                // Same flow as kind 10, for the other export target type.
                if(((ExportContext)this.target).fragment.isAdded()) {
                    ((ExportContext)this.target).fragment.exportEnabled = true;
                    ((ExportContext)this.target).fragment.getActivity().invalidateOptionsMenu();
                }
                break;
            }
            default:
                return;
        }
    }

    /**
     * Each overload fixes the kind for its target type; the pairs must stay in step with the cases
     * in onClick.
     */
    public DialogClickListener(AttendanceFragment2 target) {
        this.kind = 0;
        this.target = target;
    }

    public DialogClickListener(AddAccountFragment target) {
        this.kind = 1;
        this.target = target;
    }

    public DialogClickListener(ProfileFragment target) {
        this.kind = 2;
        this.target = target;
    }

    public DialogClickListener(View target) {
        this.kind = 3;
        this.target = target;
    }

    public DialogClickListener(ScreeningDetailFragment target) {
        this.kind = 4;
        this.target = target;
    }

    public DialogClickListener(ReminderTimeDialog target) {
        this.kind = 5;
        this.target = target;
    }

    public DialogClickListener(FragmentActivity target) {
        this.kind = 6;
        this.target = target;
    }

    public DialogClickListener(ManageRosterActivity target) {
        this.kind = 7;
        this.target = target;
    }

    public DialogClickListener(ScoreFragment target) {
        this.kind = 8;
        this.target = target;
    }

    public DialogClickListener(ToolsFragment target) {
        this.kind = 9;
        this.target = target;
    }

    public DialogClickListener(ExportHolder target) {
        this.kind = 10;
        this.target = target;
    }

    public DialogClickListener(ExportContext target) {
        this.kind = 11;
        this.target = target;
    }
}

/*
 * Turns a dialog button press into one of twelve app actions, chosen by the action code each
 * constructor sets from 0 to 11. Code 11 has no case of its own and is handled by the default
 * branch. Every constructor stores its two typed inputs in the Object fields target and argument,
 * and onClick casts them back by that code. For codes 3, 10 and 11 the fragment sits in argument;
 * for most others it sits in target. Branches work on the given fragment's view model, repository
 * or preferences, or start Firebase, network, upload or activity work, and several return before
 * that work finishes.
 */
package app.dashboard.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.fragment.NavHostFragment;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactDetailFragment;
import com.telmerix.activityscheduler.dashboard.emergency_info.EmergencyContactsCallback;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ProfileFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ScreeningFormFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SignInFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDetailFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository;
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.blacklist.ManageBlacklistFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportDetailFragment;
import com.google.gson.JsonElement;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageCenterMainFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.model.Repository;
import com.telmerix.activityscheduler.newpv.calendar.CalendarFragment;
import com.telmerix.activityscheduler.newpv.login.LoginFragment;
import com.google.gson.JsonObject;
import com.telmerix.activityscheduler.newpv.main.DashboardActivity;
import com.telmerix.activityscheduler.newpv.model.CalendarEvent;

import api.activity.ActivityUploader;
import api.activity.TrainerNoteTask;
import app.base.SessionClearer;
import androidx.core.content.ContextCompat;
import app.screening.FragmentFailureListener;
import app.dispatch.TypedCallback;
import dispatch.CallbackDispatcher;
import androidx.core.app.BundleCompat;
import app.form.ReportFormViewModel;
import app.form.ScreeningDetailViewModel;
import app.model.Person;
import app.model.School2;
import app.model.ScreeningEntry;
import app.net.json.ApiResponse;
import roster.RosterFragment;
import roster.SignatureSaveCallback;
import app.roster3.ActionInvoker;
import app.roster3.RosterEditFragment;
import app.screening.ui.HealthScreeningViewModel;
import app.util.DateUtils;
import androidx.navigation.NavOptions;
import verify.VerifyEmailCompleteListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.Regex;

/**
 * All three fields are final and set once, so each listener serves one button and always runs the
 * same branch.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener
{
    /**
     * Branch selector for onClick, 0 to 11; no constructor sets any other value.
     */
    public final int action;
    /**
     * Second input, cast in onClick to the type its action expects; the typed constructors keep
     * that type matching the code.
     */
    public final Object argument;
    /**
     * First input, usually the fragment or adapter that owns the dialog; for codes 3, 10 and 11 it
     * holds the user, the event or the response instead.
     */
    public final Object target;

    /**
     * The which index is read only by codes 2 and 4, where it picks the account row or the
     * activity value; every other branch ignores which button or row was pressed.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(action)
        {
        case 0:
        {
            // Saves a trainer note for the shown emergency contact, taking the note text from the
            // dialog's field.
            EmergencyContactDetailFragment.ContactSectionAdapter contactSectionAdapter = (EmergencyContactDetailFragment.ContactSectionAdapter) target;
            EditText editText = (EditText) argument;
            
            String userNotes = editText.getText().toString();
            
            // The note is stamped with today's date in year-month-day form, a ten-character string
            // with dashes, using the device's default time zone and locale.
            Calendar c = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String formattedDate = df.format(c.getTime());
            
            // All ids come from the adapter's fragment, so its sessionInfo, emergencyContact and
            // userInfo must be set by now; a null one throws before the task is built. The note
            // text is sent exactly as typed.
            TrainerNoteTask task = new TrainerNoteTask(contactSectionAdapter.fragment.sessionInfo.getGenieId(), 
                contactSectionAdapter.fragment.sessionInfo.getSchoolId(), 
                contactSectionAdapter.fragment.emergencyContact.id, 
                contactSectionAdapter.fragment.sessionInfo.getMcoSyId(), 
                userNotes,
                "", 
                formattedDate,
                "add",
                contactSectionAdapter.fragment.userInfo.getId(),
                new EmergencyContactsCallback(contactSectionAdapter.fragment)
            );
            
            // execute only starts the task; its outcome reaches the fragment through
            // EmergencyContactsCallback.
            task.execute();
            
            break;
        }
        case 1:
        {
            // Signs the user out and reports success to the ProfileFragment; item is the menu
            // entry that opened the dialog.
            ProfileFragment fragment = (ProfileFragment) target;
            MenuItem item = (MenuItem) argument;
            
            AuthUI authUI = AuthUI.getInstance();
            
            Context requireContext = fragment.requireContext();
            
            FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
            
            Task signOutTask;
            
            // With no signed-in user the task fails at once, so the success listener below never
            // fires and only the item and the dialog are reset.
            if(firebaseUser == null)
            {
                signOutTask = Tasks.forException(new FirebaseAuthInvalidUserException(String.valueOf(4), "No currently signed in user."));
            }
            else
            {
                List accessTokens = Collections.emptyList();
                
                // Provider ids are gathered only when the user has an email or a phone number;
                // otherwise an empty list goes to TypedCallback.
                if(!TextUtils.isEmpty(firebaseUser.getEmail()) || !TextUtils.isEmpty(firebaseUser.getPhoneNumber()))
                {
                    // One entry for each provider other than Firebase itself
                    ArrayList accessTokens2 = new ArrayList();
                    for (UserInfo userInfo : firebaseUser.getProviderData()) {
                        if (!"firebase".equals(userInfo.getProviderId())) {
                            accessTokens2.add(userInfo.getProviderId());
                        }
                    }
                    
                    accessTokens = accessTokens2;
                }
                
                // The steps run in order: authUI.signOut, then TypedCallback with the credentials, then
                // CallbackDispatcher with the user, each after the previous task ends.
                Task deleteTask = authUI.signOut(requireContext).continueWithTask(new TypedCallback(requireContext, accessTokens)).continueWithTask(new CallbackDispatcher(firebaseUser));
                
                signOutTask = deleteTask;
            }
            
            // Attached to whichever task was chosen, it runs only if that whole chain succeeds.
            signOutTask.addOnSuccessListener(new CallbackDispatcher(fragment));
            // The item is re-enabled and the dialog closed right away, without waiting for the
            // sign-out task.
            item.setEnabled(true);
            dialog.dismiss();
            
            break;
        }
        case 2:
        {
            // Picks the screening participant. which is the tapped row, so accounts must list
            // people in the dialog's row order. The same Person goes through four steps in order:
            // stored as the selected id, set as the current participant, saved, and then the
            // questions are reloaded.
            ScreeningFormFragment fragment = (ScreeningFormFragment) target;
            List accounts = (List) argument;
            
            FormActivityViewModel formActivityViewModel = fragment.actViewModel;
            formActivityViewModel.repository.prefDHS.setSelectedId(((Person) accounts.get(which)).getId());
                
            FormActivityViewModel formActivityViewModel2 = fragment.actViewModel;
            ((MutableLiveData) formActivityViewModel2.currentParticipant).setValue(accounts.get(which));
                    
            FormActivityViewModel formActivityViewModel3 = fragment.actViewModel;
            formActivityViewModel3.saveDhsScreening((Person) accounts.get(which), true);
                        
            FormActivityViewModel formActivityViewModel4 = fragment.actViewModel;
            formActivityViewModel4.loadDHSQuestions();
                            
            fragment.signInPending = false;
            dialog.dismiss();
                            
            break;
        }
        case 3:
        {
            // Sends the user a verification email whose link leads back into the app.
            FirebaseUser firebaseUser = (FirebaseUser) target;
            SignInFragment signInFragment = (SignInFragment) argument;
            
            // The dialog closes before the send starts; results are shown through the fragment's
            // listeners.
            dialog.dismiss();
            
            // The email is percent-encoded so it survives as a query value; for example "a b+c"
            // becomes "a%20b%2Bc".
            String verifyUrl = "https://verify-host.example/verify?email=" + Uri.encode(firebaseUser.getEmail());
            
            // handleCodeInApp asks for the link to be opened in the app. The true flag lets the
            // link offer to install the Android app, and the null minimum version accepts any
            // installed version.
            ActionCodeSettings actionCodeSettings = ActionCodeSettings.newBuilder().setUrl(verifyUrl).setAndroidPackageName("com.telmerix.activityscheduler", true, null).setIOSBundleId("com.telmerix.ActivityScheduler").setHandleCodeInApp(true).build();
            
            Task<Void> task = firebaseUser.sendEmailVerification(actionCodeSettings);
            VerifyEmailCompleteListener verifyEmailCompleteListener = new VerifyEmailCompleteListener(signInFragment);
            // onComplete fires on both success and failure, so VerifyEmailCompleteListener sees
            // both outcomes, while FragmentFailureListener adds a step that runs only on failure.
            task.addOnCompleteListener(verifyEmailCompleteListener).addOnFailureListener(new FragmentFailureListener(signInFragment, 1));
            
            break;
        }
        
        case 4:
        {
            // Transfers a screening account. which picks the activity value sent as mob_type; for
            // example, row 2 takes the third entry of the string array.
            ScreeningDetailFragment fragment = (ScreeningDetailFragment) target;
            ScreeningEntry entry = (ScreeningEntry) argument;
        
            ScreeningDetailViewModel screeningDetailViewModel = fragment.viewModel;
        
            String activity = fragment.getResources().getStringArray(R.array.health_report_filter_activity_value)[which];
        
            Integer id = entry.getScreeningId();
        
            // A missing screening id is sent as an empty string; id 57 becomes "57".
            String screeningIdString = "";
        
            if(id != null)
            {
                String s = id.toString();
                screeningIdString = s != null ? s : "";
            }
        
            String screeningConfId = null;
        
            ReportFormViewModel actViewModel = fragment.actViewModel;
            // Both the conference id and the school id are read from the same selectedConference
            // value. When it is null, both stay null and are filled from prefSetup further down.
            School2 conference = (School2) actViewModel.selectedConference.getValue();
            if(conference != null)
                screeningConfId = Long.valueOf(conference.getConferenceId()).toString();
            
            ReportFormViewModel actViewModel2 = fragment.actViewModel;
            String schoolId = null;
            School2 school = (School2) actViewModel2.selectedConference.getValue();
            if(school != null)
                schoolId = Long.valueOf(school.getSchoolId()).toString();
        
            // Tells the user how the transfer went while the screen is still shown.
            Function1<Boolean, Unit> onTransferred = success -> {
                // isAdded guards requireContext, which throws once the fragment is detached, so a
                // late reply shows no toast.
                if (fragment.isAdded())
                    Toast.makeText(fragment.requireContext(), success ? "Account transferred" : "Transfer failed", Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            };
        
            DHSRepository repository = screeningDetailViewModel.repository;
        
            // The transfer is only sent with a non-empty token
            if(repository.jwtPref.getValue() != null && ((CharSequence) repository.jwtPref.getValue()).length() > 0)
            {
                APIService apiService = repository.apiService;
                String token = (String) repository.jwtPref.getValue();
                // Preference fallbacks for values the selected conference did not supply.
                if(screeningConfId == null)
                    screeningConfId = repository.prefSetup.getGenieId();
                if(schoolId == null)
                    schoolId = repository.prefSetup.getSchoolId();
        
                // The reply is {code: 200} on success, else an error object with mob_code and mob_message.
                Function1<JsonElement, ApiResponse> loadingHandler = response -> {
                    // Maps the raw reply. {"code":200} gives success with code 0 and an empty
                    // message. {"error":{"mob_code":5,"mob_message":"m"}} gives failure with 5 and
                    // "m". An object with neither key gives failure with 0 and "".
                    JsonObject reply = response.getAsJsonObject();
                    if (reply.has("code") && reply.get("code").getAsInt() == 200)
                        return new ApiResponse(true, 0, "", null);
                    JsonObject error = reply.has("error") ? reply.getAsJsonObject("error") : new JsonObject();
                    return new ApiResponse(false, error.has("mob_code") ? error.get("mob_code").getAsInt() : 0,
                            error.has("mob_message") ? error.get("mob_message").getAsString() : "", null);
                };
                // Publishes the parsed result to the repository's error state before showing the
                // toast.
                Function1<ApiResponse, Unit> successHandler = r -> {
                    repository.errorCode.setValue(r.getCode());
                    repository.errorMessage.setValue(r.getMessage());
                    repository.hasError.setValue(!r.getSuccess());
                    return onTransferred.invoke(r.getSuccess());
                };
                // Request failures go through handleError and are reported as a failed transfer.
                Function1<String, Unit> failureHandler = message -> {
                    repository.handleError(message);
                    return onTransferred.invoke(false);
                };
        
                // Sends the four mob_ fields with the token; the break after it keeps the 403
                // error below from also firing.
                APIService.request(apiService, "mobDhsAccountTransfer", loadingHandler, successHandler, failureHandler,
                        new Pair[]{new Pair<>("mob_conf_genie", screeningConfId), new Pair<>("mob_school_id", schoolId),
                        new Pair<>("mob_type", activity), new Pair<>("mob_user_id", screeningIdString)}, token, null, 64);
                break;
            }
        
            // Reached only when the token is null or empty, in which case nothing is sent.
            repository.handleError("403: Not authorized");
            break;
        }
        case 5:
        {
            ManageBlacklistFragment fragment = (ManageBlacklistFragment) target;
            EditText inputEmail = (EditText) argument;
        
            HealthScreeningViewModel healthScreeningViewModel = fragment.viewModel;
            String blockedEmail = inputEmail.getText().toString();
            // The repository reports the outcome through its error state, which the list shows.
            Function1<Boolean, Unit> callback = added -> Unit.INSTANCE;
            // The email is passed exactly as typed, with no trimming or empty check, alongside an
            // empty string and two nulls for the remaining fields.
            healthScreeningViewModel.repository.addBlacklist(blockedEmail, "", (String) null, (String) null, callback);
                
            break;
        }
        case 6:
        {
            EditText editText = (EditText) argument;
            // Emails a report to the address typed in the dialog.
            ReportDetailFragment fragment = (ReportDetailFragment) target;
            
            String typedEmail = editText.getText().toString();
            // Removes every space character but not tabs or other whitespace; for example " ab c "
            // becomes "abc".
            String scrubbedEmail = new Regex(" +").replace(typedEmail, "");
                
            // A blank or all-space entry sends nothing. Otherwise sendReport, a suspending call,
            // runs in a coroutine on the scope obtained from DateUtils.
            if(scrubbedEmail.length() > 0)
                kotlinx.coroutines.BuildersKt.launch(DateUtils.getLifecycleScope(fragment), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> fragment.sendReport(fragment, scrubbedEmail, continuation));
        
            // The dialog closes whether or not a report was launched.
            dialog.dismiss();
            
            break;
        }
        case  7:
        {
            // Signs out from the message center and restarts the dashboard.
            MessageCenterMainFragment fragment = (MessageCenterMainFragment) target;
            FragmentActivity it = (FragmentActivity) argument;
            
            Repository repository = fragment.getViewModel().getRepository();
            // The session keys are cleared, then the signed_out flag (which clearSession keeps)
            // marks the sign-out.
            repository.getPrefs().clearSession();
            repository.getPrefs().setSignedOut(true);
            
            AuthUI instance = AuthUI.getInstance();
            Context applicationContext = it.getApplicationContext();
            
            // The returned sign-out task is not awaited, so the restart below proceeds at once.
            instance.signOut(applicationContext);
            new SessionClearer(it.getApplicationContext()).clear();
            
            Intent intent = new Intent(it, DashboardActivity.class);
            // The dashboard starts in a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            
            dialog.dismiss();
            // Started through the fragment, although the intent was built from its activity.
            fragment.startActivity(intent);
            
            break;
        }
        case 8:
        {
            // Uploads the selected person's roster activity, triggered from a bottom sheet.
            RosterFragment fragment = (RosterFragment) target;
            BottomSheetDialog dlg = (BottomSheetDialog) argument;
            
            try
            {
                // The progress dialog is shown before any step that can throw, so the catch below
                // can always dismiss it.
                fragment.progressDialog.show();
                
                dlg.dismiss();
                
                Context requireContext = fragment.requireContext();
                
                Executor uiExec = ContextCompat.getMainExecutor(requireContext);
                
                // The stored agl must have at least three "_"-separated parts; for example "a_b_c"
                // gives a, b and c. Fewer parts throw ArrayIndexOutOfBoundsException, which the
                // catch handles.
                String[] strArr = fragment.teamPrefs.getAgl().split("_");
                
                // A new single-thread executor is made for each upload and shared by the uploader
                // and SignatureSaveCallback.
                ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();

                ActivityUploader activityUploader = new ActivityUploader(fragment.requireContext(), scheduledExecutorService, 1);
                
                activityUploader.submitActivity(fragment.sessionPrefs.getGenieId(), fragment.teamPrefs.getRosterSchoolId(), 
                    fragment.selectedPerson.id, strArr[0], strArr[1], strArr[2], fragment.sessionPrefs.getMcoSyName(), 
                    fragment.userPrefs.getId(), new SignatureSaveCallback(fragment, uiExec, scheduledExecutorService, 2));
            }
            catch(Exception ex)
            {
                // Any failure while preparing or submitting hides the progress dialog and is only
                // logged.
                fragment.progressDialog.dismiss();
                ex.printStackTrace();
            }
            
            break;
        }
        case 9:
        {
            // Same upload as code 8 for the roster edit screen, reading ids from its own settings,
            // teamInfo and session and reporting through ActionInvoker.
            RosterEditFragment fragment = (RosterEditFragment) target;
            BottomSheetDialog dlg = (BottomSheetDialog) argument;
            
            try
            {
                fragment.progressDialog.show();
                
                dlg.dismiss();
                
                ContextCompat.getMainExecutor(fragment.requireContext());
            
                // Same three-part agl rule as code 8.
                String[] strArr = fragment.teamInfo.getAgl().split("_");
                
                ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
                
                ActivityUploader activityUploader = new ActivityUploader(fragment.requireContext(), scheduledExecutorService, 1);
                
                activityUploader.submitActivity(fragment.settings.getGenieId(), fragment.teamInfo.getRosterSchoolId(),
                        fragment.selectedStudent.id, strArr[0], strArr[1], strArr[2], fragment.settings.getMcoSyName(),
                        fragment.session.getId(), new ActionInvoker(fragment, scheduledExecutorService, 2));
            }
            catch(Exception ex)
            {
                // Failures hide the progress dialog and are only logged.
                fragment.progressDialog.dismiss();
                ex.printStackTrace();
            }
            
            break;
        }
        case 10:
        {
            // Opens the event's link in a browser tab; here the fragment comes in argument and the
            // event in target.
            Fragment fragment = (CalendarFragment) argument;
            CalendarEvent item = (CalendarEvent) target;
            
            try
            {
                String textSearch = item.getLinkEvent();
                // The extras below mark this VIEW intent as a Custom Tabs launch, which supporting
                // browsers open as a tab.
                Intent intent = new Intent("android.intent.action.VIEW");
                        
                // A fresh intent has no extras, so this always adds the session key. Its presence,
                // even with a null binder, is what marks a Custom Tabs request.
                if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                    Bundle bundle = new Bundle();
                    BundleCompat.putBinder(bundle, "android.support.customtabs.extra.SESSION", null);
                    intent.putExtras(bundle);
                }
                intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true);
                // An empty bundle adds no extras.
                intent.putExtras(new Bundle());
                // Share state 0 is the Custom Tabs default.
                intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0);
                
                FragmentActivity requireActivity = fragment.requireActivity();
                intent.setData(Uri.parse(textSearch));
                
                ContextCompat.startActivity(requireActivity, intent, null);
            }
            catch (ActivityNotFoundException ex)
            {
                // No installed app can handle the link, so the user is asked to install a browser.
                Toast.makeText(fragment.getContext(), fragment.getString(R.string.install_chrome), Toast.LENGTH_SHORT).show();
            }
            
            break;
        }
        default:
        {
            // Handles code 11, which has no case of its own: a login response shown in a dialog.
            ApiResponse it = (ApiResponse) target;
            LoginFragment fragment = (LoginFragment) argument;
            
            dialog.dismiss();
            
            // Only a 404 response navigates; any other code just closes the dialog.
            if(it.getCode() == 404)
            {
                // Pops back to and including mainFragment before opening it again, so the back
                // stack holds a single copy.
                NavHostFragment.findNavController(fragment).navigate(R.id.mainFragment, new Bundle(), new NavOptions.Builder().setPopUpTo(R.id.mainFragment, true).build(), null);
            }
            
            break;
        }
        }
    }

    /**
     * Code 11 has no case, so listeners built here run the default branch.
     */
    public DialogActionListener(ApiResponse it, LoginFragment fragment)
    {
        this.action = 11;
        
        this.target = it;
        this.argument = fragment;
    }
    
    public DialogActionListener(EditText inputEmail, ReportDetailFragment fragment)
    {
        this.action = 6;
        
        this.argument = inputEmail;
        this.target = fragment;
    }
    
    /**
     * The user goes to target and the fragment to argument, the reverse of most constructors.
     */
    public DialogActionListener(FirebaseUser firebaseUser, SignInFragment fragment)
    {
        this.action = 3;
        
        this.target = firebaseUser;
        this.argument = fragment;
    }

    public DialogActionListener(MessageCenterMainFragment fragment, FragmentActivity it)
    {
        this.action = 7;
        
        this.target = fragment;
        this.argument = it;
    }
    
    public DialogActionListener(ManageBlacklistFragment fragment, EditText inputEmail)
    {
        this.action = 5;
        
        this.target = fragment;
        this.argument = inputEmail;
    }
    
    public DialogActionListener(ProfileFragment fragment, MenuItem item)
    {
        this.action = 1;
        
        this.target = fragment;
        this.argument = item;
    }

    public DialogActionListener(ScreeningFormFragment fragment, List accounts)
    {
        this.action = 2;
        
        this.target = fragment;
        this.argument = accounts;
    }
    
    public DialogActionListener(ScreeningDetailFragment fragment, ScreeningEntry entry)
    {
        this.action = 4;
        
        this.target = fragment;
        this.argument = entry;
    }

    /**
     * As with code 3, the fragment is stored in argument.
     */
    public DialogActionListener(CalendarEvent item, CalendarFragment fragment)
    {
        this.action = 10;
        
        this.target = item;
        this.argument = fragment;
    }
    
    public DialogActionListener(RosterFragment fragment, BottomSheetDialog dlg)
    {
        this.action = 8;
        
        this.target = fragment;
        this.argument = dlg;
    }
    
    public DialogActionListener(RosterEditFragment fragment, BottomSheetDialog dlg)
    {
        this.action = 9;
        
        this.target = fragment;
        this.argument = dlg;
    }
    
    public DialogActionListener(EmergencyContactDetailFragment.ContactSectionAdapter contactSectionAdapter, EditText editText)
    {
        this.action = 0;
        
        this.target = contactSectionAdapter;
        this.argument = editText;
    }
}

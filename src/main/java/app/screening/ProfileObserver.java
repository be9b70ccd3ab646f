/*
 * Applies ProfileFragment LiveData emissions, chosen by switchId, to the fragment's view models
 * and navigation. An auth-state stream leaves the screen unless authenticated. A Person stream
 * fills the member id, first name and last name, then passes the person to
 * actViewModel.saveDhsScreening with false. A Boolean stream is mirrored into agreedToTerms. An
 * access-token stream parses the token with JwtClaims.parse, fills the email from the session key
 * or from a claim, and refreshes the options menu. The Person and Boolean cases need viewModel and
 * actViewModel initialized, or an UninitializedPropertyAccessException is thrown.
 */
package app.screening;

import androidx.navigation.fragment.NavHostFragment;

import app.data.JwtClaims;
import app.model.Metadata;
import app.model.Person;
import com.google.gson.JsonParseException;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.FormActivityViewModel;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ProfileFragment;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

// switchId selects which handler body runs.
public final class ProfileObserver implements androidx.lifecycle.Observer {
    /**
     * 0 takes an AuthenticationState, 1 a Person, 2 a Boolean, and any other value an access token
     * String. Each case casts value to match.
     */
    public final int switchId;
    public final ProfileFragment owner;

    public ProfileObserver(ProfileFragment profileFragment, int switchId) {
        this.switchId = switchId;
        this.owner = profileFragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (switchId) {
            case 0: {
                ProfileFragment fragment = this.owner;
                FormActivityViewModel.AuthenticationState state = (FormActivityViewModel.AuthenticationState) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null state maps to -1. Every state except the one mapped to 1, including null,
                // goes through the NavHostFragment call: only AUTHENTICATED keeps the profile shown.
                int mappedState = state == FormActivityViewModel.AuthenticationState.AUTHENTICATED ? 1 : -1;
                if (mappedState != 1) {
                    NavHostFragment.findNavController(fragment).navigateUp();
                }
                return;
            }
            case 1: {
                ProfileFragment fragment = this.owner;
                Person person = (Person) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null Person is ignored, and the fields keep their previous values.
                if (person != null) {
                    RegistrationViewModel profileViewModel = fragment.viewModel;
                    if (profileViewModel != null) {
                        String studentNumber = null;
                        androidx.lifecycle.MutableLiveData<String> memberIdData = profileViewModel.phone;
                        // Students show their student number and everyone else the string form of
                        // getId(). For example, a student whose number is "" or missing shows
                        // "N/A", and a non-student with id 42 shows "42".
                        if (Intrinsics.areEqual(person.getType(), "student")) {
                            Metadata metaData = person.getMetaData();
                            if (metaData != null && (studentNumber = metaData.getStudentNumber()) != null) {
                                // An empty student number becomes null here, so the "N/A" fallback
                                // below covers it too.
                                studentNumber = studentNumber.length() > 0 ? studentNumber : null;
                            }
                            if (studentNumber == null) {
                                studentNumber = "N/A";
                            }
                        } else {
                            studentNumber = String.valueOf(person.getId());
                        }
                        memberIdData.setValue(studentNumber);
                        
                        RegistrationViewModel firstNameViewModel = fragment.viewModel;
                        if (firstNameViewModel != null) {
                            firstNameViewModel.firstName.setValue(person.getFirstName());
                            RegistrationViewModel lastNameViewModel = fragment.viewModel;
                            if (lastNameViewModel != null) {
                                lastNameViewModel.lastName.setValue(person.getLastName());
                                FormActivityViewModel formActivityViewModel = fragment.actViewModel;
                                if (formActivityViewModel != null) {
                                    formActivityViewModel.saveDhsScreening(person, false);
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                }
                return;
            }
            case 2: {
                ProfileFragment fragment = this.owner;
                Boolean pinCode = (Boolean) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null flag is skipped, leaving agreedToTerms as it was; TRUE and FALSE are
                // copied as they are.
                if (pinCode != null) {
                    boolean pinCodeOn = pinCode.booleanValue();
                    RegistrationViewModel profileViewModel = fragment.viewModel;
                    if (profileViewModel != null) {
                        profileViewModel.agreedToTerms.setValue(Boolean.valueOf(pinCodeOn));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                }
                return;
            }
            default: {
                ProfileFragment fragment = this.owner;
                String accessToken = (String) value;
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                if (accessToken != null) {
                    // Every failure inside this try is swallowed. That includes the
                    // UninitializedPropertyAccessException raised below for an unset view model,
                    // since it is a RuntimeException caught by the general handler. A failure
                    // partway through leaves earlier updates, such as selectedSchool, in place.
                    try {
                        RegistrationViewModel viewModel = fragment.viewModel;
                        if (viewModel != null) {
                            // Claims are stored first because the non-account branch reads them
                            // back from selectedSchool. setValue updates the value at once on the
                            // calling thread, so that read sees the new claims.
                            viewModel.selectedSchool.setValue(JwtClaims.parse(accessToken));
                            FormActivityViewModel formActivityViewModel = fragment.actViewModel;
                            if (formActivityViewModel != null) {
                                // Account logins take the email from the session key and skip a
                                // null key; other logins take it from the token's claims.
                                if (formActivityViewModel.repository.isAccountLogin()) {
                                    FormActivityViewModel activityViewModel = fragment.actViewModel;
                                    if (activityViewModel != null) {
                                        String sessionKey = activityViewModel.sessionKey.getValue();
                                        if (sessionKey != null) {
                                            RegistrationViewModel emailViewModel = fragment.viewModel;
                                            if (emailViewModel != null) {
                                                emailViewModel.email.setValue(sessionKey);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                throw null;
                                            }
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                                        throw null;
                                    }
                                } else {
                                    RegistrationViewModel claimsViewModel = fragment.viewModel;
                                    if (claimsViewModel != null) {
                                        androidx.lifecycle.MutableLiveData<String> emailData = claimsViewModel.email;
                                        JwtClaims jwt = claimsViewModel.selectedSchool.getValue();
                                        // The "usr" claim is turned into a string and parsed as a
                                        // JSON object, and its "mob_email" field becomes the
                                        // email. If the claim lookup returns null, String.valueOf
                                        // gives "null", which is not a JSON object, so JSONObject
                                        // throws and the catch drops it; a missing "mob_email"
                                        // throws the same way. A null claims value sets the email
                                        // to null.
                                        emailData.setValue(jwt != null ? new JSONObject(String.valueOf(jwt.claims.get("usr"))).getString("mob_email") : null);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                }
                                // The menu is invalidated only while the fragment is attached,
                                // since requireActivity throws otherwise. This also runs when an
                                // account login had no session key.
                                if (fragment.isAdded()) {
                                    fragment.requireActivity().invalidateOptionsMenu();
                                    return;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                            throw null;
                        }
                    } catch (JsonParseException e) {
                        String message = e.getMessage();
                        return;
                    } catch (Exception e) {
                        String message = e.getMessage();
                    }
                }
                return;
            }
        }
    }
}

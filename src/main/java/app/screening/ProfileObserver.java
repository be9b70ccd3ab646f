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
     * String. Each case casts obj to match.
     */
    public final int switchId;
    public final ProfileFragment owner;

    public ProfileObserver(ProfileFragment profileFragment, int switchId) {
        this.switchId = switchId;
        this.owner = profileFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (switchId) {
            case 0: {
                ProfileFragment fragment = this.owner;
                FormActivityViewModel.AuthenticationState state = (FormActivityViewModel.AuthenticationState) obj;
                int DEFAULT_VALUE = ProfileFragment.DEFAULT_VALUE;
                
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // A null state maps to -1. Every state except the one mapped to 1, including null,
                // goes through the NavHostFragment call: only AUTHENTICATED keeps the profile shown.
                int i = state == FormActivityViewModel.AuthenticationState.AUTHENTICATED ? 1 : -1;
                if (i != 1) {
                    NavHostFragment.findNavController(fragment).navigateUp();
                }
                return;
            }
            case 1: {
                ProfileFragment fragment2 = this.owner;
                Person person = (Person) obj;
                int DEFAULT_VALUE2 = ProfileFragment.DEFAULT_VALUE;
                
                Intrinsics.checkNotNullParameter(fragment2, "this$0");
                // A null Person is ignored, and the displayed fields keep their old values.
                if (person != null) {
                    RegistrationViewModel profileViewModel = fragment2.viewModel;
                    if (profileViewModel != null) {
                        String studentNumber = null;
                        androidx.lifecycle.MutableLiveData<String> memberIdData = profileViewModel.phone;
                        // Students show their metadata student number, and others show their id.
                        // For example, a student with "" shows "N/A", and a non-student with id 42
                        // shows "42".
                        if (Intrinsics.areEqual(person.getType(), "student")) {
                            Metadata metaData = person.getMetaData();
                            // If metaData is null, the assignment is skipped and studentNumber
                            // stays null.
                            if (metaData != null && (studentNumber = metaData.getStudentNumber()) != null) {
                                // An empty student number counts as missing.
                                studentNumber = studentNumber.length() > 0 ? studentNumber : null;
                            }
                            if (studentNumber == null) {
                                studentNumber = "N/A";
                            }
                        } else {
                            studentNumber = String.valueOf(person.getId());
                        }
                        memberIdData.setValue(studentNumber);
                        
                        RegistrationViewModel viewModel1 = fragment2.viewModel;
                        if (viewModel1 != null) {
                            viewModel1.firstName.setValue(person.getFirstName());
                            RegistrationViewModel viewModel2 = fragment2.viewModel;
                            if (viewModel2 != null) {
                                viewModel2.lastName.setValue(person.getLastName());
                                FormActivityViewModel formActivityViewModel = fragment2.actViewModel;
                                if (formActivityViewModel != null) {
                                    // The save runs only after member id, first name and last name
                                    // have been pushed.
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
                ProfileFragment fragment3 = this.owner;
                Boolean bool = (Boolean) obj;
                int DEFAULT_VALUE3 = ProfileFragment.DEFAULT_VALUE;
                
                Intrinsics.checkNotNullParameter(fragment3, "this$0");
                // A null value is ignored, so switchState only ever receives true or false.
                if (bool != null) {
                    boolean booleanValue = bool.booleanValue();
                    RegistrationViewModel profileViewModel = fragment3.viewModel;
                    if (profileViewModel != null) {
                        profileViewModel.agreedToTerms.setValue(Boolean.valueOf(booleanValue));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                }
                return;
            }
            default: {
                ProfileFragment fragment4 = this.owner;
                String accessToken = (String) obj;
                int DEFAULT_VALUE4 = ProfileFragment.DEFAULT_VALUE;
                
                Intrinsics.checkNotNullParameter(fragment4, "this$0");
                // A null token is ignored. The claims and email keep their previous values.
                if (accessToken != null) {
                    try {
                        RegistrationViewModel viewModel = fragment4.viewModel;
                        if (viewModel != null) {
                            // Claims are set first because the non-account branch below reads them
                            // back to fill email. If parse throws, nothing in this case is
                            // updated.
                            viewModel.selectedSchool.setValue(JwtClaims.parse(accessToken));
                            FormActivityViewModel formActivityViewModel = fragment4.actViewModel;
                            if (formActivityViewModel != null) {
                                // Account logins take email from sessionKey. Others take it from
                                // the "mob_email" field inside the "usr" claim.
                                if (formActivityViewModel.repository.isAccountLogin()) {
                                    FormActivityViewModel activityViewModel = fragment4.actViewModel;
                                    if (activityViewModel != null) {
                                        String str = (String) activityViewModel.sessionKey.getValue();
                                        if (str != null) {
                                            RegistrationViewModel viewModel3 = fragment4.viewModel;
                                            if (viewModel3 != null) {
                                                viewModel3.email.setValue(str);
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
                                    RegistrationViewModel viewModel2 = fragment4.viewModel;
                                    if (viewModel2 != null) {
                                        androidx.lifecycle.MutableLiveData<String> emailData = viewModel2.email;
                                        JwtClaims jwt = viewModel2.selectedSchool.getValue();
                                        // "usr" must hold JSON text. A missing claim becomes the
                                        // string "null", which JSONObject rejects. A missing
                                        // "mob_email" also throws, and the catch below swallows
                                        // both.
                                        emailData.setValue(jwt != null ? new JSONObject(String.valueOf(jwt.claims.get("usr"))).getString("mob_email") : null);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                        throw null;
                                    }
                                }
                                // requireActivity throws when the fragment is detached, so the
                                // menu is refreshed only while it is attached.
                                if (fragment4.isAdded()) {
                                    fragment4.requireActivity().invalidateOptionsMenu();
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
                    } catch (Exception e2) {
                        String message = e2.getMessage();
                    }
                }
                return;
            }
        }
    }
}

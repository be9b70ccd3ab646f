/*
 * Reacts to LiveData emissions for ScreeningDataFragment, with the constructor code choosing the
 * stream. Code 0 hands paging data to the list adapter. Code 1 clears cached data and requests
 * screening settings while reloadOnResume is false, then sets that flag. Code 2, on a true
 * emission, stops the loading indicators and picks a dialog, an empty-list message or a snackbar
 * from a status number and a message held by the view model. The default branch toggles the shared
 * loading flag. If any fragment field a branch reads is null, that branch throws
 * UninitializedPropertyAccessException.
 */
package app.form;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.paging.PagingDataAdapter;

import com.google.android.material.snackbar.Snackbar;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.manage.ScreeningDataFragment;

import app.databinding.RefreshListBinding3;
import app.model.School2;
import androidx.paging.PagingData;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class ScreeningDataObserver implements Observer {
    public final ScreeningDataFragment fragment;
    public final int switching_field;

    public ScreeningDataObserver(ScreeningDataFragment fragment, int t) {
        switching_field = t;
        this.fragment = fragment;
    }

    /**
     * Casts the emitted value to the type its branch expects, PagingData for code 0 and Boolean
     * for the rest; a value of another type throws ClassCastException.
     */
    @Override
    public final void onChanged(Object it) {
        ScreeningDataFragment screeningDataFragment = fragment;
        // Starts null; code 1 fills it with the school id, and in code 2 it stays null until a
        // snackbar branch sets it, so it serves as the null fallback for missing message parts.
        String str = null;
        // Codes above 2 and below 0 all take the default branch.
        switch (switching_field) {
            case 0:
                PagingData src = (PagingData) it;
                Intrinsics.checkNotNullParameter(screeningDataFragment, "this$0");
                PagingDataAdapter pagingDataAdapter = screeningDataFragment.adapter;
                if (pagingDataAdapter != null) {
                    // submitData(Lifecycle, PagingData) is given the fragment's own lifecycle
                    // here, not the view lifecycle owner's.
                    Lifecycle lifecycle = screeningDataFragment.getLifecycle();
                    Intrinsics.checkNotNullExpressionValue(lifecycle, "lifecycle");
                    Intrinsics.checkNotNullExpressionValue(src, "it");
                    // Returning right after the submit means the throw below runs only when the
                    // adapter is still null.
                    pagingDataAdapter.submitData(lifecycle, src);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;

            case 1:
                Boolean bool = (Boolean) it;
                Intrinsics.checkNotNullParameter(screeningDataFragment, "this$0");
                // Null emissions are ignored, and true and false are treated alike; only
                // reloadOnResume decides whether a reload happens.
                if (bool != null) {
                    bool.booleanValue();
                    // This block sets reloadOnResume at its end, so further emissions skip the
                    // reload until some other code resets the flag.
                    if (!screeningDataFragment.reloadOnResume) {
                        ReportFormViewModel actViewModel = screeningDataFragment.actViewModel;
                        String obj = null;
                        if (actViewModel != null) {
                            // Both the shared loading flag and the refresh spinner are turned on
                            // before the cache is cleared.
                            actViewModel.loading.setValue(true);
                            RefreshListBinding3 binding = screeningDataFragment.binding;
                            if (binding != null) {
                                binding.refreshLayout.setRefreshing(true);
                                // viewModel is read twice, once to clear the cache and once for
                                // the repository; each read throws if the field was never set.
                                ScreeningDataViewModel screeningListViewModel2 = screeningDataFragment.viewModel;
                                if (screeningListViewModel2 != null) {
                                    // clearCached() is called before the settings request is
                                    // issued; keep that order, since the request's callback may
                                    // call loadData.
                                    screeningListViewModel2.clearCached();
                                    ScreeningDataViewModel screeningListViewModel3 = screeningDataFragment.viewModel;
                                    if (screeningListViewModel3 != null) {
                                        // The selected school is read twice, once for each id, so
                                        // each id comes from the value current at its own read.
                                        ReportFormViewModel actViewModel2 = screeningDataFragment.actViewModel;
                                        if (actViewModel2 != null) {
                                            School2 it2 = (School2) actViewModel2.selectedSchool.getValue();
                                            if (it2 != null) {
                                                // Ids are the selected school's numbers as decimal
                                                // text, e.g. 15L becomes "15"; with no school
                                                // selected both stay null and are passed as null.
                                                obj = Long.valueOf(it2.getConferenceId()).toString();
                                            }
                                            ReportFormViewModel actViewModel3 = screeningDataFragment.actViewModel;
                                            if (actViewModel3 != null) {
                                                School2 it3 = actViewModel3.selectedSchool.getValue();
                                                if (it3 != null) {
                                                    str = Long.valueOf(it3.getSchoolId()).toString();
                                                }
                                                // loadData("") runs only when the repository passes
                                                // true; a false result triggers nothing here.
                                                kotlin.jvm.functions.Function1<Boolean, kotlin.Unit> callback = loaded -> { if (loaded) screeningDataFragment.loadData(""); return kotlin.Unit.INSTANCE; };
                                                screeningListViewModel3.repository.loadDHSScreeningSettings(callback, "", obj, str);
                                                // The flag is set as soon as the request is issued,
                                                // not when the callback fires, so a second emission
                                                // arriving mid-request does not start another load.
                                                screeningDataFragment.reloadOnResume = true;
                                                return;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                    // Reached when reloadOnResume was already true.
                    return;
                }
                // Reached for a null emission.
                return;
            case 2:
                Boolean isLoading = (Boolean) it;
                Intrinsics.checkNotNullParameter(screeningDataFragment, "this$0");
                // A null emission throws NullPointerException here.
                Intrinsics.checkNotNullExpressionValue(isLoading, "it");
                // A true value stops both loading indicators and then decides what to report; a
                // false value only shows the list again and hides the loading layout.
                if (isLoading.booleanValue()) {
                    ReportFormViewModel actViewModel4 = screeningDataFragment.actViewModel;
                    if (actViewModel4 != null) {
                        actViewModel4.loading.setValue(false);
                        // The spinner is stopped together with the loading flag before any status
                        // is examined, so every outcome below leaves both off.
                        RefreshListBinding3 binding2 = screeningDataFragment.binding;
                        if (binding2 != null) {
                            binding2.refreshLayout.setRefreshing(false);
                            ScreeningDataViewModel screeningListViewModel4 = screeningDataFragment.viewModel;
                            if (screeningListViewModel4 != null) {
                                // The value of pageSizeLive is compared with status numbers. 401
                                // and 403 open the dialog, 404 and all other values go to the
                                // list-or-snackbar checks, and null ends the method.
                                Integer pageCount = screeningListViewModel4.pageSizeLive.getValue();
                                if (pageCount != null) {
                                    int intValue = pageCount.intValue();
                                    // For example, 403 shows the dialog, 500 takes the non-404
                                    // branch and 404 takes the last branch.
                                    if (intValue == 401 || intValue == 403) {
                                        try {
                                            // The title and button labels are fixed strings, while
                                            // the message comes from the session_expired string
                                            // resource.
                                            MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(screeningDataFragment.requireContext());
                                            alertDialogBuilder.setTitle("Error");
                                            String message = screeningDataFragment.getString(R.string.session_expired);
                                            alertDialogBuilder.setMessage(message);
                                            // The dialog cannot be dismissed by the back key or an
                                            // outside touch, so the user must pick Log out or
                                            // Close.
                                            alertDialogBuilder.setCancelable(false);
                                            // Code 0 logs out and restarts the dashboard; code 1
                                            // dismisses the dialog and finishes the activity (see
                                            // LogoutDialogClickListener).
                                            LogoutDialogClickListener logoutListener = new LogoutDialogClickListener(screeningDataFragment, 0);
                                            alertDialogBuilder.setPositiveButton("Log out", logoutListener);
                                            LogoutDialogClickListener closeListener = new LogoutDialogClickListener(screeningDataFragment, 1);
                                            alertDialogBuilder.setNegativeButton("Close", closeListener);
                                            alertDialogBuilder.create().show();
                                            return;
                                        } catch (Exception e) {
                                            e.getMessage();
                                            return;
                                        }
                                    } else if (intValue != 404) {
                                        PagingDataAdapter pagingDataAdapter2 = screeningDataFragment.adapter;
                                        if (pagingDataAdapter2 != null) {
                                            // With an empty list the message takes the list's
                                            // place in the loading layout; with items present it
                                            // is shown as a snackbar instead.
                                            if (pagingDataAdapter2.getItemCount() == 0) {
                                                RefreshListBinding3 binding3 = screeningDataFragment.binding;
                                                if (binding3 != null) {
                                                    // Hiding the list and showing the loading layout
                                                    // puts the message where the empty list was.
                                                    binding3.listView.setVisibility(View.GONE);
                                                    RefreshListBinding3 binding4 = screeningDataFragment.binding;
                                                    if (binding4 != null) {
                                                        binding4.loadingLayout.getRoot().setVisibility(View.VISIBLE);
                                                        RefreshListBinding3 binding5 = screeningDataFragment.binding;
                                                        if (binding5 != null) {
                                                            TextView textView = binding5.loadingLayout.messageText;
                                                            ScreeningDataViewModel screeningListViewModel5 = screeningDataFragment.viewModel;
                                                            if (screeningListViewModel5 != null) {
                                                                String message = screeningListViewModel5.queryLive.getValue();
                                                                // The text is the second colon-separated part of
                                                                // queryLive, e.g. "E:No records" shows "No records";
                                                                // when there is no second part or no message, null
                                                                // is passed.
                                                                textView.setText(message != null
                                                                        ? CollectionsKt.getOrNull(StringsKt.split(message, new String[]{":"}, false, 0), 1)
                                                                        : str);
                                                                return;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                            throw null;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            }
                                            // requireView() throws IllegalStateException when the
                                            // fragment has no view.
                                            View requireView = screeningDataFragment.requireView();
                                            ScreeningDataViewModel screeningListViewModel6 = screeningDataFragment.viewModel;
                                            if (screeningListViewModel6 != null) {
                                                String message2 = screeningListViewModel6.queryLive.getValue();
                                                if (message2 != null) {
                                                    str = CollectionsKt.getOrNull(StringsKt.split(message2, new String[]{":"}, false, 0), 1);
                                                }
                                                // Unlike the empty-list case, a missing part falls
                                                // back to "No more data", e.g. a message without a
                                                // colon shows that fallback.
                                                if (str == null) {
                                                    str = "No more data";
                                                }
                                                Snackbar.make(requireView, str, Snackbar.LENGTH_SHORT).show();
                                                return;
                                            }
                                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                            throw null;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                        throw null;
                                    } else {
                                        // Status 404 gets the same empty-list handling as above,
                                        // but a snackbar only appears once the adapter holds 30 or
                                        // more items.
                                        PagingDataAdapter pagingDataAdapter3 = screeningDataFragment.adapter;
                                        if (pagingDataAdapter3 != null) {
                                            if (pagingDataAdapter3.getItemCount() == 0) {
                                                RefreshListBinding3 binding6 = screeningDataFragment.binding;
                                                if (binding6 != null) {
                                                    binding6.listView.setVisibility(View.GONE);
                                                    RefreshListBinding3 binding7 = screeningDataFragment.binding;
                                                    if (binding7 != null) {
                                                        binding7.loadingLayout.getRoot().setVisibility(View.VISIBLE);
                                                        RefreshListBinding3 binding8 = screeningDataFragment.binding;
                                                        if (binding8 != null) {
                                                            TextView textView2 = binding8.loadingLayout.messageText;
                                                            ScreeningDataViewModel screeningListViewModel7 = screeningDataFragment.viewModel;
                                                            if (screeningListViewModel7 != null) {
                                                                String message3 = screeningListViewModel7.queryLive.getValue();
                                                                // Same text rule as the non-404 case: the second
                                                                // colon-separated part, or null.
                                                                textView2.setText(message3 != null
                                                                        ? CollectionsKt.getOrNull(StringsKt.split(message3, new String[]{":"}, false, 0), 1)
                                                                        : str);
                                                                return;
                                                            }
                                                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                            throw null;
                                                        }
                                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                        throw null;
                                                    }
                                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                    throw null;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                throw null;
                                            } else if (pagingDataAdapter3.getItemCount() >= 30) {
                                                View requireView2 = screeningDataFragment.requireView();
                                                ScreeningDataViewModel screeningListViewModel8 = screeningDataFragment.viewModel;
                                                if (screeningListViewModel8 != null) {
                                                    String message4 = screeningListViewModel8.queryLive.getValue();
                                                    if (message4 != null) {
                                                        str = CollectionsKt.getOrNull(StringsKt.split(message4, new String[]{":"}, false, 0), 1);
                                                    }
                                                    if (str == null) {
                                                        str = "No more data";
                                                    }
                                                    Snackbar.make(requireView2, str, Snackbar.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                                throw null;
                                            } else {
                                                return;
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("adapter");
                                            throw null;
                                        }
                                    }
                                } else {
                                    // A null status value leaves only the indicators turned off.
                                    return;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                throw null;
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                } else {
                    // A false value reverses the empty-list layout: the list is shown and the
                    // loading layout hidden, and the indicators are left alone.
                    RefreshListBinding3 binding9 = screeningDataFragment.binding;
                    if (binding9 != null) {
                        binding9.listView.setVisibility(View.VISIBLE);
                        RefreshListBinding3 binding10 = screeningDataFragment.binding;
                        if (binding10 != null) {
                            binding10.loadingLayout.getRoot().setVisibility(View.GONE);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            default:
                Boolean showLoad = (Boolean) it;
                Intrinsics.checkNotNullParameter(screeningDataFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(showLoad, "it");
                // true only turns the shared loading flag on. false turns it off and also stops
                // the refresh spinner, which true leaves as it is. A null emission fails the check
                // above with NullPointerException.
                if (showLoad.booleanValue()) {
                    ReportFormViewModel actViewModel5 = screeningDataFragment.actViewModel;
                    if (actViewModel5 != null) {
                        actViewModel5.loading.setValue(true);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                } else {
                    ReportFormViewModel actViewModel6 = screeningDataFragment.actViewModel;
                    if (actViewModel6 != null) {
                        actViewModel6.loading.setValue(false);
                        RefreshListBinding3 binding11 = screeningDataFragment.binding;
                        if (binding11 != null) {
                            binding11.refreshLayout.setRefreshing(false);
                            return;
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                        throw null;
                    }
                }
        }
    }
}

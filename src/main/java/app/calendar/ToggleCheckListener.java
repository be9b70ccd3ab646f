/*
 * Reacts when a button in a MaterialButtonToggleGroup becomes checked, for one of three screens
 * picked by kind. Kind 0 switches a calendar between activity, date and category views; kinds 1
 * and 2 set the sort key of a roster list. Unchecked notifications, which the group also sends for
 * the button losing its check, have no effect, and neither do button ids not listed. Every change
 * is made by setting LiveData on the screens' view models. For the calendar, it also removes or
 * reattaches the calendar items observer and may show an empty-state message.
 */
package app.calendar;

import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.newpv.calendar.CalendarFragment;
import com.telmerix.activityscheduler.newpv.calendar.CalendarViewModel;
import com.telmerix.activityscheduler.newpv.rosters.CoopRostersFragment;
import com.telmerix.activityscheduler.newpv.rosters.RosterViewModel;
import com.telmerix.activityscheduler.newpv.rosters.RostersFragment;

import app.dashboard.DashboardViewModel;
import app.databinding.CalendarBinding;
import app.rosters.ui.RosterListViewModel;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalDate;

/**
 * target is cast back to the fragment type that matches kind, so the two must be set together, as
 * the constructors do.
 */
public final class ToggleCheckListener implements MaterialButtonToggleGroup.OnButtonCheckedListener {

    public final Object target;
    public final int kind;

    @Override
    public final void onButtonChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        int i = kind;
        // The constructors set only 0, 1 or 2, so each kind has its own case and no other value
        // arrives here.
        switch (i) {
            case 0:
                // Every view model and the binding on this path are read from the fragment each
                // time and must already be set. Any missing one raises
                // UninitializedPropertyAccessException naming it, and the throw null after each is
                // never reached.
                CalendarFragment calendarFragment = (CalendarFragment) target;

                LocalDate selected = null;
                // unit acts as a handled flag: it stays null until some step applies a value, and
                // each later fallback runs only while it is still null.
                Unit unit = null;
                String subTitle;
                switch (checkedId) {
                    case R.id.activity_button:
                        // The activity view first makes the calendar's selected date follow the
                        // dashboard's. It then clears the title and picks a subtitle from the
                        // navigation argument, then the stored subtitle, and shows an empty state
                        // if neither is set.
                        if (isChecked) {
                            DashboardViewModel dashboardViewModel = calendarFragment.dashboardViewModel;
                            if (dashboardViewModel != null) {
                                // A dashboard with no selected date falls back to today rather
                                // than leaving the calendar's date as it was.
                                selected = dashboardViewModel.getSelectedDate().getValue();
                                if (selected != null) {
                                    CalendarViewModel calendarViewModel2 = calendarFragment.calendarViewModel;
                                    if (calendarViewModel2 != null) {
                                        calendarViewModel2.getSelectedDate().setValue(selected);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                        throw null;
                                    }
                                } else {
                                    CalendarViewModel calendarViewModel3 = calendarFragment.calendarViewModel;
                                    if (calendarViewModel3 != null) {
                                        calendarViewModel3.getSelectedDate().setValue(LocalDate.now());
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                        throw null;
                                    }
                                }
                                CalendarViewModel calendarViewModel4 = calendarFragment.calendarViewModel;
                                if (calendarViewModel4 != null) {
                                    // The title is cleared before any subtitle is chosen, so this
                                    // view ends with a null title whichever subtitle source wins.
                                    calendarViewModel4.getTitleText().setValue(null);
                                    subTitle = calendarFragment.getNavArgs().getSelectedAgl();
                                    if (subTitle != null) {
                                        // The navigation argument is applied only once; later the stored value is reused.
                                        if (subTitle.length() > 0 && !calendarFragment.initialized) {
                                            CalendarViewModel calendarViewModel5 = calendarFragment.calendarViewModel;
                                            if (calendarViewModel5 != null) {
                                                calendarViewModel5.getSubtitleText().setValue(subTitle);
                                                // initialized is one flag shared with the type
                                                // button. Once either button has applied its
                                                // navigation argument, the other button's argument
                                                // is skipped as well.
                                                calendarFragment.initialized = true;
                                                unit = Unit.INSTANCE;
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                                throw null;
                                            }
                                        }
                                    }
                                    // With no fresh argument, a non-empty stored subtitle is set
                                    // again, which notifies its observers once more. A null or
                                    // empty stored value counts as no selection.
                                    if (unit == null) {
                                        CalendarViewModel calendarViewModel6 = calendarFragment.calendarViewModel;
                                        if (calendarViewModel6 != null) {
                                            subTitle = (String) calendarViewModel6.getSubtitleText().getValue();
                                            if (subTitle != null && subTitle.length() > 0) {
                                                CalendarViewModel calendarViewModel7 = calendarFragment.calendarViewModel;
                                                if (calendarViewModel7 != null) {
                                                    calendarViewModel7.getSubtitleText().setValue(subTitle);
                                                    unit = Unit.INSTANCE;
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                                    throw null;
                                                }
                                            }
                                            // Example: on the first check, the argument 'A,C' sets
                                            // the subtitle to 'A,C'. A later check finds 'A,C'
                                            // stored and sets it again. With the argument and the
                                            // stored value both empty, this block runs.
                                            if (unit == null) {

                                                CalendarViewModel calendarViewModel8 = calendarFragment.calendarViewModel;
                                                if (calendarViewModel8 != null) {
                                                    LiveData calendarItems = calendarViewModel8.getCalendarItems();
                                                    // Removing every observer registered with the view
                                                    // lifecycle owner stops calendar items from reaching
                                                    // them. The date button attaches a new observer when
                                                    // it is checked.
                                                    calendarItems.removeObservers(calendarFragment.getViewLifecycleOwner());
                                                    CalendarViewModel calendarViewModel9 = calendarFragment.calendarViewModel;
                                                    if (calendarViewModel9 != null) {
                                                        // The refreshing flag is set to true and the empty
                                                        // layout shows a message naming the missing
                                                        // activity, in place of calendar items.
                                                        calendarViewModel9.isRefreshing().setValue(true);
                                                        CalendarBinding calendarBinding = calendarFragment.binding;
                                                        if (calendarBinding != null) {
                                                            calendarBinding.emptyLayout.showMessage("No selected activity");
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                                    throw null;
                                                }
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                            throw null;
                                        }
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("dashboardViewModel");
                                throw null;
                            }
                        }
                        break;
                    case R.id.date_button:
                        if (isChecked) {
                            // The date view clears the subtitle but leaves the title as it is. It
                            // then makes sure the calendar items are observed again, since the
                            // activity and category paths may have removed every observer.
                            CalendarViewModel calendarViewModel10 = calendarFragment.calendarViewModel;
                            if (calendarViewModel10 != null) {
                                calendarViewModel10.getSubtitleText().setValue(null);
                                CalendarViewModel calendarViewModel11 = calendarFragment.calendarViewModel;
                                if (calendarViewModel11 != null) {
                                    // hasObservers is checked first so that repeated date checks
                                    // do not add a second CalendarObserver to the same LiveData.
                                    // It counts observers from any owner, not only this view's.
                                    if (!calendarViewModel11.getCalendarItems().hasObservers()) {
                                        CalendarViewModel calendarViewModel12 = calendarFragment.calendarViewModel;
                                        if (calendarViewModel12 != null) {
                                            calendarViewModel12.getCalendarItems().observe(calendarFragment.getViewLifecycleOwner(), new CalendarObserver(calendarFragment, 4));
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                            throw null;
                                        }
                                    }
                                    CalendarViewModel calendarViewModel13 = calendarFragment.calendarViewModel;
                                    if (calendarViewModel13 != null) {
                                        // The week start is chosen in order: its current value,
                                        // set again so observers are notified, then the
                                        // dashboard's selected date, then today. For example, with
                                        // no week start and a dashboard date of a given Monday,
                                        // that Monday becomes the week start.
                                        LocalDate d = calendarViewModel13.getWeekStartDate().getValue();
                                        if (d != null) {
                                            CalendarViewModel calendarViewModel14 = calendarFragment.calendarViewModel;
                                            if (calendarViewModel14 != null) {
                                                calendarViewModel14.getWeekStartDate().setValue(d);
                                                unit = Unit.INSTANCE;
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                                throw null;
                                            }
                                        } else {
                                            DashboardViewModel dashboardViewModel2 = calendarFragment.dashboardViewModel;
                                            if (dashboardViewModel2 != null) {
                                                d = dashboardViewModel2.getSelectedDate().getValue();
                                                if (d != null) {
                                                    CalendarViewModel calendarViewModel15 = calendarFragment.calendarViewModel;
                                                    if (calendarViewModel15 != null) {
                                                        calendarViewModel15.getWeekStartDate().setValue(d);
                                                        unit = Unit.INSTANCE;
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                                        throw null;
                                                    }
                                                }
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("dashboardViewModel");
                                                throw null;
                                            }
                                        }
                                        // unit is still null here only when neither the week start
                                        // nor the dashboard held a date.
                                        if (unit == null) {
                                            CalendarViewModel calendarViewModel16 = calendarFragment.calendarViewModel;
                                            if (calendarViewModel16 != null) {
                                                calendarViewModel16.getWeekStartDate().setValue(LocalDate.now());
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                                throw null;
                                            }
                                        }
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                        throw null;
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                throw null;
                            }
                        }
                        break;
                    case R.id.type_button:
                        // The category view mirrors the activity view with the roles swapped. The
                        // selectedAglByCategory argument and the stored value go to the title, the
                        // subtitle is cleared, and the empty message names a category.
                        if (isChecked) {
                            DashboardViewModel dashboardViewModel = calendarFragment.dashboardViewModel;
                            if (dashboardViewModel != null) {
                                // As in the activity view, the calendar's selected date follows
                                // the dashboard's or falls back to today.
                                selected = dashboardViewModel.getSelectedDate().getValue();
                                if (selected != null) {
                                    CalendarViewModel calendarViewModel2 = calendarFragment.calendarViewModel;
                                    if (calendarViewModel2 != null) {
                                        calendarViewModel2.getSelectedDate().setValue(selected);
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                        throw null;
                                    }
                                } else {
                                    CalendarViewModel calendarViewModel3 = calendarFragment.calendarViewModel;
                                    if (calendarViewModel3 != null) {
                                        calendarViewModel3.getSelectedDate().setValue(LocalDate.now());
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                        throw null;
                                    }
                                }
                                CalendarViewModel calendarViewModel4 = calendarFragment.calendarViewModel;
                                if (calendarViewModel4 != null) {
                                    calendarViewModel4.getSubtitleText().setValue(null);
                                    subTitle = calendarFragment.getNavArgs().getSelectedAglByCategory();
                                    if (subTitle != null) {
                                        // The navigation argument is applied only once; later the stored value is reused.
                                        if (subTitle.length() > 0 && !calendarFragment.initialized) {
                                            CalendarViewModel calendarViewModel5 = calendarFragment.calendarViewModel;
                                            if (calendarViewModel5 != null) {
                                                // Setting initialized here also stops the activity
                                                // button from applying its own argument later.
                                                calendarViewModel5.getTitleText().setValue(subTitle);
                                                calendarFragment.initialized = true;
                                                unit = Unit.INSTANCE;
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                                throw null;
                                            }
                                        }
                                    }
                                    if (unit == null) {
                                        CalendarViewModel calendarViewModel6 = calendarFragment.calendarViewModel;
                                        if (calendarViewModel6 != null) {
                                            // The stored title is reused only when it is
                                            // non-empty; setting it again notifies its observers.
                                            subTitle = (String) calendarViewModel6.getTitleText().getValue();
                                            if (subTitle != null && subTitle.length() > 0) {
                                                CalendarViewModel calendarViewModel7 = calendarFragment.calendarViewModel;
                                                if (calendarViewModel7 != null) {
                                                    calendarViewModel7.getTitleText().setValue(subTitle);
                                                    unit = Unit.INSTANCE;
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                                    throw null;
                                                }
                                            }
                                            // No category is selected: this is the same teardown
                                            // as the activity path, with only the message changed.
                                            if (unit == null) {
                                                CalendarViewModel calendarViewModel8 = calendarFragment.calendarViewModel;
                                                if (calendarViewModel8 != null) {
                                                    LiveData calendarItems = calendarViewModel8.getCalendarItems();
                                                    calendarItems.removeObservers(calendarFragment.getViewLifecycleOwner());
                                                    CalendarViewModel calendarViewModel9 = calendarFragment.calendarViewModel;
                                                    if (calendarViewModel9 != null) {
                                                        calendarViewModel9.isRefreshing().setValue(true);
                                                        CalendarBinding calendarBinding = calendarFragment.binding;
                                                        if (calendarBinding != null) {
                                                            calendarBinding.emptyLayout.showMessage("No selected category");
                                                        } else {
                                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                                            throw null;
                                                        }
                                                    } else {
                                                        Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                                        throw null;
                                                    }
                                                } else {
                                                    Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                                    throw null;
                                                }
                                            }
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                            throw null;
                                        }
                                    }
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("calendarViewModel");
                                    throw null;
                                }
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("dashboardViewModel");
                                throw null;
                            }
                        }
                        break;
                }

                break;
            case 1:
                // Kinds 1 and 2 handle the same two buttons; only the view model type and the
                // names of its LiveData differ.
                CoopRostersFragment coopRostersFragment = (CoopRostersFragment) target;
                switch (checkedId) {
                    case R.id.by_name_button:
                        if (isChecked) {
                            // The sort key becomes 'name' here. The direction is set to true only
                            // when it has never been set, so switching keys keeps whatever
                            // direction is already stored, including false.
                            RosterListViewModel vm1 = coopRostersFragment.viewModel;
                            if (vm1 != null) {
                                vm1.getSortBy().setValue("name");
                                RosterListViewModel vm2 = coopRostersFragment.viewModel;
                                if (vm2 != null) {
                                    if (vm2.getAscending().getValue() == null) {
                                        RosterListViewModel vm3 = coopRostersFragment.viewModel;
                                        if (vm3 != null) {
                                            vm3.getAscending().setValue(true);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                            throw null;
                                        }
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
                        break;
                    case R.id.by_number_button:
                        if (isChecked) {
                            RosterListViewModel vm4 = coopRostersFragment.viewModel;
                            if (vm4 != null) {
                                // This is the same as the name button with the key 'number'; an
                                // existing ascending value of either true or false is left
                                // untouched.
                                vm4.getSortBy().setValue("number");
                                RosterListViewModel vm5 = coopRostersFragment.viewModel;
                                if (vm5 != null) {
                                    if (vm5.getAscending().getValue() == null) {
                                        RosterListViewModel vm6 = coopRostersFragment.viewModel;
                                        if (vm6 != null) {
                                            vm6.getAscending().setValue(true);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                            throw null;
                                        }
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
                        break;
                }

                break;
            case 2:
                RostersFragment rostersFragment = (RostersFragment) target;

                switch (checkedId) {
                    case R.id.by_name_button:
                        if (isChecked) {
                            // For this screen, the second value is isNumericSort. It is set to
                            // true only while unset, under both keys, including 'name'.
                            RosterViewModel vm6 = rostersFragment.viewModel;
                            if (vm6 != null) {
                                vm6.getSortKey().setValue("name");
                                RosterViewModel vm7 = rostersFragment.viewModel;
                                if (vm7 != null) {
                                    if (vm7.isNumericSort().getValue() == null) {
                                        RosterViewModel vm8 = rostersFragment.viewModel;
                                        if (vm8 != null) {
                                            vm8.isNumericSort().setValue(true);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                            throw null;
                                        }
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
                        break;
                    case R.id.by_number_button:
                        if (isChecked) {
                            RosterViewModel vm1 = rostersFragment.viewModel;
                            if (vm1 != null) {
                                // The key 'number' follows the same rule: isNumericSort is written
                                // only when it is still null.
                                vm1.getSortKey().setValue("number");
                                RosterViewModel vm2 = rostersFragment.viewModel;
                                if (vm2 != null) {
                                    if (vm2.isNumericSort().getValue() == null) {
                                        RosterViewModel vm3 = rostersFragment.viewModel;
                                        if (vm3 != null) {
                                            vm3.isNumericSort().setValue(true);
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                                            throw null;
                                        }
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
                        break;
                }

                break;
        }
    }

    /**
     * Each constructor pairs a fixed kind with its target: 0 for the calendar here, and 1 and 2
     * below for the two roster screens.
     */
    public ToggleCheckListener(CalendarFragment calendarFragment) {
        kind = 0;
        this.target = calendarFragment;
    }

    public ToggleCheckListener(CoopRostersFragment coopRostersFragment) {
        this.kind = 1;
        this.target = coopRostersFragment;
    }

    public ToggleCheckListener(RostersFragment rostersFragment) {
        this.kind = 2;
        this.target = rostersFragment;
    }
}

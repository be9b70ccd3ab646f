/*
 * Turns LiveData emissions into screen updates for many fragments, adapters and view bindings
 * through one Observer class. Each constructor overload stores its argument as the target and
 * fixes a case number, and onChanged switches on that number, casts the target and the new value
 * to the types that case expects, then updates adapters, bindings or view models. The cases share
 * no state with each other; whatever state they touch lives in the target object. Fragment cases
 * read fields such as binding, adapter or viewModel from the target and throw
 * UninitializedPropertyAccessException if one is still null, so values must arrive only after the
 * fragment has set those fields. caseId 28 has no case label of its own and is handled by the
 * default branch.
 */
package app.observers;

import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelKt;

import com.applandeo.materialcalendarview.CalendarView;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ManageProfileDialogFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ManageProfileFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.forms.ProfileFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository;
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.CustomQuestionsFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.blacklist.ManageBlacklistFragment;
import com.telmerix.activityscheduler.dashboard.health_screening.settings.blacklist.ShimmerHider;
import com.telmerix.activityscheduler.dashboard.new_attendance.main.AttendancesModelDomain;
import com.telmerix.activityscheduler.dashboard.new_attendance.model.ReportFilterType;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportDetailFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportFilterFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.NormalStudentPredicate;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportStudentFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.common.SubscriptionListFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageContactsFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.report.MessageReportFragment;
import com.telmerix.activityscheduler.newpv.calendar.PresetDialogFragment;
import com.telmerix.activityscheduler.newpv.calendar.SelectActivitiesFragment;
import com.telmerix.activityscheduler.newpv.calendar.SelectCategoryFragment;
import com.telmerix.activityscheduler.newpv.common.CoopRosterContainerFragment;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;
import com.telmerix.activityscheduler.newpv.common.ScoreContainerFragment;
import com.telmerix.activityscheduler.newpv.common.AglScoreListener;
import com.telmerix.activityscheduler.newpv.common.SelectTeamFragment;
import com.telmerix.activityscheduler.newpv.model.Repository;
import com.telmerix.activityscheduler.newpv.myteams.MyTeamsScheduleFragment;
import com.telmerix.activityscheduler.newpv.rosters.CoopRosterLoader;
import com.telmerix.activityscheduler.newpv.rosters.CoopRostersFragment;

import app.databinding.TeamPickerBinding;
import app.databinding.CalendarDialogBinding;
import app.databinding.DirectMessagesBinding;
import app.databinding.FormInputBinding;
import app.databinding.InputFormBinding;
import app.databinding.MessageReportBinding;
import app.databinding.RefreshableListBinding;
import app.databinding.ActionButtonsBinding;
import app.databinding.ProgressListBinding;
import app.databinding.NewAttReportBinding;
import app.databinding.ReportListBinding;
import app.databinding.LabeledRowsBinding;
import app.databinding.SearchListBinding;
import app.databinding.TabPagerBinding;
import app.databinding.SubscriptionListBinding;


import app.calendar.ScheduleSearchViewModel;
import app.rosters.ui.RosterListViewModel;
import app.scores.ScoresViewModel;
import com.applandeo.materialcalendarview.EventDay;
import app.blacklist.BlacklistAdapter;
import app.form.DropDownAdapter;
import app.messaging.Subscription;
import app.messaging.SubscriptionActivity;
import app.model.ScreeningSetting;
import app.model.UserProfile;
import app.model.Person;
import app.report.nav.CaseInsensitivePairComparator;
import app.report.nav.ReversedKeyComparator;
import app.screening.ActiveFirstComparator;
import app.screening.DateComparator;
import app.screening.StatusComparator;
import app.screening.ui.HealthScreeningViewModel;
import app.myteams.ui.TeamsViewModel;
import attendance.AttendanceBook;
import attendance.Attendee;
import app.form.DropDownAdapter.DropDownFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.FilteringSequence;
import kotlin.sequences.Sequence;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;

/*
	LiveData observer shared by several screens; caseId selects what a new value does.
*/
public final class DispatchingObserver implements Observer<Object> {
	/**
	 * Its real type is fixed by the constructor that set caseId, and onChanged casts it back to
	 * that type before use.
	 */
	public final Object target;
	/**
	 * Set once by the constructor to a value from 1 to 28 and never changed afterwards, so one
	 * observer instance always takes the same branch.
	 */
	public final int caseId;

	@Override
	public final void onChanged(Object value) {
		// Each block casts value to the type its LiveData emits, so feeding an observer a value of
		// another type throws ClassCastException at that cast.
		switch (caseId) {
			case 1:
				{
					InputFormBinding binding = (InputFormBinding) this.target;
					String password = (String) value;
					Intrinsics.checkNotNullParameter(binding, "$binding");
					// Only presence is checked: a null or empty password shows the error, and any
					// other text clears it with an empty message.
					binding.valueLayout.setError(password == null || password.length() == 0 ? "Invalid password" : "");
				}
				break;
			case 2:
				{
					ManageProfileDialogFragment this_ = (ManageProfileDialogFragment) this.target;
					Boolean isLoading = (Boolean) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					Intrinsics.checkNotNullExpressionValue(isLoading, "it");
					// The progress bar follows the loading flag. Reading binding before the dialog
					// has set it throws UninitializedPropertyAccessException, and the throw null
					// that follows never runs.
					if (isLoading.booleanValue()) {
						ActionButtonsBinding dialogBinding = this_.binding;
						if (dialogBinding != null) {
							dialogBinding.progressBar.show();
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("binding");
							throw null;
						}
					} else {
						ActionButtonsBinding dialogBinding2 = this_.binding;
						if (dialogBinding2 != null) {
							dialogBinding2.progressBar.hide();
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("binding");
							throw null;
						}
					}
				}
				break;
			case 3:
				{
					ManageProfileDialogFragment.ProfileAdapter adapter = (ManageProfileDialogFragment.ProfileAdapter) this.target;
					List<UserProfile> profiles = (List<UserProfile>) value;
					Intrinsics.checkNotNullParameter(adapter, "$adapter");
					// A null list is ignored, leaving the adapter's current rows in place.
					if (profiles != null) {
						// Sorting with ActiveFirstComparator returns a new list, which is copied
						// into an ArrayList so the adapter holds its own mutable list.
						List<UserProfile> sorted = CollectionsKt.sortedWith(profiles, new ActiveFirstComparator());
						adapter.setData(new ArrayList(sorted));
						adapter.notifyDataSetChanged();
						// The single home-school profile, or null when there is none or more than one
						UserProfile profile = null;
						// found separates "no match yet" from "match reset to null". A second
						// home-school hit clears profile and stops the loop, so two matches end in
						// null just as none does.
						boolean found = false;
						for (UserProfile candidate : profiles) {
							if (candidate.isHomeSchool()) {
								if (!found) {
									profile = candidate;
									found = true;
								} else {
									profile = null;
									break;
								}
							}
						}
						UserProfile homeProfile = !found ? null : profile;
						if (homeProfile != null) {
							List<Person> accounts = homeProfile.getAccountList();
							if (accounts != null) {
								if (!accounts.isEmpty()) {
									Iterator<Person> it = accounts.iterator();
									while (it.hasNext()) {
										if (!Intrinsics.areEqual(it.next().getType(), "student")) {
											break;
										}
									}
								}
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 4:
				{
					ManageProfileFragment this_ = (ManageProfileFragment) this.target;
					Boolean isLoading = (Boolean) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					Intrinsics.checkNotNullExpressionValue(isLoading, "it");
					// Same show and hide pattern as the dialog case, applied to the list screen's
					// progress bar.
					if (isLoading.booleanValue()) {
						ProgressListBinding progressListBinding = this_.binding;
						if (progressListBinding != null) {
							progressListBinding.progressBar.show();
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("binding");
							throw null;
						}
					} else {
						ProgressListBinding progressListBinding2 = this_.binding;
						if (progressListBinding2 != null) {
							progressListBinding2.progressBar.hide();
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("binding");
							throw null;
						}
					}
				}
				break;
			case 5:
				{
					ManageProfileFragment.ProfileAdapter adapter = (ManageProfileFragment.ProfileAdapter) this.target;
					List<UserProfile> profiles = (List<UserProfile>) value;
					Intrinsics.checkNotNullParameter(adapter, "$adapter");
					if (profiles != null) {
						// StatusComparator sets the display order; the adapter receives the sorted
						// list, not the emitted one, and a null emission changes nothing.
						List<UserProfile> sorted = CollectionsKt.sortedWith(profiles, new StatusComparator());
						Intrinsics.checkNotNullParameter(sorted, "value");
						adapter.setProfiles(sorted);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 6:
				{
					ProfileFragment.SubmissionHistoryAdapter adapter = (ProfileFragment.SubmissionHistoryAdapter) this.target;
					List submissions = (List) value;
					Intrinsics.checkNotNullParameter(adapter, "$adapter");
					if (submissions != null) {
						// DateComparator orders the submissions before trimming, so which seven
						// are kept depends entirely on that comparator.
						List sorted = CollectionsKt.sortedWith(submissions, new DateComparator());
						Intrinsics.checkNotNullParameter(sorted, "<this>");
						List list;
						// Only the newest seven submissions are shown
						if (7 < sorted.size()) {
							// With more than seven, the first seven of the sorted list are copied;
							// for example ten submissions keep positions 0 to 6 and drop the other
							// three. Seven or fewer are copied whole by toList.
							ArrayList firstSeven = new ArrayList(7);
							int count = 0;
							Iterator iterator = sorted.iterator();
							while (iterator.hasNext()) {
								firstSeven.add(iterator.next());
								if (++count == 7) {
									break;
								}
							}
							list = CollectionsKt.optimizeReadOnlyList(firstSeven);
						} else {
							list = CollectionsKt.toList(sorted);
						}
						Intrinsics.checkNotNullParameter(list, "value");
						adapter.setItems(list);
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 7:
				{
					DropDownAdapter schoolAdapter = (DropDownAdapter) this.target;
					List schoolList = (List) value;
					Intrinsics.checkNotNullParameter(schoolAdapter, "$schoolAdapter");
					Intrinsics.checkNotNullExpressionValue(schoolList, "it");
					// The whole emitted list becomes the adapter's filtered items, and
					// DropDownFilter is then run with a null constraint so the drop-down refreshes
					// through its own filtering path.
					schoolAdapter.setFilteredItems(schoolList);
					new DropDownFilter(schoolAdapter).filter(null);
				}
				break;
			case 8:
				{
					CustomQuestionsFragment this_ = (CustomQuestionsFragment) this.target;
					ScreeningSetting screeningSetting = (ScreeningSetting) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					// A null setting is skipped; otherwise its numeric id is turned into a string
					// and used to load that setting's custom questions.
					if (screeningSetting != null) {
						int settingId = screeningSetting.getSettingId();
						HealthScreeningViewModel healthScreeningViewModel = this_.viewModel;
						if (healthScreeningViewModel != null) {
							healthScreeningViewModel.loadQuestions(String.valueOf(settingId));
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("viewModel");
							throw null;
						}
					}
				}
				break;
			case 9:
				{
					ManageBlacklistFragment this_ = (ManageBlacklistFragment) this.target;
					String settingId = (String) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					// initialized is set before any work, so only the first emission does
					// anything; later emissions are ignored, and the emitted setting id itself is
					// never read.
					if (!this_.getInitialized()) {
						this_.setInitialized(true);
						HealthScreeningViewModel healthScreeningViewModel2 = this_.viewModel;
						if (healthScreeningViewModel2 != null) {
							// The saving flag is cleared, then the shimmer placeholder is shown
							// and started before the blacklist is requested. ShimmerHider receives
							// the result. The shimmer and viewModel fields must already be set, or
							// this throws.
							healthScreeningViewModel2.isSaving().setValue(Boolean.FALSE);
							FrameLayout frameLayout = this_.shimmer;
							if (frameLayout != null) {
								frameLayout.setVisibility(View.VISIBLE);
								ShimmerFrameLayout shimmerFrameLayout = this_.shimmer;
								if (shimmerFrameLayout != null) {
									shimmerFrameLayout.startShimmer();
									HealthScreeningViewModel healthScreeningViewModel3 = this_.viewModel;
									if (healthScreeningViewModel3 != null) {
										ShimmerHider callback = new ShimmerHider(this_);
										Intrinsics.checkNotNullParameter(callback, "callback");
										healthScreeningViewModel3.getRepository().getBlacklist("", null, null, callback);
									} else {
										Intrinsics.throwUninitializedPropertyAccessException("viewModel");
										throw null;
									}
								} else {
									Intrinsics.throwUninitializedPropertyAccessException("shimmer");
									throw null;
								}
							} else {
								Intrinsics.throwUninitializedPropertyAccessException("shimmer");
								throw null;
							}
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("viewModel");
							throw null;
						}
					}
				}
				break;
			case 10:
				{
					BlacklistAdapter adapter = (BlacklistAdapter) this.target;
					List blacklist = (List) value;
					Intrinsics.checkNotNullParameter(adapter, "$adapter");
					// Null lists are skipped; a non-null one is copied into a new ArrayList for
					// the adapter before every row is redrawn.
					if (blacklist != null) {
						adapter.setItems(new ArrayList(blacklist));
						adapter.notifyDataSetChanged();
					}
				}
				break;
			case 11:
				{
					ReportDetailFragment this_ = (ReportDetailFragment) this.target;
					List books = (List) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					Intrinsics.checkNotNullExpressionValue(books, "it");
					// The single book with the requested id, or null when there is none or more than one
					Object match = null;
					boolean found2 = false;
					Iterator it2 = books.iterator();
					while (true) {
						if (it2.hasNext()) {
							Object candidate = it2.next();
							// A book whose id is null never matches.
							Long bookId = ((AttendanceBook) candidate).getId();
							// The requested id comes from the navigation arguments and is parsed
							// for every candidate. A bookId that is not a decimal long therefore
							// throws NumberFormatException as soon as the list has one book, while
							// an empty list never parses it.
							long requestedId = Long.parseLong(this_.getArgs().getBookId());
							if (bookId != null && bookId.longValue() == requestedId) {
								if (!found2) {
									match = candidate;
									found2 = true;
								} else {
									match = null;
									break;
								}
							}
						} else {
							// At the end of the list, found2 keeps a single match; with no match
							// the result is null.
							if (found2) {
								break;
							}
							match = null;
							break;
						}
					}
					AttendanceBook selectedBook = (AttendanceBook) match;
					// Summary mode totals absent students across every book in the same group and
					// season as the selected book. With no selected book, both keys compare
					// against null, so only books with a null group key and a null season id are
					// counted.
					if (this_.getArgs().getShowSummary()) {
						HashMap studentsMap = new HashMap();
						for (Object bookItem : books) {
							AttendanceBook book = (AttendanceBook) bookItem;
							if (Intrinsics.areEqual(book.getGroupKey(), selectedBook != null ? selectedBook.getGroupKey() : null)
									&& Intrinsics.areEqual(book.getSeasonId(), selectedBook != null ? selectedBook.getSeasonId() : null)) {
								List<Attendee> students = book.getStudents();
								if (students != null) {
									for (Attendee student : students) {
										// Only normal-status students marked absent ("F") with a
										// non-null final clearance count. The key is the clearance
										// as a string, and the value pairs the first student name
										// seen with a running count; two such students with the
										// same clearance, A then B, give the entry (A, 2).
										if (Intrinsics.areEqual(student.getPresent(), "F") && Intrinsics.areEqual(student.getStatus(), "normal")) {
											Object finalClearance = student.getFinalClearance();
											if (finalClearance != null) {
												Pair pair = (Pair) studentsMap.get(String.valueOf(finalClearance));
												Unit updated;
												if (pair != null) {
													String key = String.valueOf(student.getFinalClearance());
													// A later hit for an existing key keeps the stored
													// name and adds one to the count.
													studentsMap.put(key, new Pair(pair.getFirst(), Integer.valueOf(((Number) pair.getSecond()).intValue() + 1)));
													updated = Unit.INSTANCE;
												} else {
													updated = null;
												}
												// updated is null only when the key was new, so this
												// branch creates the entry with count 1, using "(no
												// name)" when the student has no name.
												if (updated == null) {
													String key = String.valueOf(student.getFinalClearance());
													String studentName = student.getStudentName();
													if (studentName == null) {
														studentName = "(no name)";
													}
													studentsMap.put(key, new Pair(studentName, Integer.valueOf(1)));
												}
											}
										}
									}
								}
							}
						}
						ReportDetailFragment.DetailAdapter detailAdapter = this_.adapter;
						if (detailAdapter != null) {
							// HashMap iteration order is not defined, so the summary rows reach
							// the adapter in no particular order.
							List list2 = MapsKt.toList(studentsMap);
							Intrinsics.checkNotNullParameter(list2, "value");
							detailAdapter.setItems(list2);
							detailAdapter.notifyDataSetChanged();
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("adapter");
							throw null;
						}
					} else {
						// Detail mode lists the selected book's absent normal students that have a
						// final clearance, as pairs of name and whether dateChanged is "T". A
						// missing book or a null student list gives an empty list.
						ReportDetailFragment.DetailAdapter detailAdapter2 = this_.adapter;
						if (detailAdapter2 != null) {
							Iterable students;
							List students2;
							if (selectedBook != null && (students = selectedBook.getStudents()) != null) {
								ArrayList absent = new ArrayList();
								for (Object studentItem : students) {
									Attendee student = (Attendee) studentItem;
									if (Intrinsics.areEqual(student.getStatus(), "normal") && student.getFinalClearance() != null && Intrinsics.areEqual(student.getPresent(), "F")) {
										absent.add(studentItem);
									}
								}
								// The pair list is pre-sized to the number of absent students.
								ArrayList pairs = new ArrayList(CollectionsKt.collectionSizeOrDefault(absent, 10));
								students2 = pairs;
								for (Object studentItem : absent) {
									Attendee student = (Attendee) studentItem;
									String studentName2 = student.getStudentName();
									if (studentName2 == null) {
										studentName2 = "(no name)";
									}
									Boolean changed = Intrinsics.areEqual(student.getDateChanged(), "T");
									pairs.add(new Pair(studentName2, changed));
								}
							} else {
								students2 = EmptyList.INSTANCE;
							}
							Intrinsics.checkNotNullParameter(students2, "value");
							detailAdapter2.setItems(students2);
							detailAdapter2.notifyDataSetChanged();
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("adapter");
							throw null;
						}
					}
					// The header is filled only when the arguments carry an event. All header text
					// comes from the arguments except the day label, which reads the event's agl.
					AttendancesModelDomain attendanceBook = this_.getArgs().getEvent();
					if (attendanceBook != null) {
						NewAttReportBinding binding1 = this_.binding;
						if (binding1 != null) {
							binding1.headerBinding.setValueText(this_.getArgs().getEventName());
							NewAttReportBinding binding2 = this_.binding;
							if (binding2 != null) {
								binding2.headerBinding.setUnitText(this_.getArgs().getOpponent());
								NewAttReportBinding binding3 = this_.binding;
								if (binding3 != null) {
									LabeledRowsBinding header = binding3.headerBinding;
									String location = this_.getArgs().getLocation();
									// A null or empty location shows "[No location]"; otherwise
									// the location is shown with "@" in front.
									header.setHintText(location != null && location.length() > 0 ? "@" + this_.getArgs().getLocation() : "[No location]");
									NewAttReportBinding binding4 = this_.binding;
									if (binding4 != null) {
										LabeledRowsBinding header2 = binding4.headerBinding;
										StringBuilder builder = new StringBuilder().append(this_.getArgs().getEventDate());
										String agl = attendanceBook.getAgl();
										// The event date is followed directly, with no separator,
										// by "Practice Day" when agl contains "_1_0", and by "Game
										// Day" otherwise, including when agl is null.
										header2.setLabelText(builder.append(agl != null && StringsKt.contains(agl, "_1_0", false) ? "Practice Day" : "Game Day").toString());
									} else {
										Intrinsics.throwUninitializedPropertyAccessException("binding");
										throw null;
									}
								} else {
									Intrinsics.throwUninitializedPropertyAccessException("binding");
									throw null;
								}
							} else {
								Intrinsics.throwUninitializedPropertyAccessException("binding");
								throw null;
							}
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("binding");
							throw null;
						}
					}
					NewAttReportBinding binding5 = this_.binding;
					if (binding5 != null) {
						ReportDetailFragment.DetailAdapter detailAdapter3 = this_.adapter;
						if (detailAdapter3 != null) {
							// Runs in both modes after the adapter has its new items, so
							// columnSelected is true exactly when the list is empty.
							binding5.setColumnSelected(detailAdapter3.getItems().isEmpty());
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("adapter");
							throw null;
						}
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("binding");
						throw null;
					}
				}
				break;
			case 12:
				{
					ReportFilterFragment this_ = (ReportFilterFragment) this.target;
					Iterable books = (List) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					// Loading state and shimmer are set before filtering, and both are settled at
					// the end of this case once the adapter has its rows.
					this_.getFragmentViewModel().getLoadState().setValue(DataLoadState.Loading);
					ReportListBinding filterBinding = this_.binding;
					if (filterBinding != null) {
						filterBinding.loadingShimmer.startShimmer();
						String groupKey = this_.getNavArgs().getAgl();
						// A null agl skips filtering, an empty one keeps every book, and any other
						// value keeps only books whose group key equals it.
						if (groupKey != null) {
							Intrinsics.checkNotNullExpressionValue(books, "it");
							ArrayList filtered = new ArrayList();
							for (Object bookItem : books) {
								AttendanceBook book = (AttendanceBook) bookItem;
								if (groupKey.length() == 0 || Intrinsics.areEqual(groupKey, book.getGroupKey())) {
									filtered.add(bookItem);
								}
							}
							books = filtered;
						}
						ReportFilterFragment.FilterAdapter detailAdapter4 = this_.adapter;
						if (detailAdapter4 != null) {
							// The mode decides how rows are built; any mode other than the two
							// handled below throws NoWhenBranchMatchedException.
							ReportFilterType filterType = this_.getNavArgs().getMode();
							List detailList = null;
							switch (filterType) {
								case BY_SEASON:
									{
										Intrinsics.checkNotNullExpressionValue(books, "filtered");
										// The map's initial capacity comes from the book count,
										// with a floor of 16.
										int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(books, 10));
										Map seasonMaps = new LinkedHashMap(capacity < 16 ? 16 : capacity);
										for (Object bookItem : books) {
											AttendanceBook book = (AttendanceBook) bookItem;
											// Books without a season id are keyed under "0". A
											// later book with the same season id overwrites the
											// earlier entry, so the last book's name and order
											// win, and a null order is stored as 0.
											String seasonId = "0";
											String bookSeasonId = book.getSeasonId();
											if (bookSeasonId != null) {
												seasonId = bookSeasonId;
											}
											String seasonName = book.getSeasonName();
											if (seasonName == null) {
												seasonName = "";
											}
											Integer seasonOrder = book.getSeasonOrder();
											seasonMaps.put(seasonId, new Pair(seasonName, Integer.valueOf(seasonOrder != null ? seasonOrder.intValue() : 0)));
										}
										Intrinsics.checkNotNullParameter(seasonMaps, "<this>");
										Intrinsics.checkNotNullParameter(seasonMaps, "<this>");
										// Two copy-and-remove steps drop the "0" bucket of books
										// without a season, then the season currently selected in
										// the view model. For example, season ids 5, 5, null and 7
										// with 7 selected leave only 5.
										Map withoutDefault = new LinkedHashMap(seasonMaps);
										withoutDefault.remove("0");
										Map secondMaps = MapsKt.optimizeReadOnlyMap(withoutDefault);
										Object exclusionId = this_.getFragmentViewModel().getSelectedSeason().getFirst();
										Intrinsics.checkNotNullParameter(secondMaps, "<this>");
										Intrinsics.checkNotNullParameter(secondMaps, "<this>");
										Map withoutExcluded = new LinkedHashMap(secondMaps);
										withoutExcluded.remove(exclusionId);
										Map finalMap = MapsKt.optimizeReadOnlyMap(withoutExcluded);
										ReportFilterFragment.FilterAdapter adapter2 = this_.adapter;
										if (adapter2 != null) {
											Intrinsics.checkNotNullParameter(finalMap, "<set-?>");
											// The full map of id to (name, order) goes to the
											// adapter as details, while the row list holds only
											// (id, name) pairs sorted with ReversedKeyComparator.
											adapter2.setDetails(finalMap);
											ArrayList seasonPairs = new ArrayList(finalMap.size());
											for (Map.Entry entry : (Set<Map.Entry>) finalMap.entrySet()) {
												seasonPairs.add(new Pair(entry.getKey(), ((Pair) entry.getValue()).getFirst()));
											}
											detailList = CollectionsKt.sortedWith(seasonPairs, new ReversedKeyComparator());
											break;
										} else {
											Intrinsics.throwUninitializedPropertyAccessException("adapter");
											throw null;
										}
									}
								case BY_STUDENT:
									{
										// sMap maps the student id as a string to the last name
										// seen for it. counts holds only students with at least
										// one "F", so a student who was never absent has no entry.
										Map sMap = new LinkedHashMap();
										LinkedHashMap<String, Integer> counts = new LinkedHashMap<>();
										Intrinsics.checkNotNullExpressionValue(books, "filtered");
										for (Object bookItem : books) {
											AttendanceBook book2 = (AttendanceBook) bookItem;
											List<Attendee> students3 = book2.getStudents();
											if (students3 != null) {
												Sequence studentSequence = CollectionsKt.asSequence(students3);
												NormalStudentPredicate predicate = NormalStudentPredicate.INSTANCE;
												Intrinsics.checkNotNullParameter(studentSequence, "<this>");
												Intrinsics.checkNotNullParameter(predicate, "predicate");
												// FilteringSequence with true keeps only the
												// students the predicate accepts, and filters lazily
												// as the iterator is walked.
												Iterator it9 = new FilteringSequence(studentSequence, true, predicate).iterator();
												while (it9.hasNext()) {
													Attendee student = (Attendee) it9.next();
													// A null student id becomes the key "null", so
													// all such students share one row.
													String key = String.valueOf(student.getStudentId());
													String studentName = student.getStudentName();
													if (studentName == null) {
														studentName = "(no name)";
													}
													// Every passing student records their latest name
													// even when present, so sMap lists all such students
													// while counts tallies only their "F" entries. For
													// example, a student absent in two books and present
													// in one gets a row with count 2.
													sMap.put(key, studentName);
													if (Intrinsics.areEqual(student.getPresent(), "F")) {
														String key2 = String.valueOf(student.getStudentId());
														Integer num = counts.get(String.valueOf(student.getStudentId()));
														counts.put(key2, Integer.valueOf((num != null ? num.intValue() : 0) + 1));
													}
												}
											}
										}
										ReportFilterFragment.FilterAdapter adapter3 = this_.adapter;
										if (adapter3 == null) {
											Intrinsics.throwUninitializedPropertyAccessException("adapter");
											throw null;
										}
										adapter3.setCounts(counts);
										// Rows are (id, name) pairs from sMap sorted by
										// CaseInsensitivePairComparator; the adapter looks counts
										// up separately by the same string id.
										detailList = CollectionsKt.sortedWith(MapsKt.toList(sMap), new CaseInsensitivePairComparator());
										break;
									}
								default:
									throw new NoWhenBranchMatchedException();
							}
							Intrinsics.checkNotNullParameter(detailList, "value");
							detailAdapter4.setItems(detailList);
							detailAdapter4.notifyDataSetChanged();
							ReportListBinding filterBinding2 = this_.binding;
							if (filterBinding2 != null) {
								filterBinding2.loadingShimmer.stopShimmer();
								ReportFilterFragment.FilterAdapter adapter4 = this_.adapter;
								if (adapter4 != null) {
									// After the shimmer stops, an empty adapter switches the state
									// to Empty and shows "No data"; anything else switches it to
									// Normal.
									if (adapter4.getItems().isEmpty()) {
										this_.getFragmentViewModel().getLoadState().setValue(DataLoadState.Empty);
										ReportListBinding filterBinding3 = this_.binding;
										if (filterBinding3 != null) {
											filterBinding3.emptyLayout.show("No data");
										} else {
											Intrinsics.throwUninitializedPropertyAccessException("binding");
											throw null;
										}
									} else {
										this_.getFragmentViewModel().getLoadState().setValue(DataLoadState.Normal);
									}
								} else {
									Intrinsics.throwUninitializedPropertyAccessException("adapter");
									throw null;
								}
							} else {
								Intrinsics.throwUninitializedPropertyAccessException("binding");
								throw null;
							}
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("adapter");
							throw null;
						}
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("binding");
						throw null;
					}
				}
				break;
			case 13:
				{
					ReportStudentFragment this_ = (ReportStudentFragment) this.target;
					Iterable books = (List) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					// When agl is non-null, books are filtered by group key as in the report
					// filter and also by season. An empty season argument matches every season;
					// otherwise the book's season id must equal the argument, so a null argument
					// matches only books whose season id is null. A null agl skips both filters.
					String str2 = this_.getArgs().getAgl();
					if (str2 != null) {
						Intrinsics.checkNotNullExpressionValue(books, "it");
						ArrayList filtered = new ArrayList();
						for (Object bookItem : books) {
							AttendanceBook book = (AttendanceBook) bookItem;
							boolean matches;
							if (str2.length() == 0 || Intrinsics.areEqual(str2, book.getGroupKey())) {
								String seasonId = this_.getArgs().getSeasonId();
								matches = (seasonId != null && seasonId.length() == 0)
										|| Intrinsics.areEqual(this_.getArgs().getSeasonId(), book.getSeasonId());
							} else {
								matches = false;
							}
							if (matches) {
								filtered.add(bookItem);
							}
						}
						books = filtered;
					}
					ArrayList detailBooks = new ArrayList();
					Intrinsics.checkNotNullExpressionValue(books, "filtered");
					for (Object bookItem : books) {
						AttendanceBook book3 = (AttendanceBook) bookItem;
						Iterable students4 = book3.getStudents();
						if (students4 != null) {
							// The single entry for the requested student, or null when there is none or more than one
							Object atdMatch = null;
							boolean found3 = false;
							Iterator it12 = students4.iterator();
							while (true) {
								if (it12.hasNext()) {
									Object candidate = it12.next();
									// The student is identified by comparing studentId with
									// the row's student id converted to a string, so "null" would match
									// entries without one.
									if (Intrinsics.areEqual(String.valueOf(((Attendee) candidate).getStudentId()), this_.getArgs().getStudentId())) {
										if (!found3) {
											atdMatch = candidate;
											found3 = true;
										} else {
											atdMatch = null;
											break;
										}
									}
								} else {
									// Reaching the end with exactly one match keeps it. No match,
									// or a duplicate entry for the student, leaves atd null, and
									// the book adds no row.
									if (found3) {
										break;
									}
									atdMatch = null;
									break;
								}
							}
							Attendee atd = (Attendee) atdMatch;
							if (atd != null) {
								// The date comes from date, or from eventDate when date is null,
								// and is formatted in US English as weekday, month, day and year.
								String time = book3.getDate();
								if (time == null) {
									time = book3.getEventDate();
								}
								String dt = DateTime.parse(time).toString("EEE, MMM dd, yyyy", Locale.US);
								String eventTime = book3.getEventTime();
								String time2;
								// The time prefers eventTime parsed as a local time and falls back
								// to parsing time as a full date-time. Both are shown as hour,
								// minutes and AM/PM, and with neither present time2 stays null.
								if (eventTime == null || (time2 = LocalTime.parse(eventTime).toString("h:mm aa")) == null) {
									String time3 = book3.getTime();
									if (time3 != null) {
										time2 = DateTime.parse(time3).toString("h:mm aa");
									} else {
										time2 = null;
									}
								}
								// The label is built in this order: date, time, " - " and the
								// activity name; then the gender name between spaces unless the
								// group key contains "_1_0"; then the level with a trailing space,
								// "- vs " with the opponents, a space, and the location.
								StringBuilder append = new StringBuilder().append(dt).append(' ').append(time2)
										.append(" - ").append(book3.getActivityName())
										.append(!StringsKt.contains(book3.getGroupKey(), "_1_0", false) ? " " + book3.getGenderName() + " " : "");
								String levelName = book3.getLevelName();
								String levelText;
								if (levelName == null || (levelText = levelName + " ") == null) {
									levelText = "";
								}
								StringBuilder append2 = append.append(levelText);
								String opponents = book3.getOpponents();
								String opponentsText;
								if (opponents == null || (opponentsText = "- vs " + opponents) == null) {
									opponentsText = "";
								}
								StringBuilder append3 = append2.append(opponentsText).append(' ');
								String location = book3.getLocation();
								String locationText;
								if (location != null) {
									Intrinsics.checkNotNullParameter(location, "<this>");
									Intrinsics.checkNotNullParameter("@", "indent");
									// prependIndent puts "@" before each line of the location; a
									// null location adds nothing.
									locationText = StringsKt.prependIndent(location, "@");
								} else {
									locationText = "";
								}
								String atdLabel = append3.append(locationText).toString();
								// Each row pairs the built label with whether this student was
								// marked present ("T").
								Boolean present = Intrinsics.areEqual(atd.getPresent(), "T");
								detailBooks.add(new Pair(atdLabel, present));
							}
						}
					}
					ReportStudentFragment.ReportStudentAdapter detailAdapter5 = this_.adapter;
					if (detailAdapter5 != null) {
						detailAdapter5.setItems(detailBooks);
						detailAdapter5.notifyDataSetChanged();
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("adapter");
						throw null;
					}
				}
				break;
			case 14:
				{
					SubscriptionListFragment this_ = (SubscriptionListFragment) this.target;
					List activities = (List) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					SubscriptionListFragment.SubscriptionAdapter subscriptionAdapter = this_.adapter;
					if (subscriptionAdapter != null) {
						// The mode argument decides the rows. "messageFilter" keeps only
						// subscribed activities, "messageCreate" puts a Select All entry first,
						// and any other mode shows the emitted list unchanged.
						String key3 = this_.getArgs().getMode();
						List result2 = activities;
						if (Intrinsics.areEqual(key3, "messageFilter")) {
							Intrinsics.checkNotNullExpressionValue(activities, "it");
							ArrayList subscribed = new ArrayList();
							for (Object item : activities) {
								SubscriptionActivity activity = (SubscriptionActivity) item;
								List<Subscription> subscriptions = this_.getViewModel().getAllSubscriptions();
								boolean matches = false;
								if (!(subscriptions instanceof Collection) || !subscriptions.isEmpty()) {
									for (Subscription subscription : subscriptions) {
										// An activity counts as subscribed when its agl equals a
										// subscription's activity id, gender id and level id
										// joined with "-". The subscription list is fetched from
										// the view model again for each activity.
										if (Intrinsics.areEqual(subscription.getActivityId() + "-" + subscription.getGenderId() + "-" + subscription.getLevelId(), activity.getAgl())) {
											matches = true;
											break;
										}
									}
								}
								if (matches) {
									subscribed.add(item);
								}
							}
							result2 = subscribed;
						} else if (Intrinsics.areEqual(key3, "messageCreate")) {
							// The Select All row is a synthetic SubscriptionActivity whose fields
							// are empty except its name, placed before the real activities, so in
							// this mode the list is never empty.
							List selectAll = CollectionsKt.listOf(new SubscriptionActivity("", "", "", "Select All", ""));
							Intrinsics.checkNotNullExpressionValue(activities, "it");
							result2 = CollectionsKt.plus(selectAll, activities);
						} else {
							Intrinsics.checkNotNullExpressionValue(activities, "it");
						}
						Intrinsics.checkNotNullParameter(result2, "value");
						subscriptionAdapter.setItems(result2);
						subscriptionAdapter.notifyDataSetChanged();
						SubscriptionListFragment.SubscriptionAdapter subscriptionAdapter2 = this_.adapter;
						if (subscriptionAdapter2 != null) {
							// The empty layout is hidden when there are rows or a load is still
							// running; otherwise "No result" shows. Outside create mode, the
							// subscribe, unsubscribe and title views are made visible, and nothing
							// in this case hides them again.
							if (!subscriptionAdapter2.getItems().isEmpty() || this_.getViewModel().getLoadState().getValue() == DataLoadState.Loading) {
								SubscriptionListBinding listBinding = this_.binding;
								if (listBinding != null) {
									listBinding.emptyLayout.hide();
									if (!Intrinsics.areEqual(this_.getArgs().getMode(), "messageCreate")) {
										SubscriptionListBinding listBinding2 = this_.binding;
										if (listBinding2 != null) {
											View view6 = listBinding2.subscribeButton;
											Intrinsics.checkNotNullExpressionValue(view6, "binding.checkButton");
											view6.setVisibility(View.VISIBLE);
											SubscriptionListBinding listBinding3 = this_.binding;
											if (listBinding3 != null) {
												View view7 = listBinding3.unsubscribeButton;
												Intrinsics.checkNotNullExpressionValue(view7, "binding.clearButton");
												view7.setVisibility(View.VISIBLE);
												SubscriptionListBinding listBinding4 = this_.binding;
												if (listBinding4 != null) {
													View view8 = listBinding4.titleView;
													Intrinsics.checkNotNullExpressionValue(view8, "binding.countText");
													view8.setVisibility(View.VISIBLE);
												} else {
													Intrinsics.throwUninitializedPropertyAccessException("binding");
													throw null;
												}
											} else {
												Intrinsics.throwUninitializedPropertyAccessException("binding");
												throw null;
											}
										} else {
											Intrinsics.throwUninitializedPropertyAccessException("binding");
											throw null;
										}
									}
								} else {
									Intrinsics.throwUninitializedPropertyAccessException("binding");
									throw null;
								}
							} else {
								SubscriptionListBinding listBinding5 = this_.binding;
								if (listBinding5 != null) {
									listBinding5.emptyLayout.show("No result");
								} else {
									Intrinsics.throwUninitializedPropertyAccessException("binding");
									throw null;
								}
							}
						} else {
							Intrinsics.throwUninitializedPropertyAccessException("adapter");
							throw null;
						}
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("adapter");
						throw null;
					}
				}
				break;
			case 15:
				{
					DirectMessageContactsFragment this_ = (DirectMessageContactsFragment) this.target;
					DataLoadState state = (DataLoadState) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					// Error maps to 1, Empty to 2, and every other state, null included, to the
					// default branch, which hides the empty layout. Both messages prefer the view
					// model's error message and fall back to their own text.
					switch (state == DataLoadState.Error ? 1 : state == DataLoadState.Empty ? 2 : -1) {
						case 1:
							DirectMessagesBinding contactsBinding = this_.binding;
							if (contactsBinding != null) {
								EmptyLayout emptyLayout = contactsBinding.emptyLayout;
								String d = this_.getViewModel().getErrorMessage().getValue();
								emptyLayout.show(d == null ? "Unknown error" : d);
							} else {
								Intrinsics.throwUninitializedPropertyAccessException("binding");
								throw null;
							}
							break;
						case 2:
							DirectMessagesBinding contactsBinding2 = this_.binding;
							if (contactsBinding2 != null) {
								EmptyLayout emptyLayout2 = contactsBinding2.emptyLayout;
								String d2 = this_.getViewModel().getErrorMessage().getValue();
								emptyLayout2.show(d2 == null ? "No contact" : d2);
							} else {
								Intrinsics.throwUninitializedPropertyAccessException("binding");
								throw null;
							}
							break;
						default:
							DirectMessagesBinding contactsBinding3 = this_.binding;
							if (contactsBinding3 != null) {
								contactsBinding3.emptyLayout.hide();
							} else {
								Intrinsics.throwUninitializedPropertyAccessException("binding");
								throw null;
							}
							break;
					}
				}
				break;
			case 16:
				{
					MessageReportFragment this_ = (MessageReportFragment) this.target;
					androidx.core.util.Pair range = (androidx.core.util.Pair) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					Object first = range.first;
					Intrinsics.checkNotNullExpressionValue(first, "it.first");
					// Both ends of the range are epoch milliseconds read as UTC dates, so the days
					// shown do not shift with the device time zone.
					long start = ((Number) first).longValue();
					DateTimeZone utc = DateTimeZone.UTC;
					LocalDate ds = new DateTime(start, utc).toLocalDate();
					Object second = range.second;
					Intrinsics.checkNotNullExpressionValue(second, "it.second");
					long end = ((Number) second).longValue();
					LocalDate de = new DateTime(end, utc).toLocalDate();
					MessageReportBinding reportBinding = this_.binding;
					if (reportBinding != null) {
						Button rangeButton = reportBinding.button;
						// The start shows month and day, and the end adds the year, joined by " -
						// ". Arrays.copyOf only builds the varargs array, and String.format uses
						// the default locale.
						String rangeText = String.format("%s - %s", Arrays.copyOf(new Object[]{ds.toString("MMM d"), de.toString("MMM d, yyyy")}, 2));
						Intrinsics.checkNotNullExpressionValue(rangeText, "format(format, *args)");
						rangeButton.setText(rangeText);
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("binding");
						throw null;
					}
				}
				break;
			case 17:
				{
					CalendarDialogBinding binding2 = (CalendarDialogBinding) this.target;
					HashMap eventDays = (HashMap) value;
					Intrinsics.checkNotNullParameter(binding2, "$binding");
					CalendarView calendarView = binding2.calendarView;
					// Only the map's keys, which are Calendar days, are used; each gets an
					// EventDay with the hat drawable, and the map values are ignored.
					Iterable days = eventDays.keySet();
					Intrinsics.checkNotNullExpressionValue(days, "it.keys");
					ArrayList<EventDay> events = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(days, 10));
					for (Calendar cal : (Iterable<Calendar>) days) {
						Intrinsics.checkNotNullExpressionValue(cal, "cal");
						EventDay calendarEvent = new EventDay(cal, R.drawable.ic_as_hat);
						events.add(calendarEvent);
					}
					calendarView.setEvents(events);
					// The calendar is invalidated after setEvents so it redraws with the new
					// markers.
					binding2.calendarView.invalidate();
				}
				break;
			case 18:
				{
					PresetDialogFragment.PresetAdapter adapter5 = (PresetDialogFragment.PresetAdapter) this.target;
					List presets = (List) value;
					Intrinsics.checkNotNullParameter(adapter5, "$adapter");
					// Presets are copied into a new ArrayList before the adapter redraws all rows.
					adapter5.setItems(new ArrayList(presets));
					adapter5.notifyDataSetChanged();
				}
				break;
			case 19:
				{
					SelectActivitiesFragment this_ = (SelectActivitiesFragment) this.target;
					String message = (String) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					ScheduleSearchViewModel selectActivitiesViewModel = this_.viewModel;
					if (selectActivitiesViewModel != null) {
						// The emitted text becomes the view model's search query, so whatever
						// observes that query reacts next.
						selectActivitiesViewModel.getQuery().setValue(message);
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("viewModel");
						throw null;
					}
				}
				break;
			case 20:
				{
					SelectCategoryFragment.CategoryAdapter adapter = (SelectCategoryFragment.CategoryAdapter) this.target;
					List bodyList = (List) value;
					Intrinsics.checkNotNullParameter(adapter, "$adapter");
					Intrinsics.checkNotNullExpressionValue(bodyList, "it");
					// The emitted list replaces the categories and every row is redrawn.
					adapter.setCategories(bodyList);
					adapter.notifyDataSetChanged();
				}
				break;
			case 21:
				{
					CoopRosterContainerFragment this_ = (CoopRosterContainerFragment) this.target;
					String agl = (String) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					RosterListViewModel rosterListViewModel = this_.viewModel;
					if (rosterListViewModel != null) {
						// Load state goes to Loading first. The roster load starts only when a
						// selected name exists, so with a null name no load is launched and the
						// state stays Loading.
						rosterListViewModel.getLoadState().setValue(DataLoadState.Loading);
						RosterListViewModel rosterListViewModel2 = this_.viewModel;
						if (rosterListViewModel2 != null) {
							String str3 = rosterListViewModel2.getSelectedName().getValue();
							if (str3 != null) {
								RosterListViewModel rosterListViewModel3 = this_.viewModel;
								if (rosterListViewModel3 != null) {
									Intrinsics.checkNotNullExpressionValue(agl, "agl");
									CoopRosterContainerFragment.RosterResultHandler callback = new CoopRosterContainerFragment.RosterResultHandler(this_);
									Intrinsics.checkNotNullParameter(agl, "agl");
									Intrinsics.checkNotNullParameter(str3, "rosterSchoolId");
									Intrinsics.checkNotNullParameter(callback, "callback");
									// CoopRosterLoader runs in the view model's coroutine scope
									// with default context and start. It receives agl and the
									// selected name as the roster school id and reports to
									// RosterResultHandler. The scope is cancelled when the view
									// model is cleared.
									BuildersKt.launch(ViewModelKt.getViewModelScope(rosterListViewModel3), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
											new CoopRosterLoader(rosterListViewModel3, agl, str3, callback));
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
			case 22:
				{
					ScoreContainerFragment this_ = (ScoreContainerFragment) this.target;
					String agl2 = (String) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					ScoresViewModel scoresViewModel = this_.viewModel;
					if (scoresViewModel != null) {
						// The state is marked Loading, then refreshToken is called on the
						// repository with agl and an AglScoreListener that receives the outcome.
						// requireNonNull throws NullPointerException if repository is null.
						scoresViewModel.loadState.setValue(DataLoadState.Loading);
						ScoresViewModel scoresViewModel2 = this_.viewModel;
						if (scoresViewModel2 != null) {
							Intrinsics.checkNotNullExpressionValue(agl2, "agl");
							final AglScoreListener callback = new AglScoreListener(this_, agl2);
							Intrinsics.checkNotNullParameter(agl2, "agl");
							Intrinsics.checkNotNullParameter(callback, "callback");
							Repository repository = scoresViewModel2.repository;
							Objects.requireNonNull(repository);
							Intrinsics.checkNotNullParameter(agl2, "agl");
							Intrinsics.checkNotNullParameter(callback, "callback");
							repository.refreshToken(agl2, callback);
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
			case 23:
				{
					ScoreContainerFragment.ScoreAdapter adapter = (ScoreContainerFragment.ScoreAdapter) this.target;
					String schoolName = (String) value;
					Intrinsics.checkNotNullParameter(adapter, "$adapter");
					Intrinsics.checkNotNullExpressionValue(schoolName, "it");
					// The school name is stored on the adapter, and all rows are redrawn to show
					// it.
					adapter.setSchoolName(schoolName);
					adapter.notifyDataSetChanged();
				}
				break;
			case 24:
				{
					SelectTeamFragment this_ = (SelectTeamFragment) this.target;
					List teams = (List) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					SelectTeamFragment.ScheduleAdapter scheduleAdapter = this_.adapter;
					if (scheduleAdapter == null) {
						Intrinsics.throwUninitializedPropertyAccessException("adapter");
						throw null;
					}
					Intrinsics.checkNotNullExpressionValue(teams, "it");
					Intrinsics.checkNotNullParameter(teams, "value");
					// The adapter always receives the new teams before the empty state is decided.
					scheduleAdapter.setSchedules(teams);
					scheduleAdapter.notifyDataSetChanged();
					if (teams.isEmpty()) {
						ScheduleSearchViewModel scheduleSearchViewModel2 = this_.viewModel;
						if (scheduleSearchViewModel2 == null) {
							Intrinsics.throwUninitializedPropertyAccessException("viewModel");
							throw null;
						}
						// An empty list counts as no results only when isLoading is exactly false.
						// While loading, or with a null flag, control falls through and hides the
						// empty layout instead.
						if (Intrinsics.areEqual(scheduleSearchViewModel2.isLoading.getValue(), Boolean.FALSE)) {
							ScheduleSearchViewModel scheduleSearchViewModel3 = this_.viewModel;
							if (scheduleSearchViewModel3 == null) {
								Intrinsics.throwUninitializedPropertyAccessException("viewModel");
								throw null;
							}
							scheduleSearchViewModel3.isEmpty.setValue(Boolean.TRUE);
							SearchListBinding teamBinding2 = this_.binding;
							if (teamBinding2 == null) {
								Intrinsics.throwUninitializedPropertyAccessException("binding");
								throw null;
							}
							teamBinding2.emptyLayout.show("No results");
							// Leaving the case here skips the non-empty handling below, which
							// would otherwise reset isEmpty to false.
							break;
						}
					}
					ScheduleSearchViewModel scheduleSearchViewModel = this_.viewModel;
					if (scheduleSearchViewModel == null) {
						Intrinsics.throwUninitializedPropertyAccessException("viewModel");
						throw null;
					}
					scheduleSearchViewModel.isEmpty.setValue(Boolean.FALSE);
					SearchListBinding teamBinding = this_.binding;
					if (teamBinding == null) {
						Intrinsics.throwUninitializedPropertyAccessException("binding");
						throw null;
					}
					teamBinding.emptyLayout.hide();
				}
				break;
			case 25:
				{
					FormInputBinding binding3 = (FormInputBinding) this.target;
					String emailAddress = (String) value;
					Intrinsics.checkNotNullParameter(binding3, "$binding");
					// Android's EMAIL_ADDRESS pattern must match the whole string; a non-match
					// shows the error, and a match clears it.
					binding3.inputLayout.setError(!Patterns.EMAIL_ADDRESS.matcher(emailAddress).matches() ? "Enter a valid e-mail address" : "");
				}
				break;
			case 26:
				{
					MyTeamsScheduleFragment this_ = (MyTeamsScheduleFragment) this.target;
					String agl3 = (String) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					TeamsViewModel teamsViewModel = this_.actViewModel;
					if (teamsViewModel != null) {
						// Once the teams are loaded, a new agl hides the list and the empty
						// layout, shows and starts the shimmer, sets firstLoad, and reloads data
						// for that agl.
						if (teamsViewModel.isLoaded()) {
							RefreshableListBinding scheduleBinding = this_.binding;
							if (scheduleBinding != null) {
								scheduleBinding.emptyLayout.hide();
								RefreshableListBinding scheduleBinding2 = this_.binding;
								if (scheduleBinding2 != null) {
									View recyclerView = scheduleBinding2.recyclerView;
									Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
									recyclerView.setVisibility(View.GONE);
									RefreshableListBinding scheduleBinding3 = this_.binding;
									if (scheduleBinding3 != null) {
										View shimmerView = scheduleBinding3.shimmerLayout;
										Intrinsics.checkNotNullExpressionValue(shimmerView, "binding.shimmerContainer");
										shimmerView.setVisibility(View.VISIBLE);
										RefreshableListBinding scheduleBinding4 = this_.binding;
										if (scheduleBinding4 != null) {
											scheduleBinding4.shimmerLayout.startShimmer();
											this_.setFirstLoad(true);
											Intrinsics.checkNotNullExpressionValue(agl3, "it");
											this_.loadData(agl3, false);
										} else {
											Intrinsics.throwUninitializedPropertyAccessException("binding");
											throw null;
										}
									} else {
										Intrinsics.throwUninitializedPropertyAccessException("binding");
										throw null;
									}
								} else {
									Intrinsics.throwUninitializedPropertyAccessException("binding");
									throw null;
								}
							} else {
								Intrinsics.throwUninitializedPropertyAccessException("binding");
								throw null;
							}
						} else {
							// Before the teams are loaded, the emitted agl is not used. The screen
							// is reset instead: the refresh spinner and shimmer stop, the shimmer
							// is hidden, and the list is shown.
							RefreshableListBinding scheduleBinding5 = this_.binding;
							if (scheduleBinding5 == null) {
								Intrinsics.throwUninitializedPropertyAccessException("binding");
								throw null;
							}
							scheduleBinding5.emptyLayout.hide();
							RefreshableListBinding scheduleBinding6 = this_.binding;
							if (scheduleBinding6 == null) {
								Intrinsics.throwUninitializedPropertyAccessException("binding");
								throw null;
							}
							scheduleBinding6.swipeRefresh.setRefreshing(false);
							RefreshableListBinding scheduleBinding7 = this_.binding;
							if (scheduleBinding7 == null) {
								Intrinsics.throwUninitializedPropertyAccessException("binding");
								throw null;
							}
							scheduleBinding7.shimmerLayout.stopShimmer();
							RefreshableListBinding scheduleBinding8 = this_.binding;
							if (scheduleBinding8 == null) {
								Intrinsics.throwUninitializedPropertyAccessException("binding");
								throw null;
							}
							View shimmerView2 = scheduleBinding8.shimmerLayout;
							Intrinsics.checkNotNullExpressionValue(shimmerView2, "binding.shimmerContainer");
							shimmerView2.setVisibility(View.GONE);
							RefreshableListBinding scheduleBinding9 = this_.binding;
							if (scheduleBinding9 == null) {
								Intrinsics.throwUninitializedPropertyAccessException("binding");
								throw null;
							}
							View recyclerView2 = scheduleBinding9.recyclerView;
							Intrinsics.checkNotNullExpressionValue(recyclerView2, "binding.recyclerView");
							recyclerView2.setVisibility(View.VISIBLE);
						}
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
						throw null;
					}
				}
				break;
			case 27:
				{
					TabPagerBinding binding4 = (TabPagerBinding) this.target;
					String title = (String) value;
					Intrinsics.checkNotNullParameter(binding4, "$binding");
					// The emitted string becomes the overall title text.
					binding4.overallText.setText(title);
				}
				break;
			default:
				{
					// Reached by caseId 28 from the CoopRostersFragment constructor; it shows the
					// emitted roster name in the team text.
					CoopRostersFragment this_ = (CoopRostersFragment) this.target;
					String rosterName = (String) value;
					Intrinsics.checkNotNullParameter(this_, "this$0");
					TeamPickerBinding rostersBinding = this_.binding;
					if (rostersBinding != null) {
						rostersBinding.teamText.setText(rosterName);
					} else {
						Intrinsics.throwUninitializedPropertyAccessException("binding");
						throw null;
					}
				}
				break;
		}
	}

	/**
	 * Each constructor pairs one target type with its case number. Java overload resolution picks
	 * the constructor, so the static type of the argument decides which branch of onChanged runs.
	 */
	public DispatchingObserver(BlacklistAdapter target) {
		this.caseId = 10;
		this.target = target;
	}

	/**
	 * Case 3: sorted profile list plus the single home-school lookup.
	 */
	public DispatchingObserver(ManageProfileDialogFragment.ProfileAdapter target) {
		this.caseId = 3;
		this.target = target;
	}

	/**
	 * Case 2: the dialog's loading flag drives its progress bar.
	 */
	public DispatchingObserver(ManageProfileDialogFragment target) {
		this.caseId = 2;
		this.target = target;
	}

	public DispatchingObserver(ManageProfileFragment.ProfileAdapter target) {
		this.caseId = 5;
		this.target = target;
	}

	/**
	 * Case 4: the list screen's loading flag drives its progress bar.
	 */
	public DispatchingObserver(ManageProfileFragment target) {
		this.caseId = 4;
		this.target = target;
	}

	public DispatchingObserver(ProfileFragment.SubmissionHistoryAdapter target) {
		this.caseId = 6;
		this.target = target;
	}

	public DispatchingObserver(CustomQuestionsFragment target) {
		this.caseId = 8;
		this.target = target;
	}

	public DispatchingObserver(ManageBlacklistFragment target) {
		this.caseId = 9;
		this.target = target;
	}

	/**
	 * Case 11: books for the attendance report, in summary or detail mode, plus the header.
	 */
	public DispatchingObserver(ReportDetailFragment target) {
		this.caseId = 11;
		this.target = target;
	}

	/**
	 * Case 12: books grouped into season or student rows for the report filter.
	 */
	public DispatchingObserver(ReportFilterFragment target) {
		this.caseId = 12;
		this.target = target;
	}

	/**
	 * Case 13: one row per book that has exactly one entry for the requested student.
	 */
	public DispatchingObserver(ReportStudentFragment target) {
		this.caseId = 13;
		this.target = target;
	}

	/**
	 * Case 14: activities shaped by the mode argument, plus the empty layout and button
	 * visibility.
	 */
	public DispatchingObserver(SubscriptionListFragment target) {
		this.caseId = 14;
		this.target = target;
	}

	public DispatchingObserver(DirectMessageContactsFragment target) {
		this.caseId = 15;
		this.target = target;
	}

	public DispatchingObserver(MessageReportFragment target) {
		this.caseId = 16;
		this.target = target;
	}

	public DispatchingObserver(PresetDialogFragment.PresetAdapter target) {
		this.caseId = 18;
		this.target = target;
	}

	public DispatchingObserver(SelectActivitiesFragment target) {
		this.caseId = 19;
		this.target = target;
	}

	public DispatchingObserver(SelectCategoryFragment.CategoryAdapter target) {
		this.caseId = 20;
		this.target = target;
	}

	public DispatchingObserver(CoopRosterContainerFragment target) {
		this.caseId = 21;
		this.target = target;
	}

	/**
	 * The adapter overload sets case 23 and the fragment overload below sets 22, so the argument's
	 * type alone decides between them.
	 */
	public DispatchingObserver(ScoreContainerFragment.ScoreAdapter target) {
		this.caseId = 23;
		this.target = target;
	}

	public DispatchingObserver(ScoreContainerFragment target) {
		this.caseId = 22;
		this.target = target;
	}

	public DispatchingObserver(SelectTeamFragment target) {
		this.caseId = 24;
		this.target = target;
	}

	/**
	 * Case 26: a new agl reloads the schedule only once the teams are loaded.
	 */
	public DispatchingObserver(MyTeamsScheduleFragment target) {
		this.caseId = 26;
		this.target = target;
	}

	/**
	 * 28 has no case label, so this target is handled by the default branch of onChanged.
	 */
	public DispatchingObserver(CoopRostersFragment target) {
		this.caseId = 28;
		this.target = target;
	}

	/**
	 * Case 17: calendar days from a map's keys become event markers.
	 */
	public DispatchingObserver(CalendarDialogBinding target) {
		this.caseId = 17;
		this.target = target;
	}

	public DispatchingObserver(TabPagerBinding target) {
		this.caseId = 27;
		this.target = target;
	}

	/**
	 * Case 1: password presence check on the form field.
	 */
	public DispatchingObserver(InputFormBinding target) {
		this.caseId = 1;
		this.target = target;
	}

	/**
	 * Case 25: e-mail format check on the input field.
	 */
	public DispatchingObserver(FormInputBinding target) {
		this.caseId = 25;
		this.target = target;
	}

	/**
	 * Case 7: school list pushed into the drop-down and re-filtered.
	 */
	public DispatchingObserver(DropDownAdapter target) {
		this.caseId = 7;
		this.target = target;
	}
}

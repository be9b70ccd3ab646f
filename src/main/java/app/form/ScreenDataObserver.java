/*
 * Implements four unrelated LiveData observers in one class, selected by a kind that the
 * constructor fixes. Kind 0 fills the school-year drop-down and chooses the selected year. Kind 1
 * filters attendance books by the report screen's navigation arguments, sorts them into the report
 * adapter and sets the load state. Kind 2 shows the contents of the one conversation whose id
 * matches the chat's argument, and kind 3 drives the roster list's empty view, shimmer and refresh
 * indicator from a DataLoadState. The three Object fields hold different objects per kind and are
 * cast back in the matching branch.
 */
package app.form;

import androidx.lifecycle.Observer;
import androidx.lifecycle.MutableLiveData;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.DirectMessageChatBinding;
import app.databinding.ReportBinding;
import app.databinding.RosterListBinding;
import app.model.SchoolYear;
import app.messages.MessageDateComparator;
import app.messaging.Content;
import app.messaging.Message2;
import app.messaging.User2;
import app.report.nav.EventDateComparator;
import attendance.AttendanceBook;
import kotlin.jvm.internal.Intrinsics;

import com.telmerix.activityscheduler.dashboard.health_screening.manage.FilterFragment;
import com.telmerix.activityscheduler.dashboard.new_attendance.report.ReportListFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.direct.DirectMessageChatFragment;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;
import com.telmerix.activityscheduler.newpv.common.EmptyLayout;
import com.telmerix.activityscheduler.newpv.common.RosterContainerFragment;
import com.telmerix.activityscheduler.newpv.rosters.RosterViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

public final class ScreenDataObserver implements Observer {
    /**
     * 0 for school years, 1 for the report list, 2 for the chat and 3 for the roster; 3 is reached
     * through the default branch.
     */
    public final int kind;
    /**
     * target, binding and host are untyped because each kind stores different objects in them; a
     * branch's casts only hold for the constructor that set that kind.
     */
    public final Object target;
    public final Object binding;
    public final Object host;

    public ScreenDataObserver(ReportListFragment reportListFragment, ReportBinding reportBinding, ReportListFragment.ReportAdapter reportAdapter) {
        this.kind = 1;
        this.target = reportListFragment;
        this.binding = reportBinding;
        this.host = reportAdapter;
    }

    public ScreenDataObserver(DirectMessageChatFragment.MessageAdapter messageAdapter, DirectMessageChatBinding directMessageChatBinding, DirectMessageChatFragment directMessageChatFragment) {
        this.kind = 2;
        this.target = messageAdapter;
        this.binding = directMessageChatBinding;
        this.host = directMessageChatFragment;
    }

    public ScreenDataObserver(RosterListBinding rosterListBinding, RosterContainerFragment rosterContainerFragment, SwipeRefreshLayout.OnRefreshListener refreshListener) {
        this.kind = 3;
        this.target = rosterListBinding;
        this.binding = rosterContainerFragment;
        this.host = refreshListener;
    }

    /**
     * Unlike the other constructors, this one stores its second argument in host and its third in
     * binding, which is the order case 0 reads them back.
     */
    public ScreenDataObserver(DropDownAdapter schoolYearAdapter, FilterFragment filterFragment, DropDownAdapter statusAdapter) {
        this.kind = 0;
        this.target = schoolYearAdapter;
        this.host = filterFragment;
        this.binding = statusAdapter;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                DropDownAdapter schoolYearAdapter = (DropDownAdapter) this.target;
                FilterFragment filterFragment = (FilterFragment) this.host;
                DropDownAdapter statusAdapter = (DropDownAdapter) this.binding;
                // The current-year search below iterates the adapter's filteredItems rather than
                // this list, so it depends on what setFilteredItems leaves there.
                List schoolYears = (List) obj;
                Intrinsics.checkNotNullParameter(schoolYearAdapter, "$syAdapter");
                Intrinsics.checkNotNullParameter(filterFragment, "this$0");
                Intrinsics.checkNotNullParameter(statusAdapter, "$statusAdapter");
                Intrinsics.checkNotNullExpressionValue(schoolYears, "it");
                schoolYearAdapter.setFilteredItems(schoolYears);
                FilterViewModel filterViewModel = filterFragment.viewModel;
                if (filterViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                    throw null;
                }
                MutableLiveData<String> selectedSchoolYear = filterViewModel.selectedSchoolYear;
                ReportFormViewModel activityViewModel = filterFragment.actViewModel;
                if (activityViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("actViewModel");
                    throw null;
                }
                // A non-empty school year already held by the report-form view model is kept and
                // the method returns early; null or empty falls through to the current-year
                // search.
                String storedSchoolYear = activityViewModel.schoolYear.getValue();
                if (storedSchoolYear != null) {
                    if (!(storedSchoolYear.length() > 0)) {
                        storedSchoolYear = null;
                    }
                    if (storedSchoolYear != null) {
                        selectedSchoolYear.setValue(storedSchoolYear);
                        new DropDownAdapter.DropDownFilter(statusAdapter).filter(null);
                        return;
                    }
                }
                // Falls back to the school year marked current, only if exactly one is
                Iterator schoolYearIterator = schoolYearAdapter.filteredItems.iterator();
                Object currentYear = null;
                boolean currentFound = false;
                // Tracing the loop: no current year ends with null, one gives that year, and a
                // second current year resets to null and stops; for example, with years A (not
                // current) and B and C (both current) it stores B, then meets C and clears it.
                while (true) {
                    if (schoolYearIterator.hasNext()) {
                        Object next = schoolYearIterator.next();
                        if (((SchoolYear) next).getCurrent()) {
                            if (currentFound) {
                                currentYear = null;
                                break;
                            } else {
                                currentYear = next;
                                currentFound = true;
                            }
                        }
                    } else if (currentFound) {
                        break;
                    } else {
                        currentYear = null;
                        break;
                    }
                }
                SchoolYear schoolYear = (SchoolYear) currentYear;
                // With no unique current year the selection is set to null, not to an empty
                // string.
                selectedSchoolYear.setValue(schoolYear != null ? String.valueOf(schoolYear.getValue()) : null);
                // The status drop-down's filter is rerun on both paths once the school year is
                // chosen.
                new DropDownAdapter.DropDownFilter(statusAdapter).filter(null);
                return;
            case 1:
                ReportListFragment reportListFragment = (ReportListFragment) this.target;
                ReportBinding reportBinding = (ReportBinding) this.binding;
                ReportListFragment.ReportAdapter reportAdapter = (ReportListFragment.ReportAdapter) this.host;
                List records = (List) obj;
                Intrinsics.checkNotNullParameter(reportListFragment, "this$0");
                Intrinsics.checkNotNullParameter(reportBinding, "$binding");
                Intrinsics.checkNotNullParameter(reportAdapter, "$adapter");
                // Loading and the shimmer are set before filtering and are replaced by Empty or
                // Normal at the end of this same call.
                reportListFragment.getViewModel().loadState.setValue(DataLoadState.Loading);
                reportBinding.shimmerLayout.startShimmer();
                Intrinsics.checkNotNullExpressionValue(records, "it");
                // Matching records are copied into a new list, so the observed list itself is left
                // unchanged.
                ArrayList matchingRecords = new ArrayList();
                Iterator recordIterator = records.iterator();
                while (recordIterator.hasNext()) {
                    Object record = recordIterator.next();
                    AttendanceBook attendanceBook = (AttendanceBook) record;
                    String eventDate = attendanceBook.getEventDate();
                    // The event date is preferred and the plain date is the fallback; each is
                    // parsed by DateTime.parse, so an unparsable value throws.
                    DateTime eventTime = eventDate != null ? DateTime.parse(eventDate) : DateTime.parse(attendanceBook.getDate());
                    LocalDate eventDay = eventTime.toLocalDate();
                    boolean keep;
                    // A record is kept only if it passes four nav-argument filters in turn, and
                    // each filter that is null or empty lets every record through.
                    String groupKeys = reportListFragment.getNavArgs().getAgl();
                    // agl is split on commas and matched exactly against the group key, so "7,12"
                    // keeps group key "12" but not "1".
                    if (groupKeys == null || groupKeys.length() == 0
                            || kotlin.text.StringsKt.split(groupKeys, new String[]{","}, false, 0).contains(attendanceBook.getGroupKey())) {
                        String seasonId = reportListFragment.getNavArgs().getSeasonId();
                        // Group keys containing "_1_0" skip the season check; other records must
                        // carry exactly the requested season id.
                        if (seasonId == null || seasonId.length() == 0
                                || kotlin.text.StringsKt.contains(attendanceBook.getGroupKey(), "_1_0", false)
                                || Intrinsics.areEqual(seasonId, attendanceBook.getSeasonId())) {
                            String schoolYearFilter = reportListFragment.getNavArgs().getSchoolYear();
                            boolean schoolYearMatches;
                            // School years compare as text: a record year of 5 becomes "5", and a
                            // record with no year becomes "" and fails any non-empty filter.
                            if (schoolYearFilter != null && schoolYearFilter.length() != 0) {
                                Integer recordSchoolYear = attendanceBook.getSchoolYear();
                                String recordSchoolYearText;
                                if (recordSchoolYear == null || (recordSchoolYearText = recordSchoolYear.toString()) == null) {
                                    recordSchoolYearText = "";
                                }
                                schoolYearMatches = Intrinsics.areEqual(schoolYearFilter, recordSchoolYearText);
                            } else {
                                schoolYearMatches = true;
                            }
                            if (schoolYearMatches) {
                                String dateFilter = reportListFragment.getNavArgs().getDate();
                                // The date filter is parsed as a LocalDate and compared with the
                                // event's local date, so the time of day is ignored.
                                keep = dateFilter == null || dateFilter.length() == 0
                                        || LocalDate.parse(dateFilter).compareTo(eventDay) == 0;
                            } else {
                                keep = false;
                            }
                        } else {
                            keep = false;
                        }
                    } else {
                        keep = false;
                    }
                    if (keep) {
                        matchingRecords.add(record);
                    }
                }
                // Matching records are ordered by EventDateComparator and replace the adapter's
                // items as a whole before notifyDataSetChanged redraws the list.
                List<AttendanceBook> sortedRecords = kotlin.collections.CollectionsKt.sortedWith(matchingRecords, new EventDateComparator());
                Intrinsics.checkNotNullParameter(sortedRecords, "value");
                reportAdapter.items = sortedRecords;
                reportAdapter.notifyDataSetChanged();
                reportBinding.shimmerLayout.stopShimmer();
                // Emptiness is judged after filtering, so records that all fail the filters still
                // show "No data"; the Normal path leaves the empty layout untouched.
                if (reportAdapter.items.isEmpty()) {
                    reportListFragment.getViewModel().loadState.setValue(DataLoadState.Empty);
                    reportBinding.emptyLayout.show("No data");
                    return;
                } else {
                    reportListFragment.getViewModel().loadState.setValue(DataLoadState.Normal);
                    return;
                }
            case 2:
                DirectMessageChatFragment.MessageAdapter messageAdapter = (DirectMessageChatFragment.MessageAdapter) this.target;
                DirectMessageChatBinding directMessageChatBinding = (DirectMessageChatBinding) this.binding;
                DirectMessageChatFragment directMessageChatFragment = (DirectMessageChatFragment) this.host;
                List<Message2> conversations = (List) obj;
                boolean attached = DirectMessageChatFragment.Companion.isAttached();
                Intrinsics.checkNotNullParameter(messageAdapter, "$adapter");
                Intrinsics.checkNotNullParameter(directMessageChatBinding, "$binding");
                Intrinsics.checkNotNullParameter(directMessageChatFragment, "this$0");
                // Stays empty when no single conversation matches, which clears the adapter's
                // messages.
                ArrayList chatMessages = new ArrayList();
                Intrinsics.checkNotNullExpressionValue(conversations, "it");
                // Only a single conversation with the requested id is shown
                Iterator<Message2> conversationIterator = conversations.iterator();
                Object matchingConversation = null;
                boolean conversationFound = false;
                // A second conversation with the same id resets the match to null and stops, so
                // duplicates display nothing rather than the first one.
                while (true) {
                    if (conversationIterator.hasNext()) {
                        Object next = conversationIterator.next();
                        if (((Message2) next).getId() == directMessageChatFragment.getArgs().getMessageId()) {
                            if (conversationFound) {
                                matchingConversation = null;
                                break;
                            } else {
                                matchingConversation = next;
                                conversationFound = true;
                            }
                        }
                    } else if (conversationFound) {
                        break;
                    } else {
                        matchingConversation = null;
                        break;
                    }
                }
                Message2 message2 = (Message2) matchingConversation;
                // Only the matching conversation's receiver and contents are used; all other
                // conversations in the list are discarded.
                if (message2 != null) {
                    User2 receiver = message2.getMetaData().getReceiverDetail();
                    Long receiverId;
                    // `partnerId` becomes 0 when the metadata has no receiver or the receiver has
                    // no id.
                    messageAdapter.setPartnerId((receiver == null || (receiverId = receiver.getId()) == null) ? 0L : receiverId.longValue());
                    Iterable<Content> contents = message2.getContents();
                    // Sized from the contents when they form a Collection, otherwise 10; this only
                    // sets the initial capacity.
                    ArrayList mappedMessages = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(contents, 10));
                    Iterator<Content> contentIterator = contents.iterator();
                    while (contentIterator.hasNext()) {
                        Content content = contentIterator.next();
                        // Each content becomes a MessageDomainModel: createdAt is parsed as a
                        // DateTime, deleted is true only for "1", read is true only for status
                        // "read", and the remaining slots get fixed empty strings or false.
                        mappedMessages.add(new MessageDomainModel(DateTime.parse(content.getCreatedAt()), "", content.getTitle(), content.getContent(), content.getMessageId(), String.valueOf(content.getId()), Long.valueOf(content.getUserId()), "", Intrinsics.areEqual(content.isDeleted(), "1"), Intrinsics.areEqual(content.getStatus(), "read"), false, ""));
                    }
                    chatMessages.addAll(mappedMessages);
                }
                // Ordering by MessageDateComparator happens after mapping, so the adapter receives
                // a sorted copy.
                List<MessageDomainModel> sortedMessages = kotlin.collections.CollectionsKt.sortedWith(chatMessages, new MessageDateComparator());
                Intrinsics.checkNotNullParameter(sortedMessages, "value");
                messageAdapter.setMessages(sortedMessages);
                messageAdapter.notifyDataSetChanged();
                // Scrolls to the last index of the newly set messages so the list ends on the
                // final message.
                directMessageChatBinding.messageList.scrollToPosition(messageAdapter.getMessages().size() - 1);
                return;
            default:
                RosterListBinding rosterListBinding = (RosterListBinding) this.target;
                RosterContainerFragment rosterContainerFragment = (RosterContainerFragment) this.binding;
                SwipeRefreshLayout.OnRefreshListener refreshListener = (SwipeRefreshLayout.OnRefreshListener) this.host;
                DataLoadState dataLoadState = (DataLoadState) obj;
                Intrinsics.checkNotNullParameter(rosterListBinding, "$binding");
                Intrinsics.checkNotNullParameter(rosterContainerFragment, "this$0");
                Intrinsics.checkNotNullParameter(refreshListener, "$refreshListener");
                int stateCase;
                // A null state maps to -1 and takes the final branch. `stateCase` comes from the
                // order Empty, Loading, Error, so its values are not `DataLoadState` ordinals.
                if (dataLoadState == null) {
                    stateCase = -1;
                } else {
                    stateCase = dataLoadState == DataLoadState.Empty ? 1 : dataLoadState == DataLoadState.Loading ? 2 : dataLoadState == DataLoadState.Error ? 3 : -1;
                }
                // Empty shows the view model's error message with a retry action, falling back to
                // "No Roster(s) Data" when that message is null or empty.
                if (stateCase == 1) {
                    EmptyLayout emptyLayout = rosterListBinding.emptyLayout;
                    RosterViewModel rosterViewModel = rosterContainerFragment.viewModel;
                    if (rosterViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    // The same errorMessage LiveData serves as the empty text here and as the
                    // error text in the Error branch.
                    String emptyMessage = rosterViewModel.errorMessage.getValue();
                    if (emptyMessage != null) {
                        if (!(emptyMessage.length() > 0)) {
                            emptyMessage = null;
                        }
                    }
                    if (emptyMessage == null) {
                        emptyMessage = "No Roster(s) Data";
                    }
                    // Retry first turns the refresh indicator on and then calls the shared refresh
                    // listener; the lambda returns Unit because showWithRetry takes a Kotlin
                    // function.
                    emptyLayout.showWithRetry(emptyMessage, () -> { rosterListBinding.refreshLayout.setRefreshing(true); refreshListener.onRefresh(); return kotlin.Unit.INSTANCE; });
                    // After the empty view is shown, the shimmer and the pull-to-refresh spinner
                    // are both stopped, ending any refresh that a retry started.
                    rosterListBinding.shimmerContainer.stopShimmer();
                    rosterListBinding.refreshLayout.setRefreshing(false);
                    return;
                }
                // Loading hides the empty view and starts the shimmer, leaving the refresh
                // indicator as it is.
                if (stateCase == 2) {
                    rosterListBinding.emptyLayout.hide();
                    rosterListBinding.shimmerContainer.startShimmer();
                    return;
                }
                if (stateCase == 3) {
                    RosterViewModel rosterViewModel = rosterContainerFragment.viewModel;
                    if (rosterViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                        throw null;
                    }
                    String errorMessage = rosterViewModel.errorMessage.getValue();
                    // Unlike Empty, there is no fallback text: a null message shows nothing, and
                    // an empty one is shown as it is.
                    if (errorMessage != null) {
                        rosterListBinding.emptyLayout.showWithRetry(errorMessage, () -> { rosterListBinding.refreshLayout.setRefreshing(true); refreshListener.onRefresh(); return kotlin.Unit.INSTANCE; });
                    }
                    rosterListBinding.shimmerContainer.stopShimmer();
                    rosterListBinding.refreshLayout.setRefreshing(false);
                    return;
                }
                // Every other state, including null, hides the empty view and stops both the
                // shimmer and the refresh indicator.
                rosterListBinding.emptyLayout.hide();
                rosterListBinding.shimmerContainer.stopShimmer();
                rosterListBinding.refreshLayout.setRefreshing(false);
                return;
        }
    }
}

/*
 * Turns observed message lists into report rows. It keeps messages of one type and, per content,
 * applies the date range held in the report view model. Each remaining content becomes a
 * MessageDomainModel row. Rows are sorted into a new list that replaces the adapter's items, and
 * the adapter is fully refreshed. The fragment's load state and empty layout are then set from
 * whether that list is empty. Direct rows carry a display name; broadcast rows carry the activity
 * name and creator id.
 */
package app.messages.report;

import androidx.lifecycle.Observer;

import app.databinding.MessageReportBinding;
import app.message.navigation.MessageDateComparator;
import app.messages.MessageDateDescComparator;
import app.messaging.ActivityDetail;
import app.messaging.Content;
import app.messaging.Message2;
import app.messaging.PublicIdentifier;
import app.messaging.User2;
import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;
import com.telmerix.activityscheduler.dashboard.new_message_center.report.MessageReportFragment;
import com.telmerix.activityscheduler.newpv.common.DataLoadState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * mode selects what is built. Nonzero builds the direct-message list, 0 builds the broadcast
 * list. Both fill the adapter and set the load state.
 */
public final class MessageReportCallback implements Observer {
    public final int mode;
    public final MessageReportFragment.MessageReportAdapter adapter;
    public final MessageReportFragment fragment;

    public MessageReportCallback(MessageReportFragment.MessageReportAdapter messageReportAdapter, MessageReportFragment messageReportFragment, int mode) {
        this.mode = mode;
        this.adapter = messageReportAdapter;
        this.fragment = messageReportFragment;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object value) {
        if (this.mode != 0) {
            MessageReportFragment.MessageReportAdapter messageReportAdapter = this.adapter;
            MessageReportFragment messageReportFragment = this.fragment;
            // A null value fails the not-null check below with an exception.
            List messages = (List) value;
            Intrinsics.checkNotNullParameter(messageReportAdapter, "$adapter");
            Intrinsics.checkNotNullParameter(messageReportFragment, "this$0");
            ArrayList rows = new ArrayList();
            Intrinsics.checkNotNullExpressionValue(messages, "it");
            ArrayList directMessages = new ArrayList();
            for (Object element : messages) {
                // Only the exact type string "direct" is kept; messages of any other type are
                // dropped.
                if (Intrinsics.areEqual(((Message2) element).getType(), "direct")) {
                    directMessages.add(element);
                }
            }
            Iterator messageIterator = directMessages.iterator();
            while (messageIterator.hasNext()) {
                Message2 message = (Message2) messageIterator.next();
                List<Content> contents = message.getContents();
                // Keep contents created inside the selected date range, or all of them without a range
                ArrayList contentsInRange = new ArrayList();
                for (Object element : contents) {
                    Content content = (Content) element;
                    // The range is read again for each content; a null range keeps every content.
                    androidx.core.util.Pair range = messageReportFragment.getReportViewModel().dateRange.getValue();
                    boolean inRange = true;
                    if (range != null) {
                        // Range bounds are epoch milliseconds read as UTC days. createdAt keeps
                        // the offset it was parsed with, so its day is taken in that offset.
                        LocalDate startDate = new DateTime(((Number) range.first).longValue(), DateTimeZone.UTC).toLocalDate();
                        LocalDate endDate = new DateTime(((Number) range.second).longValue(), DateTimeZone.UTC).toLocalDate();
                        LocalDate createdDate = DateTime.parse(content.getCreatedAt()).toLocalDate();
                        // Both ends are inclusive: a range from day 1 to day 3 keeps contents
                        // created on day 3.
                        inRange = createdDate.compareTo(startDate) >= 0 && createdDate.compareTo(endDate) <= 0;
                    }
                    if (inRange) {
                        contentsInRange.add(element);
                    }
                }
                ArrayList messageRows = new ArrayList(CollectionsKt.collectionSizeOrDefault(contentsInRange, 10));
                Iterator contentIterator = contentsInRange.iterator();
                while (contentIterator.hasNext()) {
                    Content content = (Content) contentIterator.next();
                    DateTime dateTime = DateTime.parse(content.getCreatedAt());
                    String title = content.getTitle();
                    String text = content.getContent();
                    String messageId = content.getMessageId();
                    // The numeric id is stored as a string in the row.
                    String contentId = String.valueOf(content.getId());
                    Long userId = content.getUserId();
                    // Own messages show the creator, others the recipient
                    String senderName;
                    if (content.getUserId() == message.getCreatedBy()) {
                        StringBuilder nameBuilder = new StringBuilder();
                        User2 creator = message.getMetaData().getSenderDetail();
                        // A missing sender detail appends the text "null" for that part of the
                        // name.
                        nameBuilder.append(creator != null ? creator.getFirstName() : null);
                        nameBuilder.append(' ');
                        User2 creator2 = message.getMetaData().getSenderDetail();
                        nameBuilder.append(creator2 != null ? creator2.getLastName() : null);
                        senderName = nameBuilder.toString();
                    } else {
                        User2 recipient = message.getMetaData().getReceiverDetail();
                        if (recipient != null) {
                            // When the recipient has neither name, the name comes from the public
                            // identifier's metadata; if that is missing too, "(No name)" is used.
                            if (recipient.getFirstName().length() == 0 && recipient.getLastName().length() == 0) {
                                PublicIdentifier publicIdentifier = recipient.getPublicIdentifier();
                                if (publicIdentifier != null) {
                                    User2 metaData = publicIdentifier.getMetaData();
                                    senderName = metaData != null ? metaData.getFirstName() + " " + metaData.getLastName() : null;
                                } else {
                                    senderName = null;
                                }
                            } else {
                                senderName = recipient.getFirstName() + " " + recipient.getLastName();
                            }
                            if (senderName == null) {
                                senderName = "(No name)";
                            }
                        } else {
                            senderName = "(No name)";
                        }
                    }
                    // A message whose status is "deleted" marks every one of its rows as deleted;
                    // direct rows leave the activity name empty.
                    messageRows.add(new MessageDomainModel(dateTime, "", title, text, messageId, contentId, userId, senderName, Intrinsics.areEqual(message.getStatus(), "deleted"), false, false, ""));
                }
                rows.addAll(messageRows);
            }
            // Direct and broadcast rows use different comparators, so the two lists can order
            // differently.
            List sortedList = CollectionsKt.sortedWith(rows, new MessageDateDescComparator<>());
            Intrinsics.checkNotNullParameter(sortedList, "value");
            messageReportAdapter.items = sortedList;
            messageReportAdapter.notifyDataSetChanged();
            // An empty result sets the Empty state and shows the placeholder; otherwise the
            // placeholder is hidden and the state becomes Normal.
            if (messageReportAdapter.items.isEmpty()) {
                messageReportFragment.getReportViewModel().getLoadState().setValue(DataLoadState.Empty);
                MessageReportBinding binding = messageReportFragment.binding;
                if (binding == null) {
                    // Throws UninitializedPropertyAccessException when the view binding is unset,
                    // so the observer may only fire while the view exists.
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.emptyLayout.show("No data");
            } else {
                MessageReportBinding binding = messageReportFragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.emptyLayout.hide();
                messageReportFragment.getReportViewModel().getLoadState().setValue(DataLoadState.Normal);
            }
        } else {
            MessageReportFragment.MessageReportAdapter messageReportAdapter = this.adapter;
            MessageReportFragment messageReportFragment = this.fragment;
            List messages = (List) value;
            Intrinsics.checkNotNullParameter(messageReportAdapter, "$adapter");
            Intrinsics.checkNotNullParameter(messageReportFragment, "this$0");
            ArrayList rows = new ArrayList();
            Intrinsics.checkNotNullExpressionValue(messages, "it");
            ArrayList broadcastMessages = new ArrayList();
            for (Object element : messages) {
                // Only the exact type string "broadcast" is kept.
                if (Intrinsics.areEqual(((Message2) element).getType(), "broadcast")) {
                    broadcastMessages.add(element);
                }
            }
            Iterator messageIterator = broadcastMessages.iterator();
            while (messageIterator.hasNext()) {
                Message2 message = (Message2) messageIterator.next();
                List<Content> contents = message.getContents();
                // Keep contents created inside the selected date range, or all of them without a range
                ArrayList contentsInRange = new ArrayList();
                for (Object element : contents) {
                    Content content = (Content) element;
                    // Same date filter as the direct branch: inclusive UTC-day bounds, and no
                    // filtering when the range is null.
                    androidx.core.util.Pair range = messageReportFragment.getReportViewModel().dateRange.getValue();
                    boolean inRange = true;
                    if (range != null) {
                        LocalDate startDate = new DateTime(((Number) range.first).longValue(), DateTimeZone.UTC).toLocalDate();
                        LocalDate endDate = new DateTime(((Number) range.second).longValue(), DateTimeZone.UTC).toLocalDate();
                        LocalDate createdDate = DateTime.parse(content.getCreatedAt()).toLocalDate();
                        inRange = createdDate.compareTo(startDate) >= 0 && createdDate.compareTo(endDate) <= 0;
                    }
                    if (inRange) {
                        contentsInRange.add(element);
                    }
                }
                ArrayList messageRows = new ArrayList(CollectionsKt.collectionSizeOrDefault(contentsInRange, 10));
                Iterator contentIterator = contentsInRange.iterator();
                while (contentIterator.hasNext()) {
                    Content content = (Content) contentIterator.next();
                    DateTime dateTime = DateTime.parse(content.getCreatedAt());
                    ActivityDetail activityDetail = message.getMetaData().getActivityDetail();
                    String activityName;
                    // A missing activity detail or activity name gives an empty string, never
                    // null.
                    if (activityDetail == null || (activityName = activityDetail.getActivityName()) == null) {
                        activityName = "";
                    }
                    String title = content.getTitle();
                    String text = content.getContent();
                    String messageId = content.getMessageId();
                    String contentId = String.valueOf(content.getId());
                    User2 creator = message.getMetaData().getSenderDetail();
                    // The row's user id is the sender's id, and null when there is no sender
                    // detail.
                    Long creatorId = creator != null ? creator.getId() : null;
                    // Broadcast rows leave the sender name empty and keep the activity name
                    // instead.
                    messageRows.add(new MessageDomainModel(dateTime, activityName, title, text, messageId, contentId, creatorId, "", Intrinsics.areEqual(message.getStatus(), "deleted"), false, false, ""));
                }
                rows.addAll(messageRows);
            }
            // MessageDateComparator is used here, unlike the descending comparator in the direct
            // branch.
            List sortedList = CollectionsKt.sortedWith(rows, new MessageDateComparator<>());
            Intrinsics.checkNotNullParameter(sortedList, "value");
            messageReportAdapter.items = sortedList;
            messageReportAdapter.notifyDataSetChanged();
            if (messageReportAdapter.items.isEmpty()) {
                messageReportFragment.getReportViewModel().getLoadState().setValue(DataLoadState.Empty);
                MessageReportBinding binding = messageReportFragment.binding;
                // Same binding requirement as the direct branch: an unset binding throws.
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.emptyLayout.show("No data");
            } else {
                MessageReportBinding binding = messageReportFragment.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                binding.emptyLayout.hide();
                messageReportFragment.getReportViewModel().getLoadState().setValue(DataLoadState.Normal);
            }
        }
    }
}

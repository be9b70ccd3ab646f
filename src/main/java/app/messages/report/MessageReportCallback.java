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
    public final void onChanged(Object obj) {
        if (this.mode != 0) {
            MessageReportFragment.MessageReportAdapter messageReportAdapter = this.adapter;
            MessageReportFragment messageReportFragment = this.fragment;
            List list = (List) obj;
            Intrinsics.checkNotNullParameter(messageReportAdapter, "$adapter");
            Intrinsics.checkNotNullParameter(messageReportFragment, "this$0");
            ArrayList arrayList = new ArrayList();
            Intrinsics.checkNotNullExpressionValue(list, "it");
            ArrayList arrayList2 = new ArrayList();
            for (Object obj2 : list) {
                // Only messages whose type is exactly "direct" are listed in this mode.
                if (Intrinsics.areEqual(((Message2) obj2).getType(), "direct")) {
                    arrayList2.add(obj2);
                }
            }
            Iterator it = arrayList2.iterator();
            while (it.hasNext()) {
                Message2 message2 = (Message2) it.next();
                List<Content> contents = message2.getContents();
                // Keep contents created inside the selected date range, or all of them without a range
                ArrayList arrayList3 = new ArrayList();
                for (Object obj3 : contents) {
                    Content content = (Content) obj3;
                    // The range is read again for each content item. When no range is set, every
                    // item is kept.
                    androidx.core.util.Pair range = messageReportFragment.getReportViewModel().dateRange.getValue();
                    boolean inRange = true;
                    if (range != null) {
                        // Range ends are epoch milliseconds read as UTC calendar days. For
                        // example, 0 gives the first day of 1970. Unlike the attendance calendar,
                        // both ends are inclusive.
                        LocalDate startDate = new DateTime(((Number) range.first).longValue(), DateTimeZone.UTC).toLocalDate();
                        LocalDate endDate = new DateTime(((Number) range.second).longValue(), DateTimeZone.UTC).toLocalDate();
                        // Compared by calendar day only, so the time of day never excludes an item
                        // on a boundary day.
                        LocalDate createdDate = DateTime.parse(content.getCreatedAt()).toLocalDate();
                        inRange = createdDate.compareTo(startDate) >= 0 && createdDate.compareTo(endDate) <= 0;
                    }
                    if (inRange) {
                        arrayList3.add(obj3);
                    }
                }
                ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList3, 10));
                Iterator it2 = arrayList3.iterator();
                while (it2.hasNext()) {
                    Content content2 = (Content) it2.next();
                    DateTime dateTime = DateTime.parse(content2.getCreatedAt());
                    String title = content2.getTitle();
                    String content3 = content2.getContent();
                    String messageId = content2.getMessageId();
                    String valueOf = String.valueOf(content2.getId());
                    Long userId = content2.getUserId();
                    // Own messages show the creator, others the recipient
                    String senderName;
                    if (content2.getUserId() == message2.getCreatedBy()) {
                        StringBuilder sb2 = new StringBuilder();
                        User2 creator = message2.getMetaData().getSenderDetail();
                        sb2.append(creator != null ? creator.getFirstName() : null);
                        sb2.append(' ');
                        User2 creator2 = message2.getMetaData().getSenderDetail();
                        sb2.append(creator2 != null ? creator2.getLastName() : null);
                        senderName = sb2.toString();
                    } else {
                        User2 recipient = message2.getMetaData().getReceiverDetail();
                        if (recipient != null) {
                            // The recipient's first and last names must be non-null here. When
                            // both are empty, the name comes from the public identifier's metadata
                            // instead.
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
                            // Every recipient path that yields no name ends up labelled "(No
                            // name)".
                            if (senderName == null) {
                                senderName = "(No name)";
                            }
                        } else {
                            senderName = "(No name)";
                        }
                    }
                    // Marked deleted only when the message status is exactly "deleted". The sender
                    // name is carried while the activity name stays empty.
                    arrayList4.add(new MessageDomainModel(dateTime, "", title, content3, messageId, valueOf, userId, senderName, Intrinsics.areEqual(message2.getStatus(), "deleted"), false, false, ""));
                }
                arrayList.addAll(arrayList4);
            }
            List sortedList = CollectionsKt.sortedWith(arrayList, new MessageDateDescComparator<>());
            Intrinsics.checkNotNullParameter(sortedList, "value");
            messageReportAdapter.items = sortedList;
            messageReportAdapter.notifyDataSetChanged();
            // An empty result after filtering sets the Empty state and shows "No data". Otherwise
            // the state view is hidden and the state becomes Normal.
            if (messageReportAdapter.items.isEmpty()) {
                messageReportFragment.getReportViewModel().getLoadState().setValue(DataLoadState.Empty);
                MessageReportBinding messageReportBinding = messageReportFragment.binding;
                // The binding must already be set when data arrives. Otherwise this fails instead
                // of updating the view.
                if (messageReportBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                messageReportBinding.emptyLayout.show("No data");
            } else {
                MessageReportBinding messageReportBinding2 = messageReportFragment.binding;
                if (messageReportBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                messageReportBinding2.emptyLayout.hide();
                messageReportFragment.getReportViewModel().getLoadState().setValue(DataLoadState.Normal);
            }
        } else {
            MessageReportFragment.MessageReportAdapter messageReportAdapter2 = this.adapter;
            MessageReportFragment messageReportFragment2 = this.fragment;
            List list2 = (List) obj;
            Intrinsics.checkNotNullParameter(messageReportAdapter2, "$adapter");
            Intrinsics.checkNotNullParameter(messageReportFragment2, "this$0");
            ArrayList arrayList5 = new ArrayList();
            Intrinsics.checkNotNullExpressionValue(list2, "it");
            ArrayList arrayList6 = new ArrayList();
            for (Object obj4 : list2) {
                // Broadcast mode lists only messages whose type is exactly "broadcast".
                if (Intrinsics.areEqual(((Message2) obj4).getType(), "broadcast")) {
                    arrayList6.add(obj4);
                }
            }
            Iterator it3 = arrayList6.iterator();
            while (it3.hasNext()) {
                Message2 message22 = (Message2) it3.next();
                List<Content> contents2 = message22.getContents();
                // Keep contents created inside the selected date range, or all of them without a range
                ArrayList arrayList7 = new ArrayList();
                for (Object obj5 : contents2) {
                    Content content4 = (Content) obj5;
                    // The same inclusive UTC-day filter as the direct branch. With no range set,
                    // all contents are kept.
                    androidx.core.util.Pair range2 = messageReportFragment2.getReportViewModel().dateRange.getValue();
                    boolean inRange2 = true;
                    if (range2 != null) {
                        LocalDate startDate2 = new DateTime(((Number) range2.first).longValue(), DateTimeZone.UTC).toLocalDate();
                        LocalDate endDate2 = new DateTime(((Number) range2.second).longValue(), DateTimeZone.UTC).toLocalDate();
                        LocalDate createdDate2 = DateTime.parse(content4.getCreatedAt()).toLocalDate();
                        inRange2 = createdDate2.compareTo(startDate2) >= 0 && createdDate2.compareTo(endDate2) <= 0;
                    }
                    if (inRange2) {
                        arrayList7.add(obj5);
                    }
                }
                ArrayList arrayList8 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList7, 10));
                Iterator it4 = arrayList7.iterator();
                while (it4.hasNext()) {
                    Content content5 = (Content) it4.next();
                    DateTime dateTime2 = DateTime.parse(content5.getCreatedAt());
                    ActivityDetail activityDetail = message22.getMetaData().getActivityDetail();
                    String activityName;
                    // A missing activity detail or activity name falls back to an empty string.
                    if (activityDetail == null || (activityName = activityDetail.getActivityName()) == null) {
                        activityName = "";
                    }
                    String title2 = content5.getTitle();
                    String content6 = content5.getContent();
                    String messageId2 = content5.getMessageId();
                    String valueOf3 = String.valueOf(content5.getId());
                    User2 creator3 = message22.getMetaData().getSenderDetail();
                    // Broadcast rows carry the creator's id but no sender name. The id is null
                    // when the creator is missing.
                    Long creatorId = creator3 != null ? creator3.getId() : null;
                    arrayList8.add(new MessageDomainModel(dateTime2, activityName, title2, content6, messageId2, valueOf3, creatorId, "", Intrinsics.areEqual(message22.getStatus(), "deleted"), false, false, ""));
                }
                arrayList5.addAll(arrayList8);
            }
            List sortedList2 = CollectionsKt.sortedWith(arrayList5, new MessageDateComparator<>());
            Intrinsics.checkNotNullParameter(sortedList2, "value");
            messageReportAdapter2.items = sortedList2;
            messageReportAdapter2.notifyDataSetChanged();
            if (messageReportAdapter2.items.isEmpty()) {
                messageReportFragment2.getReportViewModel().getLoadState().setValue(DataLoadState.Empty);
                MessageReportBinding messageReportBinding3 = messageReportFragment2.binding;
                if (messageReportBinding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                messageReportBinding3.emptyLayout.show("No data");
            } else {
                MessageReportBinding messageReportBinding4 = messageReportFragment2.binding;
                if (messageReportBinding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                messageReportBinding4.emptyLayout.hide();
                messageReportFragment2.getReportViewModel().getLoadState().setValue(DataLoadState.Normal);
            }
        }
    }
}

/*
 * Passes the bound message item to a Kotlin callback on each click.
 */
package app.messages;

import android.view.View;

import com.telmerix.activityscheduler.dashboard.new_message_center.main.MessageDomainModel;

public final class MessageItemClickListener implements View.OnClickListener {
    public final int type;
    public final kotlin.jvm.functions.Function1 listener;
    public final MessageDomainModel item;

    public MessageItemClickListener(kotlin.jvm.functions.Function1 listener, MessageDomainModel item, int type) {
        this.type = type;
        this.listener = listener;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // A null callback makes the click do nothing; the item is passed as is, even when null.
        if (listener != null) {
            listener.invoke(item);
        }
    }

}

/*
 * Handles the results of a contact-type load task for the message center screen. onLoadStarted
 * shows a gray please-wait status. onContactTypesLoaded sorts the loaded labels into the
 * fragment's lists by contact type, updates the count view and the card state, and resets the
 * status. getContext supplies the fragment's activity to the task.
 */
package app.contacts;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.message_center.MessageCenterFragment;
import com.telmerix.activityscheduler.ws_api.obj.MobMCContactObj.ContactType;

import app.client.UserListResult;
import app.messaging.tasks.LoadContactTypesTask;
import app.messagecenter.model.SortableNamedItem;
import app.model.ListItem;

public class ContactsLoadCallback implements LoadContactTypesTask.Callback {

  public final MessageCenterFragment fragment;
  public final TextView statusView;

  public ContactsLoadCallback(MessageCenterFragment frag, TextView status) {
    this.fragment = frag;
    statusView = status;
  }

  @Override public void onLoadStarted() {
    statusView.setText(this.fragment.getString(R.string.please_wait));
    statusView.setTextColor(Color.GRAY);
  }

  @Override public void onContactTypesLoaded(UserListResult result, ContactType type) {
    ContactType NOTIFY = ContactType.notifyType;
    ContactType OTHERS = ContactType.otherType;

    // Nothing is touched once the fragment is detached, so in that case the status stays at
    // please-wait.
    if (this.fragment.isAdded()) {
      if (result.success) {
        for (ListItem li : result.users) {
          // Every item in a successful result must be a SortableNamedItem, or this cast throws.
          SortableNamedItem item = (SortableNamedItem) li;

          if (type == NOTIFY) {
            this.fragment.notifyContacts.add(item.label);
          } else if (type == OTHERS) {
            this.fragment.otherContacts.add(item.label);
          } else {
            // Any type other than notify or other goes to the address-book list.
            this.fragment.otherAddressBookContacts.add(item.label);
          }
        }

        if (type == NOTIFY) {
          this.fragment.notifyCountView
              .setText(R.string.strings_fragment_message_center_all);
        } else {
          this.fragment.otherCountView
              .setText(R.string.strings_fragment_message_center_all);
        }

        // The card is active when either notify or other contacts exist; address-book contacts
        // alone leave it inactive.
        this.fragment.setCardActive(
            !(this.fragment.notifyContacts.isEmpty() && this.fragment.otherContacts.isEmpty()));
      } else {
        Toast.makeText(this.fragment.getActivity(), "Something is wrong", Toast.LENGTH_SHORT)
            .show();
      }
      statusView.setText(this.fragment.getString(R.string.strings_fragment_message_center_all));
      statusView.setTextColor(Color.BLACK);
    }
  }

  @Override public Context getContext() {
    return this.fragment.getActivity();
  }
}

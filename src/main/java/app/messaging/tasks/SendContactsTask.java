/*
 * Fetches message-center contacts in the background and opens an email or text composer with the
 * usable addresses. doInBackground passes the string parameters to ApiClient.getMcContacts.
 * onPostExecute returns at once if the fragment is detached; otherwise it re-enables the
 * fragment's actions and filters contacts by a valid email or phone number. It then starts
 * SendingEmailActivity or SendingMessageActivity with the fragment's filter state and the
 * recipient lists. The host is reached by casting it to
 * ReportOfContactsFragment.MessageCenterListener.
 */
package app.messaging.tasks;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.telmerix.activityscheduler.dashboard.message_center.SendingEmailActivity;
import com.telmerix.activityscheduler.dashboard.message_center.SendingMessageActivity;
import com.telmerix.activityscheduler.ws_api.obj.MobMCContactObj;

import app.contacts.ReportOfContactsFragment;

import java.util.ArrayList;
import java.util.HashMap;

import app.client.ApiClient;
import app.client.UserListResult;

import app.model.ListItem;
import text.util.MiscUtilsKt;

public class SendContactsTask extends AsyncTask<String, Void, UserListResult> {

    /**
     * Has no methods; every use casts it to ReportOfContactsFragment.MessageCenterListener, so the
     * host passed in must implement that type.
     */
    public interface Host
    {

    }

    public Host host;

    public SendContactsTask(Host host)
    {
        this.host = host;
    }

    @Override
    public UserListResult doInBackground(String... params)
    {
        // Needs at least twelve params. params[0] to params[10] are passed through by position and
        // an empty string follows. The last argument is true only when params[11] equals "all"
        // ignoring case: for example "ALL" gives true and "team" gives false.
        return new ApiClient(((ReportOfContactsFragment.MessageCenterListener) host).getFragment().getActivity(), Boolean.FALSE).
                getMcContacts(
                        params[0],
                        params[1],
                        params[2],
                        params[3],
                        params[4],
                        params[5],
                        params[6],
                        params[7],
                        params[8],
                        params[9],
                        params[10],
                        "",
                        params[11].equalsIgnoreCase("all"));
    }

    @Override
    public void onPostExecute(UserListResult data)
    {
        ReportOfContactsFragment.MessageCenterListener listener = (ReportOfContactsFragment.MessageCenterListener) host;

        // Drops the result for a detached fragment before anything touches its views or activity,
        // so the buttons stay as they were.
        if (!listener.getFragment().isAdded())
        {
            return;
        }

        // Runs before the success check, so a failed load also unlocks the fragment's actions.
        listener.getFragment().actionsDisabled = false;
        listener.getFragment().emailAllButton.setEnabled(true);
        listener.getFragment().messageAllButton.setEnabled(true);
        // Rebuilds the options menu so it reflects that actionsDisabled has been cleared.
        listener.getFragment().getActivity().invalidateOptionsMenu();

        if (data.success)
        {
            // Every item must be a MobMCContactObj, or the cast throws.
            ArrayList<MobMCContactObj> list = new ArrayList<>();
            for(ListItem item : data.users)
                list.add((MobMCContactObj) item);

            // getSendEmail chooses the email composer; otherwise the text message composer opens.
            if (listener.getSendEmail()) {

                //list of recipient to send to
                ArrayList<String> listToEmail = new ArrayList<>();
                // Contacts whose type is "other", ignoring case, are added here as well as to
                // listToEmail, using the same chosen address.
                ArrayList<String> listAdditionalRecipients = new ArrayList<>();

                for (MobMCContactObj contact : list) {

                    boolean email1OK = false;
                    boolean email2OK = false;

                    // An empty address skips the pattern check and stays not OK.
                    if (!contact.email.isEmpty()) {
                        email1OK = android.util.Patterns.EMAIL_ADDRESS.matcher(contact.email).matches();
                    }

                    if (!contact.secondaryEmail.isEmpty()) {
                        email2OK = android.util.Patterns.EMAIL_ADDRESS.matcher(contact.secondaryEmail).matches();
                    }

                    // The email wins; the secondary email is used only when the email is empty or fails the
                    // pattern.
                    // A contact with neither is dropped from the recipients.
                    if (email1OK)
                    {
                        listToEmail.add(contact.email);
                        if(contact.contactType.equalsIgnoreCase("other"))
                            listAdditionalRecipients.add(contact.email);
                    }
                    else if (email2OK)
                    {
                        listToEmail.add(contact.secondaryEmail);
                        if(contact.contactType.equalsIgnoreCase("other"))
                            listAdditionalRecipients.add(contact.secondaryEmail);
                    }
                }

                //show the email composer modal activity
                Intent emailIntent = new Intent(listener.getFragment().getActivity(), SendingEmailActivity.class);
                // The text branch sends the same eight filter extras, so both composers receive
                // the same context.
                emailIntent.putExtra("data_notify_me", listener.getFragment().notifyMe);
                emailIntent.putExtra("data_other", listener.getFragment().otherData);
                emailIntent.putExtra("data_address_book", listener.getFragment().addressBook);
                emailIntent.putExtra("school_year",listener.getFragment().schoolYear);
                emailIntent.putExtra("season",listener.getFragment().season);
                emailIntent.putExtra("team_list",listener.getFragment().teamList);
                emailIntent.putExtra("so_activity",listener.getFragment().soActivity);
                emailIntent.putExtra("all_worksheet",listener.getFragment().allWorksheet);
                emailIntent.putStringArrayListExtra("bundleEmailTo", listToEmail);
                emailIntent.putStringArrayListExtra("bundleEmailOther", listAdditionalRecipients);
                // Counts every contact returned, not only those with a usable address: with 10
                // contacts of which 7 pass, the count is 10 and bundleEmailTo holds 7.
                emailIntent.putExtra("bundleContactCount", list.size());
                listener.getFragment().startActivity(emailIntent);

            } else {

                //list of phone number to send to
                ArrayList<String> listToText = new ArrayList<>();
                ArrayList<String> listAdditionalRecipients = new ArrayList<>();
                // Maps each phone number to the contact's display name; when two contacts share a
                // number, the later name wins, while listToText keeps both entries.
                HashMap<String, String> contactMap = new HashMap<>();

                for (MobMCContactObj contact : list)
                {

                    // Only numbers that are non-empty and pass isPhoneNumber are texted; contacts
                    // without such a number are left out.
                    if (!contact.phone.isEmpty() && MiscUtilsKt.isPhoneNumber(contact.phone))
                    {
                        listToText.add(contact.phone);
                        contactMap.put(contact.phone, contact.displayName());
                        if(contact.contactType.equalsIgnoreCase("other"))
                            listAdditionalRecipients.add(contact.phone);
                    }

                }

                Intent messageIntent = new Intent(listener.getFragment().getActivity(), SendingMessageActivity.class);
                messageIntent.putExtra("data_notify_me", listener.getFragment().notifyMe);
                messageIntent.putExtra("data_other", listener.getFragment().otherData);
                messageIntent.putExtra("data_address_book", listener.getFragment().addressBook);
                messageIntent.putExtra("school_year",listener.getFragment().schoolYear);
                messageIntent.putExtra("season",listener.getFragment().season);
                messageIntent.putExtra("team_list",listener.getFragment().teamList);
                messageIntent.putExtra("so_activity",listener.getFragment().soActivity);
                messageIntent.putExtra("all_worksheet",listener.getFragment().allWorksheet);
                messageIntent.putStringArrayListExtra("bundlePhoneTo", listToText);
                messageIntent.putStringArrayListExtra("bundlePhoneOther", listAdditionalRecipients);
                // As in the email branch, this counts all contacts returned.
                messageIntent.putExtra("bundleContactCount", list.size());
                messageIntent.putExtra("bundleContactMap", contactMap);
                listener.getFragment().startActivity(messageIntent);
            }
        } else  {
            // Any failed result, whatever its cause, shows the same short toast.
            Toast.makeText(listener.getFragment().getActivity(), "Something is not right", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nothing runs before the background call; the fragment's actions are re-enabled only in
     * onPostExecute.
     */
    @Override
    public void onPreExecute()
    {
    }
}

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

/**
 * Fetches contacts and opens the email or text composer with each contact's usable address.
 */
public class SendContactsTask extends AsyncTask<String, Void, UserListResult> {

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
        // Host must be a ReportOfContactsFragment.MessageCenterListener. params needs at least 12
        // entries: 0 to 10 pass straight through, the next argument is always an empty string, and
        // the last is true when params[11] equals "all" in any case.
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
        ReportOfContactsFragment.MessageCenterListener s = (ReportOfContactsFragment.MessageCenterListener) host;

        // The fragment may have been detached while the request ran, so stop before touching its
        // views or activity.
        if (!s.getFragment().isAdded())
        {
            return;
        }

        // Actions are re-enabled on both success and failure, before the result is checked.
        s.getFragment().actionsDisabled = false;
        s.getFragment().emailAllButton.setEnabled(true);
        s.getFragment().messageAllButton.setEnabled(true);
        s.getFragment().getActivity().invalidateOptionsMenu();

        if (data.success)
        {
            ArrayList<MobMCContactObj> list = new ArrayList<>();
            for(ListItem obj : data.users)
                list.add((MobMCContactObj) obj);

            if (s.getSendEmail()) {

                //list of recipient to send to
                ArrayList<String> listToEmail = new ArrayList<>();
                ArrayList<String> listAdditionalRecipients = new ArrayList<>();

                for (MobMCContactObj obj : list) {

                    boolean email1OK = false;
                    boolean email2OK = false;

                    if (!obj.email.isEmpty()) {
                        email1OK = android.util.Patterns.EMAIL_ADDRESS.matcher(obj.email).matches();
                    }

                    if (!obj.secondaryEmail.isEmpty()) {
                        email2OK = android.util.Patterns.EMAIL_ADDRESS.matcher(obj.secondaryEmail).matches();
                    }

                    // The email wins; the secondary email is used only when the email is empty or fails the
                    // pattern.
                    // A contact with neither is dropped from the recipients.
                    if (email1OK)
                    {
                        listToEmail.add(obj.email);
                        // Contacts of type "other" (any case) are also added to the additional
                        // list, so their address appears in both lists.
                        if(obj.contactType.equalsIgnoreCase("other"))
                            listAdditionalRecipients.add(obj.email);
                    }
                    else if (email2OK)
                    {
                        listToEmail.add(obj.secondaryEmail);
                        if(obj.contactType.equalsIgnoreCase("other"))
                            listAdditionalRecipients.add(obj.secondaryEmail);
                    }
                }

                //show the email composer modal activity
                Intent emailIntent = new Intent(s.getFragment().getActivity(), SendingEmailActivity.class);
                emailIntent.putExtra("data_notify_me", s.getFragment().notifyMe);
                emailIntent.putExtra("data_other", s.getFragment().otherData);
                emailIntent.putExtra("data_address_book", s.getFragment().addressBook);
                emailIntent.putExtra("school_year",s.getFragment().schoolYear);
                emailIntent.putExtra("season",s.getFragment().season);
                emailIntent.putExtra("team_list",s.getFragment().teamList);
                emailIntent.putExtra("so_activity",s.getFragment().soActivity);
                emailIntent.putExtra("all_worksheet",s.getFragment().allWorksheet);
                emailIntent.putStringArrayListExtra("bundleEmailTo", listToEmail);
                emailIntent.putStringArrayListExtra("bundleEmailOther", listAdditionalRecipients);
                // Counts every returned contact, including dropped ones. With 5 contacts of which
                // 2 lack a valid email, this is 5 while listToEmail holds 3.
                emailIntent.putExtra("bundleContactCount", list.size());
                s.getFragment().startActivity(emailIntent);

            } else {

                //list of phone number to send to
                ArrayList<String> listToText = new ArrayList<>();
                ArrayList<String> listAdditionalRecipients = new ArrayList<>();
                HashMap<String, String> contactMap = new HashMap<>();

                for (MobMCContactObj obj : list)
                {

                    // Only non-empty numbers that pass isPhoneNumber are kept. Others are dropped
                    // but still counted in bundleContactCount.
                    if (!obj.phone.isEmpty() && MiscUtilsKt.isPhoneNumber(obj.phone))
                    {
                        listToText.add(obj.phone);
                        // A number shared by two contacts appears twice in listToText, but the map
                        // keeps only the last contact's name for it.
                        contactMap.put(obj.phone, obj.displayName());
                        if(obj.contactType.equalsIgnoreCase("other"))
                            listAdditionalRecipients.add(obj.phone);
                    }

                }

                Intent intentM = new Intent(s.getFragment().getActivity(), SendingMessageActivity.class);
                intentM.putExtra("data_notify_me", s.getFragment().notifyMe);
                intentM.putExtra("data_other", s.getFragment().otherData);
                intentM.putExtra("data_address_book", s.getFragment().addressBook);
                intentM.putExtra("school_year",s.getFragment().schoolYear);
                intentM.putExtra("season",s.getFragment().season);
                intentM.putExtra("team_list",s.getFragment().teamList);
                intentM.putExtra("so_activity",s.getFragment().soActivity);
                intentM.putExtra("all_worksheet",s.getFragment().allWorksheet);
                intentM.putStringArrayListExtra("bundlePhoneTo", listToText);
                intentM.putStringArrayListExtra("bundlePhoneOther", listAdditionalRecipients);
                intentM.putExtra("bundleContactCount", list.size());
                intentM.putExtra("bundleContactMap", contactMap);
                s.getFragment().startActivity(intentM);
            }
        } else  {
            Toast.makeText(s.getFragment().getActivity(), "Something is not right", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPreExecute()
    {
    }
}

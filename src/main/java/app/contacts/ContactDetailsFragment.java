/*
 * Shows one contact's details from the fragment's argument bundle and offers message, call and
 * email actions for the numbers and addresses that pass validation. onCreateView hides each phone,
 * email and address row whose value is missing or invalid. It collects the valid phones and emails
 * into the public lists and hides an action button when its list is empty. Each button opens the
 * nested ContactActionDialog with a copy of the matching list and an action code (1 message, 2
 * call, 3 email). The dialog labels each entry and, on a tap, starts a messaging activity, the
 * system dialer or an email activity.
 */
package app.contacts;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.dashboard.message_center.SendingEmailActivity;
import com.telmerix.activityscheduler.dashboard.message_center.SendingMessageActivity;

import java.util.ArrayList;

import text.util.MiscUtilsKt;

public class ContactDetailsFragment extends Fragment {

    /**
     * Valid phone numbers in home, work, cell order. The list is rebuilt on every onCreateView,
     * and the button listeners read the field only at click time, so the dialog gets the list from
     * the latest view.
     */
    public ArrayList<String> phoneNumbers;
    public ArrayList<String> emailAddresses;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_contacts_details, container, false);

        ImageView contactImage = (ImageView) rootView.findViewById(R.id.fragment_contacts_details_image);
        TextView contactName = (TextView) rootView.findViewById(R.id.fragment_contacts_details_name);
        TextView contactCompany = (TextView) rootView.findViewById(R.id.fragment_contacts_details_company);
        TextView contactState = (TextView) rootView.findViewById(R.id.fragment_contacts_details_state);
        TextView contactAddress1 = (TextView) rootView.findViewById(R.id.fragment_contacts_details_address1);
        TextView contactAddress2 = (TextView) rootView.findViewById(R.id.fragment_contacts_details_address2);
        TextView contactHomePhone = (TextView) rootView.findViewById(R.id.fragment_contacts_details_phoneHome);
        TextView contactWorkPhone = (TextView) rootView.findViewById(R.id.fragment_contacts_details_phoneWork);
        TextView contactCellPhone = (TextView) rootView.findViewById(R.id.fragment_contacts_details_phoneCell);
        TextView contactEmail1 = (TextView) rootView.findViewById(R.id.fragment_contacts_details_email1);
        TextView contactEmail2 = (TextView) rootView.findViewById(R.id.fragment_contacts_details_email2);

        ImageButton btnMessage = (ImageButton) rootView.findViewById(R.id.fragment_contacts_details_btnMessage);
        ImageButton btnCall = (ImageButton) rootView.findViewById(R.id.fragment_contacts_details_btnCall);
        ImageButton btnEmail = (ImageButton) rootView.findViewById(R.id.fragment_contacts_details_btnEmail);

        // getArguments() must return a bundle here; a fragment created without arguments throws a
        // NullPointerException on this line. Missing keys come back as null and are handled by the
        // checks below.
        String bundleHomePhone = getArguments().getString("bundleHomePhone");
        String bundleWorkPhone = getArguments().getString("bundleWorkPhone");
        String bundleCellPhone = getArguments().getString("bundleCellPhone");
        String bundleEmail1 = getArguments().getString("bundleEmail1");
        String bundleEmail2 = getArguments().getString("bundleEmail2");

        phoneNumbers = new ArrayList<>();
        emailAddresses = new ArrayList<>();

        // A phone row is shown only when the value is non-null, non-empty and accepted by
        // isPhoneNumber. The prefix [H], [W] or [M] marks home, work or cell in the displayed
        // text, while the list keeps the bare value.
        if (bundleHomePhone == null || bundleHomePhone.isEmpty() || !MiscUtilsKt.isPhoneNumber(bundleHomePhone)) {
            contactHomePhone.setVisibility(View.GONE);
        } else {
            phoneNumbers.add(bundleHomePhone);
            contactHomePhone.setText("[H] " + bundleHomePhone);
        }
        if (bundleWorkPhone == null || bundleWorkPhone.isEmpty() || !MiscUtilsKt.isPhoneNumber(bundleWorkPhone)) {
            contactWorkPhone.setVisibility(View.GONE);
        } else {
            phoneNumbers.add(bundleWorkPhone);
            contactWorkPhone.setText("[W] " + bundleWorkPhone);
        }
        if (bundleCellPhone == null || bundleCellPhone.isEmpty() || !MiscUtilsKt.isPhoneNumber(bundleCellPhone)) {
            contactCellPhone.setVisibility(View.GONE);
        } else {
            phoneNumbers.add(bundleCellPhone);
            contactCellPhone.setText("[M] " + bundleCellPhone);
        }
        // With no valid number both phone actions are hidden, so the dialog is never opened with
        // an empty phone list.
        if (phoneNumbers.isEmpty()) {
            btnMessage.setVisibility(View.GONE);
            btnCall.setVisibility(View.GONE);
        }

        // Emails are checked against the platform's EMAIL_ADDRESS pattern rather than
        // isPhoneNumber, and are shown without a prefix.
        if (bundleEmail1 == null || bundleEmail1.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(bundleEmail1).matches()) {
            contactEmail1.setVisibility(View.GONE);
        } else {
            emailAddresses.add(bundleEmail1);
            contactEmail1.setText(bundleEmail1);
        }
        if (bundleEmail2 == null || bundleEmail2.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(bundleEmail2).matches()) {
            contactEmail2.setVisibility(View.GONE);
        } else {
            emailAddresses.add(bundleEmail2);
            contactEmail2.setText(bundleEmail2);
        }
        if (emailAddresses.isEmpty()) btnEmail.setVisibility((View.GONE));

        contactName.setText(getArguments().getString("bundleName"));
        contactCompany.setText(getArguments().getString("bundleCompany"));
        contactState.setText(getArguments().getString("bundleState"));

        String bundleAddress1 = getArguments().getString("bundleAddress1");
        String bundleAddress2 = getArguments().getString("bundleAddress2");

        // Addresses are only checked for null or empty, with no format check; the bundle is read a
        // second time for the text, which gives the same value.
        if (bundleAddress1 == null || bundleAddress1.isEmpty()) {
            contactAddress1.setVisibility(View.GONE);
        } else {
            contactAddress1.setText(getArguments().getString("bundleAddress1"));
        }
        if (bundleAddress2 == null || bundleAddress2.isEmpty()) {
            contactAddress2.setVisibility(View.GONE);
        } else {
            contactAddress2.setText(getArguments().getString("bundleAddress2"));
        }

        // Each listener converts its list to an array, so the dialog gets its own copy in its
        // arguments. The message dialog is shown through the child fragment manager, while the
        // call and email dialogs use getFragmentManager().
        btnMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactActionDialog dialog = new ContactActionDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArray("bundleListItems", phoneNumbers.toArray(new String[phoneNumbers.size()]));
                bundle.putInt("bundleAction", 1);
                dialog.setArguments(bundle);
                dialog.show(getChildFragmentManager(), null);
            }
        });
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactActionDialog dialog = new ContactActionDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArray("bundleListItems", phoneNumbers.toArray(new String[phoneNumbers.size()]));
                bundle.putInt("bundleAction", 2);
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager(), null);
            }
        });
        btnEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContactActionDialog dialog = new ContactActionDialog();
                Bundle bundle = new Bundle();
                bundle.putStringArray("bundleListItems", emailAddresses.toArray(new String[emailAddresses.size()]));
                bundle.putInt("bundleAction", 3);
                dialog.setArguments(bundle);
                dialog.show(getFragmentManager(), null);
            }
        });
        return rootView;
    }

    /**
     * Reads the list and the action code from its arguments in onCreateDialog, builds a parallel
     * array of labels, and acts on the tapped entry. Labels and listItems share indices, so the
     * tapped position selects the raw value directly.
     */
    public static class ContactActionDialog extends DialogFragment {

        public String[] listItems;
        public String[] displayItems;
        public int action;

        @Override
        public Dialog onCreateDialog(Bundle savedInstancesState) {

            listItems = getArguments().getStringArray("bundleListItems");
            action = getArguments().getInt("bundleAction");

            // An action code other than 1, 2 or 3 leaves every label null, and tapping such an
            // entry does nothing.
            displayItems = new String[listItems.length];

            if (action == 1) {
                for (int i = 0; i < listItems.length; i++) {
                    displayItems[i] = "Message to " + listItems[i];
                }
            } else if (action == 2) {
                for (int i = 0; i < listItems.length; i++) {
                    displayItems[i] = "Call " + listItems[i];
                }
            } else if (action == 3) {
                for (int i = 0; i < listItems.length; i++) {
                    displayItems[i] = "Email to " + listItems[i];
                }
            }

            // The dialog has no title; the list of labels is its only content.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            builder.setTitle(null)
                    .setItems(displayItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            if (action == 1) {
                                ArrayList<String> tempNumber = new ArrayList<>();
                                // Stripping every non-digit turns "(555) 123-4567" into
                                // "5551234567"; a leading + is dropped as well. The number goes to
                                // SendingMessageActivity as a one-element list flagged as a single
                                // contact.
                                tempNumber.add(listItems[position].replaceAll("\\D+", ""));
                                Intent intent = new Intent(getActivity(), SendingMessageActivity.class);
                                intent.putExtra("bundleIsSingleContact", true);
                                intent.putStringArrayListExtra("bundlePhoneTo", tempNumber);
                                intent.putExtra("bundleContactCount", 1);
                                startActivity(intent);
                            } else if (action == 2) {
                                // The digits-only number becomes a tel: URI for ACTION_DIAL, which
                                // opens the dialer with the number filled in rather than placing
                                // the call.
                                String phoneNumber = "tel:" + listItems[position].replaceAll("\\D+", "");
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.parse(phoneNumber));
                                startActivity(callIntent);
                            } else if (action == 3) {
                                // Email addresses are passed unchanged, again as a one-element
                                // list with a contact count of 1.
                                ArrayList<String> tempEmail = new ArrayList<>();
                                tempEmail.add(listItems[position]);
                                Intent intent = new Intent(getActivity(), SendingEmailActivity.class);
                                intent.putStringArrayListExtra("bundleEmailTo", tempEmail);
                                intent.putExtra("bundleContactCount", 1);
                                startActivity(intent);
                            }
                        }
                    });

            return builder.create();
        }
    }
}

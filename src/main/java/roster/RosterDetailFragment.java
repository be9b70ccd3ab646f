/*
 * Shows one roster member's details, built entirely in onCreateView from Serializable arguments: a
 * MobRosterPeopleObj under BundleRosterData and an optional clearance map under BundleFCData.
 * Without BundleRosterData it shows a 'No Roster Selected' placeholder instead. onCreate must run
 * first, since it sets settings and coopTeam. These decide whether final clearance is shown, where
 * its status comes from, and whether call, message and email actions appear. Emergency-contact
 * buttons route through this fragment's onClick, which turns their tags into dial, SMS or email
 * intents; medical-contact buttons open a RecipientDialog instead.
 */
package roster;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobFinalClearanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;

import java.util.ArrayList;
import java.util.HashMap;

import app.base2.BaseFragment;
import app.dashboard.listeners.RecipientDialog;
import app.prefs.SetupSettings;
import app.secure.EncryptedPreferences;
import app.util.StringUtils;
import app.broadcast.ContinuationHelper;

/**
 * Serves as the shared click listener for every emergency-contact action button, each of which
 * carries its phone number or email address in its tag.
 */
public class RosterDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Created in onCreate and read in onCreateView, where isShowFinalClearance decides whether the
     * final clearance line appears at all.
     */
    public SetupSettings settings;
    /**
     * Boxed flag that starts false from the constructor. onCreate then replaces it with
     * BundleIsCoopTeam, defaulting to false when that key is absent, as with the empty Bundle
     * ActionClickListener passes.
     */
    public Boolean coopTeam;

    public RosterDetailFragment() {
        coopTeam = false;
    }

    @Override
    public void onClick(View v) {
        // Only the seven emergency-contact button ids are handled; any other id falls through with
        // no effect.
        switch (v.getId()) {
            case R.id.btnDayPhoneCall:
            case R.id.btnMobilePhoneCall:
            case R.id.btnNightPhoneCall:
                // A null tag shows a toast. Buttons whose value is empty or the text 'null' have
                // their action layout hidden in onCreateView, so normally only real values reach
                // the intent.
                if (v.getTag() != null) {
                    // The normalized number follows the tel: scheme, and ACTION_DIAL opens the
                    // dialer with it filled in but does not place the call.
                    String phone = "tel:" + StringUtils.normalizePhoneNumber((String) v.getTag());
                    String data = phone;
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(data));
                    startActivity(intent);
                } else {
                    Toast.makeText(requireContext(), R.string.phone_number_empty,  Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnDayPhoneMessage:
            case R.id.btnMobilePhoneMessage:
            case R.id.btnNightPhoneMessage:
                if (v.getTag() != null) {
                    // The smsto: scheme with ACTION_SENDTO targets messaging apps, and sms_body is
                    // set to an empty string so the message starts blank.
                    String phone = "smsto:" + StringUtils.normalizePhoneNumber((String) v.getTag());
                    String data = phone;
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse(data));
                    intent.putExtra("sms_body", "");
                    startActivity(intent);
                } else {
                    Toast.makeText(requireContext(), R.string.phone_number_empty,  Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnEmail:
                if (v.getTag() != null) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse("mailto:")); // only email apps should handle this

                    // The address goes into EXTRA_EMAIL as a one-element String array, which is
                    // the form that extra takes. The chooser lets the user pick among matching
                    // apps.
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { v.getTag().toString() } );
                    startActivity(Intent.createChooser(intent, "Send Email"));
                }
                else {
                    Toast.makeText(requireContext(), R.string.email_empty,  Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // get reference to the action bar
        ActionBar actionBar = requireActivity().getActionBar();

        // getActionBar returns the framework action bar, which is null when the activity has none,
        // so the title and up button are only set when it exists.
        if (actionBar != null) {
            actionBar.setTitle("Roster Detail");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // Built here because onCreateView runs after onCreate and reads these settings.
        settings = new SetupSettings(requireContext());

        // get user preference
        Context context = requireContext();
        EncryptedPreferences prefs = new EncryptedPreferences(context, context.getSharedPreferences("prefUser", Context.MODE_PRIVATE));
        prefs.encryptedEditor();

        // requireArguments throws IllegalStateException when no arguments were set, so callers
        // must always supply a Bundle, even an empty one.
        coopTeam = requireArguments().getBoolean("BundleIsCoopTeam", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.activity_roster_detail, container, false);

        // The detail layout inflated above is dropped in favour of the not-selected layout when no
        // person was passed; that layout is inflated without a parent.
        if (!requireArguments().containsKey("BundleRosterData")){
            // sua the noi dung o day thi se thay doi noi dung hien thi cho label ben man hinh
            // thong tin khi chua co gi
            mainView = inflater.inflate(R.layout.dialog_fragment_schedule_detail_not_selected, null);
            TextView label = mainView.findViewById(R.id.dialog_fragment_schedule_detail_not_selected_label);
            label.setText("No Roster Selected");
        }
        else {

            // Both values are read back as Serializable and cast. BundleFCData may be absent,
            // giving null, which the clearance branch below checks before use.
            MobRosterPeopleObj person = (MobRosterPeopleObj) requireArguments().getSerializable("BundleRosterData");
            HashMap<String, MobFinalClearanceObj> clearanceMap = (HashMap<String, MobFinalClearanceObj>) requireArguments().getSerializable("BundleFCData");
            TextView txtPhyDate = mainView.findViewById(R.id.txtPhyDate);
            TextView txtFeePaid = mainView.findViewById(R.id.txtFeePaid);
            TextView txtNumber = mainView.findViewById(R.id.txtNumber);
            TextView txtName = mainView.findViewById(R.id.txtName);
            TextView txtPosition = mainView.findViewById(R.id.txtPosition);
            TextView txtGrade = mainView.findViewById(R.id.txtGrade);
            TextView txtHeight = mainView.findViewById(R.id.txtHeight);
            TextView txtWeight = mainView.findViewById(R.id.txtWeight);
            TextView txtFCStatus = mainView.findViewById(R.id.txtFCStatus);
            TextView txtFCNotes = mainView.findViewById(R.id.txtFCNotes);

            // Empty text fields show '-' instead of a blank. The physical date keeps its label
            // either way, e.g. an empty date gives 'PHY DATE. -'.
            String phyDate = person.physicalDate.equals("") ? "PHY DATE. -" : "PHY DATE. " + person.physicalDate;
            txtPhyDate.setText(phyDate);
            // feePaidFlag is shown as-is, with no empty check.
            txtFeePaid.setText("FEE PAID : " + person.feePaidFlag);
            txtNumber.setText(person.number.equals("") ? "-" : person.number);
            txtName.setText(person.name.equals("") ? "-" : person.name);
            txtPosition.setText(person.position.equals("") ? "-" : person.position);
            txtGrade.setText(person.grade.equals("") ? "-" : person.grade);
            txtHeight.setText(person.height.equals("") ? "-" : person.height);
            txtWeight.setText(person.weight.equals("") ? "-" : person.weight);

            // When final clearance is turned off, neither the status nor the notes appear.
            if (settings.isShowFinalClearance()) {
                txtFCStatus.setVisibility(View.VISIBLE);

                // Coop members carry their status as a string on the person, while regular members
                // are looked up by studentId in the clearance map, where parseId gives the number.
                // Both map 0 to red No, 1 to plain Yes, 2 to red Doctor's Review, -1 to red
                // Pending, and anything else to red '-'.
                if (coopTeam) {
                    switch (person.finalClearanceStatus) {
                        case "0":
                            txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED, "No")));
                            break;
                        case "1":
                            txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), "Yes"));
                            break;
                        case "2":
                            txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED, "Doctor's Review")));
                            break;
                        case "-1":
                            txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED, "Pending")));
                            break;
                        default:
                            txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED, "-")));
                            break;
                    }

                    // Notes appear only for status '0'. Null, empty or the text 'null' show 'Not
                    // set yet'; otherwise the HTML is parsed and its text is put into the format,
                    // so markup tags do not show.
                    if (person.finalClearanceStatus.equals("0")) {
                        String notes = person.finalClearanceNotes;
                        txtFCNotes.setText(String.format("Notes: %s", notes == null || notes.equals("null") || notes.isEmpty() ? "Not set yet" : Html.fromHtml(notes)));
                        txtFCNotes.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // A missing map, a missing key or a null entry each end up showing red '-'.
                    if (clearanceMap != null && clearanceMap.containsKey(person.studentId)) {
                        MobFinalClearanceObj clearanceObj = clearanceMap.get(person.studentId);
                        if (clearanceObj != null) {
                            switch (clearanceObj.parseId()) {
                                case 0:
                                    txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED, "No")));
                                    break;
                                case 1:
                                    txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), "Yes"));
                                    break;
                                case 2:
                                    txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED, "Doctor's Review")));
                                    break;
                                case -1:
                                    txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED, "Pending")));
                                    break;
                                default:
                                    txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED, "-")));
                                    break;
                            }

                            // Same rule as the coop case: notes appear only for status 0 and are
                            // read from the entry's description.
                            if (clearanceMap.get(person.studentId).parseId() == 0) {
                                String notes = clearanceMap.get(person.studentId).description;
                                txtFCNotes.setText(String.format("Notes: %s", notes == null || notes.equals("null") || notes.isEmpty() ? "Not set yet" : Html.fromHtml(notes)));
                                txtFCNotes.setVisibility(View.VISIBLE);
                            }
                        } else {
                            txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED, "-")));
                        }
                    }
                    else {
                        txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED, "-")));
                    }
                }
            }
            else {
                txtFCStatus.setVisibility(View.GONE);
            }

            // Eligible members' names are white and ineligible ones are red.
            if (person.isEligible()) {
                txtName.setTextColor(Color.parseColor("#FFFFFF"));
            } else {
                txtName.setTextColor(Color.parseColor("#FF0000"));
            }

            LinearLayout medicalInfoLayout = mainView.findViewById(R.id.medicalInfoLayout);
            // An empty list gets a single '- No Data -' line with 8 pixels of padding on each
            // side.
            if (person.medicalInfos.size() == 0) {
                TextView textView = new TextView(requireContext());
                textView.setPadding(8, 8, 8, 8);
                textView.setText("- No Data -");
                medicalInfoLayout.addView(textView);
            } else {

                for (MobRosterPeopleObj.MedicalInfo medicalInfo : person.medicalInfos) {

                    // Doctor, hospital and dentist entries use the contact row, which has phone,
                    // address and call/message buttons.
                    if (medicalInfo.type.equals("Primary Doctor") ||
                            medicalInfo.type.equals("Preferred Hospital") ||
                            medicalInfo.type.equals("Preferred Dentist")) {
                        View rowView = getLayoutInflater().inflate(R.layout.activity_roster_detail_medical_info, null);
                        TextView name = rowView.findViewById(R.id.name);
                        TextView phone = rowView.findViewById(R.id.phone);
                        TextView address = rowView.findViewById(R.id.address);
                        View actionLayout = rowView.findViewById(R.id.actionLayout);
                        ImageButton btnMessage = rowView.findViewById(R.id.btnMessage);
                        ImageButton btnCall = rowView.findViewById(R.id.btnCall);

                        // Coop rosters hide both buttons but still show the phone text.
                        if (coopTeam) {
                            btnMessage.setVisibility(View.GONE);
                            btnCall.setVisibility(View.GONE);
                        }

                        // A non-empty phone and a non-empty alternate phone are joined with '/'.
                        // '111' and '222' give '111/222', '111' alone gives '111', and neither
                        // gives '', which is shown as '-'. The same list becomes both buttons'
                        // tag.
                        ArrayList<String> phones = new ArrayList<>();
                        if (!medicalInfo.phone.isEmpty()) {
                            phones.add(medicalInfo.phone);
                        }
                        if (!medicalInfo.altPhone.isEmpty()) {
                            phones.add(medicalInfo.altPhone);
                        }
                        String phoneText = TextUtils.join("/", phones);

                        btnMessage.setTag(phones);
                        // The message button opens RecipientDialog with 1 and the call button with
                        // 2, each passing the phone list read back from its tag.
                        btnMessage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                RecipientDialog dialog = new RecipientDialog(requireContext(), 1, (ArrayList<String>) v.getTag());
                                dialog.show();
                            }
                        });

                        btnCall.setTag(phones);
                        btnCall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                RecipientDialog dialog = new RecipientDialog(requireContext(), 2, (ArrayList<String>) v.getTag());
                                dialog.show();
                            }
                        });

                        name.setText(String.format("%s - %s", medicalInfo.type.equals("") ? "-" : medicalInfo.type, medicalInfo.value.equals("") ? "-" : medicalInfo.value));
                        phone.setText(phoneText.isEmpty() || phoneText.equals("null") ? "-" : phoneText);
                        address.setText(medicalInfo.address.equals("") ? "-" : medicalInfo.address);

                        // With no numbers at all, the whole action area is hidden, not just the
                        // buttons.
                        if (medicalInfo.phone.isEmpty() && medicalInfo.altPhone.isEmpty()) {
                            actionLayout.setVisibility(View.GONE);
                        }

                        medicalInfoLayout.addView(rowView);
                    } else if (medicalInfo.type.equals("Medical Insurance") ||
                            medicalInfo.type.equals("Dental Insurance") ||
                            medicalInfo.type.equals("Medication")) {
                        // Insurance and medication entries use the two-line row: type and value
                        // form the title. The body is medicationDetail for Medication and
                        // insuranceDetail otherwise.
                        View rowView = getLayoutInflater().inflate(R.layout.activity_roster_detail_medical_info_2, null);
                        TextView name = rowView.findViewById(R.id.name);
                        TextView value = rowView.findViewById(R.id.value);

                        name.setText(String.format("%s - %s", medicalInfo.type.equals("") ? "-" : medicalInfo.type, medicalInfo.value.equals("") ? "-" : medicalInfo.value));
                        if (medicalInfo.type.equals("Medication")) {
                            value.setText(medicalInfo.medicationDetail.equals("") ? "-" : medicalInfo.medicationDetail);
                        } else {
                            value.setText(medicalInfo.insuranceDetail.equals("") ? "-" : medicalInfo.insuranceDetail);
                        }

                        medicalInfoLayout.addView(rowView);
                    } else if (medicalInfo.type.equals("Medical Alert")) {
                        // Medical alerts use their own row and show the value as given, with no
                        // '-' substitution, so an empty value leaves just 'ALERT: '.
                        View rowView = getLayoutInflater().inflate(R.layout.item_medical_alert, null);
                        TextView value = rowView.findViewById(R.id.medical_alert_txt);
                        value.setText(String.format("ALERT: %1$s", medicalInfo.value));

                        medicalInfoLayout.addView(rowView);
                    } else {
                        // Any other type falls back to a plain type/value row, with '-' for empty
                        // parts.
                        View rowView = getLayoutInflater().inflate(R.layout.activity_roster_detail_medical_info_2, null);
                        TextView name = rowView.findViewById(R.id.name);
                        TextView value = rowView.findViewById(R.id.value);

                        name.setText(medicalInfo.type.equals("") ? "-" : medicalInfo.type);
                        value.setText(medicalInfo.value.equals("") ? "-" : medicalInfo.value);

                        medicalInfoLayout.addView(rowView);
                    }
                }
            }

            LinearLayout trainerNoteLayout = mainView.findViewById(R.id.trainerNoteLayout);
            if (person.trainerNotes.size() == 0) {
                TextView textView = new TextView(requireContext());
                textView.setPadding(8, 8, 8, 8);
                textView.setText("- No Data -");
                trainerNoteLayout.addView(textView);
            } else {
                for (MobRosterPeopleObj.TrainerNote trainerNote : person.trainerNotes) {
                    // Each note gets one row, dated by formatDate and showing its text unchanged.
                    View rowView = getLayoutInflater().inflate(R.layout.activity_roster_detail_trainer_note, null);
                    TextView date = rowView.findViewById(R.id.date);
                    TextView note = rowView.findViewById(R.id.note);

                    date.setText(trainerNote.formatDate());
                    note.setText(trainerNote.text);

                    trainerNoteLayout.addView(rowView);
                }
            }

            LinearLayout emergencyContactLayout = mainView.findViewById(R.id.emergencyContactLayout);
            LinearLayout emergencyContactOtherLayout = mainView.findViewById(R.id.emergencyContactOtherLayout);
            // Each contact's row is built the same way and then placed into a section by type.
            if (!person.emergencyContacts.isEmpty()) {
                for (MobRosterPeopleObj.EmergencyContact emergencyContact : person.emergencyContacts) {
                    View rowView = getLayoutInflater().inflate(R.layout.activity_roster_detail_emergency_contact, null);

                    TextView name = rowView.findViewById(R.id.name);
                    TextView dayPhone = rowView.findViewById(R.id.dayPhone);
                    TextView nightPhone = rowView.findViewById(R.id.nightPhone);
                    TextView mobilePhone = rowView.findViewById(R.id.mobilePhone);
                    TextView email = rowView.findViewById(R.id.email);

                    View dayPhoneActionLayout = rowView.findViewById(R.id.actionDayPhoneLayout);
                    View nightPhoneActionLayout = rowView.findViewById(R.id.actionNightPhoneLayout);
                    View mobilePhoneActionLayout = rowView.findViewById(R.id.actionMobilePhoneLayout);
                    View emailActionLayout = rowView.findViewById(R.id.actionEmailLayout);

                    ImageButton btnDayPhoneMessage = rowView.findViewById(R.id.btnDayPhoneMessage);
                    ImageButton btnNightPhoneMessage = rowView.findViewById(R.id.btnNightPhoneMessage);
                    ImageButton btnMobilePhoneMessage = rowView.findViewById(R.id.btnMobilePhoneMessage);

                    ImageButton btnDayPhoneCall = rowView.findViewById(R.id.btnDayPhoneCall);
                    ImageButton btnNightPhoneCall = rowView.findViewById(R.id.btnNightPhoneCall);
                    ImageButton btnMobilePhoneCall = rowView.findViewById(R.id.btnMobilePhoneCall);

                    ImageButton btnEmail = rowView.findViewById(R.id.btnEmail);

                    // Each button's tag is the raw field value, which onClick reads back as the
                    // number or address to use.
                    btnDayPhoneMessage.setTag(emergencyContact.dayPhone);
                    btnNightPhoneMessage.setTag(emergencyContact.nightPhone);
                    btnMobilePhoneMessage.setTag(emergencyContact.mobilePhone);

                    btnDayPhoneCall.setTag(emergencyContact.dayPhone);
                    btnNightPhoneCall.setTag(emergencyContact.nightPhone);
                    btnMobilePhoneCall.setTag(emergencyContact.mobilePhone);

                    btnEmail.setTag(emergencyContact.email);

                    btnDayPhoneMessage.setOnClickListener(this);
                    btnNightPhoneMessage.setOnClickListener(this);
                    btnMobilePhoneMessage.setOnClickListener(this);

                    btnDayPhoneCall.setOnClickListener(this);
                    btnNightPhoneCall.setOnClickListener(this);
                    btnMobilePhoneCall.setOnClickListener(this);

                    btnEmail.setOnClickListener(this);

                    // Coop rosters hide every contact action layout, while the values themselves
                    // stay visible.
                    if (coopTeam) {
                        dayPhoneActionLayout.setVisibility(View.GONE);
                        nightPhoneActionLayout.setVisibility(View.GONE);
                        mobilePhoneActionLayout.setVisibility(View.GONE);
                        emailActionLayout.setVisibility(View.GONE);
                    }

                    // Phone and email fields treat an empty string and the text 'null' alike,
                    // showing '-'.
                    name.setText(emergencyContact.name.equals("") ? "-" : emergencyContact.name);
                    dayPhone.setText(emergencyContact.dayPhone.isEmpty() || emergencyContact.dayPhone.equals("null") ? "-" : emergencyContact.dayPhone);
                    nightPhone.setText(emergencyContact.nightPhone.isEmpty() || emergencyContact.nightPhone.equals("null") ? "-" : emergencyContact.nightPhone);
                    mobilePhone.setText(emergencyContact.mobilePhone.isEmpty() || emergencyContact.mobilePhone.equals("null") ? "-" : emergencyContact.mobilePhone);
                    email.setText(emergencyContact.email.isEmpty() || emergencyContact.email.equals("null") ? "-" : emergencyContact.email);

                    // Each action layout is hidden when its value is missing, so onClick is not
                    // reached with an empty or 'null' tag.
                    if (emergencyContact.dayPhone.isEmpty() || emergencyContact.dayPhone.equals("null")) {
                        dayPhoneActionLayout.setVisibility(View.GONE);
                    }

                    if (emergencyContact.nightPhone.isEmpty() || emergencyContact.nightPhone.equals("null")) {
                        nightPhoneActionLayout.setVisibility(View.GONE);
                    }

                    if (emergencyContact.mobilePhone.isEmpty() || emergencyContact.mobilePhone.equals("null")) {
                        mobilePhoneActionLayout.setVisibility(View.GONE);
                    }

                    if (emergencyContact.email.isEmpty() || emergencyContact.email.equals("null")) {
                        emailActionLayout.setVisibility(View.GONE);
                    }

                    // Type 'normal', in any letter case, goes to the main section, and every other
                    // type goes to the other section.
                    if (emergencyContact.type.equalsIgnoreCase("normal")) {
                        emergencyContactLayout.addView(rowView);
                    }
                    else {
                        emergencyContactOtherLayout.addView(rowView);
                    }
                }
            }

            // Placeholders are added after the loop and checked per section, because the contacts
            // may fill only one of them. If every contact has a type other than normal, the main
            // section alone shows '- No Data -'.
            if (emergencyContactLayout.getChildCount() == 0) {
                TextView textView = new TextView(requireContext());
                textView.setPadding(8, 8, 8, 8);
                textView.setText("- No Data -");
                emergencyContactLayout.addView(textView);
            }

            if (emergencyContactOtherLayout.getChildCount() == 0) {
                TextView textView = new TextView(requireContext());
                textView.setPadding(8, 8, 8, 8);
                textView.setText("- No Data -");
                emergencyContactOtherLayout.addView(textView);
            }
        }

        // Returns whichever view was built: the filled detail layout or the not-selected
        // placeholder.
        return mainView;
    }
}

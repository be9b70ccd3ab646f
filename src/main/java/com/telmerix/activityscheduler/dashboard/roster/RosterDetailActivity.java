/*
 * Shows one roster member's details, read from serializable intent extras, and builds the whole
 * screen once in onCreate. Fixed text fields are filled first, then the final clearance row, then
 * medical info, trainer notes and emergency contacts are inflated into their containers. The
 * isCoopTeam flag is read from the intent before any of this and decides where clearance data
 * comes from; it also hides every contact action button. Emergency contact buttons call back into
 * onClick, which reads the button's tag and opens an SMS, dialer or email app.
 */
package com.telmerix.activityscheduler.dashboard.roster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobFinalClearanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;

import app.dashboard.listeners.RecipientDialog;

import text.util.MiscUtilsKt;

import app.prefs.SetupSettings;

import app.secure.EncryptedPreferences;

import app.broadcast.ContinuationHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class for displaying roster details
 *
 */

public class RosterDetailActivity extends Activity implements View.OnClickListener {

    // Public static fields
    public static final int DEFAULT_VALUE = 0;

    // Public fields
    public SetupSettings               clearanceHelper;
    /**
     * Boxed flag that stays false until onCreate reads the BundleIsCoopTeam extra. It must be set
     * before the clearance and contact sections are built, because both branch on it.
     */
    public Boolean isCoopTeam = false;

    /**
     * Override the click events
     *
     * @param v the clicked button
     */
    @Override
    public void onClick(View v) {
        // Holds the URI string built for whichever phone button fired; the message and call cases
        // both use it.
        String number;

        // Each case reads the value that onCreate stored on the button with setTag: a contact's
        // phone number or email as a String. A null tag shows a toast instead of launching
        // anything.
        switch(v.getId()) {
            case R.id.btnMobilePhoneMessage:
            case R.id.btnDayPhoneMessage:
            case R.id.btnNightPhoneMessage:
                if (v.getTag() != null) {
                    // The normalized number goes after the smsto: scheme so that ACTION_SENDTO
                    // opens an SMS app addressed to it. The empty sms_body makes the message start
                    // blank.
                    number = "smsto:" + MiscUtilsKt.normalizePhoneNumber((String)v.getTag());
                    final Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse(number));
                    intent.putExtra("sms_body", "");
                    startActivity(intent);
                } else {
                    Toast.makeText(
                        RosterDetailActivity.this,
                        R.string.phone_number_empty,
                        Toast.LENGTH_SHORT
                    ).show();
                }

                break;
            case R.id.btnMobilePhoneCall:
            case R.id.btnDayPhoneCall:
            case R.id.btnNightPhoneCall:
                if (v.getTag() != null) {
                    // ACTION_DIAL with a tel: URI only fills the dialer with the number; the user
                    // still places the call.
                    number = "tel:" + MiscUtilsKt.normalizePhoneNumber((String)v.getTag());
                    final Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(number));
                    startActivity(intent);
                } else {
                    Toast.makeText(
                        RosterDetailActivity.this,
                        R.string.phone_number_empty,
                        Toast.LENGTH_SHORT
                    ).show();
                }

                break;
            case R.id.btnEmail:
                if (v.getTag() != null) {
                    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                    // The mailto: URI carries no address. The recipient comes from EXTRA_EMAIL as
                    // a one-element array, and the chooser lets the user pick the mail app.
                    emailIntent.setData(Uri.parse("mailto:"));
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { v.getTag().toString() });
                    String send = "Send Email";
                    startActivity(Intent.createChooser(emailIntent, send));
                } else {
                    Toast.makeText(
                            RosterDetailActivity.this,
                            R.string.email_empty,
                            Toast.LENGTH_SHORT
                    ).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before the findViewById calls below, or they return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roster_detail);

        // Options bar title style
        getActionBar().setTitle("Roster Detail");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);

        // Init the clearance helper => this is to show/hide Final Clearance
        clearanceHelper = new SetupSettings(this);

        // User preferences
        SharedPreferences tmp = getSharedPreferences("prefUser", Context.MODE_PRIVATE);

        // Setup the encrypted preferences save
        EncryptedPreferences encryptedPrefs = new EncryptedPreferences(this, tmp);
        encryptedPrefs.encryptedEditor();

        // Read before the roster data so every later branch sees the right team mode. A missing
        // extra means false.
        isCoopTeam = getIntent().getBooleanExtra("BundleIsCoopTeam", false);

        // The roster record is required, because every field read below dereferences it without a
        // null check.
        MobRosterPeopleObj data = (MobRosterPeopleObj)getIntent().getSerializableExtra("BundleRosterData");

        // If we pass in FC data
        HashMap<String, MobFinalClearanceObj> data_fc = (HashMap<String, MobFinalClearanceObj>)getIntent().getSerializableExtra("BundleFCData");

        TextView txtPhyDate = findViewById(R.id.txtPhyDate);
        TextView txtFeePaid = findViewById(R.id.txtFeePaid);
        TextView txtNumber  = findViewById(R.id.txtNumber);
        TextView txtName    = findViewById(R.id.txtName);
        TextView txtPosition    = findViewById(R.id.txtPosition);
        TextView txtGrade   = findViewById(R.id.txtGrade);
        TextView txtHeight  = findViewById(R.id.txtHeight);
        TextView txtWeight  = findViewById(R.id.txtWeight);
        TextView txtFCStatus  = findViewById(R.id.txtFCStatus);
        TextView txtFCNotes  = findViewById(R.id.txtFCNotes);

        // Empty strings become a dash placeholder; for example, an empty physicalDate gives PHY
        // DATE. -. feePaidFlag is shown as given, with no placeholder.
        txtPhyDate.setText(data.physicalDate.equals("") ? "PHY DATE. -" : "PHY DATE. " + data.physicalDate);
        txtFeePaid.setText("FEE PAID : " + data.feePaidFlag);
        txtNumber.setText( data.number.equals("") ? "-" : data.number);
        txtName.setText(   data.name.equals("")   ? "-" : data.name);
        txtPosition.setText(data.position.equals("")  ? "-" : data.position);
        txtGrade.setText(  data.grade.equals("")   ? "-" : data.grade);
        txtHeight.setText( data.height.equals("")   ? "-" : data.height);
        txtWeight.setText( data.weight.equals("")   ? "-" : data.weight);

        // Show or hide Final Clearance row based on the set preference
        if (clearanceHelper.isShowFinalClearance()) {
            // When final clearance is shown, its status comes from one of two places: the coop
            // record's own finalClearanceStatus string, or, for other teams, the FC map entry
            // keyed by studentId.
            txtFCStatus.setVisibility(View.VISIBLE);
            if (isCoopTeam) {
                // Status codes map to labels. "1" is Yes in the default color; "0" is No, "2" is
                // Doctor's Review, "-1" is Pending and anything else is a dash, all in red.
                switch (data.finalClearanceStatus) {
                    case "0":
                        txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED,"No")));
                        break;
                    case "1":
                        txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), "Yes"));
                        break;
                    case "2":
                        txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED,"Doctor's Review")));
                        break;
                    case "-1":
                        txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED,"Pending")));
                        break;
                    default:
                        txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED, "-")));
                        break;
                }
                // Notes appear only for status 0. Null, empty or the literal text null gives Not
                // set yet. Otherwise the HTML is parsed, and because %s calls toString on the
                // result, only its plain text is kept: <b>rest</b> becomes Notes: rest.
                if (data.finalClearanceStatus.equals("0")) {
                    String notes = data.finalClearanceNotes;
                    notes = String.format("Notes: %s",
                            notes == null || notes.equals("null") || notes.isEmpty() ? "Not set yet" : Html.fromHtml(notes));
                    txtFCNotes.setText(notes);
                    txtFCNotes.setVisibility(View.VISIBLE);
                }
            } else if (data_fc != null && data_fc.containsKey(data.studentId)) {
                // Reached only for non-coop teams whose studentId is a key in the FC map. A key
                // that is present but holds a null value falls through to the dash label below.
                if (data_fc.get(data.studentId) != null) {
                        // Uses the same label mapping as the coop branch, but parseId yields an
                        // int code from the map entry instead of a string.
                        switch (data_fc.get(data.studentId).parseId()) {
                            case 0:
                                txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED,"No")));
                                break;
                            case 1:
                                txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), "Yes"));
                                break;
                            case 2:
                                txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED,"Doctor's Review")));
                                break;
                            case -1:
                                txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED,"Pending")));
                                break;
                            default:
                                txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED, "-")));
                                break;
                        }
                        // Notes come from the entry's description, and as in the coop branch they
                        // appear only for code 0.
                        if (data_fc.get(data.studentId).parseId() == 0) {
                            String notes = data_fc.get(data.studentId).description;
                            notes = String.format("Notes: %s",
                                notes == null || notes.equals("null") || notes.isEmpty() ? "Not set yet" : Html.fromHtml(notes));
                            txtFCNotes.setText(notes);
                            txtFCNotes.setVisibility(View.VISIBLE);
                        }
                } else {
                    txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED,"-")));
                    }

            } else {
                // With no map, or no entry for this student, the row shows the dash label.
                txtFCStatus.setText(ContinuationHelper.labelValue(getString(R.string.final_clearance), ContinuationHelper.colorText(Color.RED,"-")));
                }
        } else {
            // With the preference off, the status row is removed from the layout. txtFCNotes is
            // left as the layout defines it.
            txtFCStatus.setVisibility(View.GONE);
        }

        // The name color flags eligibility: white when eligible, red otherwise.
        if (data.isEligible()) {
            txtName.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            txtName.setTextColor(Color.parseColor("#FF0000"));
        }


        // Medical info
        LinearLayout medicalInfoLayout = findViewById(R.id.medicalInfoLayout);
        // An empty list gets a single padded placeholder text view. setPadding takes pixels, here
        // 8 on each side.
        if (data.medicalInfos.size() == 0) {
            TextView txt = new TextView(this);
            txt.setPadding(8, 8, 8, 8);
            txt.setText("- No Data -");
            medicalInfoLayout.addView(txt);
        } else {
            // Each entry is routed by its exact, case-sensitive type. Provider types get a row
            // with phone, address and action buttons. Insurance and medication types get a
            // name/value row, Medical Alert gets its own item, and any other type gets a generic
            // row showing the type and the value.
            for (MobRosterPeopleObj.MedicalInfo medicalInfo : data.medicalInfos) {
                if (medicalInfo.type.equals("Primary Doctor") || medicalInfo.type.equals("Preferred Hospital") || medicalInfo.type.equals("Preferred Dentist")) {
                    // Inflating with a null root means the layout's own root layout params are not
                    // applied; addView later gives the view the container's default params.
                    final View view = getLayoutInflater().inflate(R.layout.activity_roster_detail_medical_info, null);

                    TextView txtInfoName  = view.findViewById(R.id.name);
                    TextView txtPhone = view.findViewById(R.id.phone);
                    TextView txtAddress  = view.findViewById(R.id.address);
                    View actionLayout = view.findViewById(R.id.actionLayout);
                    ImageButton btnMessage = view.findViewById(R.id.btnMessage);
                    ImageButton btnCall = view.findViewById(R.id.btnCall);
                    // Coop rosters hide the message and call buttons here, but the row itself
                    // still shows the numbers.
                    if (isCoopTeam) {
                        btnMessage.setVisibility(View.GONE);
                        btnCall.setVisibility(View.GONE);
                    }

                    // Only non-empty numbers are kept, so neither the joined text nor the dialog
                    // list contains blanks. Phone 111 and altPhone 222 give 111/222; only altPhone
                    // 222 gives 222.
                    ArrayList<String> phoneArray = new ArrayList<String>();
                    if (!medicalInfo.phone.isEmpty())
                        phoneArray.add(medicalInfo.phone);
                    if (!medicalInfo.altPhone.isEmpty())
                        phoneArray.add(medicalInfo.altPhone);

                    String txtPhoneVal = TextUtils.join("/", phoneArray);

                    // Both buttons get the same list instance as their tag. Each listener reads
                    // the list back from the clicked view and hands it to RecipientDialog; the
                    // message button passes 1 and the call button passes 2.
                    btnMessage.setTag(phoneArray);
                    btnMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            @SuppressWarnings("unchecked")
                            ArrayList<String> phoneArray = (ArrayList<String>)v.getTag();
                            new RecipientDialog(RosterDetailActivity.this, 1, phoneArray).show();
                        }
                    });

                    btnCall.setTag(phoneArray);
                    btnCall.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            @SuppressWarnings("unchecked")
                            ArrayList<String> phoneArray = (ArrayList<String>)v.getTag();
                            new RecipientDialog(RosterDetailActivity.this, 2, phoneArray).show();
                        }
                    });

                    txtInfoName.setText(String.format("%s - %s", medicalInfo.type.equals("") ? "-" : medicalInfo.type, medicalInfo.value.equals("") ? "-" : medicalInfo.value));
                    // An empty join, meaning neither number was set, shows a dash. The null
                    // comparison catches a value stored as the text null.
                    txtPhone.setText(txtPhoneVal.isEmpty() || txtPhoneVal.equals("null") ? "-" : txtPhoneVal);
                    txtAddress.setText(medicalInfo.address.equals("") ? "-" : medicalInfo.address);

                    // With no number at all, the whole action row is hidden, so neither dialog can
                    // be opened with an empty list.
                    if (medicalInfo.phone.isEmpty() && medicalInfo.altPhone.isEmpty()) {
                        actionLayout.setVisibility(View.GONE);
                    }

                    medicalInfoLayout.addView(view);
                } else if (medicalInfo.type.equals("Medical Insurance") || medicalInfo.type.equals("Dental Insurance") || medicalInfo.type.equals("Medication")) {
                    final View view = getLayoutInflater().inflate(R.layout.activity_roster_detail_medical_info_2, null);

                    TextView txtInfoName = view.findViewById(R.id.name);
                    TextView txtValue = view.findViewById(R.id.value);

                    txtInfoName.setText(String.format("%s - %s", medicalInfo.type.equals("") ? "-" : medicalInfo.type, medicalInfo.value.equals("") ? "-" : medicalInfo.value));

                    // Medication rows show medicationDetail. Both insurance types share this
                    // layout but show insuranceDetail.
                    if (medicalInfo.type.equals("Medication"))
                        txtValue.setText(medicalInfo.medicationDetail.equals("") ? "-" : medicalInfo.medicationDetail);
                    else
                        txtValue.setText(medicalInfo.insuranceDetail.equals("") ? "-" : medicalInfo.insuranceDetail);

                    medicalInfoLayout.addView(view);
                } else if (medicalInfo.type.equals("Medical Alert")) {
                    final View view = getLayoutInflater().inflate(R.layout.item_medical_alert, null);
                    ((TextView) view.findViewById(R.id.medical_alert_txt)).setText(String.format("ALERT: %1$s", medicalInfo.value));
                    medicalInfoLayout.addView(view);
                } else {
                    final View view = getLayoutInflater().inflate(R.layout.activity_roster_detail_medical_info_2, null);

                    TextView txtInfoName = view.findViewById(R.id.name);
                    TextView txtValue = view.findViewById(R.id.value);

                    // This fallback handles unrecognized types by putting type and value in
                    // separate fields instead of one joined label.
                    txtInfoName.setText(medicalInfo.type.equals("") ? "-" : medicalInfo.type);
                    txtValue.setText(medicalInfo.value.equals("") ? "-" : medicalInfo.value);

                    medicalInfoLayout.addView(view);
                }
            }
        }


        // Trainer note
        LinearLayout trainerNoteLayout = findViewById(R.id.trainerNoteLayout);
        // When there are no trainer notes, the same padded placeholder rule as for medical info
        // applies.
        if (data.trainerNotes.size() == 0) {
            TextView txt = new TextView(this);
            txt.setPadding(8, 8, 8, 8);
            txt.setText("- No Data -");
            trainerNoteLayout.addView(txt);
        } else
            for (MobRosterPeopleObj.TrainerNote trainerNote : data.trainerNotes) {
                final View view = getLayoutInflater().inflate(R.layout.activity_roster_detail_trainer_note, null);

                TextView txtDate = view.findViewById(R.id.date);
                TextView txtNote = view.findViewById(R.id.note);

                // Notes are shown in list order. formatDate supplies the date text, and the note
                // text is shown as given.
                txtDate.setText(trainerNote.formatDate());
                txtNote.setText(trainerNote.text);

                trainerNoteLayout.addView(view);
            }

        // There are two containers: contacts whose type is normal, matched ignoring case, go to
        // the first, and all others go to the second.
        LinearLayout emergencyContactLayout = findViewById(R.id.emergencyContactLayout);
        LinearLayout emergencyContactOtherLayout = findViewById(R.id.emergencyContactOtherLayout);
        if (!data.emergencyContacts.isEmpty()) {
            for (MobRosterPeopleObj.EmergencyContact emergencyContact : data.emergencyContacts) {
                final View view = getLayoutInflater().inflate(R.layout.activity_roster_detail_emergency_contact, null);

                TextView txtContactName = view.findViewById(R.id.name);
                TextView txtDayPhone = view.findViewById(R.id.dayPhone);
                TextView txtNightPhone = view.findViewById(R.id.nightPhone);
                TextView txtMobilePhone = view.findViewById(R.id.mobilePhone);
                TextView txtEmail = view.findViewById(R.id.email);
                View actionDayPhoneLayout = view.findViewById(R.id.actionDayPhoneLayout);
                View actionNightPhoneLayout = view.findViewById(R.id.actionNightPhoneLayout);
                View actionMobilePhoneLayout = view.findViewById(R.id.actionMobilePhoneLayout);
                View actionEmailLayout = view.findViewById(R.id.actionEmailLayout);

                ImageButton btnDayPhoneMessage = view.findViewById(R.id.btnDayPhoneMessage);
                ImageButton btnNightPhoneMessage = view.findViewById(R.id.btnNightPhoneMessage);
                ImageButton btnMobilePhoneMessage = view.findViewById(R.id.btnMobilePhoneMessage);
                ImageButton btnDayPhoneCall = view.findViewById(R.id.btnDayPhoneCall);
                ImageButton btnNightPhoneCall = view.findViewById(R.id.btnNightPhoneCall);
                ImageButton btnMobilePhoneCall = view.findViewById(R.id.btnMobilePhoneCall);
                ImageButton btnEmail = view.findViewById(R.id.btnEmail);

                // Each button's tag holds the raw value that onClick reads; the message and call
                // buttons for the same number share it. All seven buttons use this activity as
                // their listener.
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
                // Coop rosters hide all four action rows. The checks below can only hide more rows
                // and never show one again.
                if (isCoopTeam) {
                    actionDayPhoneLayout.setVisibility(View.GONE);
                    actionNightPhoneLayout.setVisibility(View.GONE);
                    actionMobilePhoneLayout.setVisibility(View.GONE);
                    actionEmailLayout.setVisibility(View.GONE);
                }

                txtContactName.setText(emergencyContact.name.equals("") ? "-" : emergencyContact.name);
                // The literal text null is treated like empty, both for the displayed dash and for
                // hiding the matching action row. A button with such a value therefore never
                // becomes reachable.
                txtDayPhone.setText(emergencyContact.dayPhone.isEmpty() || emergencyContact.dayPhone.equals("null") ? "-" : emergencyContact.dayPhone);
                txtNightPhone.setText(emergencyContact.nightPhone.isEmpty() || emergencyContact.nightPhone.equals("null") ? "-" : emergencyContact.nightPhone);
                txtMobilePhone.setText(emergencyContact.mobilePhone.isEmpty() || emergencyContact.mobilePhone.equals("null") ? "-" : emergencyContact.mobilePhone);
                txtEmail.setText(emergencyContact.email.isEmpty() || emergencyContact.email.equals("null") ? "-" : emergencyContact.email);

                if (emergencyContact.dayPhone.isEmpty() || emergencyContact.dayPhone.equals("null")) {
                    actionDayPhoneLayout.setVisibility(View.GONE);
                }
                if (emergencyContact.nightPhone.isEmpty() || emergencyContact.nightPhone.equals("null")) {
                    actionNightPhoneLayout.setVisibility(View.GONE);
                }
                if (emergencyContact.mobilePhone.isEmpty() || emergencyContact.mobilePhone.equals("null")) {
                    actionMobilePhoneLayout.setVisibility(View.GONE);
                }
                if (emergencyContact.email.isEmpty() || emergencyContact.email.equals("null")) {
                    actionEmailLayout.setVisibility(View.GONE);
                }

                // A type of normal, in any letter case, goes to the first container; any other
                // value lands in the other container.
                if (emergencyContact.type.equalsIgnoreCase("normal"))
                    emergencyContactLayout.addView(view);
                else
                    emergencyContactOtherLayout.addView(view);
            }
        }

        // Placeholders are added after the loop based on child count. Each container gets - No
        // Data - when it received nothing, even if contacts exist but all of them went to the
        // other container.
        if (emergencyContactLayout.getChildCount() == 0) {
            TextView txt = new TextView(this);
            txt.setPadding(8, 8, 8, 8);
            txt.setText("- No Data -");
            emergencyContactLayout.addView(txt);
        }

        if (emergencyContactOtherLayout.getChildCount() == 0) {
            TextView txt = new TextView(this);
            txt.setPadding(8, 8, 8, 8);
            txt.setText("- No Data -");
            emergencyContactOtherLayout.addView(txt);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar home arrow closes this screen. super still runs, so the default handling
        // sees every item.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
}

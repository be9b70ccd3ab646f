/*
 * Shows one student's emergency record as a sectioned list, with call, text, note-edit and vCard
 * share actions. The sections are parent and other contacts, medical info, trainer's notes,
 * eligibility info and fee-based activity history. The fragment reads the contact from its
 * arguments, builds the header views and the inner ContactSectionAdapter in onCreateView, then
 * runs LoadDetailTask to fetch eligibility data and rebuild the sections. The adapter reads
 * fragment fields directly, including the contact, eligibility result, preferences, callEnabled
 * and two result caches, so these must be set before the list draws. Consent and final-clearance
 * requests started by rows go to AsyncTask's serial executor, are tracked in runningTasks and are
 * cancelled in onDetach.
 */
package com.telmerix.activityscheduler.dashboard.emergency_info;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.roster4.FinalClearanceTask;

import app.client.ApiClient;
import app.client.UserResult;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.common.sticky_header.HeaderListView;
import com.telmerix.activityscheduler.ws_api.obj.MobEligibilityInfoObj;
import com.telmerix.activityscheduler.ws_api.obj.MobEmergencyContactObj;
import com.telmerix.activityscheduler.ws_api.obj.MobFinalClearanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobMedicalContactObj;
import com.telmerix.activityscheduler.ws_api.obj.MobParentContactObj;

import consent.ConsentRecord;

import app.dashboard.listeners.RecipientDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatterBuilder;

import app.prefs.EmergencyContactFilter;
import app.prefs.SetupSettings;
import app.prefs.UserSettings;

import app.broadcast.ContinuationHelper;

import app.stickyheader.SectionedAdapter;

import api.activity.ConsentDataTask;

import android.telephony.PhoneNumberUtils;

/**
 * Acts as the click listener for the include button, and as listener and host for the
 * IncludesFragment wired up in onCreate on phones.
 */
public class EmergencyContactDetailFragment extends Fragment implements OnClickListener, IncludesFragment.IncludesListener, IncludesFragment.IncludesHost {
    public LoadingLayout loadingLayout;
    public HeaderListView listView;

    public MobEmergencyContactObj emergencyContact;
    public MobEligibilityInfoObj eligibilityInfo;

    public TextView fullNameView, dobView, gradeView;
    public SetupSettings sessionInfo;
    public UserSettings userInfo;

    /**
     * When false, phone rows in both the contact and medical sections hide their message and call
     * buttons and separators.
     */
    public Boolean callEnabled = true;
    public EmergencyContactFilter visibilityPrefs;
    public Bundle arguments;
    public IncludesFragment includesFragment;
    public View overlayView;
    /**
     * Each consent and clearance task the adapter starts is added here so onDetach can cancel it;
     * entries are not removed when a task finishes.
     */
    public ArrayList<AsyncTask> runningTasks;
    public ContactSectionAdapter contactAdapter;
    /**
     * Starts true so the eligibility header reads "loading" while eligibilityInfo is still null;
     * LoadDetailTask sets it false on a failed request, which switches the header to the no-info
     * text.
     */
    public boolean eligibilityLoaded = true;
    /**
     * Final clearance results keyed by fee name; a failed request stores null under its key.
     */
    public HashMap<String, MobFinalClearanceObj> clearanceCache;
    /**
     * Consent records keyed by contact id, checked before any ConsentDataTask is started for a
     * consent row.
     */
    public HashMap<String, ConsentRecord> consentCache;

    /**
     * Pairs a section type code with its header title. rebuildSections uses 1 for parents, 11 for
     * other contacts, 2 for medical, 4 for trainer's notes, 5 for eligibility and 3 for activity
     * history, and every adapter method branches on these codes.
     */
    public static class Section {
        public int type;
        public String title;

        public Section(int type, String title) {
            this.type = type;
            this.title = title;
        }

    }

    /**
     * Inner class so it can read the fragment's contact, eligibility data, preferences and caches
     * directly. The section list is rebuilt from preferences on each rebuildSections call. The fee
     * section shows a collapsed window of rows controlled by allVisible and visibleLimit.
     */
    public class ContactSectionAdapter extends SectionedAdapter implements OnClickListener {
        public static final int DEFAULT_POSITION = 0;
        // Lets the trainer note listeners reach the owning fragment.
        public final EmergencyContactDetailFragment fragment = EmergencyContactDetailFragment.this;
        public ArrayList<Section> sections;
        public ArrayList<MobParentContactObj> parentContacts;
        public ArrayList<MobMedicalContactObj> medicalItems;
        /**
         * Chooses which of the show-all and collapse labels the extra fee row displays.
         */
        public boolean showAllExpanded = false;
        /**
         * Fixed in the constructor: true when there are at most three fees, and in that case no
         * expand row is ever drawn.
         */
        public boolean allVisible;
        /**
         * Row count reported for the fee section; when allVisible is false it includes the
         * trailing expand or collapse row.
         */
        public int visibleLimit;
        public ArrayList<MobParentContactObj> otherContacts;
        /**
         * Full medical list, kept so rebuildSections can restore medicalItems when the medical
         * section is turned back on.
         */
        public ArrayList<MobMedicalContactObj> medicalSource;

        public ContactSectionAdapter(ArrayList<MobParentContactObj> parentContactObjes, ArrayList<MobMedicalContactObj> medicalContactObjes) {
            // Contacts whose type is "other" go to otherContacts and the rest to parents. Both
            // lists and medicalSource must be set before rebuildSections, which checks
            // otherContacts to decide on section 11.
            parentContacts = filterParents(parentContactObjes, true);
            otherContacts = filterParents(parentContactObjes, false);
            medicalSource = medicalContactObjes;
            rebuildSections();
            // With 3 fees, allVisible is true and visibleLimit is 3, so all three rows show. With
            // 5 fees, visibleLimit is 4: three fee rows plus the show-all row.
            allVisible = emergencyContact.feeInfos.size() <= 3;
            visibleLimit = allVisible ? emergencyContact.feeInfos.size() : 4;
        }

        @Override
        public int getSectionItemViewTypeCount() {
            // All rows report one view type; getSectionItemView does not reuse convertView for
            // known sections anyway.
            return 1;
        }

        @Override
        public boolean hasHeader(int index) {
            return true;
        }

        @Override
        public Object getSectionHeader(int index) {
            return sections.get(index).title;
        }

        @Override
        public View getSectionHeaderView(int index, View convertView, ViewGroup parent) {
            // Header views are recycled, so each branch must reset what it changes; that is why
            // the add-note button is hidden first and shown again only for section 4.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.activity_emergency_contacts_detail_section_item,
                        parent, false);
            }
            TextView headerTitle = convertView.findViewById(R.id.text1);
            TextView contactSpecify = convertView.findViewById(R.id.text2);
            ImageButton addButton = convertView.findViewById(R.id.btn_add_note);
            addButton.setVisibility(View.GONE);
            headerTitle.setText(sections.get(index).title);
            // The subtitle counts items for the section type and falls back to a no-contact or
            // no-info string when the count is zero.
            if (sections.get(index).type == 1) {
                if (parentContacts.size() == 0) {
                    contactSpecify.setText(getString(R.string.no_contact));
                } else {
                    contactSpecify.setText(String.format(Locale.US, "%d Contact(s)", parentContacts.size()));
                }
            } else if (sections.get(index).type == 11) {
                if (otherContacts.size() == 0) {
                    contactSpecify.setText(getString(R.string.no_contact));
                } else {
                    contactSpecify.setText(String.format(Locale.US, "%d Contact(s)", otherContacts.size()));
                }

            } else if (sections.get(index).type == 2) {
                if (medicalItems.size() == 0) {
                    contactSpecify.setText(getString(R.string.no_info));
                } else {
                    contactSpecify.setText(String.format(Locale.US, "%d Info(s)", medicalItems.size()));
                }

            } else if (sections.get(index).type == 3) {
                // Counts every fee, not only the rows shown while collapsed.
                if (emergencyContact.feeInfos.size() == 0) {
                    contactSpecify.setText(getString(R.string.no_info));
                } else {
                    contactSpecify.setText(String.format(Locale.US, "%d Info(s)", emergencyContact.feeInfos.size()));
                }

            } else if (sections.get(index).type == 4) {
                // Only the trainer's notes header shows this button. Tapping it swaps
                // includesFragment into container_detail with slide animations and adds a back
                // stack entry, so Back returns to this detail.
                addButton.setVisibility(View.VISIBLE);
                addButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.setCustomAnimations(
                                    R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                                    R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                            transaction.replace(R.id.container_detail, includesFragment, null);
                            transaction.addToBackStack(null);
                            transaction.commit();
                    }
                });
                if (emergencyContact.trainerNotes.size() == 0) {
                    contactSpecify.setText(getString(R.string.no_info));
                } else {
                    contactSpecify.setText(String.format(Locale.US, "%d Info(s)", emergencyContact.trainerNotes.size()));
                }
            }else if(sections.get(index).type == 5){
                // A null result with eligibilityLoaded true means the request is still pending;
                // null with false means it failed.
                if(eligibilityInfo == null){
                    contactSpecify.setText(eligibilityLoaded ? getString(R.string.loading) : getString(R.string.no_info));
                }else if(eligibilityInfo.dynamicInfos.size() == 0){
                    contactSpecify.setText(getString(R.string.no_info));
                } else {
                    contactSpecify.setText(String.format(Locale.US, "%d Info(s)", eligibilityInfo.dynamicInfos.size()));
                }
            }

            return convertView;
        }

        @Override
        public int getSectionCount() {
            return sections.size();
        }

        @Override
        public int getSectionItemCount(int section) {
            // Type 3 returns visibleLimit rather than the fee count so the last row can be the
            // expand control; unrecognised types report zero rows.
            if (sections.get(section).type == 1) {
                return parentContacts.size();
            } else if (sections.get(section).type == 11) {
                return otherContacts.size();
            } else if (sections.get(section).type == 2) {
                return medicalItems.size();
            } else if (sections.get(section).type == 3) {
                return visibleLimit;
            } else if (sections.get(section).type == 4) {
                return emergencyContact.trainerNotes.size();
            }else if(sections.get(section).type == 5){
                // Eligibility rows appear only after LoadDetailTask stores a successful result.
                return eligibilityInfo != null ? eligibilityInfo.dynamicInfos.size() : 0;
            }
            return 0;
        }

        @Override
        public Object getSectionItem(int section, int index) {
            if (sections.get(section).type == 1) {
                return parentContacts.get(index);
            } else if (sections.get(section).type == 11) {
                return otherContacts.get(index);
            } else if (sections.get(section).type == 2) {
                return medicalItems.get(index);
            } else if (sections.get(section).type == 3) {
                // Reached only for real fee rows; the expand row at index visibleLimit - 1 takes
                // the other branch in getSectionItemView and never calls this.
                return emergencyContact.feeInfos.get(index);
            } else if (sections.get(section).type == 4) {
                return emergencyContact.trainerNotes.get(index);
            }else if (sections.get(section).type == 5) {
                return eligibilityInfo.dynamicInfos.get(index);
            }

            return null;
        }

        @Override
        public View getSectionItemView(int section, int index, View convertView,
                final ViewGroup parent, int defaultType) {
            View contactView;
            // Each known section type inflates a new row; convertView is returned only for an
            // unrecognised type.
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (sections.get(section).type == 1 || sections.get(section).type == 11) {
                contactView = inflater.inflate(R.layout.activity_emergency_contacts_detail_parent_item,
                        parent, false);

                // getSectionItem picks from parentContacts or otherContacts by section type, so
                // both sections share this layout.
                MobParentContactObj parentContact = (MobParentContactObj) getSectionItem(section, index);

                TextView name, address, dayPhone, nightPhone, mobilePhone;
                // Placeholder shown for any empty contact field.
                String doubleDash = "-";
                name = contactView.findViewById(R.id.activity_emergency_contacts_detail_parent_item_name);
                address = contactView.findViewById(R.id.activity_emergency_contacts_detail_parent_item_address);
                dayPhone = contactView.findViewById(R.id.activity_emergency_contacts_detail_parent_item_day_phone);
                nightPhone = contactView.findViewById(R.id.activity_emergency_contacts_detail_parent_item_night_phone);
                mobilePhone = contactView.findViewById(R.id.activity_emergency_contacts_detail_parent_item_mobile);
                name.setText(parentContact.name.isEmpty() ? doubleDash : parentContact.name);
                // Address parts are joined as given, so empty parts still leave their commas.
                address.setText(String.format("%s, %s, %s", parentContact.address, parentContact.city, parentContact.state));
                dayPhone.setText(parentContact.dayPhone.isEmpty() ? doubleDash : parentContact.dayPhone);
                nightPhone.setText(parentContact.nightPhone.isEmpty() ? doubleDash : parentContact.nightPhone);
                mobilePhone.setText(parentContact.mobilePhone.isEmpty() ? doubleDash : parentContact.mobilePhone);

                ImageButton dayMessage, dayCall, nightMessage, nightCall, mobileMessage, mobileCall;
                dayMessage = contactView.findViewById(R.id.activity_emergency_contacts_detail_parent_item_day_phone_message);
                dayCall = contactView.findViewById(R.id.activity_emergency_contacts_detail_parent_item_day_phone_call);
                nightMessage = contactView.findViewById(R.id.activity_emergency_contacts_detail_parent_item_night_phone_message);
                nightCall = contactView.findViewById(R.id.activity_emergency_contacts_detail_parent_item_night_phone_call);
                mobileMessage = contactView.findViewById(R.id.activity_emergency_contacts_detail_parent_item_mobile_message);
                mobileCall = contactView.findViewById(R.id.activity_emergency_contacts_detail_parent_item_mobile_call);

                // The separator and buttons become INVISIBLE rather than GONE, so the row layout
                // keeps its spacing. Otherwise the number is stored as the tag, which onClick
                // reads to text or dial.
                if (parentContact.dayPhone.isEmpty() || !callEnabled) {
                    contactView.findViewById(R.id.activity_emergency_contacts_detail_parent_item_day_phone_separator).setVisibility(View.INVISIBLE);
                    dayMessage.setVisibility(View.INVISIBLE);
                    dayCall.setVisibility(View.INVISIBLE);
                } else {
                    dayMessage.setTag(parentContact.dayPhone);
                    dayMessage.setOnClickListener(this);
                    dayCall.setTag(parentContact.dayPhone);
                    dayCall.setOnClickListener(this);
                }
                if (parentContact.nightPhone.isEmpty() || !callEnabled) {
                    contactView.findViewById(R.id.activity_emergency_contacts_detail_parent_item_night_phone_separator).setVisibility(View.INVISIBLE);
                    nightMessage.setVisibility(View.INVISIBLE);
                    nightCall.setVisibility(View.INVISIBLE);
                } else {
                    nightMessage.setTag(parentContact.nightPhone);
                    nightMessage.setOnClickListener(this);
                    nightCall.setTag(parentContact.nightPhone);
                    nightCall.setOnClickListener(this);

                }
                if (parentContact.mobilePhone.isEmpty() || !callEnabled) {
                    contactView.findViewById(R.id.activity_emergency_contacts_detail_parent_item_mobile_phone_separator).setVisibility(View.INVISIBLE);
                    mobileMessage.setVisibility(View.INVISIBLE);
                    mobileCall.setVisibility(View.INVISIBLE);
                } else {
                    mobileMessage.setTag(parentContact.mobilePhone);
                    mobileMessage.setOnClickListener(this);
                    mobileCall.setTag(parentContact.mobilePhone);
                    mobileCall.setOnClickListener(this);
                }
            } else if (sections.get(section).type == 2) {
                MobMedicalContactObj medicalContactObj = (MobMedicalContactObj) getSectionItem(section, index);
                // The type string picks one of five layouts. Doctor, hospital and dentist rows get
                // phone actions. Insurance and medication rows show a detail line. Alerts and
                // consent each have their own layout, and any other type shows type and name.
                if (medicalContactObj.type.equals("Primary Doctor") ||
                        medicalContactObj.type.equals("Preferred Hospital") || medicalContactObj.type.equals("Preferred Dentist")) {
                    contactView = inflater.inflate(
                            R.layout.activity_emergency_contacts_detail_medical_item, parent,
                            false);
                    TextView type = contactView
                            .findViewById(R.id.activity_emergency_contacts_detail_medical_item_type);
                    TextView name = contactView
                            .findViewById(R.id.activity_emergency_contacts_detail_medical_item_name);
                    TextView phone1 = contactView
                            .findViewById(R.id.activity_emergency_contacts_detail_medical_item_phone1);
                    TextView phone2 = contactView
                            .findViewById(R.id.activity_emergency_contacts_detail_medical_item_phone2);
                    type.setText(medicalContactObj.type.isEmpty() ? "-" : medicalContactObj.type);
                    name.setText(medicalContactObj.name.isEmpty() ? "-" : medicalContactObj.name);
                    phone1.setText(medicalContactObj.phone1.isEmpty() ? "-" : medicalContactObj.phone1);
                    phone2.setText(medicalContactObj.phone2.isEmpty() ? "-" : medicalContactObj.phone2);

                    ImageButton message = contactView
                            .findViewById(R.id.activity_emergency_contacts_detail_medical_item_message);
                    ImageButton call = contactView
                            .findViewById(R.id.activity_emergency_contacts_detail_medical_item_call);
                    // Holds only the non-empty phones, so the recipient dialog is never offered a
                    // blank number; when both are empty the buttons are hidden instead.
                    ArrayList<String> numbers = new ArrayList<String>();


                    if (!medicalContactObj.phone1.isEmpty())
                        numbers.add(medicalContactObj.phone1);


                    if (!medicalContactObj.phone2.isEmpty())
                        numbers.add(medicalContactObj.phone2);


                    if ((medicalContactObj.phone1.isEmpty() && medicalContactObj.phone2.isEmpty()) ||
                            !callEnabled) {
                        contactView.findViewById(R.id.activity_emergency_contacts_detail_medical_item_separator).setVisibility(View.INVISIBLE);
                        message.setVisibility(View.INVISIBLE);
                        call.setVisibility(View.INVISIBLE);
                    } else {
                        // The whole list is the tag, read back in onClick as an ArrayList of
                        // strings.
                        message.setTag(numbers);
                        message.setOnClickListener(this);
                        call.setTag(numbers);
                        call.setOnClickListener(this);
                    }
                } else if (medicalContactObj.type.equals("Medical Insurance") ||
                        medicalContactObj.type.equals("Dental Insurance") ||
                        medicalContactObj.type.equals("Medication")) {

                    contactView = inflater.inflate(
                            R.layout.activity_emergency_contacts_detail_medical_item_2, parent,
                            false);

                    TextView name = contactView
                            .findViewById(R.id.name);
                    TextView value = contactView
                            .findViewById(R.id.value);

                    name.setText(String.format("%s - %s", medicalContactObj.type.equals("") ? "-" : medicalContactObj.type,
                            medicalContactObj.name.equals("") ? "-" : medicalContactObj.name));


                    // Medication rows show the medication field; both insurance types show the
                    // details field.
                    if (medicalContactObj.type.equals("Medication"))
                        value.setText(medicalContactObj.medication.isEmpty() ? "-"
                                : medicalContactObj.medication);
                    else
                        value.setText(medicalContactObj.details.isEmpty() ? "-"
                                : medicalContactObj.details);

                } else if (medicalContactObj.type.equals("Medical Alert")) {
                    contactView = inflater.inflate(R.layout.item_medical_alert, parent, false);
                    TextView tv = contactView.findViewById(R.id.medical_alert_txt);

                    String alert = String.format("ALERT: %1$s", medicalContactObj.name);
                    tv.setText(alert);
                } else if (medicalContactObj.type.equals("Medical Consent")) {
                    contactView = inflater.inflate(R.layout.item_medical_consent, parent, false);

                    final TextView treat = contactView.findViewById(R.id.consent_treat_value);
                    final TextView admin = contactView.findViewById(R.id.consent_admin_value);

                    // Consent is fetched at most once per cached contact. On a miss,
                    // ConsentDataTask is started and handed the treat and admin views to fill; on
                    // a hit, they are filled here.
                    if (!consentCache.containsKey(emergencyContact.id)) {
                        ConsentDataTask task = new ConsentDataTask(sessionInfo.getGenieId(), sessionInfo.getSchoolId(), emergencyContact.id,
                                new ConsentTextsHost(this, treat, admin) {
                                });

                        runningTasks.add(task);
                        task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
                    } else {
                        try {
                            ConsentRecord consent = consentCache.get(emergencyContact.id);
                            // "1" shows YES, "0" shows NO and anything else N/A. A missing record
                            // or null field throws and is caught below, which also shows N/A.
                            treat.setText(consent.consentToTreat.equals("1") ? "YES" : consent.consentToTreat.equals("0") ? "NO" : "N/A");
                            admin.setText(consent.consentToAdminister.equals("1") ? "YES" : consent.consentToAdminister.equals("0") ? "NO" : "N/A");
                        } catch (Exception e) {
                            treat.setText("N/A");
                            admin.setText("N/A");
                        }
                    }
                } else {
                    contactView = inflater.inflate(
                            R.layout.activity_emergency_contacts_detail_medical_item_2, parent,
                            false);

                    TextView name = contactView
                            .findViewById(R.id.name);
                    TextView value = contactView
                            .findViewById(R.id.value);

                    name.setText(medicalContactObj.type.isEmpty() ? "-"
                            : medicalContactObj.type);
                    value.setText(medicalContactObj.name.isEmpty() ? "-"
                            : medicalContactObj.name);
                }
            } else if (sections.get(section).type == 3) {
                // A fee row when everything fits or the index is before the last counted row;
                // otherwise this is the expand or collapse control. With visibleLimit 4, indices 0
                // to 2 are fees and 3 is the control.
                if (allVisible || index < visibleLimit - 1) {
                    contactView = inflater.inflate(
                            R.layout.activity_emergency_contacts_detail_fee_info_item, parent,
                            false);

                    final MobEmergencyContactObj.FeeInfo feeInfo = (MobEmergencyContactObj.FeeInfo) getSectionItem(section, index);

                    // The '_' parts feed the clearance request, and only a name with more than
                    // three parts supplies them. "A_B_C_D" sends A, B and C, while "A_B_C" sends
                    // three empty strings.
                    String[] feeFormat = feeInfo.name.split("_");
                    TextView categoryName,exception;
                    categoryName = contactView.findViewById(R.id.name);
                    exception = contactView.findViewById(R.id.status);
                    final TextView clearance = contactView.findViewById(R.id.clearance);
                    // The literal string "null" marks a missing season, and the amount is shown as
                    // the title instead.
                    categoryName.setText(feeInfo.season.equals("null") ? feeInfo.amount : feeInfo.season);
                    categoryName.setSelected(true);
                    // Any status other than "1" is shown as unpaid.
                    exception.setText(getString(R.string.paid_fee,(!feeInfo.status.equals("1") ? "NO" : "YES")));


                    if (sessionInfo.isShowFinalClearance()) {
                        // Clearance is cached by fee name so that redrawing a row does not repeat
                        // the request.
                        if (!clearanceCache.containsKey(feeInfo.name)) {
                            FinalClearanceTask task = new FinalClearanceTask(getActivity(), new FinalClearanceTask.ResultListener() {

                                @Override
                                public void onResult(UserResult obj) {
                                    // The callback can arrive after the fragment has detached;
                                    // getString needs an attached fragment, so in that case
                                    // nothing is drawn or cached.
                                    if (isAdded()) {
                                        MobFinalClearanceObj result = null;
                                        if (obj.success) {
                                            result = (MobFinalClearanceObj) obj.user;
                                            // parseId maps to labels: -1 is Pending, 0 a red No, 1
                                            // Yes, 2 Doctor's Review, and any other value "-".
                                            switch (result.parseId()) {
                                                case -1:
                                                    clearance.setText(getString(
                                                            R.string.clearance_status, "Pending"));
                                                    break;
                                                case 0:
                                                    clearance.setText(getString(
                                                            R.string.clearance_status, ContinuationHelper.colorize(Color.RED, "No")));
                                                    break;
                                                case 1:
                                                    clearance.setText(getString(
                                                            R.string.clearance_status, "Yes"));
                                                    break;
                                                case 2:
                                                    clearance.setText(getString(
                                                            R.string.clearance_status, "Doctor's Review"));
                                                    break;
                                                default:
                                                    clearance.setText(getString(
                                                            R.string.clearance_status, "-"));
                                                    break;

                                            }
                                        } else {
                                            clearance.setText(getString(
                                                    R.string.clearance_status, "-"));
                                        }
                                        // Stored even on failure, as null. The next redraw then
                                        // takes the cached branch, where calling parseId on null
                                        // throws and the catch shows "-", so the request is not
                                        // retried.
                                        clearanceCache.put(feeInfo.name, result);

                                    }

                                }

                            });

                            // Tracked so onDetach can cancel it; the serial executor runs these
                            // requests one after another in the order they start.
                            runningTasks.add(task);
                            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,
                                    emergencyContact.id,
                                    feeFormat.length > 3 ? feeFormat[0] : "",
                                    feeFormat.length > 3 ? feeFormat[1] : "",
                                    feeFormat.length > 3 ? feeFormat[2] : "",
                                    feeInfo.note,
                                    sessionInfo.getGenieId(),
                                    sessionInfo.getSchoolId());
                        } else {
                            try {
                                // Same mapping as in the live callback above.
                                switch (clearanceCache.get(feeInfo.name).parseId()) {
                                    case -1:
                                        clearance.setText(getString(
                                                R.string.clearance_status, "Pending"));
                                        break;
                                    case 0:
                                        clearance.setText(getString(
                                                R.string.clearance_status, ContinuationHelper.colorize(Color.RED, "No")));
                                        break;
                                    case 1:
                                        clearance.setText(getString(
                                                R.string.clearance_status, "Yes"));
                                        break;
                                    case 2:
                                        clearance.setText(getString(
                                                R.string.clearance_status, "Doctor's Review"));
                                        break;
                                    default:
                                        clearance.setText(getString(
                                                R.string.clearance_status, "-"));
                                        break;

                                }

                            } catch (Exception e) {
                                clearance.setText(getString(
                                        R.string.clearance_status, "-"));
                            }
                        }
                    }
                } else {
                    contactView = inflater.inflate(R.layout.expand_collapse_layout, parent, false);

                    TextView showAll, collapse;
                    showAll = contactView.findViewById(R.id.show_all_text);
                    collapse = contactView.findViewById(R.id.collapse_text);
                    // Exactly one of the two labels is visible, chosen by showAllExpanded.
                    showAll.setVisibility(showAllExpanded ? View.GONE : View.VISIBLE);
                    collapse.setVisibility(showAllExpanded ? View.VISIBLE : View.GONE);
                    showAll.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // One extra row for the collapse control
                            visibleLimit = emergencyContact.feeInfos.size() + 1;
                            showAllExpanded = !showAllExpanded;
                            rebuildSections();
                            contactAdapter.notifyDataSetChanged();
                        }
                    });
                    collapse.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Back to three fee rows plus this control.
                            visibleLimit = 4;
                            showAllExpanded = !showAllExpanded;
                            rebuildSections();
                            contactAdapter.notifyDataSetChanged();
                        }
                    });
                }
            } else if (sections.get(section).type == 4) {
                contactView = inflater.inflate(R.layout.activity_emergency_contacts_detail_trainer_note_item, parent, false);

                MobEmergencyContactObj.TrainerNote trainerNote = (MobEmergencyContactObj.TrainerNote) getSectionItem(section, index);

                TextView date, note;
                date = (TextView) contactView.findViewById(R.id.date);
                note = contactView.findViewById(R.id.note);
                final ImageButton editButton = contactView.findViewById(R.id.edit_btn);

                date.setText(trainerNote.date);
                note.setText(trainerNote.text);
                // Each row gets its own listener holding this adapter and the note, which the
                // dialog, focus and save classes reach through it.
                editButton.setOnClickListener(new TrainerNoteEditClickListener(this, trainerNote));
            }else if(sections.get(section).type == 5){
                contactView = inflater.inflate(R.layout.activity_emergency_contacts_detail_eligibility_info_item, parent, false);
                TextView tvInfoName = contactView.findViewById(R.id.info_name);
                TextView tvInfoValue = contactView.findViewById(R.id.info_value);
                TextView tvInfoValueWide = contactView.findViewById(R.id.info_value_wide);


                Object item = getSectionItem(section, index);
                if(item instanceof MobEligibilityInfoObj.DynamicInfo) {
                    MobEligibilityInfoObj.DynamicInfo info = (MobEligibilityInfoObj.DynamicInfo) item;

                    tvInfoName.setText(info.label);

                    // A label equal to "notes" in any case, or text longer than 20 characters,
                    // uses the wide value view. For example, a 26-character text goes wide, while
                    // "1" stays narrow and shows YES.
                    if(info.label.equalsIgnoreCase("notes") || info.text.length() > 20){
                        tvInfoValueWide.setText(info.text);

                        tvInfoValue.setVisibility(View.INVISIBLE);
                        tvInfoValueWide.setVisibility(View.VISIBLE);
                    }else {
                        tvInfoValueWide.setVisibility(View.GONE);
                        // "1" and "0" read as YES and NO; other short text is shown unchanged.
                        tvInfoValue.setText(info.text.equals("1") ? "YES" : info.text.equals("0") ? "NO" : info.text);
                        tvInfoValue.setVisibility(View.VISIBLE);
                    }

                }

            } else {
                contactView = convertView;
            }

            return contactView;
        }

        @Override
        public void onClick(View v) {
            // Dispatches on view id. Phone buttons carry a String tag and medical buttons an
            // ArrayList tag, as set in getSectionItemView.
            switch (v.getId()) {
                case R.id.activity_emergency_contacts_detail_parent_item_day_phone_message:
                case R.id.activity_emergency_contacts_detail_parent_item_mobile_message:
                case R.id.activity_emergency_contacts_detail_parent_item_night_phone_message:
                    if (v.getTag() != null) {
                        // normalizeNumber strips formatting before the smsto: URI is built; the
                        // empty sms_body opens the composer with no prefilled text.
                        final String uri = "smsto:" + PhoneNumberUtils.normalizeNumber((String) v.getTag());
                        Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                        smsIntent.setData(Uri.parse(uri));
                        smsIntent.putExtra("sms_body", "");
                        startActivity(smsIntent);
                    } else {
                        Toast.makeText(getActivity(), R.string.phone_number_empty,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.activity_emergency_contacts_detail_parent_item_day_phone_call:
                case R.id.activity_emergency_contacts_detail_parent_item_mobile_call:
                case R.id.activity_emergency_contacts_detail_parent_item_night_phone_call:
                    if (v.getTag() != null) {
                        final String uri = "tel:" + PhoneNumberUtils.normalizeNumber((String) v.getTag());
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse(uri));
                        startActivity(callIntent);
                    } else {
                        Toast.makeText(getActivity(), R.string.phone_number_empty,
                                Toast.LENGTH_SHORT).show();
                    }
                    break;

                case R.id.activity_emergency_contacts_detail_medical_item_message:
                    // The recipient dialog gets the list of non-empty numbers for the row; only
                    // the mode argument differs between message and call.
                    new RecipientDialog(getActivity(), 1, (ArrayList<String>) v.getTag()).show();
                    break;
                case R.id.activity_emergency_contacts_detail_medical_item_call:
                    new RecipientDialog(getActivity(), 2, (ArrayList<String>) v.getTag()).show();
                    break;

            }
        }

        /**
         * Splits on a contactType of "other", ignoring case, and returns a new list. A contact
         * with a null type is added on both passes, so it shows under parents and under other
         * contacts.
         */
        public final ArrayList<MobParentContactObj> filterParents(ArrayList<MobParentContactObj> parentContactObjes, boolean isParent) {
            ArrayList<MobParentContactObj> contacts = new ArrayList<MobParentContactObj>();

            for (MobParentContactObj contact : parentContactObjes) {
                if (contact.contactType != null) {
                    if (!isParent && contact.contactType.equalsIgnoreCase("other"))
                        contacts.add(contact);
                    else if (isParent && !contact.contactType.equalsIgnoreCase("other"))
                        contacts.add(contact);
                } else {
                    contacts.add(contact);
                }
            }

            return contacts;
        }

        /**
         * Rebuilds the section list from saved preferences in a fixed order: parents, other
         * contacts (only if any), medical, trainer's notes, then eligibility and activity history,
         * which always appear. Runs from the constructor, after eligibility loads, on fee expand
         * or collapse, and from bindStudentInfo on phones.
         */
        public final void rebuildSections() {
            sections = new ArrayList<>();
            notifyDataSetChanged();
            // Reset to empty so a hidden medical section leaves no rows or count behind; it is
            // pointed back at medicalSource only while the preference is on.
            medicalItems = new ArrayList<>();

            // When never saved, parent info defaults to shown and trainer's notes to hidden.
            if (visibilityPrefs.store.getBoolean("checkedParentInfo", true)) {
                sections.add(new Section(1, "Parent/Guardian Info"));
                if (!otherContacts.isEmpty()) {
                    sections.add(new Section(11, "Other Contacts if Parents Not Available"));
                }
            }
            if (visibilityPrefs.getCheckedMedicalContact()) {
                sections.add(new Section(2, "Medical Info"));
                medicalItems = medicalSource;
            }
            if(visibilityPrefs.store.getBoolean("checkedTrainerInfo", false)){
                sections.add(new Section(4, "Trainer's Notes"));
            }

            sections.add(new Section(5, "Eligibility Info"));
            sections.add(new Section(3, "Activity History"));
            notifyDataSetChanged();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {

            case Configuration.ORIENTATION_PORTRAIT:
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fields, caches and task list across configuration
        // changes instead of recreating the fragment.
        setRetainInstance(true);

        arguments = getArguments();

        if (arguments != null) {
            // The "isTablet" argument controls the options menu and action bar setup. The
            // R.bool.isTablet resource below controls the IncludesFragment wiring and how the
            // include button behaves.
            if (!arguments.getBoolean("isTablet")) {
                setHasOptionsMenu(true);
            }

            emergencyContact = (MobEmergencyContactObj) arguments
                    .getSerializable("emergencyContact");

            // On phones the info container must already hold an IncludesFragment; otherwise the
            // listener assignment fails on a null reference.
            if (!getResources().getBoolean(R.bool.isTablet)) {
                final FragmentManager fm = getFragmentManager();

                IncludesFragment infoFragment = (IncludesFragment) fm
                        .findFragmentById(R.id.activity_emergency_contacts_detail_info_container);

                infoFragment.listener = this;
                infoFragment.host = this;
            }
        }
        // Created outside the argument check so onDetach and the adapter always find non-null
        // collections.
        runningTasks = new ArrayList<>();
        clearanceCache = new HashMap<>();
        consentCache = new HashMap<>();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.detail_contact, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View returnView = null;

        // Without arguments, a "No Contact Selected" placeholder is returned and none of the
        // fields below are set.
        if (arguments != null) {
            View contactView = inflater.inflate(
                    R.layout.fragment_emergency_contacts_detail, null);

            if (!arguments.getBoolean("isTablet")) {
                getActivity().getActionBar().setTitle(
                        R.string.contact_details);
                getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
                getActivity().getActionBar().setHomeButtonEnabled(true);
            }

            // These are created here rather than in onCreate, so bindStudentInfo and the adapter
            // can only work after this method has run.
            visibilityPrefs = new EmergencyContactFilter(getActivity());
            sessionInfo = new SetupSettings(getActivity());
            userInfo = new UserSettings(getActivity());

            includesFragment = new IncludesFragment();

            overlayView = contactView.findViewById(R.id.overlay);

            Button includeBtn = contactView
                    .findViewById(R.id.activity_emergency_contacts_detail_include_btn);
            includeBtn.setOnClickListener(this);

            loadingLayout = contactView.findViewById(R.id.activity_emergency_contacts_detail_loading);

            // Tablets share through this inline button; phones use the print item in the options
            // menu.
            if (arguments.getBoolean("isTablet")) {
                ImageButton shareBtn = contactView.findViewById(R.id.fragment_emergency_contacts_detail_share);

                shareBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareContact();
                    }
                });
            }


            fullNameView = contactView
                    .findViewById(R.id.activity_emergency_contacts_detail_fullname);

            try {
                fullNameView.setText(emergencyContact.fullName);
            } catch (Exception e) {
                fullNameView.setText("No Name");
            }

            // Any status other than "eligible" shows the name in red.
            if (emergencyContact.eligibilityStatus.equals("eligible")) {
                fullNameView.setTextColor(Color.parseColor("#000000"));
            } else {
                fullNameView.setTextColor(Color.parseColor("#FF0000"));
            }

            TextView phyDate = contactView
                    .findViewById(R.id.activity_emergency_contacts_detail_phy_date);
            phyDate.setText(String
                    .format("Phy Date. %s",
                            emergencyContact.getPhyDate().isEmpty() ? "-"
                                    : emergencyContact.getPhyDate()));

            gradeView = contactView
                    .findViewById(R.id.activity_emergency_contacts_detail_grade);
            dobView = contactView
                    .findViewById(R.id.activity_emergency_contacts_detail_date_of_birth);

            // Runs before the adapter exists, so its final rebuild step is skipped on this call.
            bindStudentInfo();

            listView = contactView
                    .findViewById(R.id.activity_emergency_contacts_detail_list);

            // The constructor calls rebuildSections and reads the fee list, so visibilityPrefs and
            // emergencyContact must already be set.
            contactAdapter = new ContactSectionAdapter(emergencyContact.parentContacts, emergencyContact.medicalContacts);

            listView.setAdapter(contactAdapter);

            // Both branches fetch eligibility. With preloaded info, the list is hidden first and
            // the task is posted to the list view so it starts after pending UI work.
            if (emergencyContact.preloadedInfo != null) {
                listView.setVisibility(View.GONE);
                loadingLayout.showProgress();
                listView.getListView().post(new Runnable() {
                    @Override
                    public void run() {
                        new LoadDetailTask().execute();
                    }
                });

            } else {
                new LoadDetailTask().execute();
            }

            returnView = contactView;
        } else if (arguments == null) {
            View noContactSelectedView = inflater.inflate(R.layout.dialog_fragment_schedule_detail_not_selected, null);

            TextView label = noContactSelectedView.findViewById(R.id.dialog_fragment_schedule_detail_not_selected_label);
            label.setText("No Contact Selected");
            return noContactSelectedView;
        } else {
            returnView = super.onCreateView(inflater, container, savedInstanceState);
        }

        return returnView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_emergency_contacts_detail_include_btn:
                // Tablets replace the detail container with includesFragment and add a back stack
                // entry. Phones show the overlay and reveal the IncludesFragment already sitting
                // in the info container.
                if(getResources().getBoolean(R.bool.isTablet)){
                        FragmentTransaction transaction = getFragmentManager().beginTransaction();
                        transaction.setCustomAnimations(
                                R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
                        transaction.replace(R.id.container_detail, includesFragment, null);
                        transaction.addToBackStack(null);
                        transaction.commit();
                }else{
                    overlayView.setVisibility(View.VISIBLE);

                    final FragmentManager fragmentManager = getFragmentManager();
                    final FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.setCustomAnimations(R.anim.dashboard_schedules_bottommenu_animator_enter, R.anim.dashboard_schedules_bottommenu_animator_exit);
                    Fragment fragment = getFragmentManager().findFragmentById(R.id.activity_emergency_contacts_detail_info_container);
                    transaction.show(fragment);

                    transaction.commit();
                }
                break;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels, with interruption, every tracked task; for tasks that already finished the call
        // has no effect.
        for (AsyncTask task : runningTasks) {
            task.cancel(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The print item exports and shares the contact as a vCard.
            case R.id.detail_contact_action_print:
                shareContact();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        // Refreshes the header, and on phones the sections, each time the fragment starts so
        // preference changes show. Skipped without arguments because the views were never built.
        if (arguments != null) {
            bindStudentInfo();
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fetches eligibility data off the main thread while the list is hidden behind the loading
     * view; onPostExecute rebuilds the sections with the outcome.
     */
    public class LoadDetailTask extends AsyncTask<Void, Void, UserResult> {

        @Override
        public void onPostExecute(UserResult result) {
            // A successful result is stored for the section 5 header and rows.
            if (result.success) {
                eligibilityInfo = (MobEligibilityInfoObj) result.user;

                // A contact with no eligibility entries gets a red " *" appended to the name.
                if (eligibilityInfo.dynamicInfos.isEmpty()) {
                    SpannableStringBuilder ssBuilder = new SpannableStringBuilder();

                    SpannableString redSpannable = new SpannableString(" *");
                    redSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0,
                            redSpannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    ssBuilder.append(emergencyContact.fullName);
                    ssBuilder.append(redSpannable);

                    fullNameView.setText(ssBuilder);
                }

                eligibilityLoaded = true;
            }else{
                // Failure leaves eligibilityInfo unchanged and, while it is still null, turns the
                // header from loading to no info.
                eligibilityLoaded = false;
            }

            // Rebuilt in both cases so the eligibility header and rows show the new state.
            contactAdapter.rebuildSections();

            loadingLayout.hideAll();
            listView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPreExecute() {
            listView.setVisibility(View.GONE);
            loadingLayout.showProgress();
        }

        @Override
        public UserResult doInBackground(Void... params) {

            // Runs on a background thread; the returned result is handed to onPostExecute on the
            // main thread.
            ApiClient client = new ApiClient(getActivity(), Boolean.FALSE);
            return client.getEligibilityInfo(sessionInfo.getSchoolId(),
                    sessionInfo.getGenieId(), userInfo.getId(),
                    userInfo.getPermission(),
                    "", emergencyContact.id);
        }

    }

    /**
     * Returns " - N years old" for a MM-dd-yyyy date, counting whole years up to today. Calendar
     * months are zero-based, hence the +1 when building the Joda dates. The period holds years,
     * months and days, but only years print, and printZeroAlways makes a baby show "0 years old".
     * One day short of a 14th birthday prints 13. Throws ParseException when the input does not
     * match the pattern.
     */
    public static String formatAge(String dob) throws ParseException {
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy");
        Date inputDate = inputFormat.parse(dob);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTime(inputDate);

        Calendar now = Calendar.getInstance();
        LocalDate dateOfBirth = new LocalDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
        LocalDate today = new LocalDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        Period p = new Period(dateOfBirth, today, PeriodType.yearMonthDay());


        PeriodFormatterBuilder formatter = new PeriodFormatterBuilder().printZeroAlways().appendYears().appendSuffix(" years old");
        return " - " + formatter.toFormatter().print(p);
    }

    /**
     * Fills the ID/grade line and the date-of-birth line from the visibility preferences, then on
     * phones rebuilds the adapter sections. Needs visibilityPrefs, the header views and
     * emergencyContact, so it only works after onCreateView.
     */
    public final void bindStudentInfo() {
        String empty = "";
        // The line is hidden only when both grade and student ID are turned off.
        if (!visibilityPrefs.getCheckedGrade() && !visibilityPrefs.getCheckedStudentId()) {
            gradeView.setVisibility(View.GONE);
        } else {
            String text = empty;
            if (visibilityPrefs.getCheckedStudentId()) {
                // An empty ID or the literal "null" shows "-".
                text += "Student ID: " + (emergencyContact.studentId.isEmpty() || emergencyContact.studentId.equals("null") ? "-" : emergencyContact.studentId);
            }
            // With both on, the line reads, for example, "Student ID: 123, Grade: 9"; with one on,
            // only that part appears.
            if (visibilityPrefs.getCheckedGrade() && visibilityPrefs.getCheckedStudentId()) {
                text = text + ", ";
            }

            text += !visibilityPrefs.getCheckedGrade() ? empty : ("Grade: " + (emergencyContact.grade.isEmpty() ? "-" : emergencyContact.grade));
            gradeView.setText(text);

            gradeView.setVisibility(View.VISIBLE);
        }

        if (visibilityPrefs.getCheckedDob()) {

            // The stored date is yyyy-MM-dd and is reformatted to MM-dd-yyyy because formatAge
            // parses that pattern.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String dob;
            try {
                Date date = sdf.parse(emergencyContact.dateOfBirth);
                SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
                // "0000-00-00" marks no date. dob becomes "-", formatAge then throws
                // ParseException on it, and the catch shows "Date of Birth: -".
                dob = emergencyContact.dateOfBirth.equals("0000-00-00") ? "-" : df.format(date);
                dobView.setText(String.format("Date of Birth: %s%s", dob, formatAge(dob)));
            } catch (ParseException e) {
                dobView.setText("Date of Birth: -");
            }
            dobView.setVisibility(View.VISIBLE);
        } else {
            dobView.setVisibility(View.GONE);
        }

        // Only phones rebuild here; the null check covers the first call from onCreateView, before
        // the adapter exists.
        if(!getResources().getBoolean(R.bool.isTablet) &&contactAdapter != null){
            contactAdapter.rebuildSections();
        }
    }
    /**
     * Writes the contact to "<full name>.vcf" in the app's external files directory as a vCard 3.0
     * with CRLF line endings, then offers it through a share chooser. An IOException closes the
     * writer if it was opened and shows a failure toast.
     */
    public final void shareContact() {
        File app_folder = new File(getActivity().getExternalFilesDir(null),emergencyContact.fullName+".vcf");
        FileWriter writer = null;
        try {

            writer = new FileWriter(app_folder);
            writer.write("BEGIN:VCARD\r\n");
            writer.write("VERSION:3.0\r\n");
            writer.write("N:" + emergencyContact.fullName + "\r\n");
            writer.write("FN:" + emergencyContact.fullName + "\r\n");

            for(MobParentContactObj contact : emergencyContact.parentContacts){
                if(contact.dayPhone != null && !contact.dayPhone.equals("")){
                    // The TYPE value carries the contact's name and phone kind, as in
                    // "TEL;TYPE=<name> DAY PHONE:<number>".
                    writer.write("TEL;TYPE="+ contact.name + " DAY PHONE:" + contact.dayPhone + "\r\n");
                }
                if(contact.nightPhone != null && !contact.nightPhone.equals("")){
                    writer.write("TEL;TYPE="+ contact.name + " NIGHT PHONE:" + contact.nightPhone + "\r\n");
                }
                if(contact.mobilePhone != null && !contact.mobilePhone.equals("")){
                    writer.write("TEL;TYPE="+ contact.name + " MOBILE:" + contact.mobilePhone + "\r\n");
                }
            }
            // Birthday and the ID/grade note follow what the header currently shows, so hidden
            // fields stay out of the file.
            if(dobView.getVisibility() == View.VISIBLE){
                writer.write("BDAY:"+emergencyContact.dateOfBirth +"\r\n");
            }
            if(gradeView.getVisibility() == View.VISIBLE) {
                // Writes both ID and grade whenever the line is visible, even if only one of them
                // is enabled.
                writer.write("NOTE:Student ID : "+emergencyContact.studentId+", Grade : "+emergencyContact.grade+"\r\n");
            }
            if(visibilityPrefs.getCheckedMedicalContact()) {
                // Both phone lines are written for every medical contact, including empty numbers.
                for(MobMedicalContactObj contact : emergencyContact.medicalContacts){
                    writer.write("TEL;TYPE="+ contact.type + " " + contact.name + " PHONE 1:" + contact.phone1 + "\r\n");
                    writer.write("TEL;TYPE="+ contact.type + " " + contact.name + " PHONE 2:" + contact.phone2 + "\r\n");
                }
            }
            writer.write("END:VCARD\r\n");

            // Closed before sharing so the file content is complete when the receiving app reads
            // it.
            writer.close();


            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, emergencyContact.fullName);
            // The FileProvider authority is the package name plus ".fileprovider", and the URI
            // points at the file just written.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), getActivity().getApplicationContext().getPackageName() + ".fileprovider", app_folder));

            // Lets the receiving app read the content URI without storage permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            shareIntent.setType("text/vcard");
            startActivity(Intent.createChooser(shareIntent, "Share Contact"));

        } catch (IOException e) {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
            Toast.makeText(getActivity(), "Failed to export contact", Toast.LENGTH_SHORT).show();
        }
    }

}

/*
 * Shows a panel of switches that choose which emergency contact fields are included, saving each
 * change at once to EmergencyContactFilter preferences. Switches are set from stored values before
 * their listeners are attached, so that restoring fires no writes. After each change it commits
 * and, if a listener is set, has that fragment rebind its student info. Close pops the back stack
 * on tablets. On phones it hides this fragment with an animation and hides the host's overlay.
 */
package com.telmerix.activityscheduler.dashboard.emergency_info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.prefs.EmergencyContactFilter;

import com.telmerix.activityscheduler.R;

public class IncludesFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    public Button                          closeButton;

    public Switch                          studentIdSwitch;
    public Switch                          gradeSwitch;
    public Switch                          dobSwitch;
    public Switch                          medicalContactSwitch;
    public Switch                          trainerInfoSwitch;
    public Switch                          parentInfoSwitch;

    /**
     * Both interfaces are empty, and the code casts these fields to
     * EmergencyContactDetailFragment. Anything assigned here must be that class, or the cast
     * throws ClassCastException.
     */
    public IncludesHost                      host;
    public IncludesListener                  listener;

    public EmergencyContactFilter prefs;

    public interface IncludesHost {
    }

    public interface IncludesListener {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dashboard_emergencyinfo_fragment_includes, null);
        prefs = new EmergencyContactFilter(getActivity());
        closeButton                 = view.findViewById(R.id.dashboard_emergencyinfo_fragment_includes_close);

        studentIdSwitch     = view.findViewById(R.id.dashboard_emergencyinfo_fragment_includes_student_id);
        gradeSwitch         = view.findViewById(R.id.dashboard_emergencyinfo_fragment_includes_grade);
        dobSwitch           = view.findViewById(R.id.dashboard_emergencyinfo_fragment_includes_dob);
        medicalContactSwitch         = view.findViewById(R.id.dashboard_emergencyinfo_fragment_includes_medical_contact);

        trainerInfoSwitch = view.findViewById(R.id.dashboard_emergencyinfo_fragment_includes_trainer_info);
        parentInfoSwitch = view.findViewById(R.id.dashboard_emergencyinfo_fragment_includes_parent_info);

        closeButton.setOnClickListener(this);

        studentIdSwitch.setChecked(prefs.getCheckedStudentId());
        gradeSwitch.setChecked(prefs.getCheckedGrade());
        dobSwitch.setChecked(prefs.getCheckedDob());
        medicalContactSwitch.setChecked(prefs.getCheckedMedicalContact());

        // With nothing stored, trainer info starts off and parent info starts on.
        trainerInfoSwitch.setChecked(prefs.store.getBoolean("checkedTrainerInfo", false));
        parentInfoSwitch.setChecked(prefs.store.getBoolean("checkedParentInfo", true));

        // Attached only after the initial setChecked calls, so showing the stored state does not
        // write preferences or trigger a rebind.
        studentIdSwitch.setOnCheckedChangeListener(this);
        gradeSwitch.setOnCheckedChangeListener(this);
        dobSwitch.setOnCheckedChangeListener(this);
        medicalContactSwitch.setOnCheckedChangeListener(this);

        trainerInfoSwitch.setOnCheckedChangeListener(this);
        parentInfoSwitch.setOnCheckedChangeListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {

        // On tablets the panel sits on the back stack, so popping removes it. On phones it is
        // hidden rather than removed, so it can be shown again with its switches intact.
        if (getResources().getBoolean(R.bool.isTablet)) {
            getFragmentManager().popBackStack();
            return;
        }

        if (host != null) {
            ((EmergencyContactDetailFragment) host).overlayView.setVisibility(View.INVISIBLE);
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.dashboard_schedules_bottommenu_animator_enter, R.anim.dashboard_schedules_bottommenu_animator_exit);
        transaction.hide(this);
        transaction.commit();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if (compoundButton == studentIdSwitch){
            // The "checkedDOB" key here and in the other switch keys must match the keys
            // EmergencyContactsFilterActivity reads and writes.
            prefs.editor.putBoolean("checkedStudentId",compoundButton.isChecked());
        } else if (compoundButton == gradeSwitch){
            prefs.editor.putBoolean("checkedGrade",compoundButton.isChecked());
        } else if (compoundButton == dobSwitch){
            prefs.editor.putBoolean("checkedDOB",compoundButton.isChecked());
        } else if (compoundButton == medicalContactSwitch){
            prefs.editor.putBoolean("checkedMedicalContact",compoundButton.isChecked());
        } else if (compoundButton == trainerInfoSwitch) {
            prefs.editor.putBoolean("checkedTrainerInfo", compoundButton.isChecked());
        } else if (compoundButton == parentInfoSwitch) {
            prefs.editor.putBoolean("checkedParentInfo", compoundButton.isChecked());
        }

        // Each change is committed on its own, so a switch flipped just before the panel closes is
        // already stored.
        prefs.editor.commit();

        // Runs after the commit, so the stored value is already updated when bindStudentInfo is
        // called.
        if (listener != null) {
            ((EmergencyContactDetailFragment) listener).bindStudentInfo();
        }
    }
}

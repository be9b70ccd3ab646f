/*
 * Binds each student to a roster row: text fields with "-" for blanks, a name colour from
 * eligibility, a final clearance line and a picture. Clearance is fetched per student id through
 * FinalClearanceTask and kept in clearanceByStudentId, which ClearanceLoadCallback fills. Pictures
 * load through Glide with a cache signature stored per URL in the signature_for_glide preferences,
 * which ActionInvoker also writes when a picture changes. Tapping a row opens EditStudentFragment
 * through RosterViewHolder.
 */
package app.roster3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentTransaction;

import app.broadcast.ContinuationHelper;
import app.roster.RosterOptions;
import app.roster4.FinalClearanceTask;
import app.screening.ui.ClickHandler;
import com.bumptech.glide.signature.ObjectKey;
import dispatch.FragmentTransactions;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.custom_widget.CircleImageView;
import com.telmerix.activityscheduler.ws_api.obj.MobFinalClearanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterTemplateStudentObj.StudentList;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

public class RosterAdapter extends RecyclerView.Adapter {
    public Context context;

    public ArrayList<StudentList> students;
    public String termCode;
    public String rosterId;
    public String sessionKey;
    public String schoolCode;
    /**
     * Maps student id to the last clearance result. A null value records a failed lookup but still
     * counts as present, so containsKey stops a new request.
     */
    public HashMap<String, MobFinalClearanceObj> clearanceByStudentId;
    public RosterOptions pictureLoader;

    /**
     * Passed to every view holder; RosterViewHolder.onClick casts it to RosterEditFragment, so it
     * must be one.
     */
    public RosterViewHolder.ClickListener listener;

    public RosterAdapter(Context context
            , ArrayList<StudentList> students
            , String termCode, String rosterId, String sessionKey, String schoolCode
            , RosterViewHolder.ClickListener listener
            , RosterOptions pictureLoader) {

        this.context = context;
        this.listener = listener;
        this.students = students;
        this.termCode = termCode;
        this.rosterId = rosterId;
        this.sessionKey = sessionKey;
        this.schoolCode = schoolCode;
        this.clearanceByStudentId = new HashMap<>();
        this.pictureLoader = pictureLoader;
    }

    /**
     * Notifying the row rebinds it, and the rebind reads the signature ActionInvoker just stored,
     * so Glide loads the new picture.
     */
    public void setStudentPicture(Integer position, String url) {
        students.get(position).setUrlPicture(url);
        notifyItemChanged(position);
    }

    @Override
    public int getItemCount() {
        return students.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RosterViewHolder rosterViewHolder = (RosterViewHolder) holder;
        StudentList student = students.get(position);

        rosterViewHolder.numberView.setText(students.get(position).getNumber().isEmpty() ? "-" : students.get(position).getNumber());
        rosterViewHolder.nameView.setText(students.get(position).getName().isEmpty() ? "-" : students.get(position).getName());
        rosterViewHolder.positionView.setText(students.get(position).getPosition().isEmpty() ? "-" : students.get(position).getPosition());
        rosterViewHolder.gradeView.setText(
                String.format("Grade : %s, W : %s, H : %s"
                        , students.get(position).getGrade().isEmpty() ? "-" : students.get(position).getGrade()
                        , students.get(position).getWeight().isEmpty() ? "-" : students.get(position).getWeight()
                        , students.get(position).getHeight().isEmpty() ? "-" : students.get(position).getHeight()));

        if (students.get(position).isEligible()) {
            rosterViewHolder.nameView.setTextColor(Color.parseColor("#000000"));
        } else {
            rosterViewHolder.nameView.setTextColor(Color.parseColor("#FF0000"));
        }

        // Set first because holders are reused; without it a recycled row would keep the previous
        // student's status until the lookup ends.
        rosterViewHolder.clearanceView.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), " Loading..."));
        if (!clearanceByStudentId.containsKey(students.get(rosterViewHolder.getBindingAdapterPosition()).getId())) {
            // sessionKey needs at least three underscore-separated parts. Example: "a_b_c" gives
            // a, b and c as the task's second to fourth parameters. Fewer parts throw here.
            String[] array = sessionKey.split("_");

            FinalClearanceTask task = new FinalClearanceTask(context, new ClearanceLoadCallback(this, rosterViewHolder));
            // SERIAL_EXECUTOR runs the lookups one at a time, in the order the rows are bound.
            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, students.get(rosterViewHolder.getBindingAdapterPosition()).getId(), array[0], array[1], array[2], schoolCode, termCode, this.rosterId);
        } else {
            try {
                // A cached null from a failed lookup throws on parseId and lands in the catch,
                // which shows a red dash.
                switch (clearanceByStudentId.get(students.get(rosterViewHolder.getBindingAdapterPosition()).getId()).parseId()) {
                    case -1:
                        rosterViewHolder.clearanceView.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "Pending")));
                        break;
                    case 0:
                        rosterViewHolder.clearanceView.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "No")));
                        break;
                    case 1:
                        rosterViewHolder.clearanceView.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), "Yes"));
                        break;
                    case 2:
                        rosterViewHolder.clearanceView.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "Doctor's Review")));
                        break;
                    default:
                        rosterViewHolder.clearanceView.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "-")));
                        break;
                }
            } catch (Exception e) {
                rosterViewHolder.clearanceView.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "-")));

            }
        }

        CircularProgressDrawable loader = new CircularProgressDrawable(context);
        loader.setStrokeWidth(5.0F);
        loader.setCenterRadius(30.0F);
        loader.start();

        // Both branches set the scale type and the number's visibility, because a reused holder
        // may carry the other branch's settings.
        if (student.getUrlPicture().isEmpty()) {
            Glide.with(context).load(R.drawable.shirt).fitCenter().into(rosterViewHolder.imageView);
            rosterViewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            rosterViewHolder.numberView.setVisibility(View.VISIBLE);
        } else {
            SharedPreferences preferences = context.getSharedPreferences("signature_for_glide", Context.MODE_PRIVATE);
            // A missing entry reads as 0, so the first time a URL is seen it is stamped with the
            // current time.
            long signature = preferences.getLong(student.getUrlPicture().trim(), 0);
            long now = System.currentTimeMillis();

            // renew the cache signature about once a month
            if (now - signature > 2629800000L) {
                signature = now;

                preferences.edit().putLong(student.getUrlPicture().trim(), signature).apply();
            }

            rosterViewHolder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            rosterViewHolder.numberView.setVisibility(View.GONE);
            // The spinner shows while loading and the shirt on error; ImageLoadListener then
            // restores the fit and number used for missing pictures.
            Glide.with(context).load(student.getUrlPicture()).signature(new ObjectKey(signature)).placeholder(loader).error(R.drawable.shirt).centerCrop().listener(new ImageLoadListener(this, rosterViewHolder)).into(rosterViewHolder.imageView);
        }

        // Image taps go to ClickHandler with this student and position; taps elsewhere in the row
        // reach RosterViewHolder.onClick.
        rosterViewHolder.imageView.setOnClickListener(new ClickHandler(this, student, position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = android.view.LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_selected_student_list_item, parent, false);

        return new RosterViewHolder(view, listener);
    }

    public static class RosterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ClickListener listener;
        public TextView numberView, nameView, positionView, gradeView, clearanceView;
        public CircleImageView imageView;

        /**
         * Declares no methods; onClick only needs the listener as a RosterEditFragment.
         */
        public interface ClickListener {
        }

        public RosterViewHolder(View view, ClickListener listener) {
            super(view);

            this.listener = listener;
            numberView = (TextView) view.findViewById(R.id.activity_roster_list_item_number);
            nameView = (TextView) view.findViewById(R.id.activity_roster_list_item_name);
            gradeView = (TextView) view.findViewById(R.id.activity_roster_list_item_grade);
            positionView = (TextView) view.findViewById(R.id.activity_roster_list_item_position);
            clearanceView = (TextView) view.findViewById(R.id.activity_roster_list_item_final_clearance);
            imageView = (CircleImageView) view.findViewById(R.id.activity_roster_list_item_image);

            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            ClickListener clickListener = listener;
            int position = getBindingAdapterPosition();
            // NO_POSITION means the row has no current adapter position, so there is no student to
            // edit.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            RosterEditFragment fragment = (RosterEditFragment) clickListener;
            // tableHeader holds comma-separated getter suffixes, and TextUtils.split does not
            // trim. "Name,Grade" works, but "Name, Grade" looks up "get Grade" and fails.
            String[] headers = TextUtils.split(fragment.tableHeader, ",");
            String[] values = new String[headers.length];

            // read each column through the student's matching getter
            for (int i = 0; i < headers.length; i++) {
                try {
                    // Example: header "Grade" calls getGrade(). A missing getter leaves values[i]
                    // null after the stack trace; a getter returning null gives the text "null".
                    values[i] = String.valueOf(fragment.students.get(position).getClass().getMethod("get" + headers[i])
                            .invoke(fragment.students.get(position)));
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }

            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putStringArray("argRosterTableHeader", headers);
            bundle.putStringArray("argRosterTableContent", values);

            EditStudentFragment editFragment = new EditStudentFragment();
            editFragment.setArguments(bundle);
            // The roster fragment receives onSave with the row position, headers and edited
            // values.
            editFragment.listener = fragment;

            FragmentTransaction transaction = FragmentTransactions.beginAnimatedTransaction(fragment.getFragmentManager(), R.anim.slide_in_from_right,
                    R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
            // Added rather than replaced, under the tag EDIT and on the back stack, so back or
            // Save removes the form and the roster stays beneath it.
            transaction.add(R.id.container, editFragment, "EDIT");
            transaction.addToBackStack("EDIT");
            transaction.commit();
        }
    }
}

/*
 * Backs a list of roster rows in which people (MobRosterPeopleObj) are mixed with ad entries.
 * getItemViewType maps each item's class to a type, and getView hands ad types to the ad object's
 * own getView. Person rows are inflated once, cached in a ViewHolder and refilled on every bind.
 * Row content depends on the compact and showSchoolName flags; when clearance is visible and
 * school names are off, each person's final clearance is fetched by a FinalClearanceTask and read
 * back from clearanceResults on later binds. Photos load through Glide with a per-URL cache
 * signature kept in SharedPreferences.
 */
package app.roster;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.custom_widget.CircleImageView;
import com.telmerix.activityscheduler.custom_widget.CustTextView;
import com.telmerix.activityscheduler.ws_api.obj.MobFinalClearanceObj;
import com.telmerix.activityscheduler.ws_api.obj.MobRosterPeopleObj;

import app.ads.AppInstallAdViewFactory;
import app.ads.ContentAdViewFactory;
import app.ads.ExpressAdViewFactory;
import app.ads.UnifiedAdViewFactory;
import app.dispatch.TypedCallback;
import app.roster4.FinalClearanceTask;
import app.screening.ui.ClickHandler;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;
import app.broadcast.ContinuationHelper;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;
import java.util.HashMap;

public class RosterListAdapter extends BaseAdapter {
    /**
     * Used for inflation, resources, shared preferences and as the Glide context.
     */
    public final Context context;
    /**
     * When true, physical date, fee paid and final clearance are hidden and the name colour is not
     * set.
     */
    public final boolean compact;
    /**
     * Picks between the clearance status carried on each row and a per-person lookup, and decides
     * whether photos are clickable and the school line is shown.
     */
    public final boolean showSchoolName;
    /**
     * Supplies the clearance visibility flag, session code, auth token and school id used for
     * lookups.
     */
    public RosterOptions options;
    /**
     * Mixed list of MobRosterPeopleObj rows and ad factory objects; any other class falls to type
     * 0 and is cast to a person.
     */
    public ArrayList<Object> items;
    /**
     * Compared with each person's studentId to pick the school name colour.
     */
    public String currentUserId;
    /**
     * Clearance lookups already answered, keyed by person id; a key here stops a new lookup and
     * supplies the status shown.
     */
    public HashMap<String, MobFinalClearanceObj> clearanceResults;
    /**
     * Lookups already started, keyed by person id, so binding the same person again does not start
     * a second task.
     */
    public HashMap<String, FinalClearanceTask> clearanceTasks;

    /**
     * The checkbox argument is not stored; items starts empty.
     */
    public RosterListAdapter(Context ctx, boolean compact, boolean checkbox, boolean showSchoolName, String currentUserId, RosterOptions options) {
        context = ctx;
        items = new ArrayList<>();
        this.compact = compact;
        this.showSchoolName = showSchoolName;
        this.options = options;
        this.currentUserId = currentUserId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when items are inserted
        // or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One type for person rows (0) plus one per ad class (1 to 4); it must cover every value
        // getItemViewType returns so recycled views go only to rows of the same kind.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {

        // Checks run by instanceof in the order below, so an object matching several ad classes
        // takes the first type listed; anything else is a person row.
        Object obj = items.get(position);

        if (obj instanceof ContentAdViewFactory) {
            return 1;
        }

        if(obj instanceof AppInstallAdViewFactory) {
            return 2;
        }

        if (obj instanceof ExpressAdViewFactory) {
            return 3;
        }

        if (obj instanceof UnifiedAdViewFactory) {
            return 4;
        }

        return 0;
    }



    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View v = convertView;
        final ViewHolder holder;
        Object obj = items.get(position);
        final MobRosterPeopleObj rosterPeopleObj;

        // Ad rows return early with the view built by their own factory, which gets convertView
        // recycled from a row of the same type.
        if(obj != null) {
            int viewType = getItemViewType(position);
            if (viewType == 1) {
                ContentAdViewFactory ad = (ContentAdViewFactory) obj;
                return ad.getView(convertView, parent);
            } else if (viewType == 2) {
                AppInstallAdViewFactory ad = (AppInstallAdViewFactory) obj;
                return ad.getView(convertView, parent);
            } else if(viewType == 3) {
                ExpressAdViewFactory ad = (ExpressAdViewFactory) obj;
                return ad.getView(convertView, parent);
            } else if(viewType == 4) {
                UnifiedAdViewFactory ad = (UnifiedAdViewFactory) obj;
                return ad.getView(convertView, parent);
            }
        }

        // Reached only for type 0, so the item is treated as a person.
        rosterPeopleObj = (MobRosterPeopleObj) obj;

        // A null convertView means no recycled row: inflate one and cache its child views in the
        // tag; otherwise reuse the cached holder.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.activity_roster_list_item, parent, false);

            holder = new ViewHolder();

            holder.image = (CircleImageView) v.findViewById(R.id.activity_roster_list_item_image);
            holder.number = (CustTextView) v.findViewById(R.id.activity_roster_list_item_number);
            holder.name = (TextView) v.findViewById(R.id.activity_roster_list_item_name);
            holder.grade = (TextView) v.findViewById(R.id.activity_roster_list_item_grade);
            holder.position = (TextView) v.findViewById(R.id.activity_roster_list_item_position);
            holder.phyDate = (TextView) v.findViewById(R.id.activity_roster_list_item_phydate);
            holder.feePaid = (TextView) v.findViewById(R.id.activity_roster_list_item_feepaid);
            holder.finalClearance = (TextView) v.findViewById(R.id.activity_roster_list_item_final_clearance);
            holder.schoolName = (TextView) v.findViewById(R.id.activity_roster_list_item_school_name);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Empty or the literal text "null" shows as "-"; for example number "" shows "-" and "12"
        // shows "12".
        String strNumber = rosterPeopleObj.number.isEmpty() || rosterPeopleObj.number.equals("null") ? "-" : rosterPeopleObj.number;
        holder.number.setText(strNumber);
        holder.name.setText(rosterPeopleObj.name);

        if (showSchoolName) {
            holder.schoolName.setText(rosterPeopleObj.schoolName);
            try {
                // The current user's own row gets the blue school colour and others orange; any
                // failure is printed and leaves the earlier colour, which may come from a recycled
                // row.
                if (rosterPeopleObj.studentId.equals(currentUserId)) {
                    holder.schoolName.setTextColor(ContextCompat.getColor(context, R.color.asm_blue));
                } else {
                    holder.schoolName.setTextColor(ContextCompat.getColor(context, R.color.schedule_status_orange));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Grade also treats "null" as empty; the other three fields only check for an empty
        // string.
        String strGrade = rosterPeopleObj.grade.isEmpty() || rosterPeopleObj.grade.equals("null") ? "-" : rosterPeopleObj.grade;
        String strGpa = rosterPeopleObj.weight.isEmpty() ? "-" : rosterPeopleObj.weight;
        String strSAT = rosterPeopleObj.height.isEmpty() ? "-" : rosterPeopleObj.height;
        String strPrimaryPosition = rosterPeopleObj.position.isEmpty() ? "-" : rosterPeopleObj.position;

        // Example: grade "10", weight "" and height "6'1" give "Grade : 10, W : - H : 6'1".
        String strBasicInfo = "";
        strBasicInfo += "Grade : " + strGrade;
        strBasicInfo += ", W : " + strGpa;
        strBasicInfo += " H : " + strSAT;

        holder.grade.setText(strBasicInfo);
        if (!compact) {
            holder.phyDate.setText(String.format("Phy Date. %s", rosterPeopleObj.physicalDate.isEmpty() ? "-" : rosterPeopleObj.physicalDate));
            holder.feePaid.setText(String.format("Fee Paid : %s", rosterPeopleObj.feePaidFlag.isEmpty() ? "-" : rosterPeopleObj.feePaidFlag));

            if (rosterPeopleObj.isEligible()) { //Inactive people are shown in red
                // The colour is set on every bind so a recycled row never keeps the red of an
                // earlier person.
                holder.name.setTextColor(Color.parseColor(("#000000")));
            } else {
                holder.name.setTextColor(Color.parseColor(("#FF0000")));
            }

            if (!showSchoolName) {
                // Only hidden here, never shown again; since showSchoolName is fixed for the
                // adapter, every row agrees.
                holder.schoolName.setVisibility(View.GONE);

            }

            if(options.isClearanceVisible()){
                holder.finalClearance.setVisibility(View.VISIBLE);
                if (showSchoolName) {


                    // With school names shown, the status string already on the row is used; any
                    // value other than "0", "1", "2" or "-1" displays a red "-".
                    switch (rosterPeopleObj.finalClearanceStatus) {
                        case "0":
                            holder.finalClearance.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "No")));
                            break;
                        case "1":
                            holder.finalClearance.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), "Yes"));
                            break;
                        case "2":
                            holder.finalClearance.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "Doctor's Review")));
                            break;
                        case "-1":
                            holder.finalClearance.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "Pending")));
                            break;
                        default:
                            holder.finalClearance.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED,"-")));
                            break;
                    }
                } else {
                    // Shown first and replaced below when a cached result exists; while a task is
                    // still running, the row keeps saying Loading.
                    holder.finalClearance.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), " Loading..."));

                    if(!clearanceResults.containsKey(rosterPeopleObj.id))
                    {
                        // A task is started only when neither a result nor an earlier task exists
                        // for this id.
                        if(!clearanceTasks.containsKey(rosterPeopleObj.id))
                        {
                            // The session code must hold at least three underscore-separated
                            // parts; "A_B_C" yields A, B and C, passed in that order after the
                            // person id.
                            String[] params = options.getSessionCode().split("_");
                            FinalClearanceTask task = new FinalClearanceTask(context, new TypedCallback(this, rosterPeopleObj));
                            // Registered before execution so a rebind during the request finds the
                            // entry and does not start another task.
                            clearanceTasks.put(rosterPeopleObj.id, task);
                            // SERIAL_EXECUTOR runs the lookups one at a time in start order.
                            // Argument order: person id, the three session parts, an empty string,
                            // auth token, school id.
                            task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new String[]{rosterPeopleObj.id, params[0],params[1],params[2],"", options.getAuthToken(), options.getSchoolId()});
                        }
                    } else
                    {
                        try {
                            // parseId turns the cached result into a number, mapped to the same
                            // labels as the string statuses above.
                            int clearanceValue = clearanceResults.get(rosterPeopleObj.id).parseId();
                            switch(clearanceValue) {
                                case -1:
                                    holder.finalClearance.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "Pending")));
                                    break;
                                case 0:
                                    holder.finalClearance.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "No")));
                                    break;
                                case 1:
                                    holder.finalClearance.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), "Yes"));
                                    break;
                                case 2:
                                    holder.finalClearance.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "Doctor's Review")));
                                    break;
                                default:
                                    holder.finalClearance.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "-")));
                                    break;
                            }

                        } catch (Exception e) {
                            // Any failure while reading or parsing the cached result shows a red
                            // "-" instead of breaking the row.
                            holder.finalClearance.setText(ContinuationHelper.concat(context.getString(R.string.final_clearance), ContinuationHelper.colorize(Color.RED, "-")));
                        }
                    }
                }
            } else {
                holder.finalClearance.setVisibility(View.GONE);
            }
        } else {
            // Compact rows hide all three detail views.
            holder.phyDate.setVisibility(View.GONE);
            holder.feePaid.setVisibility(View.GONE);
            holder.finalClearance.setVisibility(View.GONE);
        }

        holder.position.setText(strPrimaryPosition);

        // A fresh spinner is built on each bind and serves as the Glide placeholder while the
        // photo loads.
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(context);
        circularProgressDrawable.setStrokeWidth(5f);
        circularProgressDrawable.setCenterRadius(30f);
        circularProgressDrawable.start();

        // Without a picture URL, the shirt drawable is shown with the jersey number over it; with
        // one, the number is hidden unless the load fails.
        if (rosterPeopleObj.pictureUrl.isEmpty()) {
            Glide.with(context)
                    .load(R.drawable.shirt).fitCenter()
                    .into(holder.image);
            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            holder.number.setVisibility(View.VISIBLE);

        } else {
            SharedPreferences sp = context.getSharedPreferences("signature_for_glide", Context.MODE_PRIVATE);
            // The last stored signature for this trimmed URL, or 0 if none, so a URL seen for the
            // first time always gets a new signature.
            long signature = sp.getLong(rosterPeopleObj.pictureUrl.trim(), 0);
            long now = System.currentTimeMillis();

            // Renew the image cache signature about once a month
            if (now - signature > 2629800000L) {
                // A new signature gives Glide a new cache key, so the image is fetched again;
                // inside the window the stored value is reused. Example: a stored 0 is far older
                // than now, so now is stored.
                sp.edit().putLong(rosterPeopleObj.pictureUrl.trim(), now).apply();
                signature = now;
            }
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.number.setVisibility(View.GONE);
            Glide.with(context)
                    .load(rosterPeopleObj.pictureUrl).signature(new ObjectKey(signature)).placeholder(circularProgressDrawable).error(R.drawable.shirt).centerCrop()
                    .listener(new RequestListener() {
                        // The error drawable is the shirt, so the no-picture scale type and number
                        // are restored; returning false lets Glide still apply the error drawable.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                            holder.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            holder.number.setVisibility(View.VISIBLE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                            Drawable drawable = (Drawable) resource;
                            return false;
                        }
                    }).into(holder.image);
        }

        // Only when school names are hidden does tapping the photo trigger ClickHandler with this
        // adapter, the person and the position.
        if(!showSchoolName) {
            holder.image.setOnClickListener(new ClickHandler(this, rosterPeopleObj, position));
        }
        return v;
    }

    /** The views of one roster row, kept in the row's tag. */
    static class ViewHolder {
        CircleImageView image;
        CustTextView number;
        TextView name;
        TextView grade;
        TextView position;
        TextView phyDate;
        TextView feePaid;
        TextView finalClearance;
        TextView schoolName;
    }
}

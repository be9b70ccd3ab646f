/*
 * Fills the report filter list from stored absence records in three steps picked by kind. Kind 0
 * does the loading, kind 1 runs on the UI thread to show a shimmer placeholder, and kind 2 runs on
 * the UI thread to stop the shimmer, redraw the list and show a no-data message when nothing was
 * found. Kind 0 clears the fragment's dataset, posts kind 1, and builds one entry per distinct
 * season, event or student depending on the fragment's filter type. It then sorts the entries,
 * adds them to the dataset and posts kind 2, which it also posts after a failure. All three steps
 * share the fragment, its dataset and its adapter.
 */
package app.attendance2;

import android.view.View;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.common.LoadingLayout;
import com.telmerix.activityscheduler.dashboard.attendance.AbsentDatabaseHelper;
import com.telmerix.activityscheduler.dashboard.attendance.report.ReportFilterFragment;

import app.attendance.background.AttendanceRecord;
import app.sort.RecordComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

public final class ViewUpdateTask implements Runnable {
    /**
     * Kinds 0 and 1 come from the four-argument constructor; the three-argument constructor sets
     * 2, and any other value also runs the finishing step.
     */
    public final int kind;
    public final ReportFilterFragment fragment;
    public final LoadingLayout loadingLayout;
    public final ShimmerFrameLayout shimmerLayout;

    public ViewUpdateTask(ReportFilterFragment fragment, LoadingLayout loadingLayout, ShimmerFrameLayout shimmerLayout, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.loadingLayout = loadingLayout;
        this.shimmerLayout = shimmerLayout;
    }

    /**
     * The swapped argument order only tells this overload apart; it builds the finishing step.
     */
    public ViewUpdateTask(ReportFilterFragment fragment, ShimmerFrameLayout shimmerLayout, LoadingLayout loadingLayout) {
        this.kind = 2;
        this.fragment = fragment;
        this.shimmerLayout = shimmerLayout;
        this.loadingLayout = loadingLayout;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ReportFilterFragment fragment = this.fragment;
                LoadingLayout loadingLayout = this.loadingLayout;
                ShimmerFrameLayout shimmerFrameLayout = this.shimmerLayout;

                Objects.requireNonNull(fragment);

                try {
                    // The dataset is emptied before loading, and kind 1 then redraws the adapter
                    // so old entries vanish while the shimmer shows.
                    fragment.dataset.clear();
                    fragment.getActivity().runOnUiThread(new ViewUpdateTask(fragment, loadingLayout, shimmerFrameLayout, 1));
                    ArrayList<AttendanceRecord> records = new ArrayList<AttendanceRecord>(AbsentDatabaseHelper.loadAbsences(fragment.getActivity()));
                    ArrayList<ReportFilterFragment.DataModel> models = new ArrayList<ReportFilterFragment.DataModel>();
                    int filterType = fragment.filterType;
                    if (filterType == 0) {
                        for (AttendanceRecord attendanceRecord : records) {
                            String currentSeasonId = fragment.currentSeasonId;
                            // With a current season set, records of that season (ignoring case) or
                            // of any season id that sorts after it in case-sensitive order are
                            // skipped. With current "S5", "S4" is kept while "S5" and "S6" are
                            // not; a null current season keeps every record.
                            if (currentSeasonId != null && (currentSeasonId.equalsIgnoreCase(attendanceRecord.season) || attendanceRecord.season.compareTo(fragment.currentSeasonId) > 0)) continue;
                            // Searches the entries built so far for the same id, ignoring case.
                            // The while loop leaves through one of its breaks when a match is
                            // found or the entries run out, and adds a new entry only in the
                            // second case.
                            Iterator iterator = models.iterator();
                            while (true) {
                                boolean found;
                                if (iterator.hasNext()) {
                                    ReportFilterFragment.DataModel dataModel = (ReportFilterFragment.DataModel)iterator.next();
                                    if (!dataModel.id.equalsIgnoreCase(attendanceRecord.season)) continue;
                                    found = true;
                                } else {
                                    found = false;
                                }
                                // Records with an empty season id or the literal name "null" are
                                // left out.
                                if (found || attendanceRecord.season.isEmpty() || attendanceRecord.seasonName.equals("null")) break;
                                models.add(new ReportFilterFragment.DataModel(attendanceRecord.season, attendanceRecord.seasonName, 0));
                                break;
                            }
                        }
                        // RecordComparator.byName orders the season entries here and the student
                        // entries below.
                        Collections.sort(models, RecordComparator.byName);
                    } else if (filterType == 1) {
                        // Event entries get type 1 and are deduplicated by agl; no season or name
                        // checks apply to them.
                        for (AttendanceRecord attendanceRecord : records) {
                            Iterator iterator = models.iterator();
                            while (true) {
                                boolean found;
                                if (iterator.hasNext()) {
                                    ReportFilterFragment.DataModel dataModel = (ReportFilterFragment.DataModel)iterator.next();
                                    if (!dataModel.id.equalsIgnoreCase(attendanceRecord.agl)) continue;
                                    found = true;
                                } else {
                                    found = false;
                                }
                                if (found) break;
                                models.add(new ReportFilterFragment.DataModel(attendanceRecord.agl, attendanceRecord.eventName, 1));
                                break;
                            }
                        }
                        // Event entries are sorted by name in case-sensitive String order.
                        Collections.sort(models, SortComparator.BY_MODEL_NAME);
                    } else if (filterType == 2) {
                        for (AttendanceRecord attendanceRecord : records) {
                            String dateId = fragment.dateId;
                            // A null dateId keeps every record; otherwise only records whose
                            // dateId matches it, ignoring case, are kept.
                            if (dateId != null && !dateId.equalsIgnoreCase(attendanceRecord.dateId)) continue;
                            Iterator iterator = models.iterator();
                            while (true) {
                                boolean found;
                                if (iterator.hasNext()) {
                                    ReportFilterFragment.DataModel dataModel = (ReportFilterFragment.DataModel)iterator.next();
                                    if (!dataModel.id.equalsIgnoreCase(attendanceRecord.studentId)) continue;
                                    found = true;
                                } else {
                                    found = false;
                                }
                                if (found) break;
                                // A student seen on several matching dates appears once, under the
                                // name from the first such record.
                                models.add(new ReportFilterFragment.DataModel(attendanceRecord.studentId, attendanceRecord.studentName, 0));
                                break;
                            }
                        }
                        Collections.sort(models, RecordComparator.byName);
                    }
                    // Any other filter type leaves models empty, which ends in the no-data
                    // message.
                    fragment.dataset.addAll(models);
                    fragment.getActivity().runOnUiThread(new ViewUpdateTask(fragment, shimmerFrameLayout, loadingLayout));
                } catch (Exception exception) {
                    // A null activity makes the getActivity() calls above throw
                    // NullPointerException; this branch then posts nothing, and the shimmer stays
                    // as it was.
                    exception.getMessage();
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().runOnUiThread(new ViewUpdateTask(fragment, shimmerFrameLayout, loadingLayout));
                    }
                }

                break;
            }
            case 1: {
                ReportFilterFragment fragment = this.fragment;
                LoadingLayout loadingLayout = this.loadingLayout;
                ShimmerFrameLayout shimmerFrameLayout = this.shimmerLayout;
                fragment.adapter.notifyDataSetChanged();
                // Hides any earlier message or loading view before the shimmer placeholder starts.
                loadingLayout.hideAll();
                shimmerFrameLayout.setVisibility(View.VISIBLE);
                shimmerFrameLayout.startShimmer();
                break;
            }
            default: {
                ReportFilterFragment fragment = this.fragment;
                ShimmerFrameLayout shimmerFrameLayout = this.shimmerLayout;
                LoadingLayout loadingLayout = this.loadingLayout;

                Objects.requireNonNull(fragment);

                shimmerFrameLayout.stopShimmer();
                shimmerFrameLayout.setVisibility(View.GONE);
                fragment.adapter.notifyDataSetChanged();
                // The message is shown only for an empty result; otherwise the loading layout
                // stays hidden as kind 1 left it.
                if (fragment.dataset.isEmpty()) {
                    loadingLayout.showMessage(fragment.getString(R.string.no_data), null);
                }

                break;
            }
        }
    }
}

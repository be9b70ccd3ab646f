/*
 * Shows the schedule dashboard's bottom menu as a grid and passes item taps to a listener that the
 * host sets. Two argument flags decide the entries: the first label depends on school-only mode,
 * and "View by Type" is added only when categories are enabled.
 */
package zentetec;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.telmerix.activityscheduler.R;

public class ScheduleMenuFragment extends Fragment implements AdapterView.OnItemClickListener{

    public ScheduleMenuAdapter adapter;
    public OnMenuClickListener listener;
    public GridView gridView;

    public boolean schoolOnlyMode = false;
    public boolean categoryEnabled = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null){
            categoryEnabled = getArguments().getBoolean("enable_category", false);
            schoolOnlyMode = getArguments().getBoolean("school_only_mode", false);
        }
        adapter = new ScheduleMenuAdapter();
        // With categories, position 0 is view, 1 is type and 2 is date. Without them, date is at
        // 1, so a listener has to know the same flag to map positions.
        adapter.addItem(R.drawable.ic_video_library, (schoolOnlyMode)?"View by Activity":"View Schedules");
        if(categoryEnabled){
            adapter.addItem(R.drawable.ic_view_list, "View by Type");
        }
        adapter.addItem(R.drawable.ic_event_note, "Choose Date");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dashboard_schedules_bottommenu, null);
        gridView = (GridView) root.findViewById(R.id.dashboard_schedules_bottommenu_gridView);
        // One column per menu entry, so all items fit in a single row.
        gridView.setNumColumns((categoryEnabled)?3:2);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are dropped when no listener has been assigned to the public field.
        if(listener != null){
            listener.onMenuClick(parent, view, position, id);
        }
    }
    
    public static interface OnMenuClickListener{
        public void onMenuClick(AdapterView<?> parent, View view, int position, long id);
    }
}

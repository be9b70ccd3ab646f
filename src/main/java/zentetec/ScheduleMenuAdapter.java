/*
 * Backs a grid menu with icon-and-label entries that addItem appends in order. Each entry's
 * position is both its id and its list index. getView fills a recycled or newly inflated cell from
 * that entry.
 */
package zentetec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerix.activityscheduler.R;

import java.util.ArrayList;

public class ScheduleMenuAdapter extends BaseAdapter{

    public ArrayList<MenuEntry> items = new ArrayList<MenuEntry>();

    public void addItem(int iconRes, String label){
        MenuEntry newEntry = new MenuEntry();
        newEntry.label = label;
        newEntry.iconRes = iconRes;
        items.add(newEntry);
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

        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup vg) {
        LayoutInflater vi = (LayoutInflater)vg.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Reuses a recycled cell when one is given and inflates a new one only otherwise.
        if(view == null){
            view = vi.inflate(R.layout.dashboard_schedules_bottommenu_item, null);
        }

        MenuEntry entry = items.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.dashboard_schedules_bottommenu_item_logo);
        TextView label = (TextView) view.findViewById(R.id.dashboard_schedules_bottommenu_item_label);
        label.setText(entry.label);
        icon.setImageResource(entry.iconRes);
        return view;
    }

    /**
     * Plain holder for a drawable resource id and its text.
     */
    public class MenuEntry{
        public int iconRes;
        public String label;
    }
}

/*
 * Backs the subscribe list with one ArrayList of Option rows; each row is either a section header
 * or a link row with an icon, label and URL. Callers add headers directly to options and add links
 * through addOption. getView chooses a layout from isSection and fills only the views that layout
 * has. Row ids are just positions.
 */
package app.subscribe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerix.activityscheduler.R;

import java.util.ArrayList;

public class SubscribeOptionsAdapter extends BaseAdapter {
    public ArrayList<Option> options = new ArrayList<>();

    public class Option {
        /**
         * This is a boxed Boolean that getView unboxes, so a row whose isSection was left null
         * throws a NullPointerException when it is drawn.
         */
        public Boolean isSection;
        public int iconResId;
        public String label;
        public String url;

        public Option() {
        }
    }

    /**
     * Link rows are always non-section, and the URL is stored exactly as given, including null.
     */
    public void addOption(int iconResId, String label, String url) {
        Option option = new Option();
        option.label = label;
        option.iconResId = iconResId;
        option.url = url;
        option.isSection = false;
        this.options.add(option);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.options.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.options.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view is inflated on every call and convertView is overwritten, so any recycled
        // view passed in is ignored.
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService("layout_inflater");
        Option option = this.options.get(position);
        if (option.isSection) {
            convertView = inflater.inflate(R.layout.schedules_tools_fragment_howtosubscribe_item_section, (ViewGroup) null);
        } else if (!option.isSection) {
            convertView = inflater.inflate(R.layout.schedules_tools_fragment_howtosubscribe_item, (ViewGroup) null);
        }
        if (option.isSection) {
            ((TextView) convertView.findViewById(R.id.schedules_tools_fragment_howtosubscribe_item_section_label)).setText(option.label);
        } else if (!option.isSection) {
            TextView labelView = (TextView) convertView.findViewById(R.id.schedules_tools_fragment_howtosubscribe_item_label);
            ((ImageView) convertView.findViewById(R.id.schedules_tools_fragment_howtosubscribe_item_logo)).setImageResource(option.iconResId);
            labelView.setText(option.label);
        }
        return convertView;
    }
}

/*
 * Sectioned list adapter for emergency contacts, backed by a list of section headers that each
 * hold their own rows. A row can be an ad view factory, a ContactItem or a null placeholder, and
 * the view type methods tell these apart when views are bound. Binding a contact row shows the
 * contact's name, colours it by the eligibility string and shades it if it is the selected
 * contact. Each such bind also sends an eligibility request through an uploader built on the
 * adapter's executor.
 */
package app.dashboard.listeners;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telmerix.activityscheduler.R;
import com.telmerix.activityscheduler.ws_api.obj.MobEmergencyContactObj;

import api.activity.ActivityUploader;
import api.activity.EligibilityRunnable;
import app.ads.AppInstallAdViewFactory;
import app.ads.ContentAdViewFactory;
import app.ads.ExpressAdViewFactory;
import app.dispatch.TypedCallback;
import app.stickyheader.SectionedAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

@SuppressWarnings("all")
public class EmergencyContactAdapter extends SectionedAdapter {
    public static final int DEFAULT_KIND = 0;

    public Context context;
    /**
     * A header's index in this list is the section number that every get method takes, and an
     * index out of range throws from List.get.
     */
    public List<SectionHeader> sections = new ArrayList();
    public String schoolId;
    public String genieToken;
    public String userId;
    public String userPermission;
    public MobEmergencyContactObj selectedContact;
    /**
     * Created with the adapter and handed to every ActivityUploader built in getSectionItemView.
     */
    private final ScheduledExecutorService eligibilityExecutor = Executors.newSingleThreadScheduledExecutor();

    /** Tagged-union list rows. */
    public static abstract class ListRow {}
    /**
     * Rows are typed as Object because a section mixes ContactItem, ad factory objects and null
     * placeholders.
     */
    public static final class SectionHeader extends ListRow {
        public final String title;
        public List<Object> rows = new ArrayList<>();
        public SectionHeader(String title) { this.title = title; }
    }
    public static final class ContactItem extends ListRow {
        public final MobEmergencyContactObj contact;
        public ContactItem(MobEmergencyContactObj contact) { this.contact = contact; }
    }

    public EmergencyContactAdapter(Context context, String schoolId, String genieToken, String userId, String userPermission) {
        this.context = context;
        this.schoolId = schoolId;
        this.genieToken = genieToken;
        this.userId = userId;
        this.userPermission = userPermission;
    }

    @Override
    public int getSectionCount() {
        return sections.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        return sections.get(section).rows.size();
    }

    @Override
    public Object getSectionHeader(int section) {
        return sections.get(section);
    }

    @Override
    public Object getSectionItem(int section, int position) {
        return sections.get(section).rows.get(position);
    }

    /**
     * Ids 1 to 3 are the three ad factory types, and 0 covers everything else, including null and
     * ContactItem. Together they make the four types reported by getSectionItemViewTypeCount.
     */
    @Override
    public int getSectionItemViewType(int section, int position) {
        Object item = getSectionItem(section, position);
        if (item instanceof ContentAdViewFactory) {
            return 1;
        }
        if (item instanceof AppInstallAdViewFactory) {
            return 2;
        }
        if (item instanceof ExpressAdViewFactory) {
            return 3;
        }
        return 0;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        final EmergencyContactAdapter adapter = this;
        // A recycled view is reused as it is, so only the title text is set again below.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_section, null);
        }
        EmergencyContactAdapter.ListRow row = adapter.sections.get(section);
        // This cast cannot fail because the sections list holds only SectionHeader objects.
        EmergencyContactAdapter.SectionHeader sectionHeader = (EmergencyContactAdapter.SectionHeader) row;
        TextView schedule_detail_opponent = (TextView) (convertView.findViewById(R.id.fragment_dialog_schedule_detail_opponent));
        schedule_detail_opponent.setText(sectionHeader.title);
        return convertView;
    }

    @Override
    public View getSectionItemView(int section, int position, View convertView, ViewGroup parent, int viewType) {
        final EmergencyContactAdapter adapter = this;
        Object item = adapter.getSectionItem(section, position);

        // A null row skips the ad check and falls through to the blank row handling below.
        if (item != null) {
            int typeId = adapter.getSectionItemViewType(section, position);

            // An ad row returns the factory's own view and never uses the row_item layout.
            if (typeId == 1) {
                return ((ContentAdViewFactory) item).getView(convertView, parent);
            } else if (typeId == 2) {
                return ((AppInstallAdViewFactory) item).getView(convertView, parent);
            } else if (typeId == 3) {
                return ((ExpressAdViewFactory) item).getView(convertView, parent);
            }
        }

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) adapter.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_item, null);
        }
        TextView schedule_detail_opponent = (TextView) (convertView.findViewById(R.id.fragment_dialog_schedule_detail_opponent));
        // A null placeholder gets empty text and a white background, and no eligibility request is
        // sent for it.
        if (item == null) {
            schedule_detail_opponent.setText("");
            convertView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            return convertView;
        }
        // A non-null row that is not an ad factory must be a ContactItem, or this cast throws
        // ClassCastException.
        MobEmergencyContactObj contact = ((EmergencyContactAdapter.ContactItem) item).contact;
        schedule_detail_opponent.setText(contact.name);

        // A new uploader is made on every bind and shares the adapter's single-thread executor.
        // The request carries the adapter's ids and the row's studentId, and its callback gets the
        // item and this text view.
        ScheduledExecutorService service = adapter.eligibilityExecutor;
        ActivityUploader uploader = new ActivityUploader(adapter.context, service, 0);
        uploader.getExecutor().execute(new EligibilityRunnable(uploader, adapter.schoolId, adapter.genieToken, adapter.userId, adapter.userPermission, "", contact.id, new TypedCallback(item, schedule_detail_opponent)));

        // The match is exact, so "eligible" gives black text and every other value gives red. The
        // eligibility field must be non-null or this call throws.
        if (contact.eligibility.equals("eligible")) {
            schedule_detail_opponent.setTextColor(Color.parseColor("#000000"));
        } else {
            schedule_detail_opponent.setTextColor(Color.parseColor("#FF0000"));
        }

        // Both branches set the background because the view may be recycled, and a grey highlight
        // would otherwise stay on another contact. If no contact is selected, every row is white.
        if (adapter.selectedContact != null && adapter.selectedContact.equals(contact)) {
            convertView.setBackgroundColor(Color.parseColor("#FFD9D9D9"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
        }
        return convertView;
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 1;
    }

    @Override
    public int getSectionItemViewTypeCount() {
        return 4;
    }

    @Override
    public boolean hasHeader(int section) {
        // Every section index of 0 or more reports a header.
        return section >= 0;
    }

    @Override
    public boolean isSectionItemEnabled(int section, int position) {
        // Null placeholder rows are disabled, and every other row can be selected.
        return sections.get(section).rows.get(position) != null;
    }
}

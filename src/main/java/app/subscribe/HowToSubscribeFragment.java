/*
 * Lists calendar and RSS subscription choices whose URLs come from the fragment arguments, and
 * opens the tapped choice with a view intent. onCreateView fills a SubscribeOptionsAdapter with
 * two section headers and five link rows and registers itself as the item click listener. A tap
 * reads the URL at the same index in the adapter's list, so list positions and adapter indices
 * must stay aligned.
 */
package app.subscribe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.telmerix.activityscheduler.R;

public class HowToSubscribeFragment extends Fragment implements AdapterView.OnItemClickListener {
    public SubscribeOptionsAdapter adapter;
    public ListView optionsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onOptionsItemSelected is not called for the action bar home button.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.schedules_tools_fragment_howtosubscribe, (ViewGroup) null);
        getActivity().getActionBar().setTitle(R.string.how_to_subscribe);
        getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
        getActivity().getActionBar().setHomeButtonEnabled(true);
        // getArguments must not be null, because every addOption call below reads from this
        // Bundle.
        Bundle args = getArguments();
        this.adapter = new SubscribeOptionsAdapter();
        SubscribeOptionsAdapter subscribeOptionsAdapter = this.adapter;
        // Headers are built by hand because addOption always marks a row as non-section; a header
        // has only a label, and its url stays null.
        SubscribeOptionsAdapter.Option optionHeader = subscribeOptionsAdapter.new Option();
        optionHeader.label = "Calendar";
        optionHeader.isSection = true;
        subscribeOptionsAdapter.options.add(optionHeader);
        // getString returns the empty default for a missing key and also for a stored null, so
        // URLs the server left null arrive here as empty strings.
        this.adapter.addOption(R.drawable.icon_outlook, "Outlook", args.getString("argOutlookURL", ""));
        this.adapter.addOption(R.drawable.icon_ical, "iCal", args.getString("argICalURL", ""));
        this.adapter.addOption(R.drawable.icon_google, "Google", args.getString("argGCalURL", ""));
        SubscribeOptionsAdapter subscribeOptionsAdapter2 = this.adapter;
        SubscribeOptionsAdapter.Option optionHeader2 = subscribeOptionsAdapter2.new Option();
        optionHeader2.label = "RSS Reader";
        optionHeader2.isSection = true;
        subscribeOptionsAdapter2.options.add(optionHeader2);
        this.adapter.addOption(R.drawable.icon_feed, "RSS", args.getString("argRSSURL", ""));
        this.adapter.addOption(R.drawable.icon_yahoo, "Yahoo", args.getString("argRSSYahooURL", ""));
        this.optionsList = (ListView) layout.findViewById(R.id.schedules_tools_fragment_howtosubscribe_list);
        this.optionsList.setAdapter(this.adapter);
        this.optionsList.setOnItemClickListener(this);
        return layout;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Tapping a section header also reaches this line; its url is null, so Uri.parse
            // throws and the catch shows the toast, as it does when no activity can be started.
            String url = this.adapter.options.get(position).url;
            Intent i = new Intent("android.intent.action.VIEW");
            i.setData(Uri.parse(url));
            startActivity(i);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Failed to open this subsribe", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().finish();
            return true;
        }
        // Every other menu item is also reported as handled.
        return true;
    }
}

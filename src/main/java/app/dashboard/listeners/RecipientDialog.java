/*
 * Shows a titleless dialog that lists addresses. On tap it opens a messaging screen in mode 1 or
 * the dialer in mode 2. RecipientAdapter reads the dialog's addresses and mode fields directly, so
 * the rows and their labels follow those fields. In any other mode, including DEFAULT_MODE, rows
 * carry the call label and taps do nothing.
 */
package app.dashboard.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerix.activityscheduler.R;

import java.util.ArrayList;

public class RecipientDialog extends Dialog implements AdapterView.OnItemClickListener
{
    /**
     * Mode 0 matches neither branch of onItemClick, so taps have no effect.
     */
    public static final int DEFAULT_MODE = 0;

    /**
     * Shared with the adapter, which reads it on each call instead of keeping its own copy.
     */
    public ArrayList<String> addresses;
    public int mode;

    public RecipientDialog(Context context, int i, ArrayList<String> arrayList)
    {
        super(context);

        this.addresses = arrayList;
        this.mode = i;
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        // requestWindowFeature must run before any content is set, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the app's dialog transition style for the show and hide animations.
        getWindow().getAttributes().windowAnimations = R.style.dialog_transition;
        if(bundle == null)
            setContentView(android.R.layout.list_content);

        // list_content provides a ListView under the standard android.R.id.list id.
        ListView listView = (ListView) findViewById(android.R.id.list);
        RecipientAdapter recipientAdapter = new RecipientAdapter();
        listView.setAdapter(recipientAdapter);
        listView.setOnItemClickListener(this);
    }

    // Mode 1 opens a message to the address, mode 2 dials it
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j)
    {
        if(this.mode == 1)
        {
            Intent intent = new Intent("android.intent.action.VIEW");
            // Opens the messaging app with the tapped address and an empty body.
            intent.putExtra("sms_body", "");
            intent.putExtra("address", this.addresses.get(i));
            intent.setType("vnd.android-dir/mms-sms");
            getContext().startActivity(intent);
        }
        else if(this.mode == 2)
        {
            String string = "tel:";
            // ACTION_DIAL only fills the dialer with the number and does not place the call.
            getContext().startActivity(new Intent("android.intent.action.DIAL").setData(Uri.parse(string + this.addresses.get(i))));
        }
    }

    public class RecipientAdapter extends BaseAdapter
    {
        private RecipientAdapter()
        {
        }

        @Override
        public int getCount()
        {
            return RecipientDialog.this.addresses.size();
        }

        @Override
        public Object getItem(int i)
        {
            return RecipientDialog.this.addresses.get(i);
        }

        @Override
        public long getItemId(int i)
        {
            // A row's position doubles as its id, since the addresses carry no ids of their own.
            return (long) i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup)
        {
            View view2;
            LayoutInflater layoutInflater = (LayoutInflater) RecipientDialog.this.getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Reuses a recycled row when the list offers one and inflates only when none exists.
            if(view == null)
            {
                view2 = layoutInflater.inflate(android.R.layout.simple_list_item_1, null);
            }
            else
            {
                view2 = view;
            }
            TextView textView = (TextView) view2.findViewById(android.R.id.text1);
            // The label follows the mode: message_to for mode 1 and call_to for every other mode.
            if(RecipientDialog.this.mode == 1)
            {
                textView.setText(RecipientDialog.this.getContext().getString(R.string.message_to,
                        RecipientDialog.this.addresses.get(i)));
            }
            else
            {
                textView.setText(RecipientDialog.this.getContext().getString(R.string.call_to,
                        RecipientDialog.this.addresses.get(i)));
            }
            return view2;
        }
    }
}

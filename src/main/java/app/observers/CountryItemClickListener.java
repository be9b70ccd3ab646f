package app.observers;

import android.view.View;
import android.widget.AdapterView;

import com.firebase.ui.auth.data.model.CountryInfo;
import com.firebase.ui.auth.ui.phone.CountryListSpinner;

public class CountryItemClickListener implements AdapterView.OnItemClickListener
{
    public final CountryListSpinner spinner;

    public CountryItemClickListener(final CountryListSpinner spinner)
    {
        this.spinner = spinner;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id)
    {
        // The spinner receives the item's country code and locale only when getItem returns non-null; the popup's dismiss()
        // runs either way, even for an empty row.
        final CountryInfo info = spinner.mCountryListAdapter.getItem(position);
        if (info != null)
        {
            spinner.setSelectedForCountry(info.getCountryCode(), info.getLocale());
        }
        spinner.mDialogPopup.dismiss();
    }
}

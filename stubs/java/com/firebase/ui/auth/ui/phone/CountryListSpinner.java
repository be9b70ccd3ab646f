// Stand-in for FirebaseUI Auth's CountryListSpinner (not the library): a text field showing the
// chosen country, with its list of countries (an ArrayAdapter of CountryInfo) in a popup that a
// click on the field opens. Nothing in the stand-in fills the list; a click on a row goes to the
// listener set with mDialogPopup.setOnItemClickListener (the app's CountryItemClickListener, which
// calls setSelectedForCountry and closes the popup).
package com.firebase.ui.auth.ui.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.ListPopupWindow;

import com.firebase.ui.auth.data.model.CountryInfo;

import java.util.Locale;

public final class CountryListSpinner extends AppCompatEditText {

    public final ArrayAdapter<CountryInfo> mCountryListAdapter;
    public final ListPopupWindow mDialogPopup;

    public CountryListSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
        mCountryListAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        mDialogPopup = new ListPopupWindow(context);
        mDialogPopup.setAdapter(mCountryListAdapter);
        mDialogPopup.setAnchorView(this);
        setOnClickListener(view -> mDialogPopup.show());
    }

    public void setSelectedForCountry(int countryCode, Locale locale) {
        setText(new CountryInfo(locale, countryCode).toString());
    }
}

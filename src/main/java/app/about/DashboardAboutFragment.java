package app.about;

import android.content.Intent;
import android.graphics.Color;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telmerix.activityscheduler.R;

import java.util.Calendar;

import flags.FeatureFlags;

import avatar.letter.AppVersionUtils;

public class DashboardAboutFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_about, viewGroup, false);
        // With no action bar, the title, up navigation and version subtitle are all skipped, but
        // the rest of the screen is still built.
        if (getActivity().getActionBar() != null) {
            getActivity().getActionBar().setTitle("About");
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().getActionBar().setHomeButtonEnabled(true);
            try {
                // Looks up this app's own package; if that lookup throws, the subtitle is left
                // unset and the method carries on.
                PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                if (AppVersionUtils.isLiveBuild()) {
                    getActivity().getActionBar().setSubtitle(Html.fromHtml("<font color=\"#FFFFFF\">" + (String.format("Version %s Build %s %s", packageInfo.versionName, Integer.valueOf(packageInfo.versionCode), "live") + "</font>")));
                } else {
                    String buildLabel = AppVersionUtils.readFlavor(requireContext());
                    if (buildLabel.isEmpty()) {
                        getActivity().getActionBar().setSubtitle(Html.fromHtml("<font color=\"#FFFFFF\">" + (String.format("Version %s Build %s %s", packageInfo.versionName, Integer.valueOf(packageInfo.versionCode), "live") + "</font>")));
                    } else {
                        // With label beta, version 1.2 and code 34 this reads Version beta(1.2)
                        // Build 34 live; every branch ends with live, and an empty label falls
                        // back to the form without a label.
                        getActivity().getActionBar().setSubtitle(Html.fromHtml("<font color=\"#FFFFFF\">" + (String.format("Version %s(%s) Build %s %s", buildLabel, packageInfo.versionName, Integer.valueOf(packageInfo.versionCode), "live") + "</font>")));
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        // On tablets the activity's detail pane is hidden while this screen shows.
        if (getResources().getBoolean(R.bool.isTablet)) {
            ((RelativeLayout) getActivity().findViewById(R.id.container_detail_wrapper)).setVisibility(View.GONE);
        }
        ((TextView) inflate.findViewById(R.id.text_copyright)).setText(getString(R.string.copyright, Integer.valueOf(Calendar.getInstance().get(Calendar.YEAR))));
        ((Button) inflate.findViewById(R.id.privacy_policy)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handed to the system as ACTION_VIEW, so whichever app handles the link opens it
                // outside this fragment.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://vendor.example/policies.html"));
                DashboardAboutFragment.this.startActivity(intent);
            }
        });
        // The logo and white background are applied only when this flag is on; otherwise the
        // layout's own defaults stay.
        if (FeatureFlags.isEnabled("non_standaloneLiveWith_ads", "s_", false, 2)) {
            ImageView imageView = (ImageView) inflate.findViewById(R.id.logo);
            RelativeLayout relativeLayout = (RelativeLayout) inflate.findViewById(R.id.parent);
            imageView.setImageResource(R.drawable.logo);
            // Opaque white behind the logo.
            relativeLayout.setBackgroundColor(Color.WHITE);
        }
        ((LinearLayout) getActivity().findViewById(R.id.include_view)).removeAllViews();
        // By this point the host activity's include_view container has been emptied, so views
        // placed there earlier no longer show beside this screen.
        return inflate;
    }
}

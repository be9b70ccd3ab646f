/*
 * Click handler that steps a TabLayout one tab back for mode 0 and one tab forward for any other
 * mode, by selecting the neighbour of the current tab.
 */
package app.rosters.ui;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

import app.databinding.TabsPagerBinding;

import kotlin.jvm.internal.Intrinsics;

public final class TabStepClickListener implements View.OnClickListener {
    public final TabsPagerBinding binding;
    public final int mode;

    public TabStepClickListener(TabsPagerBinding binding, int mode) {
        this.binding = binding;
        this.mode = mode;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                TabsPagerBinding this_with = binding;
                int tabSteps = RosterTabsFragment.DEFAULT_STEP;

                Intrinsics.checkNotNullParameter(this_with, "$binding");
                // Move to the previous tab
                TabLayout tabLayout = this_with.tabLayout;
                // getTabAt returns null for an index outside the tabs, so on the first tab the
                // index is -1 and the click does nothing.
                TabLayout.Tab previousTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition() - 1);
                if (previousTab != null) {
                    previousTab.select();
                }

                break;

            default:
                TabsPagerBinding this_with1 = binding;
                int tabSteps1 = RosterTabsFragment.DEFAULT_STEP;
                Intrinsics.checkNotNullParameter(this_with1, "$binding");
                // Move to the next tab
                TabLayout tabLayout1 = this_with1.tabLayout;
                // On the last of three tabs the index becomes 3 and nothing is selected. With no
                // tab selected the position is -1, so this selects tab 0.
                TabLayout.Tab nextTab = tabLayout1.getTabAt(tabLayout1.getSelectedTabPosition() + 1);
                if (nextTab != null) {
                    nextTab.select();
                }

        }
    }
}

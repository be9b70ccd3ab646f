/*
 * Builds a tabbed pager with one page per roster school id taken from the comma-separated
 * "roster_school_id" argument, each page showing a RosterContainerFragment for the shared agl. The
 * roster matching the activity-scoped TeamsViewModel's schoolId or the event's rosterSchoolId is
 * moved to the front. The adapter, the tab mediator, the step buttons and the error observer all
 * receive that same list, so their indices line up. TabNavigationListener keeps the previous and
 * next buttons visible only when a neighbouring tab exists.
 */
package app.rosters.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.callbacks.CallbackDispatcher
import app.databinding.TabsPagerBinding
import app.dialog.DispatchingObserver
import app.myteams.ui.TeamsViewModel
import avatar.letter.ViewModelFactoryProvider
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.telmerix.activityscheduler.newpv.common.RosterContainerFragment
import com.telmerix.activityscheduler.newpv.model.CalendarEvent

@Suppress("unused")
class RosterTabsFragment : Fragment() {
	companion object {
		const val DEFAULT_STEP = 1
		const val defaultPosition = 0
	}

	lateinit var actViewModel: TeamsViewModel

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {

		val binding: TabsPagerBinding = TabsPagerBinding.inflate(inflater, container, false)

		val application = requireActivity().application
		val factory = ViewModelFactoryProvider.createRosterViewModelFactory(application)
		// The ViewModelProvider is scoped to the activity, so this TeamsViewModel is shared with
		// other fragments of the same activity, and isLoaded is reset each time the view is
		// created.
		actViewModel = ViewModelProvider(requireActivity(), factory).get(TeamsViewModel::class.java)
		actViewModel.isLoaded = false

		val agl = arguments?.getString("agl", "") ?: ""
		val rosterSchoolIds = arguments?.getString("roster_school_id", "") ?: ""
		val eventObj = arguments?.getSerializable("evt") as CalendarEvent
		val rosterArray = rosterSchoolIds.split(",")
		// Move the currently selected roster to the first page
		val descArray = rosterArray.firstOrNull { it == actViewModel.schoolId || it == eventObj.rosterSchoolId }?.let {
			rosterArray.minus(it).toMutableList().apply { add(0, it) }
		} ?: rosterArray

		binding.pager.adapter = RosterPagerAdapter(this, descArray, agl)

		val tabLayoutMediator =
			TabLayoutMediator(
				binding.tabLayout,
				binding.pager,
				CallbackDispatcher(eventObj, this@RosterTabsFragment, descArray)
			)
		// attach fills the TabLayout from the adapter, so it must run before getTabAt below can
		// find any tabs.
		tabLayoutMediator.attach()

		// A single page needs no step buttons.
		if (descArray.size > 1) {
			binding.previousButton.let {
				it.setOnClickListener(TabStepClickListener(binding, 0))
			}
			binding.nextButton.let {
				it.setOnClickListener(TabStepClickListener(binding, 1))
			}
			binding.nextButton.visibility = View.VISIBLE
			binding.previousButton.visibility = View.VISIBLE
		} else {
			binding.nextButton.visibility = View.GONE
			binding.previousButton.visibility = View.GONE
		}

		binding.tabLayout.addOnTabSelectedListener(TabNavigationListener(binding))
		val defaultPosition = 0

		// indexOf gives -1 when schoolId is absent, and tab 0 is already selected, so only later
		// positions are selected. For example, if event id "a" matches first in "a,b" and schoolId
		// is "b", the order stays [a, b] and tab 1 is selected.
		val teamSelection = descArray.indexOf(actViewModel.schoolId)
		if(teamSelection > defaultPosition)
			binding.tabLayout.getTabAt(teamSelection)?.select()

		// The observer is tied to the view's lifecycle, so it stops when the view is destroyed.
		actViewModel.errorMessage.observe(viewLifecycleOwner, DispatchingObserver(binding, descArray))
		return binding.root
	}

	private class TabNavigationListener(private val binding: TabsPagerBinding) :
		TabLayout.OnTabSelectedListener {
		override fun onTabSelected(tab: TabLayout.Tab) {
			// getTabAt returns null outside 0 to tabCount - 1, so the first tab hides the previous
			// button and the last tab hides the next button.
			binding.previousButton.visibility =
				if (binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition - 1) != null)
					View.VISIBLE
				else
					View.GONE
			binding.nextButton.visibility =
				if (binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition + 1) != null)
					View.VISIBLE
				else
					View.GONE
		}

		override fun onTabUnselected(tab: TabLayout.Tab) {
			binding.previousButton.visibility =
				if (binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition - 1) != null)
					View.VISIBLE
				else
					View.GONE
			binding.nextButton.visibility =
				if (binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition + 1) != null)
					View.VISIBLE
				else
					View.GONE
		}

		override fun onTabReselected(tab: TabLayout.Tab) {}
	}

	/**
	 * pageAgls holds the reordered roster school ids, and FragmentStateAdapter creates a page only
	 * when it is needed.
	 */
	private class RosterPagerAdapter(
		fragment: Fragment, private val pageAgls: List<String>, private val agl: String
	) : FragmentStateAdapter(fragment) {

		override fun getItemCount(): Int = pageAgls.size
		/**
		 * Every page gets the same agl and the image type "circle"; only roster_school_id differs
		 * between pages.
		 */
		override fun createFragment(position: Int): Fragment {
			val rosterSchoolId = pageAgls[position]

			val innerFragment = RosterContainerFragment(true, false)
			val args = Bundle()
			args.putString("agl", agl)
			args.putString("roster_school_id", rosterSchoolId)
			args.putString("roster_image_type", "circle")
			innerFragment.arguments = args
			return innerFragment
		}
	}
}

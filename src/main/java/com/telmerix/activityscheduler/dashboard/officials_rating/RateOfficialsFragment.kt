/*
 * Hosts the rating screen for one game. It fills a header from the fragment arguments, then picks
 * a child fragment by the userType stored in encrypted preferences and places it in
 * fragment_content. Coaches get an OfficialRatingFragment at once. An AD first gets a
 * CoachRatingFragment, whose callback swaps in an OfficialRatingFragment for the chosen coach. Any
 * other user type gets an empty PlaceholderFragment. Activity results are forwarded to the child
 * held in currentFragment.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.ws_api.obj.MobGameObj
import app.prefs.ScheduleSettings
import app.rating.CoachRatingFragment
import app.secure.EncryptedPreferences

class RateOfficialsFragment : Fragment() {
    private var isPublic = false
    lateinit var chooseCoachFragment: CoachRatingFragment
    private lateinit var officialRatingFragment: OfficialRatingFragment
    /**
     * Assigned on every branch of onCreateView; the coach-selection swap does not reassign it, so
     * results keep going to the fragment first shown.
     */
    private lateinit var currentFragment: RatingBaseFragment
    var coachSelected = false
    private var bundle: Bundle = Bundle()

    abstract class RatingBaseFragment : Fragment()
    class PlaceholderFragment : RatingBaseFragment()

    //region on Create
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(
            R.layout.rate_officials_fragment_layout, container, false
            )
        // This cast and requireArguments below throw if the fragment is detached or was created
        // without arguments.
        val activity = activity as FragmentActivity
        activity.actionBar?.title = "Rate Officials"
        activity.actionBar?.setHomeButtonEnabled(true)
        activity.actionBar?.setDisplayHomeAsUpEnabled(true)
        bundle = requireArguments()
        if (bundle.containsKey("argIsPublic")) isPublic = bundle.getBoolean("argIsPublic", false)
        val settings: ScheduleSettings = if (isPublic) ScheduleSettings(activity, true) else ScheduleSettings(activity, false, false, false, false, true)
        val scheduleBtn: Button = root.findViewById(R.id.include_mini_standing_choose_team_btn )
        scheduleBtn.isEnabled = false
        scheduleBtn.text = settings.scheduleName
        scheduleBtn.setCompoundDrawables(null, null, null, null)
        root.findViewById<TextView>(R.id.include_mini_standing_power_ranking).text = bundle.getString("miniStandingData")
        // A missing or other-typed mobGameObj argument makes this cast throw, so callers must
        // always supply it.
        val mobGameObj = bundle.getSerializable("mobGameObj") as MobGameObj
        root.findViewById<TextView>(R.id.manage_score_list_item_event_date).text = mobGameObj.eventDate
        // With coopName "Eagles" and opponentName "Hawks" the text is "Eagles vs  Hawks" (trailing
        // space plus the format's space); an empty coopName gives " Hawks".
        val heading = if (mobGameObj.coopName.isEmpty()) "" else "${mobGameObj.coopName} vs "
        root.findViewById<TextView>(R.id.manage_score_list_item_opponent_name).text = String.format("%s %s", heading, mobGameObj.opponentName)
        val pref = EncryptedPreferences(activity, activity.getSharedPreferences("prefUser", Context.MODE_PRIVATE))
        pref.encryptedEditor()
        var fragTag = ""
        val placeHolder = PlaceholderFragment()
        val fragment: RatingBaseFragment = when {
            // userType is compared ignoring case, so "Coach" matches too; the coach test runs
            // before the AD test.
            pref.getString("userType", "").equals("coach", true) -> {
                val eventId: String = mobGameObj.eventId
                val coachId = pref.getString("userCoachId", "")
                val genieId: String = bundle.getString("genieId", "")
                val schoolId: String = bundle.getString("schoolId", "")
                val data: MobGameObj = bundle.getSerializable("mobGameObj") as MobGameObj
                officialRatingFragment = OfficialRatingFragment(eventId, coachId, genieId, schoolId, data)
                fragTag = "OFFICIAL"
                officialRatingFragment
            }
            pref.getString("userType", "").equals("AD", true) -> {
                val eventId: String = mobGameObj.eventId
                val genieId: String = bundle.getString("genieId", "")
                // This branch reads mainSchoolId, while the coach branch reads schoolId.
                val schoolId: String = bundle.getString("mainSchoolId", "")
                chooseCoachFragment = CoachRatingFragment(eventId, genieId, schoolId)
                // Runs later, when a coach is picked. fragTag is captured by reference, so this
                // assignment changes the shared variable, and requireActivity throws if the
                // fragment is detached by then.
                chooseCoachFragment.setCallback { coach ->
                    coach.getDisplayName()
                    coachSelected = true
                    fragTag = "OFFICIAL-CHOOSEN"
                    officialRatingFragment = OfficialRatingFragment(
                        coach,
                        mobGameObj.eventId,
                        bundle.getString("genieId", ""),
                        bundle.getString("mainSchoolId", ""),
                        bundle.getSerializable("mobGameObj") as MobGameObj
                    )
                    val transaction = requireActivity().supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.fragment_content, officialRatingFragment, fragTag).commit()
                }
                fragTag = "COACH"
                chooseCoachFragment
            }
            else ->  placeHolder
        }
        currentFragment = fragment
        val transaction = requireActivity().supportFragmentManager.beginTransaction()
        // replace removes whatever fragment already sits in fragment_content; commit is applied
        // asynchronously, after root is returned.
        transaction.replace(R.id.fragment_content, fragment, fragTag).commit()

        return root
    }
    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        currentFragment.onActivityResult(requestCode, resultCode, data)
    }
}

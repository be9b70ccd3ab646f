/*
 * Shows one schedule event decoded from the JSON navigation argument: a header with the event's
 * date, time and name, a three-page tab pager, and a score area whose form depends on how many
 * scores the event carries. With two or more scores, three MultiOpponentAdapter instances get the
 * school ids and a normalized score list, which is split across a primary, secondary and tertiary
 * list. With zero or one score, a single toolbar shows both teams, their scores and their logos.
 * With no score list at all, the score area is hidden. Text colors come from comparing a color's
 * luminance with 0.4, and TeamsViewModel is taken from the activity, so other fragments of that
 * activity share its state.
 */
package com.telmerix.activityscheduler.newpv.myteams

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayoutMediator
import com.google.gson.Gson
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.model.CalendarEvent
import com.telmerix.activityscheduler.newpv.model.EmbeddedScore
import app.myteams.ui.MyTeamsEventDetailFragment
import app.myteams.ui.MyTeamsScheduleDetailFragmentArgs
import app.myteams.ui.ScheduleTabClickListener
import app.myteams.ui.TeamsViewModel
import app.myteams.ui.ItemClickListener
import app.rosters.ui.RosterTabsFragment
import app.ui.listeners.DispatchingClickListener
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import avatar.letter.ImageUtils
import avatar.letter.ViewModelFactoryProvider
import app.util.StringUtils
import tabs.ScheduleTabStrategy
import app.databinding.EmbeddedScoreBinding
import app.databinding.ListScreenBinding
import app.databinding.ScoreCardBinding2
import app.databinding.ScoreCardBindingBase
import text.util.ScoreFormatter
import org.joda.time.format.DateTimeFormat
import java.util.ArrayList
import java.util.Locale

/**
 * All setup happens in onCreateView. The adapters are kept as fields so the scroll listener and
 * click lambdas can reach them after that method returns.
 */
class MyTeamsScheduleDetailFragment : Fragment() {

    /**
     * eventJson is read twice: once to decode the CalendarEvent and once to pass the raw text
     * unchanged to the event-detail page.
     */
    private val navArgs: MyTeamsScheduleDetailFragmentArgs by navArgs()

    /**
     * Obtained through ViewModelProvider(activity), so the instance lives as long as the activity
     * and is shared with its other fragments.
     */
    private lateinit var viewModel: TeamsViewModel
    /**
     * Assigned only in the two-or-more-scores branch, and it backs primaryList. The scroll
     * listener reads its scores, and that listener is attached only after this field is assigned.
     */
    lateinit var adapter: MultiOpponentAdapter
    /**
     * Backs secondaryList. It holds at most one entry: the one whose opponentSchoolId equals the
     * home school id.
     */
    private lateinit var homeAdapter: MultiOpponentAdapter
    /**
     * Backs tertiaryList, which is shown in legacy mode when any normalized entry has a non-empty
     * scoreUs.
     */
    private lateinit var legacyAdapter: MultiOpponentAdapter

    /**
     * Three fixed pages. Both roster pages receive agl and the whole event as a Serializable, and
     * they differ only in roster_school_id.
     */
    class ScheduleTabAdapter(fragment: Fragment, private val eventJson: String, private val event: CalendarEvent) : FragmentStateAdapter(fragment) {
        override fun getItemCount(): Int = 3

        /**
         * Position 0 shows the home school's roster and 1 shows the event details built from the
         * raw JSON. Every other position, in practice 2, shows the away school's roster.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> RosterTabsFragment().apply {
                            this.arguments = Bundle().apply {
                                putString("agl", event.agl)
                                putString("roster_school_id", event.homeSchoolId)
                                putSerializable("evt", event)
                            }
                        }
                1 -> MyTeamsEventDetailFragment().apply {
                    this.arguments = Bundle().apply {
                        putString("event_obj", eventJson)
                    }
                }

                else -> RosterTabsFragment().apply {
                    this.arguments = Bundle().apply {
                        putString("agl", event.agl)
                        putString("roster_school_id", event.awaySchoolId)
                        putSerializable("evt", event)
                    }
                }
            }
        }
    }



    /**
     * Builds the screen in one pass: decode the event, fetch the shared view model, fill and color
     * the header, attach the pager, then pick one of three score layouts from event.scores. All
     * listeners and adapters are created again each time the view is recreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dataBinding = DataBindingUtil.inflate<ListScreenBinding>(inflater, R.layout.myteams_schedule_detail_fragment, container, false)

        val args = navArgs.eventJson
        val event = Gson().fromJson(args, CalendarEvent::class.java)
        val activity = requireActivity()
        val application = activity.application
        val provide = ViewModelFactoryProvider.createRosterViewModelFactory(application)
        val viewModelProvider = ViewModelProvider(activity, provide)
        val teamsViewModel = viewModelProvider[TeamsViewModel::class.java]

        viewModel = teamsViewModel
        // Reset on every view creation. Because the model is activity-scoped, the previous value
        // would otherwise carry over from an earlier screen.
        viewModel.isLoaded = false
        dataBinding.screenModel = viewModel

        // eventDate must match a full weekday name, short month, two-digit day and four-digit year
        // in US English, or Joda throws IllegalArgumentException. The value is rewritten as short
        // weekday, month and day, followed by " @ " and eventTime exactly as stored.
        dataBinding.titleText.text =
            DateTimeFormat.forPattern("EEEE, MMM dd, yyyy").withLocale(Locale.US)
                .parseLocalDateTime(event.eventDate)
                .toLocalDate()
                .toString("EEE, MMM dd") + " @ " + event.eventTime

        // Both branches treat a luminance below 0.4 as dark and give it white title text. This
        // branch reads the repository theme's color1Int and also paints the header with it. The
        // other branch reads R.color.primary and leaves the header background as laid out.
        if ("non_standaloneLiveWith_ads".contains("non_standalone")) {
            dataBinding.subtitleText.setTextColor(Color.BLACK)
            dataBinding.titleText.setTextColor(Color.BLACK)

            val theme = viewModel.repository.theme
            // calculateLuminance ranges from 0 for black to 1 for white. A mid grey gives about
            // 0.2, which is below 0.4, so the text turns white and the selected tab uses asm_blue.
            if (ColorUtils.calculateLuminance(theme.color1Int) < 0.4) {
                dataBinding.subtitleText.setTextColor(Color.WHITE)
                dataBinding.titleText.setTextColor(Color.WHITE)
                dataBinding.tabs.setTabTextColors(Color.BLACK, ContextCompat.getColor(requireContext(), R.color.asm_blue))
            } else {
                dataBinding.subtitleText.setTextColor(Color.BLACK)
                dataBinding.titleText.setTextColor(Color.BLACK)
                dataBinding.tabs.setTabTextColors(Color.BLACK, Color.BLACK)
            }
            dataBinding.headerLayout.setBackgroundColor(theme.color1Int)
        } else {
            if(ColorUtils.calculateLuminance(ContextCompat.getColor(requireContext(),R.color.primary))<0.4){
                dataBinding.titleText.setTextColor(Color.WHITE)
                dataBinding.subtitleText.setTextColor(Color.WHITE)
                dataBinding.tabs.setTabTextColors(Color.WHITE, Color.BLACK)
            } else {
                dataBinding.titleText.setTextColor(Color.BLACK)
                dataBinding.subtitleText.setTextColor(Color.BLACK)
                dataBinding.tabs.setTabTextColors(Color.BLACK, Color.BLACK)
            }
        }


        // The pager needs its adapter before TabLayoutMediator.attach, which throws
        // IllegalStateException when the ViewPager2 has none.
        dataBinding.pager.adapter = ScheduleTabAdapter(this, navArgs.eventJson, event)
        TabLayoutMediator(dataBinding.tabs,dataBinding.pager,ScheduleTabStrategy.DEFAULT).attach()

        dataBinding.subtitleText.text = event.eventName

        // A null list falls through to the run block at the end. An empty list instead takes the
        // toolbar branch with blank scores.
        event.scores?.let {

            // Two or more scores use the scrollable header lists. Zero or one score uses the
            // two-team toolbar.
            if(it.size > 1){
                // All three adapters get the same fallback label, used when a score's school id
                // has no entry in homeAwayPairs. A null homeAway gives an empty label.
                adapter = MultiOpponentAdapter(requireContext(), event.homeAway?.let { homeAway -> StringUtils.fromEncoded(homeAway) } ?:"")
                homeAdapter = MultiOpponentAdapter(requireContext(), event.homeAway?.let { homeAway -> StringUtils.fromEncoded(homeAway) } ?:"")
                legacyAdapter = MultiOpponentAdapter(requireContext(), event.homeAway?.let { homeAway -> StringUtils.fromEncoded(homeAway) } ?:"")


                // The arrows start with only leftButton shown, which matches a list resting at its
                // first item.
                dataBinding.rightButton.visibility = View.INVISIBLE
                dataBinding.leftButton.visibility = View.INVISIBLE
                if(it.size>1)
                    dataBinding.leftButton.visibility = View.VISIBLE

                dataBinding.rightButton.setOnClickListener(ScheduleTabClickListener(dataBinding, 0))
                dataBinding.leftButton.setOnClickListener(DispatchingClickListener(this, dataBinding))
                // On every scroll of primaryList both arrows are shown first. rightButton is then
                // hidden while item 0 is the first visible item, and leftButton is hidden while
                // the last item is visible. Example: with four entries and items 0–1 visible, only
                // leftButton remains; after scrolling so items 2–3 are visible, only rightButton
                // remains.
                dataBinding.primaryList.addOnScrollListener(object : RecyclerView.OnScrollListener(){
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        (recyclerView.layoutManager as LinearLayoutManager?).let { llm ->
                            if (this@MyTeamsScheduleDetailFragment.adapter.scores.size > 1) {
                                dataBinding.leftButton.visibility = View.VISIBLE
                                dataBinding.rightButton.visibility = View.VISIBLE

                                val startIndex = llm?.findFirstVisibleItemPosition()
                                val endIndex = this@MyTeamsScheduleDetailFragment.adapter.scores.size-1
                                if(llm != null && startIndex != null && startIndex == 0){
                                    dataBinding.rightButton.visibility = View.INVISIBLE
                                }
                                val currentX = llm?.findLastVisibleItemPosition()
                                if(llm != null && currentX != null && currentX == endIndex){
                                    dataBinding.leftButton.visibility = View.INVISIBLE
                                }
                            }
                        }
                    }
                })

                // Multi-score events show the header and hide the toolbar. The toolbar branch
                // below does the reverse.
                dataBinding.headerLayout.visibility = View.VISIBLE
                dataBinding.toolbar.root.visibility = View.GONE


                // showLogo is true only when isScorePublished is exactly "1". Any other value,
                // including null, turns it off.
                adapter.showLogo = event.isScorePublished == "1"
                homeAdapter.showLogo = event.isScorePublished == "1"
                legacyAdapter.showLogo = event.isScorePublished == "1"

                // Each adapter uses the view model's team name and R.drawable.logo for entries
                // that stand for our own school.
                adapter.schoolName = viewModel.teamName
                adapter.logoResId = R.drawable.logo
                homeAdapter.schoolName = viewModel.teamName
                homeAdapter.logoResId = R.drawable.logo
                legacyAdapter.schoolName = viewModel.teamName
                legacyAdapter.logoResId = R.drawable.logo


                // Labels are matched by exact id. For example, awaySchoolId "12,34" and
                // homeSchoolId "56" give the pairs (12, Away), (34, Away) and (56, Home) in
                // adapter. split does not trim, so an id written after ", " keeps its leading
                // space and never matches. A null homeSchoolId becomes "", which labels entries
                // with an empty opponentSchoolId as Home.
                val awayIds = event.awaySchoolId?.split(",") ?: mutableListOf<String>()
                val homeId = event.homeSchoolId ?: ""
                awayIds.forEach {
                    adapter.homeAwayPairs.add(Pair(it, "Away"))
                }
                adapter.homeAwayPairs.add(Pair(homeId, "Home"))
                homeAdapter.homeAwayPairs.add(Pair(homeId, "Home"))
                legacyAdapter.homeAwayPairs.add(Pair(homeId, "Home"))

                // Tapping a primary entry selects the third tab, the away-school roster, and
                // writes the tapped opponentSchoolId into viewModel.errorMessage.
                adapter.onScoreClick = { score ->
                    dataBinding.tabs.getTabAt(2)?.select()
                    viewModel.errorMessage.value = score.opponentSchoolId
                }
                adapter.notifyDataSetChanged()

                // Tapping the home entry selects the first tab, the home-school roster.
                // legacyAdapter gets no handler, so its onScoreClick stays null.
                homeAdapter.onScoreClick = {
                    dataBinding.tabs.getTabAt(0)?.select()
                }
                homeAdapter.notifyDataSetChanged()

                dataBinding.primaryList.adapter = adapter
                dataBinding.secondaryList.adapter = homeAdapter
                dataBinding.tertiaryList.adapter = legacyAdapter

                // singleOrNull returns the score only when exactly one entry has a non-empty
                // scoreUs; zero or several give null. That one entry is expanded into two. The
                // first is built from its scoreUs, winLoseTie and rosterSchoolId, falling back to
                // the view model's schoolId. The second is built from its scoreThem,
                // opponentSchoolId, opponent and logo URL. Both keep isTeamRecord, and all other
                // scores follow in order. Example: [A with scoreUs "3" and scoreThem "1", B]
                // becomes [our 3, A's 1, B].
                val fs =it.filter { score -> score.scoreUs.isNotEmpty() }.singleOrNull()
                val scores = if (fs != null) {
                    val newList = listOf(fs.run {
                        EmbeddedScore("",scoreUs,"",event.rosterSchoolId ?:viewModel.schoolId,"","",winLoseTie,isTeamRecord)
                    },fs.run {
                        EmbeddedScore("",scoreThem,"",opponentSchoolId,opponent,opponentLogoUrl,"",isTeamRecord)
                    }) + (it - fs)
                    newList
                } else {
                    // Reached when no entry, or several entries, have a scoreUs. With none, the
                    // first entry is expanded the same way but with an empty score on our side, so
                    // [A, B, C] becomes [ours, A's side, B, C]. With several, the list is kept as
                    // it came.
                    if(it.all { it.scoreUs.isEmpty() }){
                        listOf(EmbeddedScore("", "", "", event.rosterSchoolId ?: viewModel.schoolId,"","",it.first().winLoseTie,it.first().isTeamRecord),
                        EmbeddedScore("", it.first().scoreThem, "", it.first().opponentSchoolId,it.first().opponent,it.first().opponentLogoUrl,"",it.first().isTeamRecord)) + it.drop(1)
                    }else it
                }

                // home is the first entry whose opponentSchoolId equals the home id. list collects
                // the entries with a non-empty scoreUs and decides between the legacy view and the
                // split pair of lists.
                val home = scores.firstOrNull { score -> score.opponentSchoolId == homeId }
                val list = scores.filter { score -> score.scoreUs.isNotEmpty() }
                // Any entry with a scoreUs sends the whole normalized list to tertiaryList in
                // legacy mode. The other lists and leftButton are hidden, and the scroll listener
                // watches only primaryList, which is now gone.
                if (list.isNotEmpty()) {
                    legacyAdapter.legacy = true
                    legacyAdapter.scores = scores
                    dataBinding.leftButton.visibility = View.INVISIBLE
                    dataBinding.tertiaryList.visibility = View.VISIBLE
                    dataBinding.secondaryList.visibility = View.GONE
                    dataBinding.primaryList.visibility = View.GONE
                } else {
                    // In this branch list is empty, so subtracting it leaves the full list. When a
                    // home entry exists, minus removes its first occurrence and that entry moves
                    // alone to secondaryList. Example: ids [56, 12, 34] with home id 56 give
                    // primary [12, 34] and secondary [56].
                    adapter.scores = if (home != null) scores - home else scores - list.toSet()
                    homeAdapter.scores = if (home != null) listOf(home) else listOf()
                    dataBinding.tertiaryList.visibility = View.GONE
                    dataBinding.secondaryList.visibility = View.VISIBLE
                    dataBinding.primaryList.visibility = View.VISIBLE
                }
            } else {
                // With zero or one score, the two-team toolbar replaces the header. A null
                // opponent and an empty opponent text both fall back to "N/A".
                dataBinding.headerLayout.visibility = View.GONE
                dataBinding.toolbar.root.visibility = View.VISIBLE
                val defaultOpponentSchoolId = ""
                val defaultOpponentName = "N/A"
                if (event.homeAway == "home") {
                    // Strips a leading "vs." and then a leading "Away vs.". So "vs.X" gives "X",
                    // "Away vs. X" gives " X" with its space kept, and "vs." alone becomes empty
                    // and then "N/A".
                    val opponent = event.opponent?.removePrefix("vs.")?.removePrefix("Away vs.")?.let {
                        it.ifEmpty {
                            defaultOpponentName
                        }
                    } ?: defaultOpponentName
                    // At home, our team takes the home name, awayScore receives scoreUs and
                    // venueName receives scoreThem. The away branch below swaps both the names and
                    // the two scores.
                    dataBinding.toolbar.homeTeamName = viewModel.teamName
                    dataBinding.toolbar.awayTeamName = opponent
                    if (it.isEmpty()) {
                        dataBinding.toolbar.awayScore = ""
                        dataBinding.toolbar.venueName = ""
                        dataBinding.toolbar.matchStatus = ""
                    } else {
                        dataBinding.toolbar.awayScore = ScoreFormatter.format(it[0].scoreUs)
                        dataBinding.toolbar.venueName = ScoreFormatter.format(it[0].scoreThem)
                        // The result text is shown uppercased only when isTeamRecord is "1".
                        // isHome follows isScorePublished, not homeAway.
                        dataBinding.toolbar.matchStatus = if (it[0].isTeamRecord == "1")
                            it[0].winLoseTie.uppercase() else ""
                    }
                    dataBinding.toolbar.isHome = event.isScorePublished == "1"
                } else {
                    val opponent = event.opponent?.removePrefix("vs.")?.removePrefix("Away vs.")?.let {
                        it.ifEmpty {
                            defaultOpponentName
                        }
                    } ?: defaultOpponentName
                    dataBinding.toolbar.homeTeamName = opponent
                    dataBinding.toolbar.awayTeamName = viewModel.teamName
                    if (it.isEmpty()) {
                        dataBinding.toolbar.awayScore = ""
                        dataBinding.toolbar.venueName = ""
                        dataBinding.toolbar.matchStatus = ""
                    } else {
                        dataBinding.toolbar.awayScore = ScoreFormatter.format(it[0].scoreThem)
                        dataBinding.toolbar.venueName = ScoreFormatter.format(it[0].scoreUs)
                        dataBinding.toolbar.matchStatus = if (it[0].isTeamRecord=="1")
                            it[0].winLoseTie.uppercase() else ""
                    }
                    dataBinding.toolbar.isHome=event.isScorePublished=="1"
                }

                dataBinding.toolbar.awayCardView.setOnClickListener(ScheduleTabClickListener(dataBinding, 1))
                dataBinding.toolbar.homeCardView.setOnClickListener(ScheduleTabClickListener(dataBinding, 2))

                // The opponent's logo goes on the side opposite to our own school.
                if (it.isEmpty()) {
                    // With no score there is no logo URI, so an empty string is loaded as a
                    // bitmap. The placeholder is generated from the opponent text with "vs. "
                    // removed, or from "" when opponent is null, at size 50.
                    Glide.with(requireContext())
                        .asBitmap()
                        .load("")
                        .placeholder(ImageUtils.createDrawable(requireContext(),event.opponent?.replace("vs. ", "") ?: defaultOpponentSchoolId, 50))
                        .circleCrop()
                        .into(if (event.homeAway == "home") dataBinding.toolbar.awayLogoView else dataBinding.toolbar.homeLogoView)
                } else {
                    // Otherwise the first score's opponentLogoUri is loaded, with the same
                    // name-based placeholder.
                    Glide.with(requireContext())
                        .load(it[0].opponentLogoUri)
                        .placeholder(ImageUtils.createDrawable(requireContext(),event.opponent?.replace("vs. ", "") ?: defaultOpponentSchoolId, 50))
                        .circleCrop()
                        .into(if (event.homeAway == "home") dataBinding.toolbar.awayLogoView else dataBinding.toolbar.homeLogoView)
                }

                // Our own logo goes on the side opposite the opponent: homeLogoView at home and
                // awayLogoView away.
                Glide.with(requireContext()).load(R.drawable.logo).placeholder(R.drawable.ic_as_hat)
                    .circleCrop()
                    .into(if (event.homeAway == "home") dataBinding.toolbar.homeLogoView else dataBinding.toolbar.awayLogoView)

                // isLive is true when the chosen color's luminance is below 0.4. One branch reads
                // R.color.primary and the other the theme's color1Int, as in the header coloring
                // above.
                if ("non_standaloneLiveWith_ads".contains("s_")) {
                    dataBinding.toolbar.isLive = (ColorUtils.calculateLuminance(ContextCompat.getColor(requireContext(),R.color.primary))<0.4)
                } else {
                    dataBinding.toolbar.isLive = viewModel.repository.theme.let {
                        ColorUtils.calculateLuminance(it.color1Int) < 0.4
                    }
                }
            }
        } ?: run {
            // Runs when event.scores is null. The score area and both arrows are removed from
            // layout, leaving the header and the tabs.
            dataBinding.contentFrame.visibility = View.GONE
            dataBinding.rightButton.visibility = View.GONE
            dataBinding.leftButton.visibility = View.GONE
        }

        return dataBinding.root
    }

    /**
     * Keeps the binding under its general type; onBindViewHolder picks its behavior from the
     * binding's concrete class. The context is used for placeholders and the primary color.
     */
    class OpponentViewHolder constructor(val binding: ViewDataBinding, val context: Context) : RecyclerView.ViewHolder(binding.root)
    /**
     * Draws score entries in one of three card layouts. Assigning scores redraws the list.
     * schoolName, logoResId, showLogo, onScoreClick and homeAwayPairs are read during binding, so
     * changes to them show at the next bind.
     */
    class MultiOpponentAdapter constructor(context: Context, private val homeAway: String) : RecyclerView.Adapter<OpponentViewHolder>(){

        /**
         * Handed, together with the bound score, to ItemClickListener on REGULAR cards only. FULL
         * and LEGACY cards get no click listener here.
         */
        var onScoreClick: ((EmbeddedScore) -> Unit)? = null

        /**
         * Affects only entries with an empty scoreUs, giving them view type 2 instead of 0.
         */
        var legacy: Boolean = false

        /**
         * Replacing the list triggers notifyDataSetChanged. Changing an element in place does not.
         */
        var scores : List<EmbeddedScore> = listOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        var schoolName : String = ""
        /**
         * Drawable used for our own school; it stays -1 until the fragment sets it.
         */
        var logoResId : Int = -1
        /**
         * Bound to each card's selected or highlighted flag.
         */
        var showLogo = true

        override fun getItemCount(): Int  =  scores.size

        /**
         * Entries with a scoreUs are FULL (1) even in legacy mode. The rest are LEGACY (2) when
         * legacy is set, otherwise REGULAR (0). Example: with legacy on, scoreUs values ["3", "",
         * ""] give types 1, 2, 2.
         */
        override fun getItemViewType(position: Int): Int =
            if (scores[position].scoreUs.isNotEmpty()) 1 else if (legacy) 2 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OpponentViewHolder {
            // Maps the view-type integer back to ItemType; any value other than 0 or 1 becomes
            // LEGACY. Each type then inflates its own layout and binding class.
            val type = when(viewType) {
                0 -> ItemType.REGULAR
                1 -> ItemType.FULL
                else -> ItemType.LEGACY
            }
            val l = LayoutInflater.from(parent.context)
            return when (type) {
                ItemType.REGULAR ->
            OpponentViewHolder(
                DataBindingUtil.inflate<ScoreCardBindingBase>(l, R.layout.myteams_multi_opponent_item, parent, false),
                parent.context
            )
                ItemType.FULL -> {
                    val binding =DataBindingUtil.inflate<EmbeddedScoreBinding>(l, R.layout.myteams_multi_opponent_item_2, parent, false)
            OpponentViewHolder(
                binding,
                parent.context
            )
                } else -> {
                    val binding = DataBindingUtil.inflate<ScoreCardBinding2>(l, R.layout.myteams_multi_opponent_legacy_item, parent, false)
                    OpponentViewHolder(
                        binding,
                        parent.context
                    )
                }
            }
        }

        enum class ItemType{
            REGULAR, FULL, LEGACY
        }

        override fun onBindViewHolder(holder: OpponentViewHolder, position: Int) {
            val score = scores[position]
            // Takes the second half of the first pair whose id equals the score's
            // opponentSchoolId. Without a match, the constructor's homeAway text is used.
            val label = homeAwayPairs.firstOrNull { it.first == score.opponentSchoolId }?.run {
                second
            } ?: homeAway
            score.run {
                val schoolName = schoolName
                val logoResId = logoResId
                val showLogo = showLogo
                val listener = onScoreClick
                when(val b = holder.binding) {
                    is ScoreCardBindingBase -> {
                        // An empty opponent marks our own entry, which gets our name and
                        // logoResId. The assignment writes into the score object held in scores,
                        // so a later rebind of this position finds a non-empty opponent and loads
                        // opponentLogoUri instead.
                        if (opponent.isEmpty()) {
                            opponent = schoolName
                            Glide.with(b.root.context)
                                .load(logoResId)
                                .placeholder(ImageUtils.createDrawable(holder.context, schoolName, 50))
                                .circleCrop()
                                .into(b.logoView)
                        } else {
                            Glide.with(b.root.context)
                                .load(opponentLogoUri)
                                .placeholder(
                                    ImageUtils.createDrawable(
                                        holder.context,
                                        opponent,
                                        50
                                    )
                                )
                                .circleCrop()
                                .into(b.logoView)
                        }
                        b.labelText = label
                        b.selected = showLogo
                        b.score = this
                        // The listener may be null, as it is for legacyAdapter.
                        b.cardView.setOnClickListener(ItemClickListener(listener, this))

                        // When the check passes, the score text is white on a dark primary color
                        // (luminance below 0.4) and black otherwise. When it fails, the layout's
                        // own text color stays.
                        if ("non_standaloneLiveWith_ads".contains("s_")) {
                            if(ColorUtils.calculateLuminance(ContextCompat.getColor(holder.context,R.color.primary))<0.4){
                                b.scoreView.setTextColor(Color.WHITE)
                            } else {
                                b.scoreView.setTextColor(Color.BLACK)
                            }
                        }
                    }
                    is EmbeddedScoreBinding -> {
                        // Shows both sides at once: our name and logoResId in iconImage, and the
                        // opponent's logo URI in avatarImage. Each has a placeholder generated
                        // from the matching name.
                        b.highlighted = showLogo
                        b.score = this
                        b.label = schoolName
                        Glide.with(b.root.context)
                            .load(logoResId)
                            .placeholder(ImageUtils.createDrawable(holder.context, schoolName, 50))
                            .circleCrop()
                            .into(b.iconImage)
                        Glide.with(b.root.context)
                            .load(opponentLogoUri)
                            .placeholder(ImageUtils.createDrawable(holder.context, opponent, 50))
                            .circleCrop()
                            .into(b.avatarImage)
                    }
                    is ScoreCardBinding2 -> {
                        // Uses the same empty-opponent rule as the REGULAR card, loading into
                        // icon. It binds the score as item and sets no label or click listener.
                        if (opponent.isEmpty()) {
                            opponent = schoolName
                            Glide.with(b.root.context)
                                .load(logoResId)
                                .placeholder(ImageUtils.createDrawable(holder.context, schoolName, 50))
                                .circleCrop()
                                .into(b.icon)
                        } else {
                            Glide.with(b.root.context)
                                .load(opponentLogoUri)
                                .placeholder(
                                    ImageUtils.createDrawable(
                                        holder.context,
                                        opponent,
                                        50
                                    )
                                )
                                .circleCrop()
                                .into(b.icon)
                        }
                        b.selected = showLogo
                        b.item = score
                    }
                }
            }
        }

        /**
         * Filled by the fragment. Lookups take the first match in insertion order, so in adapter
         * an away id equal to the home id keeps the Away label, because away pairs are added
         * first.
         */
        val homeAwayPairs: ArrayList<Pair<String, String>> = ArrayList()
    }

    companion object{
        const val DEFAULT_INDEX = 0
    }
}

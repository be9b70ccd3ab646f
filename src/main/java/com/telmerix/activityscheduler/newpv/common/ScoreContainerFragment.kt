/*
 * Shows a list of score entries in a RecyclerView, backed by a ScoresViewModel that is shared with
 * the parent fragment when there is one. Setting viewModel.agl, from the arguments or a swipe
 * refresh, starts a repository chain: refreshToken, then AglScoreListener, then
 * AglScoreResponseHandler, then ScoreListResultHandler, which finally sets loadState and
 * errorMessage. The scores LiveData feeds the adapter, while loadState drives the refresh spinner
 * and the empty layout. The adapter groups consecutive entries that share an eventId, so the first
 * entry is a parent row with a group-notes button and the rest are children. Tapping that button
 * renders every entry of the event to bitmaps, stacks them, and passes the image with the notes to
 * ScoreImageRenderer.
 */
package com.telmerix.activityscheduler.newpv.common

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.telmerix.activityscheduler.R
import app.databinding.EmptyStateListBinding as NewpvScoreContainerLayoutBinding
import app.databinding.CaptureScoreBinding as NewpvScoresItemBinding
import app.databinding.EmptyBindingBase as NewpvScoresSeparatorItemBinding
import text.util.ScoreFormatter
import kotlinx.coroutines.launch
import app.scores.ScoreListItem
import app.scores.ScoresViewModel
import avatar.letter.ImageUtils
import utils.ScoreImageRenderer
import avatar.letter.ViewModelFactoryProvider

class ScoreContainerFragment: Fragment() {
    /**
     * Assigned in onCreateView, and the handler classes read fragment.viewModel, so nothing may
     * touch it before that call.
     */
    lateinit var viewModel: ScoresViewModel

    /**
     * isParent only controls whether the group-notes button is visible; separator rows also pass
     * false.
     */
    class ScoreViewHolder(val binding: ViewDataBinding, val isParent: Boolean) : RecyclerView.ViewHolder(binding.root)
    class ScoreAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var hideDivider = false
        /**
         * The ordinals are used as the view-type ints on both sides, in getItemViewType and
         * onCreateViewHolder.
         */
        enum class ItemType {
            PARENT, CHILD, SEPARATOR
        }

        /**
         * Each callback receives an adapter position. onGroupNotesRequested also gets the clicked
         * view and that entry's notes.
         */
        var onItemClick: ((Int) -> Unit)? = null
        var onNotesClick: ((Int) -> Unit)? = null
        var onGroupNotesRequested: ((Int, View, String) -> Unit)? = null
        /**
         * Set by the schoolName observer without a notify call, so rows that are already bound
         * pick up a new value only when they are rebound.
         */
        var schoolName = ""

        /**
         * Every assignment calls notifyDataSetChanged, which rebinds all rows.
         */
        var items: List<ScoreListItem> = emptyList()
            set(value) { field = value; notifyDataSetChanged() }

        /**
         * An entry is a CHILD only when the item right before it is an entry with the same
         * eventId. For example, eventIds [5, 5, 7] give PARENT, CHILD, PARENT, and an entry at
         * position 0 or right after a separator is always a PARENT.
         */
        override fun getItemViewType(position: Int): Int {
            val isEntry = items[position] is ScoreListItem.ScoreEntry
            if (isEntry) {
                val curr = (items[position] as ScoreListItem.ScoreEntry).entry
                val isChild = position > 0 &&
                        items[position - 1].let { it is ScoreListItem.ScoreEntry && curr.eventId == it.entry.eventId }
                return if (isChild) ItemType.CHILD.ordinal else ItemType.PARENT.ordinal
            }
            return ItemType.SEPARATOR.ordinal
        }

        override fun getItemCount() = items.size

        /**
         * Parent and child rows inflate the same item layout and differ only in isParent; every
         * other type gets the separator layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            return when (viewType) {
                ItemType.PARENT.ordinal -> {
                    val binding = DataBindingUtil.inflate<NewpvScoresItemBinding>(layoutInflater, R.layout.newpv_scores_item, parent, false)
                    ScoreViewHolder(binding, isParent = true)
                }
                ItemType.CHILD.ordinal -> {
                    val binding = DataBindingUtil.inflate<NewpvScoresItemBinding>(layoutInflater, R.layout.newpv_scores_item, parent, false)
                    ScoreViewHolder(binding, isParent = false)
                }
                else -> {
                    val binding = DataBindingUtil.inflate<NewpvScoresSeparatorItemBinding>(layoutInflater, R.layout.newpv_scores_separator_item, parent, false)
                    ScoreViewHolder(binding, isParent = false)
                }
            }
        }

        /**
         * The fields are copied to locals, so the click lambdas keep the callbacks and values from
         * bind time until the row is rebound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val holder = holder as ScoreViewHolder
            val item = items[position]
            val schoolName = schoolName
            val onItemClick = onItemClick
            val onNotesClick = onNotesClick
            val onGroupNotes = onGroupNotesRequested
            val hideDivider = hideDivider

            val binding = holder.binding

            // Only item bindings are filled in; separator rows need no binding work.
            when (binding) {
                is NewpvScoresItemBinding -> {
                    // This cast holds because getItemViewType gives the item layout only to
                    // ScoreEntry positions.
                    val match = (item as ScoreListItem.ScoreEntry).entry

                    binding.match = match

                    // Points label
                    binding.pointsLabel.text = match.scoreUs?.let {
                        // A missing scoreUs gives an empty label, and an unparsable score counts
                        // as 0.0. For example, us 70 and them 72 give "L" normally but "W" when
                        // isLowScoreWins is "1".
                        val us = it.toDoubleOrNull() ?: 0.0
                        val them = match.scoreThem?.toDoubleOrNull() ?: 0.0
                        if (match.isLowScoreWins == "1") {
                            when {
                                us > them -> "L"
                                us < them -> "W"
                                else -> "T"
                            }
                        } else {
                            when {
                                us > them -> "W"
                                us < them -> "L"
                                else -> "T"
                            }
                        }
                    } ?: ""

                    // Home/Away labels
                    when (match.isHomeAway) {
                        "us_is_home" -> {
                            binding.homeLabel.text = schoolName
                            binding.awayLabel.text = match.opponentName
                            binding.homeAwayText.text = "Home"
                            // scoreThem shows the home side's score and scoreSeparator the away
                            // side's, so at home our score goes into scoreThem.
                            binding.scoreThem.text = match.scoreUs?.takeIf { it.isNotEmpty() }?.let { ScoreFormatter.format(it) } ?: ""
                            binding.scoreSeparator.text = match.scoreThem?.takeIf { it.isNotEmpty() }?.let { ScoreFormatter.format(it) } ?: ""
                            // Until the logo loads, or if it fails, the placeholder is a drawable
                            // that ImageUtils builds from the name at size 50.
                            Glide.with(binding.root.context).load(match.schoolLogoUrl).placeholder(ImageUtils.createDrawable(binding.root.context, schoolName, 50)).fitCenter().into(binding.homeLogo)
                            Glide.with(binding.root.context).load(match.opponentLogoUrl).placeholder(ImageUtils.createDrawable(binding.root.context, match.opponentName, 50)).fitCenter().into(binding.awayLogo)
                        }
                        "us_is_away" -> {
                            binding.homeLabel.text = match.opponentName
                            binding.awayLabel.text = schoolName
                            binding.homeAwayText.text = "Away"
                            binding.scoreThem.text = match.scoreThem?.takeIf { it.isNotEmpty() }?.let { ScoreFormatter.format(it) } ?: ""
                            binding.scoreSeparator.text = match.scoreUs?.takeIf { it.isNotEmpty() }?.let { ScoreFormatter.format(it) } ?: ""
                            Glide.with(binding.root.context).load(match.opponentLogoUrl).placeholder(ImageUtils.createDrawable(binding.root.context, match.opponentName, 50)).fitCenter().into(binding.homeLogo)
                            Glide.with(binding.root.context).load(match.schoolLogoUrl).placeholder(ImageUtils.createDrawable(binding.root.context, schoolName, 50)).fitCenter().into(binding.awayLogo)
                        }
                    }

                    // Positions are read at click time from bindingAdapterPosition, so they follow
                    // later list changes. Only the share and notes buttons skip NO_POSITION.
                    binding.root.setOnClickListener { onItemClick?.invoke(holder.bindingAdapterPosition) }
                    binding.shareButton.setOnClickListener { holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onNotesClick?.invoke(it) } }

                    // INVISIBLE rather than GONE keeps the button's space, so rows keep the same
                    // layout with or without notes.
                    if (match.notes.isNotEmpty()) {
                        binding.shareButton.visibility = View.VISIBLE
                    } else {
                        binding.shareButton.visibility = View.INVISIBLE
                    }
                    binding.notesButton.setOnClickListener { v ->
                        holder.bindingAdapterPosition.takeIf { it != RecyclerView.NO_POSITION }?.let { onGroupNotes?.invoke(it, v, match.notes) }
                    }
                    // Only the first row of an event group offers the group-notes action.
                    if (holder.isParent) {
                        binding.notesButton.visibility = View.VISIBLE
                    } else {
                        binding.notesButton.visibility = View.INVISIBLE
                    }


                }
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val binding = DataBindingUtil.inflate<NewpvScoreContainerLayoutBinding>(inflater, R.layout.newpv_score_container_layout, container, false)


        binding.lifecycleOwner = viewLifecycleOwner
        val factory = ViewModelFactoryProvider.createMessageViewModelFactory(requireNotNull(activity).application)

        // With the parent's viewModelStore, sibling fragments under the same parent share one
        // ScoresViewModel; without a parent, it is scoped to this fragment.
        val parent = parentFragment ?: this
        viewModel = ViewModelProvider(parent.viewModelStore, factory)[ScoresViewModel::class.java]

        binding.viewModel = viewModel

        val adapter = ScoreAdapter()
        adapter.hideDivider = true

        adapter.onItemClick = { }

        // Shows the tapped entry's notes in a dialog that cannot be cancelled, so only OK
        // dismisses it.
        adapter.onNotesClick = { position ->
            val model = adapter.items[position] as ScoreListItem.ScoreEntry
            val ctx = requireContext()
            val builder = MaterialAlertDialogBuilder(ctx)
            builder.setTitle("Notes")
            builder.setMessage(model.entry.notes)
            builder.setCancelable(false)
            builder.setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            builder.show()
        }

        // Collects every entry in the list with the tapped entry's eventId, not only the
        // neighbouring rows, and then renders them inside the view lifecycle scope so the work
        // stops with the view.
        adapter.onGroupNotesRequested = { pos, view, notes ->
            val items = adapter.items

            val groupByEventId = items.filter  { it is ScoreListItem.ScoreEntry && it.entry.eventId == (adapter.items[pos] as ScoreListItem.ScoreEntry).entry.eventId }
            val ctx = requireContext()

            val score = ScoreImageRenderer(ctx);

            viewLifecycleOwner.lifecycleScope.launch {
                // A single entry becomes one image rendered at 400 by 120, with the home side
                // listed first.
                if (groupByEventId.size == 1) {
                    val entry = adapter.items[pos] as ScoreListItem.ScoreEntry
                    // Any value other than "us_is_home" takes the away ordering here, unlike the
                    // adapter, which draws nothing for unknown values.
                    val bmp = if (entry.entry.isHomeAway == "us_is_home") {
                        score.render(
                            viewModel.teamName.value ?: "",
                            entry.entry.eventInfo,
                            adapter.schoolName,
                            score.loadLogo(view.context, ImageUtils.createDrawable(view.context, adapter.schoolName, 40), entry.entry.schoolLogoUrl),
                            entry.entry.scoreUs?.takeIf { it.isNotEmpty() }?.let { ScoreFormatter.format(it) } ?: "",
                            entry.entry.opponentName,
                            score.loadLogo(view.context, ImageUtils.createDrawable(view.context, entry.entry.opponentName, 40), entry.entry.opponentLogoUrl),
                            entry.entry.scoreThem?.takeIf { it.isNotEmpty() }?.let { ScoreFormatter.format(it) } ?: "",
                            400,
                            120
                        )
                    } else {
                        score.render(
                            viewModel.teamName.value ?: "",
                            entry.entry.eventInfo,
                            entry.entry.opponentName,
                            score.loadLogo(view.context, ImageUtils.createDrawable(view.context, entry.entry.opponentName, 40), entry.entry.opponentLogoUrl),
                            entry.entry.scoreThem?.takeIf { it.isNotEmpty() }?.let { ScoreFormatter.format(it) } ?: "",
                            adapter.schoolName,
                            score.loadLogo(view.context, ImageUtils.createDrawable(view.context, adapter.schoolName, 40), entry.entry.schoolLogoUrl),
                            entry.entry.scoreUs?.takeIf { it.isNotEmpty() }?.let { ScoreFormatter.format(it) } ?: "",
                            400,
                            120
                        )
                    }
                    // The single-entry image is paired with the tapped row's notes.
                    score.setBitmap(bmp, notes)
                } else {
                    val bitmaps = groupByEventId.mapIndexed { index, item ->
                        val e = (item as ScoreListItem.ScoreEntry).entry
                        // The team name and event info appear only on the first image, so the
                        // stacked result carries one header.
                        val title = if (index == 0) { viewModel.teamName.value ?: "" } else { "" }
                        val info = if (index == 0) { e.eventInfo } else { "" }
                        if (e.isHomeAway == "us_is_home") {
                            score.render(
                                title,
                                info,
                                adapter.schoolName,
                                score.loadLogo(view.context, ImageUtils.createDrawable(view.context, adapter.schoolName, 40), e.schoolLogoUrl),
                                e.scoreUs?.takeIf { it.isNotEmpty() }?.let { ScoreFormatter.format(it) } ?: "",
                                e.opponentName,
                                score.loadLogo(view.context, ImageUtils.createDrawable(view.context, e.opponentName, 40), e.opponentLogoUrl),
                                e.scoreThem?.takeIf { it.isNotEmpty() }?.let { ScoreFormatter.format(it) } ?: "",
                                400,
                                120
                            )
                        } else {
                            score.render(
                                title,
                                info,
                                e.opponentName,
                                score.loadLogo(view.context, ImageUtils.createDrawable(view.context, e.opponentName, 40), e.opponentLogoUrl),
                                e.scoreThem?.takeIf { it.isNotEmpty() }?.let { ScoreFormatter.format(it) } ?: "",
                                adapter.schoolName,
                                score.loadLogo(view.context, ImageUtils.createDrawable(view.context, adapter.schoolName, 40), e.schoolLogoUrl),
                                e.scoreUs?.takeIf { it.isNotEmpty() }?.let { ScoreFormatter.format(it) } ?: "",
                                400,
                                120
                            )
                        }
                    }
                    // Combine bitmaps into one tall image
                    val width = bitmaps[0].width
                    // Each bitmap is drawn at the sum of the heights above it. For example,
                    // heights 120, 120 and 120 give a 360-pixel image drawn at tops 0, 120 and
                    // 240, with the width taken from the first bitmap.
                    val totalHeight = bitmaps.sumOf { it.height }
                    val combined = Bitmap.createBitmap(width, totalHeight, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(combined)
                    var top = 0f
                    for (bmp in bitmaps) {
                        canvas.drawBitmap(bmp, 0f, top, null)
                        top += bmp.height
                    }
                    // The notes are joined in list order and an empty note becomes "-". For
                    // example, "Good game", "" and "Rain" become "Good game | - | Rain".
                    score.setBitmap(combined, groupByEventId.joinToString(" | ") { item ->
                        val itemNotes = (item as ScoreListItem.ScoreEntry).entry.notes
                        if (itemNotes.isEmpty()) "-" else itemNotes
                    })
                }
            }
        }

        // RecyclerView
        binding.recyclerView.adapter = adapter

        binding.swipeRefresh.setColorSchemeResources(
            R.color.health_primary,
            R.color.health_secondary,
            R.color.health_accent,
        )

        // Assigning agl its own value still notifies observers, which restarts the fetch chain.
        // The spinner is switched off right away, and the loadState observer turns it back on only
        // for Loading.
        binding.swipeRefresh.setOnRefreshListener {
            viewModel.agl.value = viewModel.agl.value
            binding.swipeRefresh.isRefreshing = false
        }

        /* Observers */
        viewModel.scores.observe(viewLifecycleOwner) {
            // A null list leaves the adapter as it is, and null elements are dropped before
            // display.
            it?.run { adapter.items = it.filter { eid -> eid != null }.toList() }
        }

        // Empty and Error both swap in the empty layout. Any other state, Loading included, leaves
        // the visibility as it is.
        viewModel.loadState.observe(viewLifecycleOwner) {
            binding.swipeRefresh.isRefreshing = it == DataLoadState.Loading
            when(it) {
                DataLoadState.Normal -> { binding.emptyLayout.visibility = View.GONE; binding.recyclerView.visibility = View.VISIBLE }
                DataLoadState.Empty -> { binding.emptyLayout.visibility = View.VISIBLE; binding.recyclerView.visibility = View.INVISIBLE }
                DataLoadState.Error -> { binding.emptyLayout.visibility = View.VISIBLE; binding.recyclerView.visibility = View.INVISIBLE }
                else -> {}
            }
        }
        // The empty layout shows the state's message ("No team selected", "No Scores yet").
        viewModel.loadState.observe(viewLifecycleOwner, app.dialog.DispatchingObserver(binding, this))

        // Every agl change starts the repository chain again, which ends in ScoreListResultHandler
        // setting loadState.
        viewModel.agl.observe(viewLifecycleOwner) { agl ->
            viewModel.repository.refreshToken(agl, AglScoreListener(this, agl))
        }
        viewModel.schoolName.observe(viewLifecycleOwner) { adapter.schoolName = it }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs after onCreateView, so viewModel and its observers already exist and setting
        // agl here triggers the first fetch. It only happens when both agl and school_name are
        // present; team_name is optional.
        arguments?.takeIf { it.containsKey("agl") && it.containsKey("school_name") }?.apply {
            viewModel.agl.value = getString("agl")
            viewModel.schoolName.value = getString("school_name")
            viewModel.teamName.value = getString("team_name")
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}

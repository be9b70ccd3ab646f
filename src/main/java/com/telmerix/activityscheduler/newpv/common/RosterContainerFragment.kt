/*
 * Hosts one student roster list. onCreate builds the roster adapter, the loading footer and their
 * ConcatAdapter. onCreateView then picks the view model, applies the image style from arguments,
 * attaches an adapter, and wires the LiveData observers and swipe refresh. onViewCreated seeds the
 * view model from arguments to start a load. The adapter binds each Student into one of two row
 * layouts and loads remote avatars with Glide under a cache signature kept in SharedPreferences.
 * onCreate must run before onCreateView because the adapters are lateinit, and onViewCreated
 * relies on the view model assigned in onCreateView.
 */
package com.telmerix.activityscheduler.newpv.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.container.click.RosterObserver
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.newpv.rosters.RosterViewModel
import app.dao.Student
import app.databinding.ProfileHeaderBinding
import app.databinding.RosterListBinding
import app.databinding.UserProfileBinding
import app.dialog.DispatchingObserver
import app.dispatch.TypedCallback
import app.form.ScreenDataObserver
import avatar.letter.ViewModelFactoryProvider
import app.prefs.SetupSettings
import app.rosters.ui.LoadingAdapter

/**
 * Contains a [RecyclerView] of one student roster.
 *
 * When [sharedViewModel] is true a new [RosterViewModel] is created for this
 * fragment; otherwise the view model is taken from the parent fragment, or
 * from this fragment when there is no parent.
 *
 * Use [withFooter] to append the loading footer adapter to the RecyclerView.
 */
class RosterContainerFragment(
    sharedViewModel: Boolean = false,
    withFooter: Boolean = true
) : Fragment() {

    /**
     * These are vars so onCreate can overwrite them from saved state. A recreated fragment comes
     * back through the no-argument constructor with default values, so only the Bundle carries the
     * earlier flags.
     */
    private var sharedViewModel = sharedViewModel
    private var withFooter = withFooter

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned in onCreateView; reading it earlier throws, because it is lateinit.
     */
    lateinit var viewModel: RosterViewModel

    private lateinit var prefSetup: SetupSettings

    /**
     * Built in onCreate before any view exists, so onCreateView can set its item type before
     * attaching it.
     */
    lateinit var adapter: RosterAdapter
    lateinit var footerAdapter: LoadingAdapter
    private lateinit var concatAdapter: ConcatAdapter

    /**
     * DiffUtil callback over two Student lists. Two rows count as the same item when id, roster
     * number, roster name and eligibility all match. They count as unchanged when the two Student
     * objects are equal.
     */
    class RosterDiffCallback(
        private val oldList: List<Student>,
        private val newList: List<Student>
    ) : DiffUtil.Callback() {
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].studentId == newList[newItemPosition].studentId &&
                    oldList[oldItemPosition].rosterNumber == newList[newItemPosition].rosterNumber &&
                    oldList[oldItemPosition].rosterName == newList[newItemPosition].rosterName &&
                    oldList[oldItemPosition].eligibility == newList[newItemPosition].eligibility
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition] == newList[newItemPosition]
        }

        override fun getNewListSize(): Int = newList.size

        override fun getOldListSize(): Int = oldList.size

    }

    /**
     * Binds students into one of two row layouts. schoolId is compared with each student's
     * schoolId to pick the status color.
     */
    class RosterAdapter(
        private val context: Context,
        private val schoolId: String
    ) : RecyclerView.Adapter<RosterViewHolder>() {

        /**
         * Receives the adapter position of a tapped row; while it is null, taps do nothing.
         */
        var onItemClickListener: ((Int) -> Unit)? = null

        /**
         * Read only at bind time and its setter notifies nothing, so a change shows only after
         * rows are rebound.
         */
        var showBadge = false

        /**
         * Assigning this does not notify the RecyclerView, so callers must notify or dispatch a
         * diff themselves.
         */
        var items: List<Student> = emptyList()

        enum class ItemType {
            JERSEY, CIRCLE
        }

        /**
         * Decides which layout onCreateViewHolder inflates; the setter rebinds all rows.
         * onBindViewHolder picks its branch from the holder's binding class, not from this value.
         */
        var itemType: ItemType = ItemType.JERSEY
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RosterViewHolder, position: Int) {
            val item = items[position]
            // Copied to a local so the click lambda keeps the listener that was set when this row
            // was bound. A later reassignment reaches this row only after it is rebound.
            val onItemClickListener = onItemClickListener
            val showBadge = showBadge
            val isCurrentSchool: Boolean = schoolId == item.schoolId

            val binding = holder.binding
            val url = item.urlPicture

            // Rows are recycled, so every branch sets scale type, visibility and color explicitly;
            // otherwise a row would keep the previous student's state.
            if (binding is ProfileHeaderBinding) {

                binding.viewModel = item

                binding.root.setOnClickListener {
                    // adapterPosition is read at tap time, so the callback gets the row's current
                    // position after inserts or moves. It can be RecyclerView.NO_POSITION while
                    // the row is being removed.
                    onItemClickListener?.invoke(holder.adapterPosition)
                }

                // No picture: show the local shirt drawable in the same FIT_CENTER layout, with
                // visible email text, that JerseyImageListener applies on a failed load.
                if (url.isNullOrEmpty()) {
                    Glide.with(holder.context)
                        .load(R.drawable.shirt)
                        .fitCenter()
                        .into(binding.avatar)
                    binding.avatar.scaleType = ImageView.ScaleType.FIT_CENTER
                    binding.emailText.visibility = View.VISIBLE
                } else {
                    // Spinning placeholder shown while Glide fetches the URL; without start() the
                    // drawable would not animate.
                    val circularProgressDrawable = CircularProgressDrawable(holder.context)
                    circularProgressDrawable.strokeWidth = 5f
                    circularProgressDrawable.centerRadius = 30f
                    circularProgressDrawable.start()
                    val sharedPreferences = holder.context.getSharedPreferences(
                        "signature_for_glide",
                        Context.MODE_PRIVATE
                    )
                    // Timestamps are stored under the trimmed URL; a URL not seen before reads as
                    // 0.
                    var signature = sharedPreferences.getLong(url.trim(), 0)
                    val current = System.currentTimeMillis()
                    // Renew the image signature about once a month so Glide reloads the picture
                    if (current - signature > 2629800000L) {
                        // Example: on first sight the signature is 0, so current minus 0 exceeds
                        // 2,629,800,000 ms (about 30.4 days), and current is saved and used. For
                        // the next 30.4 days the stored value is reused, the cache key stays the
                        // same, and Glide serves its cached copy.
                        sharedPreferences.edit {
                            putLong(url.trim(), current)
                        }
                        signature = current
                    }

                    // CENTER_CROP and hidden email text form the success layout;
                    // JerseyImageListener reverts both if the load fails.
                    binding.avatar.scaleType = ImageView.ScaleType.CENTER_CROP
                    binding.emailText.visibility = View.GONE
                    // The signature becomes part of Glide's cache key, so a new timestamp misses
                    // the cached copy and fetches the URL again.
                    Glide.with(holder.context)
                        .load(url)
                        .signature(ObjectKey(signature))
                        .placeholder(circularProgressDrawable)
                        .error(R.drawable.shirt)
                        .centerCrop()
                        .listener(JerseyImageListener(holder))
                        .into(binding.avatar)
                }

                if (isCurrentSchool) {
                    binding.statusText.setTextColor(ContextCompat.getColor(holder.context, R.color.asm_blue))
                }
                else {
                    binding.statusText.setTextColor(
                        ContextCompat.getColor(
                            holder.context,
                            R.color.schedule_status_orange
                        )
                    )
                }

                if (showBadge) {
                    binding.statusText.visibility = View.VISIBLE
                }
                else binding.statusText.visibility = View.GONE
            }
            else if(binding is UserProfileBinding){

                // Circle layout: same flow as the jersey branch, with the grey account icon as
                // fallback and CircleImageListener handling failed loads.
                binding.setViewModel(item)

                binding.root.setOnClickListener {
                    onItemClickListener?.invoke(holder.adapterPosition)
                }

                if (url.isNullOrEmpty()) {
                    Glide.with(holder.context)
                        .load(R.drawable.ic_account_circle_grey)
                        .fitCenter()
                        .into(binding.avatarImage)
                    binding.avatarImage.scaleType = ImageView.ScaleType.FIT_CENTER

                } else {
                    val circularProgressDrawable = CircularProgressDrawable(holder.context)
                    circularProgressDrawable.strokeWidth = 5f
                    circularProgressDrawable.centerRadius = 30f
                    circularProgressDrawable.start()
                    val sharedPreferences = holder.context.getSharedPreferences(
                        "signature_for_glide",
                        Context.MODE_PRIVATE
                    )
                    // Uses the same SharedPreferences file and trimmed-URL key as the jersey
                    // branch, so both layouts share one timestamp per URL.
                    var signature = sharedPreferences.getLong(url.trim(), 0)
                    val current = System.currentTimeMillis()
                    // Renew the image signature about once a month so Glide reloads the picture
                    if (current - signature > 2629800000L) {
                        sharedPreferences.edit {
                            putLong(url.trim(), current)
                        }
                        signature = current
                    }

                    binding.avatarImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    Glide.with(holder.context)
                        .load(url)
                        .signature(ObjectKey(signature))
                        .placeholder(circularProgressDrawable)
                        .error(R.drawable.ic_account_circle_grey)
                        .centerCrop()
                        .listener(CircleImageListener(holder))
                        .into(binding.avatarImage)
                }

                // Blue for students of the current school and orange otherwise, matching the
                // jersey row's status text.
                if (isCurrentSchool) {
                    binding.statusBar.setTextColor(
                        ContextCompat.getColor(
                            holder.context,
                            R.color.asm_blue
                        )
                    )
                }
                else {
                    binding.statusBar.setTextColor(
                        ContextCompat.getColor(
                            holder.context,
                            R.color.schedule_status_orange
                        )
                    )
                }
                if (showBadge) {
                    binding.statusBar.visibility = View.VISIBLE
                }
                else binding.statusBar.visibility = View.GONE
            }
        }

        /**
         * viewType is ignored: every new holder uses the layout for the current itemType and gets
         * the adapter's context rather than the parent's.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RosterViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = when (itemType) {
                ItemType.CIRCLE -> {
                    val bind: UserProfileBinding = UserProfileBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                    RosterViewHolder(bind, context)
                }
                else -> {
                    val bind: ProfileHeaderBinding = ProfileHeaderBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                    RosterViewHolder(bind, context)
                }
            }
            return binding
        }
    }

    /**
     * Typed as ViewDataBinding so one holder class serves both layouts; callers check it or cast
     * it to the concrete binding.
     */
    class RosterViewHolder(val binding: ViewDataBinding, val context: Context) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * The constructor flags would otherwise be lost on recreation; onCreate reads them back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("roster_shared_view_model", sharedViewModel)
        outState.putBoolean("roster_with_footer", withFooter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            // The current value is the fallback when a key is missing from the Bundle.
            sharedViewModel = savedInstanceState.getBoolean("roster_shared_view_model", sharedViewModel)
            withFooter = savedInstanceState.getBoolean("roster_with_footer", withFooter)
        }
        prefSetup = SetupSettings(activity)
        // Built here rather than in onCreateView, so the adapters are fragment fields that survive
        // view recreation. footerAdapter is built even when withFooter is false.
        adapter = RosterAdapter(requireContext(), prefSetup.schoolId)
        footerAdapter = LoadingAdapter()
        concatAdapter = ConcatAdapter(adapter, footerAdapter)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Inflate xml layout containing recycler view
        val binding: RosterListBinding = RosterListBinding.inflate(
            inflater, container, false
        )

        // Lets data-binding expressions in the layout observe LiveData tied to the view's
        // lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner

        val application = requireNotNull(activity).application

        // When the parent fragment is the owner, sibling roster fragments under that parent
        // receive the same RosterViewModel instance. The direct constructor path gives each
        // onCreateView call a fresh instance.
        viewModel = if (sharedViewModel) {
            RosterViewModel(ViewModelFactoryProvider.createRepository(application))
        } else {
            val rosterViewModelFactory = ViewModelFactoryProvider.createHealthScreeningViewModelFactory(application)
            ViewModelProvider(
                parentFragment ?: this,
                rosterViewModelFactory
            ).get(RosterViewModel::class.java)
        }

        binding.viewModel = viewModel

        // Each observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // and registered again on the next onCreateView.
        viewModel.rosters.observe(viewLifecycleOwner, RosterObserver(this, 0))

        // Respond to clicking on list items
        adapter.onItemClickListener = {
        }

        val args = arguments

        if (args != null) {
            // A "circle" value selects the circle layout and any other value the jersey one;
            // without the key the adapter keeps its current type. This runs before the adapter is
            // attached, so the first holders get the chosen layout.
            if (args.containsKey("roster_image_type")) {
                if(args.get("roster_image_type") == "circle") adapter.itemType = RosterAdapter.ItemType.CIRCLE
                else adapter.itemType = RosterAdapter.ItemType.JERSEY
            }
        }

        // With the footer, the LoadingAdapter's rows follow the roster rows in one list.
        if (withFooter) {
            binding.recyclerView.adapter = concatAdapter
        }
        else binding.recyclerView.adapter = adapter

        binding.refreshLayout.setColorSchemeResources(
            R.color.health_primary,
            R.color.health_secondary,
            R.color.health_accent
        )

        // The same listener serves user swipes and is also handed to the load-state observer
        // below.
        val refreshListener = TypedCallback(this, binding)
        binding.refreshLayout.setOnRefreshListener(refreshListener)

        viewModel.visibleEntries.observe(
            viewLifecycleOwner,
            DispatchingObserver(binding, this)
        )

        viewModel.loadState.observe(
            viewLifecycleOwner,
            ScreenDataObserver(binding, this, refreshListener)
        )

        viewModel.selectedAgl.observe(viewLifecycleOwner, RosterObserver(this, 1))

        viewModel.isLoading.observe(viewLifecycleOwner, RosterObserver(this, 2))

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = arguments
        // A load is seeded only when both keys are present; otherwise the list shows whatever the
        // view model already holds.
        if (args != null && args.containsKey("agl") && args.containsKey("roster_school_id")) {
            viewModel.loadState.value = DataLoadState.Loading

            // Sorting is numeric on "number", and the title comes from the school-id argument.
            // selectedAgl is assigned after these, and its RosterObserver was registered with
            // index 1.
            viewModel.sortKey.value = "number"
            viewModel.isNumericSort.value = true
            viewModel.rosterTitle.value = args.getString("roster_school_id")

            viewModel.selectedAgl.value = args.getString("agl")
        }

    }
}

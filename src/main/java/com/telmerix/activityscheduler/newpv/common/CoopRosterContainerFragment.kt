package com.telmerix.activityscheduler.newpv.common

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.net.json.ApiResponse
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.telmerix.activityscheduler.R
import app.databinding.ProfileHeaderBinding
import app.databinding.RefreshListBinding
import avatar.letter.ViewModelFactoryProvider
import app.dao.Student
import app.prefs.SetupSettings
import app.rosters.ui.RosterListViewModel

/**
 * A container fragment listing the roster of a cooperative AGL, taken from the "agl" and
 * "roster_school_id" arguments.
 */
class CoopRosterContainerFragment : Fragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }


    /**
     * Assigned in onCreate, which runs before onCreateView reads its school id for the adapter.
     */
    lateinit var prefSetup: SetupSettings

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Preferences object used for the school id
        prefSetup = SetupSettings(activity)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val binding = RefreshListBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner

        // Setup ViewModel and attach to the binding
        val app = requireNotNull(this.activity).application
        val parentFragment = parentFragment
        // Inside a parent fragment the ViewModel lives in the parent's store, so other children of
        // that parent share this RosterListViewModel. With no parent it lives in this fragment's
        // own store.
        val viewModelStoreOwner = parentFragment ?: this
        val viewModelFactory = ViewModelFactoryProvider.createMainViewModelFactory(app)
        viewModel = ViewModelProvider(viewModelStoreOwner.viewModelStore, viewModelFactory)
                .get(RosterListViewModel::class.java)
        binding.viewModel = viewModel

        // Instantiate a RosterAdapter and attach to the RecyclerView
        val adapter = RosterAdapter(requireContext(), prefSetup.schoolId)
        // Item clicks are not handled here
        adapter.onItemClickListener = { position ->
        }
        binding.recyclerView.adapter = adapter

        binding.swipeRefresh.setColorSchemeResources(R.color.health_primary, R.color.health_secondary,
            R.color.health_accent)
        binding.swipeRefresh.setOnRefreshListener { onRefresh(binding) }

        // The list is replaced as a whole and every row is rebound on each change.
        viewModel.visibleStaff.observe(viewLifecycleOwner) { staff ->
            adapter.items = staff
            adapter.notifyDataSetChanged()
        }
        viewModel.loadState.observe(viewLifecycleOwner) { state -> binding.shimmerLayout.visibility = if (state == DataLoadState.Loading) View.VISIBLE else View.GONE }
        // Every new AGL value starts a load, so writing agl in onViewCreated is what triggers the
        // first request.
        viewModel.agl.observe(viewLifecycleOwner) { agl -> refresh(agl) }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val args = this.arguments
        // Both keys must be present. If either is missing, this fragment sets no sort or name and
        // starts no load of its own.
        if (args != null && args.containsKey("agl")
            && args.containsKey("roster_school_id")) {
            // agl is written last so that sort, direction and name are already in place when its
            // observer loads.
            viewModel.sortBy.value = "number"
            viewModel.ascending.value = true
            viewModel.selectedName.value = args.getString("roster_school_id")
            viewModel.agl.value = args.getString("agl")
        }
    }

    /**
     * Load the roster for the given AGL through the RosterListViewModel. The result is handled
     * by a [RosterResultHandler].
     */
    private fun refresh(agl: String) {
        // Loading is set before the request. RosterResultHandler later moves it to Normal or
        // Error.
        viewModel.loadState.value = DataLoadState.Loading
        viewModel.loadRosters(agl, RosterResultHandler(this))
    }

    /**
     * Refresh the staff from a swipe-down-to-refresh gesture.
     */
    private fun onRefresh(binding: RefreshListBinding) {
        // The shown list is emptied and the binding flushed before reloading. If no list has
        // arrived yet, the swipe reloads nothing.
        viewModel.visibleStaff.value?.let {
            (binding.recyclerView.adapter as RosterAdapter).apply { items = listOf(); notifyDataSetChanged() }
            binding.executePendingBindings()
            viewModel.agl.value?.let { agl ->
                refresh(agl)
            }
        }
        // The swipe spinner is always stopped at once. Progress during the reload shows through
        // binding.state instead.
        binding.swipeRefresh.isRefreshing = false
    }

    /**
     * A [RecyclerView.Adapter] for Staff roster objects.
     *
     *
     * Used for displaying staff in a RecyclerView with layout.
     *
     * @property context The [Context] for school of the staff
     */
    class RosterAdapter(val context: Context, val schoolId: String) :
        RecyclerView.Adapter<RosterViewHolder>() {

        /**
         * Empty by default, so the count is 0 until the first visibleStaff update.
         */
        var items = listOf<Student>()
        var onItemClickListener: ((Int) -> Unit)? = null

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RosterViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = ProfileHeaderBinding.inflate(inflater, parent, false)
            return RosterViewHolder(binding, context)
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RosterViewHolder, position: Int) {
            val item = items[position]

            val url = item.urlPicture
            // Both branches set scaleType and emailText visibility, because a recycled holder
            // keeps what the previous item set.
            if (url.isNullOrEmpty()) {
                // Use the staff shirt, change scale/center to FIT_CENTER (to fill out whole shirt)
                Glide.with(context)
                    .load(R.drawable.shirt)
                    .fitCenter()
                    .into(holder.binding.avatar)
                holder.binding.avatar.scaleType = ImageView.ScaleType.FIT_CENTER
                // Show the emailText
                holder.binding.emailText.visibility = View.VISIBLE
            } else {
                val spinner = CircularProgressDrawable(context)
                spinner.setStrokeWidth(5f)
                spinner.setCenterRadius(30f)
                spinner.start()

                // Get the "signature" from private SharedPrefs. If it's missing or older than a month, make a new one.
                val prefs = context.getSharedPreferences("signature_for_glide", Context.MODE_PRIVATE)
                // 2,629,800,000 ms is 30.4375 days, which is 365.25 / 12 days times 86,400,000 ms
                // per day.
                val visibleTimestamp = 2629800000L // one month
                val key = url.trim()
                // A URL never seen before reads 0, so now - 0 exceeds the month and a fresh
                // timestamp is stored under the trimmed URL.
                var signature = prefs.getLong(key, 0)
                val now = System.currentTimeMillis()
                // While the stored time is under a month old, Glide gets the same signature and
                // may reuse its cached image. Example: stored on day 0, bound again on day 31, the
                // signature is rewritten and the picture is fetched under a new cache key.
                if (now - signature > visibleTimestamp) {
                    val editor = prefs.edit()
                    editor.putLong(key, now)
                    editor.apply()
                    signature = now
                }

                holder.binding.avatar.scaleType = ImageView.ScaleType.CENTER_CROP
                // Hide the emailText
                holder.binding.emailText.visibility = View.GONE

                // Use Glide directly inserting the URL and adding Signature key
                Glide.with(context)
                    .load(url)
                    .signature(ObjectKey(signature))
                    .placeholder(spinner)
                    .error(R.drawable.shirt)
                    .centerCrop()
                    .listener(CoopRosterImageListener(holder))
                    .into(holder.binding.avatar)
            }


            //Mark students of another school with a different colour
            if (schoolId == item.schoolId){
                holder.binding.statusText.setTextColor(
                    ContextCompat.getColor(context, R.color.asm_blue))
            }else{
                holder.binding.statusText.setTextColor(
                    ContextCompat.getColor(context, R.color.schedule_status_orange))
            }

            // The listener is read at bind time, so a listener assigned later reaches only rows
            // bound after that. adapterPosition is read at click time and is -1 (NO_POSITION) if
            // the item has since been removed.
            val listener = onItemClickListener
            holder.binding.viewModel = item
            // Pass clicks on the item to the listener with the holder's position
            holder.binding.root.setOnClickListener { listener?.invoke(holder.adapterPosition) }
        }
    }

    /**
     * A [RecyclerView.ViewHolder] that handles Staff roster objects.
     *
     *
     * Used for displaying staff in a RecyclerView with layout.
     *
     * @property binding The [ProfileHeaderBinding] bound to this ViewHolder
     * @param context The associated [Context]
     */
    class RosterViewHolder(val binding: ProfileHeaderBinding, context: Context) : RecyclerView.ViewHolder(binding.root)

    /**
     * Simple handler for server calls for roster objects. Quick handler.
     */
    internal class RosterResultHandler(private val fragment: CoopRosterContainerFragment) : (ApiResponse) -> Unit {
        /**
         * searchText is cleared and Normal set first, so a success also wipes an earlier error. On
         * failure only the text after the last ':' is kept. For example, "Error: not found" gives
         * " not found" with the leading space. A message with no colon is kept whole.
         */
        override fun invoke(res: ApiResponse) {
            // Update the loadState in the viewModel, errors update loadState and the message
            fragment.viewModel.searchText.value = ""
            fragment.viewModel.loadState.value = DataLoadState.Normal
            if (!res.success) {
                fragment.viewModel.searchText.value = res.message.split(":").last()
                fragment.viewModel.loadState.value = DataLoadState.Error
            }
        }
    }

    /**
     * Full reference to [RosterListViewModel] for the bound ViewModel.
     */
    lateinit var viewModel: RosterListViewModel
}

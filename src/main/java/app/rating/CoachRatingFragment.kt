/*
 * Shows the coaches for one event, conference and school, loaded in the background, and passes a
 * tapped coach on to a selection handler. onCreateView builds the list and starts a loader. Its
 * callbacks hide the list and show progress, then run RatingAsyncLoader with the stored ids and an
 * empty coach id. When loading ends, the users go to the adapter and the list is shown again; an
 * empty result shows a no-data message. The adapter casts each item to CoachRating when binding,
 * so every loaded item must be one.
 */
package app.rating

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.client.UserListResult
import app.model.ListItem
import com.bumptech.glide.Glide
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.common.LoadingLayout
import com.telmerix.activityscheduler.dashboard.officials_rating.RateOfficialsFragment

class CoachRatingFragment() : RateOfficialsFragment.RatingBaseFragment() {

    /**
     * Created once per fragment instance, so the same adapter, with its items, is reattached each
     * time onCreateView runs.
     */
    private val adapter = CoachRatingListAdapter()
    /**
     * Inner so it can reach the fragment's loading layout, list and adapter; the empty coach id
     * passed up means the request names no single coach.
     */
    inner class CoachRatingLoaderCallbacks(activity: FragmentActivity, eventId: String,
                                           confId: String, schoolId: String)
            : RatingLoaderArgs(activity, eventId, confId, schoolId, "") {

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<UserListResult> {
            ratingList?.visibility = View.GONE
            loadingLayout.showProgress()
            // forceLoad starts the background work at once instead of waiting for a content
            // change.
            return RatingAsyncLoader(this, context).also { it.forceLoad() }
        }

        override fun onLoadFinished(l: Loader<UserListResult>, data: UserListResult?) {
            loadingLayout.hideAll()
            // A null result or null user list leaves the adapter's earlier items in place, and the
            // list is still made visible below.
            data?.users?.toTypedArray()?.let {
                adapter.setData(it)
            }

            ratingList?.visibility = View.VISIBLE
            // Checked after setData, so an empty returned list, or a failed load with no earlier
            // items, shows the no-data message.
            if (adapter.itemCount < 1) {
                loadingLayout.showMessage(getString(R.string.no_data), null)
            }
        }
    }

    /**
     * Read from the arguments the constructor sets, so a fragment recreated through the
     * no-argument constructor keeps them. They are captured when onCreateView builds the callbacks.
     */
    private val eventId: String get() = arguments?.getString("eventId", "") ?: ""
    private val schoolId: String get() = arguments?.getString("schoolId", "") ?: ""
    private val confId: String get() = arguments?.getString("confId", "") ?: ""

    /**
     * Set in onCreateView; the loader callbacks use it, so they must not run before the view
     * exists.
     */
    private lateinit var loadingLayout: LoadingLayout
    private var ratingList: RecyclerView? = null
    var onItemSelected: ((item: CoachRating) -> Unit)? = null

    // An AD picks the coach whose officials' ratings to review.
    constructor(eventId: String, confId: String, schoolId: String) : this() {
        arguments = bundleOf("eventId" to eventId, "confId" to confId, "schoolId" to schoolId)
    }

    fun setCallback(callback: (CoachRating) -> Unit) {
        onItemSelected = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.coach_official_rating_fragment, container, false)

        loadingLayout = view.findViewById(R.id.loading_layout)
        ratingList = view.findViewById(R.id.officials_rating)
        ratingList?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            addItemDecoration(DividerItemDecoration(requireActivity(), RecyclerView.VERTICAL))
            adapter = this@CoachRatingFragment.adapter
        }

        // Row clicks go to CoachSelectionCallback built around this fragment.
        adapter.onItemClick = com.telmerix.activityscheduler.dashboard.officials_rating.CoachSelectionCallback(this)
        // restartLoader with id 255 drops any earlier loader under that id, so each view creation
        // sends a fresh request with the current arguments; the passed bundle is ignored by
        // onCreateLoader.
        LoaderManager.getInstance(this)
                .restartLoader(255, savedInstanceState,
                        CoachRatingLoaderCallbacks(requireActivity(), eventId, confId, schoolId))

        return view
    }

    // Loader callbacks that carry the parameters of the coach rating request.
    abstract class RatingLoaderArgs(val context: Context, val eventId: String, var confId: String,
                                    var schoolId: String, var coachId: String)
        : LoaderManager.LoaderCallbacks<UserListResult> {

        /**
         * Empty, so the adapter keeps its items when the loader is reset.
         */
        override fun onLoaderReset(loader: Loader<UserListResult>) {
        }
    }

    class CoachRatingListAdapter : RecyclerView.Adapter<CoachRatingListAdapter.CoachViewHolder>() {
        var onItemClick: ((item: CoachRating) -> Unit)? = null
        var items = emptyArray<ListItem>()

        /**
         * Replaces the whole array and redraws every row, with no diffing.
         */
        fun setData(data: Array<ListItem>) {
            items = data
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: CoachViewHolder, position: Int) {
            // Every item must be a CoachRating, or this cast throws.
            holder.bind(items[position] as CoachRating)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoachViewHolder {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_coach_item_layout, parent, false)
            return CoachViewHolder(view, parent.context)
        }

        /**
         * Inner so the click listener reads the adapter's current onItemClick at click time.
         */
        inner class CoachViewHolder(view: View, val context: Context) : RecyclerView.ViewHolder(view) {

            fun bind(data: CoachRating) {
                val nameView = itemView.findViewById<TextView>(R.id.coach_name)
                val completeView = itemView.findViewById<TextView>(R.id.is_complete)
                val imageView = itemView.findViewById<ImageView>(R.id.coach_image)
                val schoolView = itemView.findViewById<TextView>(R.id.school_name)

                // setCompoundDrawablesRelative draws only within explicit bounds, so the drawable
                // is sized to icon_size first and placed at the end side.
                if (data.getCompleted()) {
                    val drawable = ContextCompat.getDrawable(itemView.context, 2131230967)
                    val size = itemView.context.resources.getDimensionPixelSize(R.dimen.icon_size)
                    drawable?.setBounds(0, 0, size, size)
                    completeView.setText(R.string.complete)
                    completeView.setCompoundDrawablesRelative(null, null, drawable, null)
                } else {
                    completeView.setText(R.string.not_complete)
                    // Clears any end drawable a recycled completed row still carries.
                    completeView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                }

                nameView.text = data.getDisplayName()
                schoolView.text = data.getSchoolName()

                // Loads the coach picture centre-cropped into this row's image, with a placeholder
                // until it arrives.
                Glide.with(context).asDrawable().load(data.getPicture()).centerCrop().placeholder(2131230912).into(imageView)

                // Set again on every bind, so a recycled row reports the coach now bound to it.
                itemView.setOnClickListener { onItemClick?.invoke(data) }
            }
        }
    }
}

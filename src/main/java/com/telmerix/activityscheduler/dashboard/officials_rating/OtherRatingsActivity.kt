/*
 * Shows one rubric item's questions as rows of name and score, and hands the edited list back to
 * the caller. onCreate reads the intent extras, fills RatingsAdapter and remembers itemID. A tap
 * on a row goes through ClickDispatcher, and its result replaces that row's item. The save menu
 * item returns itemID and the adapter's items as "data" with RESULT_OK, then closes the screen.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.DashboardBaseActivity
import app.clicks.ClickDispatcher
import com.telmerix.activityscheduler.R
import app.ui.listeners.DispatchingClickListener
import app.model.ListItem
import java.io.Serializable
import java.util.ArrayList
import kotlin.Pair

class OtherRatingsActivity : DashboardBaseActivity() {
    var recyclerView: RecyclerView? = null
    var adapter: RatingsAdapter? = null
    var rubricItem: RubricItemModel? = null
    /**
     * Stays empty when the intent has no itemID extra, and is sent back as the result's itemID.
     */
    var itemId: String = ""

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rubric_activity_layout)
        // Phones are locked to portrait; tablets keep the orientation the system picks.
        if (!resources.getBoolean(R.bool.isTablet)) requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        val actionBar = actionBar
        actionBar?.title = "Rate Officials"
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)

        val bar = findViewById<LinearLayout>(R.id.bar)
        adapter = RatingsAdapter(this)
        recyclerView = findViewById(R.id.ratings)
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(this)
        }
        recyclerView?.let {
            it.addItemDecoration(
                DividerItemDecoration(
                    this,
                    DividerItemDecoration.VERTICAL
                )
            )
        }
        recyclerView?.adapter = adapter
        // The safe cast gives null when the extra is missing or is not a RatingModel array, and
        // the loop then adds nothing.
        val ratingData = intent.extras?.getSerializable("ratingData") as? Array<RatingModel>
        adapter?.let {
            val items = ArrayList<ListItem>()
            for (model in ratingData ?: emptyArray()) items.add(model)
            it.items = items.toArray(arrayOf<ListItem>())
            it.notifyDataSetChanged()
        }

        // The list set here replaces the one built from ratingData above. After onCreate the
        // adapter holds only the rubric's QuestionModel entries, which onBindViewHolder needs
        // because it casts every item to QuestionModel. With no rubric extra, the list is empty.
        rubricItem = intent.extras?.getSerializable("otherQuestions") as? RubricItemModel
        adapter?.let {
            val items = ArrayList<ListItem>()
            for (question in rubricItem?.questions ?: emptyArray<QuestionModel>()) items.add(question)
            it.items = items.toArray(arrayOf<ListItem>())
            it.notifyDataSetChanged()
        }
        adapter?.scoreRange = rubricItem?.range
        // getString is called twice, and the null check on the first call guards the !! on the
        // second.
        if (intent.extras?.getString("itemID") != null) itemId =
            intent.extras?.getString("itemID", "")!!

    }

    @SuppressLint("PrivateResource")
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.rating_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> super.onBackPressed()
            // Saving sends back the current adapter array, including scores changed by row taps,
            // with the itemID this screen was opened for.
            R.id.save_Rating -> {
                val intent = Intent()
                intent.putExtra("itemID", itemId)
                intent.putExtra("data", adapter?.items as Serializable?)
                setResult(RESULT_OK, intent)
                super.onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Binds QuestionModel rows from items; callers replace the whole array and then call
     * notifyDataSetChanged, as onCreate does.
     */
    class RatingsAdapter(@JvmField val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var items: Array<ListItem> = emptyArray()
        var scoreRange: Pair<Int, Int>? = null
        inner class RatingViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val itemView =
                LayoutInflater.from(context).inflate(R.layout.rubric_item, parent, false)
            itemView.findViewById<LinearLayout>(R.id.question_layout).visibility = View.VISIBLE
            return RatingViewHolder(itemView)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as RatingViewHolder
            val item = items.get(position)
            val ratingModel = item as QuestionModel
            val q_score = holder.itemView.findViewById<TextView>(R.id.q_score)
            q_score.visibility = View.VISIBLE
            val q_icon = holder.itemView.findViewById<ImageView>(R.id.has_item_icon)
            q_icon.visibility = View.GONE
            val q_name = holder.itemView.findViewById<TextView>(R.id.q_name)
            val q_info = holder.itemView.findViewById<ImageView>(R.id.q_info)
            q_name.text = ratingModel.name
            q_score.text = ratingModel.score
            // Visibility is reset on every bind because holders are recycled; without it, a row
            // with a good score could keep the icon from an earlier low-score row.
            q_info.visibility = View.GONE
            // Low scores show an info icon for the reason
            val score = ratingModel.score.toDoubleOrNull()
            // The score is truncated before the comparison: "1.5" becomes 1 and shows the icon,
            // "2" does not, and an empty or non-numeric score never does.
            if (score != null && score.toInt() < 2){
                q_info.setOnClickListener(DispatchingClickListener(this,ratingModel))
                q_info.visibility = View.VISIBLE
            }


            // The callback writes the picked item into the position this holder was bound to and
            // redraws the whole list, so the saved result carries the change.
            viewHolder.itemView.setOnClickListener(
                ClickDispatcher(
                    this,
                    ratingModel
                ) { newItem ->
                    items[position] = newItem
                    notifyDataSetChanged()
                })
        }

    }
}

/*
 * RecyclerView adapter that lists officials with their overall rating, approval status and reason
 * text, and wires the taps that rate, approve or send back a rating. The caller fills items,
 * question, editable and extras; onCreateViewHolder captures the context, and onBindViewHolder
 * chooses each row's visible views from the item's status flags and the current user's role. A
 * rating tap goes to RateOfficialClickListener together with a submit callback that restarts
 * loader 342 with SubmitRatingCallbacks. OfficialViewHolder.inputOverallRating shows a score
 * picker and, for scores in the reason range, a reason dialog before handing the model on.
 * SubmitGuard and ConfirmBindListener are callback objects that chain these dialogs.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.RecyclerView
import app.prefs.UserSettings
import app.rating.DialogFactory
import app.rating.OfficialRatingClickListener
import app.rating.RateOfficialClickListener
import app.rating.SubmitRatingCallbacks
import app.rating.TouchToastListener
import com.bumptech.glide.Glide
import com.telmerix.activityscheduler.R
import org.json.JSONObject

internal class OfficialRatingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until onCreateViewHolder assigns the parent's context; the submit callback needs it to
     * be a FragmentActivity.
     */
    var context: Context? = null
    var onApprovalChanged: ((Boolean) -> Unit)? = null
    var question: MobQuestion? = null
    /**
     * Gates both the rating tap listener and the admin approve and send-back buttons.
     */
    var editable = false
    var title: String? = null
    var onRefresh: (() -> Unit)? = null
    var items = arrayOf<OfficialRatingModel>()
    /**
     * Passed unchanged as eventData with every rating submission.
     */
    var extras = JSONObject()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val officialHolder = holder as OfficialViewHolder
        val item = items[position]
        // A local copy lets the null check further down smart-cast to a non-null MobQuestion; the
        // property itself is a var and cannot be smart-cast.
        val question = question

        // Builds one PostRatingModel per submit. singleOrNull gives null when zero or several
        // questions are named "overall" (case-insensitive), and the score is then sent with its
        // default fields. Restarting the fixed loader id 342 replaces any earlier submission still
        // using it. The position is the one captured at bind time.
        val onRatingItemUpdated: (OfficialRatingModel) -> Unit = { rating: OfficialRatingModel ->
            val score = PostRatingModel()
            val overallQuestion: QuestionModel? = this@OfficialRatingAdapter.question
                ?.firstQuestion
                ?.questions
                ?.singleOrNull { q -> q.name.equals("overall", true) }
            if (overallQuestion != null) {
                score.questionId = overallQuestion.id
                // Requires overallRating to be non-null and an integer string; otherwise the
                // unwrap or toInt throws.
                score.score = rating.overallRating!!.toInt()
                score.reason = rating.reason
            }

            LoaderManager.getInstance(context as FragmentActivity).restartLoader(342, null,
                SubmitRatingCallbacks(
                    model = rating,
                    position = position,
                    context = context!!,
                    holder = officialHolder,
                    adapterData = mutableListOf(score),
                    eventData = extras,
                    adapter = this))
        }
        // Forwards the Boolean the approval click listener supplies to the caller's
        // onApprovalChanged, if set.
        val onApproveChange: (Boolean) -> Unit = { sendBack: Boolean ->
            onApprovalChanged?.invoke(sendBack)
        }
        val officialName = officialHolder.itemView.findViewById<TextView>(R.id.official_name)
        val ratingView = officialHolder.itemView.findViewById<FrameLayout>(R.id.official_rating)
        val ratedView = officialHolder.itemView.findViewById<TextView>(R.id.rated_value)
        val unratedView = officialHolder.itemView.findViewById<TextView>(R.id.unrated)
        val rateView = officialHolder.itemView.findViewById<LinearLayout>(R.id.rate)
        val llAction = officialHolder.itemView.findViewById<LinearLayout>(R.id.approval_control_layout)
        val btnApprove = officialHolder.itemView.findViewById<Button>(R.id.approve)
        val btnSendBack = officialHolder.itemView.findViewById<Button>(R.id.reject)
        val statusLabel = officialHolder.itemView.findViewById<TextView>(R.id.approval_status_text)
        val reasonLabel = officialHolder.itemView.findViewById<TextView>(R.id.rejection_reason_text)
        val profileImage = officialHolder.itemView.findViewById<ImageView>(R.id.official_image)
        // A null first or last name is formatted as the text "null".
        officialName.text = String.format("%s %s", item.officialFirstName, item.officialLastName)
        // The placeholder drawable shows in the image view while the photo loads.
        Glide.with(officialHolder.context).asDrawable().load(item.photoPath).clone()
            .placeholder(R.drawable.ic_action_add_photo_og).into(profileImage)

        val prefUser = UserSettings(officialHolder.context)
        // With no rating status, a non-empty stored overallRating is shown as text. An empty one
        // shows the Rate control to coaches and the "unrated" label to everyone else.
        if (item.ratingData?.status == null) {
            if (item.overallRating!!.isNotEmpty()) {
                rateView.visibility = View.GONE
                unratedView.visibility = View.GONE
                ratedView.visibility = View.VISIBLE
                ratedView.text = item.overallRating
            } else {
                if (prefUser.isCoach()) {
                    rateView.visibility = View.VISIBLE
                    unratedView.visibility = View.GONE
                    ratedView.visibility = View.GONE
                } else {
                    rateView.visibility = View.GONE
                    unratedView.visibility = View.VISIBLE
                    ratedView.visibility = View.GONE
                }
            }
        } else {
            // A sent-back rating shows as unrated, and its ratings array is emptied in the model
            // itself, so later binds of this item find no overall rating.
            if (item.rejected == true) {
                rateView.visibility = View.GONE
                unratedView.visibility = View.VISIBLE
                ratedView.visibility = View.GONE
                item.ratingData?.ratings = arrayOf()
            } else {
                if (item.overallRating!!.isNotEmpty()) {
                    rateView.visibility = View.GONE
                    unratedView.visibility = View.GONE
                    ratedView.visibility = View.VISIBLE
                    ratedView.text = item.overallRating
                } else {
                    // With no stored overallRating, the score of the single rating whose question
                    // is named "overall" is shown; if none matches, or several do, the row reads
                    // unrated.
                    val rating: RatingModel? = item.ratingData?.ratings?.singleOrNull { r ->
                        r.question?.name.equals("overall", true)
                    }
                    if (rating != null) {
                        ratedView.text = rating.score.toString()
                        unratedView.visibility = View.GONE
                        ratedView.visibility = View.VISIBLE
                    } else {
                        unratedView.visibility = View.VISIBLE
                        ratedView.visibility = View.GONE
                    }
                    rateView.visibility = View.GONE
                }
            }
        }

        // Update approval status label for decided ratings
        when {
            // Checked first, so an item flagged both approved and rejected shows as approved.
            item.approved == true -> {
                statusLabel.text = officialHolder.context.getString(R.string.approved)
                statusLabel.setTextColor(Color.BLACK)
                statusLabel.visibility = View.VISIBLE
            }
            item.rejected == true -> {
                // The same sent-back state reads differently by role: admins see it as sent to the
                // coach, and others see it as sent back by the admin.
                statusLabel.text = if (prefUser.isAdmin) {
                    officialHolder.context.getString(R.string.rating_sent_back_to_coach)
                } else {
                    officialHolder.context.getString(R.string.rating_sent_back_by_ad)
                }
                statusLabel.setTextColor(Color.RED)
                statusLabel.visibility = View.VISIBLE
            }
            else -> {
                statusLabel.visibility = View.GONE
            }
        }

        // Admins get the approve and send-back buttons only when the item needs admin approval, is
        // pending and the adapter is editable. The two listeners differ only in the action code, 0
        // for approve and 1 for send back.
        if (prefUser.isAdmin) {
            if (item.adminApprovalNeeded == true && item.pending == true) {
                if (editable) {
                    btnApprove.setOnClickListener(
                        OfficialRatingClickListener(
                            this,
                            item,
                            onApproveChange,
                            0))
                    btnSendBack.setOnClickListener(
                        OfficialRatingClickListener(
                            this,
                            item,
                            onApproveChange,
                            1))
                    llAction.visibility = View.VISIBLE
                } else {
                    llAction.visibility = View.GONE
                }
            } else {
                llAction.visibility = View.GONE
            }
        } else {
            // Non-admins see the rejection reason, or "-" when none is stored, for a sent-back
            // rating. Otherwise they see the low-rating reason attached to the overall rating,
            // when it is non-empty.
            if (item.rejected == true) {
                val reason = item.ratingData?.reason ?: "-"
                reasonLabel.text = officialHolder.context.getString(R.string.rejection_reason, reason)
                reasonLabel.visibility = View.VISIBLE
            } else {
                val rating: RatingModel? = item.ratingData?.ratings?.singleOrNull { r ->
                    r.question?.name.equals("overall", true)
                }
                if (rating != null && rating.reason.isNotEmpty()) {
                    reasonLabel.text = officialHolder.context.getString(R.string.reason_for_low_rating_placeholder, rating.reason)
                    reasonLabel.visibility = View.VISIBLE
                } else {
                    reasonLabel.visibility = View.GONE
                }
            }

        }

        // Rows are recycled, so each branch clears the listener the other branch may have left. A
        // tap either starts rating or, when rating is not possible, goes to TouchToastListener.
        if (question != null && editable) {
            ratingView.setOnTouchListener(null)
            ratingView.setOnClickListener(
                RateOfficialClickListener(
                    prefUser,
                    this,
                    item,
                    officialHolder,
                    question,
                    onRatingItemUpdated))
            ratingView.isEnabled = true
        } else {
            ratingView.setOnClickListener(null)
            ratingView.setOnTouchListener(TouchToastListener(officialHolder, this))
            ratingView.isEnabled = true
        }
    }

    /**
     * Records the parent's context for later use by the submit callback before inflating the row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context).inflate(R.layout.rating_official_item, parent, false)
        return OfficialViewHolder(view, context!!)
    }

    inner class OfficialViewHolder(itemView: View, context: Context) : RecyclerView.ViewHolder(itemView) {
        @JvmField val context = context
        /**
         * While running, the spinner replaces all three rating views. Stopping hides only the
         * spinner, and the rating views stay hidden until the row is bound again.
         */
        fun showLoading(running: Boolean) {
            val loading = itemView.findViewById<ProgressBar>(R.id.loading)
            if (running) {
                val ratedView = itemView.findViewById<TextView>(R.id.rated_value)
                val unratedView = itemView.findViewById<TextView>(R.id.unrated)
                val rateView = itemView.findViewById<LinearLayout>(R.id.rate)
                ratedView.visibility = View.GONE
                unratedView.visibility = View.GONE
                rateView.visibility = View.GONE
                loading.visibility = View.VISIBLE
            } else {
                loading.visibility = View.GONE
            }
        }

        /**
         * Shows a score picker over lowestRating..highestRating, or (1,1) when there is no first
         * question; unparseable bounds default to 1.
         */
        fun inputOverallRating(data: OfficialRatingModel, question: MobQuestion, onChange: (OfficialRatingModel) -> Unit) {
            val factory = DialogFactory(context)
            val question1 = question.firstQuestion
            val reasonThreshold = question1?.reasonThreshold?.toIntOrNull()
            val firstFive: Pair<Int, Int>? = if (question1 != null) {
                Pair(question1.lowestRating.toIntOrNull() ?: 1, question1.highestRating.toIntOrNull() ?: 1)
            } else null
            // Picks the reason range by scale direction. For lowest 1, highest 5 and threshold 2
            // the range is 2..5. For a reversed scale of lowest 5, highest 1 and threshold 3 it is
            // 1..3. Equal bounds take the reversed branch.
            val lower = if ((firstFive?.first ?: 1) >= (firstFive?.second ?: 1)) firstFive?.second ?: 1 else reasonThreshold ?: 1
            val upper = if ((firstFive?.first ?: 1) >= (firstFive?.second ?: 1)) reasonThreshold ?: 1 else firstFive?.second ?: 1
            val rangePair = firstFive ?: Pair(1, 1)
            val saveButton = DialogFactory.ButtonConfig("Save") { result: String, dialog: AlertDialog ->
                data.overallRating = result
                val score = result.toIntOrNull()
                // Scores inside the reason range also ask for a reason before submitting
                if (score != null && reasonThreshold != null) {
                    if (score in lower..upper) {
                        factory.showInputDialog("Overall",
                            DialogFactory.ButtonConfig("Save") { reason: String, _: AlertDialog ->
                                data.reason = reason
                                onChange(data)
                            },
                            negative = DialogFactory.ButtonConfig("Cancel") { _: String, _: AlertDialog ->
                                data.overallRating = ""
                                data.reason = ""
                            })
                    } else {
                        onChange(data)
                    }
                } else {
                    onChange(data)
                }
            }
            factory.showScorePicker(saveButton, rangePair)
        }
    }

    /**
     * A dialog button callback that ignores its input, dismisses the dialog and reopens score
     * entry for the same item and question.
     */
    class ConfirmBindListener(
        private val holder: OfficialViewHolder,
        private val item: OfficialRatingModel,
        private val question: MobQuestion,
        private val onChange: (OfficialRatingModel) -> Unit) : (Any, AlertDialog) -> Unit {
        override fun invoke(input: Any, dialog: AlertDialog) {
            dialog.dismiss()
            holder.inputOverallRating(item, question) { onChange(it) }
        }
    }

    /**
     * Before submitting, checks whether the first question needs admin approval. If it does not,
     * or there is no first question, the user must confirm the submit in a dialog. Choosing "No"
     * clears overallRating and reason on the bound item, not on the rating passed in. When
     * approval is needed, the rating is submitted without asking.
     */
    class SubmitGuard(private val question: MobQuestion, private val holder: OfficialViewHolder, private val onChange: (OfficialRatingModel) -> Unit, private val item: OfficialRatingModel) : (Any) -> Unit {
        override fun invoke(rating: Any) {
            val rated = rating as OfficialRatingModel
            val firstQuestion = question.firstQuestion
            if (firstQuestion == null || !firstQuestion.needsAdminApproval()) {
                val factory = DialogFactory(holder.context)
                val yesBtn = DialogFactory.ButtonConfig("Yes") { _: String, _: AlertDialog ->
                    onChange(rated)
                }
                val noBtn = DialogFactory.ButtonConfig("No") { _: String, _: AlertDialog ->
                    item.overallRating = ""
                    item.reason = ""
                }
                factory.showConfirmDialog(holder.context.getString(R.string
                    .ask_submit_uneditable_rating), yesBtn, noBtn)
            } else {
                onChange.invoke(rated)
            }
        }
    }
}

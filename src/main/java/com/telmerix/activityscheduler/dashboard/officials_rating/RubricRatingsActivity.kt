/*
 * Shows a rubric of rating questions for one official and sends the answers. onCreate reads the
 * official, the question set and the API parameters from the intent extras. When there are no
 * saved ratings, or the rating was rejected, it builds blank rows; otherwise it prefills rows from
 * the saved ratings and gathers those of the second question set under one "other" row. The save
 * menu item checks the scores, may ask for confirmation, then calls submitRatings. That method
 * starts one loader per changed saved rating, tracked in loaderPool, and starts loader 345 once
 * none is pending; with no changes it starts loader 345 directly. onActivityResult for request 378
 * swaps the question array of the row whose title matches the returned itemID.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.DashboardBaseActivity
import app.client.BaseResult
import app.client.UserResult
import app.rating.DialogFactory
import com.telmerix.activityscheduler.R
import org.json.JSONObject
import java.util.Objects

class RubricRatingsActivity : DashboardBaseActivity() {

    /**
     * Made visible in every onCreateLoader here; only the direct-submit onLoadFinished hides it
     * again.
     */
    var progressBar: LinearLayout? = null
    var ratingsList: RecyclerView? = null
    /**
     * Its items are cast to RubricItemModel wherever they are read, and setItems is called once,
     * at the end of onCreate.
     */
    var adapter: RubricRatingAdapter? = null
    /**
     * Maps a loader id to true while that edit loader is pending and to false once it has
     * finished; it is lateinit, so onCreate must assign it before submitRatings runs.
     */
    private lateinit var loaderPool: HashMap<Int, Boolean>

    /**
     * Replaced from the "official" extra when present, and from "question" and "apiParam" for the
     * next two fields; otherwise the empty defaults stay.
     */
    var official: OfficialRatingModel = OfficialRatingModel()
    var question: MobQuestion = MobQuestion()
    /**
     * submitRatings also puts the "comment" answer into this same object, which every loader
     * callback receives.
     */
    var apiParams: JSONObject = JSONObject()

    /**
     * Builds two lists from the adapter rows: ratings, the full answer set, and editableRating,
     * the saved ratings whose score or reason changed. Any exception thrown while building them or
     * starting loaders is caught at the end and only printed.
     */
    private fun submitRatings() {
        try {
            val ratings = ArrayList<PostRatingModel>()
            val editableRating = ArrayList<RatingModel>()
            // Unless the rating was rejected, every item is checked against every saved rating.
            // Changed saved ratings go to editableRating, while ratings collects every answer for
            // the final post.
            adapter?.items?.forEach {
                // A row that is not a RubricItemModel throws here and ends the whole submit
                // through the catch block.
                it as RubricItemModel
                // A rejected rating or missing ratingData gives an empty array, so nothing lands
                // in editableRating and the direct-submit path runs.
                for (rating in (if (official.ratingData?.isRejected() == true) null else official.ratingData?.ratings) ?: emptyArray()) {
                    if (it.type == RubricItemModel.QuestionType.OTHER) {
                        for (question in it.questions!!) {
                            // already rated other questions carry "questionId:ratingId"
                            if (rating.question?.id == question.id.split(":")
                                    .toTypedArray()[0] && (rating.score.toString() != question.score || rating.reason != question.reason)
                            ) {
                                val model = RatingModel()
                                // In rows built by onCreate, only "questionId:ratingId" ids can
                                // match a saved question, because other second-set questions that
                                // were already rated were dropped; index 1 is the saved rating id.
                                model.id = question.id.split(":").toTypedArray()[1]
                                model.score = question.score.toInt()
                                model.reason = question.reason
                                editableRating.add(model)
                            }
                        }
                    } else if (it.type == RubricItemModel.QuestionType.REGULAR && rating.question?.id == it.subtitle) {
                        // For REGULAR rows, prompt holds the score text and hint holds the reason;
                        // for example, saved score 3 and prompt "4" compare "3" with "4", so an
                        // edit with score 4 is queued.
                        if (rating.score.toString() != it.prompt || rating.reason != it.hint) {
                            val model = RatingModel()
                            // In the saved branch of onCreate, title holds the saved rating id,
                            // while subtitle holds the question id.
                            model.id = it.title
                            model.score = it.prompt.toInt()
                            model.reason = it.hint
                            editableRating.add(model)
                        }
                    }
                }

                if (it.type == RubricItemModel.QuestionType.COMMENT) {
                    if (official.ratingData?.comment != it.hint) {
                        // a changed comment may not be null
                        Objects.requireNonNull(it.hint)
                    }
                }

                if (it.type == RubricItemModel.QuestionType.OTHER) {
                    for (questionModel in it.questions!!) {
                        val model = PostRatingModel()
                        model.questionId = questionModel.id.split(":").toTypedArray()[0]
                        // Sub-questions left without a score are dropped from the post, so they
                        // are optional, unlike REGULAR rows, which the save check requires.
                        if (questionModel.score.isNotEmpty()) {
                            model.score = questionModel.score.toInt()
                            model.reason = questionModel.reason
                            ratings.add(model)
                        }
                    }
                } else if (it.type == RubricItemModel.QuestionType.COMMENT) {
                    // The comment travels in apiParams, not in the ratings list.
                    apiParams.put("comment", it.hint)
                } else {
                    val model = PostRatingModel()
                    model.questionId = it.subtitle
                    // Reached for REGULAR rows; an empty or non-numeric prompt throws here, and
                    // the save check only rules out empty ones.
                    model.score = it.prompt.toInt()
                    model.reason = it.hint
                    ratings.add(model)
                }
            }

            val loaderManager = LoaderManager.getInstance(this)
            if (editableRating.isNotEmpty()) {
                // Clearing drops entries left over from an earlier submit, which could otherwise
                // keep a stale true and block the final request.
                loaderPool.clear()
                editableRating.forEach {
                    val callbacks = object : OfficialRatingLoaderCallbacks(this, it, official.officialId, apiParams) {
                        override fun onCreateLoader(id: Int, args: Bundle?): Loader<UserResult> {
                            progressBar?.visibility = View.VISIBLE
                            // Marks this loader as pending; the loader that finishes last finds no
                            // true value left and triggers the final request.
                            loaderPool[id] = true
                            val loader = RubricRatingsLoader(this, context)
                            loader.forceLoad()
                            return loader
                        }

                        override fun onLoadFinished(loader: Loader<UserResult>, data: UserResult?) {
                            loaderPool.put(loader.id, false)
                            if (!loaderPool.containsValue(true)) {
                                // Loader 345 is the same id the direct path uses, and it receives
                                // the full ratings list, not only the changed ones.
                                LoaderManager.getInstance(this@RubricRatingsActivity).restartLoader(
                                    345, null,
                                    EditRatingCallbacks(this@RubricRatingsActivity, ratings, apiParams)
                                )
                            }
                        }
                    }
                    // The loader id is the saved rating id parsed as an Int; a non-numeric id
                    // throws and is caught below.
                    loaderManager.restartLoader(it.id.toInt(), null, callbacks)
                }
            } else {
                val callbacks =
                    object : SubmitRatingLoaderCallbacks(this, ratings, apiParams) {
                        override fun onCreateLoader(id: Int, args: Bundle?): Loader<BaseResult> {
                            progressBar?.visibility = View.VISIBLE
                            // The callbacks object itself is passed to the loader, so the loader
                            // gets the ratings list and apiParams through the
                            // SubmitRatingLoaderCallbacks fields.
                            val loader = EditRatingLoader(this, context)
                            loader.forceLoad()
                            return loader
                        }

                        override fun onLoadFinished(loader: Loader<BaseResult>, data: BaseResult?) {
                            progressBar?.visibility = View.GONE
                            if (data?.success == true) {
                                Toast.makeText(
                                    context,
                                    "Rating submitted successfully",
                                    Toast.LENGTH_SHORT
                                ).show()
                                // The screen closes and reports RESULT_OK only when the post
                                // succeeded.
                                setResult(RESULT_OK)
                                finish()
                            } else {
                                // On failure the screen stays open with the server message, and
                                // the user can tap save again.
                                Toast.makeText(context, data?.message, Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                loaderManager.restartLoader(345, null, callbacks)
            }
        } catch (e: Exception) {
            // Only printed: the user gets no message, and the progress bar keeps whatever state it
            // had.
            e.printStackTrace()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for request 378 is handled; other codes leave the rows
        // untouched.
        if (requestCode == 378 && resultCode == RESULT_OK) {
            val id = data?.extras?.getString("itemID") ?: ""
            // A missing or non-array extra gives an empty array, which still replaces the matched
            // row's questions; an element that is not a QuestionModel throws in the map below.
            val dataExtra = data?.extras?.getSerializable("data") as? Array<Any> ?: arrayOf()
            adapter?.let { ad ->
                val questions = dataExtra.map { it as QuestionModel }.toTypedArray()
                for (item in ad.items) {
                    val rubricItem = item as RubricItemModel
                    // The match is on title, so an itemID of "other" reaches the OTHER row built
                    // in onCreate; only the first matching row is changed.
                    if (rubricItem.title == id) {
                        rubricItem.questions = questions
                        break
                    }
                }
                ad.notifyDataSetChanged()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rubric_activity_layout)

        loaderPool = HashMap<Int, Boolean>()

        // Phones are locked to portrait; tablets keep the default orientation.
        val isTablet = resources.getBoolean(R.bool.isTablet)
        if (!isTablet) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        if (intent.extras?.getSerializable("official") != null) {
            official = intent.extras?.getSerializable("official") as OfficialRatingModel
        }
        if (intent.extras?.getSerializable("question") != null) {
            question = intent.extras?.getSerializable("question") as MobQuestion
        }
        if (intent.extras?.getString("apiParam") != null) {
            // A malformed JSON string throws JSONException here, outside any try block.
            apiParams = JSONObject(intent.extras?.getString("apiParam")!!)
        }

        actionBar?.title = "Rate Officials"
        actionBar?.setHomeButtonEnabled(true)
        actionBar?.setDisplayHomeAsUpEnabled(true)

        progressBar = findViewById(R.id.bar) as LinearLayout?
        adapter = RubricRatingAdapter( this )
        ratingsList = findViewById(R.id.ratings) as RecyclerView?
        ratingsList?.setLayoutManager(
            LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
        )
        ratingsList?.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        ratingsList?.adapter = adapter

        // Bounds are parsed with toIntOrNull, and a row gets a range only when both parse; for
        // example, "1" and "ten" give a null range. The threshold is stored as the row weight.
        val lowerRange = question.firstQuestion?.lowestRating?.toIntOrNull()
        val upperRange = question.firstQuestion?.highestRating?.toIntOrNull()
        val threshold = question.firstQuestion?.reasonThreshold?.toIntOrNull()
        val otherLowerRange = question.secondQuestion?.lowestRating?.toIntOrNull()
        val otherUpperRange = question.secondQuestion?.highestRating?.toIntOrNull()

        // If ratingData or its ratings list is null, neither test is true and the saved branch
        // runs; it then finds no saved ratings and builds every first-set question as a blank row
        // titled with its id.
        if (official.ratingData?.ratings?.isEmpty() == true || official.ratingData?.isRejected() == true) {
            val regularQuestions = ArrayList<RubricItemModel>()
            var allRegularAreOverall = false

            if (question.firstQuestion != null && question.firstQuestion!!.questions != null) {
                for (questionModel in question.firstQuestion!!.questions!!) {
                    // The OR keeps the flag set once any question named "overall" (any case) has
                    // been seen; for example, names ["Mechanics", "Overall"] end true, and no
                    // comment row is added.
                    if (questionModel.name.equals("overall", ignoreCase = true) || allRegularAreOverall) {
                        allRegularAreOverall = true
                    }
                    val itemModel = RubricItemModel()
                    itemModel.description = questionModel.name.orEmpty()
                    // subtitle carries the question id that submitRatings sends as questionId.
                    itemModel.subtitle = questionModel.id
                    itemModel.range = if (lowerRange != null && upperRange != null) Pair(lowerRange, upperRange) else null
                    itemModel.weight = threshold
                    itemModel.type = RubricItemModel.QuestionType.REGULAR
                    regularQuestions.add(itemModel)
                }
            }

            val secondQuestion = question.secondQuestion
            // In this branch the other row is added whenever a second question set exists, even an
            // empty one; the saved branch adds it only when it has questions.
            if (secondQuestion != null) {
                val secondQuestionItem = RubricItemModel()
                secondQuestionItem.title = "other"
                secondQuestionItem.description = "Other Ratings"
                secondQuestionItem.questions = secondQuestion.questions
                secondQuestionItem.range = if (otherLowerRange != null && otherUpperRange != null) Pair(otherLowerRange, otherUpperRange) else null
                secondQuestionItem.type = RubricItemModel.QuestionType.OTHER
                regularQuestions.add(secondQuestionItem)
            }

            if (!allRegularAreOverall) {
                val commentItem = RubricItemModel()
                commentItem.title = "comment"
                commentItem.description = "Add a comment"
                commentItem.type = RubricItemModel.QuestionType.COMMENT
                regularQuestions.add(commentItem)
            }

            adapter?.setItems(regularQuestions.toTypedArray())
        } else {
            val items = ArrayList<RubricItemModel>()
            // Maps the question id of every saved rating, including those later moved to the other
            // row, to its name; the loops below use it to skip questions that are already rated.
            val regularQuestions = HashMap<String, String>()
            val otherQuestions = ArrayList<RatingModel>()

            official.ratingData?.ratings?.forEach {
                val item = RubricItemModel()
                val id = it.question?.id ?: ""
                val name = it.question?.name ?: "No name"
                regularQuestions[id] = name

                var isShifted = false
                // A saved rating whose question belongs to the second set goes to otherQuestions
                // and gets no REGULAR row of its own.
                for (questionModel in question.secondQuestion?.questions ?: emptyArray()) {
                    if (id == questionModel.id) {
                        isShifted = true
                        otherQuestions.add(it)
                        break
                    }
                }
                if (isShifted) return@forEach

                item.title = it.id
                item.subtitle = id
                item.description = name
                item.range = if (lowerRange != null && upperRange != null) Pair(lowerRange, upperRange) else null
                item.weight = threshold
                item.prompt = it.score.toString()
                item.hint = it.reason
                item.type = RubricItemModel.QuestionType.REGULAR
                items.add(item)
            }

            var allAreOverall = false

            if (question.firstQuestion != null && question.firstQuestion!!.questions != null) {
                for (questionModel in question.firstQuestion!!.questions!!) {
                    if (questionModel.name.equals("overall", ignoreCase = true) || allAreOverall) {
                        allAreOverall = true
                    }
                    // Unrated first-set questions get a blank row whose title is the question id,
                    // since they have no saved rating id.
                    if (regularQuestions.containsKey(questionModel.id)) continue
                    val itemModel = RubricItemModel()
                    itemModel.title = questionModel.id
                    itemModel.subtitle = questionModel.id
                    itemModel.description = questionModel.name.orEmpty()
                    itemModel.range = if (lowerRange != null && upperRange != null) Pair(lowerRange, upperRange) else null
                    itemModel.weight = threshold
                    itemModel.type = RubricItemModel.QuestionType.REGULAR
                    items.add(itemModel)
                }
            }

            val item = RubricItemModel()
            item.title = "other"
            item.description = "Other Ratings"
            item.range = if (otherLowerRange != null && otherUpperRange != null) Pair(otherLowerRange, otherUpperRange) else null
            val questions = ArrayList<QuestionModel>()
            question.secondQuestion?.questions?.forEach {
                // Second-set questions that were already rated are skipped here and added back
                // below with the combined id.
                if (regularQuestions.containsKey(it.id)) return@forEach
                questions.add(it)
            }
            otherQuestions.forEach {
                val model = QuestionModel()
                // For example, question "q7" with saved rating "55" gives "q7:55", which
                // submitRatings splits back into both parts; a missing question gives "null:55".
                model.id = "${it.question?.id}:${it.id}"
                model.name = it.question?.name ?: "No name"
                model.score = it.score.toString()
                model.reason = it.reason
                questions.add(model)
            }
            item.questions = questions.toTypedArray()
            item.type = RubricItemModel.QuestionType.OTHER
            if (questions.isNotEmpty()) items.add(item)

            if (!allAreOverall) {
                val commentItem = RubricItemModel()
                commentItem.title = "comment"
                commentItem.description = "Comment"
                // Prefilled so that submitRatings can compare it with the saved comment.
                commentItem.hint = official.ratingData?.comment ?: ""
                commentItem.type = RubricItemModel.QuestionType.COMMENT
                items.add(commentItem)
            }

            adapter?.setItems(items.toTypedArray())
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.rating_menu, menu)

        // Saving is disabled when saved ratings exist and the first question does not need admin
        // approval.
        if (official.ratingData?.ratings?.isNotEmpty() == true && question.firstQuestion?.needsAdminApproval() != true) {
            menu?.findItem(R.id.save_Rating)?.isEnabled = false
        }

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }

            R.id.save_Rating -> {
                // The flag starts true and keeps the result of the last REGULAR item, so the loop
                // stops at the first REGULAR item without a score and shows the fill-all prompt.
                var isAllRatingFilled = true
                // The !! throws if the adapter is null, and this code has no catch for it.
                for (listItem in adapter?.items!!) {
                    listItem as RubricItemModel
                    if (listItem.type == RubricItemModel.QuestionType.REGULAR) {
                        isAllRatingFilled = listItem.prompt.isNotEmpty()
                    }
                    if (!isAllRatingFilled) break
                }

                if (isAllRatingFilled) {
                    // Without admin approval, submitting first needs a Yes on the confirm dialog
                    // built from ask_submit_uneditable_rating; No closes the dialog and does
                    // nothing.
                    if (question.firstQuestion?.needsAdminApproval() != true) {
                        val message =
                            getString(R.string.ask_submit_uneditable_rating)
                        DialogFactory(this).showConfirmDialog(message,
                            DialogFactory.ButtonConfig("Yes", { _, _ ->
                                submitRatings()
                            }),
                            DialogFactory.ButtonConfig("No", { _, _ ->

                            }))
                    } else {
                        submitRatings()
                    }
                } else {
                    DialogFactory(this).showConfirmDialog(
                        "Please fill all ratings.",
                        DialogFactory.ButtonConfig("OK", { _, _ -> }),
                        null
                    )
                }
            }
        }

        // The base class result is returned for every item, including home and save.
        return super.onOptionsItemSelected(item)
    }


    companion object {
        val DEFAULT_CODE = 0
    }

    /**
     * Base for the per-edit callbacks in submitRatings: it holds the changed RatingModel, the
     * official id and the shared params, and submitRatings passes the callbacks object to
     * RubricRatingsLoader. Subclasses supply onCreateLoader and onLoadFinished, and a reset does
     * nothing.
     */
    abstract class OfficialRatingLoaderCallbacks(
        val context: Context,
        val rating: RatingModel?,
        val officialId: String,
        val paramAPI: JSONObject
    ) : LoaderManager.LoaderCallbacks<UserResult> {


        override fun onLoaderReset(loader: Loader<UserResult>) {
        }
    }

    /**
     * Base for the direct-submit callbacks: it holds the full answer list and the shared params,
     * and the subclass in submitRatings supplies the loader and the result handling; a reset does
     * nothing.
     */
    abstract class SubmitRatingLoaderCallbacks(
        val context: Context,
        val param: List<PostRatingModel>,
        val paramAPI: JSONObject
    ) :
        LoaderManager.LoaderCallbacks<BaseResult> {


        override fun onLoaderReset(loader: Loader<BaseResult>) {
        }
    }


}

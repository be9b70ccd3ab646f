/*
 * Shows the officials' ratings for one event and school, either for a coach to rate them or for an
 * admin to approve or reject one coach's ratings. All inputs come from the fragment arguments, and
 * onCreateView wires everything. It fills the list from the CoachRating passed in, or loads it
 * through loader 255. It always starts loader 222 for the rating questions and sets the adapter's
 * status title and editability from the game. Adapter callbacks then drive the next steps:
 * reloading for coaches, and approve or reject requests through loader 123 for admins. The nested
 * loader callbacks fetch the question set from the API and turn it into a MobQuestion.
 */
package com.telmerix.activityscheduler.dashboard.officials_rating

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.loader.app.LoaderManager
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.client.ApiClient
import app.client.BaseResult
import app.client.UserListResult
import app.client.UserResult
import app.prefs.UserSettings
import app.rating.CoachRating
import app.rating.CoachRatingFragment
import app.rating.DialogButtonListener
import app.rating.DialogFactory
import app.rating.RatingAsyncLoader

import com.google.gson.Gson
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.common.LoadingLayout
import com.telmerix.activityscheduler.ws_api.obj.MobGameObj

import org.json.JSONObject

/**
 * Works in two modes chosen by whether coachRating is present. With it, the officials come from
 * that object and are shown as they are. Without it, they are fetched and filtered for coachId.
 */
class OfficialRatingFragment() : RateOfficialsFragment.RatingBaseFragment() {
    // Read from the arguments the constructors set, so a fragment recreated through the
    // no-argument constructor keeps them.
    val coachRating: CoachRating? get() = arguments?.getSerializable("coachRating") as CoachRating?
    val eventId: String get() = arguments?.getString("eventId", "") ?: ""
    /**
     * Each of these string getters yields an empty string when arguments are null or the key is
     * absent, so later JSON and request parameters never hold null.
     */
    val coachId: String get() = arguments?.getString("coachId", "") ?: ""
    val schoolId: String get() = arguments?.getString("schoolId", "") ?: ""
    val confId: String get() = arguments?.getString("confId", "") ?: ""
    val game: MobGameObj? get() = arguments?.getSerializable("game") as MobGameObj?

    // A coach rates the event's officials.
    constructor(eventId: String, coachId: String, confId: String, schoolId: String, game: MobGameObj) : this() {
        arguments = bundleOf("eventId" to eventId, "coachId" to coachId, "confId" to confId, "schoolId" to schoolId, "game" to game)
    }

    // An AD reviews the ratings of the coach picked in CoachRatingFragment.
    constructor(coachRating: CoachRating, eventId: String, confId: String, schoolId: String, game: MobGameObj) :
            this(eventId, coachRating.getCoachId(), confId, schoolId, game) {
        // requireArguments cannot throw here because the delegated constructor has just assigned
        // the bundle.
        requireArguments().putSerializable("coachRating", coachRating)
    }

    /**
     * Assigned in onCreateView. Any method that reads it, including loadOfficials and the adapter
     * callbacks, must run after the view is created.
     */
    private lateinit var prefUser: UserSettings

    /**
     * The admin approve and reject callbacks read adapter.extras when they fire, not when they are
     * built. They therefore see the JSON assigned further down in onCreateView.
     */
    internal lateinit var adapter: OfficialRatingAdapter
    lateinit var loadingLayout: LoadingLayout
    private lateinit var listOfficial: RecyclerView


    companion object {
        const val NO_REQUEST_CODE = 0
    }


    /**
     * Filled only when loader 222 succeeds, and kept in step with adapter.question.
     */
    var question: MobQuestion? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 929 with RESULT_OK reacts; every other result is ignored.
        if (requestCode == 929 && resultCode == Activity.RESULT_OK) {
            if (coachRating == null) {

                // In coach mode the list is refetched, which also shows the progress state again
                // through onCreateLoader.
                loadOfficials(null)
            } else {
                // In review mode the ratings shown came from the passed object and cannot be
                // refreshed here, so the screen is left instead.
                activity?.onBackPressed()
            }


        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.ad_official_rating_fragment, container, false)
        prefUser = UserSettings(requireContext())
        val coachTv = view.findViewById<TextView>(R.id.coach_name)
        // apply returns its non-null receiver, so the run block below executes only when
        // coachRating is null. In that block coachRating is still null, so a non-coach sees the
        // prefix followed by an empty name.
        coachRating?.apply {
            coachTv.text = StringBuilder().append("Officials rated by ")
                .append(this@OfficialRatingFragment.coachRating?.getDisplayName()).toString()
        } ?: kotlin.run {
            if (prefUser.isCoach)
                coachTv.text = "Rate Your Officials"
            else
                coachTv.text = StringBuilder().append("Officials rated by ")
                    .append(this.coachRating?.getDisplayName() ?: "").toString()
        }

        loadingLayout = view.findViewById(R.id.loading_layout)

        adapter = OfficialRatingAdapter()
        listOfficial = view.findViewById(R.id.officials_rating)
        listOfficial.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        listOfficial.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )
        listOfficial.adapter = adapter

        val loaderManager = LoaderManager.getInstance(this@OfficialRatingFragment)
        // A passed CoachRating is shown directly with no network call. officials must be non-null
        // here, or the !! throws before the try block is reached.
        coachRating?.apply {
            adapter.items = officials!!
            adapter.notifyDataSetChanged()
            if (adapter.items.size < 1)
                loadingLayout.showMessage(getString(R.string.no_official), null)
        } ?: kotlin.run {
            loadOfficials(savedInstanceState)
        }

        // Any exception while building extras, wiring callbacks or starting the questions loader
        // is only printed. The view is still returned with whatever state was set up to that
        // point.
        try {
            var statusText: String? = null
            val extras = JSONObject().apply {
                put("eventID", eventId)
                put("confID", confId)
                put("schoolID", schoolId)
                put("coachID", coachId)
            }
            // Only admins get approve and reject handling and the userID key. Non-admins get a
            // refresh hook instead, so onApprovalChanged stays unset for them.
            if (prefUser.isAdmin) {
                extras.apply {
                    put("userID", prefUser.id)
                    // org.json removes the key when the value is null, so a missing coachRating
                    // falls back to the coachID set above.
                    put("coachID", coachRating?.getCoachId() ?: coachId)
                }
                adapter.onApprovalChanged = { approve: Boolean ->
                    if (approve) {
                        DialogFactory(requireContext()).showConfirmDialog("Are you sure you want to approve this rating?",
                            DialogFactory.ButtonConfig("Yes") { _, dlg ->
                                dlg.dismiss()
                                // Shares id 123 with the reject path. restartLoader replaces an
                                // existing loader with that id, so each action is sent.
                                loaderManager.restartLoader(
                                    123,
                                    null,
                                    OfficialRatingApproveCallbacks(
                                        this@OfficialRatingFragment,
                                        requireContext(),
                                        adapter.extras
                                    )
                                )
                            },
                            DialogFactory.ButtonConfig("No") { _, dlg ->
                                dlg.dismiss()
                            })
                    } else {
                        DialogFactory(requireContext()).showInputDialog("Reject",
                            SendOption { reason: String, reasonDialog: AlertDialog ->
                                if (reason.isEmpty()) {
                                    val builder = AlertDialog.Builder(requireContext()).apply {
                                        setTitle("Reason Required!")
                                        setPositiveButton("OK", DialogButtonListener.NONE)
                                    }
                                    builder.create().show()

                                } else {
                                    reasonDialog.dismiss()
                                    loaderManager.restartLoader(
                                        123,
                                        null,
                                        OfficialRatingRejectCallbacks(
                                            reason,
                                            this@OfficialRatingFragment,
                                            requireContext(),
                                            adapter.extras
                                        )
                                    )

                                }
                            },
                            "Cancel",
                            "Comment on why you are turning this rating back to the coach:"
                        )
                    }

                }

            } else {
                // Lets the adapter ask for a fresh fetch, which restarts loader 255 and its
                // progress state.
                adapter.onRefresh = {
                    kotlin.run { loadOfficials(null) }
                }
            }
            // Set for both roles after the callbacks are built. Those callbacks read
            // adapter.extras when invoked, so they pick up this object, including the admin
            // overrides.
            adapter.extras = extras

            // initLoader reuses an existing loader with id 222 and does not start a new one. A
            // recreated view therefore gets the earlier result without a second request.
            loaderManager.initLoader(
                222,
                savedInstanceState,
                object : QuestionsLoaderCallback(
                    requireContext(),
                    this@OfficialRatingFragment.eventId,
                    this@OfficialRatingFragment.confId,
                    this@OfficialRatingFragment.schoolId
                ) {

                    override fun onLoadFinished(
                        loader: Loader<UserResult>,
                        data: UserResult?
                    ) {
                        // A failed or null result leaves question and the adapter unchanged, and
                        // no message is shown.
                        if (data?.success == true) {
                            val loadedQuestion = data.user as MobQuestion
                            question = loadedQuestion
                            adapter.question = loadedQuestion
                            adapter.notifyDataSetChanged()
                        }
                    }

                })

            game?.apply {
                // For coaches the status comes from the game. Otherwise it is "completed" when the
                // passed rating is complete, and null when it is not complete or no rating was
                // passed.
                val status = if (prefUser.isCoach) this.officialRatingStatusForCoach else coachRating?.run {
                    if (getCompleted()) {
                        "completed"
                    } else null
                }
                // Any status outside these three, including null, "expired" and "cool of period",
                // makes the list read-only.
                adapter.editable =
                    status == "need rating" || status == "need approval" || status == "completed"
                // Only two raw values are reworded; every other status, null included, becomes the
                // title unchanged.
                statusText = when (status) {
                    "expired" -> {
                        "Expired"
                    }

                    "cool of period" -> {
                        "Cool off period"
                    }

                    else -> status

                }
                adapter.title = statusText
                adapter.notifyDataSetChanged()
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }


        return view
    }


    /**
     * restartLoader discards any running load with id 255 and starts a new one, so each call
     * issues a fresh request. listOfficial and loadingLayout must already be set, which means
     * after onCreateView.
     */
    fun loadOfficials(savedInstanceState: Bundle?) {
        val loaderManager = LoaderManager.getInstance(this@OfficialRatingFragment)

        loaderManager.restartLoader(
            255, savedInstanceState,
            object : CoachRatingFragment.RatingLoaderArgs(requireActivity(), eventId, confId, schoolId, coachId) {
                override fun onCreateLoader(
                    id: Int,
                    args: Bundle?
                ): Loader<UserListResult> {
                    // This runs for every load, so the progress state appears each time.
                    listOfficial.visibility = View.GONE
                    this@OfficialRatingFragment.loadingLayout.showProgress()
                    // The loader does not start by itself, so forceLoad triggers the request right
                    // away.
                    val loader = RatingAsyncLoader(this, context)
                    loader.forceLoad()
                    return loader
                }

                override fun onLoadFinished(
                    loader: Loader<UserListResult>,
                    data: UserListResult?
                ) {
                    // The progress state is cleared before checking the result, so on failure only
                    // the message is left.
                    loadingLayout.hideAll()
                    if (data?.success == true) {
                        // When there is no single matching coach, or users is null, adapter.items
                        // keeps its earlier contents. The empty check below then judges those
                        // contents.
                        data.users?.let { apiList ->
                            val coaches = ArrayList<OfficialRatingModel>()
                            // Only a single matching coach is used; none or several yield nothing
                            apiList.filterIsInstance<CoachRating>().singleOrNull { it.getCoachId() == this@OfficialRatingFragment.coachId }
                                ?.run {
                                    // Builds the list in order, and a later entry for an official
                                    // replaces earlier unapproved ones while approved ones stay.
                                    // For example, A unapproved, then A approved, then A again:
                                    // the first step gives [A1]. The second removes A1 and gives
                                    // [A2]. The third keeps A2 because it is approved and gives
                                    // [A2, A3].
                                    for (official in officials) {
                                        // When coach rating is allowed, a rejected official's
                                        // ratings are emptied so the coach starts that official
                                        // over.
                                        if (official.rejected == true && prefUser.allowCoachRateOfficial) {
                                            official.ratingData?.ratings = arrayOf()
                                        }
                                        // Copied to a separate list first so that coaches is not
                                        // changed while it is being iterated.
                                        val existOfficials = ArrayList<OfficialRatingModel>()
                                        coaches.forEach {
                                            if (it.officialId == official.officialId)
                                                existOfficials.add(it)
                                        }
                                        existOfficials.forEach {
                                            if (it.approved != true)
                                                coaches.remove(it)
                                        }
                                        coaches.add(official)

                                    }
                                    adapter.items = coaches.toTypedArray()
                                    adapter.notifyDataSetChanged()
                                }
                        }

                        // The list is shown only on success. On failure it stays hidden from
                        // onCreateLoader, leaving only the message.
                        listOfficial.visibility = View.VISIBLE
                        if (adapter.items.size < 1)
                            loadingLayout.showMessage(getString(R.string.no_official), null)

                    } else {
                        // A null result and a failed result without a message both fall back to
                        // the fixed text.
                        val message = data?.message ?: "Can't get data"
                        loadingLayout.showMessage(message, null)
                    }
                }

            })
    }

    /**
     * Holds the inputs for a loader that returns a BaseResult and gives an empty reset. Subclasses
     * must supply onCreateLoader and onLoadFinished.
     */
    abstract class ParamsLoaderCallback(
        val context: Context,
        val flag: Boolean,
        val paramAPI: JSONObject,
        val actionName: String?
    ) :
        LoaderManager.LoaderCallbacks<BaseResult> {

        override fun onLoaderReset(loader: Loader<BaseResult>) {
        }
    }

    /**
     * Supplies the loader for the rating questions. Users must override onLoadFinished, as
     * onCreateView does for loader 222.
     */
    abstract class QuestionsLoaderCallback(
        val context: Context,
        val eventID: String,
        var confID: String,
        var schoolID: String
    ) :
        LoaderManager.LoaderCallbacks<UserResult> {
        override fun onCreateLoader(
            id: Int,
            args: Bundle?
        ): Loader<UserResult> {

            // The request and parsing run on the loader's background thread. The result reaches
            // onLoadFinished on the main thread.
            val loader = object : AsyncTaskLoader<UserResult>(context) {
                override fun loadInBackground(): UserResult? {

                    // Inside the loader, this.context is the Loader's own context, not the
                    // constructor parameter.
                    val apiClient = ApiClient(this.context, false)
                    val eventId = this@QuestionsLoaderCallback.eventID
                    val confId = this@QuestionsLoaderCallback.confID
                    val schoolId = this@QuestionsLoaderCallback.schoolID


                    try {
                        // confID and schoolID are var and are read here at load time. Changing
                        // them before a reload changes the request.
                        val params = hashMapOf<String, String>().apply {
                            put("mob_conf_genie", confId)
                            put("mob_school_id", schoolId)
                            put("mob_event_id", eventId)
                        }
                        val data = apiClient.request(
                            "mobRVGetRatingQuestionsByEventID", params
                        )
                        val gson = Gson()
                        (apiClient.parseResponse(data) as JSONObject).apply {
                            val question =
                                MobQuestion()
                            // getInt throws when mob_is_rubric is missing or not numeric. That
                            // aborts parsing into the catch, so success is never set.
                            question.answered = getInt("mob_is_rubric") == 1
                            // Each block is skipped when its key is absent or JSON null, which
                            // leaves that question null on the MobQuestion.
                            if (!isNull("mob_rating")) {
                                val questionObj = getJSONObject("mob_rating")
                                val presetQuestion = gson.fromJson(
                                    questionObj.toString(),
                                    RatingQuestionModel::class.java
                                )
                                // mob_items is parsed separately from the rest of the object and
                                // then assigned, so questions stays as Gson left it when the key
                                // is missing.
                                if (!questionObj.isNull("mob_items")) {
                                    val questions =
                                        gson.fromJson(
                                            questionObj.getString("mob_items"),
                                            Array<QuestionModel>::class.java
                                        )
                                    presetQuestion.questions = questions
                                }
                                question.firstQuestion = presetQuestion.also { }
                            }
                            // Parsed the same way as mob_rating, but stored as the second question
                            // set.
                            if (!isNull("mob_other_rating")) {
                                val questionObj = getJSONObject("mob_other_rating")
                                val presetQuestion = gson.fromJson(
                                    questionObj.toString(),
                                    RatingQuestionModel::class.java
                                )
                                if (!questionObj.isNull("mob_items")) {
                                    val questions =
                                        gson.fromJson(
                                            questionObj.getString("mob_items"),
                                            Array<QuestionModel>::class.java
                                        )
                                    presetQuestion.questions = questions
                                }
                                question.secondQuestion = presetQuestion.also { }
                            }
                            // user and success are set only after both blocks parse without error,
                            // so a partly parsed result never reports success.
                            apiClient.objectResult.user = question
                            apiClient.objectResult.success = true
                        }

                    } catch (e: Exception) {
                        // After a failure, the objectResult returned below does not have success
                        // set to true by this code.
                        apiClient.reportError(e)
                    }


                    // The same objectResult is returned on both paths, and callers tell them apart
                    // by success.
                    return apiClient.objectResult
                }

            }

            // Loader.onStartLoading does nothing by default, so without forceLoad this
            // AsyncTaskLoader would never run.
            loader.forceLoad()
            return loader
        }

        override fun onLoaderReset(loader: Loader<UserResult>) {
        }
    }


}

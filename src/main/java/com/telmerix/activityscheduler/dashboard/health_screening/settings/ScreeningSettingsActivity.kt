/*
 * Hosts the daily health screening settings as a stack of preference screens that take turns in
 * one container, R.id.settings. The activity picks the first screen, and each preference that
 * names a fragment class opens that class through onPreferenceStartFragment, which adds it to the
 * back stack so Up and Back return one level. Every fragment builds its own DHSRepository and view
 * model, scoped to that fragment, and fills or saves its form through the view model's LiveData
 * and save calls. The question and message editors read what the user typed from their own
 * SharedPreferences file and copy it onto a ScreeningQuestion before saving.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.settings

import android.app.Application
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat

import com.google.android.material.snackbar.Snackbar
import com.telmerix.activityscheduler.R
import com.telmerix.activityscheduler.dashboard.health_screening.forms.SaveButtonPreference
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService
import com.telmerix.activityscheduler.dashboard.health_screening.settings.blacklist.ManageBlacklistFragment

import app.data.PrefsStore

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import app.callbacks.CallbackDispatcher as DependentPrefsListener

import app.model.ScreeningQuestion

import app.prefs.SetupSettings
import app.prefs.UserSettings

import app.screening.ui.HealthScreeningViewModel as HealthScreeningSettingsViewModel
import app.screening.StringObserver
import app.screening.TextObserver
import app.screening.ValueObserver

import app.form.ScreeningViewModelFactory
import app.screening.ui.AddEditMessageObserver
import app.screening.ui.AddEditQuestionsObserver
import app.screening.ui.PromptWordingDialogFragment
import app.screening.ui.ScreeningSettingsBackStackListener
import app.screening.ui.SettingsObserver
import app.screening.ui.ThresholdPreferenceDialog
import app.dialog.DispatchingObserver
import dispatch.CallbackDispatcher as SettingChangeListener

/**
 * Only this activity hosts the preference fragments below, so it receives their preference clicks
 * through OnPreferenceStartFragmentCallback and does all fragment swapping itself.
 */
class ScreeningSettingsActivity : AppCompatActivity(),
    PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    companion object {
        private val DEFAULT_ID = 0
        /**
         * Key under which the current activity title is written into the saved instance state and
         * read back on recreation.
         */
        private const val TITLE_TAG = "settingsActivityTitle"
    }

    /**
     * Up first pops one screen off the back stack; only when nothing was popped, for example on
     * the root header screen, does it finish the activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (supportFragmentManager.popBackStackImmediate()) {
            return true
        }
        finish()
        return super.onSupportNavigateUp()
    }

    /**
     * The root fragment is added only on a fresh start, because after recreation the fragment
     * manager restores the existing stack by itself and a second replace would discard it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        if (savedInstanceState == null) {
            // With no extras or no such flag the value falls back to false, so the normal header
            // screen is shown; true opens the blacklist screen on its own as the root.
            val manageBlacklistStandalone = intent?.extras?.getBoolean("manage_blacklist_standalone", false) ?: false
            val root = if (manageBlacklistStandalone) ManageBlacklistFragment() else HeaderFragment()
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.settings, root)
                .commit()
        } else {
            supportActionBar?.title = savedInstanceState.getCharSequence(TITLE_TAG)
        }
        supportFragmentManager.addOnBackStackChangedListener(ScreeningSettingsBackStackListener(this))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = "Daily Health Screening Settings"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence(TITLE_TAG, title)
    }

    /**
     * The preference library calls this only for a clicked preference that has a fragment class
     * name set, which is why pref.fragment can be unwrapped with !! below.
     */
    override fun onPreferenceStartFragment(
        caller: PreferenceFragmentCompat,
        pref: Preference
    ): Boolean {
        // Instantiate the new Fragment
        val args = pref.extras
        // Builds the fragment through the manager's factory from its class name, for example
        // HeaderFragment's "manage_questions" entry yields a ManageQuestionsFragment, and hands it
        // the preference's extras as arguments.
        val fragment = supportFragmentManager.fragmentFactory.instantiate(
            classLoader,
            pref.fragment!!
        ).apply {
            arguments = args
            // The target fragment lets the opened screen reach the screen it was opened from.
            @Suppress("DEPRECATION")
            setTargetFragment(caller, 0)
        }
        // Replace the existing Fragment with the new Fragment
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_in_from_right,
                R.anim.slide_out_to_left,
                R.anim.slide_in_from_left,
                R.anim.slide_out_to_right)
            .replace(R.id.settings, fragment)
            .addToBackStack(null)
            .commit()
        // The new screen's title comes from the clicked preference, for example "Manage screening
        // questions".
        title = pref.title
        return true
    }

    /**
     * Root settings screen; coroutines it launches run on the main thread, so they may touch views
     * and LiveData values directly.
     */
    class HeaderFragment : PreferenceFragmentCompat(), CoroutineScope {

        override val coroutineContext: CoroutineContext
            get() = Dispatchers.Main
        companion object {
            private val DEFAULT_ID = 0
            const val REQUEST_CODE = 0
        }
        private lateinit var viewModel: HealthScreeningSettingsViewModel
        /**
         * Holds the latest value of each changed setting by preference key; it is filled by the
         * change listener and read by both the delayed send and saveSettings.
         */
        lateinit var settingMap: MutableMap<String, Any>
        var settingsLoaded = false
        /**
         * Opens a PromptWordingDialogFragment for PromptWordingPreference entries; the preference
         * key goes into the arguments so the dialog can find its preference, and every other kind
         * falls through to the library's own dialogs.
         */
        override fun onDisplayPreferenceDialog(preference: Preference) {
            // Try if the preference is one of our custom Preferences
            var dialogFragment: DialogFragment? = null
            if (preference is PromptWordingPreference) {
                // Create a new instance of prompt wording dialog
                dialogFragment =
                    PromptWordingDialogFragment().apply {
                        arguments = Bundle().apply {
                            putString("key", preference.key)
                        }
                    }
            }
            if (dialogFragment != null) {
                // The dialog was created (it was one of our customs), so show it
                dialogFragment.setTargetFragment(this, 0)
                dialogFragment.show(parentFragmentManager,
                    "PromptWordingDialog")
            } else {
                // Did not find a dialog for the custom Preference, try the default
                super.onDisplayPreferenceDialog(preference)
            }
        }

        /**
         * The view model is created here, before the view exists, because onViewCreated observes
         * its LiveData as soon as the view is ready.
         */
        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            val application: Application = requireNotNull(activity).application
            val repository =
                DHSRepository(
                    APIService.getInstance(application.applicationContext),
                    DHSDatabase.getInstance(application.applicationContext),
                    SetupSettings(application.applicationContext),
                    UserSettings(application.applicationContext),
                    PrefsStore(application.applicationContext)
                )
            val factory = ScreeningViewModelFactory(repository,5)
            // Scoped to this fragment, so the other screens get separate view model instances even
            // though they use the same factory arguments.
            viewModel = ViewModelProvider(this, factory).get(
                HealthScreeningSettingsViewModel::class.java)
            settingMap = mutableMapOf()

            return super.onCreateView(inflater, container, savedInstanceState)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            viewModel.settingId.observe(viewLifecycleOwner, ValueObserver.SETTINGS_HEADER)
            // Collects changed settings; they are sent once no further change came in for a second
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key ->
                if (key != null) {
                    // Only keys that currently hold a value are recorded; a removed key leaves its
                    // previous value in settingMap.
                    sharedPreferences.all[key]?.let { settingMap[key] = it }
                }
                // Debounce: each change takes a snapshot, waits one second and goes on only if no
                // later change altered the map. For a change to A at 0 s and to B at 0.5 s, the
                // first coroutine sees {A} against {A, B} at 1 s and stops, and the second sees no
                // difference at 1.5 s and sends.
                launch {
                    val changedSettings: MutableMap<String, Any> = mutableMapOf()
                    changedSettings.putAll(settingMap)
                    delay(1000L)
                    // Maps are compared by content, so a change that writes the same value again
                    // does not stop an earlier pending send.
                    if (changedSettings != settingMap) {
                        return@launch
                    }
                    // settingMap is not cleared after sending, so every key changed since the view
                    // was created is applied to the setting again each time.
                    settingMap.let {
                        val callback: (Boolean) -> Unit = {}
                        // Nothing is sent until the setting has loaded; each known key is cast to
                        // its field's type, so a stored value of another type, for example
                        // temp_limit held as a String, throws ClassCastException.
                        viewModel.covidSetting.value?.let { setting ->
                            it.keys.forEach { key ->
                                when (key) {
                                    "is_staff_included" -> setting.isStaffIncluded = it[key] as Boolean
                                    "is_coach_included" -> setting.isCoachIncluded = it[key] as Boolean
                                    "is_other_included" -> setting.isOtherIncluded = it[key] as Boolean
                                    "is_temp_required" -> setting.isTempRequired = it[key] as Boolean
                                    "is_selftemp_allowed" -> setting.isSelfTempAllowed =
                                        it[key] as Boolean
                                    "is_selfinput_allowed" -> setting.isSelfInputAllowed =
                                        it[key] as Boolean
                                    "flag_email" -> setting.flagEmail = it[key] as String
                                    "temp_limit" -> setting.tempLimit = it[key] as Float
                                    "prompt_wording" -> setting.promptWording = it[key] as String
                                }
                            }
                            viewModel.repository.updateDHSScreeningSetting(setting, callback)
                        }
                    }
                }
            }
            viewModel.covidSetting.observe(viewLifecycleOwner, DispatchingObserver(this, SettingChangeListener(this)))
            // Starts loading the settings; the result arrives through the covidSetting LiveData
            // observed above, so the callback passed here does nothing.
            launch { viewModel.getSettings { } }
        }

        /**
         * Sends the changed values, held in settingMap by preference key, with the loaded setting.
         */
        suspend fun saveSettings() {
            // Does nothing while no setting has loaded yet.
            val setting = viewModel.covidSetting.value ?: return
            // Keys that are not listed in the when are ignored, and the casts follow the same
            // types as in the change listener.
            settingMap.forEach { (key, value) ->
                when (key) {
                    "is_staff_included" -> setting.isStaffIncluded = value as Boolean
                    "is_coach_included" -> setting.isCoachIncluded = value as Boolean
                    "is_other_included" -> setting.isOtherIncluded = value as Boolean
                    "is_temp_required" -> setting.isTempRequired = value as Boolean
                    "is_selftemp_allowed" -> setting.isSelfTempAllowed = value as Boolean
                    "is_selfinput_allowed" -> setting.isSelfInputAllowed = value as Boolean
                    "flag_email" -> setting.flagEmail = value as String
                    "temp_limit" -> setting.tempLimit = value as Float
                    "prompt_wording" -> setting.promptWording = value as String
                }
            }
            viewModel.repository.updateDHSScreeningSetting(setting) {}
        }

        /**
         * The file name is set before the XML is inflated, so the preferences on this screen read
         * from and persist to prefDHSSettings and not to the default shared preferences.
         */
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            preferenceManager.sharedPreferencesName = "prefDHSSettings"
            setPreferencesFromResource(
                R.xml.health_screening_settings_main_preferences,
                rootKey
            )
            // This entry and the blacklist entry are added in code, and each carries a fragment
            // class name, so clicking one goes to the activity's onPreferenceStartFragment.
            val manageQuestionPref = Preference(requireContext()).apply {
                this.fragment = ManageQuestionsFragment::class.java.name
                key = "manage_questions"
                title = "Manage screening questions"
            }
            val manageBlacklistPref = Preference(requireContext()).apply {
                this.fragment = ManageBlacklistFragment::class.java.name
                key = "manage_blacklist"
                title = "Manage blacklisted e-mail"
            }
            preferenceScreen.addPreference(manageQuestionPref)
            preferenceScreen.addPreference(manageBlacklistPref)
        }
    }

    /**
     * Screen that lists the screening questions; its form is built from the questions and
     * covidSetting LiveData through two SettingsObserver instances that differ only in their
     * second argument.
     */
    class ManageQuestionsFragment : PreferenceFragmentCompat() {

        companion object {
            private val DEFAULT_ID = 0
        }
        lateinit var viewModel: HealthScreeningSettingsViewModel

         override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            (activity as AppCompatActivity?)?.supportActionBar?.title = "Manage Question"
            val application: Application = requireNotNull(activity).application
            val repository =
                DHSRepository(
                    APIService.getInstance(application.applicationContext),
                    DHSDatabase.getInstance(application.applicationContext),
                    SetupSettings(application.applicationContext),
                    UserSettings(application.applicationContext),
                    PrefsStore(application.applicationContext)
                )
            val factory = ScreeningViewModelFactory(repository,5)
            viewModel = ViewModelProvider(this, factory).get(HealthScreeningSettingsViewModel::class.java)

            return super.onCreateView(inflater, container, savedInstanceState)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            viewModel.settingId.observe(viewLifecycleOwner, ValueObserver.SETTINGS_HEADER)
            viewModel.questions.observe(viewLifecycleOwner, SettingsObserver(this, 0))
            viewModel.covidSetting.observe(viewLifecycleOwner, SettingsObserver(this, 1))
        }
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // A separate preferences file keeps this screen's values apart from the main settings
            // in prefDHSSettings.
            preferenceManager.sharedPreferencesName = "prefDHSManageQuestions"
            setPreferencesFromResource(
                R.xml.health_screening_settings_manage_question,
                rootKey
            )
        }

        // Puts the switch of a question back when saving its new state failed
        class QuestionSwitchCallback(
            private val question: ScreeningQuestion,
            private val preference: Preference,
            private val newValue: Any?
        ) : (Boolean) -> Unit {
            /**
             * On failure the switch is set to the opposite of the value the user chose, which puts
             * it back in its previous state; the preference must be a SwitchPreferenceCompat and
             * newValue a Boolean, or the casts throw.
             */
            override fun invoke(success: Boolean) {
                question.id
                if (!success) {
                    (preference as SwitchPreferenceCompat).isChecked = !(newValue as Boolean)
                }
            }
        }
    }

    /**
     * Builds its screen in code with no XML; both entries name a fragment class, so clicks are
     * opened by the activity. They carry no extras, so the opened editor gets an empty argument
     * bundle and its question_id becomes -1.
     */
    class AddNewItemsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            val context = preferenceManager.context
            val screen = preferenceManager.createPreferenceScreen(context)
            val preferenceNewQuestion = Preference(context).apply {
                title = "Create new question"
                fragment = AddEditQuestionsFragment::class.java.name
            }
            screen.addPreference(preferenceNewQuestion)
            val preferenceNewMessage = Preference(context).apply {
                title = "Create new message"
                fragment = AddEditMessageFragment::class.java.name
            }
            screen.addPreference(preferenceNewMessage)
            preferenceScreen = screen
        }
    }

    class AddEditQuestionsFragment : PreferenceFragmentCompat() {

        companion object {
            private val DEFAULT_ID = 0
        }
        @JvmField
        var questionId: Int? = null
        lateinit var viewModel: HealthScreeningSettingsViewModel

        /**
         * Same pattern as HeaderFragment: a ThresholdPreference gets a ThresholdPreferenceDialog
         * with its key in the arguments, and everything else uses the default dialog.
         */
        override fun onDisplayPreferenceDialog(preference: Preference) {
            // Try if the preference is one of our custom Preferences
            var dialogFragment: DialogFragment? = null
            if (preference is ThresholdPreference) {
                // Create a new instance of threshold dialog
                dialogFragment =
                    ThresholdPreferenceDialog().apply {
                        arguments = Bundle().apply {
                            putString("key", preference.key)
                        }
                    }
            }
            if (dialogFragment != null) {
                // The dialog was created (it was one of our customs), so show it
                dialogFragment.setTargetFragment(this, 0)
                dialogFragment.show(parentFragmentManager,
                    "THRESHOLD_DIALOG"
                )
            } else {
                // Did not find a dialog for the custom Preference, try the default
                super.onDisplayPreferenceDialog(preference)
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            // questionId is null when the fragment has no arguments at all and -1 when the
            // arguments lack question_id.
            questionId = arguments?.getInt("question_id",-1)
            val application: Application = requireNotNull(activity).application
            val repository =
                DHSRepository(
                    APIService.getInstance(application.applicationContext),
                    DHSDatabase.getInstance(application.applicationContext),
                    SetupSettings(application.applicationContext),
                    UserSettings(application.applicationContext),
                    PrefsStore(application.applicationContext)
                )
            val factory = ScreeningViewModelFactory(repository,5)
            viewModel = ViewModelProvider(this, factory).get(HealthScreeningSettingsViewModel::class.java)

            return super.onCreateView(inflater, container, savedInstanceState)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            viewModel.settingId.observe(viewLifecycleOwner, StringObserver.SETTINGS)
            viewModel.covidSetting.observe(viewLifecycleOwner, AddEditQuestionsObserver(this, 0))
            viewModel.questions.observe(viewLifecycleOwner, AddEditQuestionsObserver(this, 1))
        }
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            preferenceManager.sharedPreferencesName = "prefDHSAddEditQuestion"
            setPreferencesFromResource(
                R.xml.health_screening_settings_add_edit_questions,
                rootKey
            )
        }
         /**
          * Fills the form from the given question and puts a save button at the end of the screen.
          * Clearing the file first drops values left by an earlier edit, so a key that is not
          * written again during this visit is missing from pref.all and the copied question keeps
          * its own value for it.
          */
         fun createQuestion(question: ScreeningQuestion) {
             // Assumes the preference manager is backed by SharedPreferences, which holds because
             // onCreatePreferences set a file name; the !! throws otherwise.
             val pref = preferenceManager.sharedPreferences!!
             pref.edit().clear().apply()
             val propertiesCategory = preferenceScreen.findPreference("properties_category") as PreferenceCategory?
             (preferenceScreen.findPreference("text") as EditTextPreference?)?.text = question.text
             (preferenceScreen.findPreference("instructions") as EditTextPreference?)?.text = question.instructions
             (preferenceScreen.findPreference("is_require_response") as SwitchPreferenceCompat?)?.isChecked = question.requireResponse
             (preferenceScreen.findPreference("type") as ListPreference?)?.let {
                 // The listener is attached before the type value is set, so it is in place when
                 // it is run by hand below.
                 it.onPreferenceChangeListener = DependentPrefsListener(this, question, propertiesCategory)
             }
             (preferenceScreen.findPreference("type") as ListPreference?)?.value = question.type
             (preferenceScreen.findPreference("type") as ListPreference?)?.let {
                 // Setting a ListPreference value in code does not fire its change listener, so it
                 // is called directly with the question's type so that the fields depending on the
                 // type match the loaded question.
                 it.onPreferenceChangeListener?.onPreferenceChange(it, question.type)
             }
             // The button is disabled for the duration of one save so repeated taps cannot start a
             // second save, and it is enabled again on every path that ends the attempt.
             val saveButtonPref = SaveButtonPreference(requireContext()) {
                 it.isEnabled = false
                 val questionMap = pref.all
                 // Edits are made on a copy, so the question passed in is left unchanged if
                 // validation or the save fails.
                 val newQuestion = question.copy()
                 questionMap.entries.forEach { entry ->
                     when(entry.key) {
                         "text" -> newQuestion.text = entry.value as String
                         "is_require_response" -> newQuestion.requireResponse = entry.value as Boolean
                         "type" -> newQuestion.type = entry.value as String
                         "instructions" -> newQuestion.instructions = entry.value as String
                         "threshold" -> {
                             @Suppress("UNCHECKED_CAST")
                             val rangeSet = entry.value as Set<String>
                             // The threshold is stored as a string set of the two bounds; an empty
                             // set or an empty bound stops the save with a message and no request
                             // is sent.
                             if(rangeSet.isEmpty() || rangeSet.first().isEmpty() || rangeSet.last().isEmpty()) {
                                 Toast.makeText(requireContext(),"Please specify threshold range", Toast.LENGTH_LONG).show()
                                 it.isEnabled = true
                                 // Returns from the whole click handler, not just this forEach
                                 // step, so saveQuestion is never reached.
                                 return@SaveButtonPreference
                             }
                             // The set's iteration order is not fixed, so min and max put the
                             // bounds in order: {"38", "35"} gives rangeFrom 35 and rangeTo 38.
                             // Equal bounds collapse to one element in a set, so {"5"} gives 5 to
                             // 5, and a non-numeric bound makes toInt throw.
                             newQuestion.rangeFrom = Integer.min(rangeSet.first().toInt(), rangeSet.last().toInt())
                             newQuestion.rangeTo = Integer.max(rangeSet.last().toInt(), rangeSet.first().toInt())
                        }
                         "boolean_flag_condition" -> newQuestion.booleanFlagCondition =  entry.value as String
                         "numeric_flag_condition" -> newQuestion.numericFlagCondition =  entry.value as String
                     }
                 }
                 // The callback re-enables the button; on success it shows a snackbar and pops
                 // back to the previous screen, and on failure the form stays open with its input.
                 viewModel.saveQuestion(newQuestion) {saveOk ->
                     it.isEnabled = true
                    if(saveOk){
                        Snackbar.make(requireView(), "Save success", Snackbar.LENGTH_SHORT).show()
                        parentFragmentManager.popBackStack()
                    } else {
                        Snackbar.make(requireView(), "Save failed", Snackbar.LENGTH_SHORT).show()
                    }
                 }
             }.apply {
                 // A fixed key lets a later call find and replace this button.
                 key = "save_button"
             }
             // Removing any earlier button with the same key first keeps a single save button when
             // createQuestion runs again, for example each time the observed data changes.
             preferenceScreen.removePreferenceRecursively(saveButtonPref.key)
             preferenceScreen.addPreference(saveButtonPref)
         }
    }

    /**
     * Editor for messages, which are saved as ScreeningQuestion objects; its form, in
     * prefDHSAddEditMessage, is filled from covidSetting and questions through two
     * AddEditMessageObserver instances.
     */
    class AddEditMessageFragment : PreferenceFragmentCompat() {

        companion object {
            private val DEFAULT_ID = 0
        }
        lateinit var viewModel: HealthScreeningSettingsViewModel
        @JvmField
        var questionId: Int? = null

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            // Same defaults as the question editor: null with no arguments and -1 when question_id
            // is absent.
            questionId = arguments?.getInt("question_id", -1)
            val application: Application = requireNotNull(activity).application
            val repository =
                DHSRepository(
                    APIService.getInstance(application.applicationContext),
                    DHSDatabase.getInstance(application.applicationContext),
                    SetupSettings(application.applicationContext),
                    UserSettings(application.applicationContext),
                    PrefsStore(application.applicationContext)
                )
            val factory = ScreeningViewModelFactory(repository,5)
            viewModel = ViewModelProvider(this, factory).get(
                HealthScreeningSettingsViewModel::class.java)

            return super.onCreateView(inflater, container, savedInstanceState)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            viewModel.settingId.observe(viewLifecycleOwner, TextObserver.ADD_EDIT_MESSAGE)
            viewModel.covidSetting.observe(viewLifecycleOwner, AddEditMessageObserver(this, 0))
            viewModel.questions.observe(viewLifecycleOwner, AddEditMessageObserver(this, 1))
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            preferenceManager.sharedPreferencesName = "prefDHSAddEditMessage"
            setPreferencesFromResource(R.xml.health_screening_settings_add_edit_message, rootKey)
        }
        // Saves a message: it never requires a response, its range is put in order
        // and its text comes from the form; the result goes to the view model
        fun createMessage(question: ScreeningQuestion) {
            question.id
            val pref = preferenceManager.sharedPreferences!!
            // Clearing leaves only message_text, which setting the text below writes back, plus
            // whatever the user edits.
            pref.edit().clear().apply()
            (preferenceScreen.findPreference("message_text") as EditTextPreference?)?.text = question.text
            // Disabled for the length of one save and enabled again when the save callback
            // arrives, the same as the question editor's button.
            val saveButtonPref = SaveButtonPreference(requireContext()) {
                it.isEnabled = false
                val questionMap = pref.all
                // The bounds are ordered from the question's own values, not from the form:
                // rangeFrom 10 with rangeTo 3 becomes 3 to 10.
                val newQuestion = question.copy(requireResponse = false,
                    rangeFrom = Integer.min(question.rangeFrom, question.rangeTo),
                    rangeTo = Integer.max(question.rangeFrom, question.rangeTo)
                )
                // Only message_text is read from the form; any other key in the file is ignored.
                questionMap.entries.forEach { entry ->
                    when(entry.key) {
                        "message_text" -> newQuestion.text = entry.value as String
                    }
                }
                // Success shows a snackbar and returns to the previous screen; failure keeps the
                // form open so the save can be tried again.
                viewModel.saveQuestion(newQuestion) {saveOk ->
                    it.isEnabled = true
                    if(saveOk){
                        Snackbar.make(requireView(), "Save success", Snackbar.LENGTH_SHORT).show()
                        parentFragmentManager.popBackStack()
                    } else {
                        Snackbar.make(requireView(), "Save failed", Snackbar.LENGTH_SHORT).show()
                    }
                }
            }.apply {
                key = "save_button"
            }
            // Replaces any save button left by an earlier call, so the screen holds only one.
            preferenceScreen.removePreferenceRecursively(saveButtonPref.key)
            preferenceScreen.addPreference(saveButtonPref)
        }
    }
}

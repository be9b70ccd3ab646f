/*
 * Exposes screening questions, settings and one chosen screening setting from the repository as
 * LiveData, and turns an edited question into a form-style request sent through the repository's
 * API service. saveQuestion needs covidSetting to hold a value and a non-empty JWT; otherwise it
 * returns early or reports an error through the repository. The outcome of a save reaches the
 * caller's completion only through the handler objects passed to send.
 */
package app.screening.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import app.model.ScreeningQuestion
import app.model.ScreeningSetting
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import java.util.Locale
import com.telmerix.activityscheduler.dashboard.health_screening.model.SaveDHSQuestionMapper as DHSSaveQuestionSuccess
import com.telmerix.activityscheduler.dashboard.health_screening.model.SaveDHSQuestionResultHandler as DHSSaveQuestionError
import com.telmerix.activityscheduler.dashboard.health_screening.model.SaveDHSQuestionErrorHandler as DHSSaveQuestionDone

class HealthScreeningViewModel(@JvmField val repository: DHSRepository) : ViewModel() {
    fun getRepository() = repository

  val questions: LiveData<List<ScreeningQuestion>> = repository.allBlacklist
  val settingId = repository.jwtPref
  val settingsList = repository.blacklistEntries
  val isSaving = MutableLiveData<Boolean>()
  /**
   * Picks one setting: the only one when the list has a single element, else the unique one whose
   * label lowercases to "covid-19", else the first entry, or null for an empty list. Example:
   * labels [General, COVID-19] yield COVID-19, while two covid-labelled entries fall back to the
   * first in the list.
   */
  val covidSetting: LiveData<ScreeningSetting?> = repository.allSettings.map {
    when {
      it.size == 1 -> it[0]
      else -> {
        var possibleCovid = it.filter { setting -> setting.label.lowercase(Locale.ROOT) == "covid-19" }
        if (possibleCovid.size == 1) {
          possibleCovid[0]
        } else {
          it.firstOrNull()
        }
      }
    }
  }

  fun loadQuestions(settingId: String) {
    repository.loadDHSQuestions(settingId)
  }

  fun saveQuestion(question: ScreeningQuestion, completion: (Boolean) -> Unit = {}) {
    // A map result only updates while it has an active observer, so with no observed setting the
    // save is dropped and completion is never called.
    val setting = covidSetting.value ?: return
    // A missing token becomes an empty string and is treated as unauthorized; the error goes to
    // the repository and completion is not called.
    val jwt = repository.jwtPref.value ?: ""
    if (jwt.isEmpty()) {
      repository.handleError("403: Not authorized")
      return
    }
    val genieId = repository.prefSetup.genieId
    val schoolId = repository.prefSetup.schoolId
    val settingId = setting.settingId.toString()
    // -1 marks an unset id, order or range and is sent as an empty string, so a new question with
    // questionId -1 sends mob_question_id as ""; flags are sent as "1" or "0".
    val questionId = if (question.questionId == -1) "" else question.questionId.toString()
    val text = question.text
    val enabled = if (question.isEnabled) "1" else "0"
    val order = if (question.order == -1) "" else question.order.toString()
    val default = if (question.isDefault) "1" else "0"
    val requireResponse = if (question.isRequireResponse) "1" else "0"
    val type = question.type
    val booleanFlagCondition = question.booleanFlagCondition
    val rangeFrom = if (question.rangeFrom == -1) "" else question.rangeFrom.toString()
    val rangeTo = if (question.rangeTo == -1) "" else question.rangeTo.toString()
    val unit = question.unit
    val numericFlagCondition = question.numericFlagCondition
    val status = question.status
    val instructions = question.instructions

    // The first handler receives only the repository, and the other two also receive completion,
    // so whether and when completion runs depends on those classes.
    repository.apiService.send(
        "mobDhsSaveQuestion",
        DHSSaveQuestionSuccess(repository),
        DHSSaveQuestionError(repository, completion),
        DHSSaveQuestionDone(repository, completion),
        "mob_conf_genie" to genieId,
        "mob_school_id" to schoolId,
        "mob_setting_id" to settingId,
        "mob_question_id" to questionId,
        "mob_text" to text,
        "mob_is_enabled" to enabled,
        "mob_ord" to order,
        "mob_is_default" to default,
        "mob_is_require_response" to requireResponse,
        "mob_type" to type,
        "mob_boolean_flag_condition" to booleanFlagCondition,
        "mob_range_from" to rangeFrom,
        "mob_range_to" to rangeTo,
        "mob_unit" to unit,
        "mob_numeric_flag_condition" to numericFlagCondition,
        "mob_status" to status,
        "mob_instructions" to instructions,
        token = jwt)
  }

  /**
   * Passes the callback straight to the repository's deleteBlacklist.
   */
  fun deleteBlacklistEntry(blacklistId: String, callback: (Boolean) -> Unit) {
    repository.deleteBlacklist(blacklistId, callback = callback)
  }
}

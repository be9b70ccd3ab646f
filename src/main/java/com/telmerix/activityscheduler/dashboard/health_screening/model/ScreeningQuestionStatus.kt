/*
 * Two screening question statuses; allStatuses returns a new array of both.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

enum class ScreeningQuestionStatus {

  active,
  deleted;

  companion object {

    fun allStatuses() = arrayOf(active, deleted)
  }
}

/*
 * Defines ten screening flag values, with ordinals in declaration order starting at RED_FLAG.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.model

enum class ScreeningFlag {

  RED_FLAG,
  FLAG_ONE,
  FLAG_TWO,
  UNCLEARED,
  FLAG_FOUR,
  NO_SUBMISSION,
  FLAG_SIX,
  CLEARED,
  FLAG_EIGHT,
  NO_RED_FLAG
}

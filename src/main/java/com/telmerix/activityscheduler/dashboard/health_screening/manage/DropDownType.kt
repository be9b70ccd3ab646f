/*
 * Declares four drop-down kinds, distinguished only by their names and declaration order.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

enum class DropDownType {

    TYPE_SINGLE,
    TYPE_MULTI,
    TYPE_SEPARATOR,
    TYPE_SINGLE_STAR

}

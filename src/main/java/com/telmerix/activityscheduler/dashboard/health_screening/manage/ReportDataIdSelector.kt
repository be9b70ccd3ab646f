/*
 * Function object that returns a ReportData row's id, usable wherever a selector lambda is
 * expected.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import app.model.ReportData

object ReportDataIdSelector : (ReportData) -> Any? {
    override fun invoke(row: ReportData): Any? = row.id
}

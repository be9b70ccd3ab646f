/*
 * Chooses the screening setting used as the COVID form: a lone setting wins, otherwise the single
 * "covid-19" label match, otherwise the first setting.
 */
package com.telmerix.activityscheduler.dashboard.health_screening.forms

import app.model.ScreeningSetting
import java.util.Locale

class CovidFormSelector : (List<ScreeningSetting>) -> ScreeningSetting? {
    override fun invoke(list: List<ScreeningSetting>): ScreeningSetting? {
        // An empty list yields null, and two "covid-19" matches also fall back to the first
        // setting, because singleOrNull returns null when more than one item matches.
        return if (list.size == 1) list[0]
        else list.singleOrNull { it.label.lowercase(Locale.ROOT) == "covid-19" } ?: list.firstOrNull()
    }
}

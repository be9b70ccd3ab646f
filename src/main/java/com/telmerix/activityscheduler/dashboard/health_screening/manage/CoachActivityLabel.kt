/*
 * Builds a display label for a MobSchoolInfo: its agls text when non-empty, otherwise agl and
 * season joined by a hyphen, otherwise the literal "null".
 */
package com.telmerix.activityscheduler.dashboard.health_screening.manage

import app.model.MobSchoolInfo

internal object CoachActivityLabel : (MobSchoolInfo) -> CharSequence {

    override fun invoke(self: MobSchoolInfo): CharSequence {
        val agls = self.agls
        return if (!(agls == null || agls.isEmpty())) {
            agls
        } else {
            val agl = self.agl
            if (agl != null) "$agl-${self.season}" else "null"
        }
    }
}

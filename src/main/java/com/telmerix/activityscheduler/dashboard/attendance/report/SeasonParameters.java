/*
 * Parameter map for a chosen season: season_id and season_name come from the data model, plus agl
 * from the fragment only when it is non-null.
 */
package com.telmerix.activityscheduler.dashboard.attendance.report;

import java.util.HashMap;

public class SeasonParameters extends HashMap<String, String> {
    public SeasonParameters(ReportFilterFragment reportfilterfragment, ReportFilterFragment.DataModel datamodel) {
        if (reportfilterfragment.agl != null) {
            put("agl", reportfilterfragment.agl);
        }
        put("season_id", datamodel.id);
        put("season_name", datamodel.name);
    }
}

/*
 * Holds the report screen's load status and chosen date range as LiveData that outlives the
 * fragment's view being recreated.
 */
package com.telmerix.activityscheduler.dashboard.new_message_center.report

import androidx.core.util.Pair
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telmerix.activityscheduler.newpv.common.DataLoadState

class MessageReportViewModel: ViewModel() {
    val loadState = MutableLiveData<DataLoadState>()
    
    //range of local midnight millis in utc
    @JvmField val dateRange = MutableLiveData<Pair<Long, Long>>()
}

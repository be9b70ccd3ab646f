/*
 * Holds the LiveData for a team selection screen: a status that starts at LOADING with an empty
 * message, a private state that starts at NORMAL, a sub-club list and a selected sub-club.
 */
package com.telmerix.activityscheduler.newpv.common.vnn

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.telmerix.activityscheduler.common.handler.APIStatus
import com.telmerix.activityscheduler.newpv.common.adapter.STATE

import app.apihandler.APIHandler as ApiHandler
import app.service.ActivityAdapter as ServiceConsumer

class SelectVNNTeamViewModel(private val serviceConsumer: ServiceConsumer) :
    ViewModel() {

    val _status: LiveData<ApiHandler> = MutableLiveData(ApiHandler(APIStatus.LOADING, ""))

    private val _state = MutableLiveData(STATE.NORMAL)
    private val subClubList = MutableLiveData(mutableListOf<VNNSubClub>())
    private val _subClub = MutableLiveData<VNNSubClub>()
    /**
     * Pages are counted from 1, not 0, and the retry flag below starts false.
     */
    val currentPage = MutableLiveData(1)

    val retry = MutableLiveData(false)
}

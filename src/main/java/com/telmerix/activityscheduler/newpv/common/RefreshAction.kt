/*
 * Starts a roster refresh from code, with the same visible result as a user swipe.
 */
package com.telmerix.activityscheduler.newpv.common

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.databinding.RosterListBinding

/**
 * Shows the refresh indicator and calls [refreshListener].
 */
class RefreshAction(private val binding: RosterListBinding, private val refreshListener: SwipeRefreshLayout.OnRefreshListener): () -> Unit {

    override fun invoke() {
        // Setting isRefreshing in code does not fire the layout's listener, so onRefresh is called
        // explicitly.
        binding.refreshLayout.isRefreshing = true
        refreshListener.onRefresh()
    }
}

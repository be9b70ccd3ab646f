package com.telmerix.activityscheduler.newpv.common.vnn

/**
 * A team (sub-club) of the school's VNN partner site, as the VNN team picker lists them.
 */
class VNNSubClub

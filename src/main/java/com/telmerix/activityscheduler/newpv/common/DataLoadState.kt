package com.telmerix.activityscheduler.newpv.common

/**
 * Representation of the state changes for when the app data is being loaded.
 */
enum class DataLoadState {
    /**
     * App (successfully) loaded the data, everything is normal.
     */
    Normal,
    /**
     * App encountered some error while loading the data.
     */
    Error,
    Empty,
    /**
     * App is currently in the process of loading the data.
     */
    Loading
}

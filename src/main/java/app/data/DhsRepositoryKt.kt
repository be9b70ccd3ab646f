/*
 * Builds a DHSRepository from the API service, the database, two settings objects and a
 * PrefsStore, each created from the application context. It also wraps that repository in a
 * ScreeningViewModelFactory.
 */
package app.data

import android.app.Application
import android.content.Context
import app.prefs.SetupSettings
import app.prefs.UserSettings
import app.form.ScreeningViewModelFactory
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSDatabase
import com.telmerix.activityscheduler.dashboard.health_screening.model.DHSRepository
import com.telmerix.activityscheduler.dashboard.health_screening.network.APIService

fun createRepository(context: Context): DHSRepository {
    // The application context is passed everywhere so that none of these objects keeps a
    // shorter-lived Activity context alive.
    val api = APIService.getInstance(context.applicationContext)
    val db = DHSDatabase.getInstance(context.applicationContext)

    val setupSettings = SetupSettings(context.applicationContext)
    val userSettings = UserSettings(context.applicationContext)
    val prefsStore = PrefsStore(context.applicationContext)

    return DHSRepository(api, db, setupSettings, userSettings, prefsStore)
}

/**
 * Each call goes through createRepository, so every factory gets its own new repository and its
 * own settings and prefs wrappers.
 */
fun createViewModelFactory(application: Application) =
    ScreeningViewModelFactory(createRepository(application.applicationContext), 1)

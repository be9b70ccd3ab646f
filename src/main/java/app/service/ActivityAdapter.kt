/*
 * Takes a service and optional settings but keeps neither.
 */
package app.service

import app.prefs.SetupSettings

class ActivityAdapter(service: MobileService, settings: SetupSettings?) {
}

/*
 * Passes its Context to the base service and adds nothing.
 */
package app.service

import android.content.Context
import com.telmerix.activityscheduler.service.ASMobileBaseService

class MobileService(context: Context) : ASMobileBaseService(context) {
}

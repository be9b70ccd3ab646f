/*
 * Gives Gson the generic type List<ScreeningSetting> for parsing lists of screening settings.
 */
package app.dao

import app.model.ScreeningSetting
import com.google.gson.reflect.TypeToken

class ScreeningSettingListToken : TypeToken<List<ScreeningSetting>>()

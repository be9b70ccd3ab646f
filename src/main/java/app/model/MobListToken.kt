package app.model

import com.google.gson.reflect.TypeToken

/** Token class */
class MobListToken : TypeToken<List<ScreeningAnswer>>()

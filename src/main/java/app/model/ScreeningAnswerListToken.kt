package app.model

import com.google.gson.reflect.TypeToken

/** Token class */
class ScreeningAnswerListToken : TypeToken<List<ScreeningAnswer>>()

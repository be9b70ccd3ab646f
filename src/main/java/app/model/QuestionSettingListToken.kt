package app.model

import com.google.gson.reflect.TypeToken

/** Token classes for types */
class QuestionSettingListToken : TypeToken<List<Person>>()

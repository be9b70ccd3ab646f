/*
 * Captures the full generic type List<ScreeningQuestion> so Gson can parse a JSON array of
 * questions.
 */
package app.model

import com.google.gson.reflect.TypeToken

class ScreeningQuestionListToken : TypeToken<List<ScreeningQuestion>>()

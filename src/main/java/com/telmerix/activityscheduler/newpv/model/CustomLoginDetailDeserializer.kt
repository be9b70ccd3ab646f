/*
 * Turns a login response object into LoginDetail along one of two paths, chosen by the shape of
 * "mob_coach_permissions". If that value is a JSON object, plain Gson maps the whole object.
 * Otherwise each field is read by hand and coachPermission is left null.
 */
package com.telmerix.activityscheduler.newpv.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import app.dao.ActivityListToken
import app.dao.LoginDetail
import app.dao.UserPermissionListToken
import app.dao.UserPermission
import app.dao.Activity
import java.lang.reflect.Type

class CustomLoginDetailDeserializer : JsonDeserializer<LoginDetail> {
    override fun deserialize(json: JsonElement, type: Type, context: JsonDeserializationContext): LoginDetail {
        val jo = json.asJsonObject

        return when {
            jo["mob_coach_permissions"] is JsonObject -> {
                val gson = Gson()
                gson.fromJson<LoginDetail>(jo,
                    LoginDetail::class.java)
            }
            else -> {
                // Each string field here must be present and non-null, since asString throws on a
                // missing key or a JSON null; only the two list fields tolerate absence.
                LoginDetail(
                    userId = jo["mob_user_id"].asString,
                    firstName = jo["mob_first_name"].asString,
                    lastName = jo["mob_last_name"].asString,
                    email = jo["mob_email"].asString,
                    isAddScore = jo["mob_is_addscore"].asString,
                    permission = jo["mob_permissions"].asString,
                    userType = jo["mob_user_type"].asString,
                    coachId = jo["mob_coach_id"].asString,
                    userPermission = jo["mob_user_permission"]?.takeIf { it !is JsonNull }?.let {
                        // A missing key and an explicit JSON null both give a null list. Any other
                        // value is parsed as a list of UserPermission, using the type from
                        // UserPermissionListToken.
                        Gson().fromJson<List<UserPermission>>(it,
                            UserPermissionListToken().type)
                    },
                    token = jo["mob_token_login"].asString,
                    permittedActivity = jo["mob_permitted_acitivity"]?.takeIf { it !is JsonNull }?.let {
                        Gson().fromJson<List<Activity>>(it,
                            ActivityListToken().type)
                    },
                    coachPermission = null
                )
            }
        }
    }
}

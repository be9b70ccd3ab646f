/*
 * Gives Gson the generic type List<UserPermission> for parsing lists of user permissions.
 */
package app.dao

import com.google.gson.reflect.TypeToken

class UserPermissionListToken : TypeToken<List<UserPermission>>()

package avatar.letter

import android.content.Context
import com.telmerix.activityscheduler.BuildConfig
import com.telmerix.activityscheduler.model.Flavor
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException

object AppVersionUtils {
    @JvmStatic
    fun readFlavor(context: Context): String {
        var res = ""
        val jsonString: String?

        try {
            // use closes the reader even when readText throws.
            jsonString = context.assets.open("flavors.json").bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            e.printStackTrace()
            return res
        }

        try {
            // Parse the JSON string into a list of Flavor objects
            val flavorListType = object : TypeToken<List<Flavor>>() {}.type
            val flavors = Gson().fromJson<List<Flavor>>(jsonString, flavorListType)

            // Find the matching flavor based on the package name
            val matchingFlavor = flavors.find { it.packageName == context.packageName }

            // version
            matchingFlavor?.version?.let { res = it }
        }
        catch (e: IOException) {
            e.printStackTrace()
        }

        return res
    }

    @JvmStatic
    fun isNonStandalone(): Boolean = BuildConfig.FLAVOR.contains("non_standalone")
    @JvmStatic
    fun isWithAds(): Boolean = BuildConfig.FLAVOR.contains("with_ads", true)

    // The build's product flavor, e.g. non_standaloneLiveWith_ads.
    @JvmStatic
    fun getFlavor(): String = BuildConfig.FLAVOR

    // Live flavors talk to the production backend; the version line then carries no flavor label.
    @JvmStatic
    fun isLiveBuild(): Boolean = BuildConfig.FLAVOR.contains("Live")
}

/*
 * Builds a round letter avatar from a user name: the name is cut down to one initial and drawn on
 * the app's primary color, with black or white text chosen for contrast.
 */
package avatar.letter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.shapes.OvalShape
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.telmerix.activityscheduler.R
import app.dialog.AvatarDrawable
import java.util.Locale

class ImageUtils {
    companion object Factory {
        /**
         * Creates a drawable for the given user name and size.
         */
        fun createDrawable(context: Context, name: String, size: Int): Drawable {
            // sanitize the input
            var characters = name.replace(Regex("[^A-Za-z0-9]"), " ")

            // split the user name and retrieve the initials
            val splits = characters.split(" ".toCharArray()[0].toString())

            // Example: "john doe-smith" becomes "john doe smith", splits into three words and
            // yields "jds", cut below to "J". Empty pieces from repeated spaces are dropped, and
            // an empty name gives "".
            characters = splits.mapNotNull { it.getOrNull(0)?.toString() }
                .takeIf { it.isNotEmpty() }
                ?.reduce { acc, s -> acc + s }
                ?: ""

            // keep only the first initial if there are several
            if (characters.length > 1) characters =
                characters.uppercase(Locale.ROOT).substring(0, 1)

            val luminance = ColorUtils.calculateLuminance(ContextCompat.getColor(context, R.color.primary))

            val builder = AvatarDrawable.Builder()
            builder.size = size
            // Luminance runs from 0 to 1, and below 0.4 the primary color counts as dark and gets
            // white text.
            builder.textColor = if (luminance < 0.4) Color.WHITE else Color.BLACK
            builder.toUpperCase = true

            val backgroundColor = ContextCompat.getColor(context, R.color.primary)
            builder.shape = OvalShape()
            builder.color = backgroundColor
            builder.text = characters

            return AvatarDrawable(builder, null)
        }
    }
}

package utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Draws a game's score as a picture (team and event on top, home side left, away side right) and
 * shows it with the game notes.
 */
class ScoreImageRenderer(private val context: Context) {

    // The team logo at url, or the placeholder when it cannot be loaded.
    suspend fun loadLogo(context: Context, placeholder: Drawable, url: String?): Drawable =
        withContext(Dispatchers.IO) {
            try {
                if (url.isNullOrEmpty()) placeholder else Glide.with(context).load(url).submit().get()
            } catch (e: Exception) {
                placeholder
            }
        }

    fun render(title: String, info: String, homeName: String, homeLogo: Drawable, homeScore: String,
               awayName: String, awayLogo: Drawable, awayScore: String, width: Int, height: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val text = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; textSize = height / 8f }
        val bold = Paint(text).apply { typeface = Typeface.DEFAULT_BOLD; textSize = height / 4f }
        var top = 0f
        if (title.isNotEmpty() || info.isNotEmpty()) {
            canvas.drawText(title, 8f, text.textSize + 4f, text)
            canvas.drawText(info, 8f, 2 * text.textSize + 8f, text)
            top = 2 * text.textSize + 12f
        }
        val logo = ((height - top) / 2).toInt().coerceAtLeast(1)
        canvas.drawBitmap(homeLogo.toBitmap(logo, logo), 8f, top, null)
        canvas.drawBitmap(awayLogo.toBitmap(logo, logo), width - logo - 8f, top, null)
        canvas.drawText(homeName, 8f, top + logo + text.textSize, text)
        val awayWidth = text.measureText(awayName)
        canvas.drawText(awayName, width - awayWidth - 8f, top + logo + text.textSize, text)
        val score = "$homeScore - $awayScore"
        canvas.drawText(score, (width - bold.measureText(score)) / 2, top + logo / 2f + bold.textSize / 2, bold)
        return bitmap
    }

    // Shows the picture with the notes under it.
    fun setBitmap(bitmap: Bitmap, notes: String) {
        val layout = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(ImageView(context).apply { setImageBitmap(bitmap); adjustViewBounds = true })
        layout.addView(TextView(context).apply { text = notes; setPadding(24, 16, 24, 0) })
        MaterialAlertDialogBuilder(context)
            .setView(layout)
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .show()
    }
}

/*
 * Draws a full-screen black bitmap and sets it as the lock-screen wallpaper, either blank or with
 * a centred logo and text from the preference store. updateWallpaper picks which image to set, and
 * createContactBitmap lays the text out from top to bottom through the shared currentY cursor,
 * with wrapText breaking lines to the canvas width.
 */
package app.wallpaper

import android.app.WallpaperManager
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import app.repository2.PreferenceStore
import ch.nornetor.smartalarmv2.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.IOException
import java.util.regex.Pattern

class WallpaperUpdater(private val context: Context, windowManager: WindowManager) : KoinComponent {

    private val textRatio = 0.035f
    private val settings = inject<PreferenceStore>()
    private var screenHeight: Int
    private var screenWidth: Int
    private var currentY: Float = 0f
    private var textSize: Float = 0f
    private var textMargin: Int = 0


    /**
     * Read only once, so the bitmaps keep this size after display changes; a 1080×1920 screen
     * gives textSize 67.2 and textMargin 108.
     */
    init {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        screenHeight = displayMetrics.heightPixels
        screenWidth = displayMetrics.widthPixels
        textSize = screenHeight * textRatio
        textMargin = screenWidth / 10

    }

    /**
     * splitters[i] holds the separator run that follows words[i]: "Anna Meier, Bern" gives [Anna,
     * Meier, Bern] and [" ", ", "]. Digits and the listed letters count as word characters.
     */
    private fun wrapText(text: String, paint: Paint, canvas: Canvas, margin: Int): ArrayList<String> {
        val words = ArrayList(text.split(Regex("[^A-Za-z0-9çÇâêîôûŵŷäëïöüẅÿàèìòùẁỳáéíóúẃýÀÂÄÈÉÊÎÏÔŒÆÙÛÜŸÑØÕßÐÞ]+")))
        val splitters = ArrayList<String>()
        val m = Pattern.compile("[^A-Za-z0-9çÇâêîôûŵŷäëïöüẅÿàèìòùẁỳáéíóúẃýÀÂÄÈÉÊÎÏÔŒÆÙÛÜŸÑØÕßÐÞ]+")
            .matcher(text)
        while (m.find()) {
            splitters.add(m.group())
        }

        // A word at least as wide as the usable width is cut in half, with the second half
        // inserted after it and a "-" separator between them; only indices below the starting word
        // count are checked.
        for (i in 0 until words.size) {
            if (paint.measureText(words[i]) >= canvas.getWidth() - margin) {
                val firstHalf = words[i].substring(0, words[i].length / 2)
                val secondHalf = words[i].substring(words[i].length / 2)
                words.add(i + 1, secondHalf)
                splitters.add(i, "-")
                words[i] = firstHalf
            }
        }

        val lines = ArrayList<StringBuilder>()
        lines.add(StringBuilder())
        var lineId = 0
        for (i in 0 until words.size) {
            val splitter = if (i < splitters.size) splitters[i] else ""
            // Greedy packing: on a 1080-pixel canvas with margin 108, a word whose addition would
            // reach 972 pixels starts a new line.
            if (paint.measureText(lines[lineId].toString() + words[i] + splitter) >= canvas.getWidth() - margin) {
                lineId++
                lines.add(StringBuilder())
            }

            lines[lineId].append(words[i])
            lines[lineId].append(splitter)
        }

        // turn StringBuilder to String
        val res = ArrayList<String>()
        for (line in lines) {
            res.add(line.toString())
        }
        return res
    }

    private fun createContactBitmap(displayName: String,
                                    phoneNumber: String,
                                    freeLine: String?): Bitmap {
        //Create a new image bitmap and attach a brand new canvas to it
        val tempBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888)
        val tempCanvas = Canvas(tempBitmap)

        // Fill the canvas with black
        val paint = Paint()
        paint.setARGB(255,0,0,0)
        paint.strokeWidth = 0f
        tempCanvas.drawRect(0f, 0f, screenWidth.toFloat(), screenHeight.toFloat(), paint)

        // white text for the lines below
        paint.color = Color.WHITE
        paint.textSize = textSize

        val toDraw = ArrayList<String>()

        // The logo is a 500×166 box centred at half the height, y 960 on a 1920-pixel screen; the
        // text starts 10% lower, at y 1152.
        currentY = percentOfHeight(50f)
        val logo = ResourcesCompat.getDrawable(context.resources, R.drawable.motica_care_blanc, null)
        logo?.setBounds(tempCanvas.width / 2 - 250, currentY.toInt() - 83,
            tempCanvas.width / 2 + 250, currentY.toInt() + 83)
        logo?.draw(tempCanvas)
        currentY += percentOfHeight(10f)


        // Lines run in this order: the optional free line, the wrapped name, then the phone
        // number, which is not wrapped.
        if (freeLine != null) {
            toDraw += wrapText(freeLine, paint, tempCanvas, textMargin)
        }
        toDraw += wrapText(displayName, paint, tempCanvas, textMargin)
        toDraw += phoneNumber
        for (line in toDraw) {
            // A line equal to "0" is not drawn but still advances the cursor; drawn lines are
            // centred by subtracting half their width.
            if (line != "0") {
                tempCanvas.drawText(
                    line, tempCanvas!!.width / 2f - paint.measureText(line) / 2,
                    currentY, paint)
            }
            // Each row steps down 4.2% of the height (0.035×120), about 80.6 pixels on a
            // 1920-pixel screen.
            currentY += percentOfHeight(textRatio * 120)
        }

        return tempBitmap
    }

    private fun createBlankBitmap(): Bitmap {
        val tempBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888)
        val tempCanvas = Canvas(tempBitmap)
        val paint = Paint()
        paint.setARGB(255,0,0,0)
        paint.strokeWidth = 0f
        tempCanvas.drawRect(0f, 0f, screenWidth.toFloat(), screenHeight.toFloat(), paint)
        return tempBitmap
    }

    private fun percentOfHeight(percent: Float): Float {
        return (screenHeight.toFloat() / 100) * percent
    }

    /**
     * The NameNotFoundException thrown for a missing package maps to false.
     */
    private fun isSureLockInstalled(): Boolean {
        return try {
            context?.packageManager?.getPackageInfo("com.gears42.surelock", PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

    }

    private fun setBlankWallpaper() {
        val wallpaperManager = WallpaperManager.getInstance(context)

        try {
            // Sets the lock screen only; on IOException the stack trace is printed and the flag is
            // left unchanged.
            wallpaperManager.setBitmap(createBlankBitmap(), null, true, WallpaperManager.FLAG_LOCK)
            settings.value.isVibrateEnabled = false
        } catch (e: IOException) { e.printStackTrace() }
    }

    private fun setContactWallpaper(displayName: String,
                                    phoneNumber: String,
                                    freeLine: String?) {
        val wallpaperManager = WallpaperManager.getInstance(context)

        try {
            wallpaperManager.setBitmap(createContactBitmap(displayName, phoneNumber, freeLine), null, true, WallpaperManager.FLAG_LOCK)
            settings.value.isVibrateEnabled = true
        } catch (e: IOException) { e.printStackTrace() }
    }

    /**
     * Does nothing at API 23 and below. Registered devices, or devices with the checked package,
     * get the contact image. Otherwise the blank image is written only while isVibrateEnabled is
     * true, and setBlankWallpaper then clears that flag, so the blank image is written once.
     */
    fun updateWallpaper(displayGreeting: Boolean) {
        // check android api
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            val greeting = if (displayGreeting) settings.value.password else ""
            if (settings.value.isRegistered || isSureLockInstalled()) {
                setContactWallpaper(
                    greeting ?: "",
                    settings.value.deviceId ?: "",
                    settings.value.country)
                // The flag is set even if the write failed, because setContactWallpaper catches
                // its own IOException.
                settings.value.isVibrateEnabled = true
            } else if(settings.value.isVibrateEnabled) {
                setBlankWallpaper()
            }
        }

    }

}

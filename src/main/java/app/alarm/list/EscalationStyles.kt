/*
 * Maps alarm escalation levels to colors and left-to-right gradients, and also supplies a few
 * fixed styles. Every color comes from the Icons palette except green, which is an app resource.
 * Levels 1 to 3 get their own colors. Level 0, negative levels and levels above 3 fall back to
 * gray.
 */
package app.alarm.list

import android.content.Context
import android.graphics.drawable.GradientDrawable
import app.callbacks.Icons
import ch.nornetor.smartalarmv2.R

class EscalationStyles {
    companion object EscalationStyleHelper {
        /**
         * Needs a context because this color is read from app resources, unlike the others here.
         */
        fun getGreenColor(context: Context): Int {
            return context.getColor(R.color.green)
        }

        fun getDefaultColor(): Int {
            return Icons.blue
        }

        /**
         * Example: level 2 gives Icons.orange, and level 7 gives Icons.darkGray, the same as level
         * 0.
         */
        fun getEscalationColor(escalationLevel: Int): Int {
            return when (escalationLevel) {
                0 -> Icons.darkGray
                1 -> Icons.yellow
                2 -> Icons.orange
                3 -> Icons.red
                else -> Icons.darkGray
            }
        }

        fun createMainGradient(): GradientDrawable {
            val startColor = Icons.darkGreen
            val endColor = Icons.limeGreen
            return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor))
        }

        fun createAltGradient(): GradientDrawable {
            val startColor =  Icons.azure
            val endColor =  Icons.skyBlue
            return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor))
        }

        /**
         * The gray pair stays for level 0 and any level outside 1 to 3. For example, level 3
         * becomes darkRed to brightRed.
         */
        fun createEscalationGradient(escalationLevel: Int): GradientDrawable {
            var startColor = Icons.mediumGray
            var endColor = Icons.lightGray

            when (escalationLevel) {
                1 -> {
                    startColor = Icons.lemon
                    endColor = Icons.paleYellow
                }
                2 -> {
                    startColor = Icons.amber
                    endColor = Icons.deepOrange
                }
                3 -> {
                    startColor = Icons.darkRed
                    endColor = Icons.brightRed
                }
            }

            return GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor))
        }
    }
}

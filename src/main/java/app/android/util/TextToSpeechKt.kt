/*
 * Turns a count into French text for speech, with feminine forms for counts ending in one.
 */
package app.android.util

import android.speech.tts.TextToSpeech

fun TextToSpeech.toFrenchSpokenNumber(input: Int): String {
    val lastDigit = input % 10

    return when {
        input == 1 -> "une"
        input == 21 -> "vingt et unes"
        // For example, 31 gives "30 et unes", while 11 and negatives stay as plain digits.
        lastDigit == 1 && input != 11 -> (input - lastDigit).toString() + " et unes"
        else -> input.toString()
    }
}

/*
 * Hosts a dial pad screen. It takes the phone number from the launching intent, tidies its plus
 * signs and hands it to a NewDialpadFragment under the PHONE_NUMBER argument, which the fragment
 * writes into its digits field.
 */
package ch.nornetor.carealarmapp.dialer.ui.ongoingCall.activities

import android.os.Bundle
import android.telephony.PhoneNumberUtils
import androidx.appcompat.app.AppCompatActivity
import ch.nornetor.carealarmapp.dialer.ui.ongoingCall.fragments.NewDialpadFragment
import ch.nornetor.smartalarmv2.R

class DialpadActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.dialpad_activity)

        //numbers starting with '+' keep a single leading '+' and lose any other '+' characters,
        //other numbers are passed on unchanged
        var number = PhoneNumberUtils.getNumberFromIntent(intent, this) ?: ""
        // Plus signs become spaces rather than vanishing: "+41+79" gives " 41 79", which trims to
        // "41 79", and the branch below makes it "+41 79".
        var verbatimNumber = number.replace('+', ' ').trim()
        if (number.startsWith('+')) {
            verbatimNumber = '+' + verbatimNumber
        } else {
            verbatimNumber = number
        }

        val bundle = Bundle()
        bundle.putString("PHONE_NUMBER", verbatimNumber)

        val fragment = NewDialpadFragment()
        fragment.arguments = bundle

        // Placing the fragment in dialer_fragment happens in every onCreate call.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.dialer_fragment, fragment)
            .commit()
    }
}

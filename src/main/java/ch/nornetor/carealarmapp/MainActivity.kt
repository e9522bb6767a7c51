package ch.nornetor.carealarmapp

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.main.LoadingFragment
import ch.nornetor.smartalarmv2.R

/**
 * The main screen. Started by the login with START_FROM_LOGIN, it first runs the initial load
 * (LoadingFragment) and tells the login how it went with a "LOGIN" broadcast.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        if (savedInstanceState == null && intent.getBooleanExtra("START_FROM_LOGIN", false)) {
            supportFragmentManager.beginTransaction().replace(R.id.full_screen, LoadingFragment()).commit()
        }
    }

    fun onLoginSuccess() {
        sendLoginResult(true)
    }

    fun onLoginFailure() {
        sendLoginResult(false)
        finish()
    }

    private fun sendLoginResult(success: Boolean) {
        sendBroadcast(Intent("LOGIN").setPackage(packageName).putExtra("LOGIN_SUCCESS", success))
    }
}

package ch.nornetor.carealarmapp

import androidx.appcompat.app.AppCompatActivity

/**
 * The main screen, started by the login once the user is logged in.
 */
class MainActivity : AppCompatActivity()

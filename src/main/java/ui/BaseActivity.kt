package ui

import androidx.appcompat.app.AppCompatActivity

/** The screens' base activity is AppCompatActivity itself. */
typealias BaseActivity = AppCompatActivity

/*
 * Hosts the main screen, a ViewPager2 whose pages are switched only through a bottom navigation
 * bar. onCreate inflates and binds the layout by hand, pads the root for the system bars and
 * attaches MainPagerAdapter. It then observes the NodeInfoViewModel state, maps navigation items
 * to page indexes and registers a back-press handler. onResume clears the application's
 * isAdBlocked flag whenever the activity returns to the foreground.
 */
package com.torteren.hiveproxy

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat


import android.os.Bundle
import android.view.View

import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomnavigation.BottomNavigationView

import app.init.CallbackObserver
import app.nodeinfo.NodeInfoViewModel
import core.MainPagerAdapter


import databinding.ViewBindingHolder


import navigation.BackPressCallback

import androidx.viewbinding.ViewBindings

class MainActivity : AppCompatActivity() {

    val viewModel: NodeInfoViewModel by viewModels { NodeInfoViewModel.factory }
    lateinit var binding: ViewBindingHolder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        // Inflate the layout and bind its required child views
        val view = layoutInflater.inflate(R.layout.activity_main, null, false)
        // A missing required view fails at once with the resource name of the absent id, instead
        // of failing later on first use.
        val bottomNav = ViewBindings.findChildViewById<View>(view, R.id.bottom_navigation) as BottomNavigationView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.bottom_navigation))
        // The layout root must be a ConstraintLayout, or this cast throws.
        val layout = view as ConstraintLayout
        val pager = ViewBindings.findChildViewById<View>(view, R.id.view_pager) as ViewPager2?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.view_pager))
        val binding = ViewBindingHolder(layout, bottomNav, layout, pager)
        this.binding = binding
        setContentView(binding.root)

        val mainLayout = findViewById<View>(R.id.main)
        // With edge-to-edge on, content draws under the system bars, so the root is padded by
        // their insets. Returning the insets unconsumed still passes them to children. The !!
        // throws if no view with id main is in the content.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout!!) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }


        val pagerAdapter = MainPagerAdapter(this)
        binding.pager.adapter = pagerAdapter
        // Swiping is turned off, so pages change only through the bottom navigation.
        binding.pager.isUserInputEnabled = false

        viewModel.state.observe(this, CallbackObserver(0, MainStateObserver()))



        binding.bottomNav.setOnItemSelectedListener { item ->
            when(item.itemId) {
                R.id.nav_online -> {
                    // Indexes 0, 1 and 2 must match the page order in MainPagerAdapter. Passing
                    // false jumps without animation, and returning true shows the item as
                    // selected.
                    binding.pager.setCurrentItem(0, false)
                    true
                }
                R.id.nav_wifis -> {
                    binding.pager.setCurrentItem(1, false)
                    true
                }
                R.id.nav_settings -> {
                    binding.pager.setCurrentItem(2, false)
                    true
                }
                else -> {
                    false
                }
            }
        }



        onBackPressedDispatcher.addCallback(this, BackPressCallback(this))


    }

    override fun onResume() {
        // The cast throws unless the application object is a MyApplication.
        super.onResume()
        (application as MyApplication).isAdBlocked = false
    }
}

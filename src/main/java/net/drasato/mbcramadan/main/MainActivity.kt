/*
 * Hosts the bottom-navigation screen. onCreate inflates the layout, links the BottomNavigationView
 * to the NavController of navHostFragment, hands the same view to the base class, then reports the
 * push device token. The NavController kept here also serves the toolbar Up action.
 */
package net.drasato.mbcramadan.main

import android.content.Context
import android.os.Bundle
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import net.drasato.mbcramadan.R
import net.drasato.mbcramadan.common.FragmentToActivityCommunicator
import net.drasato.mbcramadan.common.mvvm_base.MvvmActivityBase
import net.drasato.mbcramadan.push.NotificationUtils

class MainActivity : MvvmActivityBase(), FragmentToActivityCommunicator {
    private lateinit var navController: NavController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Must run before onSupportNavigateUp can be called, since it assigns the lateinit
        // navController.
        initializeViews()
        setmNavigationView(findViewById(R.id.btmNavView))
        showDeviceToken(this, NotificationUtils.deviceToken)
    }

    override fun initializeViews() {
        navController = findNavController(R.id.navHostFragment)
        val navView = findViewById<BottomNavigationView>(R.id.btmNavView)
        navView.setupWithNavController(navController)
    }

    override fun setToolbar(
        toolbar: Toolbar, toolbarTitle: String?, enableBack: Boolean, backButton: Int, enableTitle: Boolean
    ) {
        super.setToolbar(toolbar, toolbarTitle, enableBack, backButton, enableTitle)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Returns whatever navigateUp reports; false means no destination was popped.
        return navController.navigateUp()
    }

    /**
     * A non-null token appears in a dialog whose TextView is selectable, so the token can be
     * copied; a null token only produces a short toast.
     */
    private fun showDeviceToken(context: Context, deviceToken: String?) {
        if (deviceToken != null) {
            val input = TextView(this)
            input.text = deviceToken
            input.setTextIsSelectable(true)
            AlertDialog.Builder(context)
                .setView(input)
                .setTitle("Device token to test")
                .show()
        } else {
            Toast.makeText(
                context, "device token not received please reopen the app", Toast.LENGTH_SHORT
            ).show()
        }
    }
}

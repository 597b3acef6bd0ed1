package com.zalnoza.app

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import com.razorpay.PaymentData
import com.razorpay.PaymentResultWithDataListener
import com.zalnoza.app.ui.navigation.AppNavHost
import com.zalnoza.app.ui.navigation.Screen
import com.zalnoza.app.ui.theme.CairoEducationTheme
import kotlinx.coroutines.flow.first

class MainActivity : ComponentActivity(), PaymentResultWithDataListener {
    // The intent the navigation effect handles: the launch intent, then each one onNewIntent receives.
    private var latestIntent by mutableStateOf<Intent?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CairoEducationTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    val navController = rememberNavController()

                    // AppNavHost sets the graph inside the Scaffold's subcomposition, which can run after
                    // this effect starts, so it waits for the first back stack entry; keyed on the intent,
                    // so a new one delivered to onNewIntent runs it again.
                    val handledIntent = latestIntent ?: intent
                    LaunchedEffect(handledIntent) {
                        navController.currentBackStackEntryFlow.first()
                        handleNotificationIntent(handledIntent) { screenRoute ->
                            navController.navigate(screenRoute)
                        }
                    }

                    AppNavHost(navController = navController)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later reads of intent return it instead of the launch intent, and
        // hands it to the navigation effect.
        setIntent(intent)
        latestIntent = intent
    }

    // Razorpay's Checkout reports to the activity it was opened on; the bridge hands the result to the waiting caller.
    override fun onPaymentSuccess(razorpayPaymentId: String?, paymentData: PaymentData?) {
        RazorpayPaymentBridge.onPaymentSuccess(razorpayPaymentId, paymentData)
    }

    override fun onPaymentError(code: Int, response: String?, paymentData: PaymentData?) {
        RazorpayPaymentBridge.onPaymentError(code, response, paymentData)
    }

    private fun handleNotificationIntent(intent: Intent?, onNavigate: (String) -> Unit) {
        // Missing, blank or unrecognized targetScreen values cause no navigation.
        intent?.getStringExtra("targetScreen")?.let { screen ->
            if (screen.isNotBlank()) {
                // Only these five values navigate.
                when (screen) {
                    "jobs" -> onNavigate(Screen.JobsAll.createRoute())
                    "pdfs" -> onNavigate(Screen.Pdfs.route)
                    "books" -> onNavigate(Screen.Books.route)
                    "courses" -> onNavigate(Screen.Courses.route)
                    "notifications" -> onNavigate(Screen.Notifications.route)
                }
            }
        }
    }
}

/*
 * Loads one book by id, then shows its title and effective price above a delivery-address form and
 * an order button. The seven remembered states hold the six form fields and an in-flight flag. The
 * address card writes the fields, and the button's handler reads them once, at tap time, and
 * passes them to the ViewModel. The in-flight flag disables the button from the tap until the
 * success or the error callback clears it. Success also toasts the order id and calls
 * onOrderPlaced.
 */
package com.zalnoza.app.ui.screens.books

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.ui.components.BackTopBar
import com.zalnoza.app.ui.components.LoadingView
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.backgroundLight

/** Delivery address form over BookViewModel.placeBookOrder; the ViewModel checks the required fields. */
@Composable
fun OrderBookScreen(
    bookId: String,
    onNavigateBack: () -> Unit,
    onOrderPlaced: () -> Unit,
    viewModel: BookViewModel = viewModel()
) {
    // Keying remember on bookId keeps one flow per book across recompositions instead of starting
    // a new lookup each time. The initial null keeps the loading view up until the first book
    // arrives.
    val book by remember(bookId) { viewModel.getBookById(bookId) }.collectAsState(null)
    val context = LocalContext.current
    // These states are declared above the early return, so they are remembered even while only the
    // loading view is drawn.
    val fullName = remember { mutableStateOf("") }
    val mobileNumber = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    val city = remember { mutableStateOf("") }
    val pinCode = remember { mutableStateOf("") }
    val state = remember { mutableStateOf("") }
    val isPlacingOrder = remember { mutableStateOf(false) }

    // While book is null nothing else is composed; the return leaves the composable right after
    // drawing LoadingView.
    val currentBook = book ?: run {
        LoadingView(message = "Loading book details...")
        return
    }

    Scaffold(
        topBar = { BackTopBar("Order Book", onNavigateBack) }
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .background(backgroundLight)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Card(colors = CardDefaults.cardColors(containerColor = SurfaceLight), modifier = Modifier.fillMaxWidth()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(currentBook.title, fontWeight = FontWeight.Bold)
                    // toInt truncates, so an effective price of 349.5 shows as ₹349.
                    Text("Amount: ₹${currentBook.getEffectivePrice().toInt()}", color = CairoOrange, fontWeight = FontWeight.Bold)
                }
            }
            Card(colors = CardDefaults.cardColors(containerColor = SurfaceLight), modifier = Modifier.fillMaxWidth()) {
                with(DeliveryAddressContent(fullName, mobileNumber, address, city, pinCode, state)) { invoke() }
            }
            // Setting the flag first disables the button on the next recomposition, so a second
            // tap cannot start another order while one is running. Each callback clears the flag,
            // so after an error toast the form can be corrected and sent again.
            Button(
                onClick = {
                    isPlacingOrder.value = true
                    viewModel.placeBookOrder(
                        currentBook, fullName.value, mobileNumber.value, address.value, city.value, state.value, pinCode.value,
                        onSuccess = { orderId ->
                            isPlacingOrder.value = false
                            Toast.makeText(context, "Order placed! ($orderId)", Toast.LENGTH_LONG).show()
                            onOrderPlaced()
                        },
                        onError = { message ->
                            isPlacingOrder.value = false
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        }
                    )
                },
                enabled = !isPlacingOrder.value,
                modifier = Modifier.fillMaxWidth().height(52.dp),
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = CairoOrange)
            ) {
                // This receives the same in-flight state that drives enabled above.
                OrderBookButtonContent(isPlacingOrder).invoke(this)
            }
        }
    }
}

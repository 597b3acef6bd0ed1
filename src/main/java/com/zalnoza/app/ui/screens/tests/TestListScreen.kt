/*
 * Shows the mock-test catalogue in two tabs and lets a user unlock a paid test through a Razorpay
 * checkout. TestListScreen collects the view model's list state and categories. The first tab
 * draws category chips and then a loading view, an empty state or a list of TestCard items. The
 * second tab lists past TestResult scorecards. Choosing to unlock a test stores it in
 * purchasingTest, which opens TestUnlockDialog; its pay button calls startTestCheckout, which sets
 * isProcessingPayment and reports the gateway and a success or failed status back through
 * onPayment.
 */
package com.zalnoza.app.ui.screens.tests

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnoza.app.RazorpayPaymentBridge
import com.zalnoza.app.data.model.Payment
import com.zalnoza.app.data.model.TestModel
import com.zalnoza.app.data.model.TestResult
import com.zalnoza.app.ui.components.EmptyState
import com.zalnoza.app.ui.components.LoadingView
import com.zalnoza.app.ui.theme.CairoNavy
import com.zalnoza.app.ui.theme.CairoOrange
import com.zalnoza.app.ui.theme.ErrorRed
import com.zalnoza.app.ui.theme.SuccessGreen
import com.zalnoza.app.ui.theme.SurfaceLight
import com.zalnoza.app.ui.theme.TextPrimaryLight
import com.zalnoza.app.ui.theme.TextSecondaryLight
import com.zalnoza.app.ui.theme.backgroundLight
import com.zalnoza.app.ui.theme.textMutedLight
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TestListScreen(
    onNavigateBack: () -> Unit,
    onStartTest: (String) -> Unit,
    viewModel: TestViewModel = viewModel()
) {
    // These are kept as State objects rather than unwrapped values, because the tab labels and
    // list builders below take the State itself and read its value when they run.
    val uiState = viewModel.listUiState.collectAsState()
    val categories = viewModel.categories.collectAsState()
    // The tab index is 0 for available tests and 1 for scores. It is held with remember, so it
    // outlives recomposition but not leaving the screen.
    val selectedTab = remember { mutableIntStateOf(0) }
    // Holds the test whose unlock dialog is open, and null means no dialog. It is handed to the
    // test list content and to the dialog's callbacks, which are the only code here that receives
    // it.
    val purchasingTest = remember { mutableStateOf<TestModel?>(null) }
    // This flag is shared with TestUnlockDialog and startTestCheckout; while it is true the pay
    // button is disabled and the processing line is shown.
    val isProcessingPayment = remember { mutableStateOf(false) }
    // The context is captured during composition and later passed to the purchase callback, which
    // runs outside composition.
    val context = LocalContext.current

    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsTestListScreenKt.mockTestSeriesTitle,
                navigationIcon = { IconButton(onClick = onNavigateBack, content = ComposableSingletonsTestListScreenKt.backArrowIcon) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = CairoNavy)
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .background(backgroundLight)
        ) {
            // Each tab's selected flag compares against the same index, so exactly one tab is
            // highlighted for the values 0 and 1.
            TabRow(selectedTabIndex = selectedTab.intValue, containerColor = SurfaceLight, contentColor = CairoNavy) {
                Tab(
                    selected = selectedTab.intValue == 0,
                    onClick = SelectAvailableTab(selectedTab),
                    text = { AvailableTabLabel(uiState, selectedTab).invoke() }
                )
                Tab(
                    selected = selectedTab.intValue == 1,
                    onClick = SelectScoresTab(selectedTab),
                    text = { MyScoresTabLabel(uiState, selectedTab).invoke() }
                )
            }
            // Any index other than 0 falls through to the scores branches below.
            if (selectedTab.intValue == 0) {
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = CategoryChipsLazyRow(categories.value, uiState, viewModel)
                )
                // Loading takes priority over emptiness, so while isLoading is true the empty
                // message is hidden even though tests may still be empty.
                when {
                    uiState.value.isLoading -> LoadingView("Loading tests...")
                    uiState.value.tests.isEmpty() ->
                        EmptyState("No tests found", "Mock tests for this category will be uploaded soon.")
                    else -> LazyColumn(
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        content = TestListLazyContent(uiState, onStartTest, purchasingTest)
                    )
                }
            } else if (uiState.value.myResults.isEmpty()) {
                // This is shown only on the scores tab when myResults has no entries.
                EmptyState("No scores yet", "Submit a mock test to see your scorecard here.")
            } else {
                // Each past attempt is drawn as a TestResultHistoryCard from the same uiState.
                LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    content = TestResultLazyContent(uiState)
                )
            }
        }
    }

    // The dialog is drawn after the Scaffold so it sits above the list. targetTest is this
    // composition's snapshot of purchasingTest, so the payment callback keeps working on that
    // test.
    purchasingTest.value?.let { targetTest ->
        TestUnlockDialog(
            test = targetTest,
            isProcessingPayment = isProcessingPayment,
            onDismiss = ClosePurchaseAction(isProcessingPayment, purchasingTest),
            onPayment = PurchaseTestCallback(viewModel, targetTest, isProcessingPayment, context, onStartTest, purchasingTest)
        )
    }
}

/**
 * Draws one catalogue card. isUnlocked picks the action: a navy start button that calls onClick,
 * or an orange unlock button that calls onUnlockClick.
 */
@Composable
internal fun TestCard(test: TestModel, isUnlocked: Boolean, onClick: () -> Unit, onUnlockClick: () -> Unit) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = SurfaceLight),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The category name takes all the width left over after the price label.
                Text(
                    test.categoryName,
                    modifier = Modifier.weight(1f),
                    color = CairoOrange,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
                // Free tests show FREE in green. Otherwise the price is truncated to whole rupees,
                // so 149.0 shows as ₹149.
                Text(
                    if (test.isFree) "FREE" else "₹${test.price.toInt()}",
                    color = if (test.isFree) SuccessGreen else CairoNavy,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.height(6.dp))
            Text(test.title, color = TextPrimaryLight, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.height(4.dp))
            // The description is capped at two lines and ends in an ellipsis when longer.
            Text(test.description, color = TextSecondaryLight, fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(8.dp))
            // Packs duration, question count, total marks and the per-question positive and
            // negative marks into one line, printing each value as it is stored.
            Text(
                "${test.durationMinutes} min • ${test.questionCount} Qs • ${test.totalMarks} marks • " +
                    "+${test.marksPerQuestion} / -${test.negativeMarkingPerQuestion}",
                color = textMutedLight,
                fontSize = 11.sp
            )
            Spacer(Modifier.height(10.dp))
            // The start and unlock buttons are both right-aligned, so the card's layout is the
            // same in either state.
            if (isUnlocked) {
                Button(
                    onClick = onClick,
                    modifier = Modifier.align(Alignment.End),
                    colors = ButtonDefaults.buttonColors(containerColor = CairoNavy),
                    content = ComposableSingletonsTestListScreenKt.startTestLabel
                )
            } else {
                Button(
                    onClick = onUnlockClick,
                    modifier = Modifier.align(Alignment.End),
                    colors = ButtonDefaults.buttonColors(containerColor = CairoOrange)
                ) { TestCardUnlockContent(test).invoke(this) }
            }
        }
    }
}

/**
 * Draws one past attempt: the title, completion time and score summary on the left, and a pass or
 * fail badge on the right.
 */
@Composable
internal fun TestResultHistoryCard(result: TestResult) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = SurfaceLight),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(result.testTitle, color = TextPrimaryLight, fontWeight = FontWeight.Bold)
                // completedAt is read as epoch milliseconds through Date(long). It is formatted in
                // the device locale with a 12-hour clock and an AM/PM marker.
                Text(
                    SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(result.completedAt)),
                    color = TextSecondaryLight,
                    fontSize = 11.sp
                )
                Spacer(Modifier.height(4.dp))
                // The percentage is truncated, not rounded, so 67.9 shows as 67%.
                Text(
                    "Score: ${result.score} • ${result.percentage.toInt()}% • " +
                        "${result.correctAnswers}/${result.totalQuestions} correct",
                    color = CairoNavy,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            // The badge background is the pass or fail colour at 12% opacity.
            Surface(
                shape = RoundedCornerShape(6.dp),
                color = (if (result.passed) SuccessGreen else ErrorRed).copy(alpha = 0.12f)
            ) { TestResultStatusLabel(result)() }
        }
    }
}

/**
 * The unlock dialog of a paid test. Its pay button runs Razorpay's checkout; the checkout's outcome,
 * handed back through MainActivity to RazorpayPaymentBridge, decides the status given to onPayment.
 */
@Composable
internal fun TestUnlockDialog(
    test: TestModel,
    isProcessingPayment: MutableState<Boolean>,
    onDismiss: () -> Unit,
    onPayment: (String, String) -> Unit
) {
    // The context is read in composition so that the pay button's click, which runs later, can
    // still reach an Activity for the checkout.
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(test.title, color = TextPrimaryLight, fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(test.description, color = TextSecondaryLight, fontSize = 13.sp)
                Surface(
                    shape = RoundedCornerShape(6.dp),
                    color = CairoOrange.copy(alpha = 0.12f),
                    content = ComposableSingletonsTestListScreenKt.lifetimeAccessLabel
                )
                // The price is truncated to whole rupees, matching the Pay button label.
                Text("Price: ₹${test.price.toInt()}", color = CairoNavy, fontWeight = FontWeight.Bold)
                // This line appears while the flag set by startTestCheckout is true.
                if (isProcessingPayment.value) {
                    Text("Processing payment...", color = TextSecondaryLight, fontSize = 12.sp)
                }
            }
        },
        confirmButton = {
            Button(
                onClick = { startTestCheckout(context, test, isProcessingPayment, onPayment) },
                enabled = !isProcessingPayment.value,
                colors = ButtonDefaults.buttonColors(containerColor = CairoOrange)
            ) { Text("Pay ₹${test.price.toInt()}", fontWeight = FontWeight.Bold) }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = ComposableSingletonsTestListScreenKt.cancelLabel) }
    )
}

// Opens Razorpay's checkout for the test. No key is set here: Razorpay looks for its own
// configuration, and its success or error comes back through RazorpayPaymentBridge.
internal fun startTestCheckout(
    context: Context,
    test: TestModel,
    isProcessingPayment: MutableState<Boolean>,
    onPayment: (String, String) -> Unit
) {
    // Unwraps ContextWrapper layers until an Activity is reached, because LocalContext can be a
    // wrapper around the Activity that the checkout needs.
    var activity = context
    while (activity !is Activity && activity is ContextWrapper) activity = activity.baseContext
    // The flag is set before the checkout opens, so the pay button is disabled at once.
    isProcessingPayment.value = true
    // The amount is sent in paise, price times 100, so 149.0 becomes 14900. Only the callback's
    // success flag is used; it becomes STATUS_SUCCESS or STATUS_FAILED, sent with
    // GATEWAY_RAZORPAY.
    RazorpayPaymentBridge.startCheckout(
        activity = activity as Activity,
        keyId = null,
        orderId = null,
        amount = (test.price * 100).toInt(),
        courseTitle = test.title,
        email = null,
        contact = null
    ) { success, _, _, _, _ ->
        onPayment(Payment.GATEWAY_RAZORPAY, if (success) Payment.STATUS_SUCCESS else Payment.STATUS_FAILED)
    }
}

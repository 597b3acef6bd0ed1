/*
 * Exercises the book screens directly, without navigation, against the demo catalogue in
 * RepositoryProvider. It covers the list's category and search filters, the detail page's fields
 * and order button, placing an order with a full delivery address, and the orders list following
 * status changes. Tests that need a buyer first log in with their own account, and the single()
 * check on the placed order relies on that account having no other orders.
 */
package com.zalnoza.app.ui.screens.books

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.zalnoza.app.data.model.Order
import com.zalnoza.app.data.repository.RepositoryProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Issue 11's jobs on the demo books: browse, detail, order with a delivery address, my orders. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w900dp-h1600dp")
class BookScreensTest {
    /**
     * Hosts the composables in a bare ComponentActivity. The class's large-screen qualifiers let
     * more of each long screen be composed at once.
     */
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()

    private fun waitForText(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Logs in with a fixed password and fails the test at once if the repository returns a
     * failure.
     */
    private fun login(address: String) = runBlocking { RepositoryProvider.authRepository.login(address, "secret").getOrThrow() }

    @Test fun browseFiltersByCategoryAndSearchesTitleOrAuthor() {
        rule.setContent { BookListScreen(onBookClick = {}) }
        waitForText("SSC Mathematics 7500+ TCS Pattern Questions")
        // After the SSC chip, the Bihar title must disappear and the SSC title must remain. All
        // then clears the category before the search runs.
        rule.onNodeWithText("SSC Exams").performClick()
        rule.onNodeWithText("Bihar Police Constable Complete Guide (Printed Edition)").assertDoesNotExist()
        rule.onNodeWithText("SSC Mathematics 7500+ TCS Pattern Questions").assertExists()
        rule.onNodeWithText("All").performClick()
        // The query matches no word in the railway book's title, so the book can only pass on its
        // author, while the maths book drops out.
        rule.onNode(hasSetTextAction()).performTextInput("joshi")
        rule.onNodeWithText("Railway RRB General Science Encyclopedia (Physics, Chem, Bio)").assertExists()
        rule.onNodeWithText("SSC Mathematics 7500+ TCS Pattern Questions").assertDoesNotExist()
    }

    @Test fun detailShowsAuthorDiscountStockDescriptionAndOrders() {
        var orderedId: String? = null
        rule.setContent { BookDetailScreen(bookId = "book_ssc_math_brahma", onNavigateBack = {}, onNavigateToOrder = { orderedId = it }) }
        waitForText("Order Now")
        rule.onNodeWithContentDescription("Cover").assertExists()
        // The effective price and the higher list price must both show, along with the stock count
        // and the start of the description.
        listOf("by Cairo Math Faculty", "₹499", "₹650", "In stock (120 copies)", "Comprehensive question bank")
            .forEach { waitForText(it) }
        rule.onNodeWithText("Order Now").performClick()
        assertEquals("book_ssc_math_brahma", orderedId)
    }

    @Test fun orderNeedsTheAddressThenIsPlacedAtTheEffectivePrice() {
        val user = login("book.buyer@mail.example")
        var placed = false
        rule.setContent { OrderBookScreen(bookId = "book_bihar_driver_guide", onNavigateBack = {}, onOrderPlaced = { placed = true }) }
        val confirm = "Confirm Book Order (Cash / Online)"
        waitForText(confirm)
        // Confirming with every field empty must only show a toast and must not call
        // onOrderPlaced.
        rule.onNodeWithText(confirm).performClick()
        rule.waitForIdle()
        assertEquals("Please fill in all address and contact details.", ShadowToast.getTextOfLatestToast())
        assertEquals(false, placed)
        mapOf("Full Name" to "Ravi Kumar", "Mobile" to "9123456780", "Address" to "12 Gandhi Path", "City" to "Patna", "PIN" to "800001", "State" to "Bihar")
            .forEach { (label, value) -> rule.onNode(hasSetTextAction() and hasText(label, substring = true)).performTextInput(value) }
        rule.onNodeWithText(confirm).performClick()
        rule.waitUntil(5_000) { placed }
        val order = runBlocking { RepositoryProvider.orderRepository.getUserOrders(user.id).first() }.single()
        assertEquals("Bihar Police Driver Constable Handbook & Technical Guide", order.itemTitle)
        // 299.0 is the book's effective price, which the order must carry as its total.
        assertEquals(299.0, order.totalAmount, 0.0)
        assertEquals("800001", order.pinCode)
    }

    @Test fun myOrdersShowItemAmountAndTheStatusTheAdminSets() {
        val user = login("orders.viewer@mail.example")
        val orders = RepositoryProvider.orderRepository
        // Places the order straight through the repository, so the screen must list it with the
        // default confirmed status.
        val id = runBlocking { orders.placeOrder(Order(userId = user.id, itemTitle = "Railway Booster", totalAmount = 310.0)).getOrThrow() }
        rule.setContent { MyOrdersScreen(onNavigateBack = {}) }
        waitForText("Railway Booster")
        rule.onNodeWithText("₹310 • CONFIRMED").assertExists()
        // A null exception means the update succeeded. The screen, already open, must then show
        // the new status and tracking number without being reopened.
        assertNull(runBlocking { orders.updateOrderStatus(id, "shipped", "INDPOST-PAT-1") }.exceptionOrNull())
        waitForText("₹310 • SHIPPED")
        rule.onNodeWithText("Tracking: INDPOST-PAT-1").assertExists()
    }
}

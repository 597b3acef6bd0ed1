/*
 * Serves orders from the Firestore "orders" collection when a Firestore instance could be
 * obtained, and otherwise from an in-memory list seeded with one sample order. Reads are exposed
 * as Flows: with Firestore, each collector gets its own snapshot listener, which is removed when
 * collection stops; without Firestore, the flows are derived from the local list. Writes go to
 * Firestore first and are then mirrored into the local list, so a write that throws returns a
 * failure Result and leaves the local list unchanged.
 */
package com.zalnoza.app.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.zalnoza.app.data.model.Order
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

/**
 * Any Throwable from getInstance yields null, which puts every method into local-only mode.
 */
class OrderRepository(private val firestore: FirebaseFirestore? = try { FirebaseFirestore.getInstance() } catch (e: Throwable) { null }) {

    // Local sample order, also used as fallback when Firestore is unavailable
    private val localOrders = MutableStateFlow<List<Order>>(
        listOf(
            Order(
                id = "order_1001",
                userId = "demo_student_1",
                userEmail = "demo.student@mail.example",
                purchaseType = "book",
                itemId = "book_bihar_police_master",
                itemTitle = "Bihar Police Constable Complete Guide",
                totalAmount = 349.0,
                fullName = "Demo Student",
                phoneNumber = "5550100000",
                addressLine = "Flat 1, Sample Road",
                city = "Patna",
                state = "Bihar",
                pinCode = "800001",
                status = "shipped",
                trackingNumber = "INDPOST-PAT-8899"
            )
        )
    )

    fun getUserOrders(userId: String): Flow<List<Order>> {
        if (firestore != null) {
            return callbackFlow {
                val listener = firestore.collection("orders")
                    .whereEqualTo("userId", userId)
                    .addSnapshotListener { snapshot, e ->
                        if (e != null || snapshot == null) {
                            // A listener error or a null snapshot emits this user's local orders
                            // instead of closing the flow, so collectors keep receiving lists.
                            trySend(localOrders.value.filter { it.userId == userId })
                            return@addSnapshotListener
                        }
                        // Documents that fail to map are dropped, and the document id replaces any
                        // id stored in the object.
                        val list = snapshot.documents.mapNotNull { it.toObject(Order::class.java)?.copy(id = it.id) }
                        trySend(list)
                    }
                awaitClose { listener.remove() }
            }
        }
        return localOrders.map { list -> list.filter { it.userId == userId } }
    }

    fun getAllOrders(): Flow<List<Order>> {
        if (firestore != null) {
            return callbackFlow {
                val listener = firestore.collection("orders")
                    .addSnapshotListener { snapshot, e ->
                        if (e != null || snapshot == null) {
                            trySend(localOrders.value)
                            return@addSnapshotListener
                        }
                        val list = snapshot.documents.mapNotNull { it.toObject(Order::class.java)?.copy(id = it.id) }
                        // Only the full-collection listener refreshes the local list, so the
                        // fallback in getUserOrders shows the last getAllOrders snapshot plus any
                        // local writes.
                        localOrders.value = list
                        trySend(list)
                    }
                awaitClose { listener.remove() }
            }
        }
        return localOrders
    }

    suspend fun placeOrder(order: Order): Result<String> {
        return try {
            // A clock reading of 1700000000000 gives "order_1700000000000". createdAt reads the
            // clock again, so it can be a millisecond later than the id.
            val orderId = "order_${System.currentTimeMillis()}"
            val orderWithId = order.copy(id = orderId, createdAt = System.currentTimeMillis())
            // Without Firestore, the safe-call chain is null and nothing is awaited, so the order
            // is stored only locally.
            firestore?.collection("orders")?.document(orderId)?.set(orderWithId)?.await()

            // Update local state
            localOrders.value = listOf(orderWithId) + localOrders.value

            Result.success(orderId)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Leaving out trackingNumber keeps any stored value.
    suspend fun updateOrderStatus(orderId: String, status: String, trackingNumber: String = ""): Result<Unit> {
        return try {
            firestore?.collection("orders")?.document(orderId)
                ?.update(
                    "status", status,
                    "updatedAt", System.currentTimeMillis(),
                    *(if (trackingNumber.isNotEmpty()) arrayOf("trackingNumber", trackingNumber) else emptyArray())
                )?.await()

            // Sync local
            val list = localOrders.value.toMutableList()
            val index = list.indexOfFirst { it.id == orderId }
            // An id missing from the local list leaves the local list unchanged but still returns
            // success.
            if (index >= 0) {
                val old = list[index]
                list[index] = old.copy(status = status, trackingNumber = trackingNumber.ifEmpty { old.trackingNumber })
                localOrders.value = list
            }

            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

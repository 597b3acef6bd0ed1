/*
 * Stores payment records in the Firestore "payments" collection when an instance is available,
 * with an in-memory StateFlow serving as both cache and fallback. With Firestore, reads are Flows
 * fed by snapshot listeners, and the cached list is emitted whenever a listener reports an error.
 * Without Firestore, reads come straight from the cache. Each successful snapshot from
 * getAllPayments overwrites the cache, and recordPayment writes to Firestore first and then
 * prepends the new payment to the cache.
 */
package com.zalnoza.app.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.zalnoza.app.data.model.Payment
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

class PaymentRepository(
    private val firestore: FirebaseFirestore? = runCatching { FirebaseFirestore.getInstance() }.getOrNull()
) {
    // Starts with one sample payment dated 86400000 ms (24 hours) before the repository was
    // created.
    private val localPayments = MutableStateFlow<List<Payment>>(
        listOf(
            Payment(
                id = "pay_9001",
                userId = "demo_student_1",
                userEmail = "demo.student@mail.example",
                itemType = "course",
                itemId = "course_101",
                itemTitle = "Bihar Police: Vardi Batch 2026",
                amount = 699.0,
                gateway = "razorpay",
                transactionId = "rzp_test_pay998231",
                status = "success",
                createdAt = System.currentTimeMillis() - 86400000 // 1 day ago
            )
        )
    )

    fun getUserPayments(userId: String): Flow<List<Payment>> {
        return if (firestore != null) {
            callbackFlow {
                val query = firestore.collection("payments")
                    .whereEqualTo("userId", userId)
                
                val subscription = query.addSnapshotListener { snapshot, e ->
                    if (e == null && snapshot != null) {
                        val payments = snapshot.documents.mapNotNull {
                            // The document id replaces any id stored in the body, and mapNotNull
                            // drops documents that toObject maps to null.
                            it.toObject(Payment::class.java)?.copy(id = it.id)
                        }
                        trySend(payments)
                    } else {
                        // Fallback
                        trySend(localPayments.value.filter { it.userId == userId })
                    }
                }
                // Keeps the flow open until the collector cancels, then detaches the listener.
                awaitClose { subscription.remove() }
            }
        } else {
            localPayments.map { list -> list.filter { it.userId == userId } }
        }
    }
    
    // Get all payments
    fun getAllPayments(): Flow<List<Payment>> {
        return if (firestore != null) {
            callbackFlow {
                val query = firestore.collection("payments")
                val subscription = query.addSnapshotListener { snapshot, e ->
                    if (e == null && snapshot != null) {
                        val payments = snapshot.documents.mapNotNull {
                            it.toObject(Payment::class.java)?.copy(id = it.id)
                        }
                        // Replaces the whole cache, including the seed and locally recorded
                        // payments, with the server's list.
                        localPayments.value = payments
                        trySend(payments)
                    } else {
                        trySend(localPayments.value)
                    }
                }
                awaitClose { subscription.remove() }
            }
        } else {
            localPayments
        }
    }

    // Record a payment in Firestore when available and in the local cache
    suspend fun recordPayment(payment: Payment): Result<String> {
        return try {
            // Two payments recorded in the same millisecond get the same id, so the second set
            // replaces the first document.
            val paymentId = "pay_" + System.currentTimeMillis()
            val finalPayment = payment.copy(id = paymentId, createdAt = System.currentTimeMillis())
            if (firestore != null) {
                // If the write fails, the exception skips the cache update and is returned as a
                // failure.
                firestore.collection("payments").document(paymentId).set(finalPayment).await()
            }
            // Newest payment goes first.
            val updatedList = listOf(finalPayment) + localPayments.value
            localPayments.value = updatedList
            Result.success(paymentId)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

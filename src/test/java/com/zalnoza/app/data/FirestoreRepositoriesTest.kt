/*
 * Runs the repositories' Firestore branches, giving their constructors a FirebaseFirestore and a
 * FirebaseAuth built directly, with the API stub at HostingerApiClient. JUnit creates a new
 * instance for each test, so each test gets a fresh db with empty collections. While a collection
 * is empty, courses and jobs fall back to demo data (30 courses, 5 jobs), and after a write the
 * snapshot listener delivers only the stored documents. Orders and notifications have no fallback
 * and start empty. Flows are read with first() after a write, or collected with take or launch to
 * see later emissions.
 */
package com.zalnoza.app.data

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.zalnoza.app.data.api.HostingerApiClient
import com.zalnoza.app.data.model.Course
import com.zalnoza.app.data.model.Enrollment
import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.data.model.Lesson
import com.zalnoza.app.data.model.NotificationItem
import com.zalnoza.app.data.model.Order
import com.zalnoza.app.data.model.PdfMaterial
import com.zalnoza.app.data.repository.AuthRepository
import com.zalnoza.app.data.repository.BatchRepository
import com.zalnoza.app.data.repository.CourseRepository
import com.zalnoza.app.data.repository.JobRepository
import com.zalnoza.app.data.repository.NotificationRepository
import com.zalnoza.app.data.repository.OrderRepository
import com.zalnoza.app.data.repository.PaymentRepository
import com.zalnoza.app.data.repository.PdfRepository
import com.zalnoza.app.data.repository.TestRepository
import com.zalnoza.stubs.HostingerApiStub
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repositories' Firestore branches, over the stubs' Firestore replacement handed to their constructors. */
@RunWith(RobolectricTestRunner::class)
class FirestoreRepositoriesTest {
    private val db = FirebaseFirestore()
    private val api = HostingerApiStub()

    @Before fun setUp() { HostingerApiClient.baseUrl = api.start() }

    @After fun tearDown() = api.stop()

    @Test fun aSavedCourseComesBackThroughTheSnapshotListener() = runBlocking {
        val repo = CourseRepository(db)
        // The 30 demo courses show while nothing is stored. After the save, only the stored course
        // comes back.
        assertEquals(30, repo.getCourses().first().size)
        repo.saveCourse(Course(id = "c_remote", title = "Remote", isFeatured = true)).getOrThrow()
        assertEquals(listOf("c_remote"), repo.getCourses().first().map { it.id })
        assertEquals(listOf("c_remote"), repo.getFeaturedCourses().first().map { it.id })
        assertEquals("Remote", repo.getCourseById("c_remote").first()?.title)
        repo.saveLesson(Lesson(id = "l2", courseId = "c_remote", order = 2)).getOrThrow()
        repo.saveLesson(Lesson(id = "l1", courseId = "c_remote", order = 1)).getOrThrow()
        // Lessons come back sorted by their order field (l1 before l2), not in the order they were
        // saved.
        assertEquals(listOf("l1", "l2"), repo.getLessons("c_remote").first().map { it.id })
    }

    @Test fun aListenerSeesLaterWrites() = runBlocking {
        val jobs = JobRepository(db)
        // UNDISPATCHED starts collecting at once, so the listener is registered before the write.
        // take(2) keeps the demo list and then the list that follows the write.
        val seen = async(start = CoroutineStart.UNDISPATCHED) { jobs.getJobUpdates().take(2).toList() }
        yield()
        jobs.saveJob(JobUpdate(id = "j1", title = "Remote job")).getOrThrow()
        val (before, after) = seen.await()
        assertEquals(5, before.size)
        assertEquals(listOf("j1"), after.map { it.id })
        // saveJob stamps updatedAt, since the job was built without one.
        assertTrue(after.single().updatedAt > 0)
    }

    @Test fun ordersAndNotificationsStartEmptyAndFollowWrites() = runBlocking {
        val orders = OrderRepository(db)
        assertTrue(orders.getAllOrders().first().isEmpty())
        val id = orders.placeOrder(Order(userId = "u1", itemTitle = "Guide", totalAmount = 349.0)).getOrThrow()
        assertTrue(orders.getUserOrders("u2").first().isEmpty())
        // updateOrderStatus sets the status, the tracking number and updatedAt on the stored
        // order.
        orders.updateOrderStatus(id, "shipped", "INDPOST-PAT-1").getOrThrow()
        val order = orders.getUserOrders("u1").first().single()
        assertEquals(id, order.id)
        assertEquals("shipped", order.status)
        assertEquals("INDPOST-PAT-1", order.trackingNumber)
        assertTrue(order.updatedAt > 0)
        val notes = NotificationRepository(db)
        assertTrue(notes.getNotifications().first().isEmpty())
        notes.sendNotification(NotificationItem(title = "Form dates out", targetType = "all")).getOrThrow()
        assertEquals(listOf("Form dates out"), notes.getNotifications().first().map { it.title })
        // The 2 ms pause gives the second notification a later clock time. getNotifications lists
        // the newest first.
        Thread.sleep(2)
        notes.sendNotification(NotificationItem(id = "n_admit", title = "Admit cards out", targetType = "all")).getOrThrow()
        assertEquals(listOf("Admit cards out", "Form dates out"), notes.getNotifications().first().map { it.title })
    }

    @Test fun latestPdfsAreTheNewestEight() = runBlocking {
        val pdfs = PdfRepository(db)
        (1..9).forEach { pdfs.savePdf(PdfMaterial(id = "pdf_$it", title = "Notes $it", createdAt = 1_000L + it)).getOrThrow() }
        // Nine PDFs get createdAt values from 1001 to 1009. The latest eight are pdf_9 down to
        // pdf_2, and pdf_1 is left out.
        assertEquals((9 downTo 2).map { "pdf_$it" }, pdfs.getLatestPdfs().first().map { it.id })
    }

    @Test fun testAccessOverFirestorePaymentsAndEnrollments() = runBlocking {
        val payments = PaymentRepository(db)
        val batches = BatchRepository(db)
        // TestRepository gets its payment, batch and auth repositories through lambdas. The auth
        // repository is built without Firebase.
        val tests = TestRepository({ payments }, { batches }, { AuthRepository(null, null) })
        val paid = tests.getTests().first().first { !it.isFree }
        assertFalse(tests.hasTestAccess(paid.id, "u1").first())
        // Unlocking records both a payment and an enrollment for the test, and each can be read
        // back separately.
        tests.unlockTest(paid, "u1", "u1@mail.example").getOrThrow()
        assertTrue(tests.hasTestAccess(paid.id, "u1").first())
        assertEquals(listOf(paid.id), payments.getUserPayments("u1").first().map { it.itemId })
        assertEquals(listOf(paid.id), batches.getUserEnrollments("u1").first().map { it.resourceId })
        // An expiresAt of 1 lies in the past, so this enrollment grants nothing and is not listed.
        batches.grantAccess(Enrollment(id = "e_old", userId = "u2", resourceType = "test", resourceId = paid.id, expiresAt = 1L))
        assertFalse(tests.hasTestAccess(paid.id, "u2").first())
        assertTrue(batches.getUserEnrollments("u2").first().isEmpty())
    }

    @Test fun registerLoginAndProfileOverFirebaseAuth() = runBlocking {
        val repo = AuthRepository(FirebaseAuth(), db)
        // A fresh FirebaseAuth has no signed-in user, unlike the demo student that the repository
        // has without Firebase.
        assertNull(repo.getCurrentUser().first())
        val user = repo.register("Asha", "9000000000", "asha@mail.example", "secret1").getOrThrow()
        assertEquals("Asha", repo.getCurrentUser().first()?.fullName)
        assertTrue(repo.login("asha@mail.example", "wrong").isFailure)
        repo.logout()
        assertNull(repo.getCurrentUser().first())
        assertEquals(user.id, repo.login("asha@mail.example", "secret1").getOrThrow().id)
        repo.updateProfile("Asha K", "9111111111").getOrThrow()
        assertEquals("Asha K", repo.getCurrentUser().first()?.fullName)
    }

    @Test fun anEarlierAccountsProfileNoLongerReachesTheCurrentUserFlow() = runBlocking {
        val repo = AuthRepository(FirebaseAuth(), db)
        val seen = mutableListOf<String?>()
        // The listeners are registered while the flow is collected: each step yields to the collector.
        suspend fun <T> step(action: suspend () -> T): T = action().also { repeat(3) { yield() } }
        val collector = step { launch { repo.getCurrentUser().collect { seen += it?.id } } }
        val asha = step { repo.register("Asha", "9000000000", "asha@mail.example", "secret1").getOrThrow() }
        step { repo.logout() }
        val ravi = step { repo.register("Ravi", "9000000001", "ravi@mail.example", "secret2").getOrThrow() }
        // The distinct non-null ids show that the flow moved from the first account to the second.
        assertEquals(listOf(asha.id, ravi.id), seen.filterNotNull().distinct())
        // Changing the first account's profile after the switch must not emit that account again,
        // so the last id seen stays the second account's.
        step { db.collection("users").document(asha.id).update("fullName", "Asha K").await() }
        collector.cancel()
        assertEquals(ravi.id, seen.last())
    }
}

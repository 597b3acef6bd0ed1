/*
 * Exercises the data layer's rules through RepositoryProvider's repositories and the ViewModels
 * the screens use. No FirebaseApp exists here, so each repository works on in-memory demo data,
 * and the API stub behind HostingerApiClient records the results and payments the app reports.
 * Main is replaced by an UnconfinedTestDispatcher, so ViewModel coroutines run at once on the
 * calling thread and their callbacks have fired before the next assertion. Most tests sign in a
 * student through student(), and every test reads back only its own records, selecting them by id
 * or user.
 */
package com.zalnoza.app.data

import com.zalnoza.app.data.api.HostingerApiClient
import com.zalnoza.app.data.model.Book
import com.zalnoza.app.data.model.Course
import com.zalnoza.app.data.model.Enrollment
import com.zalnoza.app.data.model.Question
import com.zalnoza.app.data.model.TestModel
import com.zalnoza.app.data.model.TestResult
import com.zalnoza.app.data.repository.AuthRepository
import com.zalnoza.app.data.repository.BatchRepository
import com.zalnoza.app.data.repository.BookRepository
import com.zalnoza.app.data.repository.JobRepository
import com.zalnoza.app.data.repository.PdfRepository
import com.zalnoza.app.data.repository.RepositoryProvider
import com.zalnoza.app.data.seeder.DemoDataSeeder
import com.zalnoza.app.ui.screens.books.BookViewModel
import com.zalnoza.app.ui.screens.courses.CourseViewModel
import com.zalnoza.app.ui.screens.home.HomeViewModel
import com.zalnoza.app.ui.screens.tests.TestViewModel
import com.zalnoza.stubs.HostingerApiStub
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rules the data layer's jobs rest on, through the repositories and ViewModels the screens use.
 * No FirebaseApp exists here, so RepositoryProvider's repositories run on their in-memory data.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class DataRulesTest {
    private val api = HostingerApiStub()
    /**
     * This is a getter, so each use reads the auth repository that RepositoryProvider holds at
     * that moment.
     */
    private val auth get() = RepositoryProvider.authRepository

    @Before fun setUp() {
        // This must run before any ViewModel is built, because their coroutines dispatch on Main.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        HostingerApiClient.baseUrl = api.start()
    }

    @After fun tearDown() {
        api.stop()
        // resetMain restores the real Main dispatcher, so the test dispatcher does not carry over
        // into other test classes.
        Dispatchers.resetMain()
    }

    /**
     * The tag gives each test its own login address. getOrThrow makes a failed login fail the test
     * at once.
     */
    private fun student(tag: String) = runBlocking { auth.login("$tag.student@mail.example", "pw").getOrThrow() }

    /**
     * Polls every 20 ms for up to 5 s, for work that finishes off the test thread, such as the
     * reports the stub records. The final assertTrue fails the test if the condition never became
     * true.
     */
    private fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(cond())
    }

    /**
     * Without Firebase, AuthRepository starts with demo_student_1 signed in. A phone-number login
     * yields a non-admin user, while an address containing "Admin" in mixed case yields an admin,
     * and that login becomes the current user.
     */
    @Test fun withoutFirebaseTheDemoStudentIsSignedInAndAnAdminAddressGivesAdmin() = runBlocking {
        val repo = AuthRepository()
        assertEquals("demo_student_1", repo.getCurrentUser().first()?.id)
        assertFalse(repo.login("9876543210", "x").getOrThrow().isAdmin)
        assertTrue(repo.login("office.Admin@mail.example", "x").getOrThrow().isAdmin)
        assertTrue(repo.getCurrentUser().first()!!.isAdmin)
    }

    @Test fun effectivePriceAndDiscountOfCoursesAndBooks() {
        // Worked numbers: price 200 with a discount price of 150 gives an effective price of 150.
        // The saving of 50 on 200 is 25 percent. Without a discount price, the percentage is 0.
        val course = Course(price = 200.0, discountPrice = 150.0)
        assertEquals(150.0, course.getEffectivePrice(), 0.0)
        assertTrue(course.hasDiscount)
        assertEquals(25, course.getDiscountPercentage())
        val full = Course(price = 200.0)
        assertEquals(200.0, full.getEffectivePrice(), 0.0)
        assertEquals(0, full.getDiscountPercentage())
        assertFalse(full.isFree())
        assertTrue(Course().isFree())
        // A discount price above the price (60 over 50) is still what gets charged, but
        // hasDiscount reports false for it. A default Course has no price and counts as free.
        val odd = Book(price = 50.0, discountPrice = 60.0)
        assertEquals(60.0, odd.getEffectivePrice(), 0.0)
        assertFalse(odd.hasDiscount)
        assertEquals(50.0, Book(price = 50.0).getEffectivePrice(), 0.0)
    }

    /**
     * An order for the first demo book is charged its effective price of 349.0 and gets an
     * INDPOST- tracking number. When the phone, address line and pin are left empty,
     * placeBookOrder calls the error callback instead of the success callback.
     */
    @Test fun aBookOrderChargesTheEffectivePrice() = runBlocking {
        val user = student("order")
        val book = DemoDataSeeder.demoBooks.first()
        var orderId: String? = null
        // The order id comes from the success callback, which has already run by the next line
        // because Main is unconfined.
        BookViewModel().placeBookOrder(book, "Ravi", "9000000001", "Flat 2", "Patna", "Bihar", "800001", { orderId = it }, { fail(it) })
        val order = RepositoryProvider.orderRepository.getUserOrders(user.id).first().single { it.id == orderId }
        assertEquals(349.0, order.totalAmount, 0.0)
        assertEquals(book.title, order.itemTitle)
        assertEquals("9000000001", order.phoneNumber)
        assertTrue(order.trackingNumber.startsWith("INDPOST-"))
        var error: String? = null
        BookViewModel().placeBookOrder(book, "Ravi", "", "", "Patna", "Bihar", "", { fail() }, { error = it })
        assertNotNull(error)
    }

    /**
     * An expiresAt of 0 means the enrollment never expires; otherwise it is expired once that time
     * has passed. hasAccess needs the same user, resource type and id on an unexpired enrollment,
     * and getUserEnrollments leaves out expired enrollments.
     */
    @Test fun enrollmentExpiryAndHasAccess() = runBlocking {
        val now = System.currentTimeMillis()
        assertFalse(Enrollment(expiresAt = 0L).isExpired)
        assertFalse(Enrollment(expiresAt = now + 60_000).isExpired)
        assertTrue(Enrollment(expiresAt = now - 1).isExpired)
        // Passing null selects the in-memory store.
        val repo = BatchRepository(null)
        repo.grantAccess(Enrollment(id = "a", userId = "u1", resourceType = "course", resourceId = "c1"))
        repo.grantAccess(Enrollment(id = "b", userId = "u1", resourceType = "pdf", resourceId = "p1", expiresAt = now - 1))
        assertTrue(repo.hasAccess("u1", "course", "c1").first())
        assertFalse(repo.hasAccess("u1", "pdf", "c1").first())
        assertFalse(repo.hasAccess("u2", "course", "c1").first())
        assertFalse(repo.hasAccess("u1", "pdf", "p1").first())
        assertEquals(listOf("c1"), repo.getUserEnrollments("u1").first().map { it.resourceId })
        // revokeAccess takes the enrollment's id ("a"), not the resource id.
        repo.revokeAccess("a")
        assertFalse(repo.hasAccess("u1", "course", "c1").first())
    }

    @Test fun enrollingOpensTheCourseAndItsChat() = runBlocking {
        val user = student("chat")
        val vm = CourseViewModel()
        // Picks a demo course that this student is not already enrolled in, so the test starts
        // from the not-enrolled state.
        val course = DemoDataSeeder.createDemoCourses().first { it.id !in user.enrolledCourseIds }
        // A message sent before enrolling must not be stored. Only the message sent after
        // enrollInCourse reaches the course chat.
        vm.sendChatMessage(course.id, "before")
        assertFalse(vm.getCourseDetailState(course.id).first().isEnrolled)
        vm.enrollInCourse(course) {}
        assertTrue(vm.getCourseDetailState(course.id).first().isEnrolled)
        vm.sendChatMessage(course.id, "after")
        val texts = RepositoryProvider.chatRepository.getCourseMessages(course.id).first().map { it.message }
        assertFalse("before" in texts)
        assertTrue("after" in texts)
    }

    /**
     * The free test is open to the student. The first paid test is unlocked by paying, and its
     * payment then reaches the stub. The second paid test, with status "pending", stays locked
     * until an admin grants it by hand, and that grant covers only this user. An admin login then
     * unlocks every test.
     */
    @Test fun testAccessFreePaidGrantedAndAdmin() = runBlocking {
        val user = student("access")
        val repo = RepositoryProvider.testRepository
        val tests = repo.getTests().first()
        val free = tests.first { it.isFree }
        // The destructuring takes the first two paid tests, so the demo data must hold at least
        // two.
        val (paid, granted) = tests.filter { !it.isFree }
        assertTrue(repo.hasTestAccess(free.id, user.id).first())
        assertFalse(repo.hasTestAccess(paid.id, user.id).first())
        val vm = TestViewModel()
        var ok = false
        vm.unlockTest(paid) { success, _ -> ok = success }
        assertTrue(ok)
        assertTrue(repo.hasTestAccess(paid.id, user.id).first())
        // The payment report reaches the stub in the background, so the test polls for it.
        waitFor { api.payments.any { it.optString("item_id") == paid.id } }
        vm.unlockTest(granted, status = "pending") { success, _ -> ok = success }
        assertFalse(ok)
        assertFalse(repo.hasTestAccess(granted.id, user.id).first())
        RepositoryProvider.adminRepository.manualGrantAccess(user.id, user.email, "test", granted.id, granted.title)
        assertTrue(repo.hasTestAccess(granted.id, user.id).first())
        assertFalse(repo.hasTestAccess(granted.id, "another_user").first())
        auth.login("exam.admin@mail.example", "pw")
        // Waits for the first list state that has finished loading after the admin login.
        assertEquals(tests.map { it.id }.toSet(), vm.listUiState.first { !it.isLoading }.unlockedIds)
    }

    /**
     * Five questions, each worth 1 mark with 0.25 negative marking and a pass mark of 3. In the
     * first submission q1 to q3 are right ("b" counts, so the check ignores case) and q4 is blank,
     * so it is not attempted. That gives 3 marks, which is 60 percent, and a pass. Answering q4
     * wrong gives 3 - 0.25 = 2.75, below the pass mark. A single wrong answer would give -0.25 but
     * scores 0.0, so the score never drops below zero.
     */
    @Test fun scoreUsesNegativeMarkingAndThePassMark() = runBlocking {
        val user = student("score")
        val vm = TestViewModel()
        val questions = (1..5).map { Question(id = "q$it", correctOption = "B") }
        val test = TestModel(id = "t_score", totalMarks = 5, passingMarks = 3, marksPerQuestion = 1.0, negativeMarkingPerQuestion = 0.25)
        fun submit(answers: Map<String, String>): TestResult {
            var result: TestResult? = null
            vm.submitTest(test, answers, questions, 60) { result = it }
            return result!!
        }
        val three = submit(mapOf("q1" to "B", "q2" to "b", "q3" to "B", "q4" to ""))
        assertEquals(3.0, three.score, 1e-9)
        assertEquals(3, three.attemptedQuestions)
        assertEquals(60.0, three.percentage, 1e-9)
        assertTrue(three.passed)
        val oneWrong = submit(mapOf("q1" to "B", "q2" to "B", "q3" to "B", "q4" to "A"))
        assertEquals(2.75, oneWrong.score, 1e-9)
        assertEquals(1, oneWrong.wrongAnswers)
        assertFalse(oneWrong.passed)
        assertEquals(0.0, submit(mapOf("q1" to "A")).score, 0.0)
        // All three submissions are stored for the user, and all three are also reported to the
        // stub.
        assertEquals(3, RepositoryProvider.testRepository.getTestResults(user.id).first().count { it.testId == "t_score" })
        waitFor { api.results.count { it.optString("test_id") == "t_score" } == 3 }
    }

    /**
     * Unfiltered, home shows only featured jobs and courses. Selecting "Bihar Police" filters
     * tests by categoryName, and courses and PDFs by categoryId. The repository calls show that a
     * lower-case category name or a partial query still finds its item.
     */
    @Test fun listFilters() = runBlocking {
        val home = HomeViewModel()
        val all = home.uiState.first { !it.isLoading }
        assertTrue(all.featuredJobs.isNotEmpty() && all.featuredJobs.all { it.isFeatured })
        assertTrue(all.popularCourses.isNotEmpty() && all.popularCourses.all { it.isFeatured })
        home.onCategorySelect("Bihar Police")
        // The filtered state may arrive after the click, so the test waits for the state that
        // carries the new category.
        val bihar = home.uiState.first { it.selectedCategory == "Bihar Police" }
        assertTrue(bihar.featuredTests.map { it.id }.containsAll(listOf("test_bihar_police_01", "test_bihar_police_02")))
        assertTrue(bihar.featuredTests.all { it.categoryName == "Bihar Police" })
        assertTrue("job_csbc_constable_2026" in bihar.featuredJobs.map { it.id })
        assertTrue("course_101" in bihar.popularCourses.map { it.id })
        assertTrue(bihar.popularCourses.all { it.categoryId == "cat_bihar_police" })
        assertTrue(bihar.latestPdfs.isNotEmpty() && bihar.latestPdfs.all { it.categoryId == "cat_bihar_police" })
        assertEquals(listOf("job_ssc_gd_2026"), JobRepository(null).getJobUpdates("ssc", null).first().map { it.id })
        assertEquals(listOf("job_defence_nda_2026"), JobRepository(null).getJobUpdates("All", "union public").first().map { it.id })
        assertEquals(listOf("book_railway_science_booster"), BookRepository(null).getBooks("All", "joshi").first().map { it.id })
        assertEquals(listOf("book_ssc_math_brahma"), BookRepository(null).getBooks("cat_ssc").first().map { it.id })
        assertEquals(5, PdfRepository(null).getPdfs("cat_ssc", null).first().size)
        assertEquals(3, RepositoryProvider.testRepository.getTests("bihar police").first().count { it.id.startsWith("test_bihar") })
    }
}

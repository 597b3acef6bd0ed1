/*
 * Gathers admin dashboard data from ten repository flows and two local state flows into one
 * AdminUiState, and offers actions that write back through the same repositories. uiState reads
 * the combined array by position, so indices 0 to 11 must follow the order of the flows passed to
 * combine. Nothing is emitted until each flow has produced a value, and until then subscribers get
 * a default AdminUiState. WhileSubscribed(5000) keeps the upstream collection running for five
 * seconds after the last subscriber leaves. Each action launches a coroutine in viewModelScope,
 * calls one repository and then sets a feedback message. Changed data reaches the screen only
 * through what the combined repository flows emit next.
 */
package com.zalnoza.app.ui.screens.admin

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnoza.app.data.model.AdminDashboardStats
import com.zalnoza.app.data.model.Batch
import com.zalnoza.app.data.model.Book
import com.zalnoza.app.data.model.Course
import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.data.model.NotificationItem
import com.zalnoza.app.data.model.Order
import com.zalnoza.app.data.model.Payment
import com.zalnoza.app.data.model.PdfMaterial
import com.zalnoza.app.data.model.TestModel
import com.zalnoza.app.data.model.User
import com.zalnoza.app.data.repository.RepositoryProvider
import com.zalnoza.app.data.seeder.DemoDataSeeder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class AdminViewModel : ViewModel() {
    /**
     * Each repository reference is taken from RepositoryProvider once, when the ViewModel is
     * created, and is used by both uiState and the actions below.
     */
    private val adminRepo = RepositoryProvider.adminRepository
    private val jobRepo = RepositoryProvider.jobRepository
    private val courseRepo = RepositoryProvider.courseRepository
    private val pdfRepo = RepositoryProvider.pdfRepository
    private val bookRepo = RepositoryProvider.bookRepository
    private val batchRepo = RepositoryProvider.batchRepository
    private val orderRepo = RepositoryProvider.orderRepository
    private val paymentRepo = RepositoryProvider.paymentRepository

    private val testRepo = RepositoryProvider.testRepository
    private val notifRepo = RepositoryProvider.notificationRepository

    /**
     * Combined with the data flows, so a change of either rebuilds the snapshot.
     */
    private val _isSeeding = MutableStateFlow(false)
    /**
     * Holds the last action's message for the dashboard; null means there is nothing to show,
     * which is also the value clearFeedback writes back.
     */
    private val _feedback = MutableStateFlow<String?>(null)

    // The seeding flag and the feedback are combine inputs like the data flows.
    val uiState: StateFlow<AdminUiState> = combine(
        adminRepo.getDashboardStats(),
        jobRepo.getJobUpdates(),
        courseRepo.getCourses(),
        pdfRepo.getPdfs(),
        bookRepo.getBooks(),
        batchRepo.getAllBatches(),
        adminRepo.getAllStudents(),
        orderRepo.getAllOrders(),
        paymentRepo.getAllPayments(),
        testRepo.getTests(),
        _isSeeding,
        _feedback
    ) { values ->
        @Suppress("UNCHECKED_CAST")
        AdminUiState(
            stats = values[0] as AdminDashboardStats,
            jobs = values[1] as List<JobUpdate>,
            courses = values[2] as List<Course>,
            pdfs = values[3] as List<PdfMaterial>,
            books = values[4] as List<Book>,
            batches = values[5] as List<Batch>,
            students = values[6] as List<User>,
            orders = values[7] as List<Order>,
            payments = values[8] as List<Payment>,
            tests = values[9] as List<TestModel>,
            isSeeding = values[10] as Boolean,
            feedbackMessage = values[11] as String?
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), AdminUiState())

    /**
     * Saves the demo jobs, courses, PDFs, books and batches in that order, one item at a time. An
     * exception from any save skips every later save and replaces the message with the failure
     * text, while items saved before it stay saved. The finally block clears the seeding flag on
     * success and on failure alike.
     */
    fun seedDemoData() {
        viewModelScope.launch {
            // The dashboard shows the flag and the feedback text as soon as they are written.
            _isSeeding.value = true
            _feedback.value = "Seeding demo content..."
            try {
                DemoDataSeeder.jobUpdates.forEach { jobRepo.saveJob(it) }
                DemoDataSeeder.createDemoCourses().forEach { courseRepo.saveCourse(it) }
                DemoDataSeeder.createDemoPdfs().forEach { pdfRepo.savePdf(it) }
                DemoDataSeeder.demoBooks.forEach { bookRepo.saveBook(it) }
                DemoDataSeeder.demoBatches.forEach { batchRepo.saveBatch(it) }
                _feedback.value = "Demo content seeded successfully!"
            } catch (e: Exception) {
                _feedback.value = "Seeding failed: ${e.message}"
            } finally {
                _isSeeding.value = false
            }
        }
    }

    /**
     * The cleared value reaches uiState at once, like the seeding flag.
     */
    fun clearFeedback() { _feedback.value = null }

    // --- Management Functions ---
    fun saveJob(job: JobUpdate) {
        // The success message is written only after jobRepo.saveJob returns; if the call throws,
        // the coroutine ends without setting a message. The other save, delete, status and grant
        // actions below follow the same pattern.
        viewModelScope.launch {
            jobRepo.saveJob(job)
            _feedback.value = "Job '${job.title}' saved."
        }
    }
    /**
     * Same as saveJob. The add and save names lead to one code path, here and for courses, PDFs,
     * books, batches and tests.
     */
    fun addJob(job: JobUpdate) = saveJob(job)
    fun deleteJob(jobId: String) {
        viewModelScope.launch { jobRepo.deleteJob(jobId); _feedback.value = "Job removed." }
    }

    fun saveCourse(course: Course) {
        viewModelScope.launch {
            courseRepo.saveCourse(course)
            _feedback.value = "Course '${course.title}' saved."
        }
    }
    fun addCourse(course: Course) = saveCourse(course)
    fun deleteCourse(courseId: String) {
        viewModelScope.launch { courseRepo.deleteCourse(courseId); _feedback.value = "Course deleted." }
    }

    fun savePdf(pdf: PdfMaterial) {
        viewModelScope.launch {
            pdfRepo.savePdf(pdf)
            _feedback.value = "PDF '${pdf.title}' saved."
        }
    }
    fun addPdf(pdf: PdfMaterial) = savePdf(pdf)
    fun deletePdf(pdfId: String) {
        viewModelScope.launch { pdfRepo.deletePdf(pdfId); _feedback.value = "PDF removed." }
    }

    fun saveBook(book: Book) {
        viewModelScope.launch {
            bookRepo.saveBook(book)
            _feedback.value = "Book '${book.title}' saved."
        }
    }
    fun addBook(book: Book) = saveBook(book)
    fun deleteBook(bookId: String) {
        viewModelScope.launch { bookRepo.deleteBook(bookId); _feedback.value = "Book deleted." }
    }

    fun saveBatch(batch: Batch) {
        viewModelScope.launch {
            batchRepo.saveBatch(batch)
            _feedback.value = "Batch '${batch.name}' saved."
        }
    }
    fun addBatch(batch: Batch) = saveBatch(batch)

    /**
     * The status string goes to the repository unchanged and is echoed in the message, so status
     * "shipped" gives "Order status updated to shipped.".
     */
    fun updateOrderStatus(orderId: String, status: String) {
        viewModelScope.launch {
            orderRepo.updateOrderStatus(orderId, status)
            _feedback.value = "Order status updated to $status."
        }
    }

    fun toggleStudent(userId: String, isActive: Boolean) {
        viewModelScope.launch {
            adminRepo.toggleStudentStatus(userId, isActive)
            _feedback.value = "Student status updated."
        }
    }

    /**
     * All five arguments are passed through as given, and only title is used in the message.
     */
    fun manualGrantAccess(userId: String, userEmail: String, type: String, id: String, title: String) {
        viewModelScope.launch {
            adminRepo.manualGrantAccess(userId, userEmail, type, id, title)
            _feedback.value = "Access granted for $title."
        }
    }

    fun grantStudentManualAccess(studentId: String, studentEmail: String, course: Course) {
        // Grants a course by fixing type to "course" and taking id and title from the Course.
        manualGrantAccess(studentId, studentEmail, "course", course.id, course.title)
    }

    fun broadcastNotification(title: String, message: String) {
        viewModelScope.launch {
            // The id is "notif_" followed by the current epoch milliseconds, so a clock value of
            // 1234 gives notif_1234. targetType "all" matches the message reporting delivery to
            // all students.
            val notification = NotificationItem(
                id = "notif_${System.currentTimeMillis()}",
                title = title,
                message = message,
                targetType = "all"
            )
            notifRepo.sendNotification(notification)
            _feedback.value = "Notification sent to all students."
        }
    }
    /**
     * Alias of broadcastNotification with the same arguments.
     */
    fun sendBroadcastNotification(title: String, message: String) = broadcastNotification(title, message)

    fun saveTest(test: TestModel) {
        viewModelScope.launch {
            // Saving a test goes through the repository's addTest. It is the only save action here
            // whose repository call is named add rather than save.
            testRepo.addTest(test)
            _feedback.value = "Mock Test '${test.title}' saved."
        }
    }
    fun addTest(test: TestModel) = saveTest(test)

    fun deleteTest(testId: String) {
        viewModelScope.launch {
            testRepo.deleteTest(testId)
            _feedback.value = "Test removed."
        }
    }
}

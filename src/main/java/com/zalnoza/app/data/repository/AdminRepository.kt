/*
 * Serves the admin side: a student list kept in memory and seeded with three demo accounts,
 * dashboard counts, student status changes and manual access grants. getAllStudents hands out the
 * in-memory state flow itself, so its collectors see each change made by toggleStudentStatus.
 * getDashboardStats combines seven repository flows and emits fresh counts whenever any of them
 * emits, reading the student count from the in-memory list at that moment. manualGrantAccess
 * builds an Enrollment and passes it to the batch repository.
 */
package com.zalnoza.app.data.repository

import com.zalnoza.app.data.model.AdminDashboardStats
import com.zalnoza.app.data.model.Batch
import com.zalnoza.app.data.model.Book
import com.zalnoza.app.data.model.Course
import com.zalnoza.app.data.model.Enrollment
import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.data.model.Order
import com.zalnoza.app.data.model.PdfMaterial
import com.zalnoza.app.data.model.Payment
import com.zalnoza.app.data.model.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * Of the seven repositories, six are used only for dashboard counts; batchRepository also receives
 * manual grants.
 */
class AdminRepository(
    private val jobRepository: JobRepository,
    private val courseRepository: CourseRepository,
    private val pdfRepository: PdfRepository,
    private val bookRepository: BookRepository,
    private val orderRepository: OrderRepository,
    private val paymentRepository: PaymentRepository,
    private val batchRepository: BatchRepository
) {

    // Local fallback store for students
    private val localStudents = MutableStateFlow(
        listOf(
            User(
                id = "student_01",
                fullName = "Demo Student One",
                email = "student.one@mail.example",
                mobileNumber = "+91 00000 00001",
                role = User.ROLE_STUDENT,
                enrolledBatchIds = listOf("batch_01"),
                enrolledCourseIds = listOf("course_101")
            ),
            User(
                id = "student_02",
                fullName = "Demo Student Two",
                email = "student.two@mail.example",
                mobileNumber = "+91 00000 00002",
                role = User.ROLE_STUDENT,
                enrolledBatchIds = listOf("batch_02"),
                enrolledCourseIds = listOf("course_102")
            ),
            User(
                id = "student_03",
                fullName = "Demo Student Three",
                email = "student.three@mail.example",
                mobileNumber = "+91 00000 00003",
                role = User.ROLE_STUDENT,
                enrolledBatchIds = listOf("batch_01")
            )
        )
    )

    // Get all Students
    fun getAllStudents(): Flow<List<User>> {
        // A StateFlow replays its current list to each new collector and emits again whenever a
        // different list is assigned.
        return localStudents
    }

    // Dashboard Stats Flow
    fun getDashboardStats(): Flow<AdminDashboardStats> {
        // With seven flows, combine takes the array form, so the lambda gets the latest values in
        // argument order, and it emits nothing until every source has emitted once.
        return combine(
            jobRepository.getJobUpdates(),
            courseRepository.getCourses(),
            pdfRepository.getPdfs(),
            bookRepository.getBooks(),
            orderRepository.getAllOrders(),
            paymentRepository.getAllPayments(),
            batchRepository.getAllBatches()
        ) { arrays ->
            val jobs = arrays[0] as List<JobUpdate>
            val courses = arrays[1] as List<Course>
            val pdfs = arrays[2] as List<PdfMaterial>
            val books = arrays[3] as List<Book>
            val orders = arrays[4] as List<Order>
            val payments = arrays[5] as List<Payment>
            val batches = arrays[6] as List<Batch>

            // totalStudents counts every local student, active or not, and since localStudents is
            // not among the combined flows, a change to it alone triggers no new emission.
            AdminDashboardStats(
                totalStudents = localStudents.value.size,
                totalCourses = courses.size,
                totalPdfs = pdfs.size,
                totalBooks = books.size,
                totalOrders = orders.size,
                totalPayments = payments.size,
                totalJobUpdates = jobs.size,
                totalBatches = batches.size
            )
        }
    }

    // Toggle Student Status
    suspend fun toggleStudentStatus(userId: String, isActive: Boolean): Result<Unit> {
        // A copy is edited and then assigned, so the state flow gets a new value; if isActive
        // already had the requested value, the new list equals the old one and nothing is emitted.
        val newList = localStudents.value.toMutableList()
        val index = newList.indexOfFirst { it.id == userId }
        // An unknown userId leaves the list as it is, and the call still returns success.
        if (index >= 0) {
            newList[index] = newList[index].copy(isActive = isActive)
            localStudents.value = newList
        }
        return Result.success(Unit)
    }

    // Grant manual access to materials
    suspend fun manualGrantAccess(
        userId: String,
        userEmail: String,
        resourceType: String,
        resourceId: String,
        resourceTitle: String
    ): Result<Unit> {
        // The id comes from the current time in milliseconds. The fixed "admin_manual" grantedBy
        // marks access granted without a purchase.
        val enrollment = Enrollment(
            id = "enr_manual_${System.currentTimeMillis()}",
            userId = userId,
            userEmail = userEmail,
            resourceType = resourceType,
            resourceId = resourceId,
            resourceTitle = resourceTitle,
            grantedBy = Enrollment.GRANTED_ADMIN
        )
        // The batch repository's result is returned unchanged.
        return batchRepository.grantAccess(enrollment)
    }
}

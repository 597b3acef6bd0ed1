/*
 * Holds one lazily built instance of each repository and hands several of those same instances to
 * the admin repository, so it shares them instead of making its own.
 */
package com.zalnoza.app.data.repository

/**
 * Simple singleton provider for all repositories.
 */
object RepositoryProvider {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first reads still create one instance.
     */
    val authRepository: AuthRepository by lazy { AuthRepository() }
    val categoryRepository: CategoryRepository by lazy { CategoryRepository() }
    val jobRepository: JobRepository by lazy { JobRepository() }
    val courseRepository: CourseRepository by lazy { CourseRepository() }
    val pdfRepository: PdfRepository by lazy { PdfRepository() }
    val bookRepository: BookRepository by lazy { BookRepository() }
    val orderRepository: OrderRepository by lazy { OrderRepository() }
    val paymentRepository: PaymentRepository by lazy { PaymentRepository() }
    val batchRepository: BatchRepository by lazy { BatchRepository() }
    val notificationRepository: NotificationRepository by lazy { NotificationRepository() }
    val chatRepository: ChatRepository by lazy { ChatRepository() }
    val testRepository: TestRepository by lazy { TestRepository() }
    /**
     * First access also creates any of these seven repositories not yet built, in argument order.
     */
    val adminRepository: AdminRepository by lazy {
        AdminRepository(jobRepository, courseRepository, pdfRepository, bookRepository, orderRepository, paymentRepository, batchRepository)
    }
}

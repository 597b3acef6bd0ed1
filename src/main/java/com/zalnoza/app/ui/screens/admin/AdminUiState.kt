/*
 * Holds one immutable snapshot of admin screen data: dashboard stats, a list for each entity kind,
 * a seeding flag and an optional feedback message.
 */
package com.zalnoza.app.ui.screens.admin

import com.zalnoza.app.data.model.AdminDashboardStats
import com.zalnoza.app.data.model.Batch
import com.zalnoza.app.data.model.Book
import com.zalnoza.app.data.model.Course
import com.zalnoza.app.data.model.JobUpdate
import com.zalnoza.app.data.model.Order
import com.zalnoza.app.data.model.Payment
import com.zalnoza.app.data.model.PdfMaterial
import com.zalnoza.app.data.model.TestModel
import com.zalnoza.app.data.model.User

/**
 * Every field has a default, so AdminUiState() has empty lists, isSeeding false and no message.
 * Because all fields are val, a changed state must be a new instance, for example made with copy.
 */
data class AdminUiState(
    val stats: AdminDashboardStats = AdminDashboardStats(),
    val jobs: List<JobUpdate> = emptyList(),
    val courses: List<Course> = emptyList(),
    val pdfs: List<PdfMaterial> = emptyList(),
    val books: List<Book> = emptyList(),
    val batches: List<Batch> = emptyList(),
    val students: List<User> = emptyList(),
    val orders: List<Order> = emptyList(),
    val payments: List<Payment> = emptyList(),
    val tests: List<TestModel> = emptyList(),
    val isSeeding: Boolean = false,
    val feedbackMessage: String? = null
)

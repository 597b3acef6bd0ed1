/*
 * Backs the test screens by reading tests, questions, access and results from repositories that
 * are keyed to the signed-in user. Most reads re-subscribe through transformLatest whenever the
 * current user changes, so inner flows for an earlier user are cancelled. The list state merges
 * the test catalogue, the selected category and the user's results and unlocked ids into one
 * StateFlow. Purchases and submissions run once in viewModelScope, take a single snapshot of the
 * user and report back through a callback.
 */
package com.zalnoza.app.ui.screens.tests

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnoza.app.data.model.Question
import com.zalnoza.app.data.model.TestModel
import com.zalnoza.app.data.model.TestResult
import com.zalnoza.app.data.repository.RepositoryProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch

class TestViewModel : ViewModel() {
    /**
     * The repositories are read from RepositoryProvider once, when the ViewModel is constructed,
     * and are shared by every method below.
     */
    private val testRepo = RepositoryProvider.testRepository
    private val authRepo = RepositoryProvider.authRepository
    private val paymentRepo = RepositoryProvider.paymentRepository
    private val batchRepo = RepositoryProvider.batchRepository

    /**
     * Passes the repository flow through unchanged, with no dependence on the signed-in user.
     */
    fun getTest(testId: String): Flow<TestModel?> = testRepo.getTestById(testId)
    
    fun hasTestAccess(testId: String): Flow<Boolean> {
        return authRepo.getCurrentUser().transformLatest { user ->
            emitAll(testRepo.hasTestAccess(testId, user?.id ?: ""))
        }
    }

    /**
     * The user id is passed on as it is, so the repository receives null when nobody is signed in.
     */
    fun getQuestions(testId: String): Flow<List<Question>> {
        return authRepo.getCurrentUser().transformLatest { user ->
            emitAll(testRepo.getQuestions(testId, user?.id))
        }
    }

    /**
     * "All" serves as the no-filter value, and the list combine checks for it.
     */
    private val _selectedCategory = MutableStateFlow("All")

    /**
     * Nothing is emitted until all three sources have produced a value, so isLoading stays true
     * until then. WhileSubscribed(5000) keeps the upstream alive for five seconds after the last
     * collector leaves.
     */
    val listUiState: StateFlow<TestListUiState> = combine(
        testRepo.getTests(),
        _selectedCategory,
        authRepo.getCurrentUser().transformLatest { user ->
            if (user == null) {
                emitAll(flowOf(Pair(emptyList<TestResult>(), emptySet<String>())))
            } else {
                // Only payments whose status matches "success", ignoring case, count as purchases.
                emitAll(combine(
                    testRepo.getTestResults(user.id),
                    paymentRepo.getUserPayments(user.id),
                    batchRepo.getUserEnrollments(user.id)
                ) { results, payments, enrollments ->
                    val purchasedItemIds = payments
                        .filter { it.status.equals("success", true) }
                        .map { it.itemId }
                        .toSet()
                    
                    // An enrollment counts only if its resourceType is "test" and it has not
                    // expired.
                    val enrolledResourceIds = enrollments
                        .filter { it.resourceType == "test" && !it.isExpired }
                        .map { it.resourceId }
                        .toSet()
                        
                    // Admins get the "ALL" marker, expanded to every test id below
                    val combinedIds = if (user.role.equals("admin", true)) {
                        setOf("ALL")
                    } else {
                        // Taking the union of the two sets removes duplicates, so an id that was
                        // both bought and enrolled appears once.
                        purchasedItemIds + enrolledResourceIds
                    }
                    Pair(results, combinedIds)
                })
            }
        }
    ) { tests, category, pair ->
        val results = pair.first as List<TestResult>
        var unlocked = pair.second as Set<String>
        
        // Only the displayed list is filtered by category. The unlocked ids and the results still
        // cover every test.
        val filtered = if (category == "All") tests
        else tests.filter { it.categoryName.equals(category, ignoreCase = true) }
        
        if (unlocked.contains("ALL")) {
            unlocked = tests.map { it.id }.toSet()
        }
        
        TestListUiState(
            tests = filtered,
            selectedCategory = category,
            myResults = results,
            unlockedIds = unlocked,
            isLoading = false
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = TestListUiState(isLoading = true)
    )

    /**
     * Setting the value makes listUiState filter again. A StateFlow does not emit when the new
     * value equals the current one.
     */
    fun selectCategory(cat: String) { _selectedCategory.value = cat }

    // The chips' categories come from every test, so the row keeps its chips while one is selected.
    val categories: StateFlow<List<String>> = testRepo.getTests()
        .map { tests -> listOf("All") + tests.map { it.categoryName }.filter { it.isNotBlank() }.distinct() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), listOf("All"))

    /**
     * The gateway and status arguments are forwarded to the repository without any checks here.
     */
    fun unlockTest(
        test: TestModel,
        gateway: String = "razorpay",
        status: String = "success",
        onResult: (Boolean, String) -> Unit
    ) {
        viewModelScope.launch {
            // firstOrNull takes one snapshot of the user instead of following later changes.
            val user = authRepo.getCurrentUser().firstOrNull()
            if (user == null) {
                onResult(false, "Please log in first to purchase this test series.")
                return@launch
            }
            val result = testRepo.unlockTest(test, user.id, user.email, gateway, status)
            // The callback reports true only when the returned status is exactly "success",
            // compared case-sensitively. A "pending", "failed" or unknown status gets its own
            // message.
            result.onSuccess { payment ->
                when (payment.status) {
                    "success" -> onResult(true, "Payment successful! Test series unlocked.")
                    "pending" -> onResult(false, "Payment is pending verification. Test remains locked.")
                    "failed" -> onResult(false, "Payment failed. Test remains locked.")
                    else -> onResult(false, "Payment incomplete. Test remains locked.")
                }
            }.onFailure { e ->
                onResult(false, e.message ?: "Transaction error occurred.")
            }
        }
    }

    fun submitTest(
        test: TestModel,
        userAnswers: Map<String, String>,  // questionId -> selectedOption
        questions: List<Question>,
        timeTakenSeconds: Int,
        onSubmitted: (TestResult) -> Unit
    ) {
        // If the ViewModel is cleared before this coroutine finishes, it is cancelled and
        // onSubmitted never runs.
        viewModelScope.launch {
            val user = authRepo.getCurrentUser().firstOrNull()
            var correct = 0; var wrong = 0; var attempted = 0
            questions.forEach { q ->
                val answer = userAnswers[q.id]
                // A missing or blank answer counts as not attempted and adds to neither correct
                // nor wrong.
                if (!answer.isNullOrBlank()) {
                    attempted++
                    if (answer.equals(q.correctOption, ignoreCase = true)) correct++
                    else wrong++
                }
            }
            // For example, 10 correct and 5 wrong, with 4 marks per question and 1 negative mark
            // per question, gives 40 − 5 = 35.
            val score = (correct.toDouble() * test.marksPerQuestion) - (wrong * test.negativeMarkingPerQuestion)
            // Negative marking can drive the score below zero, so it is clamped at 0.
            val finalScore = score.coerceAtLeast(0.0)
            // Continuing the example, 35 out of 100 total marks gives 35.0. When totalMarks is
            // zero or less, the percentage is 0.0 so there is no division by zero.
            val percentage = if (test.totalMarks > 0) (finalScore / test.totalMarks.toDouble()) * 100 else 0.0
            // Passing is judged on the clamped score in marks, not on the percentage.
            val isPassed = finalScore >= test.passingMarks

            val result = TestResult(
                id = "res_${System.currentTimeMillis()}",
                testId = test.id,
                testTitle = test.title,
                userId = user?.id ?: "guest_student",
                userEmail = user?.email ?: "student@demo.example",
                totalQuestions = questions.size,
                attemptedQuestions = attempted,
                correctAnswers = correct,
                wrongAnswers = wrong,
                score = finalScore,
                percentage = percentage,
                passed = isPassed,
                completedAt = System.currentTimeMillis()
            )
            testRepo.submitTestResult(result)
            // The callback runs only after submitTestResult has returned.
            onSubmitted(result)
        }
    }
}

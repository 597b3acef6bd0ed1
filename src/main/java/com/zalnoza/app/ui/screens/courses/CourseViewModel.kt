/*
 * Turns repository flows into screen state for the course list and course detail screens, and runs
 * chat sends and enrollment on viewModelScope. The list state joins all courses and categories
 * with two private state flows, which selectCategory and updateSearchQuery write, so each write
 * re-runs the filter. Detail state is built fresh on each call from the course, its lessons and
 * the current user's access. Chat sends and enrollment read the current user once with
 * firstOrNull, act, and then call the caller's callback.
 */
package com.zalnoza.app.ui.screens.courses

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnoza.app.data.model.Category
import com.zalnoza.app.data.model.ChatMessage
import com.zalnoza.app.data.model.Course
import com.zalnoza.app.data.model.Enrollment
import com.zalnoza.app.data.model.Lesson
import com.zalnoza.app.data.repository.AuthRepository
import com.zalnoza.app.data.repository.BatchRepository
import com.zalnoza.app.data.repository.CategoryRepository
import com.zalnoza.app.data.repository.ChatRepository
import com.zalnoza.app.data.repository.CourseRepository
import com.zalnoza.app.data.repository.RepositoryProvider
import com.zalnoza.app.data.repository.TestRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class CourseViewModel : ViewModel() {
    private val courseRepo: CourseRepository = RepositoryProvider.courseRepository
    private val categoryRepo: CategoryRepository = RepositoryProvider.categoryRepository
    private val batchRepo: BatchRepository = RepositoryProvider.batchRepository
    private val authRepo: AuthRepository = RepositoryProvider.authRepository
    private val chatRepo: ChatRepository = RepositoryProvider.chatRepository
    private val testRepo: TestRepository = RepositoryProvider.testRepository

    /**
     * "All" means no category filter. Any other value matches a course by categoryId, or by
     * categoryName ignoring case.
     */
    private val _selectedCategory = MutableStateFlow("All")
    private val _searchQuery = MutableStateFlow("")

    /**
     * combine emits nothing until all four flows have emitted once, so isLoading stays true until
     * then. WhileSubscribed(5000) keeps the upstream alive for five seconds after the last
     * collector leaves, so a quick resubscribe does not restart it.
     */
    val listUiState: StateFlow<CourseListUiState> = combine(
        courseRepo.getCourses(),
        categoryRepo.getCategories(),
        _selectedCategory,
        _searchQuery
    ) { courses, categories, selectedCat, query ->
        val filteredCourses = courses.filter { course ->
            val matchesCategory = selectedCat == "All" || course.categoryId == selectedCat || course.categoryName.equals(selectedCat, ignoreCase = true)
            // A blank query matches every course. Otherwise the title or instructor must contain
            // the query ignoring case, so "kot" matches a title "Kotlin Basics".
            val matchesQuery = query.isBlank() || 
                course.title.contains(query, ignoreCase = true) || 
                course.instructor.contains(query, ignoreCase = true)
            matchesCategory && matchesQuery
        }

        // A synthetic "All" category is put first, so the category list always holds the reset
        // choice, even when the repository returns none.
        CourseListUiState(
            courses = filteredCourses,
            categories = listOf(Category("all", "All", "All categories", "", 0)) + categories,
            selectedCategory = selectedCat,
            searchQuery = query,
            isLoading = false
        )
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5000),
        initialValue = CourseListUiState(isLoading = true)
    )

    fun selectCategory(cat: String) {
        _selectedCategory.value = cat
    }

    fun updateSearchQuery(query: String) {
        _searchQuery.value = query
    }

    /**
     * Each call returns a new flow. For a signed-in user, flatMapLatest swaps to a new hasAccess
     * flow whenever the user changes. Batch access or a listed enrolled course id both count as
     * enrolled.
     */
    fun getCourseDetailState(courseId: String): Flow<CourseDetailUiState> = combine(
        courseRepo.getCourseById(courseId),
        courseRepo.getLessons(courseId),
        authRepo.getCurrentUser().flatMapLatest { user ->
            if (user != null) {
                batchRepo.hasAccess(user.id, "course", courseId).map { hasBatchAccess ->
                    user to (hasBatchAccess || user.enrolledCourseIds.contains(courseId))
                }
            } else {
                // A signed-out user yields false access, so isEnrolled is false even when the
                // course exists.
                flowOf(null to false)
            }
        }
    ) { course, lessons, authPair ->
        CourseDetailUiState(
            course = course,
            lessons = lessons,
            isEnrolled = course != null && authPair.second,
            isLoading = false
        )
    }

    fun getChatMessages(courseId: String, teacherName: String = "Course Faculty"): Flow<List<ChatMessage>> {
        return chatRepo.getCourseMessages(courseId, teacherName)
    }

    fun sendChatMessage(courseId: String, text: String, teacherName: String = "Course Faculty", onDone: () -> Unit = {}) {
        viewModelScope.launch {
            val user = authRepo.getCurrentUser().firstOrNull()
            val userId = user?.id ?: "student_guest"
            // equals on a nullable role returns false for null, so only admins or users whose role
            // is "teacher" in any case count as teachers.
            val isTeacher = user?.isAdmin == true || user?.role.equals("teacher", ignoreCase = true)
            
            if (!isTeacher) {
                // Security check: verify access
                val isEnrolled = user?.enrolledCourseIds?.contains(courseId) ?: false
                // Because of short-circuit evaluation, the batch flow is queried only when the
                // course is not in the user's enrolled list.
                val hasAccess = isEnrolled || batchRepo.hasAccess(userId, "course", courseId).firstOrNull() == true
                if (!hasAccess) {
                    // The callback still runs when access is denied, but no message is sent.
                    onDone()
                    return@launch
                }
            }
            
            // A missing or blank full name falls back to teacherName for teachers and to "Student"
            // for everyone else.
            val senderName = user?.fullName?.takeIf { it.isNotBlank() } ?: (if (isTeacher) teacherName else "Student")
            val senderRole = if (isTeacher) "teacher" else "student"
            
            chatRepo.sendMessage(
                courseId = courseId,
                senderId = userId,
                senderName = senderName,
                text = text,
                senderRole = senderRole,
                teacherName = teacherName
            )
            onDone()
        }
    }

    /**
     * With no current user, no enrollment is written, but onComplete still runs. The enrollment id
     * comes from the current time in milliseconds.
     */
    fun enrollInCourse(course: Course, onComplete: () -> Unit) {
        viewModelScope.launch {
            val currentUser = authRepo.getCurrentUser().firstOrNull()
            if (currentUser != null) {
                batchRepo.grantAccess(
                    Enrollment(
                        id = "enr_${System.currentTimeMillis()}",
                        userId = currentUser.id,
                        userEmail = currentUser.email,
                        resourceType = "course",
                        resourceId = course.id,
                        resourceTitle = course.title,
                        grantedBy = "online_purchase"
                    )
                )
            }
            onComplete()
        }
    }

    /**
     * Both lesson getters return the repository's flows directly, with no access check in between.
     */
    fun getLesson(courseId: String, lessonId: String): Flow<Lesson?> =
        courseRepo.getLessonById(courseId, lessonId)

    fun getLessonsForCourse(courseId: String): Flow<List<Lesson>> =
        courseRepo.getLessons(courseId)
}

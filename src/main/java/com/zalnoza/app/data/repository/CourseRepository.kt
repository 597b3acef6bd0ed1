/*
 * Serves courses and lessons as flows, backed by Firestore when an instance can be obtained and
 * otherwise by an in-memory cache seeded with demo data. With Firestore, read methods attach
 * snapshot listeners that refresh the cache on each non-empty snapshot and fall back to the cache
 * on errors or empty results. Write methods await the Firestore write before touching the cache,
 * so a thrown write leaves the cache unchanged and yields a failure Result. Course cache changes
 * reach collectors through the StateFlow, while the lesson cache is a plain map whose edits notify
 * no one.
 */
package com.zalnoza.app.data.repository

import com.google.firebase.firestore.FirebaseFirestore
import com.zalnoza.app.data.model.Course
import com.zalnoza.app.data.model.Lesson
import com.zalnoza.app.data.seeder.DemoDataSeeder
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.tasks.await

/**
 * If getInstance throws, the default becomes null and every method runs on the local cache alone.
 */
class CourseRepository(
    private val firestore: FirebaseFirestore? = runCatching { FirebaseFirestore.getInstance() }.getOrNull()
) {

    // ── Lokaler In-Memory-Cache ───────────────────────────────────────────
    private val localCourses = MutableStateFlow(DemoDataSeeder.createDemoCourses())
    // Lists are mutable so saveLesson and deleteLesson can edit them in place.
    private val localLessons = mutableMapOf<String, MutableList<Lesson>>()

    // Seeds demo lessons for each demo course once, at construction.
    init {
        localCourses.value.forEach { course ->
            localLessons[course.id] = DemoDataSeeder.createDemoLessons(course.id).toMutableList()
        }
    }

    // ── Kurse lesen ───────────────────────────────────────────────────────

    fun getCourses(categoryId: String? = null, query: String? = null): Flow<List<Course>> {
        firestore?.let { db ->
            return callbackFlow {
                val listener = db.collection("courses")
                    .addSnapshotListener { snapshot, error ->
                        if (error != null || snapshot == null || snapshot.isEmpty) {
                            // An empty remote collection also lands here, so users see the cached
                            // or demo courses instead of an empty list.
                            trySend(filterCourses(localCourses.value, categoryId, query))
                            return@addSnapshotListener
                        }
                        // Documents that fail to deserialize are dropped, and the Firestore
                        // document id replaces any stored id field.
                        val list = snapshot.documents.mapNotNull { it.toObject(Course::class.java)?.copy(id = it.id) }
                        // Writing the cache lets getCourseById, which only reads the cache, see
                        // remote courses.
                        localCourses.value = list
                        trySend(filterCourses(list, categoryId, query))
                    }
                // Keeps the flow open until the collector cancels, then detaches the listener.
                awaitClose { listener.remove() }
            }
        }
        return localCourses.map { filterCourses(it, categoryId, query) }
    }

    // A blank category or "All" matches every course, and the query matches title or instructor
    // ignoring case, so "kot" matches a title "Kotlin Basics".
    private fun filterCourses(list: List<Course>, categoryId: String?, query: String?): List<Course> =
        list.filter { course ->
            (categoryId.isNullOrBlank() || categoryId == "All" || course.categoryId == categoryId) &&
            (query.isNullOrBlank() || course.title.contains(query, true) || course.instructor.contains(query, true))
        }

    // In Firestore mode each call registers its own snapshot listener.
    fun getFeaturedCourses(): Flow<List<Course>> =
        getCourses().map { list -> list.filter { it.isFeatured } }

    // Reflects Firestore data only after some getCourses listener has filled the cache.
    fun getCourseById(courseId: String): Flow<Course?> =
        localCourses.map { list -> list.find { it.id == courseId } }

    fun getLessons(courseId: String): Flow<List<Lesson>> {
        firestore?.let { db ->
            return callbackFlow {
                val listener = db.collection("courses").document(courseId)
                    .collection("lessons")
                    .orderBy("order")
                    .addSnapshotListener { snapshot, error ->
                        if (error != null || snapshot == null || snapshot.isEmpty) {
                            // A course with no cache entry gets freshly generated demo lessons
                            // that are not stored.
                            trySend(localLessons[courseId] ?: DemoDataSeeder.createDemoLessons(courseId))
                            return@addSnapshotListener
                        }
                        val list = snapshot.documents.mapNotNull { it.toObject(Lesson::class.java)?.copy(id = it.id) }
                        localLessons[courseId] = list.toMutableList()
                        trySend(list)
                    }
                awaitClose { listener.remove() }
            }
        }
        // Emits the current list once; later edits to that list emit nothing.
        return MutableStateFlow(localLessons[courseId] ?: DemoDataSeeder.createDemoLessons(courseId))
    }

    fun getLessonById(courseId: String, lessonId: String): Flow<Lesson?> =
        getLessons(courseId).map { list -> list.find { it.id == lessonId } }

    // ── Schreiben ─────────────────────────────────────────────────────────

    suspend fun saveCourse(course: Course): Result<Unit> {
        return try {
            // A blank id is replaced by "course_" plus the current time in milliseconds.
            val id = course.id.ifBlank { "course_${System.currentTimeMillis()}" }
            val courseWithId = course.copy(id = id)
            firestore?.let { db ->
                db.collection("courses").document(id).set(courseWithId).await()
            }
            // Lokalen Cache aktualisieren
            val updated = localCourses.value.toMutableList()
            val idx = updated.indexOfFirst { it.id == id }
            // Existing courses are replaced in place, and new ones are put first.
            if (idx >= 0) updated[idx] = courseWithId else updated.add(0, courseWithId)
            localCourses.value = updated
            Result.success(Unit)
        } catch (e: Exception) {
            // Any exception, including a failed Firestore await, comes back as a failure instead
            // of being thrown.
            Result.failure(e)
        }
    }

    suspend fun deleteCourse(courseId: String): Result<Unit> {
        return try {
            firestore?.let { db ->
                db.collection("courses").document(courseId).delete().await()
            }
            localCourses.value = localCourses.value.filter { it.id != courseId }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun saveLesson(lesson: Lesson): Result<Unit> {
        return try {
            val id = lesson.id.ifBlank { "lesson_${System.currentTimeMillis()}" }
            val withId = lesson.copy(id = id)
            firestore?.let { db ->
                db.collection("courses").document(lesson.courseId)
                    .collection("lessons").document(id).set(withId).await()
            }
            // Creates an empty cache list for a course that has none yet.
            val list = localLessons.getOrPut(lesson.courseId) { mutableListOf() }
            val idx = list.indexOfFirst { it.id == id }
            // New lessons are appended at the end, and existing ones keep their position.
            if (idx >= 0) list[idx] = withId else list.add(withId)
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun deleteLesson(courseId: String, lessonId: String): Result<Unit> {
        return try {
            firestore?.let { db ->
                db.collection("courses").document(courseId)
                    .collection("lessons").document(lessonId).delete().await()
            }
            // Does nothing if the course has no cached lessons.
            localLessons[courseId]?.removeAll { it.id == lessonId }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}

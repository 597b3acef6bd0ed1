/*
 * Supplies the current user and account actions (register, login, password reset, profile edit,
 * sign-out) using Firebase Auth with a Firestore "users" collection. If either Firebase instance
 * can't be obtained, it falls back to an in-memory mode instead. With Firebase, getCurrentUser
 * follows auth changes joined to that account's live profile document. Without it, getCurrentUser
 * returns localUserFlow, which every other method writes in both modes. Each suspend method
 * returns failures as a Result instead of throwing.
 */
package com.zalnoza.app.data.repository

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.zalnoza.app.data.model.User
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.tasks.await

/**
 * Catching Throwable lets the repository be built without Firebase, and a null here picks
 * in-memory mode for the object's whole lifetime.
 */
class AuthRepository(
    private val auth: FirebaseAuth? = try { FirebaseAuth.getInstance() } catch (e: Throwable) { null },
    private val firestore: FirebaseFirestore? = try { FirebaseFirestore.getInstance() } catch (e: Throwable) { null }
) {
    // Seeded so in-memory observers start signed in as a demo student. In Firebase mode
    // getCurrentUser never exposes this flow, yet updateProfile still reads it.
    private val localUserFlow = MutableStateFlow<User?>(
        User(
            id = "demo_student_1",
            fullName = "Demo Student",
            email = "demo.student@mail.example",
            mobileNumber = "9876543210",
            role = "student",
            enrolledCourseIds = listOf("course_101", "course_105"),
            purchasedPdfIds = listOf("pdf_201")
        )
    )

    fun getCurrentUser(): Flow<User?> {
        if (auth == null || firestore == null) {
            return localUserFlow
        }
        return callbackFlow {
            // The profile listener of the signed-in account; replaced on each auth change.
            var profileRegistration: ListenerRegistration? = null
            // Runs on every auth change, removing the previous profile listener first so snapshots
            // of an earlier account can't reach the flow after a switch.
            val authListener = FirebaseAuth.AuthStateListener { firebaseAuth ->
                val currentUser = firebaseAuth.currentUser
                profileRegistration?.remove()
                profileRegistration = null
                if (currentUser != null) {
                    profileRegistration = firestore.collection("users").document(currentUser.uid)
                        .addSnapshotListener { snapshot, error ->
                            if (error == null && snapshot != null && snapshot.exists()) {
                                trySend(snapshot.toObject(User::class.java))
                            } else {
                                // An error, a null snapshot or a missing document all emit a
                                // minimal student built from the auth account, so a signed-in
                                // collector never receives null.
                                trySend(
                                    User(
                                        id = currentUser.uid,
                                        fullName = currentUser.displayName ?: "Student",
                                        email = currentUser.email ?: "",
                                        role = "student"
                                    )
                                )
                            }
                        }
                } else {
                    trySend(null)
                }
            }
            auth.addAuthStateListener(authListener)
            // Keeps the producer alive until the collector cancels, then detaches the auth
            // listener and whichever profile listener is current.
            awaitClose {
                auth.removeAuthStateListener(authListener)
                profileRegistration?.remove()
            }
        }
    }

    suspend fun register(fullName: String, mobileNumber: String, email: String, password: String, role: String = "student"): Result<User> {
        return try {
            if (auth == null || firestore == null) {
                // The id comes from the clock, so two registrations in the same millisecond get
                // the same id. The password is ignored in this mode.
                val newUid = "user_${System.currentTimeMillis()}"
                val newUser = User(
                    id = newUid,
                    fullName = fullName,
                    email = email,
                    mobileNumber = mobileNumber,
                    role = role,
                    createdAt = System.currentTimeMillis()
                )
                localUserFlow.value = newUser
                return Result.success(newUser)
            }

            val authResult = auth.createUserWithEmailAndPassword(email, password).await()
            val firebaseUser = authResult.user ?: throw IllegalStateException("User creation failed")
            
            val userProfile = User(
                id = firebaseUser.uid,
                fullName = fullName,
                email = email,
                mobileNumber = mobileNumber,
                role = role,
                createdAt = System.currentTimeMillis()
            )

            // The document is keyed by the auth uid, which is the key getCurrentUser's snapshot
            // listener reads.
            firestore.collection("users").document(firebaseUser.uid).set(userProfile).await()
            localUserFlow.value = userProfile
            Result.success(userProfile)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun login(emailOrMobile: String, password: String): Result<User> {
        return try {
            // A value without "@" is treated as a mobile number, so "9876543210" becomes
            // "9876543210@edu-app.example". Input containing "@" is used unchanged.
            val email = if (!emailOrMobile.contains("@")) "${emailOrMobile}@edu-app.example" else emailOrMobile
            if (auth == null || firestore == null) {
                // Any input containing "admin" in any case, such as "SiteAdmin", signs in as
                // admin. Because the id comes from hashCode, the same input always yields the same
                // id, and any password is accepted.
                val simulatedRole = if (emailOrMobile.contains("admin", ignoreCase = true)) "admin" else "student"
                val simulatedUser = User(
                    id = "user_${emailOrMobile.hashCode()}",
                    fullName = if (simulatedRole == "admin") "Cairo Administrator" else "Demo Student",
                    email = email,
                    mobileNumber = if (simulatedRole == "admin") "9999999999" else "9876543210",
                    role = simulatedRole,
                    enrolledCourseIds = listOf("course_101", "course_105")
                )
                localUserFlow.value = simulatedUser
                return Result.success(simulatedUser)
            }

            val authResult = auth.signInWithEmailAndPassword(email, password).await()
            val firebaseUser = authResult.user ?: throw IllegalStateException("Login failed")
            val userDoc = firestore.collection("users").document(firebaseUser.uid).get().await()
            // A missing profile document yields a basic student profile held in memory only. It is
            // not written to Firestore.
            val profile = userDoc.toObject(User::class.java) ?: User(
                id = firebaseUser.uid,
                fullName = firebaseUser.displayName ?: "Student",
                email = email,
                role = "student"
            )
            localUserFlow.value = profile
            Result.success(profile)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun resetPassword(email: String): Result<Unit> {
        return try {
            // In memory mode auth is null, so the safe calls skip sending and success is returned.
            auth?.sendPasswordResetEmail(email)?.await()
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    suspend fun updateProfile(fullName: String, mobileNumber: String): Result<Unit> {
        return try {
            val current = localUserFlow.value
            if (current != null) {
                // The local copy changes before the remote write, so if the Firestore update fails
                // the Result is a failure while localUserFlow already holds the new values. With
                // no current user, nothing changes and success is returned.
                localUserFlow.value = current.copy(fullName = fullName, mobileNumber = mobileNumber)
                if (firestore != null && auth?.currentUser != null) {
                    firestore.collection("users").document(auth.currentUser!!.uid)
                        .update("fullName", fullName, "mobileNumber", mobileNumber).await()
                }
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    fun logout() {
        auth?.signOut()
        // Clearing the local user signs out in-memory observers. Firebase observers learn of the
        // sign-out through their auth listener.
        localUserFlow.value = null
    }

    // Simulate admin toggle for local development/testing
    fun toggleDevAdmin(enable: Boolean) {
        // With no current user, a "dev_admin" user is created. Only localUserFlow changes, so
        // collectors of getCurrentUser in Firebase mode never see this toggle.
        val current = localUserFlow.value ?: User(id = "dev_admin", fullName = "Cairo Admin", email = "admin@edu-app.example")
        localUserFlow.value = current.copy(role = if (enable) "admin" else "student")
    }
}

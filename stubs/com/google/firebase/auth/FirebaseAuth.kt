// Stand-in for Firebase Authentication (com.google.firebase.auth), which no registry here serves.
// A plain in-memory email/password sign-in with only the members AuthRepository calls; its Tasks
// are the real ones from play-services-tasks. Named in the README.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseApp
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseAuth {
    fun interface AuthStateListener {
        fun onAuthStateChanged(auth: FirebaseAuth)
    }

    private class Account(val user: FirebaseUser, val password: String)

    private val accounts = HashMap<String, Account>()
    private val listeners = CopyOnWriteArrayList<AuthStateListener>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun addAuthStateListener(listener: AuthStateListener) {
        listeners.add(listener)
        listener.onAuthStateChanged(this)
    }

    fun removeAuthStateListener(listener: AuthStateListener) {
        listeners.remove(listener)
    }

    fun createUserWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val user = synchronized(accounts) {
            if (accounts.containsKey(email.lowercase())) return Tasks.forException(Exception("The email address is already in use by another account."))
            FirebaseUser(UUID.randomUUID().toString().replace("-", "").take(28), email, null)
                .also { accounts[email.lowercase()] = Account(it, password) }
        }
        return signedIn(user)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<AuthResult> {
        val account = synchronized(accounts) { accounts[email.lowercase()] }
            ?: return Tasks.forException(Exception("There is no user record corresponding to this identifier."))
        if (account.password != password) return Tasks.forException(Exception("The password is invalid."))
        return signedIn(account.user)
    }

    // No mail can be sent here: the request succeeds for a known address, as the real service's does.
    fun sendPasswordResetEmail(email: String): Task<Void> =
        if (synchronized(accounts) { accounts.containsKey(email.lowercase()) }) Tasks.forResult(null)
        else Tasks.forException(Exception("There is no user record corresponding to this identifier."))

    fun signOut() {
        currentUser = null
        listeners.forEach { it.onAuthStateChanged(this) }
    }

    private fun signedIn(user: FirebaseUser): Task<AuthResult> {
        currentUser = user
        listeners.forEach { it.onAuthStateChanged(this) }
        return Tasks.forResult(AuthResult(user))
    }

    companion object {
        private val instances = HashMap<String, FirebaseAuth>()

        /** Needs the default FirebaseApp, as the real SDK does: throws IllegalStateException without it. */
        @JvmStatic
        fun getInstance(): FirebaseAuth {
            val app = FirebaseApp.getInstance()
            return synchronized(instances) { instances.getOrPut(app.name) { FirebaseAuth() } }
        }
    }
}

class FirebaseUser(val uid: String, val email: String?, val displayName: String?)

class AuthResult(val user: FirebaseUser?)

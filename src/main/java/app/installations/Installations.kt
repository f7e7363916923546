/*
 * Both values are random UUIDs made at construction, so every fetch on one instance returns the
 * same id and token.
 */
package app.installations

import com.google.android.gms.tasks.Task
import java.util.UUID

/** This installation's id and its authentication token, made once. */
class Installations : InstallationsApi {
    class Token(val token: String)

    private val id = UUID.randomUUID().toString()
    private val token = Token(UUID.randomUUID().toString())

    fun fetchId(): Task<String> = Task(id)

    fun fetchToken(): Task<Token> = Task(token)
}

/*
 * Defines an Android ViewModel that fetches a UserRepository from the global Koin container when
 * it is created.
 */
package app.user.profile

import androidx.lifecycle.ViewModel
import app.event.repository.UserRepository
import org.koin.core.context.GlobalContext

internal class ProfileViewModel : ViewModel() {
    val repository: UserRepository = GlobalContext.get().get()
}

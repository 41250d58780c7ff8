/*
 * Holds the user repository, taken from Koin's global container when the view model is created.
 */
package app.user.forget

import androidx.lifecycle.ViewModel
import app.event.repository.UserRepository
import org.koin.core.context.GlobalContext

class ForgetViewModel: ViewModel(){
    val repository = GlobalContext.get().get<UserRepository>()
}

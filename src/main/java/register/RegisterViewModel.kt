/*
 * Holds the UserRepository resolved from Koin's global container at construction.
 */
package register

import androidx.lifecycle.ViewModel
import org.koin.core.context.GlobalContext
import app.event.repository.UserRepository

class RegisterViewModel : ViewModel() {

    /** 注册 / 用户接口仓库 */
    val repository: UserRepository = GlobalContext.get().get()

}

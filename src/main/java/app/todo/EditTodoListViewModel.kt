package app.todo

import androidx.lifecycle.ViewModel
import app.widget.TipProvider
import com.widget.container.data.member.TodoElementInfo
import com.widget.container.data.member.TodoInfo
import com.widget.container.data.member.todoDefaultInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class EditTodoListViewModel: ViewModel() {
    var todoInfo: TodoInfo? = null
    var keyword: String = ""

    val items by lazy {
        (if (todoInfo ==  null || todoInfo?.data == null) {
            // default entries past the first two start out empty
            val list = todoDefaultInfo.copyDataDeep().mapIndexed { index, item ->
                val v = item
                if (index >= 2) {
                    v.content = ""
                }
                v
            }
            list
        } else {
            todoInfo!!.data!!
        }).toMutableList()
    }

    suspend fun getRandomTips(): List<String> = withContext(Dispatchers
        .Default) {
        val list = mutableListOf<String>()
        // A LinkedHashSet drops repeated draws, so the loop runs until eight distinct indices
        // exist, and iteration keeps the order of first draw.
        val s = LinkedHashSet<Int>().apply {
            val count = TipProvider.getTips().size
            do {
                // Math.random() is in [0, 1), so with 20 tips a draw of 0.999 gives 19.98,
                // truncated to index 19.
                val index = (Math.random() * (count)).toInt()
                add(index)
            } while (size < 8)
        }

        s.forEach { index ->
            list.add(TipProvider.getTips()[index])
        }
        list
    }


}

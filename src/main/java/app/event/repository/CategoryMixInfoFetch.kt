/*
 * Builds the list of categories with their event counts. When the local query yields null or no
 * rows, it loads categories through the repository and then reads again. The two built-in names
 * are replaced with strings from the given Context. Any throwable along the way is printed, and
 * the result becomes null.
 */
package app.event.repository

import android.content.Context
import android.util.Log
import com.meldetro.history.R
import com.meldetro.history.data.member.CategoryMixInfo

class CategoryMixInfoFetch(
    private val repository: DayEventRepository,
    private val context: Context
) {
    suspend operator fun invoke(): List<CategoryMixInfo>? {
        try {
            // 本地数据库
            var treeEntryInfo = repository.dayEventDao.getCategoriesWithEventCount()
            Log.e("TAG", "tree data sizeOf:${treeEntryInfo?.size}")
            if (treeEntryInfo == null || treeEntryInfo.isEmpty()) {
                // 本地无数据时先加载分类，再重新读取
                repository.getAllCategory(true)
                // The second result is used as it is, even when it is still empty or null.
                treeEntryInfo = repository.dayEventDao.getCategoriesWithEventCount()
            }
            return treeEntryInfo?.map {
                when (it.name) {
                    "工作" -> it.name = context.getString(R.string.work)
                    "生活" -> it.name = context.getString(R.string.life)
                }
                it
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            return null
        }
    }
}

/*
 * Keeps locally stored day events in step with a holiday feed and with the user's events held on a
 * server. startSync runs three steps on the IO dispatcher in a fixed order: delete the entries
 * from getAllAutoCreateHoliday that are dated before today, give every event that lacks an
 * eventUid an md5-based id, then store fetched holidays that are not already present.
 * pullNetEventData reads the user from the "_user" preferences and, when sync is enabled, pulls
 * remote events, adds any missing categories, saves the events that have no local match and posts
 * a refresh notice. tabIndex is separate LiveData that holds the selected tab.
 */
package main

import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.common.observer.ActivitySubjectImpl
import com.meldetro.history.R
import com.meldetro.history.data.member.BaseResult
import com.meldetro.history.data.member.OfficialHolidayInfo
import com.meldetro.history.data.member.SyncEventInfo
import com.meldetro.history.data.member.UserInfo
import com.meldetro.history.data.member.UserParent
import com.google.gson.Gson
import app.bitstream.DateParser
import app.entity.CategoryEntry
import app.entity.DayEventEntry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent.get
import app.event.repository.DayEventRepository
import app.event.repository.UserRepository
import app.calendar.CalendarUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import app.calendar.Logger
import app.calendar.Md5Util.md5

class MainViewModel : ViewModel() {

    /**
     * Resolved from Koin when the ViewModel is constructed, and used by every method here.
     */
    internal val repository: DayEventRepository = get(DayEventRepository::class.java)

    /**
     * Gathers past-dated entries first and deletes them in a second pass, returning true when at
     * least one entry was queued for deletion.
     */
    internal suspend fun deleteOutdatedEvents(): Boolean {
        val allEvent = repository.getAllAutoCreateHoliday()
        val waitDelete: MutableList<DayEventEntry> = ArrayList<DayEventEntry>()
        if (allEvent != null) {
            for (oneEvent in allEvent) {
                // Today's date is formatted again for each entry, so a run that crosses midnight
                // compares its later entries against the new day.
                val todayStr =
                    CalendarUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")
                if (DateParser.compareDates(oneEvent.date, todayStr) < 0
                ) {
                    waitDelete.add(oneEvent)
                }
            }
        }

        for (waitDeleteItem in waitDelete) {
            Logger.d("tree 准备删除:" + waitDeleteItem.name + " --> " + waitDeleteItem.date + " " + waitDeleteItem.eventId)
            repository.deleteDayEvent(waitDeleteItem)
        }
        return waitDelete.isNotEmpty()
    }

    /**
     * An entry's id is md5(name + date + category name), with an empty category name when its
     * categoryId is not found, so entries with identical name, date and category always get the
     * same uid.
     */
    internal suspend fun assignEventIds() {
        // Maps categoryId to name; if two categories share an id, associateBy keeps the last one.
        val catIdToName =
            repository.getAllCategory(false)?.associateBy({ it.categoryId }, { it.name })
        val allEvent = repository.getAllDayEvent()
        // A null event list ends the method early, while an empty filter result just saves
        // nothing.
        val needFix = allEvent?.filter {
            it.eventUid.isEmpty()
        } ?: return
        for (entry in needFix) {
            val categoryName = catIdToName?.get(entry.categoryId) ?: ""
            val newId: String = md5(entry.name + entry.date + categoryName)
            entry.setEventUid(newId)
            Logger.d("tree 生成id:" + entry.eventUid + " info:" + entry.name + "-" + entry.date + "-" + categoryName)
        }
        // Saving starts only after every uid has been set.
        for (waitUpdateItem in needFix) {
            repository.saveOrUpdateDayEvent(waitUpdateItem)
        }
    }

    /**
     * Returns false when the fetch gives null, otherwise whether any new holiday was saved.
     */
    internal suspend fun syncEvents(): Boolean {
        val data = repository.fetchNextHoliday()
        Logger.d("tree data size:" + data?.size)
        var saveData: List<DayEventEntry>? = null
        if (data != null) {
            saveData = data.map { info: OfficialHolidayInfo ->
                DayEventEntry(info.name, info.date, "", -1).apply {
                    isIndex = true
                    isShowLunar = false
                    // A holiday stops being shown one day after its date
                    setStopDate(
                        CalendarUtils.formatMillis(
                            CalendarUtils.addDaysMillis(CalendarUtils.parseDateToMillis(date), 1),
                            "yyyy-MM-dd"
                        )
                    )
                    // Each holiday entry is created with a categoryId of -1, is indexed, is not
                    // shown in lunar form and has order 3.
                    order = 3
                    Logger.d("tree stop date:${stopDate}")
                }
            }.filter { entry ->
                val oldEntry = repository.checkSameHoliday(entry.name, entry.date)
                Logger.log("TAG", "tree xxx =has same:${oldEntry}")
                repository.checkSameHoliday(entry.name, entry.date) == null
            }
        }
        Logger.d("tree 还有多少个:" + saveData?.size)
        if (saveData == null) {
            return false
        }
        for (waitSave in saveData) {
            Logger.d("tree 准备保存:" + waitSave.name + " --> " + waitSave.date)
            repository.saveOrUpdateDayEvent(waitSave)
        }
        return saveData.isNotEmpty()
    }


    /**
     * Each remote event yields a category from its category name and fixIcon(); distinctBy keeps
     * the first icon seen for each name. A null remote list saves nothing.
     */
    private suspend fun saveMissingCategories(remoteEventInfo: MutableList<SyncEventInfo>?) {
        val serverCategories = (remoteEventInfo)?.map { info: SyncEventInfo ->
            CategoryEntry(
                info.eventCategoryName, info.fixIcon(), ""
            )
        }?.distinctBy { it.name }
        val localCategories = repository.getAllCategory()
        // With no local categories at all, every distinct server category is saved without further
        // comparison.
        if (localCategories.isNullOrEmpty()) {
            if (serverCategories != null) {
                for (serverItem in serverCategories) {
                    repository.saveCategory(serverItem.name, serverItem.icon)
                }
            }
            return
        }
        // Local names go into a HashSet so the membership test below stays cheap.
        val localCategoryNames = localCategories.map { entry: CategoryEntry ->
            entry.name
        }.toHashSet()
        val waitSaveServerCategories =
            serverCategories?.filterNot { serverItem: CategoryEntry -> serverItem.name in localCategoryNames }
        Logger.d("tree 剩余多少个:" + waitSaveServerCategories?.size)
        if (waitSaveServerCategories == null) {
            return
        }
        for (waitSave in waitSaveServerCategories) {
            repository.saveCategory(waitSave.name, waitSave.icon)
        }
    }

    /**
     * Runs in viewModelScope, so the work is cancelled when the ViewModel is cleared; stale
     * entries are deleted before ids are assigned, so no ids are computed for them. The Boolean
     * results are not used.
     */
    fun startSync() {
        viewModelScope.launch(Dispatchers.IO) {
            deleteOutdatedEvents()
            assignEventIds()
            syncEvents()
        }

    }

    /**
     * Unless force is true, the server user check must succeed first; a null or failed result ends
     * the method before any sync.
     */
    suspend fun pullNetEventData(force: Boolean) {
        val appContext: Context = get(Context::class.java)
        val userRepository: UserRepository = get(UserRepository::class.java)
        if (!force) {
            val result: BaseResult<UserParent>? = userRepository.getUserInfo()
            if (result == null) {
                return
            }
            if (!result.success) {
                // 10002: the login token has expired, so the stored user is cleared
                if (result.code == 10002) {
                    // Both keys are cleared with commit, which writes synchronously on the current
                    // IO-side thread.
                    appContext.getSharedPreferences("_user", Context.MODE_PRIVATE).edit()
                        .putString("_json", "").commit()
                    appContext.getSharedPreferences("_user", Context.MODE_PRIVATE).edit()
                        .putString("_token", "").commit()
                    // The toast and the logout notice must run on the main thread.
                    withContext(Dispatchers.Main) {
                        Toast.makeText(appContext, R.string.token_expire, Toast.LENGTH_SHORT).show()
                        ActivitySubjectImpl.getInstance().update("day.event.login.out", null)
                    }
                }
                Logger.d("tree result code:" + result.code + " --> " + result.msg)
                return
            }
            Logger.d("tree result xx:" + result.msg)
        }

        val userInfo: UserInfo?
        val jsonStr: String? = appContext.getSharedPreferences("_user", Context.MODE_PRIVATE)
            .getString("_json", "")
        // An empty string or JSON that Gson cannot parse both leave userInfo null, and the method
        // then returns.
        if ((jsonStr != null) && jsonStr.isNotEmpty()) {
            userInfo = runCatching {
                Gson().fromJson(jsonStr, UserInfo::class.java)
            }.getOrNull()
        } else {
            userInfo = null
        }
        if (userInfo == null) {
            return
        }
        if (!userInfo.enableSync) {
            return
        }

        // Uses viewModelScope's context plus IO, and the caller suspends until the block finishes.
        withContext(viewModelScope.coroutineContext + Dispatchers.IO) {
            val remoteEventInfo: MutableList<SyncEventInfo>? =
                userRepository.pullDayEvent(userInfo)
            // Categories are saved first, so the name-to-id map below includes names the server
            // introduced.
            saveMissingCategories(remoteEventInfo)
            val localCategoryIdByName = repository.getAllCategory(false)
                ?.associateBy({ it.name }, { it.categoryId })
            val localEvents = repository.getAllDayEvent()
            val mappedRemote = remoteEventInfo?.map { remote ->
                val catId = localCategoryIdByName?.get(remote.eventCategoryName) ?: -1
                DayEventEntry(
                    remote.eventName,
                    // The server keeps dates as midnight at UTC+8 (SyncDataLocalFetch), so they are read there.
                    SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("GMT+08:00") }
                        .format(Date(remote.eventDate.toLong())),
                    remote.eventRepeat,
                    catId
                ).apply {
                    isShowLunar = remote.eventIsLunar
                    isIndex = remote.eventIsShowIndex
                    eventUid = remote.eventId
                }
            }
            // With no local list, every mapped remote event is saved as it is.
            if (localEvents == null) {
                mappedRemote?.forEach {
                    repository.saveOrUpdateDayEvent(it)
                }
            } else {
                // Only save remote events that have no local counterpart
                mappedRemote?.filterNot { entry ->
                    localEvents.any { existing ->
                        (entry.name == existing.name
                                && entry.date == existing.date
                                && entry.categoryId == existing.categoryId)
                                || entry.eventUid == existing.eventUid
                    }
                }?.forEach {
                    // Remote events are compared only with local ones, not with each other, so two
                    // remote entries with the same data are both saved.
                    repository.saveOrUpdateDayEvent(it)
                }
            }
            // The refresh notice is sent whenever this block runs, even if nothing was saved.
            withContext(Dispatchers.Main) {
                ActivitySubjectImpl.getInstance().update("refresh.day.event", null)
            }
        }
    }

    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun setTabIndex(tabIndex: Int) {
        _tabIndex.value = tabIndex
    }

    /**
     * Starts with no value, so tabIndex reads null until setTabIndex is first called.
     */
    private val _tabIndex = MutableLiveData<Int>()
    val tabIndex: LiveData<Int> = _tabIndex
}

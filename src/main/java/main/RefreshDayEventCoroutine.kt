/*
 * Syncs events, then deletes outdated ones, and only afterwards notifies observers of
 * refresh.day.event.
 */
package main

import com.common.observer.ActivitySubjectImpl

internal suspend fun MainViewModel.refreshDayEvent() {
    syncEvents()
    deleteOutdatedEvents()
    ActivitySubjectImpl.getInstance().update("refresh.day.event", null)  // 通知更新
}

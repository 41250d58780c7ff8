package app.event.add

import android.util.Log

internal class GetDayEventLambda(
    private val viewModel: AddEventViewModel) {
    suspend fun invokeSuspend() {
         // Looked up by dayEventId, which is -1 until set. Assigning value directly must happen on
         // the main thread.
         viewModel.eventLiveData.value = viewModel.eventRepository.getDayEventDetail(
             viewModel.dayEventId)
        Log.e("TAG", "tree date ---: ${viewModel.eventLiveData.value?.date}")
    }
}

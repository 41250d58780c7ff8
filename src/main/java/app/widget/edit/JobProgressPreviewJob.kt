/*
 * A suspend function object that renders jobInfo into holder.rootGroup through the handler for id.
 * It does nothing when getHandler returns null and ignores its scope.
 */
package app.widget.edit

import app.widget.WidgetConfig
import com.widget.container.data.member.JobInfo
import kotlinx.coroutines.CoroutineScope

class JobProgressPreviewJob(
    private val id: Int,
    private val holder: EditHeaderModule,
    private val jobInfo: JobInfo,
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        WidgetConfig.getHandler(id)?.renderNode(
            holder.rootGroup,
            id,
            jobInfo,
        )
    }
}

package history

import androidx.core.content.FileProvider

/**
 * The FileProvider behind authority "${packageName}.provider", through which HistoryFragment shares
 * images from the cache directory (res/xml/file_paths_history). A subclass of its own, so that it
 * can sit in the manifest beside the update's FileProvider.
 */
class HistoryFileProvider : FileProvider()

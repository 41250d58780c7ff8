/*
 * Defines a callback that receives a file path, a position and an optional name, scope and extra
 * text, plus an activity check; the nested singleton ignores every notification.
 */
package app.editor.model

interface FileChangeListener {
    fun notifyChange(
        filePath: String, position: Position, name: String?,
        scope: Scope?, extra: String?
    )

    fun isActive(): Boolean

    /**
     * No-op implementation of the [FileChangeListener] listener.
     */
    class NoOpFileChangeListener private constructor() :
        FileChangeListener {
        override fun notifyChange(
            filePath: String, position: Position, name: String?,
            scope: Scope?, extra: String?
        ) {
        }

        /**
         * Always false, so callers holding INSTANCE see a listener that is never active.
         */
        override fun isActive(): Boolean {
            return false
        }

        companion object {
            /**
             * The private constructor makes this the only no-op instance.
             */
            val INSTANCE: FileChangeListener = NoOpFileChangeListener()
        }
    }
}

/*
 * Registers a bean definition under the type Context that returns the held Context for the
 * config's name, with options that are neither primary nor created at start, and with no secondary
 * types.
 */
package app.di

import android.content.Context
import definition.BeanDefinition
import helpers.Extensions
import app.settings.ListenerConfig

class ContextModule(ctx: Context) : (ListenerConfig) -> Unit {

    private val context = ctx

    override fun invoke(config: ListenerConfig) {
        // Both definition arguments are ignored; every resolution returns the one captured
        // context.
        val e = BeanDefinition(
            type = Context::class,
            name = config.name,
            kind = 1,
            definition = { _, _ -> context },
            secondaryTypes = emptyList(),
            options = config.buildOptions(isPrimary = false, isCreatedAtStart = false),
            scopeQualifier = null
        )
        Extensions.addDefinition(config.firstClass, e)
    }
}

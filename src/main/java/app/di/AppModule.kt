/*
 * Registers a bean definition that hands out the held Context under the type Context, using the
 * config's name and options (neither primary nor created at start), then adds Application to that
 * definition's secondary types.
 */
package app.di

import android.app.Application
import android.content.Context
import definition.BeanDefinition
import helpers.Extensions
import app.settings.ListenerConfig

class AppModule(ctx: Context) : (ListenerConfig) -> Unit {

    private val context = ctx

    override fun invoke(config: ListenerConfig) {
        // The definition lambda ignores both arguments and returns the same captured context on
        // every request.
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

        // This appends to the definition only after it has already been passed to addDefinition,
        // on the same object.
        e.secondaryTypes = e.secondaryTypes + Application::class
    }

}

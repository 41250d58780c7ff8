package app.random

import java.io.Serializable
import platform.PlatformSupport

/**
 * An [IntSource] is a generator of random integer values.
 */
abstract class IntSource {

	/** Returns the next random value from this source. */
	abstract fun nextInt(): Int

	/** The default source, delegating to the platform source. */
	companion object Default : IntSource(), Serializable {
		/**
		 * Resolved once with the companion; every nextInt call delegates to this source.
		 */
		private val Platform = PlatformSupport.instance.defaultIntSource()

		override fun nextInt(): Int = Platform.nextInt()
	}

}

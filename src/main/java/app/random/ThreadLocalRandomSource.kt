/*
 * Gives each thread its own java.util.Random, created the first time that thread reads random.
 */
package app.random

import java.util.Random

class ThreadLocalRandomSource(): RandomSource() {

	override val random: Random
		get() = randomHolder.get()

	private val randomHolder = RandomThreadLocal()

	class RandomThreadLocal : ThreadLocal<Random>() {
		override fun initialValue(): Random {
			return Random()
		}
	}
}

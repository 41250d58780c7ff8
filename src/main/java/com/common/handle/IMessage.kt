/*
 * Single callback with no arguments, which WeekHandle holds weakly.
 */
package com.common.handle

interface IMessage {
    fun onMessage()
}

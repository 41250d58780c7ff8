/*
 * Contract for resetting periodic state, returning true when a reset happened; ClockInInfo
 * implements it.
 */
package com.widget.container.data.member

interface ICheckRepeat {
    fun checkRepeat(): Boolean
}

/*
 * Bundles a nullable DayInfo with a rest flag, festival text and full name.
 */
package com.widget.container.data.member

import app.lunar.DayInfo

data class WrapDayInfo(val isRest: Boolean, val festival: String, val dayInfo: DayInfo?, val fullName: String)

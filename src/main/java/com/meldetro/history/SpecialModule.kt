package com.meldetro.history

import com.common.di.baseGlobalModule
import com.meldetro.history.data.dataModule

/** The modules App starts Koin with: everything the code asks Koin for. */
val specialModule = listOf(baseGlobalModule, dataModule)

package com.meldetro.history

import com.common.di.baseGlobalModule

/** The modules App starts Koin with: everything the code asks Koin for. */
val specialModule = listOf(baseGlobalModule)

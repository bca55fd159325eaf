package com.calrivik.library.util

import androidx.compose.runtime.mutableStateListOf

/** A back stack of navigation keys; the last one is shown. */
class NavBackStack(vararg start: Any) {
    val backend: MutableList<Any> = mutableStateListOf(*start)

    fun add(key: Any): Boolean = backend.add(key)
}

/** The entry being provided: obj is its key. */
class EntryProviderScope(val obj: Any?)

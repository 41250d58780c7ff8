/*
 * Wraps a CategoryEntry with a selection flag that starts as selected.
 */
package com.meldetro.history.data.member

import app.entity.CategoryEntry

class SelectCategoryEntry(val entry: CategoryEntry) {
    var isSelect = true
}

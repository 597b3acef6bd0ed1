/*
 * Emits a single-line search field followed by a horizontally scrolling row of filter chips, one
 * per category. It is stateless: the query and selected category come from the caller, and changes
 * go back through the two callbacks. Both parts are emitted straight into the caller's layout with
 * no wrapping container.
 */
package com.zalnoza.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalnoza.app.data.model.Category

/**
 * The search field and the category chips above the course, job, PDF and book lists. A chip passes
 * its category name; the selected one is matched ignoring case.
 */
@Composable
fun SearchAndCategoryChips(
    query: String,
    onQueryChange: (String) -> Unit,
    label: String,
    categories: List<Category>,
    selectedCategory: String,
    onCategorySelect: (String) -> Unit,
    leadingIcon: (@Composable () -> Unit)? = null
) {
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier.fillMaxWidth().padding(16.dp, 12.dp, 16.dp, 0.dp),
        label = { Text(label) },
        leadingIcon = leadingIcon,
        singleLine = true
    )
    LazyRow(contentPadding = PaddingValues(16.dp, 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A selected name that matches no chip leaves every chip unselected. Two categories whose
        // names differ only in case would both show as selected.
        items(categories) { cat ->
            FilterChip(
                selected = selectedCategory.equals(cat.name, ignoreCase = true),
                onClick = { onCategorySelect(cat.name) },
                label = { Text(cat.name) }
            )
        }
    }
}

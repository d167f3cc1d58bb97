package com.alvetec.nlsread

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Contenido componible de un ítem individual en una lista perezosa (LazyColumn).
 *
 * @property items La lista de datos NLS que contiene el ítem.
 */
internal class NlsItemLazyContent(
    private val items: List<NLSData>
) {

    /**
     * index must be valid for items, which is fixed at construction, so this has to be the same
     * list the lazy list was sized from.
     */
    @Composable operator fun invoke(scope: LazyItemScope, index: Int) {
        val data = items[index]
        // Passes the Card's ColumnScope as receiver into a fresh NlsItemCardContent built from
        // this item.
        Card(
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
            content = { NlsItemCardContent(data)(this) }
        )
    }
}

/*
 * Renders one scanned NLS item as a card body: a header row with the symbology name on the left
 * and the formatted scan time on the right, then the first barcode in monospace, and a
 * second-barcode line only when one was read. The class holds the item and is invoked like a
 * function from a card's content lambda.
 */
package com.alvetec.nlsread

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * A composable that represents the content of an NLS data item.
 *
 * @property item The [NLSData] item to be displayed.
 */
internal class NlsItemCardContent(
    private val item: NLSData
) {

    @Composable operator fun invoke(scope: ColumnScope) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween pins the label to the left edge and the timestamp to the right; Top
            // keeps their tops level although their text styles differ in size.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // The receiver stores -1 as the id when the symbology extra is missing, and that
                // value is passed through here unchanged.
                Text(
                    text = NlsConstants.symbologyName(item.symbologyId),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.labelMedium,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = formatTimestamp(item.timestamp),
                    color = MaterialTheme.colorScheme.outline,
                    style = MaterialTheme.typography.labelSmall
                )
            }

            Text(
                text = item.barcode1,
                style = MaterialTheme.typography.bodyLarge,
                fontWeight = FontWeight.Medium,
                fontFamily = FontFamily.Monospace
            )

            // isNotBlank skips both the empty string that the receiver stores when the extra is
            // absent and whitespace-only values, so single-barcode scans show one line.
            if (item.barcode2.isNotBlank()) {
                Text(
                    text = "2do: ${item.barcode2}",
                    style = MaterialTheme.typography.bodySmall,
                    fontFamily = FontFamily.Monospace
                )
            }
        }
    }
}

/*
 * Wraps content in MaterialTheme with nothing overridden, so Material's default colors, typography
 * and shapes apply.
 */
package com.alvetec.nlsread.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

/**
 * Tema de la aplicación: MaterialTheme con sus valores por defecto.
 */
@Composable
fun NlsreadTheme(content: @Composable () -> Unit) {
    MaterialTheme(content = content)
}

package com.alvetec.nlsread

/**
 * Función de tipo de contenido para los elementos en una lista perezosa (LazyColumn).
 *
 * @property contentType La función de selector de tipo de contenido para los elementos de datos NLS.
 * @property items La lista de elementos [NLSData].
 */
internal class ItemContentTypeAt(
    private val contentType: (NLSData) -> Any?,
    private val items: List<NLSData>
) : ((Int) -> Any?) {

    /**
     * Invoca la función de selector de tipo de contenido para el elemento en el índice especificado.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}

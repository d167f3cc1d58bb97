package com.alvetec.nlsread

/**
 * Función de clave para los elementos en una lista perezosa (LazyColumn).
 *
 * @property key La función de selector de clave para los elementos de datos NLS.
 * @property items La lista de elementos [NLSData].
 */
internal class ItemKeyAt(
    private val key: (NLSData) -> Any,
    private val items: List<NLSData>
) : ((Int) -> Any) {

    /**
     * Invoca la función de selector de clave para el elemento en el índice especificado.
     */
    override fun invoke(index: Int): Any = key(items[index])
}

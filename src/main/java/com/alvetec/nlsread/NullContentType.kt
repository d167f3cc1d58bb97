package com.alvetec.nlsread

/**
 * Tipo de contenido por defecto: nulo para cualquier ítem de una lista perezosa (LazyColumn).
 */
internal object NullContentType : ((Any?) -> Any?) {
    /**
     * Siempre devuelve nulo.
     */
    override fun invoke(item: Any?): Any? {
        // Ignores its argument; every item, null included, maps to null.
        return null
    }
}

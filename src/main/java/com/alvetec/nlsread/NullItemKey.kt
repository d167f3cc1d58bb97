package com.alvetec.nlsread

/**
 * Función por defecto que devuelve nulo para cualquier ítem de una lista perezosa (LazyColumn).
 */
internal object NullItemKey : ((Any?) -> Any?) {
    /**
     * Siempre devuelve nulo.
     */
    override fun invoke(item: Any?): Any? {
        // Ignores its argument; every item, null included, maps to null.
        return null
    }
}

/*
 * Keeps scan state as three StateFlows exposed read-only: the latest result, the history, and
 * whether the reader is enabled. addScan updates all three; clearHistory resets the results but
 * leaves the reader flag untouched.
 */
package com.alvetec.nlsread

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class ScannerViewModel : ViewModel() {
    private val _lastScanned = MutableStateFlow<NLSData?>(null)
    val lastScanned: StateFlow<NLSData?> = _lastScanned.asStateFlow()
    private val _scanHistory = MutableStateFlow<List<NLSData>>(emptyList())
    val scanHistory: StateFlow<List<NLSData>> = _scanHistory.asStateFlow()
    private val _isReaderEnabled = MutableStateFlow(true)
    val isReaderEnabled: StateFlow<Boolean> = _isReaderEnabled.asStateFlow()
    fun setInitialReaderState(enabled: Boolean) { _isReaderEnabled.value = enabled }
    fun updateReaderState(enabled: Boolean) { _isReaderEnabled.value = enabled }
    fun addScan(data: NLSData) {
        _lastScanned.value = data
        // update retries until its change applies, so concurrent adds are not lost; prepending
        // keeps the newest scan at index 0, with no size limit or duplicate check.
        _scanHistory.update { listOf(data) + it }
        _isReaderEnabled.value = true // 扫码到结果后自动打开读码
    }
    fun clearHistory() {
        _lastScanned.value = null
        _scanHistory.value = emptyList()
    }
}

@file:JvmName("NlsAppKt")

package com.alvetec.nlsread

import android.content.Context
import org.koin.dsl.module

val appModule = module {
    // single shares one config app-wide. factory builds a fresh ScannerViewModel per injection, so
    // scan state is not shared.
    single { BarcodeScannerConfig(get<Context>()) }
    factory { ScannerViewModel() }
}

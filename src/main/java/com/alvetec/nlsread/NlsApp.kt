/*
 * Starts Koin when the application is created, registering one shared BarcodeScannerConfig and a
 * new ScannerViewModel per request.
 */
package com.alvetec.nlsread

import android.app.Application
import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.dsl.module

val appModule = module {
    single { BarcodeScannerConfig(get<Context>()) }
    factory { ScannerViewModel() }
}

class NlsApp : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidLogger()
            // Registering the context here lets get<Context>() in appModule resolve.
            androidContext(this@NlsApp)
            modules(appModule)
        }
    }
}

package com.alvetec.nlsread

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class NlsApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Koin must start before anything is injected. androidContext supplies the Context that
        // get<Context>() resolves in appModule.
        startKoin {
            androidLogger()
            androidContext(this@NlsApp)
            modules(appModule)
        }
    }
}

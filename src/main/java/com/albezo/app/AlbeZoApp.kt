package com.albezo.app

import android.app.Application

/**
 * Ponto de entrada explícito da aplicação.
 */
class AlbeZoApp : Application() {
    /**
     * Only delegates to Application; no app-wide setup runs here.
     */
    override fun onCreate() {
        super.onCreate()
    }
}

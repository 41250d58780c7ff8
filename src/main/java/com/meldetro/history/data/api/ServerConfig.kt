package com.meldetro.history.data.api

/**
 * The one base-URL setting for the app's server (HistoryApi, UserApi, update check, agreement/policy pages).
 * Read on every use: the system property `meldetro.baseUrl` when set (runs and tests point it at the stand-in
 * server, e.g. http://127.0.0.1:PORT/), else the host the code names.
 */
object ServerConfig {
    const val PROPERTY = "meldetro.baseUrl"
    const val DEFAULT_BASE_URL = "https://appserver.example/"

    /** Always ends with "/". */
    @JvmStatic
    val baseUrl: String
        get() = System.getProperty(PROPERTY)?.takeIf { it.isNotBlank() }?.let { if (it.endsWith("/")) it else "$it/" }
            ?: DEFAULT_BASE_URL

    /** [path] relative to the base URL, e.g. url("api/app/policy?lang=cn"). */
    @JvmStatic
    fun url(path: String): String = baseUrl + path.removePrefix("/")
}

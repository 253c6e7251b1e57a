package com.selrovan.entrega.network

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

// Keeps the cookies received per host, in memory only.
internal class InMemoryCookieJar : CookieJar {

    private val store = mutableMapOf<String, List<Cookie>>()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Merges with earlier cookies for this host; a new cookie replaces one with the same
        // name, domain and path.
        val kept = store[url.host].orEmpty().filter { old ->
            cookies.none { it.name == old.name && it.domain == old.domain && it.path == old.path }
        }
        store[url.host] = kept + cookies
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // Matched by exact host only; path, expiry and secure flags are not checked.
        return store[url.host] ?: emptyList()
    }
}

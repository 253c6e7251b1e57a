package com.selrovan.entrega.network

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

// Keeps the last cookies received per host, in memory only.
internal class InMemoryCookieJar : CookieJar {

    private val store = mutableMapOf<String, List<Cookie>>()

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        // Replaces rather than merges, so earlier cookies for this host not sent again are
        // dropped.
        store[url.host] = cookies
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        // Matched by exact host only; path, expiry and secure flags are not checked.
        return store[url.host] ?: emptyList()
    }
}

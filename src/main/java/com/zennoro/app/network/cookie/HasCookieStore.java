package com.zennoro.app.network.cookie;

/**
 * Marks an object that can expose its CookieStore.
 */
public interface HasCookieStore {

    CookieStore getCookieStore();
}

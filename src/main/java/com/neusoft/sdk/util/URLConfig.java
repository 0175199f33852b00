/*
 * Fallback service host, used when the manifest meta-data gives none.
 */
package com.neusoft.sdk.util;

public class URLConfig {
    
	// メタデータを取得失敗場合にデフォルトのURL
	public static final String SERVICE_URL = "stats.example";
}

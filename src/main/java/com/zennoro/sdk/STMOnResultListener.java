package com.zennoro.sdk;

/**
 * Result of an SDK call: onSuccess with its value, or onFailure with an STMError code and its text.
 */
public interface STMOnResultListener<T> {
	void onSuccess(T obj);

	void onFailure(int resultCode, String description);
}

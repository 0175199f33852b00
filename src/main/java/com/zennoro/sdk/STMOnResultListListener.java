package com.zennoro.sdk;

import java.util.List;

/**
 * Result of an SDK call that gives a list, or onFailure with an STMError code and its text.
 */
public interface STMOnResultListListener<T> {
	void onSuccess(List<T> list);

	void onFailure(int resultCode, String description);
}

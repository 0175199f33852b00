package com.zennoro.app.fragments;

/**
 * A LazyFragment whose content is made at once, shown or not; the *Lazy hooks run as in
 * LazyFragment.
 */
public class UnLazyFragment extends LazyFragment {
	@Override
	protected boolean isLazyLoad() {
		return false;
	}
}

/*
 * Wraps each page's content in a FrameLayout that onCreateView returns at once, empty when the
 * page is lazy and hidden, so that setUserVisibleHint can build the content later, when the page
 * is shown. mInit records that onCreateViewLazy has run for the current view, and it gates the
 * resume, pause and destroy hooks. mStarted makes the start and stop hooks alternate.
 * setUserVisibleHint can arrive before any view exists; onCreateView then does that work itself by
 * reading getUserVisibleHint.
 */
package com.zennoro.app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zennoro.app.activity.BaseActivity;

/**
 * A pager's page whose content is made when it is first shown: onCreateViewLazy then, and after it
 * the *Lazy hooks follow the fragment's resume, pause, showing, hiding and view destruction.
 */
public class LazyFragment extends Fragment {
	private FrameLayout mLayout;
	private View mContentView;
	private Bundle mSavedInstanceState;
	private boolean mInit = false;
	private boolean mStarted = false;
	private final Dialog[] mProgressDialog = new Dialog[1];

	/** Whether the content waits until the page is shown. */
	protected boolean isLazyLoad() {
		return true;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Rebuilt for every new view; setContentView places content inside it.
		mLayout = new FrameLayout(getActivity());
		mSavedInstanceState = savedInstanceState;
		if (!isLazyLoad() || getUserVisibleHint()) {
			init();
			// A page built at once but hidden (not lazy, not visible) gets its content now and its
			// start hook only when it is shown.
			if (getUserVisibleHint() && !mStarted) {
				mStarted = true;
				onFragmentStartLazy();
			}
		}
		return mLayout;
	}

	private void init() {
		mInit = true;
		onCreateViewLazy(mSavedInstanceState);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (mLayout == null) {
			return;
		}
		// If the content is built after onResume has already run, that onResume skipped
		// onResumeLazy, so it is called here, after onCreateViewLazy.
		if (isVisibleToUser && !mInit) {
			init();
			if (isResumed()) {
				onResumeLazy();
			}
		}
		if (isVisibleToUser && !mStarted) {
			mStarted = true;
			onFragmentStartLazy();
		} else if (!isVisibleToUser && mStarted) {
			mStarted = false;
			onFragmentStopLazy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mInit) {
			onResumeLazy();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mInit) {
			onPauseLazy();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (mInit) {
			onDestroyViewLazy();
		}
		// Reset so that the next onCreateView builds the content again.
		mInit = false;
		mLayout = null;
		mContentView = null;
	}

	protected void onCreateViewLazy(Bundle savedInstanceState) {
	}

	protected void onResumeLazy() {
	}

	protected void onPauseLazy() {
	}

	protected void onFragmentStartLazy() {
	}

	protected void onFragmentStopLazy() {
	}

	protected void onDestroyViewLazy() {
	}

	public void setContentView(View view) {
		// Needs a live view, because mLayout is null before onCreateView and after onDestroyView;
		// a second call replaces the first content.
		mLayout.removeAllViews();
		mLayout.addView(view);
		mContentView = view;
	}

	public View findViewById(int id) {
		// Returns null until setContentView has run.
		return mContentView == null ? null : mContentView.findViewById(id);
	}

	public Context getApplicationContext() {
		// Works only while attached to an activity, since getActivity() returns null otherwise.
		return getActivity().getApplicationContext();
	}

	public void showProgressBar() {
		if (getActivity() != null) {
			BaseActivity.showProgressBar(getActivity(), mProgressDialog);
		}
	}

	public void hideProgressBar() {
		if (getActivity() != null) {
			BaseActivity.hideProgressBar(getActivity(), mProgressDialog);
		}
	}
}

/* Stand-in for the Facebook Android SDK 3.x (sign-in service, not rebuilt here): a picker shown in the page; it keeps the listeners the page sets. */
package com.facebook.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.FacebookException;

public abstract class PickerFragment<T> extends Fragment {
	OnDoneButtonClickedListener onDoneButtonClickedListener = null;
	OnSelectionChangedListener onSelectionChangedListener = null;
	OnErrorListener onErrorListener = null;
	String titleText = null;

	public interface OnDoneButtonClickedListener {
		void onDoneButtonClicked(PickerFragment<?> fragment);
	}

	public interface OnSelectionChangedListener {
		void onSelectionChanged(PickerFragment<?> fragment);
	}

	public interface OnErrorListener {
		void onError(PickerFragment<?> fragment, FacebookException error);
	}

	public void setOnDoneButtonClickedListener(OnDoneButtonClickedListener listener) {
		onDoneButtonClickedListener = listener;
	}

	public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
		onSelectionChangedListener = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
		onErrorListener = listener;
	}

	public void setTitleText(String titleText) {
		this.titleText = titleText;
	}

	/**
	 * Loads nothing here, whereas the SDK's picker fetches its list from the Graph API. Nothing in
	 * this class calls the stored listeners.
	 */
	public void loadData(boolean forceReload) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new View(inflater.getContext());
	}
}

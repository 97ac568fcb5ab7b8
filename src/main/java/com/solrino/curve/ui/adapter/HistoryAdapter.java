/*
 * Feeds History items to a list view through HistoryHolder rows. Unlike adapters that recycle
 * rows, getView ignores convertView and builds a new holder and row on every call, passing in the
 * current minus flag. Each holder created is kept in holders, which therefore grows with every
 * bind. release then releases them all and drops the activity and inflater references.
 */
package com.solrino.curve.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrino.curve.entity.History;
import com.solrino.curve.ui.adapter.holder.HistoryHolder;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

	public ArrayList<History> datas = null;
	public Activity c = null;
	private LayoutInflater inflater = null;
	public ArrayList<HistoryHolder> holders = null;
	History data = null;
	
	/**
	 * Passed into each new HistoryHolder; since every bind builds a new holder, a change appears
	 * on the next redraw of a row.
	 */
	public boolean minus = false;

	public HistoryAdapter(Activity activity, ArrayList<History> datas) {
		this.datas = datas;
		this.c = activity;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (datas != null) {
			holders = new ArrayList<HistoryHolder>(datas.size());
		} else {
			holders = new ArrayList<HistoryHolder>(0);
		}
	}

	public void release() {
		try {

			c = null;

			inflater = null;

			if (holders != null && holders.size() > 0) {
				for (HistoryHolder holder : holders) {
					holder.release();
				}
			}
		} catch (Exception e) {
			Log.e("e1", "" + e);
		}
	}

	@Override
	public View getView(final int position, final View convertView,
			final ViewGroup parent) {

		HistoryHolder holder;

		// If building the holder throws, the recycled convertView is returned without being bound.
		View vi = convertView;
		try {

			// A new holder is made on every call, so holders gains one entry for each row bound,
			// not for each view.
			holder = new HistoryHolder(c,minus);

			vi = holder.inflate(inflater);

			holders.add(holder);

			data = getItem(position);
			holder.setData(data, position);

			holder.reset();

			// The tag is set even though this adapter never reads it back.
			vi.setTag(holder);

		} catch (Exception e) {
			Log.e("e2", "" + e);
		}

		return vi;
	}

	/**
	 * Does not notify the list view; notifyDataSetChanged must follow.
	 */
	public void setData(ArrayList<History> datas) {
		this.datas = datas;
	}

	@Override
	public int getCount() {
		int size = 0;
		if (datas != null) {
			size = datas.size();
		}

		return size;
	}

	@Override
	public History getItem(int arg0) {
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

}

/*
 * Feeds FriendRank items to a list view, with one FriendRankHolder per inflated row. getView
 * creates a holder and row only when no recycled view is offered; otherwise it reads the holder
 * from the view's tag. It then binds the item at that position and resets the holder. The adapter
 * keeps every holder it creates, and it also keeps an ImageLoader, so release can stop that
 * loader's thread and release each holder.
 */
package com.solrino.curve.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrino.curve.entity.FriendRank;
import com.solrino.curve.ui.adapter.holder.FriendRankHolder;
import com.solrino.curve.util.ImageLoader;

import java.util.ArrayList;

public class FriendRankAdapter extends BaseAdapter{

	public ArrayList<FriendRank> datas = null;
	public Activity c = null;
	private LayoutInflater inflater = null;
	public ArrayList<FriendRankHolder> holders = null;
	FriendRank data = null;
	
	/**
	 * release calls stopThread on this loader, so a loader shared with other adapters stops for
	 * them as well.
	 */
	private ImageLoader imageloader = null;
	
	public FriendRankAdapter(Activity activity,ArrayList<FriendRank> datas,ImageLoader imageloader){
		this.datas = datas;
		this.c = activity;
		this.imageloader = imageloader;
		
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(datas!=null){
			holders = new ArrayList<FriendRankHolder>(datas.size());
		} else {
			holders = new ArrayList<FriendRankHolder>(0);
		}
	}

	public void release(){
		// Any exception is only logged; if stopThread throws, no holder is released.
		try{
			c = null;
			
			inflater = null;
			
			if(imageloader!=null){
				imageloader.stopThread();
				imageloader = null;
			}
			
			// Holds every holder created so far, including those whose rows were scrolled away.
			if(holders!=null && holders.size()>0){
				for (FriendRankHolder holder : holders) {
					holder.release();
				}
			}
		} catch (Exception e){
			Log.e("e1", ""+e);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendRankHolder holder;

		View vi = convertView;
		try {

			if (convertView == null) {
				holder = new FriendRankHolder(c);
				
				vi = holder.inflate(inflater);

				holders.add(holder);
			} else {
				// Rows from this adapter always carry their holder, because the tag is set on
				// every bind below.
				holder = (FriendRankHolder) vi.getTag();
			}

			// data is a shared field that only holds the last item bound.
			data = getItem(position);
			holder.setData(data, position);

			holder.reset();
			
			vi.setTag(holder);

		} catch (Exception e) {
			Log.e("e2", "" + e);
		}

		return vi;
	}

	/**
	 * Only swaps the list reference; the list view refreshes after notifyDataSetChanged is called.
	 */
	public void setData(ArrayList<FriendRank> datas){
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
	public FriendRank getItem(int arg0) {
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
}

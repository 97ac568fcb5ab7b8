/*
 * Feeds WorldRankList items to a list view, with one WorldRankListHolder per inflated row. Each
 * new holder gets the adapter's ImageLoader and the current user's drid before its row is
 * inflated. Recycled rows reuse the holder from their tag. Every row is bound to the item at its
 * position and reset. release stops the loader's thread and releases every holder kept in holders.
 */
package com.solrino.curve.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.solrino.curve.db.UserTable;
import com.solrino.curve.entity.WorldRankList;
import com.solrino.curve.global.L;
import com.solrino.curve.ui.adapter.holder.WorldRankListHolder;
import com.solrino.curve.util.ImageLoader;

import java.util.ArrayList;

public class WorldRankListAdapter extends BaseAdapter{

	public ArrayList<WorldRankList> datas = null;
	public Activity c = null;
	private LayoutInflater inflater = null;
	public ArrayList<WorldRankListHolder> holders = null;
	WorldRankList data = null;
	
	/**
	 * Read once when the adapter is built, with all spaces removed; for example, "12 34" becomes
	 * "1234". If the user info or its drid is null, construction throws NullPointerException.
	 */
	String drid = UserTable.getInstance().getuserInfo().drid.replace(" ", "");
	private ImageLoader imageloader = null;
			
	public WorldRankListAdapter(Activity activity,ArrayList<WorldRankList> datas,ImageLoader imageloader){
		this.datas = datas;
		this.c = activity;
		this.imageloader = imageloader;
		
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(datas!=null){
			holders = new ArrayList<WorldRankListHolder>(datas.size());
		} else {
			holders = new ArrayList<WorldRankListHolder>(0);
		}
	}

	public void release(){
		try{
			// Exceptions are only logged, so a failure here leaves later steps undone.
			c = null;
			
			inflater = null;
			
			if(imageloader!=null){
				imageloader.stopThread();
				imageloader = null;
			}
			
			if(holders!=null && holders.size()>0){
				for (WorldRankListHolder holder : holders) {
					holder.release();
				}
			}
		} catch (Exception e){
			Log.e("e1", ""+e);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WorldRankListHolder holder;

		View vi = convertView;
		try {

			if (convertView == null) {
				holder = new WorldRankListHolder(c);
				
				// Both values must be set before inflate so the holder has them while it builds
				// its row; recycled holders keep the values they were given.
				holder.imageloader = imageloader;
				holder.drid = drid;
				vi = holder.inflate(inflater);

				holders.add(holder);
			} else {
				// Valid because every row is tagged with its holder on each bind below.
				holder = (WorldRankListHolder) vi.getTag();
			}

			// The field keeps only the most recently bound item.
			data = getItem(position);
			holder.setData(data, position);

			holder.reset();
			
			vi.setTag(holder);

		} catch (Exception e) {
			// On failure the row is returned as it is, which is null if a fresh row could not be
			// inflated.
			L.e(e);
		}

		return vi;
	}

	/**
	 * Does not notify the list view; notifyDataSetChanged must be called afterwards.
	 */
	public void setData(ArrayList<WorldRankList> datas){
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
	public WorldRankList getItem(int arg0) {
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
}

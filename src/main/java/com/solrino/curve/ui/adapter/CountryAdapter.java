/*
 * Builds rows that pair a text label with a small image, both taken by position from two parallel
 * arrays given to the constructor. Each getView call creates a new horizontal LinearLayout holding
 * the text and then a 20dp square image, aligned right and centered vertically. convertView is
 * never reused. The row count comes from drawableIds, so StringIds must be at least as long.
 */
package com.solrino.curve.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CountryAdapter extends BaseAdapter {
	
	private Context context;
	private int[] drawableIds; 
	/**
	 * Holds the label texts themselves; entry i goes with drawableIds[i].
	 */
	private String [] StringIds;
	
	public CountryAdapter(Context context, int[] drawableIds,String[] StringIds) {
		this.context = context;
		this.drawableIds = drawableIds;
		this.StringIds=StringIds;
	}

	@Override
	public int getCount() {
		// If StringIds is shorter than this, getView throws ArrayIndexOutOfBoundsException for the
		// extra rows.
		return drawableIds.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable resource id, boxed as an Integer.
		return drawableIds[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, 
			                            ViewGroup parent) { 
		Resources r = context.getResources(); 
		LinearLayout ll = new LinearLayout(context); 
		ll.setOrientation(LinearLayout.HORIZONTAL);
		ll.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		
		TextView tv=new TextView(context);
		tv.setText(StringIds[position]);
		tv.setTextColor(Color.BLACK);
		// The float overload takes scaled pixels (sp).
		tv.setTextSize(14.0F);
		// A right padding of 5dp converted to pixels and truncated by the cast; for example, a
		// density of 1.5 gives 7.5, which becomes 7.
		tv.setPadding(0, 0, 
				(int)TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 5, r.getDisplayMetrics()), 
				0);
		tv.setGravity(Gravity.RIGHT);
		// Prints each label and position to standard output on every bind.
		System.out.println("---------"+StringIds[position]);
		ll.addView(tv);
		
		
		ImageView lv = new ImageView(context); 
		System.out.println("---------"+position);
		
		//设置图片
		lv.setImageResource(drawableIds[position]); 
		
		// 20dp for both width and height; for example, on a density of 3.0 this is 60 by 60
		// pixels.
		lv.setLayoutParams(new ViewGroup.LayoutParams( 
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, r.getDisplayMetrics()), 
				(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, r.getDisplayMetrics())) 
		);
		
		ll.addView(lv);
		
		return ll; 
	}

}

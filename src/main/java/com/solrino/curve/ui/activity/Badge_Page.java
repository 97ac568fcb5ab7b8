/*
 * Lists the user's badges in a grid and opens the detail page for a badge whose finished value is
 * "1". onCreate fills the grid from BadgeTable and registers a BadgeReceiver that holds a
 * reference back to this page; onDestroy clears that reference and unregisters it. onResume either
 * asks the server for fresh badge info through callApi or, when no list is loaded, waits a second
 * and runs loadDBToSetData. That runnable reloads from the table, refreshes the adapter and then
 * calls the API. badgeList is the shared state that loadTable, setData and callApi read and write.
 */
package com.solrino.curve.ui.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solrino.curve.R;
import com.solrino.curve.db.BadgeTable;
import com.solrino.curve.entity.Badge;
import com.solrino.curve.global.D;
import com.solrino.curve.global.L;
import com.solrino.curve.global.T;
import com.solrino.curve.global.V;
import com.solrino.curve.receiver.BadgeReceiver;
import com.solrino.curve.service.DrivingCurveService;
import com.solrino.curve.ui.adapter.BagdeAdapter;

import java.util.ArrayList;

public class Badge_Page extends BaseActivity {
    BagdeAdapter bagdeAdapter = null;
    GridView gridView = null;
    
    public ItemClickListener click = null;
    
    /**
     * Listens for the com.solrino.curve.ntreceiver broadcast; its badgepage field points back here
     * while it is registered.
     */
    BadgeReceiver badgeReceiver = null;
   
    
    
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );

		app = getLayoutInflater().inflate( R.layout.badge_page, null );
		mSlidingMenu.setContent( app );

		findNavigation();

		V.setVisibility( back, View.GONE );
		V.setVisibility( menuButton, View.VISIBLE );
		V.setVisibility( titleText, View.VISIBLE );
		V.setVisibility( pushNavigation, View.INVISIBLE );
		titleText.setText( R.string.badge_page);
		
		
		badgeTable = BadgeTable.getInstance();
	     
	    badgeList = badgeTable.getBadge();
			
		gridView = (GridView) findViewById(R.id.GridView);
		
		
		
        bagdeAdapter = new BagdeAdapter(this,badgeList);
        gridView.setAdapter(bagdeAdapter);
        
        click = new ItemClickListener();
        gridView.setOnItemClickListener(click);
     
        
        badgeReceiver = new BadgeReceiver();
   		badgeReceiver.badgepage = this;
   		IntentFilter intentFilter = new IntentFilter();
   		intentFilter.addAction("com.solrino.curve.ntreceiver");
   		registerReceiver(badgeReceiver, intentFilter);
        
		
	}
	
	
	class ItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, final View v, final int position, long id)
		{				
			// Taps on badges whose finished value is anything other than "1" do nothing.
			if ((badgeList.get(position).finished).equals("1"))
			{
				Intent intent = new Intent(Badge_Page.this, BadgeContent_Page.class);		
				Bundle data = new Bundle();
				// Passes the badge id under the "id" key that BadgeContent_Page reads.
				data.putInt("id", badgeList.get(position).id);
				intent.putExtras(data);
				Badge_Page.this.startActivity(intent);
			}
		}
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
		
		
		// A list already in memory only needs a server refresh; otherwise loadDBToSetData runs
		// after 1000 ms on the inherited handler.
		if (badgeList!=null)
		{
			callApi();
			
		}
		else
		{
            handler.postDelayed(loadDBToSetData, 1000);
		}
		
		
	}
    
    
    
    
    public void callApi()
	{
		// With a network, a request stamped with the current time in milliseconds is queued.
		// Without one, loading closes, and the no-network alert is shown only when there are no
		// badges to show.
		if ( T.isNetworkOK( D.c ) )
		{
			DrivingCurveService.queueUserBadgeInfoResident(String.valueOf(System.currentTimeMillis()));
			
		}
		else
		{
			if (badgeList == null || badgeList.size() == 0)
			{
					noNetworkAlert();
					closeLoading();
			}
			else
					closeLoading();
		}
	}
    
    public void loadTable()
	{
		try
		{
			badgeTable = BadgeTable.getInstance();
			badgeList = badgeTable.getBadge();
		}
		catch ( Exception e )
		{
			L.e( e );
		}
	}
	
	public void setData()
	{
		try
		{	
			if (badgeList!=null)
			{	
				// The adapter gets a shallow copy, so later adds or removes on badgeList leave the
				// grid unchanged until setData runs again.
				ArrayList<Badge> MyUserBadgeListContents = (ArrayList<Badge>)badgeList.clone();
			    bagdeAdapter.setData(MyUserBadgeListContents);
				bagdeAdapter.notifyDataSetChanged();
			}
			else
				L.d("no data ");

		}
		catch ( Exception e )
		{
			L.e( e );
		}
	}

	
    /**
     * Order matters: the table must be loaded before setData copies it and before callApi checks
     * whether it is empty.
     */
    public Runnable loadDBToSetData = new Runnable() {
		@Override
		public void run() {
			try {				
				loadTable();
				
				setData();
				
				callApi();
			} catch (Exception e) {
				L.e(e);
			}
			finally {
				// Loading closes here only when a list was loaded.
				if (badgeList!=null)
					closeLoading();
			}
		}
	};
    
   
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try
		{
			if ( bagdeAdapter != null )
				bagdeAdapter.release();
			
			if ( badgeReceiver != null )
			{
				// The reference is cleared before unregistering, so the receiver no longer reaches
				// this destroyed page.
				badgeReceiver.badgepage = null;
				unregisterReceiver( badgeReceiver );
				badgeReceiver = null;
			}
		}
		catch ( Exception e )
		{
			L.e( e );
		}

	}

    
    
    @Override
    protected void onPause() {
       super.onPause();
    }
}

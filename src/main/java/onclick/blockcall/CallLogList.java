/*
 * Reads the device call log, keeps one entry per distinct number, and shows them through
 * CustomAdapter as ItemList rows, each created with its box flag false. getCallDetails fills
 * cntct_list in onCreate before the adapter is built, so the list is complete when first shown.
 * insertResult saves each row whose box flag is set, skipping numbers already stored. It saves to
 * the white list when the starting intent carried extras and to the black list otherwise, then
 * closes the screen.
 */
package onclick.blockcall;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public class CallLogList extends ActionBarActivity  {
	ActionBar mActionbar;
	private static final String TAG = "myApp";
	CustomAdapter boxAdapter;
	private ArrayList<String> results = new ArrayList<String>();
	ArrayList<ItemList> cntct_list = new ArrayList<ItemList>();
	/**
	 * Numbers already listed, used only to drop repeat calls from the same number; it grows in
	 * step with cntct_list.
	 */
	ArrayList<String> cntct_listN = new ArrayList<String>();
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_loglistview);
		mActionbar=getSupportActionBar();
		mActionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#c02d2e")));
		
		getCallDetails();
		
		boxAdapter = new CustomAdapter(this, cntct_list);
		ListView lvMain = (ListView) findViewById(R.id.call_log_list);
		lvMain.setAdapter(boxAdapter);
		}
	private void getCallDetails() {
		 // Queries every column of every call-log row in the provider's default order; reading the
		 // call log needs the call-log read permission.
		 Cursor managedCursor = managedQuery(CallLog.Calls.CONTENT_URI,null,
		                                                     null, null, null); 
		 int name = managedCursor.getColumnIndex(CallLog.Calls.CACHED_NAME);
		 int number = managedCursor.getColumnIndex(CallLog.Calls.NUMBER); 
		 int type = managedCursor.getColumnIndex( CallLog.Calls.TYPE); 
		 int date = managedCursor.getColumnIndex( CallLog.Calls.DATE);
		 int duration = managedCursor.getColumnIndex( CallLog.Calls.DURATION);
		 while (managedCursor.moveToNext()) { 
		        String phName = managedCursor.getString(name);
		        String phNumber = managedCursor.getString(number); 
		        String callType = managedCursor.getString(type); 
		        String callDate = managedCursor.getString(date); 
		        // DATE holds milliseconds since the epoch as text; it is parsed to a long and
		        // wrapped in a java.sql.Date.
		        Date callDayTime = new Date(Long.valueOf(callDate)); 
		        long callDuration = managedCursor.getLong(duration); 
		        if(phName == null)  { phName = "No Name"; }
		        String dir = null; 
		        // Example: a TYPE of "3" equals MISSED_TYPE and gives "MISSED"; any code other
		        // than outgoing, incoming or missed is labelled "BLOCKED".
		        int dircode = Integer.parseInt(callType); 
		        switch(dircode)  { 
		            case CallLog.Calls.OUTGOING_TYPE: 
		                dir = "OUTGOING"; 
		                break;
		            case CallLog.Calls.INCOMING_TYPE:
		                dir = "INCOMING"; 
		                break; 
		            case CallLog.Calls.MISSED_TYPE: 
		                dir = "MISSED"; 
		                break; 
			        default:
		                 dir = "BLOCKED"; 
		                 break; 
		        } 
		        // list each number only once
		        if(cntct_listN != null) {
		        	// Only the first row seen for a number is kept, with that row's name, type,
		        	// duration and time; later rows for the same number are dropped.
		        	if (!cntct_listN.contains(phNumber)){
		        cntct_listN.add(phNumber); 
		        cntct_list.add(new ItemList(phName, phNumber, dir, callDuration, callDayTime, false));
		        	}
		        }
		    } 
		   Log.v(TAG, ""+cntct_list);
		  }
	public void insertResult(View v) {		
	    // getExtras returns null when the intent has no extras, so any extras at all send selected
	    // rows to the white list, and none sends them to the black list.
	    Bundle extras = getIntent().getExtras();
	    String  result = "Selected Product are :";
	    for(ItemList p : boxAdapter.getBox()){
	      if(p.box){
	    	  result = result + "\n" + p.name;
	    	  result = result + "\n" + p.number;
	    	  // extras present: add to the white list, otherwise to the black list
	    	  if(extras!=null){
	    		  DatabaseHandler db = new DatabaseHandler(this);
	    		  List<Contact> contacts = db.getAllWhiteContacts();
	    		  for (Contact cn : contacts) {
	    	            String log = "" + cn.getPhoneNumber();
	    	            // Writing Contacts to log
	    	            Log.d("Name: ", log);
	    	            
	    	            // results is never cleared and gathers numbers across every selected row;
	    	            // it serves only the contains check, so repeats in it do not change the
	    	            // outcome.
	    	            results.add(log);
	    	        }
		    	   if (results != null) {
		    		    if (!results.contains(p.number)){
		    	  db.addContactWhite(new Contact( "" + p.name, "" + p.number));
		    		    }
		    		  }
	    	  // finish() only asks the activity to close; the loop keeps going, so every selected
	    	  // row is still saved.
	    	  finish();	    		  
	    	  }
	    	  else{
	    		  DatabaseHandler db = new DatabaseHandler(this);
	    		  List<Contact> contacts = db.getAllContacts();
	    		  for (Contact cn : contacts) {
	    	            String log = "" + cn.getPhoneNumber();
	    	            // Writing Contacts to log
	    	            Log.d("Name: ", log);
	    	            
	    	            results.add(log);
	    	        }
		    	   if (results != null) {
		    		    if (!results.contains(p.number)){
		    	  db.addContact(new Contact( "" + p.name, "" + p.number));
		    		    }
		    		  }
	    	  finish();	    		  
	    	  }	    	  
	    	  }
	    }
	  }
	//for cancel column
	public void clickCancelBtn(View v) {

	      // Closes without saving anything.
	      finish();
	}

}

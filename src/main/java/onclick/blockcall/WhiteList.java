/*
 * Manages the white list as an activity. onResume reads every white-listed contact from
 * DatabaseHandler into parallel text and id lists and shows them. Tapping a row leads through a
 * Delete action dialog to a yes/no confirmation that deletes by id and calls onResume again to
 * refresh. The settings menu item opens an "Add To WhiteList" chooser whose four rows either start
 * CallLogList, ContactList or SmsContactList with the extra "KEY" set to "From WhiteList", or open
 * a manual entry dialog. The manual dialog stores a name and number only when that number is not
 * already in the list.
 */
package onclick.blockcall;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class WhiteList extends ActionBarActivity implements AdapterView.OnItemClickListener
{
	ActionBar mActionbar;
	ListView lstvw, list;
	/**
	 * Replaced with a new handler on every onResume; the dialog handlers use whichever instance
	 * was set last.
	 */
	DatabaseHandler db = new DatabaseHandler(this);
	ArrayAdapter<String> adapter;
    Dialog listDialog, listDialogD;
    public Button ok, no, yes, cancel;
    
    /**
     * Rows shown in the list as name, newline, number, in the same order as whiteIdget.
     */
    private ArrayList<String> whiteResults = new ArrayList<String>();
    /**
     * Only the stored numbers, rebuilt on each manual add and used for the duplicate check.
     */
    private ArrayList<String> whiteResults1 = new ArrayList<String>();
    
    /**
     * Contact ids as strings, kept index-aligned with whiteResults so a tapped position gives its
     * id.
     */
    private ArrayList<String> whiteIdget = new ArrayList<String>();
	
	int request_Code = 1;
	/**
	 * The order matters: onItemClick maps positions 0 to 3 onto these entries.
	 */
	String[] addToWhiteList = { "From Call Log", "From Contacts", "From Messages",
	        "Manually" };
	/**
	 * A single entry, so position 0 in the action dialog always means Delete.
	 */
	String[] action = { "Delete"};

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.whitelist);
		
	
		mActionbar = getSupportActionBar();
		
		mActionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#c02d2e")));

		lstvw = (ListView) findViewById(R.id.outputWhiteList);
		
		
	}
	
	public void onResume() 
	{
		super.onResume();
		
		// Both lists are cleared because onResume runs again after every add and delete; without
		// this the rows would be duplicated.
		whiteResults.clear();
		whiteIdget.clear();
		
		db = new DatabaseHandler(this);
		Log.d("Reading: ", "Reading all contacts..");
		List<Contact> contacts = db.getAllWhiteContacts();
		
		for (Contact cn : contacts) 
        {
			String log = cn.getName()+"\n"+cn.getPhoneNumber();
			// Writing Contacts to log
			Log.d("Name: ", log);
			
			 String _id=""+ cn.getID();
			whiteIdget.add(_id);
            whiteResults.add(log);
        }
		// A new adapter over the refilled list is bound on each call, and a new row click listener
		// is installed with it.
		adapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.cal_log_rows, whiteResults);
		lstvw.setAdapter(adapter);
		
		lstvw.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick (AdapterView<?> parent, View view, int position, long id) 
			{

			  	// Works because whiteIdget and whiteResults were filled in the same loop, so index
			  	// i holds the id and text of the same contact.
			  	String id_get = whiteIdget.get(position);
			
				String val=(String) parent.getItemAtPosition(position);
				System.out.println(" Id ="+id_get+"  Value is "+val);
				showDialogD(val,id_get);
			}
		});
	}

	
	 private void showDialogD(String val,final String idgt) 
		{
			
			
			listDialogD = new Dialog(this);
			listDialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater2 =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v2 = inflater2.inflate(R.layout.dialogbox, null, false);
			listDialogD.setContentView(v2);
			listDialogD.setCancelable(true);
			
			TextView txtTitle=(TextView)listDialogD.findViewById(R.id.title);
			txtTitle.setText(""+val);
			
			ListView list2 = (ListView) listDialogD.findViewById(R.id.list);
			// A ListView holds one item-click listener, so the anonymous listener set below
			// replaces this one; the activity's onItemClick serves only the add chooser.
			list2.setOnItemClickListener(this);
		
			list2.setAdapter(new ArrayAdapter(WhiteList.this, android.R.layout.simple_list_item_1,action));
			
			list2.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

				@Override

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Opening the confirmation before cancelling the action dialog leaves only the
					// confirmation visible.
					if (position == 0) 
					{	
						showCustomDialog(idgt);
						listDialogD.cancel();
						}
					
				}

			});

			listDialogD.show();

		}
	protected void showCustomDialog(final String idgt) 
	{
		final Dialog dialog =new Dialog(this);
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 LayoutInflater inflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			  View v1 = inflater.inflate(R.layout.custom_dialog, null, false);
			dialog.setContentView(v1);
			dialog.setCancelable(true);
	        
			
	        TextView txtTitle=(TextView)dialog.findViewById(R.id.title);
			txtTitle.setText("Delete");
	        
	        yes=(Button)dialog.findViewById(R.id.btn_yes);
	        no=(Button)dialog.findViewById(R.id.btn_no);
	        
	        yes.setOnClickListener(new View.OnClickListener() 
	        {
				
				@Override
				public void onClick(View v) 
				{
					// The id came from the contact's getID turned into a string, so parseInt
					// returns that same id.
					int idint=Integer.parseInt(idgt);
					System.out.println(" Id ="+idint);
					Contact cntct = new Contact();
			        cntct.setID(idint);
					db.deleteWhiteContact(cntct);
					// Calling onResume again reloads the white list from the database, so the
					// deleted row disappears.
					onResume();
					dialog.dismiss();
					}
			});
	        
	        no.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
	        
		
		dialog.show();	
	
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.blacklistmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		boolean result;
		switch (item.getItemId()) 
		{
		// The action_settings item opens the add chooser; any other item falls through to the
		// superclass.
		case R.id.action_settings:
			showDialog();
			result = true;
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;

		}

		return result;
	}

	private void showDialog() 
	{
		
		
		listDialog = new Dialog(this);
		listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater1 =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater1.inflate(R.layout.dialogbox, null, false);
		listDialog.setContentView(v);
		listDialog.setCancelable(true);
		TextView txtTitle=(TextView)listDialog.findViewById(R.id.title);
		txtTitle.setText("Add To WhiteList");
		ListView list1 = (ListView) listDialog.findViewById(R.id.list);
		// Routes taps on the chooser to this activity's onItemClick, which decides by position.
		list1.setOnItemClickListener(this);
		
		list1.setAdapter(new ArrayAdapter(this, R.layout.cal_log_rows,addToWhiteList));
		
		listDialog.show();

	}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) 
		{
			// Positions 0 to 2 start a picker activity and tag it with the same "KEY" extra. Each
			// branch also cancels the chooser, so it is gone when the user returns.
			if (position == 0) 
			{	
				
				
				Intent i = new Intent(getBaseContext(),CallLogList.class);
				i.putExtra("KEY", "From WhiteList");
				startActivity(i);
				listDialog.cancel();
				}
			if (position == 1) 
			{	

				Intent i = new Intent(getBaseContext(),ContactList.class);
				i.putExtra("KEY", "From WhiteList");
				
				startActivity(i);
				listDialog.cancel();
			}

			if (position == 2) 
			{		
				
				Intent i = new Intent(getBaseContext(),SmsContactList.class);
				i.putExtra("KEY", "From WhiteList");
				startActivity(i);
				listDialog.cancel();
				}
			// The manual dialog is opened before the chooser is cancelled, so the manual dialog
			// remains the only one on screen.
			if (position == 3) 
			{	
				showManuallyDialog();
				listDialog.cancel();
			}
			
			
		}
		
		/**
		 * Builds a name and number entry dialog. OK checks the typed number against every stored
		 * white-list number, inserts it if it is new, refreshes the list and closes; Cancel only
		 * closes.
		 */
		protected void showManuallyDialog() 
		{
			
			final Dialog dialogManually =new Dialog(WhiteList.this);
			dialogManually.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater =(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflater.inflate(R.layout.manually, null, false);
			
			dialogManually.setContentView(v);
			
			dialogManually.setCancelable(true);
		        TextView txtTitle=(TextView)dialogManually.findViewById(R.id.title);
				txtTitle.setText("Add To WhiteList");
				
			final EditText txtName=(EditText)dialogManually.findViewById(R.id.edit_name);
			final EditText txtNumber=(EditText)dialogManually.findViewById(R.id.edit_number);
			
			ok=(Button)dialogManually.findViewById(R.id.btn_ok);
			cancel=(Button)dialogManually.findViewById(R.id.btn_cancel);
		      	
				ok.setOnClickListener(new View.OnClickListener() 
		        {
					
					@Override
					public void onClick(View v)
					{
						String cntctName = txtName.getText().toString();
						String cntctNumber = txtNumber.getText().toString();
						System.out.println("inside Name"+cntctName);
						System.out.println("inside number"+cntctNumber);
						// Reading all contacts
						
						whiteResults1.clear();
						// The stored numbers are read fresh on each OK press, so an entry added
						// earlier in the same session counts as a duplicate.
						List<Contact> contacts = db.getAllWhiteContacts();
						
						for (Contact cn : contacts) 
						{
							String log = ""+ cn.getPhoneNumber();
						// Writing Contacts to log
						Log.d("Name: ", log);
						
						whiteResults1.add(log);
						
						}
						
				        // Add only numbers that are not stored yet
				        if(whiteResults1==null||!whiteResults1.contains(cntctNumber))				        		
				        {
				        	// The match is exact string equality, so "5551234" and "555 1234" are
				        	// treated as different numbers. Empty input is not rejected: an empty
				        	// number is added unless an empty number is already stored.
				        	db.addContactWhite(new Contact(cntctName,cntctNumber));
				        }
						// Runs the reload even when nothing was inserted, then dismisses the
						// dialog.
						onResume();
						dialogManually.dismiss();
					}
				});
		        
		        cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialogManually.dismiss();
					}
				});
			
			dialogManually.show();
		}

}

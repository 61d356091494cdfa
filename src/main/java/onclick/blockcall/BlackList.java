/*
 * Shows the black list read from DatabaseHandler.getAllContacts as "name\nnumber" rows, and lets
 * the user delete entries or add new ones. onResume rebuilds two parallel lists, the row text and
 * the row's database ID, so a tapped position can be turned back into an ID. A row tap opens a
 * one-item action dialog and then a yes/no confirm that deletes by that ID. The options menu opens
 * a four-choice add dialog, and its taps reach this activity's onItemClick. After each delete or
 * manual add, onResume is called directly to reload the list.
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

public class BlackList  extends ActionBarActivity implements AdapterView.OnItemClickListener{
ActionBar mActionbar;
ListView list;
ArrayAdapter<String> adapter;
Dialog listDialog;
Dialog listDialogD;
Dialog dialogManually;

public Button yes;
public Button no;
public Button ok;
public Button cancel;
ListView lstvw;
private ArrayList<String> results = new ArrayList<String>();
private ArrayList<String> results1 = new ArrayList<String>();
/**
 * Holds the database ID of each row as text, at the same index as that row's text in results; both
 * are cleared and refilled together, so a list position is valid in either.
 */
private ArrayList<String> idget = new ArrayList<String>();
/**
 * Created along with the activity object; onResume replaces it with a fresh handler before
 * reading, and the delete and add handlers use whichever instance is current.
 */
DatabaseHandler db = new DatabaseHandler(this);
  int request_Code = 1;
  /**
   * Order matters: onItemClick maps positions 0 to 3 of this array to the call log, contacts,
   * messages and manual-entry choices.
   */
  String[] addToBlackList = new String[] {"From Call Log","From Contacts","From Messages","Manually"};
  String[] action = new String[] {"Delete"};

	  @Override
		public void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			setContentView(R.layout.blacklist);
			mActionbar=getSupportActionBar();
			
			mActionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#c02d2e")));
	        // Only looked up here; the adapter and click listener are attached in onResume, which
	        // runs after onCreate and again after each edit.
	        lstvw=(ListView) findViewById(R.id.outputList); 
		}
 
	  @Override
		public void onResume() {
			super.onResume();
			// Both lists are emptied first because onResume also runs on return from the other
			// list screens and after every add or delete; without this, rows would repeat.
			results.clear();
			idget.clear();
		
		  Log.d("Reading: ", "Reading all contacts..");
		  db = new DatabaseHandler(this);
	        List<Contact> contacts = db.getAllContacts();
			 for (Contact cn : contacts) {
		            String log = cn.getName() + "\n" + cn.getPhoneNumber();
		            // Writing Contacts to log
		            Log.d("Name: ", log);
		            // The ID is kept as text and parsed back with Integer.parseInt on delete: an
		            // ID of 7 is stored as "7" and yields 7 again.
		            String _id =  "" + cn.getID();
		            idget.add(_id);
		            results.add(log);
		        }
			 adapter = new ArrayAdapter<String>(getApplicationContext(),
			            R.layout.cal_log_rows, results);
			    lstvw.setAdapter(adapter);
			    lstvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			        @Override
			        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		                // position indexes idget directly, which relies on idget and results
		                // having the same order and length.
		                String id_get =  idget.get(position).toString();
			        	String val=lstvw.getItemAtPosition(position).toString();
			        	System.out.println(" Id =" + id_get +"  Value is " + val );
		                showDialogD(val,id_get);
			        }
			    });
		}
		
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.blacklistmenu, menu);
			return super.onCreateOptionsMenu(menu);
		}
	   	   
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean flag = false;

			switch (item.getItemId()) {
			case R.id.action_settings:
				showDialog();
				flag = true;
				break;
			default:
				flag = super.onOptionsItemSelected(item);
				break;
			}
			return flag;
		}
	   
	/**
	 * Opens an untitled dialog headed with the tapped row's text, with a list holding only Delete;
	 * choosing it opens the confirm dialog for idgt and cancels this one.
	 */
	private void showDialogD(String val,final String idgt) {
	        listDialogD = new Dialog(this);
	        listDialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);
	        LayoutInflater li = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
	        View v = li.inflate(R.layout.dialogbox, null,false);
	        listDialogD.setContentView(v);
	        listDialogD.setCancelable(true);
	        TextView txtTitle = (TextView ) listDialogD.findViewById(R.id.title);
	        txtTitle.setText(""+ val);
	        ListView list = (ListView) listDialogD.findViewById(R.id.list);
	        // The listener set further down replaces this one, so taps in this list reach the
	        // anonymous handler and not this activity's onItemClick.
	        list.setOnItemClickListener(this);
	        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1,action);
	        list.setAdapter(adapter);
	        
	        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        @Override
		        public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		         {
		        	if (position==0){
		        		showCustomDialog(idgt);
		        		listDialogD.cancel();
		        	}
		         }
	        });
	        
	        listDialogD.show();
		}

	/**
	 * Yes deletes the row whose ID is idgt by passing deleteContact a blank Contact that carries
	 * only that ID, then rereads the table through onResume before closing; No only closes.
	 */
	protected void showCustomDialog(final String idgt) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.custom_dialog, null,false);
		dialog.setContentView(v);
		dialog.setCancelable(true);
		TextView txtTitle = (TextView ) dialog.findViewById(R.id.title);
		txtTitle.setText("Delete");
		yes = (Button) dialog.findViewById(R.id.btn_yes);
		no = (Button) dialog.findViewById(R.id.btn_no);
		yes.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			int idint= Integer.parseInt(idgt);
			System.out.println(" Id =" + idint);
			Contact cntct = new Contact();
			 cntct.setID(idint);
			 db.deleteContact(cntct);
			 onResume();
			 dialog.dismiss();
		    }
		});
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	
	/**
	 * Keeps the chooser in listDialog, which onItemClick cancels, so onItemClick relies on this
	 * method having run first.
	 */
	private void showDialog() {
		listDialog = new Dialog(this);
        listDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater li = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
        View v = li.inflate(R.layout.dialogbox, null,false);
        listDialog.setContentView(v);
        listDialog.setCancelable(true);
        TextView txtTitle = (TextView ) listDialog.findViewById(R.id.title);
        txtTitle.setText("Add To BlackList");
        ListView list = (ListView) listDialog.findViewById(R.id.list);
        // Taps here go to this activity's onItemClick, which reads the position against
        // addToBlackList.
        list.setOnItemClickListener(this);
       ArrayAdapter <String> adapter=new ArrayAdapter<String>(this,R.layout.cal_log_rows,addToBlackList);
        list.setAdapter(adapter);
        
        listDialog.show();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only one position can match. The list screens start as new activities and the chooser is
		// cancelled, so returning later triggers onResume and a reload. CallLogList started here
		// gets no extras, so its choices go to the black list.
		if (position==0){
    		startActivity((new Intent(getBaseContext(),CallLogList.class)));
    		listDialog.cancel();
    		        		}
		if (position==1){
			startActivity((new Intent(getBaseContext(),ContactList.class)));
			listDialog.cancel();
    				        	         }
		if (position==2){
			startActivity((new Intent(getBaseContext(),SmsContactList.class)));
			listDialog.cancel();
		     }
		if (position==3){
			showManuallyDialog();
			listDialog.cancel();
		     }
		
	}

	 protected void showManuallyDialog() {
			dialogManually = new Dialog(this);
			dialogManually.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater li = (LayoutInflater) this.getSystemService( Context.LAYOUT_INFLATER_SERVICE);
			View v = li.inflate(R.layout.manually, null,false);
			dialogManually.setContentView(v);
			dialogManually.setCancelable(true);
			TextView txtTitle = (TextView ) dialogManually.findViewById(R.id.title);
			txtTitle.setText("Add To BlackList");
			final EditText txtName = (EditText) dialogManually.findViewById(R.id.edit_name);
			final EditText txtNumber = (EditText) dialogManually.findViewById(R.id.edit_number);
			  ok=(Button) dialogManually.findViewById(R.id.btn_ok);
			  cancel=(Button) dialogManually.findViewById(R.id.btn_cancel);
			 
			
			 ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 
				String  cntctName = txtName.getText().toString();
				String  cntctNumber = txtNumber.getText().toString();
				System.out.println("inside Name" +cntctName);
				System.out.println("inside number" +cntctNumber);
				// The number list is rebuilt from the database on each OK press, so it includes
				// entries added since the dialog opened.
				results1.clear();
			        List<Contact> contacts = db.getAllContacts();
					 
					 for (Contact cn : contacts) {
				          String log = "" + cn.getPhoneNumber();
				          // Writing Contacts to log
				          Log.d("Name: ", log);
				           results1.add(log);
				        }
					 // only add numbers that are not blacklisted yet
					 if (results1 != null) {
						    // Matching is exact string equality, so "555 1234" and "5551234" count
						    // as different numbers. An already listed number is skipped silently,
						    // but the dialog still closes.
						    if (!results1.contains(cntctNumber)){
					 db.addContact(new Contact( "" + cntctName, "" + cntctNumber));
						    }
					 }
					
					 // Reloads the visible list so a new entry shows at once.
					 onResume();
				 dialogManually.dismiss();
			}
		});
			 cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialogManually.dismiss();
					}
				});
			 
			dialogManually.show();		
		}
}

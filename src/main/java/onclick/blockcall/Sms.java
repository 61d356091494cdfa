/*
 * Shows the blocked-SMS list as a fragment. Each time it resumes, it reloads every blocked-SMS
 * contact from DatabaseHandler into two parallel lists, one of display text and one of row ids,
 * and binds the text to a ListView. Tapping a row opens a one-item action dialog whose Delete
 * entry opens a yes/no confirmation. Confirming deletes the contact by id and calls onResume again
 * to rebuild the list. onCreateView must run before onResume, because onResume writes into the
 * ListView found there.
 */
package onclick.blockcall;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class Sms extends Fragment implements AdapterView.OnItemClickListener {
	ListView lstvwOfBlock;
	DatabaseHandler db;
	ArrayAdapter<String> adapterOfBlock;
    Dialog listDialog, listDialogD;
    
    public Button ok,cancel;
    /**
     * Display strings, one per blocked contact, kept in the same order and length as idgetOfBlock
     * so one list position indexes both.
     */
    private ArrayList<String> resultsOfBlock = new ArrayList<String>();
    /**
     * Contact ids as decimal strings, kept in step with resultsOfBlock and parsed back to int when
     * a row is deleted.
     */
    private ArrayList<String> idgetOfBlock = new ArrayList<String>();
    
    public Button  yes, no;
	/**
	 * The only entry is Delete, which the action dialog handles at position 0.
	 */
	String[] action = { "Delete"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sms, container, false);
        lstvwOfBlock = (ListView) view.findViewById(R.id.outputSmsBlockList);
        
        return view;
    }

	
    public void onResume() 
	{
		super.onResume();
		
		// Both lists are cleared first because onResume also runs after each delete; without this
		// every row would be appended a second time.
		resultsOfBlock.clear();
		idgetOfBlock.clear();
		
		Log.d("Reading: ", "Reading all contacts..");
		db = new DatabaseHandler(getActivity());
		List<Contact> contacts = db.getAllBlockSMSContacts();
		// The empty-list text is shown up front and hidden inside the loop as soon as one row is
		// added, so it stays visible only when the query returns no contacts.
		getActivity().findViewById(R.id.txtCkSMS).setVisibility(View.VISIBLE);
		
		for (Contact cn : contacts) {
		String log = "From : " + cn.getPhoneNumber()+"\n"+cn.getName();
		// Writing Contacts to log
		Log.d("Name: ", log);
		
		
	    String _id=""+ cn.getID();
		idgetOfBlock.add(_id);
		resultsOfBlock.add(log);
		
		if(resultsOfBlock!=null){
		    TextView textEmpty=(TextView)getActivity().findViewById(R.id.txtCkSMS); 
		    textEmpty.setVisibility(View.INVISIBLE);}
	}
		
		// A new adapter over the refilled list is bound on every call, so the list shows the
		// current database rows.
		adapterOfBlock = new ArrayAdapter<String>(getActivity().getApplicationContext(), R.layout.cal_log_rows, resultsOfBlock);
		
		lstvwOfBlock.setAdapter(adapterOfBlock);
		
		lstvwOfBlock.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick (AdapterView<?> parent, View view, int position, long id) 
			{

			  	// The position maps straight to the id because both lists were filled in the same
			  	// loop, e.g. the third row's text and id both sit at index 2.
			  	String id_get = idgetOfBlock.get(position);
			
				String val=(String) parent.getItemAtPosition(position);
				System.out.println(" Id ="+id_get+"  Value is "+val);
				showDialogD(val,id_get);
			}
	});
	}
	 private void showDialogD(String val,final String idgt) 
		{
			
			
			listDialogD = new Dialog(getActivity());
			listDialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LayoutInflater inflater2 =(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v2 = inflater2.inflate(R.layout.dialogbox, null, false);
			listDialogD.setContentView(v2);
			listDialogD.setCancelable(true);
			
			TextView txtTitle=(TextView)listDialogD.findViewById(R.id.title);
			txtTitle.setText(""+val);
			
			ListView list2 = (ListView) listDialogD.findViewById(R.id.list);
			// A ListView keeps one item-click listener, so the anonymous listener set below
			// replaces this one and the fragment's empty onItemClick is not reached from this
			// list.
			list2.setOnItemClickListener(this);
		
			list2.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1,action));
			
			list2.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

				@Override

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					if (position == 0) 
					{	
						// The confirmation is opened before the action dialog is cancelled,
						// leaving only the confirmation on screen.
						showCustomDialog(idgt);
						listDialogD.cancel();
						}
					
				}

			});

			listDialogD.show();

		}
	protected void showCustomDialog(final String idgt) 
	{
		final Dialog dialog =new Dialog(getActivity());
		 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 LayoutInflater inflater =(LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
					// The id was built as a decimal string from getID, so it parses back to the
					// same value, e.g. 7 becomes "7" and then 7 again.
					int idint=Integer.parseInt(idgt);
					System.out.println(" Id ="+idint);
					Contact cntct = new Contact();
			        cntct.setID(idint);
			        db.deleteBlockSMSContact(cntct);
			        
					// Rerunning onResume reloads the rows from the database, so the deleted
					// contact drops out of the list.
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

}

/*
 * Fragment listing the entries returned by DatabaseHandler.getAllBlockListContacts as
 * "name\nnumber" rows and letting the user delete one. onResume refills two parallel lists, row
 * text and database ID, and rebinds the adapter. A row tap opens a one-item Delete dialog, then a
 * yes/no confirm that deletes by the stored ID and calls onResume again to reload.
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

public class Call extends Fragment implements AdapterView.OnItemClickListener {
	ListView lstvwOfBlock;
	ArrayAdapter<String> adapterOfBlock;
	DatabaseHandler db;
	Dialog listDialog;
	Dialog listDialogD;

	public Button yes;
	public Button no;
	public Button ok;
	public Button cancel;
	private ArrayList<String> resultsOfBlock = new ArrayList<String>();
	/**
	 * Holds each row's database ID as text, index for index with resultsOfBlock; both are cleared
	 * and refilled together.
	 */
	private ArrayList<String> idgetOfBlock = new ArrayList<String>();
	 String[] action = new String[] {"Delete"};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.call, container, false);
		// The list view is only found here; it is filled in onResume, which runs after the view
		// exists.
		lstvwOfBlock=(ListView) view.findViewById(R.id.outputBlockList);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Emptied first because onResume runs again after each delete; otherwise the reloaded rows
		// would be added after the old ones.
		resultsOfBlock.clear();
		idgetOfBlock.clear();
		Log.d("Reading: ", "Reading all contacts..");
		// A fresh handler is bound to the activity on every resume, and the delete handler uses
		// this same field.
		db = new DatabaseHandler(getActivity());
		List<Contact> contacts = db.getAllBlockListContacts();
		getActivity().findViewById(R.id.txtCk).setVisibility(View.VISIBLE);
		for (Contact cn : contacts) {
			String log = cn.getName() + "\n" + cn.getPhoneNumber();
			// Writing Contacts to log
			Log.d("Name: ", log);
			String _id =  "" + cn.getID();
			idgetOfBlock.add(_id);
			resultsOfBlock.add(log);
			// txtCk is shown before the loop and hidden once any entry is loaded, so it stays
			// visible with no entries. It is looked up in the activity's views, not this
			// fragment's own view.
			if (resultsOfBlock != null) {
				TextView txtCk = (TextView) getActivity().findViewById(R.id.txtCk);
				txtCk.setVisibility(View.INVISIBLE);
			}

		}
		adapterOfBlock = new ArrayAdapter<String>(getActivity().getApplicationContext(),
				R.layout.cal_log_rows, resultsOfBlock);
		lstvwOfBlock.setAdapter(adapterOfBlock);
		lstvwOfBlock.setOnItemClickListener(new AdapterView.OnItemClickListener() {			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// position indexes idgetOfBlock directly, relying on its order matching
				// resultsOfBlock.
				String id_get = idgetOfBlock.get(position).toString();
				String val = lstvwOfBlock.getItemAtPosition(position).toString();
				System.out.println(" Id =" + id_get + "  Value is " + val);
				showDialogD(val, id_get);
			}
		});
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
	private void showDialogD(String val, final String idgt) {
		listDialogD = new Dialog(getActivity());
		listDialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
		View v = li.inflate(R.layout.dialogbox, null,false);
		listDialogD.setContentView(v);
		listDialogD.setCancelable(true);
		TextView txtTitle = (TextView ) listDialogD.findViewById(R.id.title);
		txtTitle.setText(""+ val);
		ListView list = (ListView) listDialogD.findViewById(R.id.list);
		// The listener set below replaces this one, so the Delete tap reaches the anonymous
		// handler and not the fragment's own onItemClick.
		list.setOnItemClickListener(this);
		ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1,action);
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
	 * Yes parses idgt back to an int (for example "12" gives 12), passes deleteBlockListContact a
	 * Contact carrying only that ID, reloads through onResume and closes; No only closes.
	 */
	protected void showCustomDialog(final String idgt) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater li = (LayoutInflater) getActivity().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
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
				db.deleteBlockListContact(cntct);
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
}

/*
 * Reads every inbox message once when the screen opens, looks up each sender's contact name, and
 * shows the messages through SmsListAdapter. When Insert is pressed, insertResult takes the
 * checked messages from the adapter and writes their senders into one of DatabaseHandler's lists;
 * Cancel only closes the screen. The list is chosen only by whether the starting intent has
 * extras, not by what those extras hold.
 */
package onclick.blockcall;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the messages of the device SMS inbox with check boxes. The senders of the checked ones
 * are added to the white list or the black list.
 */
public class SmsContactList extends ActionBarActivity {
	ActionBar mActionbar;
	SmsListAdapter smsAdapter;
	ArrayList<SMSData> smsList = new ArrayList<SMSData>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same list with Insert and Cancel as the call log screen.
		setContentView(R.layout.call_loglistview);
		mActionbar=getSupportActionBar();
		mActionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#c02d2e")));

		// getSmsDetails fills smsList before the adapter is made from it, so the rows are already
		// there when the list first draws.
		getSmsDetails();

		smsAdapter = new SmsListAdapter(this, smsList);
		ListView lvMain = (ListView) findViewById(R.id.call_log_list);
		lvMain.setAdapter(smsAdapter);
	}

	private void getSmsDetails() {
		// No projection, selection or sort order is passed, so every column comes back in the
		// provider's own order. Each message becomes one row, even when one sender has several.
		Cursor c = getContentResolver().query(Telephony.Sms.Inbox.CONTENT_URI, null, null, null, null);
		while (c.moveToNext()) {
			String number = c.getString(c.getColumnIndex(Telephony.Sms.ADDRESS));
			String body = c.getString(c.getColumnIndex(Telephony.Sms.BODY));
			smsList.add(new SMSData(getContactName(number), number, body));
		}
		c.close();
	}

	/**
	 * The sender's name in the device contacts, or "No Name" when the number is not there.
	 */
	private String getContactName(String number) {
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Cursor c = getContentResolver().query(uri, new String[] {ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
		// Only the first match is used when several contacts share the number.
		String name = c.moveToFirst() ? c.getString(0) : "No Name";
		c.close();
		return name;
	}

	/**
	 * Adds the sender of every checked message. If the intent carries extras they go to the white
	 * list, otherwise to the black list. A number already there is skipped.
	 */
	public void insertResult(View v) {
		Bundle extras = getIntent().getExtras();
		DatabaseHandler db = new DatabaseHandler(this);
		ArrayList<String> results = new ArrayList<String>();
		for (SMSData p : smsAdapter.getBox()) {
			// The list is read again for each message, so a sender inserted for an earlier checked
			// message is found here and is not added twice.
			List<Contact> contacts = extras != null ? db.getAllWhiteContacts() : db.getAllContacts();
			for (Contact cn : contacts) {
				results.add(cn.getPhoneNumber());
			}
			if (!results.contains(p.getNumber())) {
				if (extras != null) {
					db.addContactWhite(new Contact(p.getPerson(), p.getNumber()));
				} else {
					db.addContact(new Contact(p.getPerson(), p.getNumber()));
				}
			}
			finish();
		}
	}

	public void clickCancelBtn(View v) {
		finish();
	}
}

/*
 * Lists every phone entry from the device contacts with a checkbox, and on confirmation saves the
 * checked entries into one of two local tables through DatabaseHandler. onCreate fills cntctList
 * from the contacts provider before it builds ContactCustomAdapter over that same list, so the
 * adapter sees the rows already loaded. insertContact reads the checked rows back through the
 * adapter. Whether the launching intent carried any extras decides whether the white-list table or
 * the other table is used. The cancel handler closes the activity, and so does any save.
 */
package onclick.blockcall;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class ContactList extends ActionBarActivity {
    /**
     * Rows shown in the list. They are filled once in onCreate and shared by reference with the
     * adapter.
     */
    ArrayList<ContactItemList> cntctList;
    ContactCustomAdapter contactAdapter;
    ListView list;
    /**
     * Stored numbers that insertContact gathers for duplicate checks. It grows across all checked
     * rows within one call.
     */
    private ArrayList<String> results;
    Button loadBtn;
    ActionBar mActionbar;
    private static final String TAG = "myApp";
    LinearLayout ll;

    public ContactList() {
        this.results = new ArrayList<String>();
        this.cntctList=new ArrayList<ContactItemList>();

    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contactlistview);
        mActionbar = getSupportActionBar();
        mActionbar.setBackgroundDrawable(new ColorDrawable(Color
                .parseColor("#c02d2e")));
        // Must run before the adapter is built, because the adapter is handed cntctList and shows
        // whatever it holds at that point.
        getContactDetails();

        contactAdapter = new ContactCustomAdapter(this, cntctList);

        list = (ListView) findViewById(R.id.contactlistview);
        list.setAdapter(contactAdapter);

    }

    private void getContactDetails() {
        // Queries every phone-number row with all columns, sorted by display name ascending. A
        // contact with two numbers therefore gives two rows.
        Cursor c = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        while(c.moveToNext()){
            String contactName = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

            String phNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Each row starts unchecked.
            cntctList.add(new ContactItemList(contactName, phNumber, false));
        }
        c.close();
    }

    /**
     * Button handler from the layout. For each checked row it loads the numbers of the target
     * table into results and adds the row only if its number is not already there. The target is
     * the white list when the starting intent has any extras, and otherwise the table read by
     * getAllContacts.
     */
    public void insertContact(View v){
        Bundle extras= this.getIntent().getExtras();
        String result = "Selected Product are :";
        for (ContactItemList p : contactAdapter.getBox()) {
            if (p.box) {
                result += "\n" + p.name;
                result += "\n" + p.number;

                if(extras!=null)
                {
                    DatabaseHandler db=new DatabaseHandler(this);
                    List<Contact> contacts = db.getAllWhiteContacts();

                    for (Contact cn : contacts) {
                        String log = "" + cn.getPhoneNumber();
                        // Writing Contacts to log
                        Log.d("Name: ", log);
                        results.add(log);
                    }
                    // Uses an exact string match, so a stored number that differs only in
                    // separators or prefix counts as new.
                    if(results==null || !results.contains(p.number)){
                        db.addContactWhite(new Contact(""+p.name, ""+p.number));
                    }
                    // finish() only marks the activity to close, so the loop still goes on through
                    // the remaining checked rows.
                    finish();
                }
                else{
                    DatabaseHandler db=new DatabaseHandler(this);
                    List<Contact> contacts = db.getAllContacts();

                    for (Contact cn : contacts) {
                        String log = "" + cn.getPhoneNumber();
                        // Writing Contacts to log
                        Log.d("Name: ", log);
                        results.add(log);
                    }
                    if(results==null || !results.contains(p.number)){
                        db.addContact(new Contact(""+p.name, ""+p.number));
                    }
                    finish();
                }
            }
        }

    }

    /**
     * Closes without saving anything.
     */
    public void clickCancelBtn(View v){
        finish();
    }

}

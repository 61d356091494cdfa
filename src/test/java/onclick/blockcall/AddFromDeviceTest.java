/*
 * Drives the three screens that add numbers from the device (the call log, the contacts and the
 * SMS inbox) against fake device data. Before each test HostData answers their queries with fixed
 * rows. A test then opens a screen through open, with or without the KEY extra, checks row boxes,
 * and presses Insert or Cancel. The asserts read DatabaseHandler's black or white list to see
 * which numbers were written and in what order.
 */
package onclick.blockcall;

import static onclick.blockcall.Steps.clickButton;
import static onclick.blockcall.Steps.numbers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Telephony;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AddFromDeviceTest {
    Application app = RuntimeEnvironment.getApplication();
    DatabaseHandler db = new DatabaseHandler(app);

    @Before
    public void hostData() {
        // Two call log rows share Ann's number, so the list is expected to show it once. The third
        // row has no name and is expected to show as No Name.
        HostData.provide(CallLog.AUTHORITY, new String[] {Calls.CACHED_NAME, Calls.NUMBER, Calls.TYPE, Calls.DATE, Calls.DURATION},
                new Object[] {"Ann", "5551111111", Calls.INCOMING_TYPE, 1000L, 30L},
                new Object[] {"Ann", "5551111111", Calls.OUTGOING_TYPE, 2000L, 5L},
                new Object[] {null, "5552222222", Calls.MISSED_TYPE, 1700000000000L, 0L});
        HostData.provide(ContactsContract.AUTHORITY, new String[] {Phone.DISPLAY_NAME, Phone.NUMBER},
                new Object[] {"Carol", "+15553333333"},
                new Object[] {"Dave", "5554444444"});
        // The first sender's number equals Carol's contact number exactly, which is how HostData
        // answers a phone lookup; the second sender matches no contact.
        HostData.provide("sms", new String[] {Telephony.Sms.ADDRESS, Telephony.Sms.BODY},
                new Object[] {"+15553333333", "Hi"},
                new Object[] {"5555555555", "Win a prize"});
    }

    @Test
    public void callLogListShowsEachNumberOnceAndInsertsCheckedToTheBlackList() {
        // Ann is on the black list beforehand, so checking her row later must not add her again.
        db.addContact(new Contact("Ann", "5551111111"));
        // A cancelled screen with a checked box must leave the table as it was, hence the size
        // check of one.
        cancelChecked(open(CallLogList.class, false), R.id.call_log_list);
        assertEquals(1, db.getAllContacts().size());
        CallLogList activity = open(CallLogList.class, false);
        ListView list = (ListView) activity.findViewById(R.id.call_log_list);
        assertEquals(2, list.getCount());
        assertRow(list.getChildAt(0), "Ann", "5551111111", "INCOMING", "Duration(sec): 30", new Date(1000L).toString());
        assertRow(list.getChildAt(1), "No Name", "5552222222", "MISSED", "Duration(sec): 0", new Date(1700000000000L).toString());
        insertChecked(activity, list, 0, 1);
        // Only the missed call's number is new, and Ann stays first because ids keep the order of
        // adding.
        assertEquals(Arrays.asList("5551111111", "5552222222"), numbers(db.getAllContacts()));
    }

    @Test
    public void contactListShowsThePhonesAndInsertsCheckedToTheWhiteList() {
        db.addContactWhite(new Contact("Dave", "5554444444"));
        cancelChecked(open(ContactList.class, true), R.id.contactlistview);
        assertEquals(1, db.getAllWhiteContacts().size());
        ContactList activity = open(ContactList.class, true);
        ListView list = (ListView) activity.findViewById(R.id.contactlistview);
        assertRow(list.getChildAt(0), "Carol", "+15553333333");
        assertRow(list.getChildAt(1), "Dave", "5554444444");
        insertChecked(activity, list, 0, 1);
        // Dave was already stored, so only Carol is appended after him, even though her row comes
        // first on screen.
        assertEquals(Arrays.asList("5554444444", "+15553333333"), numbers(db.getAllWhiteContacts()));
    }

    @Test
    public void smsContactListShowsTheInboxAndInsertsCheckedToTheBlackList() {
        db.addContact(new Contact("No Name", "5555555555"));
        cancelChecked(open(SmsContactList.class, false), R.id.call_log_list);
        assertEquals(1, db.getAllContacts().size());
        SmsContactList activity = open(SmsContactList.class, false);
        ListView list = (ListView) activity.findViewById(R.id.call_log_list);
        assertRow(list.getChildAt(0), "Carol", "+15553333333", "Hi");
        assertRow(list.getChildAt(1), "No Name", "5555555555", "Win a prize");
        insertChecked(activity, list, 0, 1);
        assertEquals(Arrays.asList("5555555555", "+15553333333"), numbers(db.getAllContacts()));
        // The stored name is the one found by the contact lookup, not the sender's number.
        assertEquals("Carol", db.getAllContacts().get(1).getName());
    }

    @Test
    public void withKeyTheCheckedGoToTheWhiteListElseToTheBlackList() {
        // With KEY, the call log's first row, Ann, goes to the white list. Without KEY, the
        // contacts' first row, Carol, goes to the black list. The SMS screen with KEY then adds
        // Carol's number to the white list after Ann.
        insertChecked(open(CallLogList.class, true), R.id.call_log_list);
        insertChecked(open(ContactList.class, false), R.id.contactlistview);
        insertChecked(open(SmsContactList.class, true), R.id.call_log_list);
        assertEquals(Arrays.asList("5551111111", "+15553333333"), numbers(db.getAllWhiteContacts()));
        assertEquals(Collections.singletonList("+15553333333"), numbers(db.getAllContacts()));
    }

    /**
     * Starts the screen as BlackList opens it, or as WhiteList does, with KEY.
     */
    private <T extends Activity> T open(Class<T> screen, boolean fromWhiteList) {
        Intent intent = new Intent(app, screen);
        if (fromWhiteList) {
            intent.putExtra("KEY", "From WhiteList");
        }
        // setup takes the activity through create, start, resume and visible, so the list rows
        // exist when the test reads them.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void insertChecked(Activity activity, int listId) {
        // Only the first row is checked.
        insertChecked(activity, (ListView) activity.findViewById(listId), 0);
    }

    /**
     * Checks the rows' boxes, clicks Insert and sees the screen close.
     */
    private static void insertChecked(Activity activity, ListView list, int... rows) {
        for (int row : rows) {
            list.getChildAt(row).findViewById(R.id.cbBox).performClick();
        }
        assertTrue(clickButton(activity.getWindow().getDecorView(), "Insert"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Checks the second row's box, clicks Cancel and sees the screen close.
     */
    private static void cancelChecked(Activity activity, int listId) {
        ((ListView) activity.findViewById(listId)).getChildAt(1).findViewById(R.id.cbBox).performClick();
        assertTrue(clickButton(activity.getWindow().getDecorView(), "Cancel"));
        assertTrue(activity.isFinishing());
    }

    private static void assertRow(View row, String... texts) {
        int[] ids = {R.id.tvName, R.id.tvNumber, R.id.tvType, R.id.tvDuration, R.id.tvDate};
        // An SMS row is recognised by its own name view and then uses the three SMS text ids.
        // Otherwise the five call log ids apply, and a contact row uses only the first two.
        if (row.findViewById(R.id.smsNameText) != null) {
            ids = new int[] {R.id.smsNameText, R.id.smsNumberText, R.id.smsMsgText};
        }
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], ((TextView) row.findViewById(ids[i])).getText().toString());
        }
    }
}

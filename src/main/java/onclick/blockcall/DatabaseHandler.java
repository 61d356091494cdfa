/*
 * Stores four lists in one SQLite database, each in its own table with the same three columns, and
 * offers add, read-all and delete for each list. The public methods only pick a table and pass it
 * to the shared add, getAll and delete helpers, so all four lists behave alike. Each call opens
 * the database, runs one statement and closes it again, so no connection is held between calls. No
 * duplicate checks are made here; callers read a list first and skip numbers that are already
 * present.
 */
package onclick.blockcall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's four lists, each a table of id, name and phone number: the black list, the
 * white list, the blocked calls and the blocked SMS (whose name column holds the message body).
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "blockcall";

    private static final String TABLE_BLACK_LIST = "blacklist";
    private static final String TABLE_WHITE_LIST = "whitelist";
    private static final String TABLE_BLOCK_LIST = "blocklist";
    private static final String TABLE_BLOCK_SMS = "blocksms";

    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String KEY_PH_NO = "phone_number";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // This runs only when the database file is first made, so all four tables are created
        // together.
        for (String table : new String[] {TABLE_BLACK_LIST, TABLE_WHITE_LIST, TABLE_BLOCK_LIST, TABLE_BLOCK_SMS}) {
            // An INTEGER PRIMARY KEY column is SQLite's row id, so each insert gets a new id
            // starting at 1 without the caller supplying one.
            db.execSQL("CREATE TABLE " + table + "(" + KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
                    + KEY_PH_NO + " TEXT)");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    public void addContact(Contact contact) { add(TABLE_BLACK_LIST, contact); }

    public List<Contact> getAllContacts() { return getAll(TABLE_BLACK_LIST); }

    public void deleteContact(Contact contact) { delete(TABLE_BLACK_LIST, contact); }

    public void addContactWhite(Contact contact) { add(TABLE_WHITE_LIST, contact); }

    public List<Contact> getAllWhiteContacts() { return getAll(TABLE_WHITE_LIST); }

    public void deleteWhiteContact(Contact contact) { delete(TABLE_WHITE_LIST, contact); }

    public void addContactBlockList(Contact contact) { add(TABLE_BLOCK_LIST, contact); }

    public List<Contact> getAllBlockListContacts() { return getAll(TABLE_BLOCK_LIST); }

    public void deleteBlockListContact(Contact contact) { delete(TABLE_BLOCK_LIST, contact); }

    public void addContactBlockSMS(Contact contact) { add(TABLE_BLOCK_SMS, contact); }

    public List<Contact> getAllBlockSMSContacts() { return getAll(TABLE_BLOCK_SMS); }

    public void deleteBlockSMSContact(Contact contact) { delete(TABLE_BLOCK_SMS, contact); }

    private void add(String table, Contact contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NAME, contact.getName());
        values.put(KEY_PH_NO, contact.getPhoneNumber());
        // The id column is left out, so SQLite assigns it and any id held by the Contact is
        // ignored.
        db.insert(table, null, values);
        db.close();
    }

    /**
     * Returns the table's entries in the order they were added.
     */
    private List<Contact> getAll(String table) {
        List<Contact> contactList = new ArrayList<Contact>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Ordering by the id column is what gives the order of adding, because each new row id is
        // larger than those already in the table. The column indices read below follow this
        // projection: 0 is the id, 1 the name and 2 the number.
        Cursor cursor = db.query(table, new String[] {KEY_ID, KEY_NAME, KEY_PH_NO}, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            Contact contact = new Contact(cursor.getString(1), cursor.getString(2));
            contact.setID(cursor.getInt(0));
            contactList.add(contact);
        }
        cursor.close();
        db.close();
        return contactList;
    }

    private void delete(String table, Contact contact) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Only the id is matched, so the Contact must be one read back by getAll. A Contact made
        // with the constructor keeps id 0, which no row has.
        db.delete(table, KEY_ID + " = ?", new String[] {String.valueOf(contact.getID())});
        db.close();
    }
}

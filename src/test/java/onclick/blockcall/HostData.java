/*
 * Stands in for a device content provider in tests: provide registers one for an authority and
 * stores the columns and rows it will serve. Every query returns all rows with those columns,
 * whatever projection, selection or sort order was asked for, with the one exception of a phone
 * lookup.
 */
package onclick.blockcall;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.Arrays;

/**
 * The host's own data in a test (call log, contacts, SMS inbox): a content provider registered for
 * the authority that answers a query with the rows given, and a phone lookup with the rows that
 * hold its number.
 */
public class HostData extends ContentProvider {
    String[] columns;
    Object[][] rows;

    static void provide(String authority, String[] columns, Object[]... rows) {
        HostData data = Robolectric.setupContentProvider(HostData.class, authority);
        data.columns = columns;
        data.rows = rows;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            // A phone lookup URI keeps only rows that have an element equal to its last path
            // segment, which Uri decodes. So looking up +15553333333 matches the row holding
            // exactly that string, and 5555555555 matches no row.
            if (!uri.getPathSegments().contains("phone_lookup") || Arrays.asList(row).contains(uri.getLastPathSegment())) {
                cursor.addRow(row);
            }
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

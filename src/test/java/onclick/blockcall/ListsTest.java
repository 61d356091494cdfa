/*
 * Tests the black list and white list screens through their action bar item and the dialogs it
 * opens. addManually walks the add-by-hand path: the sources dialog, its fourth row, then the name
 * and number dialog. assertSources walks the other three rows and checks the intent each one
 * starts. List contents are checked both on screen and in DatabaseHandler, since each screen is
 * expected to keep the two in step.
 */
package onclick.blockcall;

import static onclick.blockcall.Steps.clickRow;
import static onclick.blockcall.Steps.deleteRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @Test
    public void blackListAddsManuallyOnceAndDeletesOnYes() {
        BlackList activity = Robolectric.buildActivity(BlackList.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.outputList);
        addManually(activity, "Add To BlackList", "Bob", "5551111111");
        // The same number under another name is expected to be refused, so the list stays at one
        // row.
        addManually(activity, "Add To BlackList", "Bob again", "5551111111");
        assertEquals(1, list.getCount());
        // Rows are expected to read as the name, a line break, then the number.
        assertEquals("Bob\n5551111111", list.getItemAtPosition(0));
        // Answering No must leave both the row and the stored entry in place.
        deleteRow(list, 0, R.id.btn_no);
        assertEquals(1, db.getAllContacts().size());
        deleteRow(list, 0, R.id.btn_yes);
        assertEquals(0, list.getCount());
        assertEquals(0, db.getAllContacts().size());
        // After a delete, the same number is accepted again.
        addManually(activity, "Add To BlackList", "Bob", "5551111111");
        assertEquals(1, db.getAllContacts().size());
    }

    @Test
    public void whiteListAddsManuallyOnceAndDeletesOnYes() {
        // Bob is put on the black list first. This shows that being there does not stop adding him
        // to the white list, and that deleting him from the white list leaves the black list
        // alone.
        db.addContact(new Contact("Bob", "5551111111"));
        WhiteList activity = Robolectric.buildActivity(WhiteList.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.outputWhiteList);
        addManually(activity, "Add To WhiteList", "Bob", "5551111111");
        addManually(activity, "Add To WhiteList", "Bob again", "5551111111");
        assertEquals(1, list.getCount());
        assertEquals("Bob\n5551111111", list.getItemAtPosition(0));
        deleteRow(list, 0, R.id.btn_yes);
        assertEquals(0, db.getAllWhiteContacts().size());
        assertEquals(1, db.getAllContacts().size());
        addManually(activity, "Add To WhiteList", "Bob", "5551111111");
        assertEquals(1, db.getAllWhiteContacts().size());
    }

    @Test
    public void sourcesOpenWithoutExtrasForTheBlackListAndWithKeyForTheWhiteList() {
        assertSources(Robolectric.buildActivity(BlackList.class).setup().get(), null);
        assertSources(Robolectric.buildActivity(WhiteList.class).setup().get(), "From WhiteList");
    }

    /**
     * Opens "From Call Log", "From Contacts" and "From Messages" from the action bar item in turn.
     */
    private static void assertSources(Activity activity, String key) {
        Class<?>[] sources = {CallLogList.class, ContactList.class, SmsContactList.class};
        for (int i = 0; i < sources.length; i++) {
            shadowOf(activity).clickMenuItem(R.id.action_settings);
            clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list), i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(sources[i].getName(), intent.getComponent().getClassName());
            // The black list passes no extras at all, while the white list passes KEY;
            // SmsContactList and the other source screens test for exactly this difference.
            assertEquals(key == null, intent.getExtras() == null);
            assertEquals(key, intent.getStringExtra("KEY"));
        }
    }

    private static void addManually(Activity activity, String title, String name, String number) {
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Dialog sources = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) sources.findViewById(R.id.title)).getText().toString());
        // Row 3 is the manual entry, after the three device sources at rows 0 to 2.
        clickRow((ListView) sources.findViewById(R.id.list), 3);
        Dialog manually = ShadowDialog.getLatestDialog();
        ((EditText) manually.findViewById(R.id.edit_name)).setText(name);
        ((EditText) manually.findViewById(R.id.edit_number)).setText(number);
        manually.findViewById(R.id.btn_ok).performClick();
    }
}

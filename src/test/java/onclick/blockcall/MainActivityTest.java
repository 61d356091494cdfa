/*
 * Tests the main screen's three pages: blocked calls, blocked SMS and blocking rules. Rows are
 * stored in DatabaseHandler before start, since the pages read the tables when they are built.
 * rules switches the pager to the last page so its three rule rows can be clicked. Those rows open
 * the two list screens or the blocking mode dialog, which writes its choice to shared preferences.
 */
package onclick.blockcall;

import static onclick.blockcall.Steps.clickRow;
import static onclick.blockcall.Steps.deleteRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    @Test
    public void startsWithItsThreePages() {
        MainActivity activity = start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(pager.getAdapter().instantiateItem(pager, 0) instanceof Call);
        assertTrue(pager.getAdapter().instantiateItem(pager, 1) instanceof Sms);
        // With no blocked calls stored, the page's empty text is expected to show.
        assertTrue(activity.findViewById(R.id.txtCk).isShown());
        assertEquals(3, rules(activity).getCount());
    }

    @Test
    public void callPageListsBlockedCallsAndDeletesOnYes() {
        // Empty names make each row read as a line break followed by the number.
        db.addContactBlockList(new Contact("", "+15551111111"));
        db.addContactBlockList(new Contact("", "5552222222"));
        MainActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.outputBlockList);
        // With rows present, the empty text is hidden rather than removed.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtCk).getVisibility());
        assertEquals("\n+15551111111", list.getItemAtPosition(0));
        deleteRow(list, 0, R.id.btn_no);
        assertEquals(2, list.getCount());
        deleteRow(list, 0, R.id.btn_yes);
        assertEquals(1, list.getCount());
        assertEquals("\n5552222222", list.getItemAtPosition(0));
        assertEquals(1, db.getAllBlockListContacts().size());
    }

    @Test
    public void smsPageListsBlockedMessagesAndDeletesOnYes() {
        db.addContactBlockSMS(new Contact("Buy now", "+15551111111"));
        MainActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.outputSmsBlockList);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.txtCkSMS).getVisibility());
        // The SMS row shows the number after "From : " and then the stored name column, which
        // holds the body.
        assertEquals("From : +15551111111\nBuy now", list.getItemAtPosition(0));
        deleteRow(list, 0, R.id.btn_yes);
        assertEquals(0, list.getCount());
        assertTrue(db.getAllBlockSMSContacts().isEmpty());
    }

    @Test
    public void blockingRuleRowsOpenTheListsWithTheAd() {
        MainActivity activity = start();
        clickRow(rules(activity), 0);
        assertEquals(BlackList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        clickRow(rules(activity), 1);
        assertEquals(WhiteList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each of the two rows is expected to leave one log entry under the InterstitialAd tag.
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void blockingModeDialogSavesTheCheckedMode() {
        MainActivity activity = start();
        clickRow(rules(activity), 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With nothing saved yet, the dialog is expected to start on the black list mode.
        assertTrue(((RadioButton) dialog.findViewById(R.id.cbBoxBlackList)).isChecked());
        SharedPreferences prefs = activity.getSharedPreferences("blockmode", 0);
        int[] buttons = {R.id.cbBoxAllCall, R.id.cbBoxBlackList, R.id.cbBoxWhiteList, R.id.cbBoxWhiteAndContact};
        for (int i = 0; i < buttons.length; i++) {
            dialog.findViewById(buttons[i]).performClick();
            // The buttons map to modes 1 to 4 in this order, the same numbers ReceiversTest writes
            // to blockmode_check.
            assertEquals(i + 1, prefs.getInt("blockmode_check", -1));
        }
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        clickRow(rules(activity), 2);
        // Reopening shows the last saved mode, 4, even after Cancel, because each click had
        // already saved its mode.
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.cbBoxWhiteAndContact)).isChecked());
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The BlockingRule page's list, once the pager is on that page.
     */
    private static ListView rules(MainActivity activity) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(2);
        // Running the main looper's queued work lets the pager build the third page before its
        // list is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) activity.findViewById(R.id.list);
    }
}

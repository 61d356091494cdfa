/*
 * Tests the call and SMS receivers by sending them system broadcasts and then reading the blocked
 * calls and blocked SMS tables. Each test starts with one contact, one black-listed number and one
 * white-listed number. mode writes the blocking mode into the preference the mode dialog saves.
 * ring and sms send a broadcast and then run the main looper, so the receiver has finished before
 * the assert.
 */
package onclick.blockcall;

import static onclick.blockcall.Steps.numbers;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
    Application app = RuntimeEnvironment.getApplication();
    DatabaseHandler db = new DatabaseHandler(app);

    @Before
    public void lists() {
        HostData.provide(ContactsContract.AUTHORITY, new String[] {Phone.DISPLAY_NAME, Phone.NUMBER},
                new Object[] {"Carol", "+15553333333"});
        db.addContact(new Contact("Black", "5551111111"));
        db.addContactWhite(new Contact("White", "+15552222222"));
    }

    @Test
    public void ringingCallFromBlackListedNumberIsRecorded() {
        // With no mode saved, the ringing +15551111111 is expected to match the black-listed
        // 5551111111, and a number not on the black list is not recorded.
        ring("+15551111111");
        ring("5552222222");
        assertEquals(Arrays.asList("+15551111111"), numbers(db.getAllBlockListContacts()));
    }

    @Test
    public void eachModeDecidesWhichCallsAreBlocked() {
        mode(1);
        // In mode 1 even a black-listed number is not recorded.
        ring("5551111111");
        mode(3);
        ring("5552222222");
        // In mode 3, 5552222222 passes as the white-listed +15552222222, and 5553333333 is
        // recorded.
        ring("5553333333");
        mode(4);
        // Mode 4 also lets through 5553333333, which matches Carol's contact, and records only
        // 5554444444.
        ring("5552222222");
        ring("5553333333");
        ring("5554444444");
        assertEquals(Arrays.asList("5553333333", "5554444444"), numbers(db.getAllBlockListContacts()));
    }

    @Test
    public void shortAndPunctuatedNumbersAreComparedInEachModeForCalls() {
        shortAndPunctuatedNumbers();
        ring("5556666666");
        // In the default mode, 5556666666 must match the dashed 555-666-6666, and the short 1234
        // must match exactly.
        ring("1234");
        mode(3);
        ring("5557777777");
        // The short white-listed 4321 is let through in mode 3.
        ring("4321");
        mode(4);
        ring("5553333333");
        // In mode 4, 5553333333 must match the punctuated contact number +1 (555) 333-3333.
        ring("5558888888");
        assertEquals(Arrays.asList("5556666666", "1234", "5557777777", "5558888888"),
                numbers(db.getAllBlockListContacts()));
    }

    @Test
    public void smsFromBlackListedNumberIsRecordedAbortedAndToasted() {
        final List<Intent> later = new ArrayList<Intent>();
        IntentFilter filter = new IntentFilter(SMS_RECEIVED);
        // This extra receiver listens at priority 0. The test expects the app's receiver to run
        // first and abort a blocked message, so this one never receives it.
        filter.setPriority(0);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                later.add(intent);
            }
        }, filter);
        sms("+15551111111", "Buy now");
        assertEquals(0, later.size());
        assertEquals("SMS Received From: +15551111111\nBuy now", ShadowToast.getTextOfLatestToast());
        sms("5552222222", "Hello");
        assertEquals(1, later.size());
        List<Contact> blocked = db.getAllBlockSMSContacts();
        assertEquals(1, blocked.size());
        assertEquals("Buy now", blocked.get(0).getName());
        assertEquals("+15551111111", blocked.get(0).getPhoneNumber());
    }

    @Test
    public void eachModeDecidesWhichMessagesAreBlocked() {
        mode(1);
        sms("5551111111", "a");
        mode(3);
        sms("5552222222", "b");
        sms("5553333333", "c");
        mode(4);
        sms("5552222222", "d");
        sms("5553333333", "e");
        sms("5554444444", "f");
        assertEquals(Arrays.asList("5553333333", "5554444444"), numbers(db.getAllBlockSMSContacts()));
    }

    @Test
    public void shortAndPunctuatedNumbersAreComparedInEachModeForMessages() {
        shortAndPunctuatedNumbers();
        sms("5556666666", "a");
        sms("1234", "b");
        mode(3);
        sms("5557777777", "c");
        sms("4321", "d");
        mode(4);
        sms("5553333333", "e");
        sms("5558888888", "f");
        assertEquals(Arrays.asList("5556666666", "1234", "5557777777", "5558888888"),
                numbers(db.getAllBlockSMSContacts()));
    }

    /**
     * A short service number ahead of the other contacts and after the other list entries, and
     * numbers stored with spaces, dashes or parentheses.
     */
    private void shortAndPunctuatedNumbers() {
        HostData.provide(ContactsContract.AUTHORITY, new String[] {Phone.DISPLAY_NAME, Phone.NUMBER},
                new Object[] {"Info", "1234"}, new Object[] {"Carol", "+1 (555) 333-3333"});
        db.addContact(new Contact("Info", "1234"));
        db.addContact(new Contact("Dave", "555-666-6666"));
        db.addContactWhite(new Contact("Help", "4321"));
    }

    private void mode(int mode) {
        // commit writes synchronously, so the mode is in place before the next broadcast.
        app.getSharedPreferences("blockmode", 0).edit().putInt("blockmode_check", mode).commit();
    }

    private void ring(String number) {
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sms(String from, String body) {
        // The message goes in the pdus extra as an array of byte arrays, one per PDU. It is sent
        // as an ordered broadcast so that a receiver can abort it.
        app.sendOrderedBroadcast(new Intent(SMS_RECEIVED).putExtra("pdus", new Object[] {pdu(from, body)}), null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * An SMS-DELIVER PDU from the sender, its body in the GSM 7-bit alphabet (plain ASCII text).
     */
    private static byte[] pdu(String from, String body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        // The address is written as swapped digit pairs, with an F filling the last half byte when
        // the digit count is odd. For example, +15551111111 gives 11 digits, padded to
        // 15551111111F, which becomes the bytes 0x51, 0x55, 0x11, 0x11, 0x11, 0xF1.
        String padded = digits.length() % 2 == 0 ? digits : digits + "F";
        out.write(0x00); // no service centre address
        out.write(0x04); // SMS-DELIVER, no more messages
        // The length byte counts digits, not bytes, and leaves out the plus sign.
        out.write(digits.length());
        out.write(from.startsWith("+") ? 0x91 : 0x81);
        for (int i = 0; i < padded.length(); i += 2) {
            out.write(Integer.parseInt("" + padded.charAt(i + 1) + padded.charAt(i), 16));
        }
        out.write(0x00); // protocol
        out.write(0x00); // GSM 7-bit
        out.write(new byte[] {0x62, 0x21, 0x51, 0x12, 0x00, 0x00, 0x00}, 0, 7); // time stamp
        // The body length is given in septets, one per character, not as the packed byte count.
        out.write(body.length());
        int bits = 0;
        int septets = 0;
        // Each character adds 7 bits above the bits still waiting, and every full byte is written
        // low bits first. For Hi, H (0x48) waits alone; then i (0x69) shifted left by 7 gives
        // 0x34C8, so 0xC8 is written and 0x34 stays behind with 6 bits.
        for (char c : body.toCharArray()) {
            septets |= c << bits;
            for (bits += 7; bits >= 8; bits -= 8) {
                out.write(septets & 0xff);
                septets >>= 8;
            }
        }
        // Any leftover bits, 6 in the Hi case, go out as a final byte.
        if (bits > 0) {
            out.write(septets);
        }
        return out.toByteArray();
    }
}

/*
 * Filters incoming SMS broadcasts by the same block-mode preference used for calls. Each broadcast
 * rebuilds the stored block list, the device contacts and the stored white list with separators
 * stripped. It then joins the message parts and compares the last ten characters of the sender
 * with each list. Mode 1 lets every message through with a toast; mode 3 blocks senders not on the
 * white list; mode 4 blocks senders found in neither the contacts nor the white list; any other
 * mode blocks only senders on the block list. A blocked message is saved through
 * addContactBlockSMS with the body as the name, and abortBroadcast stops it from reaching
 * lower-priority receivers of an ordered broadcast.
 */
package onclick.blockcall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class SMSStateReceiver extends BroadcastReceiver {

    DatabaseHandler db;
    String incomingNumber;
    /**
     * The last PDU parsed. The block checks compare its sender with msg_from.
     */
    SmsMessage message;
    String num;
    String phNumber;
    /**
     * Sender cut to its last ten characters for the list lookups.
     */
    String senderMod;
    String text;
    /**
     * Stored numbers from getAllContacts, which the default mode treats as the block list.
     */
    private ArrayList<String> prsntNumber=new ArrayList<String>();
    private ArrayList<String> prsntNumberWhite=new ArrayList<String>();
    /**
     * Device-contact numbers, consulted only in mode 4.
     */
    private ArrayList<String> prsntNumberContact=new ArrayList<String>();
    /**
     * Flags are reset to 0 for each broadcast and set to 1 on a match in the matching list.
     */
    int whiteAndContactStatus=0;
    int whiteListStatus=0;
    int blackListStatus=0;

    @Override
    public void onReceive(Context context, Intent intent) {

        SharedPreferences sp = context .getSharedPreferences("blockmode", Context.MODE_PRIVATE);
        // Returns -1 when the key was never saved, and -1 falls into the block-list branch.
        int myintvalue = sp.getInt("blockmode_check", -1);
        // One receiver object can serve several broadcasts, so each starts from empty lists
        // and cleared flags.
        prsntNumber.clear();
        prsntNumberWhite.clear();
        prsntNumberContact.clear();
        whiteAndContactStatus=0;
        whiteListStatus=0;
        blackListStatus=0;
        // A new handler is opened on every broadcast.
        db=new DatabaseHandler(context);
        List<Contact> contacts = db.getAllContacts();

        for (Contact cn : contacts) {
            String log = "" + cn.getPhoneNumber();
            // Writing Contacts to log
            Log.d("Number: ", log);

            //add contacts data in arrrayList
            prsntNumber.add(PhoneNumberUtils.stripSeparators(log));
        }



        // Reads every phone row from the device contacts, with all columns and no ordering.
        Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null,
                null);

        while(c.moveToNext()){
            phNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            prsntNumberContact.add(PhoneNumberUtils.stripSeparators(phNumber));
        }
        c.close();

        List<Contact> contactslst = db.getAllWhiteContacts();
        for (Contact cn : contactslst) {
            String log = "" + cn.getPhoneNumber();
            // Writing Contacts to log
            Log.d("Number: ", log);
            //add contacts data in arrrayList
            prsntNumberWhite.add(PhoneNumberUtils.stripSeparators(log));
        }

        // Other actions are ignored, and a broadcast without extras changes nothing.
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
            Bundle bundle = intent.getExtras();
            String msg_from=null;

            if (bundle != null){

                //---retrieve the SMS message received---
                Object[] pdus = (Object[]) bundle.get("pdus");
                // A long message arrives as several PDUs. Their bodies are appended in order into
                // one text.
                if(pdus.length >= 1){
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < pdus.length; i++){
                        message = SmsMessage.createFromPdu((byte[]) pdus[i]);

                        // The sender comes from the first PDU only, and later parts do not change
                        // it.
                        if (msg_from == null) {
                            msg_from = message.getOriginatingAddress();
                        }
                        // last 10 digits of the sender, or the whole sender if shorter
                        senderMod=msg_from.length() > 10 ? msg_from.substring(msg_from.length() - 10) : msg_from;

                        text = message.getMessageBody();
                        // A part with no body text adds nothing.
                        if (text != null) {
                            sb.append(text);
                        }
                    }


                    // Mode 1 shows a toast and lets the message through.
                    if(myintvalue==1){
                        Toast.makeText(context, "********ALLLLLLLL SMSSSSSSSSS**********", Toast.LENGTH_LONG).show();
                        System.out.println("Prefrnnnnnnnnnnnn  "+myintvalue);
                    }
                    else if(myintvalue==3){

                        // White-list scan. A sender of "+915551234567" is cut to "5551234567" and
                        // matches a stored "5551234567", so the message passes.
                        for(int i=0;i<prsntNumberWhite.size();i++)
                        {
                            num=prsntNumberWhite.get(i);
                            // last 10 characters of the stored number, or all of it if shorter
                            num=num.length() > 10 ? num.substring(num.length() - 10) : num;

                            if(senderMod.equals(num)){
                                System.out.println("----my number in WhiteList------"+senderMod);
                                whiteListStatus=1;
                                break;
                            }
                        }
                        //---send a toast with the SMS received---
                        if(msg_from.equals(message.getOriginatingAddress()) && whiteListStatus==0){

                            // Runs only if the last part's sender equals the first part's sender.
                            // The joined body is stored as the contact name, and the full sender
                            // as the number.
                            db.addContactBlockSMS(new Contact(sb.toString(), ""+msg_from));
                            // Stops delivery to receivers below this one in an ordered broadcast.
                            // The toast still shows the blocked text.
                            abortBroadcast();
                            Toast toast = Toast.makeText(context, "SMS Received From: " +msg_from+"\n"+sb , Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }
                    else if(myintvalue==4){

                        // Mode 4 scans the contacts first and then the white list. A match in
                        // either lets the message through.
                        for(int i=0;i<prsntNumberContact.size();i++)
                        {
                            num=prsntNumberContact.get(i);
                            num=num.length() > 10 ? num.substring(num.length() - 10) : num;
                            if(senderMod.equals(num)){
                                System.out.println("--my number in White And Contact--"+senderMod);
                                whiteAndContactStatus=1;
                                break;
                            }
                        }
                        for(int i=0;i<prsntNumberWhite.size();i++)
                        {
                            num=prsntNumberWhite.get(i);
                            num=num.length() > 10 ? num.substring(num.length() - 10) : num;
                            if(senderMod.equals(num)){
                                System.out.println("--my number white List----"+senderMod);
                                whiteListStatus=1;
                                break;
                            }
                        }
                        //---send a toast with the SMS received---
                        if(msg_from.equals(message.getOriginatingAddress()) && (whiteListStatus==0 && whiteAndContactStatus==0)){

                            // Blocks only when neither list matched, and records the message the
                            // same way as mode 3.
                            db.addContactBlockSMS(new Contact(sb.toString(), ""+msg_from));
                            abortBroadcast();
                            Toast toast = Toast.makeText(context, "SMS Received From: " +msg_from+"\n"+sb , Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }

                    else{

                        // Default mode: a block-list match is what triggers blocking.
                        for(int i=0;i<prsntNumber.size();i++)
                        {
                            num=prsntNumber.get(i);
                            num=num.length() > 10 ? num.substring(num.length() - 10) : num;
                            if(senderMod.equals(num)){
                                blackListStatus=1;
                                break;
                            }
                        }
                        //---send a toast with the SMS received---
                        if(msg_from.equals(message.getOriginatingAddress()) && (blackListStatus==1)){

                            // Stored and aborted the same way as in the other modes, but only
                            // after a block-list match.
                            db.addContactBlockSMS(new Contact(sb.toString(), ""+msg_from));
                            abortBroadcast();
                            Toast toast = Toast.makeText(context, "SMS Received From: " +msg_from+"\n"+sb , Toast.LENGTH_LONG);
                            toast.show();
                        }
                    }

                }
            }
        }
    }
}

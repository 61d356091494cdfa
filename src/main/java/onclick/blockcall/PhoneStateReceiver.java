/*
 * Reacts to phone-state broadcasts and ends ringing calls according to a block mode kept in the
 * "blockmode" shared preferences. Each broadcast first rebuilds three number lists, all with
 * separators stripped: the stored list from getAllContacts (used as a block list), the device
 * contacts, and the stored white list. Mode 1 ends nothing. Mode 3 ends calls not on the white
 * list, and mode 4 ends calls found in neither the contacts nor the white list. Any other mode,
 * including the -1 default, ends only calls on the block list. Each ended call is first recorded
 * through addContactBlockList and then ended by reflection on TelephonyManager.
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
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PhoneStateReceiver extends BroadcastReceiver {

    Context context;
    /**
     * Raw incoming number as sent in the intent, kept for logging and for the blocked-call record.
     */
    String incomingNumber;
    String num;
    String phNumber;
    /**
     * Numbers from getAllContacts, which the default mode treats as the block list.
     */
    private ArrayList<String> prsntNumber=new ArrayList<String>();
    /**
     * White-list numbers, consulted in modes 3 and 4.
     */
    private ArrayList<String> prsntNumberWhite=new ArrayList<String>();
    /**
     * Device-contact numbers, consulted only in mode 4.
     */
    private ArrayList<String> prsntNumberContact=new ArrayList<String>();
    DatabaseHandler db;
    /**
     * These flags are cleared at the start of each broadcast and only ever set to 1 after it.
     */
    int whiteAndContactStatus=0;
    /**
     * Set to 1 when the caller is found in the white list. A value of 0 means no match.
     */
    int whiteListStatus=0;
    /**
     * Set in the default mode when the caller is on the block list. Only then is a ringing call
     * ended.
     */
    int blackListStatus=0;

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sp = context .getSharedPreferences("blockmode", Context.MODE_PRIVATE);
        // Returns -1 when the key was never saved, and -1 falls into the final else branch
        // (block-list mode).
        int myintvalue = sp.getInt("blockmode_check", -1);
        // One receiver object can serve several broadcasts, so each starts from empty lists
        // and cleared flags.
        prsntNumber.clear();
        prsntNumberWhite.clear();
        prsntNumberContact.clear();
        whiteAndContactStatus=0;
        whiteListStatus=0;
        blackListStatus=0;
        // A new handler is opened from the broadcast's context on every broadcast.
        db=new DatabaseHandler(context);
        List<Contact> contacts = db.getAllContacts();
        // Each stored number is stripped of separators, so "555-123 4567" is compared as
        // "5551234567".
        for (Contact cn : contacts) {
            String log = "" + cn.getPhoneNumber();
            // Writing Contacts to log
            Log.d("Number: ", log);

            //add contacts data in arrrayList
            prsntNumber.add(PhoneNumberUtils.stripSeparators(log));
        }



        // Reads every phone row from the device contacts, unsorted and with all columns.
        Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null,
                null);
        while(c.moveToNext()){
            phNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            // Stripped the same way as the stored lists, so all three lists compare on the
            // dialable characters alone.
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

        // Without extras, nothing is checked or ended.
        Bundle myBundle = intent.getExtras();
        if (myBundle != null) {
            System.out.println("--------Not null-----");
            try {
                // Other actions that reach this receiver are ignored.
                if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
                    System.out.println("--------in state-----");
                    String phoneNumber = myBundle.getString("incoming_number");
                    // Only the last 10 characters are compared on both sides, so "+915551234567"
                    // and "5551234567" match. A shorter number is compared whole.
                    phoneNumber=phoneNumber.length() > 10 ? phoneNumber.substring(phoneNumber.length() - 10) : phoneNumber;

                    // Holds one of the TelephonyManager EXTRA_STATE values. The list checks run
                    // for every state, but only the ringing state leads to ending a call.
                    String state = intent.getStringExtra("state");
                    // Mode 1 allows every call and only logs.
                    if(myintvalue==1){
                        System.out.println("Prefrnnnnnnnnnnnn  "+myintvalue);
                    }
                    else if(myintvalue==3){

                        // White-list scan. For example, the incoming "+915551234567" becomes
                        // "5551234567" and matches a stored "5551234567", so the call is left
                        // ringing.
                        for(int i=0;i<prsntNumberWhite.size();i++)
                        {
                            num=prsntNumberWhite.get(i);
                            num=num.length() > 10 ? num.substring(num.length() - 10) : num;

                            if(phoneNumber.equals(num)){
                                incomingNumber = intent.getStringExtra("incoming_number");
                                System.out.println("--------------my number---------"+incomingNumber);
                                whiteListStatus=1;
                                break;
                            }
                        }
                        // Ends the call only while it rings and only when no white-list entry
                        // matched.
                        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING) && whiteListStatus==0) {
                            incomingNumber = intent.getStringExtra("incoming_number");
                            // The call is recorded before it is ended, so the record exists even
                            // if the reflective calls below throw.
                            db.addContactBlockList(new Contact("", ""+incomingNumber));
                            System.out.println("--------------my number---------"+incomingNumber);
                            // Looks up getITelephony by reflection on the manager's runtime class,
                            // makes it accessible, invokes it, and then calls endCall on the
                            // object it returns. Any failure throws and is caught at the end of
                            // onReceive.
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            // Getting the class of the TelephonyManager
                            Class<?> classTelephony = Class.forName(telephonyManager.getClass().getName());
                            // Retrieving the method 'getITelephony()'
                            // from the TelephonyManager
                            Method methodGetITelephony = classTelephony.getDeclaredMethod("getITelephony");
                            methodGetITelephony.setAccessible(true);
                            // Invoking the method
                            // 'getITelephony()'
                            Object telephonyInterface = methodGetITelephony.invoke(telephonyManager);
                            // Getting the
                            // class
                            // 'ITelephony'
                            Class<?> telephonyInterfaceClass = Class.forName(telephonyInterface.getClass().getName());
                            Method methodEndCall = telephonyInterfaceClass.getDeclaredMethod("endCall");
                            methodEndCall.invoke(telephonyInterface);
                        }
                    }
                    else if(myintvalue==4){

                        // Mode 4 scans the device contacts first and then the white list. A match
                        // in either keeps the call.
                        for(int i=0;i<prsntNumberContact.size();i++)
                        {
                            num=prsntNumberContact.get(i);
                            num=num.length() > 10 ? num.substring(num.length() - 10) : num;

                            if(phoneNumber.equals(num)){
                                incomingNumber = intent.getStringExtra("incoming_number");
                                System.out.println("--my number in White And Contact--"+incomingNumber);
                                whiteAndContactStatus=1;
                                break;
                            }
                        }
                        for(int i=0;i<prsntNumberWhite.size();i++)
                        {
                            num=prsntNumberWhite.get(i);
                            num=num.length() > 10 ? num.substring(num.length() - 10) : num;

                            if(phoneNumber.equals(num)){
                                incomingNumber = intent.getStringExtra("incoming_number");
                                System.out.println("--my number white List----"+incomingNumber);
                                whiteListStatus=1;
                                break;
                            }
                        }
                        // Ends the call only while it rings and only when neither list matched.
                        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING) && whiteAndContactStatus==0 && whiteListStatus==0) {
                            incomingNumber = intent.getStringExtra("incoming_number");
                            db.addContactBlockList(new Contact("", ""+incomingNumber));
                            System.out.println("--------------my number---------"+incomingNumber);
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            // Getting the class of the TelephonyManager
                            Class<?> classTelephony = Class.forName(telephonyManager.getClass().getName());
                            // Retrieving the method 'getITelephony()'
                            // from the TelephonyManager
                            Method methodGetITelephony = classTelephony.getDeclaredMethod("getITelephony");
                            methodGetITelephony.setAccessible(true);
                            // Invoking the method
                            // 'getITelephony()'
                            Object telephonyInterface = methodGetITelephony.invoke(telephonyManager);
                            // Getting the
                            // class
                            // 'ITelephony'
                            Class<?> telephonyInterfaceClass = Class.forName(telephonyInterface.getClass().getName());
                            Method methodEndCall = telephonyInterfaceClass.getDeclaredMethod("endCall");
                            methodEndCall.invoke(telephonyInterface);
                        }
                    }
                    else{

                        // Default mode: here a match means block, the reverse of modes 3 and 4.
                        for(int i=0;i<prsntNumber.size();i++)
                        {
                            // This local num shadows the num field.
                            String num=prsntNumber.get(i);
                            num=num.length() > 10 ? num.substring(num.length() - 10) : num;
                            System.out.println("----my number FOR CHECKING------"+num);
                            if(phoneNumber.equals(num)){
                                System.out.println("----my number BlackList------"+incomingNumber);
                                blackListStatus=1;
                                break;
                            }
                        }
                        // Ends the call only while it rings and only when the block list matched.
                        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING) && blackListStatus==1) {
                            incomingNumber = intent.getStringExtra("incoming_number");
                            db.addContactBlockList(new Contact("", ""+incomingNumber));
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            // Getting the class of the TelephonyManager
                            Class<?> classTelephony = Class.forName(telephonyManager.getClass().getName());
                            // Retrieving the method 'getITelephony()'
                            // from the TelephonyManager
                            Method methodGetITelephony = classTelephony.getDeclaredMethod("getITelephony");
                            methodGetITelephony.setAccessible(true);
                            // Invoking the method
                            // 'getITelephony()'
                            Object telephonyInterface = methodGetITelephony.invoke(telephonyManager);
                            // Getting the
                            // class
                            // 'ITelephony'
                            Class<?> telephonyInterfaceClass = Class.forName(telephonyInterface.getClass().getName());
                            Method methodEndCall = telephonyInterfaceClass.getDeclaredMethod("endCall");
                            methodEndCall.invoke(telephonyInterface);
                        }
                    }

                }
            } catch (Exception ex) { // Many things can go wrong.
                // Any exception in the block above, from the reflective lookups or from a missing
                // action, number or state, is printed. The broadcast then has no further effect.
                ex.printStackTrace();
            }
        }

    }


}

/*
 * Helpers that drive the app's screens and dialogs as a user would, and turn stored contacts into
 * plain phone numbers for assertions; deleteRow chains clickRow calls across dialogs.
 */
package onclick.blockcall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * What a user clicks on the app's screens and dialogs, and the numbers of a stored list.
 */
class Steps {

    static void clickRow(ListView list, int position) {
        // Builds the row view from the adapter instead of finding it on screen, and passes
        // position as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Taps the row, then Delete in its dialog, then the confirmation's button (btn_yes or btn_no).
     */
    static void deleteRow(ListView list, int position, int button) {
        clickRow(list, position);
        // getLatestDialog is read afresh here and below, since the row click and the Delete click
        // each open a new dialog.
        clickRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list), 0);
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /**
     * Clicks the button below view that carries text.
     */
    static boolean clickButton(View view, String text) {
        if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
            return view.performClick();
        }
        // Depth-first and stops at the first match; false when no button has exactly that text, or
        // when performClick finds no listener.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (clickButton(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    static List<String> numbers(List<Contact> contacts) {
        List<String> numbers = new ArrayList<String>();
        for (Contact contact : contacts) {
            numbers.add(contact.getPhoneNumber());
        }
        return numbers;
    }
}

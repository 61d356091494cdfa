/*
 * A plain holder for one inbox message as SmsContactList reads it. Its check state is set by the
 * adapter and read back when the checked senders are inserted.
 */
package onclick.blockcall;

/**
 * One message of the SMS inbox: the sender's name, number and the body. box is the check box
 * state, which SmsListAdapter changes in place.
 */
public class SMSData {
    String person, number, body;
    boolean box;

    SMSData(String _person, String _number, String _body) {
        person = _person;
        number = _number;
        body = _body;
    }

    public String getPerson() {
        return person;
    }

    public String getNumber() {
        return number;
    }

    public String getBody() {
        return body;
    }
}

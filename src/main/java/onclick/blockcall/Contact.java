/*
 * A plain holder for one row of DatabaseHandler's tables. The id is set only through setID when a
 * row is read back, and delete finds rows by that id alone.
 */
package onclick.blockcall;

/**
 * One stored entry of any of DatabaseHandler's lists: its row id, a name and a phone number.
 */
public class Contact {
    int _id;
    String _name;
    String _phone_number;

    public Contact() {
    }

    public Contact(String name, String phoneNumber) {
        this._name = name;
        this._phone_number = phoneNumber;
    }

    public int getID() {
        return this._id;
    }

    public void setID(int id) {
        this._id = id;
    }

    public String getName() {
        return this._name;
    }

    public String getPhoneNumber() {
        return this._phone_number;
    }
}

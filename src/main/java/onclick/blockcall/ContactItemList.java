/*
 * Plain holder for a name, a number and a boolean flag set at construction.
 */
package onclick.blockcall;

public class ContactItemList {
	String name;
	String number;
	boolean box;
	
	ContactItemList(String _name, String _number, boolean _box) {
		name = _name;
		number = _number;
		box = _box;
	}
}

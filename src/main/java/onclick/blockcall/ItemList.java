/*
 * Plain holder for one call record: caller name and number, call type, duration in seconds, date,
 * and whether its row is checked.
 */
package onclick.blockcall;

import java.sql.Date;

public class ItemList {
    Date date;
    String name, number, type;
    long duration;
    boolean box;

    ItemList(String _name, String _number, String _type, long callDuration, Date _date, boolean _box) {
        name = _name;
        number = _number;
        type = _type;
        duration = callDuration;
        date = _date;
        box = _box;
    }
}

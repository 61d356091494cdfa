/*
 * Binds a list of ContactItemList entries to rows that show a name, a number and a checkbox, and
 * gathers the checked entries. The adapter keeps the caller's list itself, so a checkbox toggle
 * written into an entry is also seen by whoever built the list, and getBox reads those same
 * entries back. Each checkbox carries its row position as a tag, and one shared listener uses that
 * tag to find the entry to update.
 */
package onclick.blockcall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter for rows showing a contact's name and number. Each row's checkbox writes its state
 * straight back into the matching ContactItemList.
 */
public class ContactCustomAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    ArrayList<ContactItemList> objects;

    ContactCustomAdapter(Context context, ArrayList<ContactItemList> itemlist) {
        ctx = context;
        objects = itemlist;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, since the entries carry no id of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // A recycled row is reused as it is; only a fresh row is inflated.
        if (view == null) {
            view = lInflater.inflate(R.layout.contact_rows, parent, false);
        }
        ContactItemList i = getContactItemList(position);
        ((TextView) view.findViewById(R.id.tvName)).setText(i.name);
        ((TextView) view.findViewById(R.id.tvNumber)).setText(i.number);

        // The tag is set before setChecked, which fires the listener on a recycled view.
        CheckBox cbBuy = (CheckBox) view.findViewById(R.id.cbBox);
        // One listener serves every row, so the entry it updates comes from the tag and not from
        // the listener.
        cbBuy.setOnCheckedChangeListener(myCheckChangList);
        cbBuy.setTag(position);
        cbBuy.setChecked(i.box);
        return view;
    }

    ContactItemList getContactItemList(int position) {
        return ((ContactItemList) getItem(position));
    }

    /**
     * Returns only the checked items, in list order.
     */
    ArrayList<ContactItemList> getBox() {
        ArrayList<ContactItemList> box = new ArrayList<>();
        for (ContactItemList p : objects) {
            if (p.box)
                box.add(p);
        }
        return box;
    }

    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {
            // getView boxed an int position into the tag, so this cast back to Integer always
            // holds.
            getContactItemList((Integer) buttonView.getTag()).box = isChecked;
        }
    };
}

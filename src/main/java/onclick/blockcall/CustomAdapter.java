/*
 * Adapts a list of call records (ItemList) to rows of the rows1 layout, showing name, number,
 * type, duration and date plus a checkbox. The checkbox listener writes the checked state straight
 * back into the item's box field. getBox later collects the checked items from that same list. The
 * list passed in is therefore the state shared between the view and its caller.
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

public class CustomAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    ArrayList<ItemList> objects;

    /**
     * Keeps the caller's list by reference, and every getCount and getView reads that same list.
     */
    CustomAdapter(Context context, ArrayList<ItemList> itemlist) {
        ctx = context;
        objects = itemlist;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return objects.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position rather than the item.
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // используем созданные, но не используемые view
        View view = convertView;
        // Reuses a recycled row when the ListView passes one. Otherwise it inflates a new row
        // without attaching it, since the ListView attaches it itself.
        if (view == null) {
            view = lInflater.inflate(R.layout.rows1, parent, false);
        }
        // The listener is attached before setChecked, and the position is stored as the tag it
        // reads. So when setChecked fires on a recycled row, it writes i.box back to the item at
        // the new position and leaves it unchanged.
        ItemList i = getItemList(position);
        // заполняем View в пункте списка данными из itemlist: имя, номер, тип,
        // длительность и дата
        ((TextView) view.findViewById(R.id.tvName)).setText(i.name);
        ((TextView) view.findViewById(R.id.tvNumber)).setText(i.number);
        ((TextView) view.findViewById(R.id.tvType)).setText("" + i.type);
        ((TextView) view.findViewById(R.id.tvDuration)).setText("Duration(sec): " + i.duration);
        ((TextView) view.findViewById(R.id.tvDate)).setText("" + i.date);






        // чекбокс
        CheckBox cbBuy = (CheckBox) view.findViewById(R.id.cbBox);
        // присваиваем чекбоксу обработчик
        cbBuy.setOnCheckedChangeListener(myCheckChangList);
        // пишем позицию
        cbBuy.setTag(position);
        // заполняем данными: отмечен или нет
        cbBuy.setChecked(i.box);
        return view;
    }

    ItemList getItemList(int position) {
        return ((ItemList) getItem(position));
    }

    /**
     * Returns a new list of the items whose box is true, in list order. It is empty if none are
     * checked.
     */
    ArrayList<ItemList> getBox() {
        ArrayList<ItemList> box = new ArrayList<>();
        for (ItemList p : objects) {
            // если отмечен
            if (p.box)
                box.add(p);
        }
        return box;
    }

    // обработчик для чекбоксов
    CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView,
                                     boolean isChecked) {

            // Finds the item by the position stored in the tag, so a recycled checkbox updates the
            // row it now shows.
            getItemList((Integer) buttonView.getTag()).box = isChecked;

        }
    };
}

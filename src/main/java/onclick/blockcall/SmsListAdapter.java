/*
 * Adapts a list of SMSData to checkbox rows that show sender name, number and message body, and
 * writes each row's checkbox state back into that item's box field. getView tags each checkbox
 * with its position, so one shared listener can find the matching item. getBox later returns the
 * items whose box is true.
 */
package onclick.blockcall;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SmsListAdapter extends ArrayAdapter<SMSData> {

	final Context context;
	final List<SMSData> smsList;

	Context ctx;
	LayoutInflater lInflater;
	
	public SmsListAdapter(Context context, List<SMSData> smslist) 
	{
		super(context, R.layout.sms_rows, smslist);

		this.context = context;
		this.smsList = smslist;
	
	}

		// Stores the checked state of the row whose position is in the tag
		CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() 
		{
		    @Override
		    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) 
		    {   
		        getSMSData((Integer) buttonView.getTag()).box = isChecked;
		       
		    }
		};
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row, so the listener and tag set below belong to a view that no
		// other position shares.
		View rowView = inflater.inflate(R.layout.sms_rows, parent, false);

		SMSData smsData=getSMSData(position);
		TextView senderName = (TextView) rowView.findViewById(R.id.smsNameText);
		senderName.setText(smsList.get(position).getPerson());
		
		TextView senderNumber = (TextView) rowView.findViewById(R.id.smsNumberText);
		senderNumber.setText(smsList.get(position).getNumber());
		
		TextView senderMsg = (TextView) rowView.findViewById(R.id.smsMsgText);
		senderMsg.setText(smsList.get(position).getBody());
		
		 CheckBox cbBuy = (CheckBox) rowView.findViewById(R.id.cbBox);
		 cbBuy.setOnCheckedChangeListener(myCheckChangList);
		
		 // The tag must be set before setChecked, because setChecked can fire the listener, which
		 // reads this tag to pick the item.
		 cbBuy.setTag(position); 
		
		// Restores the stored state; if this fires the listener, it writes the same value back to
		// the item.
		cbBuy.setChecked(smsData.box);
		
		return rowView;
		
	}
	
	SMSData getSMSData(int position) {
	    return getItem(position);
	 }

	 // содержимое корзины
	 ArrayList<SMSData> getBox() {
	    // Scans the whole backing list in order, so the result keeps the adapter's order and is
	    // empty when no box is checked.
	    ArrayList<SMSData> box = new ArrayList<SMSData>();
	    for (SMSData p : smsList) {
	      // если в корзине
	      if (p.box)
	        box.add(p);
	    }
	    return box;
	  }
}

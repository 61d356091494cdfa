/*
 * Fragment offering three blocking settings: the first two rows open the black-list and white-list
 * screens, and the third opens a dialog for choosing how calls are blocked. The choice is kept in
 * the private shared preferences file "blockmode" under "blockmode_check". The dialog reads it to
 * pre-check a radio button, and a listener writes a new value whenever the selection changes. Any
 * value other than 1, 3 or 4, including the -1 returned when nothing is saved, shows the
 * black-list option.
 */
package onclick.blockcall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlockingRule extends Fragment{
	public Button cancel;
	ListView listView;
	RadioGroup radioGroup;
	RadioButton radBtn;
	SharedPreferences prefs;
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		    View view = inflater.inflate(R.layout.blockingrule, container, false);
		    listView=(ListView) view.findViewById(R.id.list);
		    
		    
	        // Row order fixes the positions tested in the click handler below: 0 black list, 1
	        // white list, 2 blocking mode.
	        String[] values = new String[] {"BlackList","WhiteList","BlockingMode"};
	        
		    int[] image = new int[] {R.drawable.next, R.drawable.next,R.drawable.next};
	        List<HashMap<String,String>> aList = new ArrayList<HashMap<String,String>>();
	        for(int i=0;i<values.length;i++){
	           HashMap<String, String> hm = new HashMap<String,String>();
	           hm.put("txt", values [i]);
	           // SimpleAdapter receives the drawable resource ID as a string; for an ImageView
	           // target it parses a numeric string and sets that resource as the image.
	           hm.put("image", Integer.toString(image[i]) );
	           aList.add(hm);
	        }
	        // from and to pair up by index: the "image" value goes to R.id.image and the "txt"
	        // value to R.id.txt1.
	        String[] from = { "image","txt"};
	        int[] to = { R.id.image,R.id.txt1};    
	        SimpleAdapter adapter=new SimpleAdapter(getActivity(), aList, R.layout.blockinglistview, from, to);
	        listView = (ListView) view.findViewById(R.id.list);
	        listView.setAdapter(adapter);
	        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,
						long id) {
					if (position==0){
					startActivity((new Intent(getActivity().getBaseContext(), BlackList.class)));
					MainActivity.displayInterstitial();
					}
					if (position==1){
						startActivity((new Intent(getActivity().getBaseContext(), WhiteList.class)));
						MainActivity.displayInterstitial();
					}
					if (position==2){
					showBlockingModeDialog();
					}
				}
			});
        
		   
		    return view;
		}
	 
		protected void showBlockingModeDialog() {
			final Dialog dialogBlockingMode = new Dialog(getActivity());
			dialogBlockingMode.requestWindowFeature(Window.FEATURE_NO_TITLE);
			// The inflater comes from the activity's base context, while the dialog itself is
			// built on the activity.
			LayoutInflater li = (LayoutInflater) getActivity().getBaseContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
			 View v = li.inflate(R.layout.blocking_mode, null,false);
			 dialogBlockingMode.setContentView(v);
			 dialogBlockingMode.setCancelable(true);
		     TextView txtTitle = (TextView ) dialogBlockingMode.findViewById(R.id.title);
			 txtTitle.setText("Blocking Mode");
			 RadioGroup radioGroup = (RadioGroup ) dialogBlockingMode.findViewById(R.id.radioGroup1);
			 RadioButton redAllCAll = (RadioButton) dialogBlockingMode.findViewById(R.id.cbBoxAllCall);
			 RadioButton redBlackList = (RadioButton) dialogBlockingMode.findViewById(R.id.cbBoxBlackList);
			 RadioButton redWhiteList = (RadioButton) dialogBlockingMode.findViewById(R.id.cbBoxWhiteList);
			 RadioButton redWhiteAndContact = (RadioButton ) dialogBlockingMode.findViewById(R.id.cbBoxWhiteAndContact);
			 SharedPreferences pref = getActivity().getSharedPreferences("blockmode",Activity.MODE_PRIVATE);
			 
			 // 1 = all calls, 2 = blacklist (default), 3 = whitelist, 4 = whitelist and contacts
			 int myintvalue=pref.getInt("blockmode_check", -1);
			 // Example: a stored 3 checks the white-list button, while a stored 2 or the default
			 // -1 falls through to the black-list button.
			 if(myintvalue == 1){redAllCAll.setChecked(true); }
			 else if(myintvalue== 3) { redWhiteList.setChecked(true); }
			 else if(myintvalue== 4) { redWhiteAndContact.setChecked(true); }
			 else {redBlackList.setChecked(true);}
			 
			 // Attached only after the initial button is checked; attached earlier, the setChecked
			 // call above would fire it and rewrite the stored value.
			 radioGroup.setOnCheckedChangeListener(new BlockingModeListener()); 
			 // Cancel only dismisses, because any choice was already saved when it was made.
			 cancel=(Button) dialogBlockingMode.findViewById(R.id.cancel);
			 cancel.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						dialogBlockingMode.dismiss();
					}
				});
			 
			 dialogBlockingMode.show();
					 
		 }
		/**
		 * Maps each radio button ID to its mode number and saves it at once with commit(), a
		 * synchronous write, so the mode stays stored even if the dialog is then left by Cancel or
		 * back. An ID outside the four buttons writes nothing.
		 */
		class BlockingModeListener implements RadioGroup.OnCheckedChangeListener{

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
			   if (checkedId==R.id.cbBoxAllCall) {
				   SharedPreferences pref = getActivity().getSharedPreferences("blockmode",Activity.MODE_PRIVATE);
					SharedPreferences.Editor myeditor=pref.edit();
					myeditor.putInt("blockmode_check", 1);
					myeditor.commit();
			   		}
			   else
					if (checkedId==R.id.cbBoxBlackList) {
						   SharedPreferences pref = getActivity().getSharedPreferences("blockmode",Activity.MODE_PRIVATE);
							SharedPreferences.Editor myeditor=pref.edit();
							myeditor.putInt("blockmode_check", 2);
							myeditor.commit();
					   		}
					else
					if (checkedId==R.id.cbBoxWhiteList) {
						   SharedPreferences pref = getActivity().getSharedPreferences("blockmode",Activity.MODE_PRIVATE);
							SharedPreferences.Editor myeditor=pref.edit();
							myeditor.putInt("blockmode_check", 3);
							myeditor.commit();
					   		}
					else
					if (checkedId==R.id.cbBoxWhiteAndContact) {
						   SharedPreferences pref = getActivity().getSharedPreferences("blockmode",Activity.MODE_PRIVATE);
							SharedPreferences.Editor myeditor=pref.edit();
							myeditor.putInt("blockmode_check", 4);
							myeditor.commit();
					   		}
			}
			
		}
}

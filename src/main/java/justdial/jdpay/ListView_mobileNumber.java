/*
 * Shows the merchant's stored mobile numbers as a single-choice list and, when the button is
 * pressed, starts SendOtpToSelectedNumberTask with the current selectedNumber. onCreate builds
 * MobileNumberArrayAdapter over mobileNumbers and then copies the numbers from
 * JdPayApplication.merchantMobileNumbers into that same list. It then attaches the adapter to the
 * list view along with a MobileNumberItemClickListener that receives this activity.
 */
package justdial.jdpay;

import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Single-choice list of the mobile numbers held in JdPayApplication.merchantMobileNumbers. The button sends
 * selectedNumber to SendOtpToSelectedNumberTask.
 */
public class ListView_mobileNumber extends Activity implements OnClickListener{
	ListView listView ;
	Button selectedButton;
	private ArrayAdapter<String> adapter;
	ProgressDialog progressDialog;
	ArrayList<String> mobileNumbers = new ArrayList<String>();
	private Context context = null;
	/**
	 * Starts empty and is read only in onClick, where it is passed to the task as it stands at the
	 * moment of the press.
	 */
	String selectedNumber = "";
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view_mobile_number);
        
        ActionBar bar = getActionBar();
		bar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2F4D8D")));

		View viewToLoad = findViewById(R.id.activity_listview_mobilenumber);
		JdPayApplication.setWhiteBackground(viewToLoad,this);
        
        context = getApplicationContext();
        selectedButton = (Button)findViewById(R.id.mobile_selected_button);
 		selectedButton.setOnClickListener(this);
 		selectedButton.setTextColor(android.support.v4.content.ContextCompat.getColor(context,R.color.notSelected));
 		listView = (ListView)findViewById(R.id.listView_mobilenumber);
        // The adapter is built over mobileNumbers while that list is still empty; the loop below
        // fills this same list object.
        adapter = new MobileNumberArrayAdapter(this,this, android.R.layout.simple_list_item_single_choice,mobileNumbers);
        
        // Copies the numbers one by one in their stored order, so the rows follow that order; an
        // empty source leaves the list, and the screen, with no rows.
        for(int i = 0;i < JdPayApplication.merchantMobileNumbers.size();i++)
        {
        	mobileNumbers.add(JdPayApplication.merchantMobileNumbers.get(i));
        	
        }
       
        
        // Called after the copy so the adapter is told its list changed before it is handed to the
        // list view.
        adapter.notifyDataSetChanged();
        
        setupAdapter(adapter);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new MobileNumberItemClickListener(this));

    }
	
	private void setupAdapter(ArrayAdapter<String> adapter) {
		// no per-item setup is done
	}
	
	@Override
	public void onClick(View clickedView)
	{
		// Only the select button reacts; each press builds and runs a new task object with the
		// current selectedNumber.
		if(clickedView == selectedButton)
		{
			SendOtpToSelectedNumberTask sendOtpTask = new SendOtpToSelectedNumberTask(this, this);
			sendOtpTask.execute(selectedNumber);
		}
		
		
	}
	

}

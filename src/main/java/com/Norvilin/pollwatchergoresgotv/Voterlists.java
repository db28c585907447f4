/*
 * Lists the voters of one household and lets the user toggle each voter's voted flag, then save.
 * addviews queries the household and, for each row, inflates a card and records a VoterDetails
 * entry and the row's isvoted string. These go into two parallel lists indexed by row position.
 * Tapping a card flips its checkbox and the matching flag. The voted button writes every voter
 * back with its flag. Leaving returns to Search with class_name "vl" and the state, user and list
 * ids.
 */
package com.Norvilin.pollwatchergoresgotv;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Norvilin.Database.DatabaseHelper;
import com.Norvilin.Model.VoterDetails;

import java.util.ArrayList;

public class Voterlists extends FragmentActivity implements View.OnClickListener{
	
	/* This Class is used to add the different voters list
	 * */

	Button mButton_left = null, mButton_right = null, mButton_notes = null;
	TextView mTextView_heading = null ;
	float device_density ;
	private ViewGroup mContainerView;
	String user_id = null, class_name = null, state = null, list_id = null, hh_number = null ;
	Cursor mCursor_getvoters = null ;
	ArrayList<VoterDetails> aVoterDetails = null ;
	VoterDetails mVoterDetails = null ;
	/**
	 * Entry k is the voted flag of voter k in aVoterDetails. It starts as the stored string, taps
	 * overwrite it with "0" or "1", and the save loop reads it by the same index.
	 */
	ArrayList <String> aArrayList_isvoted = null ;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) ;
		setContentView(R.layout.votermembers); 
		
		/* Intialize the Layout components */
		mContainerView = (ViewGroup) findViewById(R.id.LinearLayout_container);
		mButton_left = (Button) findViewById(R.id.Button_left) ;
		mButton_right = (Button) findViewById(R.id.Button_right) ;
		mButton_notes = (Button) findViewById(R.id.Button_notes) ;
		mTextView_heading = (TextView) findViewById(R.id.TextView_heading) ;
		mTextView_heading.setText(getString(R.string.votersmember_heading));
		mButton_left.setText(getString(R.string.back));
		mButton_right.setText(getString(R.string.voted)) ;
		mButton_notes.setVisibility(View.GONE);
		
		device_density = getResources().getDisplayMetrics().density ;
		
		/*Get the values from the previous class*/
		
		Bundle mBundle = getIntent().getExtras() ;
		if(mBundle != null){			
			user_id = mBundle.getString("userid");
			class_name = mBundle.getString("class_name");
			state = mBundle.getString("state");
			list_id = mBundle.getString("list_id") ;
			// hh_number selects the household's voters and is also written back with each voter on
			// save.
			hh_number = mBundle.getString("hh_number");
		}
		
		aArrayList_isvoted = new ArrayList<String>() ;
		aVoterDetails = new ArrayList<VoterDetails>() ;
		
		addviews();
		
		mButton_left.setOnClickListener(this);
		mButton_right.setOnClickListener(this) ;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_left:
			Intent mIntent_search = new Intent(Voterlists.this, Search.class);
			// The save branch and onBackPressed build this same Search intent with the same
			// extras.
			mIntent_search.putExtra("class_name", "vl");
			mIntent_search.putExtra("state", state);
			mIntent_search.putExtra("userid", user_id);
			mIntent_search.putExtra("list_id", list_id);			
			startActivity(mIntent_search);
			finish();
			break;
		case R.id.Button_right:
			int i = 0 ;
			
			// Every listed voter is written, edited or not, with voter k paired with flag k. An
			// empty household writes nothing.
			for(VoterDetails maVoterDetails : aVoterDetails){					
				DatabaseHelper.Update_VoterList(this, maVoterDetails.getRncid(),
						maVoterDetails.getFirstname(), maVoterDetails.getLastname(),
						hh_number, aArrayList_isvoted.get(i));
				i++ ;
			}
			
			Intent mIntent_search1 = new Intent(Voterlists.this, Search.class);
			mIntent_search1.putExtra("class_name", "vl");
			mIntent_search1.putExtra("state", state);
			mIntent_search1.putExtra("userid", user_id);
			mIntent_search1.putExtra("list_id", list_id);			
			startActivity(mIntent_search1);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
	    super.onBackPressed();

	    // Back leaves the same way as the back button, reopening Search with the same extras.
	    Intent mIntent_search = new Intent(Voterlists.this, Search.class);
		mIntent_search.putExtra("class_name", "vl");
		mIntent_search.putExtra("state", state);
		mIntent_search.putExtra("userid", user_id);
		mIntent_search.putExtra("list_id", list_id);			
		startActivity(mIntent_search);
		finish();
	}

	
	/**
	 * Recreates both lists so their entries line up with the cursor rows. count is the row
	 * position and serves as the card's view id, its child index in mContainerView and the tag
	 * value.
	 */
	private void addviews(){
	
		mCursor_getvoters = DatabaseHelper.Get_Household_Numbers(Voterlists.this, hh_number, user_id, list_id);
		aVoterDetails = new ArrayList<VoterDetails>() ;
		aArrayList_isvoted = new ArrayList<String>() ;
		aArrayList_isvoted.clear();
		aArrayList_isvoted.ensureCapacity(mCursor_getvoters.getCount());
		int count = 0 ;
		while(mCursor_getvoters.moveToNext()){
			
			final ViewGroup newView = (ViewGroup) LayoutInflater.from(Voterlists.this).inflate(R.layout.voters_inflater, mContainerView,false) ;
			newView.setId(count);
			
			TextView mTextView_name = (TextView) newView.findViewById(R.id.TextView_name) ;
			TextView mTextView_address = (TextView) newView.findViewById(R.id.TextView_address) ;
			TextView mTextView_age = (TextView) newView.findViewById(R.id.TextView_age) ;
			final CheckBox mCheckBox_isvoted = (CheckBox) newView.findViewById(R.id.CheckBox_isvoted) ;
			final RelativeLayout mRelativeLayout_main = (RelativeLayout) newView.findViewById(R.id.RelativeLayout_main) ;
			
			mTextView_name.setText(mCursor_getvoters.getString(mCursor_getvoters.getColumnIndex("lastname"))+
					" "+mCursor_getvoters.getString(mCursor_getvoters.getColumnIndex("firstname"))) ;
			mTextView_address.setText(mCursor_getvoters.getString(mCursor_getvoters.getColumnIndex("street_address")));
			mTextView_age.setText("Age: "+mCursor_getvoters.getString(mCursor_getvoters.getColumnIndex("age"))+" Yrs") ;
			
			// The position is stored as a string and parsed back to an int in the click handler.
			mCheckBox_isvoted.setTag(""+count);
			mRelativeLayout_main.setTag(""+count);
			
			String isvoted = mCursor_getvoters.getString(mCursor_getvoters.getColumnIndex("isvoted")) ;
			
			aArrayList_isvoted.add(isvoted) ;
			
			mVoterDetails = new VoterDetails(mCursor_getvoters.getString(mCursor_getvoters.getColumnIndex("rncid")),
					mCursor_getvoters.getString(mCursor_getvoters.getColumnIndex("firstname")),
					mCursor_getvoters.getString(mCursor_getvoters.getColumnIndex("lastname")),
					mCursor_getvoters.getString(mCursor_getvoters.getColumnIndex("age")),
					mCursor_getvoters.getString(mCursor_getvoters.getColumnIndex("street_address")),
					hh_number, mCursor_getvoters.getString(mCursor_getvoters.getColumnIndex("isvoted"))) ;
			
			// The tag locates the card's child in mContainerView. This works because each card is
			// added at index count, so the third card has tag "2" and is child 2.
			mRelativeLayout_main.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int checked_position = Integer.parseInt(mRelativeLayout_main.getTag().toString());						
					
					CheckBox mCheckBox = (CheckBox) mContainerView.getChildAt(checked_position).findViewById(R.id.CheckBox_isvoted) ;
					if(mCheckBox.isChecked()){
						mCheckBox.setChecked(false);						
						aArrayList_isvoted.set(checked_position,"0") ;
					}
					else {
						mCheckBox.setChecked(true);
						aArrayList_isvoted.set(checked_position,"1") ;
					}
						
				}
			});

			// Only "1", in any case, starts checked. Any other value shows unchecked, but its
			// stored string stays in the list until the card is tapped.
			if(isvoted.equalsIgnoreCase("1")){
				mCheckBox_isvoted.setChecked(true);
			}
			
			mContainerView.addView(newView, newView.getId());

			aVoterDetails.add(mVoterDetails) ;

			count++ ;
		}		
		// Closed only after every row has been copied into views and lists.
		mCursor_getvoters.close();
	}

}

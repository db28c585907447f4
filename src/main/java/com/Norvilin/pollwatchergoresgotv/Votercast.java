/*
 * Shows and saves the day's vote summary for one list: a registrations total, a votes-cast total
 * and a vote count for each candidate under each office. onCreate fills the two totals from
 * today's stored row. getdata_assignmodel then reads each distinct office and its candidates into
 * VoterCastDynamicModel entries, and createcandidateview turns them into one heading row plus one
 * editable row per candidate. Each candidate field writes its edits straight back into its
 * office's model and marks that office changed. Save runs AsyncTaskSave, which writes the totals
 * and the candidate counts of changed offices for the current date, then returns to Search.
 */
package com.Norvilin.pollwatchergoresgotv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Norvilin.Database.DatabaseHelper;
import com.Norvilin.Model.VoterCastDynamicModel;
import com.Norvilin.Model.VotercastModel;
import com.Norvilin.Utils.DateModifications;

import java.util.ArrayList;

public class Votercast extends Activity implements View.OnClickListener {
	
	/* This Class ia used to save the number of voter casts for each candidate
	 * */
	
	Button mButton_left = null, mButton_right = null, mButton_notes = null;
	TextView mTextView_heading = null;
	LinearLayout mLinearLayoutmain = null;
	EditText mEditText_registrations = null, mEditText_votecast = null ;
	int viewcount = 0 ;
	ArrayList<VotercastModel> aVotercastModel = null ;
	/**
	 * One entry per distinct office, in query order. The same list is read by the field watchers
	 * and by AsyncTaskSave, so its order fixes the office index stored in each candidate field's
	 * tag.
	 */
	ArrayList<VoterCastDynamicModel> aVoterCastDynamicModel = null ;
	View newView = null ;
	ProgressBar mProgressBar_loading = null ;
	Cursor mCursor_getcandidates = null, mCursor_getvotercast = null, mCursor_distinctoffice = null,mget_candidatedetails= null ;
	/**
	 * The first four come from the launching intent's extras. current_date is set once in onCreate
	 * and keys both the initial read and the save.
	 */
	String user_id = null, class_name = null, state = null, list_id = null, current_date = null ;
	TextView mTextView_candidatesheading = null, mTextView_summery = null ;
	LinearLayout mLinearLayout_heading = null, mLinearLayout_registrations = null, mLinearLayout_votercast = null ;
	RelativeLayout mRelativeLayout_main = null ;
	boolean mboolean_cast = false ;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the window has already been
		// built with a title.
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) ;
		setContentView(R.layout.votercast); 
		
		// Without extras the ids stay null and are passed to the database queries as null.
		Bundle mBundle = getIntent().getExtras() ;
		if(mBundle != null){
			user_id = mBundle.getString("userid");
			class_name = mBundle.getString("class_name");
			state = mBundle.getString("state");
			list_id = mBundle.getString("list_id");
		}
		
		mButton_left = (Button) findViewById(R.id.Button_left) ;
		mButton_right = (Button) findViewById(R.id.Button_right) ;
		mButton_notes = (Button) findViewById(R.id.Button_notes) ;
		mTextView_heading = (TextView) findViewById(R.id.TextView_heading) ;
		mLinearLayoutmain = (LinearLayout) findViewById(R.id.LinearLayoutmain) ;
		mEditText_registrations = (EditText) findViewById(R.id.EditText_registrations) ;
		mEditText_votecast = (EditText) findViewById(R.id.EditText_votecast) ;
		mTextView_candidatesheading = (TextView) findViewById(R.id.TextView_candidatesheading) ;
		mLinearLayout_heading = (LinearLayout) findViewById(R.id.LinearLayout_heading) ;
		mRelativeLayout_main = (RelativeLayout) findViewById(R.id.RelativeLayout_main) ;
		mTextView_summery = (TextView) findViewById(R.id.TextView_summery) ;
		mLinearLayout_registrations = (LinearLayout) findViewById(R.id.LinearLayout_registrations) ;
		mLinearLayout_votercast = (LinearLayout) findViewById(R.id.LinearLayout_votercast) ;
		
		mTextView_candidatesheading.setSelected(true);
		mButton_left.setText(getString(R.string.back));
		mButton_notes.setVisibility(View.INVISIBLE);
		mButton_right.setText(getString(R.string.save)) ;
		mTextView_heading.setText(getString(R.string.vote_summery)) ;
		
		aVotercastModel = new ArrayList<VotercastModel>() ;
		aVoterCastDynamicModel = new ArrayList<VoterCastDynamicModel>() ;
		
		current_date = DateModifications.getCurrDate() ; 

		
		// A stored "0" counts as not entered and leaves the field blank. If several rows match,
		// each non-zero value overwrites the previous one, so the last row wins.
		mCursor_getvotercast = DatabaseHelper.get_voterscast_on_date(this, user_id, list_id, current_date) ;
		while(mCursor_getvotercast.moveToNext()){
			if(!mCursor_getvotercast.getString(mCursor_getvotercast.getColumnIndex("number_of_registrations")).equalsIgnoreCase("0"))
			mEditText_registrations.setText(mCursor_getvotercast.getString(mCursor_getvotercast.getColumnIndex("number_of_registrations")));
			if(!mCursor_getvotercast.getString(mCursor_getvotercast.getColumnIndex("number_of_votercast")).equalsIgnoreCase("0"))
			mEditText_votecast.setText(mCursor_getvotercast.getString(mCursor_getvotercast.getColumnIndex("number_of_votercast")));
		}
		
		if(mCursor_getvotercast!=null && !mCursor_getvotercast.isClosed()){
			mCursor_getvotercast.close();
		}
		
		mget_candidatedetails = DatabaseHelper.get_candidates(this, user_id, list_id);		
		// Only the row count is used. With no candidates the headings are hidden with INVISIBLE,
		// which keeps their space in the layout.
		if(mget_candidatedetails.getCount()==0){
			mLinearLayout_heading.setVisibility(View.INVISIBLE);
			mTextView_candidatesheading.setVisibility(View.INVISIBLE);
		}
		
		if(mget_candidatedetails!=null && !mget_candidatedetails.isClosed()){
			mget_candidatedetails.close();
		}
		
		// The model must be built before the views, because each field refers to its model entry
		// by index.
		createcandidateview(getdata_assignmodel()) ;
		
				
		mRelativeLayout_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				int heightDiff = mRelativeLayout_main.getRootView().getHeight() - mRelativeLayout_main.getHeight();
			}
		});
		
		mButton_left.setOnClickListener(this) ;
		mButton_right.setOnClickListener(this) ;


	}

	@Override
	public void onClick(View v) {
		// Both buttons first hide the keyboard. Any view in this window supplies a usable window
		// token, so the registrations field is used for both.
		switch (v.getId()) {
		case R.id.Button_left:
			hidekeyboard(mEditText_registrations);
			Intent mIntent_search = new Intent(Votercast.this, Search.class);
			startActivity(mIntent_search);
			finish() ;
			break;
		case R.id.Button_right:
			hidekeyboard(mEditText_registrations);
			// The constructor shows a non-cancelable spinner, which blocks further taps until
			// onPostExecute dismisses it.
			new AsyncTaskSave(this).execute() ;
			break;
		default:
			break;
		}
	}

	/**
	 * Rebuilds the shared list from scratch: one distinct-office query, then one candidate query
	 * per office, so 3 offices cost 4 queries. The three per-office lists are parallel, so index k
	 * of ids, names and counts describes the same candidate; the save loop depends on that
	 * pairing. Changed starts at 0, so offices nobody edits are skipped on save.
	 */
	ArrayList<VoterCastDynamicModel> getdata_assignmodel(){
		aVoterCastDynamicModel.clear();
		
		mCursor_distinctoffice = DatabaseHelper.get_distinct_office(Votercast.this, user_id, list_id);
		while(mCursor_distinctoffice.moveToNext()){
			VoterCastDynamicModel maVoterCastDynamicModel = new VoterCastDynamicModel() ;
			String office = mCursor_distinctoffice.getString(mCursor_distinctoffice.getColumnIndex("office")) ;
			
			mCursor_getcandidates = DatabaseHelper.get_candidatedetails(Votercast.this, user_id, list_id, office) ;
			
			ArrayList<String> aArrayList_candidateid = new ArrayList<String>() ;
			ArrayList<String> aArrayList_candidate = new ArrayList<String>() ;
			ArrayList<String> aArrayList_votescast = new ArrayList<String>() ;
			while(mCursor_getcandidates.moveToNext()){
				aArrayList_candidateid.add(mCursor_getcandidates.getString(mCursor_getcandidates.getColumnIndex("candidateid"))) ;
				aArrayList_candidate.add(mCursor_getcandidates.getString(mCursor_getcandidates.getColumnIndex("candidatename"))) ;
				aArrayList_votescast.add(mCursor_getcandidates.getString(mCursor_getcandidates.getColumnIndex("number_of_votercast")) )  ;
			}
			
			maVoterCastDynamicModel.setOffice(office);
			maVoterCastDynamicModel.setaArrayList_candidateid(aArrayList_candidateid);
			maVoterCastDynamicModel.setaArrayList_candidates(aArrayList_candidate);
			maVoterCastDynamicModel.setaArrayList_votescast(aArrayList_votescast);
			maVoterCastDynamicModel.setChanged(0);
			
			aVoterCastDynamicModel.add(maVoterCastDynamicModel) ;
			
			// Each office's candidate cursor is closed once its rows are copied, before the next
			// office is queried.
			if(mCursor_getcandidates!=null && !mCursor_getcandidates.isClosed()){
				mCursor_getcandidates.close() ;
			}
		}
		
		if(mCursor_distinctoffice!=null && !mCursor_distinctoffice.isClosed()){
			mCursor_distinctoffice.close();
		}
		
		return aVoterCastDynamicModel;
	}

	/**
	 * Appends rows to mLinearLayoutmain in model order: for office i, one office row with id i,
	 * then one row per candidate j with id j. Nothing is removed first, so it expects to run once
	 * on an empty container.
	 */
	void createcandidateview(final ArrayList<VoterCastDynamicModel> aVoterCastDynamicModel){
		int i = 0 ;
		for(VoterCastDynamicModel mvoterCastDynamicModel : aVoterCastDynamicModel){
			
			View newViewoffice = LayoutInflater.from(Votercast.this).inflate(R.layout.votercast_inflater, mLinearLayoutmain,false) ;
			
			newViewoffice.setId(i);
			TextView mTextView_office = (TextView) newViewoffice.findViewById(R.id.TextView_office); 
			mTextView_office.setText(mvoterCastDynamicModel.getOffice());
			
			mLinearLayoutmain.addView(newViewoffice, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			
			ArrayList<String> aArrayList_candidatelist = new ArrayList<String>() ;
			ArrayList<String> aArrayList_votescasts = new ArrayList<String>() ;
			
			aArrayList_candidatelist = mvoterCastDynamicModel.getaArrayList_candidates() ;
			aArrayList_votescasts = mvoterCastDynamicModel.getaArrayList_votescast() ;
			
			int j = 0 ;
			for(String mstring : aArrayList_candidatelist){
				
				
				View newViewcandidates = LayoutInflater.from(Votercast.this).inflate(R.layout.cadidates_inflater, mLinearLayoutmain,false) ;

				newViewcandidates.setId(j) ;
				
				TextView mTextView_candidate = (TextView) newViewcandidates.findViewById(R.id.TextView_text) ;
				final EditText mEditText_votercastvalue = (EditText) newViewcandidates.findViewById(R.id.EditText_votercastvalue) ;
			    
				// The tag holds the office position, the id the candidate position. With several
				// offices these ids repeat, so the fields then keep no saved state of their own.
				mEditText_votercastvalue.setTag(String.valueOf(i));
				mEditText_votercastvalue.setId(j);
				mEditText_votercastvalue.setSaveEnabled(aVoterCastDynamicModel.size() == 1);
				
				mTextView_candidate.setText(mstring) ;
				// The text is set before the watcher is attached, so filling in stored counts does
				// not mark the office changed.
				mEditText_votercastvalue.setText(aArrayList_votescasts.get(j));
				
				mEditText_votercastvalue.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// The tag gives the office index and the id gives the candidate index. For
						// example, the third candidate of the second office has tag "1" and id 2,
						// so typing 15 sets entry 1's count 2 to "15". Clearing the field stores
						// "0" instead of an empty string. Any edit, even one that restores the old
						// value, marks the whole office changed.
						if(s.toString().length()>0){
							int view_position = Integer.parseInt((String) mEditText_votercastvalue.getTag());
							int savecast_position = mEditText_votercastvalue.getId() ;
							aVoterCastDynamicModel.get(view_position).getaArrayList_votescast().set(savecast_position, s.toString());
							aVoterCastDynamicModel.get(view_position).setChanged(1);
						}
						else{
							int view_position = Integer.parseInt((String) mEditText_votercastvalue.getTag());
							int savecast_position = mEditText_votercastvalue.getId() ;
							aVoterCastDynamicModel.get(view_position).getaArrayList_votescast().set(savecast_position, "0");
							aVoterCastDynamicModel.get(view_position).setChanged(1);
						}						
					}
				});
				
				
				mLinearLayoutmain.addView(newViewcandidates, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				
				j++ ;
			}
			
			i++ ;
		}
	}
	
	void hidekeyboard(EditText mEditText){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
	
	/**
	 * Its constructor runs on the thread that creates it, here the click handler, so the dialog
	 * appears before doInBackground starts.
	 */
	class AsyncTaskSave extends AsyncTask<String, String, String>{
		ProgressDialog mProgressDialog = null ;
		Context mContext = null ;
		public AsyncTaskSave(Context mContext){
			this.mContext = mContext ;
			mProgressDialog = new ProgressDialog(mContext);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getString(R.string.loading));
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			String str_number_of_registrations = "" ;
			String str_number_of_votercast = "" ;
			
			// Empty totals are saved as "0". onCreate treats a stored "0" as blank, so this
			// round-trips.
			if(mEditText_registrations.getText().toString().length()==0){
				str_number_of_registrations = "0" ;
			}
			else{
				str_number_of_registrations = mEditText_registrations.getText().toString() ;
			}
			
			if(mEditText_votecast.getText().toString().length()==0){
				str_number_of_votercast = "0" ;
			}
			else{
				str_number_of_votercast = mEditText_votecast.getText().toString() ;
			}
			
			// The two totals are written on every save, whether or not they were edited.
			DatabaseHelper.update_votercast(Votercast.this, user_id, list_id,state,
					str_number_of_registrations, str_number_of_votercast, current_date, "0");
			
			// For each changed office, every candidate of that office is written, not just the
			// edited ones. i pairs each candidate id with the count at the same position.
			for(VoterCastDynamicModel mVoterCastDynamicModel : aVoterCastDynamicModel){
				if(mVoterCastDynamicModel.getChanged()==1){
					int i = 0 ;
					for(String candidateid : mVoterCastDynamicModel.getaArrayList_candidateid()){				
						DatabaseHelper.update_candidatedetails(Votercast.this, user_id, list_id, candidateid,
								mVoterCastDynamicModel.getaArrayList_votescast().get(i), "0",current_date);
						i++ ;
					}
				}
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			
			// Returns to Search without extras.
			Intent mIntent_search = new Intent(Votercast.this, Search.class);
			startActivity(mIntent_search);
			finish() ;
		}
	}
}

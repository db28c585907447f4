/*
 * Lists the voters of one poll list from the local database and lets the user search, sort and
 * open them, switch poll list, record the day's registration and vote-cast notes, and upload
 * pending changes. On each resume the download task fills the database from the web service only
 * when the list has no local voters and class_name is "pl" or another list was just picked, then
 * reruns the search. get_search_data queries on a background thread and rebuilds the cursor
 * adapter; the search, sortoptions and list_id fields carry the current query between these paths.
 * The left button reads Sync while pending voter or vote-cast rows exist, otherwise Back.
 */
package com.Norvilin.pollwatchergoresgotv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AlphabetIndexer;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SearchView;
import android.widget.SearchView.OnCloseListener;
import android.widget.SearchView.OnQueryTextListener;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.Norvilin.Database.DatabaseHelper;
import com.Norvilin.Model.GetUserPollListVoterModel;
import com.Norvilin.Model.VoterDetails;
import com.Norvilin.Parser.GetUserPollListVoterParser;
import com.Norvilin.Sync.SyncVoterCast;
import com.Norvilin.Sync.SyncVoters;
import com.Norvilin.Utils.DateModifications;
import com.Norvilin.Utils.NetworkStatus;
import com.Norvilin.Utils.NoticeDialogFragment;
import com.Norvilin.Utils.SingleChoiceDialogFragment;
import com.Norvilin.Webservice.GetUserPollListVoterWebservice;

import java.util.ArrayList;

public class Search extends FragmentActivity implements NoticeDialogFragment.NoticeDialogListener,
		SingleChoiceDialogFragment.SingleChoiceDialogListener
{
	public static final int DIALOG_LISTVIEW=1;
	public static final int DIALOG_LIST_NAMES=2;
	/**
	 * Tag for notice dialogs. onDialogPositiveClick parses every notice tag as an int, so this "0"
	 * reaches its case 0 and dismisses the dialog.
	 */
	static final String COMMONERROR="0";
	public static final int CALL_ASYNC=3;
	/**
	 * Fragment tags for the options and sort dialogs; onDialogSelected switches on the tag string
	 * to tell the two choice dialogs apart.
	 */
	public static final String CHOICEDIALOG="5";
	public static final String CHOICEDIALOGSORT="6";
	
	NetworkStatus mNetworkStatus=null;
	DateModifications mDateModifications=null;
	/**
	 * Filled from the starting intent's extras. class_name is "pl" on first arrival from the poll
	 * list and is changed to "vl" by the download task, so later resumes skip the network path.
	 */
	String user_id=null,class_name=null,state=null,list_id=null,email=null;
	ArrayList<GetUserPollListVoterModel> aGetUserPollListVoterModel=null;
	int device_height,device_width;
	
	Button mButton_left=null,mButton_right=null,mButton_cancel=null,mButton_previous,mButton_next,mButton_notes=null;
	ImageButton mButton_sort=null;
	TextView mTextView_heading=null,mTextView_pagenumber=null,mTextView_index=null,mTextView_count=null;
	AutoCompleteTextView mAutoCompleteTextView_search=null;
	ProgressBar mProgressBar_loading=null; 
	String search_text="";
	int arrayindex=0,newIndex,currentindex=0,totalintcount=0,totcount=0;
	float totfloatcount=0;
	Message msg=null;
	boolean istyping=false;
	boolean isdownloading_voters=false;
	
	ArrayList<VoterDetails> arr_Voter_Details=null;
	VoterDetails mVoter_Details=null;
	ArrayList<VoterDetails> arr_filter_Voter_Details=null;
	ArrayList<VoterDetails> arr_filtered=null,arr_loadlist=null;
	ArrayList<String> arr_list_name=null,arr_list_id=null;
	
	Cursor mCursor_getvoters=null;
	Cursor mCursor_syncvoters=null,mCursor_votercast=null,mCursor_getvotercast=null;
	/**
	 * Counts of pending voter rows and pending vote-cast rows, refreshed by setleft_buttontxt, the
	 * left button and onBackPressed; AsyncTaskUpload reads them to decide which uploads to run.
	 */
	int voters_count=0,voterscast_count=0;
	Dialog mDialog_polllist=null,mDialog_notes=null;
	DisplayMetrics metrics=null;
	/**
	 * Set when the user picks a different poll list, so the download task may call the web service
	 * even after class_name has become "vl"; the task clears it again.
	 */
	boolean is_polllistclicked=false;
	String current_date=null;
	ListView mListview_search=null;
	SearchView mSearchView_search=null;
	String mString=null;
	MyCursorAdapter mMyCursorAdapter=null;
	Cursor mCursor=null;
	public SharedPreferences mSharedPreferences=null;
	DialogFragment mSingleChoiceDialogFragment=null,mSingleChoiceDialogSort=null;
	/**
	 * Index chosen in the sort dialog (0 last name, 1 first name, 2 address, in the order
	 * sort_dialog adds them). It is sent to the query as a string and also preselects the dialog's
	 * item.
	 */
	int sortoptions=0;
	/**
	 * Current query text, reused when the sort order changes and after a download so the list
	 * keeps the user's filter.
	 */
	String search="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.search);
		
		metrics = getResources().getDisplayMetrics();
		device_width = metrics.widthPixels;
		device_height = metrics.heightPixels;
		// Read later for the recipient and username of the email option.
		mSharedPreferences=getSharedPreferences(getString(R.string.sharedpreference_name),MODE_PRIVATE);
		
		// onResume calls class_name.equalsIgnoreCase, so the starting intent must carry
		// class_name; without extras these fields stay null.
		Bundle mBundle=getIntent().getExtras();
		if(mBundle!=null)
		{
			user_id=mBundle.getString("userid");
			class_name=mBundle.getString("class_name");
			state=mBundle.getString("state");
			list_id=mBundle.getString("list_id");
		}
		mNetworkStatus=new NetworkStatus(this);
		mDateModifications=new DateModifications();

		mListview_search=(ListView) findViewById(R.id.Listview_search);
		// Fast scrolling uses the sections that MyCursorAdapter supplies through SectionIndexer.
		mListview_search.setFastScrollEnabled(true);
		mSearchView_search=(SearchView) findViewById(R.id.SearchView_search);
		mButton_left=(Button)findViewById(R.id.Button_left);
		mButton_right=(Button)findViewById(R.id.Button_right);
		mTextView_heading=(TextView)findViewById(R.id.TextView_heading);
		mTextView_count=(TextView)findViewById(R.id.TextView_count);
		mButton_notes=(Button) findViewById(R.id.Button_notes);
		mButton_sort=(ImageButton) findViewById(R.id.Button_sort);
		
		mButton_left.setText(getString(R.string.sync));
		mTextView_heading.setText(getString(R.string.search));
		
		mButton_right.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showdialog_pollinglist();
			}
		});
		mButton_left.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Recounts pending rows at click time, so the upload task sees current counts.
				// With both counts zero there is nothing to upload and the button acts as Back to
				// PollList; otherwise an upload is started if the network is up.
				voters_count=0;voterscast_count=0;
				mCursor_syncvoters=DatabaseHelper.Get_Syncing_voters(Search.this, user_id,"1","0");
				mCursor_votercast=DatabaseHelper.get_voterscast_onuserid(Search.this, user_id,"0");
				voters_count=mCursor_syncvoters.getCount();
				voterscast_count=mCursor_votercast.getCount();
				if(mCursor_syncvoters != null | !mCursor_syncvoters.isClosed())
				mCursor_syncvoters.close();
				if(mCursor_votercast != null | !mCursor_votercast.isClosed())
				mCursor_votercast.close();
						
				if(voters_count==0 && voterscast_count==0)
				{
					Intent mIntent_back=new Intent(Search.this,PollList.class);
					startActivity(mIntent_back);
				}
				else
				{
					if(mNetworkStatus.isNetWorkAvailable(Search.this))
					{
						new AsyncTaskUpload(Search.this).execute();
					}
					else
					{
						showNoticeDialog(Search.COMMONERROR,getString(R.string.network_error));
					}
				}
			}
		});
		
		mButton_notes.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				options_dialog(-1);
			}
		});
		
		mButton_sort.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				sort_dialog(sortoptions);
			}
		});
		
		mSearchView_search.setOnQueryTextListener(new OnQueryTextListener()
		{
			@Override
			public boolean onQueryTextSubmit(String query)
			{
				// Each keystroke and each submit start a new background query. Returning false
				// leaves SearchView's default handling in place.
				search=query;
				if(query.length()==0)
				{search="";}
				get_search_data(query);
				return false;
			}
			@Override
			public boolean onQueryTextChange(String newText)
			{
				search=newText;
				if(newText.length()==0)
				{search="";}
				get_search_data(newText);
				return false;
			}
		});
		
		mSearchView_search.setOnCloseListener(new OnCloseListener()
		{
			@Override
			public boolean onClose()
			{
				// Closing the search view lists every voter of the list by querying with empty
				// text.
				get_search_data("");
				return false;
			}
		});
		
		mListview_search.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The adapter item is the search cursor moved to the tapped row, so hh_number is
				// read from that row and passed with the user, list and state to Voterlists.
				Cursor mCursor=(Cursor)mListview_search.getItemAtPosition(position);
				Intent mintent=new Intent(Search.this,Voterlists.class);
				mintent.putExtra("class_name", "vl");
				mintent.putExtra("state", state);
				mintent.putExtra("userid", user_id);
				mintent.putExtra("list_id", list_id);
				mintent.putExtra("hh_number",mCursor.getString(mCursor.getColumnIndex("hh_number")));
				startActivity(mintent);
			}
		});
		
		mSearchView_search.setQueryHint(getString(R.string.search_hint));
		mSearchView_search.setIconified(true);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Refreshing the label on every resume picks up changes made by other screens or by the
		// notes dialog.
		setleft_buttontxt();
		// With class_name "pl" the download task may call the web service, so the network is
		// checked first. Any other value runs the task too, but then it only reloads from the
		// database unless a new list was picked.
		if(class_name.equalsIgnoreCase("pl"))
		{
			if(mNetworkStatus.isNetWorkAvailable(Search.this))
			{
				new AsyncTaskDownloadVoters(this).execute();
			}
			else
			{
				showNoticeDialog(Search.COMMONERROR,getString(R.string.network_error));
			}
		}
		else
		{
			new AsyncTaskDownloadVoters(this).execute();
		}
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// Choice dialogs are dismissed when the activity pauses so none is left open over it.
		if(mSingleChoiceDialogFragment != null)
		{
			if (mSingleChoiceDialogFragment.getDialog() != null && mSingleChoiceDialogFragment.getDialog().isShowing())
			{mSingleChoiceDialogFragment.dismiss();}
		}
		if(mSingleChoiceDialogSort != null)
		{
			if (mSingleChoiceDialogSort.getDialog() != null && mSingleChoiceDialogSort.getDialog().isShowing())
			{mSingleChoiceDialogSort.dismiss();}
		}
	}

	@Override
	public void onContentChanged()
	{
		super.onContentChanged();
		// Called after setContentView; binding TextView_empty as the list's empty view shows it
		// whenever the adapter has no rows.
		View empty = findViewById(R.id.TextView_empty);
		ListView list = (ListView) findViewById(R.id.Listview_search);
		list.setEmptyView(empty);
	}
	
	private void get_search_data(final String querry)
	{
		new AsyncTask<String, String, Cursor>()
		{
			@Override
			protected Cursor doInBackground(String... params)
			{
				// Runs off the main thread. Filters by the query, user and list and orders by
				// sortoptions, e.g. sort choice 2 is sent as "2".
				mCursor = DatabaseHelper.get_Voterslist_Search(Search.this, params[0], user_id, list_id,sortoptions+"");
				return mCursor;
			}
			
			@Override
			protected void onPostExecute(Cursor result)
			{
				super.onPostExecute(result);
				
				// The count label stays blank for no rows; 42 rows show "42  Voters".
				if (result.getCount() == 0)
				{mTextView_count.setText("");} 
				else
				{mTextView_count.setText(result.getCount() + "  Voters");}
				// A new adapter is built for every query, and its AlphabetIndexer is bound to this
				// cursor. bindView fills each row by column name.
				mMyCursorAdapter = new MyCursorAdapter(getApplicationContext(),R.layout.searchlist_inflater, result, new String[] 
				{ "_id", "lastname","street_address","age"}, new int[] { R.id.TextView_name,R.id.TextView_address,R.id.TextView_age });
				mListview_search.setAdapter(mMyCursorAdapter);
				if (result != null && result.isClosed())
				{
					result.close();
				}
			}
		}.execute(querry);
	}
	
	void showdialog_pollinglist()
	{
		mDialog_polllist=new Dialog(this);
		mDialog_polllist.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog_polllist.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog_polllist.setContentView(R.layout.polllist_dialog_layout);
		WindowManager.LayoutParams wmlp = mDialog_polllist.getWindow().getAttributes();
		// Dialog is sized from the screen: 40 pixels narrower and 300 pixels shorter than the
		// device display.
		wmlp.width=device_width-40;
		wmlp.height=device_height-300;
		mDialog_polllist.getWindow().setAttributes(wmlp);
		
		final Button mButton_left=(Button)mDialog_polllist.findViewById(R.id.Button_left);
		final Button mButton_right=(Button)mDialog_polllist.findViewById(R.id.Button_right);
		final Button mButton_notes=(Button)mDialog_polllist.findViewById(R.id.Button_notes);
		TextView mTextView_heading=(TextView)mDialog_polllist.findViewById(R.id.TextView_heading);
		final ListView mListView_polllist=(ListView)mDialog_polllist.findViewById(R.id.Listview_polllist);
		mButton_notes.setVisibility(View.GONE);
		mButton_left.setVisibility(View.GONE);
		mButton_right.setText(getString(R.string.cancel));
		mTextView_heading.setText(getString(R.string.polllist));
		
		// The poll lists of this user feed the dialog; AdapterPolllist marks the one matching
		// list_id.
		Cursor mCursor_getpoll_list=DatabaseHelper.Get_Poll_List(Search.this, user_id);
		AdapterPolllist mAdapterPolllist=new AdapterPolllist(Search.this,mCursor_getpoll_list, true);
		mListView_polllist.setAdapter(mAdapterPolllist);
		
		mListView_polllist.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
			{
				Cursor cursor = (Cursor) mListView_polllist.getItemAtPosition(position);
				String listid_db=cursor.getString(cursor.getColumnIndexOrThrow("list_id"));
				// Tapping the list already shown only closes the dialog. A different list needs
				// the network because its voters may have to be downloaded.
				if(!listid_db.equalsIgnoreCase(list_id))
				{
					mDialog_polllist.dismiss();
					if(mNetworkStatus.isNetWorkAvailable(Search.this))
					{
						// list_id must change before the task starts, since doInBackground reads
						// it to count and fetch voters. The old list's rows are cleared from the
						// screen first; mMyCursorAdapter is expected to exist from an earlier
						// search.
						list_id=listid_db;
						is_polllistclicked=true;
						mMyCursorAdapter.swapCursor(null);
						mMyCursorAdapter.notifyDataSetChanged();
						mListview_search.setAdapter(null);
						mTextView_count.setText("");
						new AsyncTaskDownloadVoters(Search.this).execute();
					}
					else
					{
						mDialog_polllist.dismiss();
						showNoticeDialog(COMMONERROR,getString(R.string.network_error));
					}
				}
				else
				{
					mDialog_polllist.dismiss();
				}
			}
		});
		
		mButton_right.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialog_polllist.dismiss();
			}
		});
		
		mDialog_polllist.show();
	}
	
	void showdialog_notes(final String userid,final String listid)
	{
		mDialog_notes=new Dialog(this);
		mDialog_notes.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog_notes.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog_notes.setContentView(R.layout.layout_notes_new);
		WindowManager.LayoutParams wmlp = mDialog_notes.getWindow()
				.getAttributes();
		wmlp.width = LayoutParams.WRAP_CONTENT;
		wmlp.height = LayoutParams.WRAP_CONTENT;
		mDialog_notes.getWindow().setAttributes(wmlp);

		Button mButton_left = (Button) mDialog_notes
				.findViewById(R.id.Button_left);
		Button mButton_right = (Button) mDialog_notes
				.findViewById(R.id.Button_right);

		final EditText mEditText_registrations = (EditText) mDialog_notes.findViewById(R.id.EditText_registrations);
		final EditText mEditText_votecast = (EditText) mDialog_notes.findViewById(R.id.EditText_votecast);
		mButton_left.setText(getString(R.string.cancel));
		mButton_right.setText(getString(R.string.ok));

		// Notes are stored per user, list and today's date, so reopening the dialog the same day
		// shows the saved numbers.
		current_date=DateModifications.getCurrDate();
		mCursor_getvotercast=DatabaseHelper.get_voterscast_on_date(Search.this, userid, listid,current_date);
		// Values of "0" leave the field empty; with several rows, later rows overwrite earlier
		// ones.
		while(mCursor_getvotercast.moveToNext())
		{
			if(!mCursor_getvotercast.getString(mCursor_getvotercast.getColumnIndex("number_of_registrations")).equalsIgnoreCase("0"))
			{
				mEditText_registrations.setText(mCursor_getvotercast.getString(mCursor_getvotercast.getColumnIndex("number_of_registrations")));
			}
			if(!mCursor_getvotercast.getString(mCursor_getvotercast.getColumnIndex("number_of_votercast")).equalsIgnoreCase("0"))
			{
				mEditText_votecast.setText(mCursor_getvotercast.getString(mCursor_getvotercast.getColumnIndex("number_of_votercast")));
			}
		}
		mButton_left.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialog_notes.dismiss();
			}
		});
		mButton_right.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String registration,votercast;
				// Empty fields are saved as "0", e.g. blank registrations and 12 vote-casts are
				// stored as "0" and "12".
				if(mEditText_registrations.getText().toString().length()==0)
				{registration= "0";}
				else
				{registration=mEditText_registrations.getText().toString();}
	
				if(mEditText_votecast.getText().toString().length()==0)
				{votercast="0";}
				else
				{votercast=mEditText_votecast.getText().toString();}
				
				// After the write the pending counts are recomputed so the left button label
				// matches the database.
				DatabaseHelper.update_votercast(Search.this, userid,listid,state,registration,votercast,current_date,"0");
				setleft_buttontxt();
				mDialog_notes.dismiss();
			}
		});
		
		mDialog_notes.show();
	}
	
	public void showNoticeDialog(String id,String message)
	{
    	// The id becomes the fragment tag, which onDialogPositiveClick parses with
    	// Integer.parseInt, so ids must be numeric strings.
    	DialogFragment dialog = NoticeDialogFragment.newInstance(message);
    	dialog.show(getSupportFragmentManager(), id);
    }
	
	@Override
	public void onDialogPositiveClick(DialogFragment dialog)
	{	
		String dialog_id = dialog.getTag();
		switch (Integer.parseInt(dialog_id))
		{
		case 0:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	void setleft_buttontxt()
	{
		// Counts are taken from the cursors and the cursors closed before choosing the label; e.g.
		// 3 pending voters and 0 vote-cast rows give Sync, 0 and 0 give Back.
		mCursor_syncvoters=null;
		mCursor_votercast=null;
		voters_count=0;voterscast_count=0;
		mCursor_syncvoters=DatabaseHelper.Get_Syncing_voters(this, user_id,"1","0");
		mCursor_votercast=DatabaseHelper.get_voterscast_onuserid(this, user_id,"0");
		voters_count=mCursor_syncvoters.getCount();
		voterscast_count=mCursor_votercast.getCount();
		if(mCursor_syncvoters != null && !mCursor_syncvoters.isClosed())
		mCursor_syncvoters.close();
		if(mCursor_votercast != null && !mCursor_votercast.isClosed())
		mCursor_votercast.close();
		if(voters_count==0 && voterscast_count==0)
		{
			mButton_left.setText(getString(R.string.back));
		}
		else
		{
			mButton_left.setText(getString(R.string.sync));
		}
	}
	
	/**
	 * Shows a blocking spinner, refills voters from the web service when needed, then reloads the
	 * search list.
	 */
	class AsyncTaskDownloadVoters extends AsyncTask<ArrayList<GetUserPollListVoterModel>, String, ArrayList<GetUserPollListVoterModel>>
	{
		ProgressDialog mProgressDialog=null;
		Context mContext=null;
		
		public AsyncTaskDownloadVoters(Context mContext)
		{
			super();
			this.mContext=mContext;
			// The progress dialog is shown in the constructor, on the caller's thread, before
			// execute is called. The shared result list is also reset here.
			mProgressDialog=new ProgressDialog(mContext);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getString(R.string.loading));
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			aGetUserPollListVoterModel=new ArrayList<GetUserPollListVoterModel>();
		}

		@Override
		protected ArrayList<GetUserPollListVoterModel> doInBackground(ArrayList<GetUserPollListVoterModel>... params)
		{
			int initial_count=0;
			GetUserPollListVoterWebservice mWebservice=null;
			GetUserPollListVoterParser mParser=null;
			String response=null;
			try
			{
				aGetUserPollListVoterModel.clear();
				mCursor_getvoters=DatabaseHelper.get_ALLVoterslist(Search.this,user_id,list_id);
				// Only the number of local voters for this list is needed, so the cursor is closed
				// right after counting.
				initial_count=mCursor_getvoters.getCount();
				mCursor_getvoters.close();
				// The web service is called only when the list has no local voters and the call
				// came from the "pl" path or a poll-list pick; the parser receives the user and
				// list with the response.
				if(initial_count==0 && (class_name.equalsIgnoreCase("pl") || is_polllistclicked))
				{
					mWebservice=new GetUserPollListVoterWebservice(Search.this);
					mParser=new GetUserPollListVoterParser(Search.this);
					response=mWebservice.getdata(Search.this, state, user_id,list_id,"500");
					aGetUserPollListVoterModel=mParser.getdata(Search.this,response, user_id,list_id);
				}
				// Both flags are reset even when no download ran, so later resumes only reload
				// from the database.
				is_polllistclicked=false;
				class_name="vl";
			}
			catch (Exception e)
			{
				// On failure the spinner is closed, a server-error notice shown, and the possibly
				// empty list still returned, so onPostExecute still runs.
				e.printStackTrace();
				if(mProgressDialog != null && mProgressDialog.isShowing())
		    	{mProgressDialog.dismiss();}
				showNoticeDialog(COMMONERROR, getString(R.string.server_error));
			}
			return aGetUserPollListVoterModel;
		}

		@Override
		protected void onPostExecute(ArrayList<GetUserPollListVoterModel> result)
		{
			super.onPostExecute(result);
			// The returned list is not read here; the screen is rebuilt by querying the database
			// with the current search text.
			get_search_data(search);
			if(mProgressDialog != null && mProgressDialog.isShowing())
	    	{mProgressDialog.dismiss();}
		}
	}
	
	class AsyncTaskUpload extends AsyncTask<String,String,String>
    {
		ProgressDialog mProgressDialog=null;
		Context mContext=null;
		
		public AsyncTaskUpload(Context mContext)
		{
			super();
			this.mContext=mContext;
			mProgressDialog=new ProgressDialog(mContext);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setMessage(getString(R.string.syncing));
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
		}

		@Override
		protected String doInBackground(String... params)
		{
			try
			{
				// Vote-cast rows are uploaded before voter rows, and each upload runs only when
				// its count from the last recount is above zero.
				if(voterscast_count>0)
				{
					SyncVoterCast mSyncVoterCast=new SyncVoterCast(Search.this);
					mSyncVoterCast.upload_datas(Search.this,state,user_id);
				} 
				if(voters_count>0)
				{
					SyncVoters mSyncVoters=new SyncVoters(Search.this);
					mSyncVoters.upload_datas(Search.this,state,user_id);
				}
			}
			catch (Exception e)
			{e.printStackTrace();}
			// Any exception is only printed. onPostExecute goes on to PollList only when nothing
			// is left pending.
			return null;
		}
    	
	    @Override
	    protected void onPostExecute(String result)
	    {
	    	super.onPostExecute(result);
	    	if(mProgressDialog != null && mProgressDialog.isShowing())
	    	{mProgressDialog.dismiss();}
	    	// setleft_buttontxt recounts from the database, so the check below uses the counts
	    	// left after the upload; e.g. 2 rows still pending give the server-error notice.
	    	setleft_buttontxt();
	    	if(voters_count==0 && voterscast_count==0)
	    	{
	    		Intent mIntent_back=new Intent(Search.this,PollList.class);
	    		startActivity(mIntent_back);
	    	}
	    	else
	    	{showNoticeDialog(COMMONERROR, getString(R.string.server_error));}
	    }
    }
	
	@Override
	public void onBackPressed() 
	{
		// super.onBackPressed is never called, so Back never closes this screen directly. It opens
		// PollList when nothing is pending; otherwise it only shows the please-sync alert.
		mCursor_syncvoters=null;
		mCursor_votercast=null;
		voters_count=0;voterscast_count=0;
		mCursor_syncvoters=DatabaseHelper.Get_Syncing_voters(this, user_id,"1","0");
		mCursor_votercast=DatabaseHelper.get_voterscast_onuserid(this, user_id,"0");
		voters_count=mCursor_syncvoters.getCount();
		voterscast_count=mCursor_votercast.getCount();
		if(mCursor_syncvoters != null && !mCursor_syncvoters.isClosed())
		mCursor_syncvoters.close();
		if(mCursor_votercast != null && !mCursor_votercast.isClosed())
		mCursor_votercast.close();
				
		if(voters_count==0 && voterscast_count==0)
		{
			Intent mIntent_back=new Intent(Search.this,PollList.class);
			startActivity(mIntent_back);
		}
		else
		{
			new AlertDialog.Builder(this).setMessage(getString(R.string.please_sync))
			.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{dialog.dismiss();}
			}).show();
		}
	}
	
	void options_dialog(int position)
	{
		// Item order fixes the indices handled in onDialogSelected: 0 opens the vote summary, 1
		// sends an email.
		ArrayList<String> aArrayList_options=new ArrayList<String>();
		aArrayList_options.add(getString(R.string.vote_summery));
		aArrayList_options.add(getString(R.string.send_email));
		mSingleChoiceDialogFragment=null;
		mSingleChoiceDialogFragment = SingleChoiceDialogFragment.newInstance(
                "Options",position,aArrayList_options);
		mSingleChoiceDialogFragment.show(getSupportFragmentManager(), CHOICEDIALOG);
	}
	
	void sort_dialog(int position)
	{
		// Item order must match the sortoptions values that the search query understands.
		ArrayList<String> aArrayList_sort=new ArrayList<String>();
		aArrayList_sort.add(getString(R.string.lname));
		aArrayList_sort.add(getString(R.string.fname));
		aArrayList_sort.add(getString(R.string.address));
		mSingleChoiceDialogSort=null;
		mSingleChoiceDialogSort = SingleChoiceDialogFragment.newInstance(
				"Sort by",position,aArrayList_sort);
		mSingleChoiceDialogSort.show(getSupportFragmentManager(), CHOICEDIALOGSORT);
	}
	
	@Override
	public void onDialogSelected(DialogFragment dialog, int selectedposition)
	{
		switch (dialog.getTag())
		{
		// Tags are compared as strings; the constants used as case labels are compile-time
		// constants, which a string switch requires.
		case CHOICEDIALOG:
			{
				dialog.dismiss();
				switch (selectedposition)
				{
				case 0:
					Intent mIntent_cast=new Intent(Search.this,Votercast.class);
					mIntent_cast.putExtra("state", state);
					mIntent_cast.putExtra("userid", user_id);
					mIntent_cast.putExtra("list_id", list_id);
					// class_name "search" is passed so Votercast receives where it was opened
					// from.
					mIntent_cast.putExtra("class_name", "search");
					startActivity(mIntent_cast);
					break;

				case 1:
					Intent emailIntent = new Intent(Intent.ACTION_SEND);
					// Each setType replaces the previous type and clears data set by setData, so
					// the intent goes out with type message/rfc822 and no data URI.
					emailIntent.setData(Uri.parse("mailto:"));
					emailIntent.setType("text/plain");
					emailIntent.setType("message/rfc822");
					// Recipient and username come from shared preferences, falling back to the
					// literal key names when absent.
					emailIntent.putExtra(Intent.EXTRA_EMAIL,
							new String[] { mSharedPreferences.getString("email", "email")});
					emailIntent.putExtra(Intent.EXTRA_SUBJECT,"From "+mSharedPreferences.getString("username", "username")+"-"+state);
					emailIntent.putExtra(Intent.EXTRA_TEXT,
							"Hi Admin/Officer, \n Username : "+mSharedPreferences.getString("username", "username")+"\nState:"+state+"\nSample Message");

					try
					{
					  // A chooser lets the user pick the mail app; with no app to handle the
					  // intent, ActivityNotFoundException is caught and a toast shown.
					  startActivity(Intent.createChooser(emailIntent, "Send mail..."));
					} 
					catch (ActivityNotFoundException ex) 
					{
					  Toast.makeText(Search.this,"There is no email client installed.", Toast.LENGTH_SHORT).show();
					}
					
					break;

				default:
					break;
				}
			}
			break;
		case CHOICEDIALOGSORT:
		{
			dialog.dismiss();
			// The chosen index is stored before requerying, so the new query and the next sort
			// dialog both use it.
			sortoptions=selectedposition;
			get_search_data(search);
		}
		break;
		default:
			break;
		}
	}
	
	/**
	 * Binds poll-list rows in the switch-list dialog and marks the list currently shown.
	 */
	class AdapterPolllist extends CursorAdapter
	{
		public AdapterPolllist(Context context, Cursor c, boolean autoRequery)
		{
			super(context, c, autoRequery);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor)
		{
			TextView mTextView_name=(TextView)view.findViewById(R.id.TextView_name);
			ImageView mImageView_place=(ImageView)view.findViewById(R.id.ImageView_place);
			String listname=cursor.getString(cursor.getColumnIndexOrThrow("listname"));
			mTextView_name.setText(listname);
			
			String listid=cursor.getString(cursor.getColumnIndexOrThrow("list_id"));
			// Row views are reused, so the image is reset before choosing the selected or normal
			// checkbox by a case-insensitive compare with list_id.
			mImageView_place.setImageDrawable(null);
			if(list_id.equalsIgnoreCase(listid))
			{mImageView_place.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_selected));}
			else
			{mImageView_place.setImageDrawable(getResources().getDrawable(R.drawable.checkbox_normal));}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent)
		{
			LayoutInflater inflater=getLayoutInflater();
			// Inflated without a parent, so the root layout parameters of the row layout are not
			// applied.
			View v=inflater.inflate(R.layout.polllist_dialog_inflater, null);
			return v;
		}
	}
	
	/**
	 * Binds one voter per row and supplies fast-scroll sections from an AlphabetIndexer over the
	 * lastname column.
	 */
	public class MyCursorAdapter extends CursorAdapter implements SectionIndexer
	{
		AlphabetIndexer mAlphabetIndexer;

		public MyCursorAdapter(Context context, int layout, Cursor cursor,String[] from, int[] to)
		{
			super(context, cursor);
			// The leading space is a section for names before "A". AlphabetIndexer searches the
			// lastname column as if it were sorted, so sections line up with rows when the cursor
			// is ordered by last name.
			mAlphabetIndexer=new AlphabetIndexer(cursor,cursor.getColumnIndex("lastname")," ABCDEFGHIJKLMNOPQRSTUVWXYZ");
			mAlphabetIndexer.setCursor(cursor);
		}
		
		@Override
		public void bindView(View view, Context context, Cursor cursor)
		{
			TextView mTextView_name=(TextView)view.findViewById(R.id.TextView_name);
			mTextView_name.setTextColor(Color.BLACK);
			TextView mTextView_address=(TextView)view.findViewById(R.id.TextView_address);
			mTextView_address.setTextColor(Color.BLACK);
			TextView mTextView_age=(TextView)view.findViewById(R.id.TextView_age);
			mTextView_age.setTextColor(Color.BLACK);
			ImageView mImageView_isvoted=(ImageView)view.findViewById(R.id.ImageView_isvoted);
			
			// Name shows last name, two spaces, then first name.
			mTextView_name.setText(cursor.getString(cursor.getColumnIndex("lastname"))+"  "+cursor.getString(cursor.getColumnIndex("firstname")));
			mTextView_address.setText(cursor.getString(cursor.getColumnIndex("street_address")));
			String sex=cursor.getString(cursor.getColumnIndex("sex"));
			// An empty sex value shows age with "Yrs", e.g. "34 Yrs"; otherwise age and sex, e.g.
			// "34/M".
			if(sex.equalsIgnoreCase(""))
			{mTextView_age.setText(cursor.getString(cursor.getColumnIndex("age"))+" "+"Yrs");}
			else
			{mTextView_age.setText(cursor.getString(cursor.getColumnIndex("age"))+"/"+sex);}
			
			final String isvoted=cursor.getString(cursor.getColumnIndex("isvoted"));
			// Cleared first because row views are recycled; isvoted "1" gets the check mark, any
			// other value the arrow.
			mImageView_isvoted.setBackgroundResource(0);
			if(isvoted.equalsIgnoreCase("1"))
			{
				mImageView_isvoted.setBackgroundResource(R.drawable.list_check);
			}
			else
			{
				mImageView_isvoted.setBackgroundResource(R.drawable.arrow_right);
			}
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent)
		{
			View newView = LayoutInflater.from(context).inflate(R.layout.searchlist_inflater, parent, false); 
			return newView;
		}

		/**
		 * These three methods hand the fast-scroll requests of the ListView to the indexer built
		 * for the current cursor.
		 */
		@Override
		public Object[] getSections()
		{
			return mAlphabetIndexer.getSections();
		}

		@Override
		public int getPositionForSection(int sectionIndex)
		{
			return mAlphabetIndexer.getPositionForSection(sectionIndex);
		}

		@Override
		public int getSectionForPosition(int position)
		{
			return mAlphabetIndexer.getSectionForPosition(position);
		}
		
	}
}

/*
 * Shows the signed-in user's poll lists from a local content provider, lets them open a list in
 * the Search screen, and handles logout. onCreate reads the user id, class_name and state extras.
 * When class_name is "l" and the network is up, a background task downloads and parses the lists
 * and then restarts the cursor loader so the list view re-queries the provider. Logout queries
 * DatabaseHelper.Get_Syncing_voters for rows still to upload; if there are any, it uploads vote
 * casts and voters in the background and moves on to Login only when that query comes back empty.
 * Every error notice is a NoticeDialogFragment tagged COMMONERROR, which the positive-click
 * handler dismisses.
 */
package com.Norvilin.pollwatchergoresgotv;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Norvilin.Database.DatabaseConstants;
import com.Norvilin.Database.DatabaseHelper;
import com.Norvilin.Model.GetUserPollWatchingListsModel;
import com.Norvilin.Parser.GetUserPollWatchingListsParser;
import com.Norvilin.Sync.SyncVoterCast;
import com.Norvilin.Sync.SyncVoters;
import com.Norvilin.Utils.NetworkStatus;
import com.Norvilin.Utils.NoticeDialogFragment;
import com.Norvilin.Webservice.GetUserPollWatchingListsWebservice;

import java.util.ArrayList;

/**
 * Serves as its own dialog listener, loader callback, button listener and list item listener, so
 * each callback switches on an id: a dialog tag, a loader id or a view id.
 */
public class PollList extends FragmentActivity implements NoticeDialogFragment.NoticeDialogListener, LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener {
	
	Button mButton_left = null, mButton_right = null, mButton_notes = null;
	TextView mTextView_heading = null;
	
	ListView mListView_polllist = null;
	/**
	 * Filled from intent extras in onCreate and passed on unchanged to the web service, the
	 * parser, the sync uploads and the Search intent.
	 */
	String user_id = null, class_name = null, state = null;
	NetworkStatus mNetworkStatus = null;
	/**
	 * Shared by AsyncTaskDownloadPolllist: its constructor resets the list and its doInBackground
	 * replaces it with the parsed result.
	 */
	ArrayList<GetUserPollWatchingListsModel> aGetUserPollWatchingListsModel = null;
	AdapterCursor mAdapterCursor = null;
	
	/**
	 * Shared by the logout handler and AsyncTaskUpload.onPostExecute; each runs a fresh query into
	 * this field and closes the cursor after reading its count.
	 */
	Cursor mCursor_syncvoters = null;
	
	private SharedPreferences mSharedPreferences = null;
	
	//Common Error Code
	public static final String COMMONERROR = "0";
	
	//Loader id for the poll lists
	static final int LOADERGETPOLLLIST = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.polllist);
		
		Bundle mBundle = getIntent().getExtras();
		if(mBundle != null) {
			user_id = mBundle.getString("userid");
			class_name = mBundle.getString("class_name");
			state = mBundle.getString("state");
		}
		
		mNetworkStatus = new NetworkStatus(this);
		mSharedPreferences = getSharedPreferences(getString(R.string.sharedpreference_name),MODE_PRIVATE);
		
		mButton_left = (Button) findViewById(R.id.Button_left);
		mButton_right = (Button) findViewById(R.id.Button_right);
		mButton_notes = (Button) findViewById(R.id.Button_notes);			
		mTextView_heading = (TextView) findViewById(R.id.TextView_heading);
		mListView_polllist = (ListView)findViewById(R.id.ListView_polllist);
		
		mButton_left.setText(getString(R.string.logout));
		mTextView_heading.setText(getString(R.string.polllist));
		mButton_right.setText(getString(R.string.email));
		mButton_right.setVisibility(View.GONE);
		mButton_notes.setVisibility(View.GONE);
		
		//Download the poll lists from the server when class_name is "l"
		if(class_name.equalsIgnoreCase("l")) {
			if(mNetworkStatus.isNetWorkAvailable(this)) {
				new AsyncTaskDownloadPolllist(this).execute();
			} else {
				showNoticeDialog(COMMONERROR,getString(R.string.network_error));
			}
		}
		
		// Runs before any download finishes; AsyncTaskDownloadPolllist.onPostExecute later calls
		// restartLoader with the same id to pick up new rows.
		getSupportLoaderManager().initLoader(LOADERGETPOLLLIST, null, this);
		
		mButton_left.setOnClickListener(this);
		mButton_right.setOnClickListener(this);
		mListView_polllist.setOnItemClickListener(this);
		
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		String dialog_id = dialog.getTag();
		// Dialog tags must be numeric strings, because Integer.parseInt throws on anything else.
		// COMMONERROR "0" maps to case 0.
		switch (Integer.parseInt(dialog_id)) {
		case 0:
			dialog.dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// For a CursorAdapter this returns the adapter's cursor moved to the clicked row, so
		// list_id below is that row's value.
		Cursor cursor = (Cursor) mListView_polllist.getItemAtPosition(position);
		Intent mIntent_search = new Intent(this, Search.class);
		mIntent_search.putExtra("class_name", "pl");
		mIntent_search.putExtra("state", state);
		mIntent_search.putExtra("userid", user_id);
		mIntent_search.putExtra("list_id", cursor.getString(cursor.getColumnIndexOrThrow("list_id")));
		startActivity(mIntent_search);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_left:
			new AlertDialog.Builder(this)
			.setMessage(getString(R.string.logout_message))
				.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Queried again on each confirmation, so the choice between upload and
						// going to Login reflects the current database.
						mCursor_syncvoters = DatabaseHelper.Get_Syncing_voters(PollList.this, user_id, "1", "0");
						if(mCursor_syncvoters.getCount() > 0) {
							if(mNetworkStatus.isNetWorkAvailable(PollList.this)) {
								new AsyncTaskUpload(PollList.this).execute();
							} else {
								showNoticeDialog(COMMONERROR,getString(R.string.network_error));
							}
						} else {
							Intent mIntent_login = new Intent(PollList.this, Login.class);
							startActivity(mIntent_login);
							finish();
						}
						// Closed in both branches; AsyncTaskUpload runs its own query later rather
						// than reusing this cursor.
						if((mCursor_syncvoters != null) && (!mCursor_syncvoters.isClosed())) {
							mCursor_syncvoters.close();
						}
					}})
					.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener(){

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}})
			.show();
			break;
		case R.id.Button_right:
				// Button_right is set to GONE in onCreate, so this case runs only if that
				// visibility is changed.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setData(Uri.parse("mailto:"));
				emailIntent.setType("text/plain");
				// Intent.setType replaces the type and also clears data set earlier, so the intent
				// is sent with type message/rfc822 and no mailto data.
				emailIntent.setType("message/rfc822");
				emailIntent.putExtra(Intent.EXTRA_EMAIL,
				        new String[] { "admin@mail.example" });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "test e-maill");
				emailIntent.putExtra(
				        Intent.EXTRA_TEXT,
				           "Hi Admin/Officer, \n Username : "+mSharedPreferences.getString("username", "username")+"\nState:"+state+"\nSample Message");

				// If no app can handle the chooser, ActivityNotFoundException is caught and a
				// short toast is shown.
				try {
				    startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
				    Toast.makeText(this, 
				    		"There is no email client installed.", Toast.LENGTH_SHORT).show();
				}
			break;
		default:
			break;
		}
	}

	/**
	 * The id becomes the fragment tag that onDialogPositiveClick parses back into an int.
	 */
	public void showNoticeDialog(String id, String message) {
		DialogFragment dialog = NoticeDialogFragment.newInstance(message);
		dialog.show(getSupportFragmentManager(), id);
	}
	
		//List Adapter
		class AdapterCursor extends CursorAdapter {

			/**
			 * Kept so newView inflates with the activity context rather than the viewContext
			 * argument.
			 */
			Context context = null;
			
			public AdapterCursor(Context context, Cursor c, int flags) {
				super(context, c, flags);
				this.context = context;
			}

			@Override
			public void bindView(View view, Context viewContext, Cursor cursor) {
				// Relies on newView having stored a ViewHolder tag; only the listname column is
				// shown.
				ViewHolder holder = (ViewHolder) view.getTag();
				holder.mTextView_name.setText(cursor.getString(cursor.getColumnIndexOrThrow("listname")));
			}

			@Override
			public View newView(Context viewContext, Cursor cursor,
					ViewGroup parent) {
				View view = LayoutInflater.from(context).inflate(R.layout.polllist_inflater, null);
				ViewHolder holder = new ViewHolder();
				holder.mTextView_name = (TextView) view.findViewById(R.id.TextView_name);
				view.setTag(holder);
				return view;
			}
			
			private class ViewHolder {
				TextView mTextView_name = null;
			}
		}
		
		
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		
		CursorLoader mLoader = null;
		
		switch (id) {
		case LOADERGETPOLLLIST:
			String[] PROJECTION = { "_id",
									"user_id",
									"list_id",
									"listname"
									};
			// The selection argument is built with string concatenation, so a null user_id becomes
			// the literal "null" and matches no real id.
			mLoader = new CursorLoader(getApplicationContext(),
					DatabaseConstants.URI_POLLLIST,
					PROJECTION,
					"user_id=?", new String[] { ""+user_id },
					null);
			break;
		default:
			break;
		}
		
		// Any id other than LOADERGETPOLLLIST returns null.
		return mLoader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		switch (loader.getId()) {
		case LOADERGETPOLLLIST:
			// Builds a new adapter on every load result, including each restart after a download,
			// instead of swapping the cursor into the existing adapter.
			mAdapterCursor = new AdapterCursor(this, cursor, CursorAdapter.FLAG_AUTO_REQUERY);
			mListView_polllist.setAdapter(mAdapterCursor);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		switch (loader.getId()) {
		case LOADERGETPOLLLIST:
			// Drops the adapter's reference before the loader closes the cursor. mAdapterCursor
			// exists only after onLoadFinished has run at least once.
			mAdapterCursor.swapCursor(null);
			break;
		default:
			break;
		}
	}


		/**
		 * Created and started on the UI thread; the constructor shows the progress dialog right
		 * away, so it is on screen before execute() is called.
		 */
		class AsyncTaskDownloadPolllist  extends AsyncTask<ArrayList<GetUserPollWatchingListsModel>, String, ArrayList<GetUserPollWatchingListsModel>> {
			ProgressDialog mProgressDialog = null;
			Context mContext = null;
		
			public AsyncTaskDownloadPolllist(Context mContext) {
				this.mContext = mContext;
				mProgressDialog = new ProgressDialog(mContext);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setMessage(getString(R.string.loading));
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
				// Starts from an empty list, so if the service or parser throws, doInBackground
				// returns size 0 and the "no records" notice is shown.
				aGetUserPollWatchingListsModel = new ArrayList<GetUserPollWatchingListsModel>();
				aGetUserPollWatchingListsModel.clear();
			}
		
			@Override
			protected ArrayList<GetUserPollWatchingListsModel> doInBackground(
					ArrayList<GetUserPollWatchingListsModel>... params) {
		
				try {
					// Runs before the download and is not undone if the download fails.
					DatabaseHelper.delete_votersonsyncstatus(PollList.this, "0");
					GetUserPollWatchingListsWebservice mService = new GetUserPollWatchingListsWebservice(PollList.this);
					GetUserPollWatchingListsParser mParser = new GetUserPollWatchingListsParser(PollList.this);
					String response = mService.getdata(PollList.this, user_id);
					// If an exception is caught, the method returns whatever the field holds at
					// that point; if getdata threw, that is still the constructor's empty list.
					aGetUserPollWatchingListsModel = mParser.getdata(PollList.this, response, user_id, state);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return aGetUserPollWatchingListsModel;
			}
		
			@Override
			protected void onPostExecute(ArrayList<GetUserPollWatchingListsModel> result) {
				super.onPostExecute(result);
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// A non-empty parse result triggers a re-query of the provider through the loader;
				// it is not put into the adapter directly.
				if(result.size() > 0) {
					getSupportLoaderManager().restartLoader(LOADERGETPOLLLIST, null, PollList.this);
				} else {
					showNoticeDialog(COMMONERROR,getString(R.string.no_records_found));
				}
			}
		}
		
		/**
		 * Used only for logout. It pushes pending data using the same state and user_id, then
		 * decides in onPostExecute whether logout can proceed.
		 */
		class AsyncTaskUpload  extends AsyncTask<String, String, String> {
			ProgressDialog mProgressDialog = null;
			Context mContext = null;
		
			public AsyncTaskUpload(Context mContext) {
				this.mContext = mContext;
				mProgressDialog = new ProgressDialog(mContext);
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setMessage(getString(R.string.loading));
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
			}
		
			@Override
			protected String doInBackground(String... params) {
		
				try {
					// Vote casts upload before voters. Each upload logs its own failure and leaves
					// the rows pending.
					SyncVoterCast mSyncVoterCast = new SyncVoterCast(PollList.this);
					mSyncVoterCast.upload_datas(PollList.this, state, user_id);
					
					SyncVoters mSyncVoters = new SyncVoters(PollList.this);
					mSyncVoters.upload_datas(PollList.this, state, user_id);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The result is ignored; onPostExecute queries the database again to see what is
				// still pending.
				return null;
			}
		
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (mProgressDialog.isShowing()) {
					mProgressDialog.dismiss();
				}
				// Logout continues to Login only when no voted voter is left to upload.
				mCursor_syncvoters = DatabaseHelper.Get_Syncing_voters(PollList.this, user_id, "1", "0");
				if(mCursor_syncvoters.getCount() > 0) {
					// The activity stays open, so the user can confirm logout again to retry the
					// upload.
					showNoticeDialog(COMMONERROR,getString(R.string.server_error));
				} else {
					Intent mIntent_login = new Intent(PollList.this, Login.class);
					startActivity(mIntent_login);
					finish();
				}
				mCursor_syncvoters.close();
			}
	}
}

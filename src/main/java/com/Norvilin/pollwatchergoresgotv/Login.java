/*
 * Sign-in screen that checks a user against the server when online and against locally stored
 * credentials otherwise, then opens the poll list. onCreate restores remembered credentials and
 * wires the buttons. On submit, local tables are cleared and stored credentials are queried; then
 * either AsyncTaskValidateUser starts and calls navigate on success, or the offline branch calls
 * navigate directly. navigate applies the date window and, for a passing row, saves the
 * credentials and hands the user id and state to PollList. A separate dialog sends forgot-password
 * requests through AsyncTaskForgotPwd, and every message goes through showNoticeDialog tagged
 * COMMONERROR.
 */
package com.Norvilin.pollwatchergoresgotv;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.Norvilin.Database.DatabaseHelper;
import com.Norvilin.Model.ForgotPasswordModel;
import com.Norvilin.Model.ValidateUserCredentialModel;
import com.Norvilin.Parser.ForgotPasswordParser;
import com.Norvilin.Parser.ValidateUserParser;
import com.Norvilin.Utils.DateModifications;
import com.Norvilin.Utils.NetworkStatus;
import com.Norvilin.Utils.NoticeDialogFragment;
import com.Norvilin.Webservice.ForgotPasswordWebservice;
import com.Norvilin.Webservice.ValidateUserCredentialWebservice;

import java.util.ArrayList;
import java.util.Date;

public class Login extends FragmentActivity implements
		NoticeDialogFragment.NoticeDialogListener ,View.OnClickListener{

	/**
	 * Used as the fragment tag for every notice dialog; onDialogPositiveClick parses it back into
	 * the integer 0.
	 */
	public static final String COMMONERROR = "0";
	NetworkStatus mNetworkStatus = null;
	Button mButton_submit = null;
	EditText mEditText_username = null , mEditText_password = null;
    CheckBox mCheckBox_rememberpwd  = null;
	TextView mTextView_pwd = null;
	/**
	 * Filled by the background step of AsyncTaskValidateUser and returned to its onPostExecute.
	 */
	ArrayList<ValidateUserCredentialModel> aValidateUserCredentialModel = null;
	/**
	 * Holds the local credential query; onClick and navigate each close it when they finish, so
	 * navigate always runs a fresh query.
	 */
	Cursor mCursor_getvolunters = null;
	int user_count = 0;
	Date convertedDate = null, current_date = null,
			 db_startdate = null,db_expdate = null ,db_accessenddate = null;
	String username = null, password = null, email = null;
	int device_width, device_height;
	DateModifications mDateModifications = null;
	private SharedPreferences mSharedPreferences = null;
	SharedPreferences.Editor mPreferenceEditor = null;
	ProgressDialog mProgressDialog = null;
	DisplayMetrics metrics = null;
	float scale;
	Dialog mDialog_forgotpwd =null;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.login);
        // Keeps the screen on during sign-in; AsyncTaskValidateUser.onPostExecute clears this
        // flag.
        getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mSharedPreferences = this.getSharedPreferences(
				getString(R.string.sharedpreference_name),
				Context.MODE_PRIVATE);

		// Density and pixel sizes are read once: scale feeds the checkbox padding and device_width
		// sizes the forgot-password dialog.
		scale = getResources().getDisplayMetrics().density;
		metrics = getResources().getDisplayMetrics();
		device_width = metrics.widthPixels;
		device_height = metrics.heightPixels;
		
		mEditText_username = (EditText) findViewById(R.id.EditTextvolunteername);
		mEditText_password = (EditText) findViewById(R.id.EditTextvolunteerpassword);
		mButton_submit = (Button) findViewById(R.id.Buttonsubmit);
		mCheckBox_rememberpwd = (CheckBox)findViewById(R.id.CheckBox_rememberpwd);
		mTextView_pwd = (TextView) findViewById(R.id.TextView_pwd);
		
		// Adds 13 dp of left padding, converted with the display density plus 0.7 before
		// truncation: at density 2.0 that is 26.7, so 26 pixels.
		mCheckBox_rememberpwd.setPadding(mCheckBox_rememberpwd.getPaddingLeft() + (int)(13.0f * scale + 0.7f), 
				   mCheckBox_rememberpwd.getPaddingTop(), mCheckBox_rememberpwd.getPaddingRight(), mCheckBox_rememberpwd.getPaddingBottom());


		mNetworkStatus = new NetworkStatus(Login.this);
		mDateModifications = new DateModifications();
		aValidateUserCredentialModel = new ArrayList<ValidateUserCredentialModel>();
		db_accessenddate = new Date() ;
		db_startdate = new Date() ;
		db_expdate = new Date() ;
		current_date = new Date();

		/** --------------Get username and password from sharedPreference----------------**/
		if(mSharedPreferences.getBoolean("remeberme", false)){
 
		mCheckBox_rememberpwd.setChecked(true);
		// The defaults act as sentinels: the fields are filled only when both stored values differ
		// from the literal key names, ignoring case, so a stored value equal to its own key is
		// treated as absent.
		if( !mSharedPreferences.getString("username", "username").equalsIgnoreCase("username") &&
				!mSharedPreferences.getString("password", "password").equalsIgnoreCase("password")){
   
		mEditText_username.setText(mSharedPreferences.getString("username", "username"));    
		mEditText_password.setText(mSharedPreferences.getString("password", "password"));
		  }}else{
				mCheckBox_rememberpwd.setChecked(false);
				 mEditText_username.setText("");
				    mEditText_password.setText("");
				  }
		 
	
		/** --------------------------------------------------------------------------------**/
		
		mCheckBox_rememberpwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				// Only the remember flag is written here; the user name and password are saved by
				// navigate after a successful date check.
				if(isChecked){
					mPreferenceEditor = mSharedPreferences.edit();
					mPreferenceEditor.putBoolean("remeberme",true);
					mPreferenceEditor.commit();
				}else{

					mPreferenceEditor = mSharedPreferences.edit();
					mPreferenceEditor.putBoolean("remeberme",false);
					mPreferenceEditor.commit();
				}
				
			}
		});
		
		mButton_submit.setOnClickListener(this);
		mTextView_pwd.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		
		case R.id.TextView_pwd:
			
			dialog_password();
			
			break;
			
		case R.id.Buttonsubmit:
			
			// The table deletions below run on every submit, before the empty-field check, so
			// local poll lists, voters, votes cast and candidates are cleared even when validation
			// then stops the sign-in.
			hidekeyboard(mEditText_username);
            /*---------------------Delete Tables of the DB-----------------------------*/
            DatabaseHelper.Delete_POllList(this);
            DatabaseHelper.Delete_AllVoters(this);
            DatabaseHelper.delete_votercast(this);
            DatabaseHelper.delete_allcandidates(this);

			// If either field is empty, validation runs and reports the first empty one, checking
			// the user name before the password.
			if(mEditText_username.getText().toString().length()==0||mEditText_password.getText().toString().length()==0 ){
				  validation();
			}else{
			// Queried before the network check because the offline branch decides on this cursor's
			// row count.
			mCursor_getvolunters = DatabaseHelper.CheckLoginCredentials(Login.this, 
					mEditText_username.getText().toString().trim(), 
					mEditText_password.getText().toString().trim());
			
			/*---------------Check network----------------- */
			if(mNetworkStatus.isNetWorkAvailable(Login.this)){
				// The cursor is closed just below while this task is still running, which is why
				// navigate runs its own query.
				new AsyncTaskValidateUser(Login.this).execute();
			}else{
	        // Offline, any matching stored row lets navigate apply the date checks; with no row
	        // there is no way to verify the user.
	        if(mCursor_getvolunters.getCount()> 0){
                navigate();
	        }else{
			showNoticeDialog(COMMONERROR, getString(R.string.network_error));
	         }
			} if(mCursor_getvolunters != null && !mCursor_getvolunters.isClosed()){
				mCursor_getvolunters.close();
			}
			
			}
			
			break;

		default:
			break;
		}
	}
	 /**
	  * Re-runs the credential query, then for each matching row accepts sign-in only when the
	  * current date lies after the start date and before both the expiry and the access-end dates.
	  */
	 void navigate(){
		
		if(mCursor_getvolunters != null && !mCursor_getvolunters.isClosed()){
			mCursor_getvolunters.close();
		}
		mCursor_getvolunters = DatabaseHelper.CheckLoginCredentials(Login.this, 
				mEditText_username.getText().toString().trim(), 
				mEditText_password.getText().toString().trim());
		/*---Open a new activity and close the current activity when account is valid---*/
		user_count = mCursor_getvolunters.getCount();
		if(mCursor_getvolunters != null){
		while(mCursor_getvolunters.moveToNext()){
			
			/*---------Access_date is compared with currentdate------*/
			current_date = mDateModifications.ConvertToDate(DateModifications.getCurrDate());
			
			db_accessenddate = mDateModifications.ConvertToDate( // end_date
					mCursor_getvolunters.getString(mCursor_getvolunters.
			    getColumnIndex("accessenddate")));
	
			db_startdate = mDateModifications.ConvertToDate( // start_date
					mCursor_getvolunters.getString(mCursor_getvolunters.
			    getColumnIndex("startdate")));
			
			db_expdate = mDateModifications.ConvertToDate( // Expiration _date
					mCursor_getvolunters.getString(mCursor_getvolunters.
			    getColumnIndex("expdate")));
			
			username = mCursor_getvolunters.
		getString(mCursor_getvolunters.getColumnIndex("username")).trim();
			
			password = mCursor_getvolunters.
		getString(mCursor_getvolunters.getColumnIndex("password")).trim();
			
			email = mCursor_getvolunters.
		getString(mCursor_getvolunters.getColumnIndex("email")).trim();
			
			// Date.after and Date.before are strict, so sign-in is refused when current_date
			// equals the start date, the expiry date or the access-end date.
			if( (current_date.after(db_startdate)) && 
					(current_date.before(db_expdate)) && 
					(current_date.before(db_accessenddate)) ){
				
				// These saved values are what onCreate restores into the fields when the remember
				// flag is set.
				mPreferenceEditor = mSharedPreferences.edit();
				mPreferenceEditor.putString("username", username);
				mPreferenceEditor.putString("password", password);
				mPreferenceEditor.putString("email", email);
				mPreferenceEditor.commit();
				
				Intent intent_polllist = new Intent(Login.this,PollList.class);
				intent_polllist.putExtra("userid", mCursor_getvolunters.
						getString(mCursor_getvolunters.getColumnIndex("user_id")));
				intent_polllist.putExtra("state", mCursor_getvolunters.
						getString(mCursor_getvolunters.getColumnIndex("state")));
				intent_polllist.putExtra("class_name", "l"); // come from login 
				startActivity(intent_polllist);
				// finish marks the activity as finishing, and that suppresses the access-denied
				// dialog after the loop.
				Login.this.finish();
			}
			
		}
		// No stored account passed the date check, so the user is told why sign-in stopped.
		if(!isFinishing()){
			showNoticeDialog(COMMONERROR, getString(R.string.access_denied));
		}}else{
			showNoticeDialog(COMMONERROR, getString(R.string.access_denied));
            }
	    if(mCursor_getvolunters != null && !mCursor_getvolunters.isClosed()){
			mCursor_getvolunters.close();
		}
	}
	
	/**
	 * The id becomes the fragment tag and must parse as an integer, because onDialogPositiveClick
	 * passes it to Integer.parseInt.
	 */
	public void showNoticeDialog(String id , String message) {
		
	    // Create an instance of the dialog fragment and show it
	    DialogFragment dialog = NoticeDialogFragment.newInstance(message);
	    dialog.show(getSupportFragmentManager(), id);
	}

	@Override
	public void onDialogPositiveClick(DialogFragment dialog) {
		String dialog_id = dialog.getTag();
		// A tag that is not a number throws NumberFormatException here.
		switch (Integer.parseInt(dialog_id)) {
		case 0:

			dialog.dismiss();

			break;

		default:
			break;
		}
	}
	
	void dialog_password(){
		 
		mDialog_forgotpwd = new Dialog(Login.this);
		mDialog_forgotpwd.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog_forgotpwd.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mDialog_forgotpwd.setContentView(R.layout.layout_forgotpwd);
		WindowManager.LayoutParams wmlp = mDialog_forgotpwd.getWindow().getAttributes();
		
        // Sets the dialog width by subtracting a margin from the screen width in pixels: 720
        // becomes 620, and 480 becomes 440.
        if(device_width > 600){
     		 wmlp.width= device_width - 100;
     	}else{
     		wmlp.width= device_width - 40;
     	}
 		wmlp.height= WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog_forgotpwd.getWindow().setAttributes(wmlp);
		
        final EditText mEditText_pwd = (EditText) mDialog_forgotpwd.findViewById(R.id.EditText_pwd);
		Button mButton_ok = (Button) mDialog_forgotpwd.findViewById(R.id.Button_ok);
		Button mButton_cancel = (Button) mDialog_forgotpwd.findViewById(R.id.Button_cancel);
		
		mButton_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hidekeyboard(mEditText_pwd);
				 // The typed value is sent as the UserName field of the forgot-password request;
				 // an empty entry stops before any network call is made.
				 if(mEditText_pwd.getText().toString().length() == 0){
				    	
				    	showNoticeDialog(COMMONERROR, getString(R.string.enter_username));
				    }
				  else{
				    //-----------check_network-----------//
					  if(mNetworkStatus.isNetWorkAvailable(Login.this)){
						  new AsyncTaskForgotPwd().execute(mEditText_pwd.getText().toString());
                        }else{
                    	showNoticeDialog(COMMONERROR, getString(R.string.network_error));
                         }  
				  }
				
			}
		});
		
		mButton_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hidekeyboard(mEditText_pwd);
				mDialog_forgotpwd.dismiss();
			}
		});
		
		mDialog_forgotpwd.show();
	}
	
	class AsyncTaskForgotPwd extends AsyncTask<String, String, String>{
		
		ForgotPasswordModel mForgotPasswordModel = null ;
		
	   /**
	    * The constructor shows the progress dialog, so the task must be created on the UI thread;
	    * the dialog is kept in the activity's field so that onPostExecute can dismiss it.
	    */
	   public AsyncTaskForgotPwd(){
		   mProgressDialog= new ProgressDialog(Login.this);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage(getString(R.string.sending_pwd));
			mProgressDialog.show();
	   }
	   
	   @Override
	protected String doInBackground(String... params) {
		
		// Created before the try so that onPostExecute has a model to read even when the request
		// or parsing fails; the result travels through this field, not through the return value.
		mForgotPasswordModel = new ForgotPasswordModel();
		try {
			ForgotPasswordWebservice mWebservice = new ForgotPasswordWebservice(Login.this);
			ForgotPasswordParser mParser = new ForgotPasswordParser(Login.this);
			String response = mWebservice.getresponse(params[0]);
			mForgotPasswordModel = mParser.getdata( response);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return null;
	}

      @Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		// Dismisses both the progress dialog and the forgot-password dialog before showing the
		// outcome.
		if(mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
		 if( mDialog_forgotpwd!=null && mDialog_forgotpwd.isShowing()){
			mDialog_forgotpwd.dismiss(); // pwd dialog dissmissed
		}

		// A non-empty error code takes priority and shows the server's error message; otherwise a
		// non-empty status is shown as it is.
		if(!mForgotPasswordModel.getErrorCode().equalsIgnoreCase("")){
			showNoticeDialog(COMMONERROR, mForgotPasswordModel.getErrorMessage());
		}else if(mForgotPasswordModel.getStatus().equalsIgnoreCase("")){
			// Neither an error nor a status came back: the request or its answer failed.
			showNoticeDialog(COMMONERROR, getString(R.string.server_error));
		}else{
			showNoticeDialog(COMMONERROR, mForgotPasswordModel.getStatus());
		}
	}
	}
	
	/**
	 * Hides the soft keyboard using the given field's window token.
	 */
	void hidekeyboard(EditText mEditText){
		
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
	void validation(){
		
		 if(mEditText_username.getText().toString().length()==0){
			  
			   showNoticeDialog(COMMONERROR, getString(R.string.enter_username));
		   }else if(mEditText_password.getText().toString().length()==0){
			  
			   showNoticeDialog(COMMONERROR, getString(R.string.enter_pwd));
		   }
	}

    class AsyncTaskValidateUser extends AsyncTask<String, String , ArrayList<ValidateUserCredentialModel>>{

        /**
         * Shadows the activity's mProgressDialog, so this task's dialog is separate from the one
         * AsyncTaskForgotPwd uses.
         */
        ProgressDialog mProgressDialog = null;
        Context mContext = null;
        public AsyncTaskValidateUser(Context mContext){
            this.mContext = mContext;
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setMessage(getString(R.string.authenticating));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }
        @Override
        protected void onPostExecute(ArrayList<ValidateUserCredentialModel> result) {
            super.onPostExecute(result);
       // Removes the keep-screen-on flag set in onCreate, whatever the outcome.
       getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // A first entry with user ID "0" means the server rejected the credentials; any other
            // ID moves on to the local date checks in navigate.
            if(result.size() > 0){
                if(result.get(0).getUserID().
                        equalsIgnoreCase("0")){
                    showNoticeDialog(COMMONERROR, getString(R.string.invalid_username));
                }else{
                    navigate();
                }}else {
                // An empty list means doInBackground produced no entries, which includes the case
                // where the request or parsing threw.
                showNoticeDialog(COMMONERROR, getString(R.string.server_error));
            }

        }
        @Override
        protected ArrayList<ValidateUserCredentialModel> doInBackground(
                String... params) {

            // Cleared first so that, if the request or parsing throws, the empty list is returned
            // and onPostExecute shows the server error.
            aValidateUserCredentialModel.clear();
            try{
                ValidateUserCredentialWebservice mValidateUserCredentialWebservice = new ValidateUserCredentialWebservice(Login.this);
                ValidateUserParser mParser = new ValidateUserParser(Login.this);
                // Sends the trimmed field values, matching the trimmed values used for the local
                // credential query.
                String response = mValidateUserCredentialWebservice.getResponseValidUser(Login.this, mEditText_username.getText().toString().trim(),mEditText_password.getText().toString().trim());
                aValidateUserCredentialModel = mParser.getresponse(response);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return aValidateUserCredentialModel;
        }

    }
}

/*
 * Shows a splash screen and then opens Login. onCreate posts a message to a handler, which starts
 * a background thread. That thread sleeps in 100 ms steps until 5000 ms have passed or the
 * activity is destroyed. If the activity is still active, it launches Login and finishes the
 * splash.
 */
package com.Norvilin.pollwatchergoresgotv;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

public class Splash extends Activity {
	protected boolean _active = true;
	  /**
	   * Wait length in milliseconds, counted in 100 ms steps, so 5000 gives 50 sleeps.
	   */
	  protected int _splashTime = 5000;
	  public static final int SPLASH_THREAD = 0;
	  public static final int THREAD_CREDENTAILS=1;
	  /** Called when the activity is first created. */
	  @Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    	
	    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	    setContentView(R.layout.splash);
	    // thread for displaying the SplashScreen

	    Message mMessage=new Message();
	    mMessage.what=SPLASH_THREAD;
	    handlersplash.sendMessage(mMessage);
	    
	  }
	  @Override
	  protected void onDestroy() {
	    // Cleared so the waiting thread stops early and does not open Login after the splash is
	    // gone.
	    _active = false;
	    super.onDestroy();
	  }
	  Thread splashTread = new Thread() {
		    @Override
		    public void run() {
		      try {
		        int waited = 0;
		        try {
					// Both conditions are checked on each pass, so once _active is false the loop
					// ends within about 100 ms.
					while (_active && (waited < _splashTime)) {
					  sleep(100);
					  if (_active) {
					    waited += 100;
					  }
					}
				} catch (InterruptedException e) {
					
					e.printStackTrace();
				}
		      } finally {
		        // Runs in finally, so Login opens and the splash closes even if the wait is
		        // interrupted, unless the splash was destroyed while it waited.
		        if (_active) {
		          startActivity(new Intent(Splash.this, Login.class));
		          finish();
		        }
		      }
		    }
		};
		Handler handlersplash = new Handler() {
		    public void handleMessage(Message msg) {
		      switch (msg.what) {
		      case SPLASH_THREAD:
		        splashTread.start();
		        break;

		      default:
		        break;
		      }
		    }

		  };
}

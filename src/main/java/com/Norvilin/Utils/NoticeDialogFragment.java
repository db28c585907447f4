/*
 * Shows a one-button message dialog: newInstance puts the text in the argument Bundle under
 * "message", onAttach binds the host activity as listener, and onCreateDialog reads the text back
 * and forwards the OK click to that listener with this fragment, so instances should come only
 * from newInstance.
 */
package com.Norvilin.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Shows a message with an OK button and hands the OK click to the host activity, which must
 * implement NoticeDialogListener.
 */
public class NoticeDialogFragment extends DialogFragment {
	NoticeDialogListener mListener;

	public static NoticeDialogFragment newInstance(String message) {
		NoticeDialogFragment mNoticeDialogFragment = new NoticeDialogFragment();
		Bundle args = new Bundle();
		args.putString("message", message);
		// Keeping the message in the arguments lets it survive the framework recreating the
		// fragment through its no-argument constructor.
		mNoticeDialogFragment.setArguments(args);
		return mNoticeDialogFragment;
	}

	public interface NoticeDialogListener {
		public void onDialogPositiveClick(DialogFragment dialog);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host without the interface fails here at attach time, with a message naming the
			// activity, instead of at the first click.
			mListener = (NoticeDialogListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement NoticeDialogListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getArguments().getString("message"));
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						mListener.onDialogPositiveClick(NoticeDialogFragment.this);
					}
				});
		return builder.create();
	}

}

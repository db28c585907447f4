/*
 * Shows a single-choice list dialog and reports the tapped index to the host activity. newInstance
 * packs the title, preselected position and choices into the fragment arguments, which
 * onCreateDialog reads back to build an AlertDialog. onAttach binds the host as the listener
 * before the dialog is created. Each click calls the listener and then dismisses the dialog.
 */
package com.Norvilin.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class SingleChoiceDialogFragment extends DialogFragment {
	SingleChoiceDialogListener mListener;
	String message = null;
    int position = 0;
    int dialogtype = 0;

	public static SingleChoiceDialogFragment newInstance(String message,
			int position, ArrayList<String> aArrayListchoices) {
		SingleChoiceDialogFragment mSingleChoiceDialogFragment = new SingleChoiceDialogFragment();
		Bundle args = new Bundle();
		args.putString("message", message);
		args.putInt("position", position);
		args.putStringArrayList("choices", aArrayListchoices);
		mSingleChoiceDialogFragment.setArguments(args);
		return mSingleChoiceDialogFragment;
	}

	/**
	 * Implemented by the host activity; position is the index of the tapped choice in the list
	 * given to newInstance.
	 */
	public interface SingleChoiceDialogListener {
		public void onDialogSelected(DialogFragment dialog, int position);
	}

	// Override the Fragment.onAttach() method to instantiate the
	// SingleChoiceDialogListener
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Verify that the host activity implements the callback interface
		try {
			// A host that does not implement the interface fails here with a ClassCastException
			// naming the activity.
			mListener = (SingleChoiceDialogListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement SingleChoiceDialogListener");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ArrayList<String> aArrayList_choices = new ArrayList<String>();
		message = getArguments().getString("message");
		position = getArguments().getInt("position");
		aArrayList_choices = getArguments().getStringArrayList("choices");

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(
				getActivity());
		builderSingle.setTitle(message);
		final ArrayAdapter<String> aArrayAdapter = new ArrayAdapter<String>(
				getActivity(), android.R.layout.select_dialog_singlechoice,
				aArrayList_choices);
		// position marks the initially checked item; -1 checks none.
		builderSingle.setSingleChoiceItems(aArrayAdapter, position,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the index of the tapped row, so the listener receives it before
						// the dialog closes.
						mListener.onDialogSelected(
								SingleChoiceDialogFragment.this, which);
						dialog.dismiss();
					}
				});

		return builderSingle.create();
	}

}

/*
 * Handles the submit button of a name-entry dialog. If the checkbox is ticked, it records that the
 * dialog should not be shown again. It then saves the image under the typed name or a fallback
 * name, and closes the dialog.
 */
package com.dorterix.screenscissors;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

final class FeedbackSubmitListener implements View.OnClickListener {
	final PreviewActivity activity;

	final CheckBox checkBox;

	final EditText input;

	final StringBuilder builder;

	final Dialog dialog;

	final boolean shouldDeleteSaved;

	FeedbackSubmitListener( PreviewActivity activity,
			CheckBox checkBox, EditText input,
			StringBuilder builder, Dialog dialog ) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.input = input;
		this.builder = builder;
		shouldDeleteSaved = false;
		this.dialog = dialog;
	}

	@Override
	public final void onClick( View v ) {
		if ( checkBox.isChecked() ) {
			activity.preferences.putString(
					"Preference_dont_show_dialog", "ON" );
		}
		StringBuilder name = new StringBuilder( input.getText() );
		// An empty name, or one containing any space, falls back to the prepared name in builder:
		// "my shot" uses the fallback, while "myshot" is used as typed. Either way the save
		// directory is put in front.
		if ( name.length() == 0 || ( name.indexOf( " " ) >= 0 ) )
			activity.saveToFile( new StringBuilder(
					activity.saveDirectory ).append( builder ) );
		else
			activity.saveToFile( new StringBuilder(
					activity.saveDirectory ).append( input.getText() ) );
		if ( shouldDeleteSaved && activity.savedImageUri != null ) {
			PreviewActivity.deleteSavedImage(
					activity, activity.savedImageUri );
		}
		this.dialog.cancel();
	}
}

/*
 * Edits the connection and device settings. onCreate fills the fields and checkboxes from
 * IridiumSettings. The Accept menu item checks the port, writes the values through the settings'
 * preferences editor, sets the view and device name directly, and reloads the settings before
 * closing. Cancel closes and stores nothing. The two storage checkboxes only show the current
 * state and are never read back.
 */
package com.welnetra.i2control_v22;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.welnetra.workdata.IridiumSettings;
import com.welnetra.workdata.iDef;

/**
 * Shows the stored settings; Accept stores them under the keys that IridiumSettings.getSettings
 * reads, Cancel closes without storing.
 */
public class SettingsActivity extends Activity
{
	/**
	 * Fields read back by accept; the horizontal radio button and the storage checkboxes are
	 * looked up only once, in onCreate.
	 */
	private EditText mHost, mPort, mPassword, mDevName;
	private CheckBox mUpdate, mUseSensor, mBoot, mLock;
	private RadioButton mVertical;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		mHost = findViewById(R.id.edit_host);
		mPort = findViewById(R.id.edit_port);
		mPassword = findViewById(R.id.pass_field);
		mDevName = findViewById(R.id.device_name_field);
		mUpdate = findViewById(R.id.update_checkbox);
		mUseSensor = findViewById(R.id.use_sensor_checkbox);
		mBoot = findViewById(R.id.auto_boot_checkbox);
		mLock = findViewById(R.id.auto_lock_checkbox);
		mVertical = findViewById(R.id.vert_ori);

		mHost.setText(IridiumSettings.getHost());
		// The port is shown as text and must parse back to an int on accept.
		mPort.setText(Integer.toString(IridiumSettings.getPort()));
		mPassword.setText(IridiumSettings.getPassword());
		mDevName.setText(IridiumSettings.getDevName());
		mUpdate.setChecked(IridiumSettings.getUpdate());
		mUseSensor.setChecked(IridiumSettings.getUseSensor());
		mBoot.setChecked(IridiumSettings.getBoot());
		mLock.setChecked(IridiumSettings.getLock());
		// View value 1 means vertical; any other value checks the horizontal button.
		mVertical.setChecked(IridiumSettings.getView() == 1);
		((RadioButton) findViewById(R.id.horiz_ori)).setChecked(IridiumSettings.getView() != 1);
		((CheckBox) findViewById(R.id.storage_available)).setChecked(IridiumSettings.getAvailable());
		((CheckBox) findViewById(R.id.storage_writeable)).setChecked(IridiumSettings.getWriteable());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.settings_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.accept:
			accept();
			return true;
		case R.id.cancel:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * A port that is not a whole number stores nothing. An empty PIN removes the password.
	 */
	private void accept()
	{
		int port;
		try
		{
			// Surrounding spaces are trimmed, so " 8080 " stores 8080, while an empty field or
			// "80a" throws.
			port = Integer.parseInt(mPort.getText().toString().trim());
		}
		catch (NumberFormatException e)
		{
			// Nothing is stored and the screen stays open with the entered values.
			showDialog(iDef.DIALOG_WRONG_SETTINGS);
			return;
		}
		String password = mPassword.getText().toString();

		// The editor writes under the keys getSettings reads: Host, Port, Update, UseSensor, Boot,
		// Lock and Password.
		SharedPreferences.Editor editor = new IridiumSettings().getEditor();
		editor.putString("Host", mHost.getText().toString().trim());
		editor.putInt("Port", port);
		editor.putBoolean("Update", mUpdate.isChecked());
		editor.putBoolean("UseSensor", mUseSensor.isChecked());
		editor.putBoolean("Boot", mBoot.isChecked());
		editor.putBoolean("Lock", mLock.isChecked());
		editor.putString("Password", password.length() > 0 ? password : null);
		// commit writes synchronously, so the getSettings call below already reads the new values.
		editor.commit();

		// View and device name do not go through the editor; they are set on IridiumSettings
		// directly.
		IridiumSettings.setView(mVertical.isChecked() ? 1 : 0);
		IridiumSettings.setDevName(mDevName.getText().toString());
		IridiumSettings.getSettings();
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		if (id == iDef.DIALOG_WRONG_SETTINGS)
		{
			return new AlertDialog.Builder(this).setTitle(R.string.iridium_settings)
					.setMessage(R.string.wrong_settings)
					.setPositiveButton(android.R.string.ok, null).create();
		}
		return super.onCreateDialog(id);
	}
}

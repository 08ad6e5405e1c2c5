/*
 * Reacts to the overlay switch on the main screen. Turning it off, or on while the overlay
 * permission is held, stores the new state in SettingsStore. Turning it on without permission
 * shows a dialog offering to grant it and flips the switch back.
 */
package com.braronor.magiclayer;

import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import com.braronor.magiclayer.permission.OverlayPermission;
import com.braronor.magiclayer.settings.SettingsStore;

final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MainActivity activity;

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked && !OverlayPermission.hasPermission(this.activity)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
			builder.setTitle(R.string.missing_permission);
			builder.setMessage(R.string.float_window_permission_summary);
			builder.setPositiveButton(R.string.grant, new SwitchGrantListener(this));
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setCancelable(false);
			builder.show();
			// setChecked(false) calls this listener again with isChecked false, and that call
			// stores the setting as disabled.
			MainActivity.getSwitch(this.activity).setChecked(false);
			return;
		}

		SettingsStore.Companion.getInstance().setEnabled(isChecked);
	}

	SwitchCheckListener(MainActivity activity) {
		this.activity = activity;
	}
}

package com.braronor.magiclayer;

import android.widget.CompoundButton;

import androidx.appcompat.app.l;

import com.braronor.magiclayer.permission.OverlayPermission;
import com.braronor.magiclayer.settings.SettingsStore;

final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
	final MainActivity activity;

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Turning the switch off never needs the permission and is stored straight away.
		if (isChecked && !OverlayPermission.hasPermission(this.activity)) {
			l.a_2 builder = new l.a_2(this.activity);
			builder.b(R.string.missing_permission);
			builder.a(R.string.float_window_permission_summary);
			builder.b(R.string.grant, new SwitchGrantListener(this));
			builder.a(android.R.string.cancel, null);
			builder.a(false);
			builder.c();
			// Reverting fires this listener again with false, which also stores enabled as false.
			MainActivity.getSwitch(this.activity).setChecked(false);
			return;
		}

		SettingsStore.Companion.getInstance().setEnabled(isChecked);
	}

	SwitchCheckListener(MainActivity activity) {
		this.activity = activity;
	}
}

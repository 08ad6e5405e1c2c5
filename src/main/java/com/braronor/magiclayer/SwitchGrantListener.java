/*
 * Handles the Grant button of the switch's permission dialog: it asks for the overlay permission
 * and marks on MainActivity that this was requested. The switch stays off.
 */
package com.braronor.magiclayer;

import android.content.DialogInterface;

import com.braronor.magiclayer.permission.OverlayPermission;

final class SwitchGrantListener implements DialogInterface.OnClickListener {
	final SwitchCheckListener checkListener;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		OverlayPermission.requestPermission(checkListener.activity);
		MainActivity.setPermissionRequested(checkListener.activity, true);
	}

	SwitchGrantListener(SwitchCheckListener checkListener) {
		this.checkListener = checkListener;
	}
}

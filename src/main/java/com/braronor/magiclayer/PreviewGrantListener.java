/*
 * Handles the Grant button of the dialog shown when a preview is tapped without the overlay
 * permission, asking for it with the adapter's context; no layer is applied from here.
 */
package com.braronor.magiclayer;

import android.content.DialogInterface;

import com.braronor.magiclayer.permission.OverlayPermission;

final class PreviewGrantListener implements DialogInterface.OnClickListener {
	final PreviewAdapter.PreviewViewHolder holder;

	PreviewGrantListener(PreviewAdapter.PreviewViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		OverlayPermission.requestPermission(holder.getAdapter().getContext());
	}
}

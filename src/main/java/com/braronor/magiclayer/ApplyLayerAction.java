/*
 * Runs the deferred part of applying a layer after MainActivity's delay. It switches the overlay
 * type, closes the progress dialog, confirms with a toast and refreshes the two grid cells that
 * changed. It then shows an interstitial if one is ready. The previous type has to be read before
 * setType runs.
 */
package com.braronor.magiclayer;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.braronor.magiclayer.overlay.ConfettiOverlay;
import com.braronor.magiclayer.settings.SettingsStore;

final class ApplyLayerAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
	final MainActivity activity;
	final int index;
	final ProgressDialog progressDialog;

	@Override
	public Object invoke() {
		applyLayer();
		return kotlin.Unit.INSTANCE;
	}

	public final void applyLayer() {
		// Read before setType so the cell selected until now can be redrawn; for example, moving
		// from type 2 to 4 refreshes positions 4 and 2.
		int previousType = SettingsStore.Companion.getInstance().getCurrentType();
		ConfettiOverlay.Companion.getInstance().setType(index);
		progressDialog.dismiss();
		Toast.makeText(activity, R.string.apply_successful, Toast.LENGTH_SHORT).show();
		MainActivity.getAdapter(activity).notifyItemChanged(index);
		MainActivity.getAdapter(activity).notifyItemChanged(previousType);
		if (MainActivity.getInterstitialAd(activity).isLoaded()) {
			MainActivity.getInterstitialAd(activity).show();
			// A new ad is requested right after show, so the next apply can use a fresh one.
			MainActivity.loadInterstitialAd(activity);
		}
	}

	ApplyLayerAction(MainActivity activity, int index, ProgressDialog progressDialog) {
		super(0);
		this.activity = activity;
		this.index = index;
		this.progressDialog = progressDialog;
	}
}

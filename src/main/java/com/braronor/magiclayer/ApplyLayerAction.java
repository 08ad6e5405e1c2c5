package com.braronor.magiclayer;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.braronor.magiclayer.layer.LayerManager;
import com.braronor.magiclayer.settings.SettingsStore;

final class ApplyLayerAction extends d.c.b.h implements d.c.a.a_2 {
	final MainActivity activity;
	final int index;
	final ProgressDialog progressDialog;

	@Override
	public Object a() {
		applyLayer();
		return d.e_2.a;
	}

	public final void applyLayer() {
		// Read before setType so the old current item can be refreshed along with the new one.
		int previousType = SettingsStore.Companion.getInstance().getCurrentType();
		LayerManager.Companion.getInstance().setType(index);
		progressDialog.dismiss();
		// Toast duration 0 is Toast.LENGTH_SHORT.
		Toast.makeText(activity, R.string.apply_successful, 0).show();
		// Both positions change label, one to current and the other back to apply.
		MainActivity.getAdapter(activity).c(index);
		MainActivity.getAdapter(activity).c(previousType);
		if (MainActivity.getInterstitialAd(activity).b()) {
			MainActivity.getInterstitialAd(activity).c();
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

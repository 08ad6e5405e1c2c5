/*
 * Feeds the main grid with six fixed layer previews. ConfettiOverlay draws each one into a frame
 * 100 by 120 dp, and the current layer is labelled differently from the rest. Tapping a cell's
 * apply view first checks the overlay permission and offers to request it. Otherwise, unless the
 * cell is already current, the selection goes to the registered listener. pause and resume toggle
 * a flag and rebind every cell, so paused cells stay empty.
 */
package com.braronor.magiclayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.magiclayer.overlay.ConfettiOverlay;
import com.braronor.magiclayer.permission.OverlayPermission;
import com.braronor.magiclayer.settings.SettingsStore;
import com.braronor.magiclayer.view.LayerPreviewView;

public final class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.PreviewViewHolder> {

   public interface OnLayerSelectedListener {
      void onLayerSelected(int index);
   }

   private OnLayerSelectedListener listener;
   private boolean paused;
   private final Context context;
   private final Point previewSize;

   public PreviewAdapter(Context context) {
      this.context = context;
      Resources resources = MagicApp.Companion.getApp().getResources();
      DisplayMetrics displayMetrics = resources.getDisplayMetrics();
      // Converted once from the app's display metrics; for example, at density 3.0 the previews
      // are 300 by 360 px.
      int width = AppUtils.dpToPx(100.0F, displayMetrics);
      int height = AppUtils.dpToPx(120.0F, displayMetrics);
      this.previewSize = new Point(width, height);
   }

   public static final OnLayerSelectedListener getListener(PreviewAdapter adapter) {
      return adapter.listener;
   }

   @Override
   public int getItemCount() {
      // Positions 0 to 5 double as layer type numbers and are compared with getCurrentType when
      // binding and on clicks.
      return 6;
   }

   public final void setOnLayerSelectedListener(OnLayerSelectedListener l) {
      this.listener = l;
   }

   @Override
   public void onBindViewHolder(PreviewViewHolder vh, int position) {
      FrameLayout flPreview = vh.itemView.findViewById(R.id.fl_preview);
      // Views from an earlier bind are removed first, so a recycled cell never shows two previews
      // and a paused cell shows none.
      flPreview.removeAllViews();
      if (this.paused) {
         // While paused the label is not updated either, so it keeps whatever the last bind set.
         return;
      }

      ConfettiOverlay.Companion.getInstance().showConfetti(flPreview, position, this.previewSize);
      // The current layer gets the "current" label in the accent color, and every other cell gets
      // "apply" in dark grey 0xFF444444.
      if (SettingsStore.Companion.getInstance().getCurrentType() == position) {
         vh.getApplyView().setText(R.string.current);
         vh.getApplyView().setTextColor(this.context.getResources().getColor(R.color.colorAccent));
      } else {
         vh.getApplyView().setText(R.string.apply);
         vh.getApplyView().setTextColor(0xFF444444);
      }

   }

   @Override
   public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int type) {
      // Each cell is a new LayerPreviewView, whose layout must contain the fl_preview and apply
      // views that binding and the holder look up.
      return new PreviewViewHolder(new LayerPreviewView(this.context));
   }

   public final Context getContext() {
      return this.context;
   }

   public final void pause() {
      this.paused = true;
      // The flag is set before notifyDataSetChanged(); onBindViewHolder() reads it when deciding whether to draw a preview.
      this.notifyDataSetChanged();
   }

   public final void resume() {
      this.paused = false;
      this.notifyDataSetChanged();
   }


   public final class PreviewViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
      private final TextView applyView;

      public PreviewViewHolder(View itemView) {
         super(itemView);
         View view = itemView.findViewById(R.id.apply);
         this.applyView = (TextView) view;
         // Only the apply view responds to taps, not the whole cell.
         itemView.findViewById(R.id.apply).setOnClickListener(this);
      }

      public final TextView getApplyView() {
         return this.applyView;
      }

      final PreviewAdapter getAdapter() {
         return PreviewAdapter.this;
      }

      @Override
      public void onClick(View v) {
         // Ask for the overlay permission before a layer can be applied
         if (!OverlayPermission.hasPermission(PreviewAdapter.this.getContext())) {
            // Back and outside taps cannot dismiss this dialog. Grant hands off to
            // PreviewGrantListener, Cancel just closes it, and no layer is applied either way.
            AlertDialog.Builder builder = new AlertDialog.Builder(PreviewAdapter.this.getContext());
            builder.setTitle(R.string.missing_permission);
            builder.setMessage(R.string.float_window_permission_summary);
            builder.setPositiveButton(R.string.grant, new PreviewGrantListener(this));
            builder.setNegativeButton(android.R.string.cancel, null);
            builder.setCancelable(false);
            builder.show();
            return;
         }

         // Tapping the layer already in use does nothing, so no progress dialog appears for it.
         if (SettingsStore.Companion.getInstance().getCurrentType() == this.getAdapterPosition()) {
            return;
         }

         // The listener is the one MainActivity registers in onCreate; the adapter position is
         // passed as the layer index.
         PreviewAdapter.getListener(PreviewAdapter.this).onLayerSelected(this.getAdapterPosition());
      }
   }
}

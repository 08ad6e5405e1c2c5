/*
 * Backs the About screen, which shows a fixed version string in onCreate. Its three public methods
 * take a View, the shape Android uses for click handlers named in layout XML. feedback and rate
 * hand off to AppUtils, and privacy opens the privacy page in a viewer.
 */
package com.braronor.magiclayer;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public final class AboutActivity extends AppCompatActivity {
    public final void feedback(View view) {
        AppUtils.sendFeedbackEmail(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // The view is cast to TextView, so the layout's version id must belong to a TextView or
        // onCreate throws ClassCastException.
        View versionView = findViewById(R.id.version);
        ((TextView) versionView).setText("v1.0.3.0");
    }

    public final void privacy(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://developer.example/apps/privacy"));
        // With no app able to view the link, the exception is swallowed and the tap does nothing.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public final void rate(View view) {
        String packageName = getPackageName();
        AppUtils.openAppInStore(this, packageName);
    }
}

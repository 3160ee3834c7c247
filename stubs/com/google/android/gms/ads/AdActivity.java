// Stand-in for the Google Mobile Ads SDK class AdActivity (no real ads, no network).
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdActivity extends Activity {
    /** Callback of the full-screen ad currently showing; set by show(), taken and cleared in onDestroy(). */
    public static FullScreenContentCallback showingCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        TextView label = new TextView(this);
        label.setText("Test Ad");
        root.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        root.setOnClickListener(v -> {
            FullScreenContentCallback callback = showingCallback;
            if (callback != null) callback.onAdClicked();
        });
        setContentView(root);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            FullScreenContentCallback callback = showingCallback;
            showingCallback = null;
            if (callback != null) callback.onAdDismissedFullScreenContent();
        }
    }
}

/*
 * Shows a screen holding a toolbar and a WebView. inflateBinding builds the view binding and
 * throws if the layout lacks the app bar or the WebView. initData then sets the toolbar title and
 * loads the policy page into the WebView. No click handlers are bound.
 */
package com.alrilio.vpnapp.ui;

import androidx.viewbinding.ViewBinding;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alrilio.vpnapp.R;

import base.HomeActivityRef;
import databinding.ActivityWebviewBinding;
import databinding.AppBarBinding;
import androidx.viewbinding.ViewBindings;

public final class PrivacyActivity extends HomeActivityRef {

    @Override
    public void bindClickListeners() {
    }

    @Override
    public ViewBinding inflateBinding() {
        View inflate = getLayoutInflater().inflate(R.layout.activity_webview, (ViewGroup) null, false);
        // missingId holds the ID of the view being looked up, so the exception names the first
        // view that was not found.
        int missingId = R.id.appbar;
        View appbarView = ViewBindings.findChildViewById(inflate, R.id.appbar);
        if (appbarView != null) {
            AppBarBinding bind = AppBarBinding.bind(appbarView);
            WebView webView = (WebView) ViewBindings.findChildViewById(inflate, R.id.webview);
            if (webView != null) {
                return new ActivityWebviewBinding((LinearLayout) inflate, bind, webView);
            }
            missingId = R.id.webview;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public void initData() {
        // After the title is set, a plain WebViewClient is installed so that links keep loading
        // inside this WebView instead of going to another app.
        setToolbarTitle("Privacy Policy");
        ((ActivityWebviewBinding) getBinding()).webView.setWebViewClient(new WebViewClient());
        ((ActivityWebviewBinding) getBinding()).webView.loadUrl("https://policy-site.example/privacy");
    }
}

/*
 * Shows the bundled policy.html page from the app's assets in a WebView with JavaScript enabled,
 * revealing the WebView once the page finishes loading, with a back button that defers to the
 * activity.
 */
package com.wellatec.gpsmaps.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellatec.gpsmaps.R;

public class PolicyFragment extends BaseFragment {

    private View view;
    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the street view layout, so that layout must contain webView and btnBack.
        view = inflater.inflate(R.layout.fragment_streetview, container, false);

        initBack();
        initWebView();

        return view;
    }

    private void initWebView() {
        webView = view.findViewById(R.id.webView);
        webView.loadUrl("file:///android_asset/policy.html");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The WebView is made visible only in onPageFinished, so until the page completes it keeps
        // the visibility the layout gives it.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initBack() {
        view.findViewById(R.id.btnBack).setOnClickListener(v -> activity.onBackPressed());
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }
}

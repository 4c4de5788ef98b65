/*
 * Shows a URL passed in the fragment arguments in a WebView with JavaScript and geolocation turned
 * on, and grants location access to any page that requests it. The activity's ad is hidden when
 * the view is created and shown again in onDestroyView, which keeps the two calls paired with the
 * view's lifetime. Create it through newInstance, because onCreateView reads the URL from the
 * arguments.
 */
package com.wellatec.gpsmaps.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellatec.gpsmaps.R;

/**
 * A full-screen web page (Google Maps navigation or search) that may ask for the location. The
 * banner is hidden while it is shown.
 */
public class WebViewNavigatorFragment extends BaseFragment {
    /**
     * The argument key, not a web address.
     */
    private static final String URL = "url";

    public static WebViewNavigatorFragment newInstance(String url) {
        WebViewNavigatorFragment fragment = new WebViewNavigatorFragment();
        Bundle args = new Bundle();
        args.putString(URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        view.findViewById(R.id.btnBack).setOnClickListener(v -> activity.onBackPressed());
        WebView webView = view.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setGeolocationEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants the origin location access without prompting the user; false means the
                // grant is not remembered beyond this request.
                callback.invoke(origin, true, false);
            }
        });
        // getArguments() is null if the fragment was created without newInstance.
        webView.loadUrl(getArguments().getString(URL));
        activity.hideAd(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        activity.hideAd(false);
    }

    @Override
    public String getClassName() {
        return getClass().getName();
    }
}

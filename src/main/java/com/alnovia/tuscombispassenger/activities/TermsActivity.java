/*
 * Shows one local HTML page in a WebView, chosen by the "isPrivacy" extra, with the matching
 * title.
 */
package com.alnovia.tuscombispassenger.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.alnovia.tuscombispassenger.R;
import com.alnovia.tuscombispassenger.databinding.ActivityTermsBinding;
import com.alnovia.tuscombispassenger.databinding.ActivityTermsBindingImpl;

/**
 * Shows the terms page, or the privacy page with "isPrivacy". With "isAccepted" the check box and
 * the accept button are hidden.
 */
public class TermsActivity extends AppCompatActivity {

    public ActivityTermsBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is built straight from the inflated view; the null DataBindingComponent is
        // accepted because the app has no binding adapters.
        binding = new ActivityTermsBindingImpl(null, getLayoutInflater().inflate(R.layout.activity_terms, null));
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        boolean isPrivacy = getIntent().getBooleanExtra("isPrivacy", false);
        setTitle(isPrivacy ? R.string.privacy_policy : R.string.terms_and_conditions);
        // Both pages are bundled under the app's assets, so no network is needed.
        binding.webView.loadUrl(isPrivacy ? "file:///android_asset/privacy.html" : "file:///android_asset/terms.html");

        // Without the extra, both controls stay as the layout defines them.
        if (getIntent().getBooleanExtra("isAccepted", false)) {
            binding.chkAccepted.setVisibility(View.GONE);
            binding.btnAccept.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

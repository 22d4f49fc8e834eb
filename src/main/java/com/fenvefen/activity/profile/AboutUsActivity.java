package com.fenvefen.activity.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.fenvefen.R;

import java.util.Calendar;

public class AboutUsActivity extends AppCompatActivity {


    private AppCompatTextView txtFenveFen;
    private AppCompatTextView txtPrivacyPolicy;
    private AppCompatTextView txtTermsAndConditions;
    AppCompatImageView backButton;
    AppCompatTextView toolbarTitle;
    AppCompatTextView txtVerison, txtCopyRights;

    private void initViews() {

        txtFenveFen = findViewById(R.id.txtFenveFen);

        txtPrivacyPolicy = findViewById(R.id.txtPrivacyPolicy);
        txtTermsAndConditions = findViewById(R.id.txtTermsAndConditions);
        backButton = findViewById(R.id.iv_toolbar_back);
        // Each listener forwards to a private handler; the handlers ignore the view they receive.
        backButton.setOnClickListener(view -> onBackClicked(view));
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("About Us");

        txtVerison = findViewById(R.id.txt_app_verison);
        txtCopyRights = findViewById(R.id.txtCopyRights);

        txtVerison.setText("Version 2.0");

        int yr = Calendar.getInstance().get(Calendar.YEAR);

        // The line is assembled as the first string resource, a space, the year, a space, then the
        // second string resource.
        txtCopyRights.setText(getString(R.string.copyright_text1) + " " + yr + " " + getString(R.string.copyright_text2));
        txtFenveFen.setOnClickListener(view -> openWebsite(view));

        txtPrivacyPolicy.setOnClickListener(view -> openPrivacyPolicy(view));
        txtTermsAndConditions.setOnClickListener(view -> openTermsPage(view));
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void openWebsite(View view) {
        // ACTION_VIEW with a web URI hands the address to a browser or to the system chooser.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sampleapp.example/"));
        startActivity(browserIntent);
    }


    private void openPrivacyPolicy(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sampleapp.example/PrivacyPolicy"));
        startActivity(browserIntent);
    }

    private void openTermsPage(View view) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sampleapp.example/Terms&Conditions"));
        startActivity(browserIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initViews runs, because findViewById returns null for
        // views not yet in the hierarchy.
        setContentView(R.layout.activity_about_us);

        initViews();
    }
}

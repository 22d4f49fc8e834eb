/*
 * Shows either a welcome or a verification message depending on the "flag" extra of the launching
 * intent, and opens the next screen when the welcomeId view is tapped. A flag equal to
 * "verification" selects the verification message and, on tap, PrivacySettingActivity. Any other
 * flag, or no extras, selects the welcome message and HomeActivity. onCreate hands its launching
 * intent to the static openNextActivity, which repeats the same flag check.
 */
package com.fenvefen.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenvefen.R;
import com.fenvefen.activity.dashboard.HomeActivity;
import com.fenvefen.activity.profile.PrivacySettingActivity;


import kotlin.jvm.internal.Intrinsics;

public final class WelcomePageActivity extends AppCompatActivity {
    /**
     * Calls finishAffinity after starting the target, which closes this activity and those below
     * it in the task with the same affinity, so back does not return to them.
     */
    private static void openNextActivity(Intent intent, WelcomePageActivity welcomePage, View view) {

        Intent nxtTent = null;

        // Throws a NullPointerException if welcomePage is null.
        Intrinsics.checkNotNullParameter(welcomePage, "this$0");
        if (intent.getExtras() != null) {
            Intrinsics.checkNotNull(intent);
            Bundle bundle = intent.getExtras();
            Intrinsics.checkNotNull(bundle);
            // A missing "flag" key gives null, and areEqual compares it null-safely, so the
            // HomeActivity branch is taken.
            String userFlag = bundle.getString("flag");
            if (Intrinsics.areEqual(userFlag, "verification")) {
                nxtTent = new Intent(welcomePage, PrivacySettingActivity.class);
            } else nxtTent = new Intent(welcomePage, HomeActivity.class);


        } else {
            nxtTent = new Intent(welcomePage, HomeActivity.class);
        }


        welcomePage.startActivity(nxtTent);
        welcomePage.finishAffinity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wlcome_page);

        TextView becomeWelcome = findViewById(R.id.welcomeId);

// Retrieve the launching intent
        Intent nxtIntent = getIntent();
// Perform any necessary actions or update the UI based on the received data
        if (nxtIntent.getExtras() != null) {
            // checkNotNull throws a NullPointerException when its argument is null, so a missing
            // message view in the layout fails here rather than later.
            Intrinsics.checkNotNull(nxtIntent);
            Bundle bundle = nxtIntent.getExtras();
            Intrinsics.checkNotNull(bundle);
            String userFlag = bundle.getString("flag");
            // With "verification" the verification message is shown and the welcome message
            // hidden. The other two branches do the reverse.
            if (Intrinsics.areEqual(userFlag, "verification")) {
                TextView myid = this.findViewById(R.id.welcomeMessage);

                Intrinsics.checkNotNull(myid);
                myid.setVisibility(View.GONE);
                myid = this.findViewById(R.id.verificationMessage);

                Intrinsics.checkNotNull(myid);
                myid.setVisibility(View.VISIBLE);
            } else {
                TextView myid = this.findViewById(R.id.welcomeMessage);

                Intrinsics.checkNotNull(myid);
                myid.setVisibility(View.VISIBLE);
                myid = this.findViewById(R.id.verificationMessage);

                Intrinsics.checkNotNull(myid);
                myid.setVisibility(View.GONE);
            }


        } else {
            TextView myid = this.findViewById(R.id.welcomeMessage);

            Intrinsics.checkNotNull(myid);
            myid.setVisibility(View.VISIBLE);
            myid = this.findViewById(R.id.verificationMessage);

            Intrinsics.checkNotNull(myid);
            myid.setVisibility(View.GONE);
        }


        // The listener reuses the intent captured above, so the flag decides both the visible
        // message and the destination.
        becomeWelcome.setOnClickListener(view -> {

            openNextActivity(nxtIntent, WelcomePageActivity.this, view);

        });
    }
}

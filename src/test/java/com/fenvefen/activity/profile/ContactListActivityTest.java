/*
 * Tests the contact list screen against an in-process contacts provider. setUp registers the
 * provider, builds the activity and captures its READ_CONTACTS request, and each test then replies
 * to that request through answer. A grant must produce one row per provider row, each with an SMS
 * invite button; a refusal must show a toast and leave the list without an adapter.
 */
package com.fenvefen.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.ReadOnlyProvider;

/** The phone's contacts listed once READ_CONTACTS is granted, each with an SMS invite. */
@RunWith(RobolectricTestRunner.class)
public class ContactListActivityTest {

    /** The phone's address book: two numbers, sorted by name as the screen asks. */
    public static class Contacts extends ReadOnlyProvider {

        /**
         * Ignores the projection, selection and sort order it is given and returns the same two
         * rows every time, already in name order, so the screen sees them sorted whatever it asked
         * for.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor c = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            c.addRow(new Object[]{"Amy Ames", "+15550001111"});
            c.addRow(new Object[]{"Ben Bell", "+15550002222"});
            return c;
        }
    }

    private ContactListActivity activity;
    private ShadowActivity.PermissionsRequest asked;

    @Before
    public void setUp() {
        // Registered under the contacts authority before the activity is built, so the screen's
        // contacts query reaches this provider.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        activity = Robolectric.buildActivity(ContactListActivity.class).setup().get();
        // Kept so answer can reply with the same request code and permission list the activity
        // used.
        asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
    }

    private void answer(int grant) {
        // One result per requested permission, all set to the same value; a request for one
        // permission gives a one-element array holding grant.
        int[] results = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(results, grant);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
    }

    @Test
    public void listsContactsAndInvitesBySms() {
        answer(PackageManager.PERMISSION_GRANTED);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(2, list.getChildCount());
        // Position 1 holds the second provider row, which shows the provider's order is kept on
        // screen.
        assertEquals("Ben Bell", ((TextView) list.getChildAt(1).findViewById(R.id.tvName)).getText().toString());

        list.getChildAt(1).findViewById(R.id.btnInvite).performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The recipient comes from the row's number and the body from the shared invite text.
        assertEquals("smsto:+15550002222", sms.getDataString());
        assertEquals(activity.getString(R.string.share_text), sms.getStringExtra("sms_body"));
    }

    @Test
    public void refusedPermissionListsNothing() {
        answer(PackageManager.PERMISSION_DENIED);
        assertEquals("Permission Denied!", ShadowToast.getTextOfLatestToast());
        // A denied request leaves the list with no adapter at all rather than an empty one.
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
    }
}

/*
 * Shows the device's phone contacts in a list. onCreate sets up the toolbar and RecyclerView and
 * requests READ_CONTACTS and SEND_SMS together. The list is filled only in
 * onRequestPermissionsResult, and only when the first result, which belongs to READ_CONTACTS, is
 * granted. loadContacts then reads every phone row, sorted by display name, into the shared
 * contacts list, and a ContactAdapter is attached over it. If that permission is refused, a toast
 * appears and no adapter is set.
 */
package com.fenvefen.activity.profile;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.adapter.ContactAdapter;
import com.fenvefen.model.ContactModel;

import java.util.ArrayList;
import java.util.List;

public class ContactListActivity extends AppCompatActivity {


    /**
     * Kept as a field but only used inside loadContacts, which closes it before returning.
     */
    Cursor cursor;

    private AppCompatTextView toolbarTitle;

    private AppCompatImageView backButton;
    /**
     * onRequestPermissionsResult matches this code to recognise its own request.
     */
    private int permissionRequestCode = 100;
    private RecyclerView recyclerView;
    private List<ContactModel> contacts = new ArrayList<>();

    private void requestContactPermissions() {
        String[] permission = {Manifest.permission.READ_CONTACTS, Manifest.permission.SEND_SMS};
        ActivityCompat.requestPermissions(this, permission, permissionRequestCode);
    }

    /**
     * Clears and refills the same list instance and returns it. Each phone-number row becomes one
     * entry, so a contact with two numbers appears twice.
     */
    public List<ContactModel> loadContacts() {
        if (contacts != null) {
            contacts.clear();
        }

        // The Phone content URI yields one row per phone number; a null projection returns all
        // columns, and the order is by display name, ascending.
        cursor = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                null,
                null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

        while (cursor.moveToNext()) {

            ContactModel contact = new ContactModel();
            contact.setName(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
            contact.setPhone(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));

            contacts.add(contact);

        }
        // Closing releases the query's resources once every row has been copied into the list.
        cursor.close();
        return contacts;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contactlist);
        requestContactPermissions();
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        backButton = findViewById(R.id.iv_toolbar_back);
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        toolbarTitle.setText("My Contacts");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        // Fixed size tells the RecyclerView that changes to its items do not change its own
        // dimensions.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {

            // Only grantResults[0] is checked, so whether SEND_SMS was granted does not affect
            // loading.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                loadContacts();
                // The adapter is attached only after the list is filled, so it shows the contacts
                // already read.
                recyclerView.setAdapter(new ContactAdapter(this, contacts));

            } else {

                Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();

            }
        }
    }
}

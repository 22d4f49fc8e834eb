/*
 * Lists contacts by name and phone number, each with an invite button. Tapping invite opens the
 * device's messaging app, addressed to that contact's number and filled with the app's share text.
 * The list passed in is shown as given; the adapter never changes it. Several fields, such as the
 * selection positions, the name list and the query, are never read by the shown code.
 */
package com.fenvefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvefen.R;
import com.fenvefen.model.ContactModel;

import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<ContactModel> contacts;
    private Context context;
    private int selectedPosition = -1;
    private int checkedPosition = -1;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    private String query;

    private ArrayList<String> names = new ArrayList<>();

    /**
     * The caller's list is kept by reference, so the caller must notify the adapter after changing
     * it.
     */
    public ContactAdapter(Context context, List<ContactModel> contacts) {
        this.context =  context;
        this.query = query;
        this.contacts = contacts;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact_list, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ContactViewHolder) holder).nameView.setText(contacts.get(position).getName());
        ((ContactViewHolder) holder).phoneView.setText(contacts.get(position).getPhone());

        ((ContactViewHolder) holder).inviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try{
                    // An "smsto:" URI with ACTION_SENDTO opens a messaging app to that number, and
                    // "sms_body" fills in the message text. The user still has to send it.
                    Uri uri = Uri.parse("smsto:" + contacts.get(position).getPhone());
                    Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                    intent.putExtra("sms_body", context.getString(R.string.share_text));
                    context.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(context, "Message not sent",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }


    /**
     * Holds the name, phone and invite views of one contact row.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView, phoneView;
        private Button inviteButton;

        public ContactViewHolder(final View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tvName);
            phoneView = itemView.findViewById(R.id.tvPhone);
            inviteButton = itemView.findViewById(R.id.btnInvite);
        }
    }
}

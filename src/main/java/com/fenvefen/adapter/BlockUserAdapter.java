/*
 * Shows a list of blocked users, each row with a name, an ID line, a round profile picture and one
 * action button. onCreateViewHolder inflates the row, and the holder looks up its views once;
 * onBindViewHolder then fills them from the list entry at that position. A tap on the button hands
 * that entry to the BlockActionListener given at construction. The adapter itself never changes
 * the list.
 */
package com.fenvefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenvefen.R;
import com.fenvefen.model.block_user_list.BlockUserData;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BlockUserAdapter extends RecyclerView.Adapter<BlockUserAdapter.BlockUserViewHolder> {
    private List<BlockUserData> blockUsers = new ArrayList<>();

    private Context context;
    private BlockActionListener listener;

    /**
     * The caller's list replaces the field's initial empty list and is kept by reference. Changes
     * the caller makes to it show only after the adapter is notified.
     */
    public BlockUserAdapter(ArrayList<BlockUserData> blockUsers, Context context, BlockActionListener listener) {
        this.blockUsers = blockUsers;
        this.context = context;
        this.listener = listener;
    }
    public class BlockUserViewHolder extends RecyclerView.ViewHolder {
        CircleImageView profileImage;
        TextView nameText, userIdText;
        Button actionButton;
        public BlockUserViewHolder(View itemView) {
            super(itemView);
            userIdText = itemView.findViewById(R.id.txt_block_user_id);
            nameText = itemView.findViewById(R.id.txt_block_name);
            profileImage = itemView.findViewById(R.id.iv_user_profile);
            actionButton = itemView.findViewById(R.id.bt_block_unblock);
        }
    }

    @Override
    public void onBindViewHolder(BlockUserViewHolder holder, int position) {
        final BlockUserData item = blockUsers.get(position);
        holder.nameText.setText(item.getName());

        // With the literal first, a null username does not throw. A null or empty username falls
        // back to the user id.
        if (item.getUsername() != null && !"".equals(item.getUsername())){
            holder.userIdText.setText("Fenvefen ID : " + item.getUsername());
        }else {
            holder.userIdText.setText("Fenvefen ID : " + item.getUser_id());
        }
        RequestOptions options = new RequestOptions();
        // The same no-user drawable serves as both placeholder and error image, so a null URL or a
        // failed load still shows a picture.
        options.placeholder(R.drawable.ic_no_user).error(R.drawable.ic_no_user);
        Glide.with(context).applyDefaultRequestOptions(options).load(item.getProfile_image()).into(holder.profileImage);

        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is the final entry captured at bind time, so the listener gets the entry
                // this row showed when it was last bound.
                listener.onBlockUserClicked(item);
            }
        });

    }

    @Override
    public BlockUserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_block_unblock, parent, false);
        return new BlockUserViewHolder(itemView);
    }


    @Override
    public int getItemCount() {
        return blockUsers.size();
    }
    /**
     * The host implements this to act on a tapped row. The adapter passes the BlockUserData on
     * unchanged and does no work of its own.
     */
    public interface BlockActionListener{
        void onBlockUserClicked(BlockUserData user);
    }
}

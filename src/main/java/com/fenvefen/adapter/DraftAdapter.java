/*
 * Lists saved post drafts with a thumbnail, caption and time, and lets the user post or delete
 * each one through a confirm dialog. The thumbnail is loaded by Glide from the draft's local file
 * path, and a play icon marks video drafts. Choosing to post starts the post screen with that
 * file. Both posting and deleting then remove the draft from DraftManager storage and from the
 * shown list, and redraw the list. The adapter owns its DraftManager, created from the same
 * context.
 */
package com.fenvefen.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenvefen.R;
import com.fenvefen.activity.post.DraftManager;
import com.fenvefen.activity.post.PostActivity;
import com.fenvefen.activity.post.PostDraft;

import java.io.File;
import java.util.ArrayList;

public class DraftAdapter extends RecyclerView.Adapter<DraftAdapter.DraftViewHolder> {

    private Context context;
    private ArrayList<PostDraft> drafts;

    private DraftManager draftManager;

    public DraftAdapter(Context context, ArrayList<PostDraft> drafts) {
        this.context = context;
        this.drafts = drafts;

        // One manager per adapter, used only to delete drafts by id.
        draftManager = new DraftManager(context);
    }

    @Override
    public void onBindViewHolder(DraftViewHolder holder, int position) {

        final PostDraft draft = drafts.get(position);

        // The draft's file path is loaded straight from local storage, giving the image or a video
        // frame as the thumbnail.
        Glide
                .with(context)
                .load(new File(draft.getFile()))
                .into(holder.fileThumb);

        // Only the exact string "video" shows the play icon; any other type hides it, so recycled
        // rows never keep it.
        if (draft.getFileType().equals("video")) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }

        // Set on every bind, so a recycled row never keeps another draft's caption.
        holder.descriptionView.setText(draft.getCaption());

        holder.timeView.setText(draft.getTime());

        // A plain tap offers to post the draft; a long press offers to delete it.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme2).create();
                alertDialog.setTitle(context.getString(R.string.title_post_draft));
                alertDialog.setMessage(context.getString(R.string.confirm_post_draft));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The File is passed as a Serializable extra and marked as a normal post,
                        // not a story.
                        Intent intent = new Intent(context, PostActivity.class);
                        intent.putExtra("MY_FILE", new File(draft.getFile()));
                        intent.putExtra("IS_STORY", false);
                        context.startActivity(intent);
                        // The draft is removed from storage and from the list right after the post
                        // screen starts, so it leaves the drafts list.
                        draftManager.deleteDraft(draft.getId());
                        drafts.remove(position);
                        notifyDataSetChanged();
                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog.show();

                // AlertDialog creates its buttons only in show(), so getButton must come after it
                // to style them.
                Button bp = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                bp.setBackgroundResource(R.drawable.ripple_effect);

                Button bn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                bn.setBackgroundResource(R.drawable.ripple_effect);

            }
        });

        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                AlertDialog alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme2).create();
                alertDialog.setTitle(context.getString(R.string.title_delete_draft));
                alertDialog.setMessage(context.getString(R.string.confirm_delete_draft));
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Deletes the stored draft first, then drops the row and redraws the whole
                        // list.
                        draftManager.deleteDraft(draft.getId());
                        drafts.remove(position);
                        notifyDataSetChanged();
                    }
                });

                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                alertDialog.show();

                Button bp = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                bp.setBackgroundResource(R.drawable.ripple_effect);

                Button bn = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                bn.setBackgroundResource(R.drawable.ripple_effect);

                // Returning true consumes the long press, so the tap listener does not also open
                // the post dialog.
                return true;
            }
        });
    }

    @Override
    public DraftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_draft, parent,
                        false);
        return new DraftViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return drafts.size();
    }

    /**
     * Holds the root layout, which takes the clicks, and the thumbnail, play icon, caption and
     * time views of one draft row.
     */
    public class DraftViewHolder extends RecyclerView.ViewHolder {
        private LinearLayoutCompat rootLayout;
        private AppCompatImageView fileThumb, playIcon;
        private AppCompatTextView descriptionView, timeView;

        public DraftViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.llMain);
            fileThumb = itemView.findViewById(R.id.ivFile);
            playIcon = itemView.findViewById(R.id.ivPlay);
            descriptionView = itemView.findViewById(R.id.tvDescription);
            timeView = itemView.findViewById(R.id.tvTime);
        }
    }
}

/*
 * Shows the comments of one post, whose id arrives as the "ID" intent extra, and lets the current
 * user post, edit, delete, report and like them. Each change is sent through ApiClient, and on
 * success the activity reloads the list through loadComments. That method fetches the post's feed
 * details and copies their lastComment entries into the shared comments list. The inner
 * CommentAdapter renders that same list, and its option and like buttons call back into the
 * activity's dialogs and loadComments. The options and delete dialogs live in fields so their
 * click handlers can dismiss them. The report sheet's radio listener and submit button share
 * isOptionSelected and selectedReason.
 */
package com.fenvefen.activity.post;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cooltechworks.views.shimmer.ShimmerRecyclerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.fenvefen.R;
import com.fenvefen.activity.profile.VisitorProfileActivity;
import com.fenvefen.model.ApiCommonResponse;
import com.fenvefen.model.addCommentResponse.AddCommentResponse;
import com.fenvefen.model.feedDetailsResponse.FeedDetailResponse;
import com.fenvefen.model.feedDetailsResponse.LastComment;
import com.fenvefen.util.ActivityType;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;
import app.api.ApiCallback;
import app.api.ApiClient;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import xyz.hanks.library.bang.SmallBangView;

public class CommentActivity extends AppCompatActivity {
    LinearLayoutManager layoutManager;
    ShimmerRecyclerView recyclerView;
    /**
     * Set by onReasonChecked when a report reason is checked, reset to false whenever the report
     * sheet opens, and read by onReportSubmit to decide whether to send.
     */
    boolean isOptionSelected;
    AppCompatTextView titleView;
    RelativeLayout noDataLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    CommentAdapter adapter;
    private Dialog optionsDialog;
    EditText commentInput;
    AppCompatImageView sendButton;
    /**
     * Owned by the activity and handed by reference to every CommentAdapter, so clearing or
     * filling it here changes what the adapter shows after the next notify or new adapter.
     */
    ArrayList<LastComment> comments = new ArrayList<>();
    AppCompatImageView backButton;
    private Dialog deleteDialog;

    /**
     * Label of the checked report radio button, sent as the spam reason; emptied each time
     * showReportSheet opens so an earlier choice is not reused.
     */
    String selectedReason = "";

    /**
     * Runs on every check change in the report radio group: it records whether the newly selected
     * button is checked and, only if so, keeps its label as the reason.
     */
    private void onReasonChecked(RadioGroup rgGroup, int selected) {
        RadioButton btCurrent = rgGroup.findViewById(selected);
        this.isOptionSelected = btCurrent.isChecked();
        if (btCurrent.isChecked()) {
            this.selectedReason = btCurrent.getText().toString();
        }
    }

    /**
     * Sends the report and closes the sheet only after a reason was picked; otherwise the sheet
     * stays open and a toast asks for a choice.
     */
    private void onReportSubmit(LastComment lastComment, BottomSheetDialog bottomSheetDialog, View view) {
        if (this.isOptionSelected) {
            reportComment(lastComment, this.selectedReason);
            bottomSheetDialog.dismiss();
            return;
        }
        Toast.makeText(this, "Please select option", Toast.LENGTH_SHORT).show();
    }

    /**
     * Removes the comment with id i from the post in the "ID" extra for the current user; on
     * success the list is emptied and redrawn at once, then refetched from the server.
     */
    private void deleteComment(int i) {
        if (AppUtils.isNetworkAvailable(this)) {
            // A missing "ID" extra makes the post id 0 here and in every other request of this
            // activity.
            ApiClient.getService().removecomment(getIntent().getIntExtra("ID", 0), AppPreferences.getInstance().getUserId(), i).enqueue(new ApiCallback<AddCommentResponse>() {

                @Override
                public void onError(Error error) {
                    Toast.makeText(CommentActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(AddCommentResponse data) {

                    // Clearing and notifying first blanks the list on screen until loadComments
                    // answers and refills it.
                    comments.clear();
                    adapter.notifyDataSetChanged();
                    loadComments(getIntent().getIntExtra("ID", 0));
                    Toast.makeText(CommentActivity.this, "Comment Deleted", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Creates a new adapter over the shared list on each call; loadComments calls it after every
     * non-empty result, so the RecyclerView gets a fresh adapter rather than a change
     * notification.
     */
    private void setupRecyclerView() {
        adapter = new CommentAdapter(comments,this);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Flags a comment as spam with the chosen reason, then empties and reloads the list the same
     * way deleteComment does.
     */
    private void reportComment(LastComment lastComment, String selectedReason) {

        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.getService().spamcomment(getIntent().getIntExtra("ID", 0), AppPreferences.getInstance().getUserId(), lastComment.getId(), selectedReason).enqueue(new ApiCallback<AddCommentResponse>() {

                @Override
                public void onError(Error error) {
                    Toast.makeText(CommentActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(AddCommentResponse data) {

                    comments.clear();
                    adapter.notifyDataSetChanged();
                    loadComments(getIntent().getIntExtra("ID", 0));
                    Toast.makeText(CommentActivity.this, "Comment Reported", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds and shows a new options dialog only when none is showing, so a second tap while it is
     * open does nothing; the field then points at the new dialog, which the option handlers
     * dismiss.
     */
    private void showCommentOptions(LastComment lastComment) {
        if (this.optionsDialog == null || !this.optionsDialog.isShowing()) {
            this.optionsDialog = new Dialog(this);
            this.optionsDialog.setContentView(R.layout.dialog_comment_options);
            // Neither back nor an outside tap closes it; only the close text or one of the three
            // options does.
            this.optionsDialog.setCanceledOnTouchOutside(false);
            this.optionsDialog.setCancelable(false);
            this.optionsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to the
            // content.
            this.optionsDialog.getWindow().setLayout(-1, -2);
            TextView txtEdit = this.optionsDialog.findViewById(R.id.txtEditComment);
            TextView txtDelete = this.optionsDialog.findViewById(R.id.txtDeleteComment);
            TextView txtReport = this.optionsDialog.findViewById(R.id.txtReportComment);
            ((AppCompatTextView) this.optionsDialog.findViewById(R.id.txtClosse)).setOnClickListener(view -> onOptionsClose(view));
            // Edit and delete are only offered on the current user's own comments
            int visibility = lastComment.getUserId().intValue() == AppPreferences.getInstance().getUserId() ? View.VISIBLE : View.GONE;
            // Report stays visible for every comment.
            txtEdit.setVisibility(visibility);
            txtDelete.setVisibility(visibility);
            txtEdit.setOnClickListener(view -> onEditOption(lastComment, view));
            txtDelete.setOnClickListener(view -> onDeleteOption(lastComment, view));
            txtReport.setOnClickListener(view -> onReportOption(lastComment, view));
            this.optionsDialog.show();
        }
    }

    /**
     * Posts the text in commentInput to the post in the "ID" extra, stamped with the current date
     * in AppUtils.dateTimeFormat. On success it reloads the list, clears the input and notifies
     * the post's owner.
     */
    private void postComment() {

        Log.i("feeed_id", getIntent().getIntExtra("ID", 0) + ",   " + AppUtils.formatCurrentDate(AppUtils.dateTimeFormat));

        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.getService().comment(getIntent().getIntExtra("ID", 0), AppPreferences.getInstance().getUserId(), commentInput.getText().toString(), AppUtils.formatCurrentDate(AppUtils.dateTimeFormat))
                    .enqueue(new ApiCallback<AddCommentResponse>() {

                        @Override
                        public void onError(Error error) {
                            Toast.makeText(CommentActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(AddCommentResponse data) {

                            loadComments(getIntent().getIntExtra("ID", 0));
                            // Clearing the text fires the input's watcher, which greys out and
                            // disables the send button again.
                            commentInput.getText().clear();

                            // Notifies only when "OTHER_USER_ID" differs from the current user, so
                            // commenting on one's own post sends nothing; a missing extra gives 0,
                            // which takes the notify branch for any real user id.
                            if (getIntent().getIntExtra("OTHER_USER_ID", 0) != AppPreferences.getInstance().getUserId())
                                sendCommentNotification(getIntent().getIntExtra("OTHER_USER_ID", 0), AppPreferences.getInstance().getUserId(), getIntent().getIntExtra("ID", 0), getIntent().getIntExtra("MEDIA_ID", 0));

                        }
                    });
        } else {
            Toast.makeText(this, getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Both callbacks are empty, so a failed notification is silent and never affects the comment
     * that was already posted.
     */
    private void sendCommentNotification(int postAuthorId, int userId, int postId, int mediaPostId) {
        ApiClient.getService().addNotification(postAuthorId, userId, postId, mediaPostId, " Commented on this photo", ActivityType.COMMENT, 0).enqueue(new ApiCallback<ApiCommonResponse>() {
            @Override
            public void onError(Error anError) {

            }

            @Override
            public void onSuccess(ApiCommonResponse response) {

            }
        });

    }


    /**
     * Sends the new text for commentId; onEditSubmit has already rejected empty input and trimmed
     * the text before calling this.
     */
    private void updateComment(int commentId, String comment) {

        if (AppUtils.isNetworkAvailable(this)) {
            ApiClient.getService().editcomment(getIntent().getIntExtra("ID", 0), AppPreferences.getInstance().getUserId(), comment, commentId).enqueue(new ApiCallback<AddCommentResponse>() {

                @Override
                public void onError(Error error) {
                    Toast.makeText(CommentActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(AddCommentResponse data) {
                    // loadComments enqueues the request and clears the list on its answer. The clear and notify
                    // below then empty the screen at once, which relies on the load response
                    // arriving later. If it came back first, the reloaded comments would be wiped.
                    loadComments(getIntent().getIntExtra("ID", 0));
                    comments.clear();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(CommentActivity.this, "Comment Updated Successfully.", Toast.LENGTH_SHORT).show();


                }
            });
        } else {
            Toast.makeText(this, getString(R.string.no_internet_available), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Fetches the full feed details for the post and current user and uses their lastComment list
     * as the comment list. The shared list is emptied when the answer arrives, so a reload never
     * duplicates entries.
     */
    private void loadComments(int postId) {

        // Both outcomes stop the shimmer placeholder and, if it is running, the pull-to-refresh
        // spinner, so neither indicator stays on after a load.
        ApiClient.getService().getfeedDetails(postId, AppPreferences.getInstance().getUserId()).enqueue(new ApiCallback<FeedDetailResponse>() {

            @Override
            public void onError(Error anError) {
                recyclerView.hideShimmerAdapter();
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(CommentActivity.this, anError.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(FeedDetailResponse feedDetailResponse) {

                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);

                recyclerView.hideShimmerAdapter();

                // Emptying the list before refilling it means repeated reloads never stack
                // duplicate entries.
                comments.clear();

                String ss;
                // With at least one comment, the list is filled, a fresh adapter is attached and
                // the empty-state layout is hidden. With none, the existing adapter is notified so
                // old rows disappear, and the empty-state layout is shown.
                if (feedDetailResponse.getPayload().getLastComment().size() > 0) {
                    comments.addAll(feedDetailResponse.getPayload().getLastComment());
                    setupRecyclerView();
                    noDataLayout.setVisibility(View.GONE);
                    ss = "YES";

                } else {
                    // adapter is still null when the very first load returns no comments, because
                    // setupRecyclerView has not run yet.
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                    noDataLayout.setVisibility(View.VISIBLE);
                    ss = "NO";

                }

                Log.e("DATA", ss);
            }
        });

    }

    /**
     * Binds the views, wires the input watcher, send, back and refresh handlers, and starts the
     * first load. The shimmer placeholder is shown until that load answers.
     */
    private void initViews() {
        this.swipeRefreshLayout = findViewById(R.id.srLayout);
        this.recyclerView = findViewById(R.id.rv_comments);
        this.recyclerView.showShimmerAdapter();
        this.sendButton = findViewById(R.id.iv_send);
        this.commentInput = findViewById(R.id.et_comment);
        this.noDataLayout = findViewById(R.id.rl_no_data);
        this.backButton = findViewById(R.id.iv_toolbar_back);

        this.titleView = findViewById(R.id.tv_toolbar_title);
        this.titleView.setText("Comments");

        this.commentInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int st, int n, int af) {
            }

            // Example: typing "a" tints the send button blue1 and enables it; deleting back to an
            // empty field tints it colorGrayDark and disables it.
            public void onTextChanged(CharSequence s, int st, int b, int c) {
                if (TextUtils.isEmpty(s.toString())) {
                    sendButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.colorGrayDark));
                    sendButton.setEnabled(false);
                    return;
                }

                sendButton.setColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.blue1));
                sendButton.setEnabled(true);
            }
        });
        this.sendButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                // The click checks for empty text itself, because the button's enabled state is
                // set only once the watcher has run on some text change.
                if (!commentInput.getText().toString().equalsIgnoreCase("")) {
                    Log.i("comment111 ", commentInput.getText().toString());
                    postComment();
                } else {
                    Toast.makeText(CommentActivity.this, "Please write a comment", Toast.LENGTH_SHORT).show();
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                finish();
            }
        });
        // Pull-to-refresh reloads the list; loadComments turns the spinner off when its answer
        // comes back.
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadComments(getIntent().getIntExtra("ID", 0));
            }
        });
        this.loadComments(this.getIntent().getIntExtra("ID", 0));
    }

    private void onOptionsClose(View view) {
        this.optionsDialog.dismiss();
    }

    /**
     * Closes the options dialog first, then opens the edit sheet for the same comment.
     */
    private void onEditOption(LastComment lastComment, View view) {
        this.optionsDialog.dismiss();
        showEditSheet(lastComment);
    }

    /**
     * Closes the options dialog, then asks for confirmation before anything is deleted.
     */
    private void onDeleteOption(LastComment lastComment, View view) {
        this.optionsDialog.dismiss();
        showDeleteDialog(lastComment.getId());
    }

    /**
     * Closes the options dialog, then opens the report sheet for the same comment.
     */
    private void onReportOption(LastComment lastComment, View view) {
        this.optionsDialog.dismiss();
        showReportSheet(lastComment);
    }

    private void onDeleteCancel(View view) {
        this.deleteDialog.dismiss();
    }

    /**
     * Closes the confirmation before the request is sent; the result then shows only as a toast
     * and a reload.
     */
    private void onDeleteConfirm(int commentId, View view) {
        this.deleteDialog.dismiss();
        deleteComment(commentId);
    }

    /**
     * Empty text gets a toast and leaves the sheet open for another try; otherwise the sheet
     * closes and the trimmed text is sent.
     */
    private void onEditSubmit(AppCompatEditText edtComment, BottomSheetDialog bottomSheetDialog, LastComment lastComment, View view) {
        if (TextUtils.isEmpty(edtComment.getText().toString())) {
            Toast.makeText(this, "Enter Your Comment", Toast.LENGTH_SHORT).show();
            return;
        }
        bottomSheetDialog.dismiss();
        updateComment(lastComment.getId(), edtComment.getText().toString().trim());

    }

    /**
     * Inflates the shared bottom-sheet layout and reveals only its spam section. The reason state
     * is reset before the sheet is shown, so onReportSubmit sees a choice from this sheet only.
     */
    public void showReportSheet(LastComment lastComment) {
        View view = getLayoutInflater().inflate(R.layout.layout_persistent_bottom_sheet, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        if (!dialog.isShowing()) {
            this.isOptionSelected = false;
            this.selectedReason = "";
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            ((LinearLayout) view.findViewById(R.id.divCommentSpam)).setVisibility(View.VISIBLE);
            ((RadioGroup) view.findViewById(R.id.rdbGroupComent)).setOnCheckedChangeListener((RadioGroup.OnCheckedChangeListener)
                    (RadioGroup radioGroup, int checkedId) -> onReasonChecked(radioGroup, checkedId));
            Button btnCancel = view.findViewById(R.id.btnCloseCommentRPT);
            ((AppCompatButton) view.findViewById(R.id.btnSubmitRPT)).setOnClickListener(view1 -> onReportSubmit(lastComment, dialog, view1));
            btnCancel.setOnClickListener(view12 -> dialog.dismiss());
            dialog.show();
        }
    }

    /**
     * Like showCommentOptions, it builds a new dialog only when none is showing; the yes handler
     * captures commentId, and the dialog cannot be closed by back or an outside tap.
     */
    public void showDeleteDialog(int commentId) {
        if (this.deleteDialog == null || !this.deleteDialog.isShowing()) {
            this.deleteDialog = new Dialog(this);
            this.deleteDialog.setContentView(R.layout.dialog_delete_comment);
            this.deleteDialog.setCanceledOnTouchOutside(false);
            this.deleteDialog.setCancelable(false);
            this.deleteDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.deleteDialog.getWindow().setLayout(-1, -2);
            TextView txtNo = this.deleteDialog.findViewById(R.id.txt_no);
            ((AppCompatTextView) this.deleteDialog.findViewById(R.id.txt_yes)).setOnClickListener(view1 -> onDeleteConfirm(commentId, view1));
            txtNo.setOnClickListener(view2 -> onDeleteCancel(view2));
            this.deleteDialog.show();
        }
    }

    /**
     * Uses the same bottom-sheet layout as the report sheet but reveals its edit section,
     * prefilled with the comment's current text.
     */
    public void showEditSheet(LastComment lastComment) {
        View view = getLayoutInflater().inflate(R.layout.layout_persistent_bottom_sheet, null);
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        if (!dialog.isShowing()) {
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(false);
            // ADJUST_RESIZE makes the sheet shrink when the keyboard opens, so the edit field and
            // buttons stay visible.
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            ((LinearLayout) view.findViewById(R.id.divEditComment)).setVisibility(View.VISIBLE);
            AppCompatEditText edtComment = view.findViewById(R.id.edtCommentEdit);
            // The text is set before the watcher is attached, so this prefill does not change the
            // submit button; its look changes only after the user's first edit.
            edtComment.setText(lastComment.getComment());
            Button btnCancel = view.findViewById(R.id.btnCommentCancel);
            AppCompatButton btnSubmit = view.findViewById(R.id.btnCommentSumit);
            edtComment.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int st, int n, int af) {
                }

                public void onTextChanged(CharSequence s, int st, int b, int c) {
                    if (TextUtils.isEmpty(s.toString())) {
                        btnSubmit.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhiteTrans));
                        btnSubmit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorGrayDark));
                        btnSubmit.setEnabled(false);
                        return;
                    }

                    btnSubmit.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.blue1));
                    btnSubmit.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.colorWhite));
                    btnSubmit.setEnabled(true);
                }
            });
            btnSubmit.setOnClickListener(view1 -> onEditSubmit(edtComment, dialog, lastComment, view1));
            btnCancel.setOnClickListener(view2 -> dialog.dismiss());
            dialog.show();
        }
    }

    /**
     * The layout must be set before initViews, whose findViewById calls look up views in it.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_comment);
        this.initViews();
    }

    /**
     * Renders the activity's shared comments list. As an inner class it calls the activity's
     * loadComments, getIntent and showCommentOptions directly, so it works only inside
     * CommentActivity.
     */
    public class CommentAdapter extends RecyclerView.Adapter<com.fenvefen.activity.post.CommentActivity.CommentAdapter.CommentViewHolder> {
        private List<LastComment> commentList = new ArrayList<>();
        private Context context;

        public class CommentViewHolder extends RecyclerView.ViewHolder {
            TextView commentView;
            TextView dateView;
            SmallBangView likeHeart;
            TextView likeCountView;
            TextView nameView;
            CircleImageView avatarView;
            AppCompatImageView optionsButton;

            public CommentViewHolder(View itemView) {
                super(itemView);
                this.dateView = itemView.findViewById(R.id.tv_date);
                this.commentView = itemView.findViewById(R.id.tv_comments);
                this.nameView = itemView.findViewById(R.id.tv_name);
                this.avatarView = itemView.findViewById(R.id.iv_user);
                this.optionsButton = itemView.findViewById(R.id.imgOptions);
                this.likeHeart = itemView.findViewById(R.id.like_heart);
                this.likeCountView = itemView.findViewById(R.id.txtCommentCount);
            }
        }

        public CommentAdapter(List<LastComment> commentList, Context context) {
            this.commentList = commentList;
            this.context = context;
        }

        /**
         * Sends the like toggle for commentId with the current user's id and the given flag. On
         * success the whole list is reloaded, so the heart state and count shown come from the
         * server. With no network, no request is sent.
         */
        private void updateLike(int commentId, int userId, int flag, int position, TextView commentCount) {
            if (AppUtils.isNetworkAvailable(this.context)) {
                ApiClient.getService().testComment(commentId, AppPreferences.getInstance().getUserId(), flag).enqueue(new ApiCallback<AddCommentResponse>() {

                    @Override
                    public void onError(Error error) {
                        Toast.makeText(CommentAdapter.this.context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(AddCommentResponse data) {
                        loadComments(getIntent().getIntExtra("ID", 0));

                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(com.fenvefen.activity.post.CommentActivity.CommentAdapter.CommentViewHolder holder, int position) {
            // Each bind sets the row's text, avatar and like state and replaces all of the row's
            // click listeners, so a recycled row never keeps handlers from its earlier comment.
            final LastComment lastComment = (LastComment) this.commentList.get(position);
            holder.nameView.setText(lastComment.getName());
            holder.commentView.setText(lastComment.getComment());
            // The stored comment date is turned into relative text by AppUtils.timeAgo.
            String timeDifference = AppUtils.timeAgo(lastComment.getCommentDate());
            holder.dateView.setText(timeDifference);
            RequestOptions requestOptions = new RequestOptions();
            requestOptions.placeholder(R.drawable.profile2);
            requestOptions.error(R.drawable.profile2);
            // profile2 is both the placeholder and the error image, so a missing or failing avatar
            // URL still shows a picture.
            Glide.with(this.context).applyDefaultRequestOptions(requestOptions).load(lastComment.getProfileImage()).into(holder.avatarView);
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A tap on one's own name does nothing; another user's name opens
                    // VisitorProfileActivity with that user's id as "ID".
                    if (lastComment.getUserId().intValue() != AppPreferences.getInstance().getUserId()) {
                        Intent intent = new Intent(context, VisitorProfileActivity.class);
                        intent.putExtra("ID", lastComment.getUserId());
                        context.startActivity(intent);
                    }
                }
            });
            holder.optionsButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    showCommentOptions(lastComment);
                }
            });
            // Example: islike 1 with likeCount 3 shows a selected heart and the text "3".
            holder.likeHeart.setSelected(lastComment.getIslike() == 1);
            holder.likeCountView.setText(lastComment.getLikeCount() + "");

            holder.likeHeart.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The flag sent is 1 when the comment was already liked, 0 otherwise
                    if (lastComment.getIslike() == 1) {
                        // The heart flips at once for feedback, then the reload after the request
                        // rebinds the row with the server's values. Example: a liked comment
                        // (islike 1) shows unselected and sends flag 1.
                        holder.likeHeart.setSelected(false);
                        updateLike(lastComment.getId(), AppPreferences.getInstance().getUserId(), 1, position, holder.likeCountView);
                        return;
                    }

                    holder.likeHeart.setSelected(true);
                    updateLike(lastComment.getId(), AppPreferences.getInstance().getUserId(), 0, position, holder.likeCountView);


                }
            });
        }

        @Override
        public com.fenvefen.activity.post.CommentActivity.CommentAdapter.CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching to parent, because the RecyclerView adds the row itself.
            return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comments, parent, false));
        }

        @Override
        public int getItemCount() {
            return this.commentList.size();
        }
    }
}

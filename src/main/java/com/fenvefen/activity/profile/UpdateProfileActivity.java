/*
 * Edit-profile screen: it loads the user's profile, social links and category list from the API,
 * lets the user change the fields, pick or upload a profile image or wallpaper, and saves
 * everything back. onCreate starts three independent requests. loadProfile and loadCategories both
 * call showCategory, so the saved category is shown whichever reply arrives last. Picked images
 * come back through onActivityResult to uploadImage, which records the resulting media URL in
 * fields and preferences according to pickTarget. Saving goes through updateProfile: it validates,
 * posts the social links and the profile, mirrors the values into AppPreferences and, on success,
 * writes the user's node to Firebase before closing the screen.
 */
package com.fenvefen.activity.profile;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.fenvefen.R;
import com.fenvefen.activity.profile.sticker.BackgroundThemeActivity;
import com.fenvefen.activity.profile.sticker.ProfileThemeActivity;
import com.fenvefen.adapter.CategorySpinnerAdapter;
import com.fenvefen.adapter.StringSpinnerAdapter;
import com.fenvefen.model.BaseModel;
import com.fenvefen.model.CatModel;
import com.fenvefen.model.CatModels;
import com.fenvefen.model.FollowUnfollowResponse;
import com.fenvefen.model.GetSocialLinkResponse;
import com.fenvefen.model.UpdateProfile;
import com.fenvefen.model.getProfileResponse.GetProfileResponse;
import com.fenvefen.util.AppPreferences;
import com.fenvefen.util.AppUtils;

import app.api.ApiCallback;
import app.api.ApiClient;
import app.storage.ImageUploader;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UpdateProfileActivity extends AppCompatActivity {

    @BindView(R.id.edt_name)
    AppCompatEditText edt_name;

    @BindView(R.id.edt_user_name)
    AppCompatEditText edt_user_name;

    @BindView(R.id.edt_email)
    AppCompatEditText email_Edit;


    @BindView(R.id.edt_phone)
    AppCompatEditText phone_Edit;

    @BindView(R.id.edt_bio)
    AppCompatEditText edt_bio;

    @BindView(R.id.profile_img)
    ImageView imgProfile;

    @BindView(R.id.tv_toolbar_title)
    AppCompatTextView tv_toolbar_title;

    @BindView(R.id.iv_toolbar_back)
    AppCompatImageView iv_toolbar_back;

    /**
     * These two are looked up with findViewById instead of being bound. categoryText shows the
     * chosen category's name, and its gray background marks that a category is set.
     */
    private TextView categoryText;
    private RelativeLayout categoryLayout;

    /**
     * Set only after a successful upload in uploadImage. While they are empty, saveProfile falls
     * back to profileImageUrl and wallpaperUrl.
     */
    String profileImageLink = null;
    String wallpaperLink = null;

    @BindView(R.id.edt_dob)
    AppCompatEditText edt_dob;

    @BindView(R.id.edtCity)
    public AppCompatEditText edtCity;

    @BindView(R.id.pbSaveLoading)
    ProgressBar pbSaveLoading;
    /**
     * Holds the category name returned by MultipleCategoryActivity or passed in the launching
     * intent.
     */
    public String categoryName;

    @BindView(R.id.edtInstaLink)
    AppCompatEditText edtInstaLink;

    @BindView(R.id.edtFacebookLink)
    AppCompatEditText edtFacebookLink;

    @BindView(R.id.edtTwitterLink)
    AppCompatEditText edtTwitterLink;

    @BindView(R.id.edtYoutubeLink)
    AppCompatEditText edtYoutubeLink;

    @BindView(R.id.txtChangeUserName)
    AppCompatTextView txtChangeUserName;

    /**
     * Filled by loadProfile and read by the change-username click handler. usernameExpire is
     * parsed with the pattern yyyy-MM-dd HH:mm:ss before it is compared with today.
     */
    String username;

    String usernameExpire;

    @BindView(R.id.spinner_gender)
    AppCompatSpinner spinner_gender;

    @BindView(R.id.done_bt)
    Button done_bt;

    /**
     * "yes" sends the next upload to the wallpaper and "no" sends it to the profile image. It is
     * set just before the gallery opens and read when the upload finishes. While it is null, a
     * successful upload is not recorded anywhere.
     */
    private String pickTarget;
    /**
     * onActivityResult branches on request codes: 1 and 2 here, plus the literals 303, 912 and 101
     * used elsewhere. They must stay distinct.
     */
    private int pickImageRequest = 1;
    private String imagePath = "";

    private int cameraRequest = 2;
    private String imageFileName = "";
    private String logTag = "UpdateProfile";
    ImageUploader imageUploader;
    String placeholder = "";
    private int categoryIndex = 0;
    /**
     * The dialogs are kept in fields so each show method can skip building a second copy while one
     * is visible, and so their click handlers can dismiss them.
     */
    private Dialog updateDialog, stickerDialog, usernameDialog;
    /**
     * The server's image URLs from loadProfile. saveProfile replaces them with the stored sticker
     * URLs when those are not "0".
     */
    String profileImageUrl, wallpaperUrl;

    @BindView(R.id.spinner_cat)
    AppCompatSpinner spinner_cat;

    /**
     * Filled by loadCategories. The list is shared by the category spinner adapter, by
     * showCategory, and by the intent that opens MultipleCategoryActivity.
     */
    private List<CatModel> categories = new ArrayList<>();
    private List<String> genderOptions = new ArrayList<>();
    CategorySpinnerAdapter categoryAdapter;
    StringSpinnerAdapter genderAdapter;
    /**
     * Holds the spinner position, 0 to 3, matching the order of genderOptions. It is -1 when the
     * profile holds a code outside 0 to 3, and validateInput then rejects the form.
     */
    private int gender;

    private String today;

    /**
     * Zero means no category is chosen. Both isFormValid and validateInput refuse to pass while it
     * is 0.
     */
    int categoryId = 0;

    UpdateProfile pendingProfile;

    @OnClick
    public void goBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        ButterKnife.bind(this);

        tv_toolbar_title.setText(getString(R.string.edit_profile));
        categoryText = findViewById(R.id.tvCategory);
        categoryLayout = findViewById(R.id.catRelative);
        imageUploader = new ImageUploader(getApplicationContext());

        today = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date());

        setupGenderSpinner();

        // The category and profile requests run at the same time and may return in either order.
        // That is why both of their success paths call showCategory.
        loadCategories();

        // Load Profile
        loadProfile(AppPreferences.getInstance().getUserId());
        loadSocialLinks(AppPreferences.getInstance().getUserId());

        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole category list and the current id, as text, go to the picker. The
                // answer comes back on request code 912 with cat_name and cat_id extras.
                Intent mIntent = new Intent(UpdateProfileActivity.this, MultipleCategoryActivity.class);
                mIntent.putExtra("arrayList", (Serializable) categories);
                mIntent.putExtra("cat_id", String.valueOf(categoryId));
                startActivityForResult(mIntent, 912);
            }
        });

        txtChangeUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // With no username yet, the edit screen opens straight away. Otherwise the expiry
                // drops its time part, and the edit screen opens once today has reached it; before
                // that the dialog is shown instead (yyyy-MM-dd texts compare in date order).
                if (!TextUtils.isEmpty(username)) {
                    String currentDate = AppUtils.formatCurrentDate(AppUtils.dateFormat);
                    String expiryDate = AppUtils.reformatDate("yyyy-MM-dd HH:mm:ss", AppUtils.dateFormat, usernameExpire);
                    if (currentDate.compareTo(expiryDate) < 0) {
                        showUsernameChangeDialog();
                        return;
                    }

                    intent = new Intent(UpdateProfileActivity.this, AddEditUsernameActivity.class);
                } else {
                    intent = new Intent(UpdateProfileActivity.this, AddEditUsernameActivity.class);
                }

                // Request code 303 makes onActivityResult reload the profile whatever the result
                // code, so a new username and its expiry are picked up.
                startActivityForResult(intent, 303);
            }
        });

        spinner_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The gender follows the spinner position directly. Positions must therefore stay
                // aligned with the 0 to 3 codes that loadProfile maps and saveProfile sends.
                gender = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinner_cat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The id is read from the list item at the chosen position. The button look is
                // then refreshed, because the category takes part in isFormValid.
                categoryId = categories.get(i).getId();

                done_bt.setBackground((isFormValid()) ? getResources().getDrawable(R.drawable.button_round) : getResources().getDrawable(R.drawable.button_round2));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Add Text Watcher
        edt_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                done_bt.setBackground((isFormValid()) ? getResources().getDrawable(R.drawable.button_round) : getResources().getDrawable(R.drawable.button_round2));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        email_Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                done_bt.setBackground((isFormValid()) ? getResources().getDrawable(R.drawable.button_round) : getResources().getDrawable(R.drawable.button_round2));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        phone_Edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                done_bt.setBackground((isFormValid()) ? getResources().getDrawable(R.drawable.button_round) : getResources().getDrawable(R.drawable.button_round2));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_dob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                done_bt.setBackground((isFormValid()) ? getResources().getDrawable(R.drawable.button_round) : getResources().getDrawable(R.drawable.button_round2));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtCity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                done_bt.setBackground((isFormValid()) ? getResources().getDrawable(R.drawable.button_round) : getResources().getDrawable(R.drawable.button_round2));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt_bio.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                done_bt.setBackground((isFormValid()) ? getResources().getDrawable(R.drawable.button_round) : getResources().getDrawable(R.drawable.button_round2));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preferences hold a sticker or uploaded image URL, and "0" is treated as none.
        // Reloading the image on each resume shows a URL stored while another screen was in front.
        if (AppPreferences.getInstance().getStickerProfile() != null && !AppPreferences.getInstance().getStickerProfile().equals("0")) {
            Log.i("testingg ", AppPreferences.getInstance().getStickerProfile());
            Glide.with(getApplicationContext())
                    .load(AppPreferences.getInstance().getStickerProfile())
                    .into(imgProfile);
        }
    }

    @OnClick
    public void openCamerOrGall() {
        requestStoragePermissions();
    }


    /**
     * Opens the gallery to pick an image.
     */
    public void openGalleryPicker() {
        // ACTION_PICK on the external image store. The chosen item returns to onActivityResult
        // under pickImageRequest.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, pickImageRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        String path;

        if (requestCode == pickImageRequest) {
            // A null intent means nothing was chosen, for example when the user backs out of the
            // gallery.
            if (data == null) {
                return;
            }

            Uri selectedImage = data.getData();
            // The content URI is resolved to a file path through the DATA column, because
            // ImageUploader is given a file path.
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            if (cursor == null) {
                return;
            }
            try {
                // An empty cursor returns before anything is read. The finally block closes the
                // cursor on that early return as well.
                if (!cursor.moveToFirst()) {
                    return;
                }
                imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            } finally {
                cursor.close();
            }

            path = imagePath;
        } else if (requestCode == cameraRequest) {
            // The camera branch reads a fixed file under the app's files directory. File.length
            // gives 0 for a missing file, so a missing or empty image means no upload.
            File imgFile = new File(this.getFilesDir().toString() + File.separator + "FenveFen" + File.separator + "image.jpg");
            long size = imgFile.length();
            if (size <= 0) {
                return;
            }

            path = imgFile.getAbsolutePath();
            imagePath = path;
        } else if (requestCode == 303) {
            loadProfile(AppPreferences.getInstance().getUserId());
            return;
        } else if (requestCode == 912) {
            // Only RESULT_OK changes the category. The picker returns the id as text, which is
            // parsed to an int here.
            if (resultCode == RESULT_OK) {
                categoryName = data.getExtras().getString("cat_name");
                categoryText.setText(categoryName);
                categoryId = Integer.parseInt(data.getExtras().getString("cat_id"));
            }
            return;
        } else {
            // Other codes, such as 101 from the settings screen, are ignored.
            return;
        }

        // Only the gallery and camera branches reach this line, and both of them have set path.
        uploadImage(path);
    }


    private void uploadImage(String imagePath) {
        if (imagePath == null) {
            return;
        }

        // The file's name becomes the end of the public URL. For example, .../IMG_1.jpg becomes
        // ApiClient.mediaUrl() + "IMG_1.jpg".
        final String fileName = new File(imagePath).getName();

        Log.e(logTag, "Image URI " + imagePath);

        imageUploader.setFilePath(imagePath);

        imageUploader.upload(new ImageUploader.UploadCallback() {
            @Override
            public void onResult(String result) {
                try {
                    // Only a result equal to "Success", ignoring case, is accepted. Any other
                    // result is dropped silently.
                    if (result.equalsIgnoreCase("Success")) {
                        if (pickTarget != null) {
                            if (pickTarget.equals("yes")) {
                                String strWallpaper = ApiClient.mediaUrl() + fileName;
                                wallpaperLink = strWallpaper;
                                // The URL is stored as the sticker banner, which is how
                                // saveProfile picks up the new wallpaper.
                                AppPreferences.getInstance().setStickerBanner(wallpaperLink);
                            } else {
                                String strImage = ApiClient.mediaUrl() + fileName;
                                profileImageLink = strImage;
                                // The URL is stored as the sticker profile. saveProfile and
                                // onResume then treat it like a chosen sticker.
                                AppPreferences.getInstance().setStickerProfile(profileImageLink);

                                if (!TextUtils.isEmpty(profileImageLink)) {
                                    Glide.with(getBaseContext())
                                            .load(profileImageLink)
                                            .into(imgProfile);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // An exception inside the callback is printed and not passed on.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String result) {
                Toast.makeText(UpdateProfileActivity.this, "Image upload failed.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @OnClick
    public void openDatePicker() {
        // The picker opens on today's date, and setMaxDate blocks any future date.
        final Calendar c = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                (view, year, month, dayOfMonth) -> setDateOfBirth(view, year, month, dayOfMonth),
                c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH)
        );

        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    private void setDateOfBirth(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // DatePicker months start at zero, hence the +1. Parts are not zero-padded: 5 March 2001
        // gives "2001-3-5".
        String selectedDate = year + "-" + (month + 1) + "-" + dayOfMonth;
        edt_dob.setText(selectedDate);
    }

    private void showPhotoOptionsDialog() {

        // If the dialog is already on screen, returning here keeps a second copy from stacking on
        // top of it.
        if (updateDialog != null && updateDialog.isShowing()) {
            return;
        }

        updateDialog = new Dialog(this);
        updateDialog.setContentView(R.layout.dialog_upadate_profile);
        // The dialog cannot be cancelled, so only one of its four options closes it.
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.setCancelable(false);
        updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        updateDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        AppCompatTextView chooseLibText = updateDialog.findViewById(R.id.txt_ChooseLib);
        AppCompatTextView tvWallpaper = updateDialog.findViewById(R.id.tvWallPapaer);
        AppCompatTextView tvCancel = updateDialog.findViewById(R.id.txtUpdateCancel);
        AppCompatTextView tvSticker = updateDialog.findViewById(R.id.tvSticker);

        // Each option dismisses this dialog first and then acts: sticker themes, the wallpaper
        // dialog, the gallery for the profile image, or cancel.
        tvSticker.setOnClickListener(v -> openProfileTheme(v));
        tvWallpaper.setOnClickListener(v -> chooseSticker(v));
        chooseLibText.setOnClickListener(v -> pickProfileImage(v));
        tvCancel.setOnClickListener(v -> cancelPhotoOptions(v));
        updateDialog.show();
    }

    private void openProfileTheme(View v) {
        updateDialog.dismiss();
        startActivity(new Intent(UpdateProfileActivity.this, ProfileThemeActivity.class));
    }

    private void chooseSticker(View v) {
        updateDialog.dismiss();
        showStickerDialog();
    }

    private void pickProfileImage(View v) {
        updateDialog.dismiss();
        // "no" marks the upload that follows as the profile image.
        pickTarget = "no";
        openGalleryPicker();
    }

    private void cancelPhotoOptions(View v) {
        updateDialog.dismiss();
    }

    private void showStickerDialog() {

        if (stickerDialog != null && stickerDialog.isShowing()) {
            return;
        }

        stickerDialog = new Dialog(this);
        stickerDialog.setContentView(R.layout.dialog_profile_sticker);
        // Unlike the photo dialog, this one closes on back or on a touch outside it.
        stickerDialog.setCanceledOnTouchOutside(true);
        stickerDialog.setCancelable(true);
        stickerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        stickerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout linSticker = stickerDialog.findViewById(R.id.linSticker);
        LinearLayout linGallery = stickerDialog.findViewById(R.id.linGallery);

        linGallery.setOnClickListener(view -> {
            pickWallpaperImage(view);
        });

        linSticker.setOnClickListener(view -> {
            openBackgroundTheme(view);
        });

        stickerDialog.show();
    }

    private void openBackgroundTheme(View v) {
        stickerDialog.dismiss();
        startActivity(new Intent(UpdateProfileActivity.this, BackgroundThemeActivity.class));
    }
    private void pickWallpaperImage(View v) {
        stickerDialog.dismiss();
        // "yes" marks the upload that follows as the wallpaper.
        pickTarget = "yes";
        openGalleryPicker();
    }

    private void requestStoragePermissions() {
        // Three permissions are requested together. The two checks in onPermissionsChecked are
        // independent. If all are granted, the photo options open. If any is permanently denied,
        // the settings dialog appears. A partial denial that is not permanent shows nothing.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // The rationale step is skipped, and the system prompt is shown again
                        // straight away.
                        token.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            showPhotoOptionsDialog();
                        }
                        if (report.isAnyPermissionPermanentlyDenied()) {
                            // show alert dialog navigating to Settings
                            showPermissionDeniedDialog();
                        }
                    }
                }).withErrorListener((PermissionRequestErrorListener) error ->
                Toast.makeText(this.getApplicationContext(), "Error occurred! ", Toast.LENGTH_SHORT).show()).onSameThread().check();
    }

    private void showPermissionDeniedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    private void openAppSettings() {
        // Opens the system's app-details page for the fixed package name. Its request code 101 is
        // ignored in onActivityResult.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", "com.fenvefen", null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    private void setupGenderSpinner() {
        // This order fixes the gender codes: 0 Male, 1 Female, 2 Other, 3 Not Now. The chosen code
        // is what saveProfile sends as gender.
        genderOptions.add(0, "Male");
        genderOptions.add(1, "Female");
        genderOptions.add(2, "Other");
        genderOptions.add(3, "Not Now");

        genderAdapter = new StringSpinnerAdapter(this, genderOptions);
        spinner_gender.setAdapter(genderAdapter);
        genderAdapter.notifyDataSetChanged();
    }

    private void loadCategories() {
        ApiClient.getService().category().enqueue(new ApiCallback<CatModels>() {
            @Override
            public void onFailure(Error error) {
                Toast.makeText(UpdateProfileActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(CatModels catModels) {

                CatModel category = new CatModel();
                // The reply is appended to categories, which starts empty.
                categories.addAll(catModels.getMessage());

                categoryAdapter = new CategorySpinnerAdapter(getApplicationContext(), categories);
                spinner_cat.setAdapter(categoryAdapter);
                categoryAdapter.notifyDataSetChanged();
                // This call covers the case where the profile reply arrived first and categoryId
                // is already set.
                showCategory();
            }
        });
    }

    /** Shows the category that categoryId names, once the categories have arrived. */
    private void showCategory() {
        // A linear search by id that stops at the first match. With no match, for example when
        // categoryId is 0, the spinner and the text are left as they are.
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId().intValue() == categoryId) {
                spinner_cat.setSelection(i);
                categoryText.setText(categories.get(i).getName());
                categoryText.setBackgroundResource(R.drawable.bg_round_corner_gray);
                break;
            }
        }
    }

    private void loadProfile(int userId) {
        Log.e("ProfileFragment", "getMyDetails");
        ApiClient.getService().getProfileDetail(userId).enqueue(new ApiCallback<GetProfileResponse>() {
            @Override
            public void onFailure(Error error) {
                Toast.makeText(UpdateProfileActivity.this.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(GetProfileResponse getProfileResponse) {
                // A null payload leaves the whole form empty.
                if (getProfileResponse.getPayload() != null) {
                    edt_user_name.setText(getProfileResponse.getPayload().getUsername());
                    edt_name.setText(getProfileResponse.getPayload().getName());
                    email_Edit.setText(getProfileResponse.getPayload().getEmail());
                    edt_dob.setText(getProfileResponse.getPayload().getDob());
                    edt_bio.setText(getProfileResponse.getPayload().getBio());
                    if (getProfileResponse.getPayload().getPhone() != null) {
                        // The phone number is also kept in preferences as text.
                        AppPreferences.getInstance().setUserPhone(String.valueOf(getProfileResponse.getPayload().getPhone()));
                    }
                    profileImageUrl = getProfileResponse.getPayload().getProfileImage();
                    wallpaperUrl = getProfileResponse.getPayload().getWallpaper();

                    if (getProfileResponse.getPayload().getGender() != null) {
                        // Codes 0 to 3 select the spinner position with the same number: 2 selects
                        // "Other". Any other code, such as 7, gives -1. The spinner then stays
                        // put, and validateInput blocks saving with "Select Gender" until the user
                        // picks one.
                        if ((getProfileResponse.getPayload().getGender() == 0)) {
                            int index = 0;
                            spinner_gender.setSelection(0);
                            gender = index;
                        } else {
                            int index = getProfileResponse.getPayload().getGender() == 1 ? 1 :
                                    getProfileResponse.getPayload().getGender() == 2 ? 2 :
                                            getProfileResponse.getPayload().getGender() == 3 ? 3 : -1;

                            // An unknown gender value leaves the spinner as it is
                            if (index != -1) {
                                spinner_gender.setSelection(index);
                            }
                            gender = index;
                        }
                    }

                    // Shown now if the categories have arrived, else by loadCategories when they do.
                    categoryId = getProfileResponse.getPayload().getCategory_id();
                    showCategory();

                    // Extras in the launching intent replace the category from the profile. Both
                    // cat_name and cat_id are expected together.
                    if (getIntent().getExtras() != null) {
                        categoryName = getIntent().getExtras().getString("cat_name");
                        categoryText.setText(categoryName);
                        categoryId = Integer.parseInt(getIntent().getExtras().getString("cat_id"));
                    }

                    // The gray background is applied unless the placeholder text "Select Category"
                    // is still showing.
                    if (!categoryText.getText().toString().equals("Select Category")) {
                        categoryText.setBackgroundResource(R.drawable.bg_round_corner_gray);
                    }

                    if (getProfileResponse.getPayload().getPhone() != null) {
                        String phone = String.valueOf(getProfileResponse.getPayload().getPhone());
                        phone_Edit.setText(phone);
                    }
                    username = getProfileResponse.getPayload().getUsername();
                    usernameExpire = getProfileResponse.getPayload().getUsername_expire();
                    edtCity.setText(getProfileResponse.getPayload().getAddress());
                    // The placeholder and the error image are both the camera icon, so a missing
                    // or failed image still shows something to tap.
                    RequestOptions requestOptions = new RequestOptions();
                    requestOptions.placeholder(R.drawable.ic_camera_round);
                    requestOptions.error(R.drawable.ic_camera_round);
                    Glide.with(getApplicationContext())
                            .applyDefaultRequestOptions(requestOptions)
                            .load(getProfileResponse.getPayload().getProfileImage())
                            .into(imgProfile);
                }

            }
        });
    }

    private void loadSocialLinks(int userId) {
        ApiClient.getService().getSociallink(userId).enqueue(new ApiCallback<GetSocialLinkResponse>() {
            @Override
            public void onFailure(Error error) {
                Toast.makeText(UpdateProfileActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(GetSocialLinkResponse getSocialLinkResponse) {
                // The four link fields are filled from the payload's URLs.
                edtFacebookLink.setText(getSocialLinkResponse.getPayload().getFacebookUrl());
                edtInstaLink.setText(getSocialLinkResponse.getPayload().getInstagramUrl());
                edtTwitterLink.setText(getSocialLinkResponse.getPayload().getTwitterUrl());
                edtYoutubeLink.setText(getSocialLinkResponse.getPayload().getYoutubeUrl());
            }
        });
    }

    @OnClick
    public void updateProfile() {
        if (validateInput()) {
            // Empty link fields are sent as empty strings.
            String facebook = edtFacebookLink.getText().toString().length() > 0 ? edtFacebookLink.getText().toString() : "";
            String instagram = edtInstaLink.getText().toString().length() > 0 ? edtInstaLink.getText().toString() : "";
            String twitter = edtTwitterLink.getText().toString().length() > 0 ? edtTwitterLink.getText().toString() : "";
            String youtube = edtYoutubeLink.getText().toString().length() > 0 ? edtYoutubeLink.getText().toString() : "";
            // The links are posted without waiting for a reply, and updateSocialLinks ignores the
            // result. The profile save starts right after.
            updateSocialLinks(AppPreferences.getInstance().getUserId(), facebook, instagram, twitter, youtube);
            saveProfile();
        }
    }

    private void saveProfile() {
        // The progress bar replaces the button until the reply comes back.
        pbSaveLoading.setVisibility(View.VISIBLE);
        done_bt.setVisibility(View.GONE);

        // pendingProfile collects the same values. The request below takes its arguments from the
        // views and fields directly.
        pendingProfile = new UpdateProfile();

        pendingProfile.setName(edt_name.getText().toString());
        pendingProfile.setEmail(email_Edit.getText().toString());
        pendingProfile.setPhone(phone_Edit.getText().toString());
        pendingProfile.setDob(edt_dob.getText().toString());
        pendingProfile.setAddress(edtCity.getText().toString());
        pendingProfile.setBio(edt_bio.getText().toString());
        pendingProfile.setCategory_id(String.valueOf(categoryId));
        // A stored sticker URL wins over a fresh upload. profileImageLink is used only while the
        // sticker preference is "0".
        pendingProfile.setProfile_imag((AppPreferences.getInstance().getStickerProfile().equals("0")) ?
                profileImageLink : AppPreferences.getInstance().getStickerProfile());

        if (!AppPreferences.getInstance().getStickerProfile().equals("0")) {
            profileImageUrl = AppPreferences.getInstance().getStickerProfile();
        }

        pendingProfile.setWallpaper((AppPreferences.getInstance().getStickerBanner().equals("0")) ?
                wallpaperLink : AppPreferences.getInstance().getStickerBanner());

        if (!AppPreferences.getInstance().getStickerBanner().equals("0")) {
            wallpaperUrl = AppPreferences.getInstance().getStickerBanner();
        }

        pendingProfile.setGender(gender);
        pendingProfile.setWallpaper(AppPreferences.getInstance().getUserWallpaper());

        // The preferences take the new values before the server answers, so they keep them even if
        // the request fails.
        AppPreferences.getInstance().setUsername(edt_name.getText().toString());
        AppPreferences.getInstance().setUserEmail(email_Edit.getText().toString());
        AppPreferences.getInstance().setUserPhone(phone_Edit.getText().toString());
        AppPreferences.getInstance().setUserBirthDate(edt_dob.getText().toString());
        AppPreferences.getInstance().setUserAddress(edtCity.getText().toString());
        AppPreferences.getInstance().setUserBio(edt_bio.getText().toString());
        AppPreferences.getInstance().setUserCatId(String.valueOf(categoryId));
        AppPreferences.getInstance().setUserProfileUrl((AppPreferences.getInstance().getStickerProfile().equals("0")) ?
                profileImageLink : AppPreferences.getInstance().getStickerProfile());
        if (!AppPreferences.getInstance().getStickerProfile().equals("0")) {
            profileImageUrl = AppPreferences.getInstance().getStickerProfile();
        }

        AppPreferences.getInstance().setUserGender(gender);


        Log.e("Daaa", "" + AppPreferences.getInstance().getUserId()
                + "\n" + edt_name.getText().toString().trim()
                + "\n" + email_Edit.getText().toString().trim()
                + "\n" + phone_Edit.getText().toString().trim()
                + "\n" + edtCity.getText().toString().trim()
                + "\n" + 0
                + "\n" + edt_dob.getText().toString().trim()
                + "\n" + categoryId
                + "\n" + edt_bio.getText().toString().trim()
                + "\n" + gender
                + "\n" + (TextUtils.isEmpty(profileImageLink) ? profileImageUrl : profileImageLink)
                + "\n" + (TextUtils.isEmpty(profileImageLink) ? profileImageUrl : profileImageLink));

        // Each image argument prefers this session's upload over the known URL. For example, with
        // no upload and the sticker preference at "0", profileImageLink is null, so
        // profileImageUrl from loadProfile is sent. The fifth argument is the literal 0.
        ApiClient.getService().updateProfile(AppPreferences.getInstance().getUserId(),
                edt_name.getText().toString().trim(),
                email_Edit.getText().toString().trim(),
                phone_Edit.getText().toString().trim(),
                edtCity.getText().toString().trim(),
                0,
                edt_dob.getText().toString().trim(),
                categoryId,
                edt_bio.getText().toString().trim(),
                gender,
                (TextUtils.isEmpty(profileImageLink) ? profileImageUrl : profileImageLink),
                (TextUtils.isEmpty(wallpaperLink) ? wallpaperUrl : wallpaperLink)
        ).enqueue(new ApiCallback<BaseModel>() {
            @Override
            public void onFailure(Error error) {
                // On failure, the button comes back so the user can try again.
                pbSaveLoading.setVisibility(View.GONE);
                done_bt.setVisibility(View.VISIBLE);
                Toast.makeText(UpdateProfileActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BaseModel baseModel) {
                pbSaveLoading.setVisibility(View.GONE);
                done_bt.setVisibility(View.VISIBLE);
                try {
                    // The server's id is stored, the profile is marked updated with 1, and the
                    // Firebase node Users/<id> is overwritten in one setValue. Its imageURL
                    // becomes "" when the payload has no image, and search repeats the name.
                    if (baseModel.getPayload().getId() != null) {
                        AppPreferences.getInstance().setUserId(baseModel.getPayload().getId());
                        AppPreferences.getInstance().setProfileUpdated(1);

                        DatabaseReference reference = FirebaseDatabase.getInstance("https://database.example/").getReference("Users").child(String.valueOf(baseModel.getPayload().getId()));
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("id", String.valueOf(baseModel.getPayload().getId()));
                        hashMap.put("username", baseModel.getPayload().getName());
                        hashMap.put("imageURL", (TextUtils.isEmpty(baseModel.getPayload().getProfileImage()) ? "" : baseModel.getPayload().getProfileImage()));
                        hashMap.put("status", "offline");
                        hashMap.put("search", baseModel.getPayload().getName());
                        reference.setValue(hashMap).addOnCompleteListener(new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(Task<Void> task) {
                                // The screen closes only after the Firebase write succeeds. If the
                                // write fails, the user stays on the form with a toast.
                                if (task.isSuccessful()) {
                                    Toast.makeText(UpdateProfileActivity.this, "Profile updated successfully.", Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    Toast.makeText(UpdateProfileActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(UpdateProfileActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                    }
                } catch (NullPointerException e) {
                    Toast.makeText(UpdateProfileActivity.this, "Something went wrong.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Runs the same checks as validateInput except gender, without messages. It only drives the
     * button's look.
     */
    private boolean isFormValid() {
        if (TextUtils.isEmpty(edt_name.getText().toString())) {
            return false;
        }

        if (TextUtils.isEmpty(email_Edit.getText().toString())) {
            return false;
        }

        if (!AppUtils.isValidEmail(email_Edit.getText().toString())) {
            return false;
        }

        if (TextUtils.isEmpty(phone_Edit.getText().toString().trim())) {
            return false;
        }

        // The length is counted after trimming, spaces included: "98765 4321" has length 10 and
        // passes. No digit check is made.
        if (phone_Edit.getText().toString().trim().length() < 10) {
            return false;
        }

        if (TextUtils.isEmpty(edt_dob.getText().toString().trim())) {
            return false;
        }

        if (TextUtils.isEmpty(edtCity.getText().toString().trim())) {
            return false;
        }

        if (categoryId == 0) {
            return false;
        }

        if (TextUtils.isEmpty(edt_bio.getText().toString().trim())) {
            return false;
        }

        return true;
    }

    /**
     * The else-if chain stops at the first failure, so at most one toast appears. Its order
     * decides which message is shown when several fields fail.
     */
    public boolean validateInput() {
        String warning = "";
        boolean isValid = true;

        if (TextUtils.isEmpty(edt_name.getText().toString())) {
            warning = "Enter Name";
            isValid = false;
        } else if (TextUtils.isEmpty(email_Edit.getText().toString())) {
            warning = "Enter Email";
            isValid = false;
        } else if (!AppUtils.isValidEmail(email_Edit.getText().toString())) {
            warning = "Invalid Email";
            isValid = false;
        } else if (TextUtils.isEmpty(phone_Edit.getText().toString().trim())) {
            warning = "Enter Mobile";
            isValid = false;
        } else if (phone_Edit.getText().toString().trim().length() < 10) {
            warning = "Mobile No. Should be 10 digits";
            isValid = false;
        } else if (TextUtils.isEmpty(edt_dob.getText().toString().trim())) {
            warning = "Enter Date Of Birth";
            isValid = false;
        } else if (TextUtils.isEmpty(edtCity.getText().toString().trim())) {
            warning = "Enter City";
            isValid = false;
        } else if (gender == -1) {
            warning = "Select Gender";
            isValid = false;
        } else if (categoryId == 0) {
            warning = "Select Category";
            isValid = false;
        } else if (TextUtils.isEmpty(edt_bio.getText().toString().trim())) {
            warning = "Enter Bio";
            isValid = false;
        }

        if (!isValid) {
            Toast.makeText(this, warning, Toast.LENGTH_SHORT).show();
        }

        return isValid;
    }

    /**
     * The call's result is not used: both callbacks are empty, so a failure leaves no trace for
     * the user.
     */
    public void updateSocialLinks(int userId, String facebook, String instagram, String twitter, String youtube) {
        ApiClient.getService().addsociallink(userId, facebook, instagram, twitter, youtube).enqueue(new ApiCallback<FollowUnfollowResponse>() {
            @Override
            public void onFailure(Error error) {

            }

            @Override
            public void onSuccess(FollowUnfollowResponse baseModel) {
            }
        });
    }

    /**
     * Shown when today is still before the username expiry date. Its only way out is the OK
     * button, since it cannot be cancelled.
     */
    public void showUsernameChangeDialog() {
        if (usernameDialog != null && usernameDialog.isShowing()) {
            return;
        }

        usernameDialog = new Dialog(this);
        usernameDialog.setContentView(R.layout.dialog_change_profile);
        usernameDialog.setCanceledOnTouchOutside(false);
        usernameDialog.setCancelable(false);
        usernameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        usernameDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        AppCompatTextView textView = usernameDialog.findViewById(R.id.txtOK);

        textView.setOnClickListener(v -> dismissUsernameDialog(v));
        usernameDialog.show();
    }

    private void dismissUsernameDialog(View v) {
        usernameDialog.dismiss();
    }
}

/*
 * Binds UpdateProfileActivity's view fields and click handlers in the ButterKnife manner. The
 * constructor looks up each required view in source and assigns it to the target's field. For four
 * views it also sets a debounced click listener that calls a target method. Those clickable views
 * are kept in this class's own fields so unbind can detach their listeners later. unbind nulls the
 * target's fields and listeners and works once only; a second call throws.
 */
package com.fenvefen.activity.profile;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvefen.R;

public class UpdateProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as already cleared.
   */
  private UpdateProfileActivity target;

  private View dobView;

  private View doneButtonView;

  private View toolbarBackView;

  private View uploadView;

  public UpdateProfileActivity_ViewBinding(final UpdateProfileActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing from source or the view is of another type; the
    // quoted text names the field in that error.
    target.edtCity = Utils.findRequiredViewAsType(source, R.id.edtCity, "field 'edtCity'", AppCompatEditText.class);
    // edt_dob needs both a field and a click method, so it is fetched once as a plain View, cast
    // for the field, and that same view gets the listener.
    view = Utils.findRequiredView(source, R.id.edt_dob, "field 'edt_dob' and method 'openDatePicker'");
    target.edt_dob = Utils.castView(view, R.id.edt_dob, "field 'edt_dob'", AppCompatEditText.class);
    dobView = view;
    // The debouncing listener drops clicks that follow too closely on one another, so a quick
    // double tap calls openDatePicker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDatePicker();
      }
    });
    target.edt_name = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edt_name'", AppCompatEditText.class);
    target.email_Edit = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'email_Edit'", AppCompatEditText.class);
    target.phone_Edit = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'phone_Edit'", AppCompatEditText.class);
    target.imgProfile = Utils.findRequiredViewAsType(source, R.id.profile_img, "field 'imgProfile'", ImageView.class);
    target.spinner_cat = Utils.findRequiredViewAsType(source, R.id.spinner_cat, "field 'spinner_cat'", AppCompatSpinner.class);
    target.spinner_gender = Utils.findRequiredViewAsType(source, R.id.spinner_gender, "field 'spinner_gender'", AppCompatSpinner.class);
    target.edt_bio = Utils.findRequiredViewAsType(source, R.id.edt_bio, "field 'edt_bio'", AppCompatEditText.class);
    target.edtFacebookLink = Utils.findRequiredViewAsType(source, R.id.edtFacebookLink, "field 'edtFacebookLink'", AppCompatEditText.class);
    target.edtInstaLink = Utils.findRequiredViewAsType(source, R.id.edtInstaLink, "field 'edtInstaLink'", AppCompatEditText.class);
    target.edtTwitterLink = Utils.findRequiredViewAsType(source, R.id.edtTwitterLink, "field 'edtTwitterLink'", AppCompatEditText.class);
    target.edtYoutubeLink = Utils.findRequiredViewAsType(source, R.id.edtYoutubeLink, "field 'edtYoutubeLink'", AppCompatEditText.class);
    // The back icon is bound the same way as edt_dob: one lookup, a typed field and a debounced
    // call to goBack.
    view = Utils.findRequiredView(source, R.id.iv_toolbar_back, "field 'iv_toolbar_back' and method 'goBack'");
    target.iv_toolbar_back = Utils.castView(view, R.id.iv_toolbar_back, "field 'iv_toolbar_back'", AppCompatImageView.class);
    toolbarBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goBack();
      }
    });
    target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'", AppCompatTextView.class);
    target.edt_user_name = Utils.findRequiredViewAsType(source, R.id.edt_user_name, "field 'edt_user_name'", AppCompatEditText.class);
    target.txtChangeUserName = Utils.findRequiredViewAsType(source, R.id.txtChangeUserName, "field 'txtChangeUserName'", AppCompatTextView.class);
    target.pbSaveLoading = Utils.findRequiredViewAsType(source, R.id.pbSaveLoading, "field 'pbSaveLoading'", ProgressBar.class);
    // done_bt is likewise both a field and a click target, so a rapid double tap triggers
    // updateProfile only once.
    view = Utils.findRequiredView(source, R.id.done_bt, "field 'done_bt' and method 'updateProfile'");
    target.done_bt = Utils.castView(view, R.id.done_bt, "field 'done_bt'", Button.class);
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.updateProfile();
      }
    });
    // txt_upload is bound only for its click, so the target has no field for it and unbind has no
    // field of it to null.
    view = Utils.findRequiredView(source, R.id.txt_upload, "method 'openCamerOrGall'");
    uploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCamerOrGall();
      }
    });
  }

  @Override
  public void unbind() {
    UpdateProfileActivity target = this.target;
    // target is read into a local and cleared before the fields are nulled, so a second unbind
    // fails fast instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCity = null;
    target.edt_dob = null;
    target.edt_name = null;
    target.email_Edit = null;
    target.phone_Edit = null;
    target.imgProfile = null;
    target.spinner_cat = null;
    target.spinner_gender = null;
    target.edt_bio = null;
    target.edtFacebookLink = null;
    target.edtInstaLink = null;
    target.edtTwitterLink = null;
    target.edtYoutubeLink = null;
    target.iv_toolbar_back = null;
    target.tv_toolbar_title = null;
    target.edt_user_name = null;
    target.txtChangeUserName = null;
    target.pbSaveLoading = null;
    target.done_bt = null;

    // The listeners are removed so the views stop holding the anonymous listeners, each of which
    // captures the activity.
    dobView.setOnClickListener(null);
    dobView = null;
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    toolbarBackView.setOnClickListener(null);
    toolbarBackView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}

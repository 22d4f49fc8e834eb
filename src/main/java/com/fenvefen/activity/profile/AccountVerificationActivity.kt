/*
 * Collects up to three identity-proof images, uploads each one in its own multipart request, and
 * tracks which uploads the server accepted by toggling view visibility. onCreate wires every click
 * listener, resets the three proof files to empty paths, builds the image chooser and fetches the
 * profile to fill the username field. Tapping an upload area records the slot in pickerType and
 * opens the chooser, asking for permissions first when they are missing. onActivityResult then
 * stores the picked file in the matching idProof field and shows a preview. A submit button checks
 * the name field and posts that slot's file; on status "1" it swaps the upload area for a
 * submitted layout and calls updateSubmitButton, which re-reads all three submitted layouts to
 * restyle btnClose.
 */
package com.fenvefen.activity.profile

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.fenvefen.R
import com.fenvefen.model.ApiCommonResponse
import com.fenvefen.model.getProfileResponse.GetProfileResponse
import com.fenvefen.util.AppPreferences
import com.fenvefen.util.AppUtils

import app.api.ApiCallback
import app.api.ApiClient

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import java.io.File

import pl.aprilapps.easyphotopicker.ChooserType
import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

/**
 * The visibility of layoutProof1Submitted to layoutProof3Submitted is the only record of which
 * proofs were accepted; no field in the class stores upload status.
 */
class AccountVerificationActivity : AppCompatActivity() {
    /**
     * Slot that the next picked image belongs to: 1, 2 or 3, set by the upload-area handlers just
     * before the chooser opens. Any other value, such as the initial 0, makes onMediaFilesPicked
     * store nothing. It keeps its value through the permission round trip, so a chooser opened
     * from onRequestPermissionsResult still fills the slot that was tapped.
     */
    var pickerType = 0
    val imagePath = ""
    /**
     * Passed to requestPermissions and compared in onRequestPermissionsResult; a result with any
     * other code does not open the chooser.
     */
    private val permissionRequestCode = 1
    /**
     * Assigned by initEasyImage from onCreate; openImagePicker, onRequestPermissionsResult and
     * onActivityResult all use it, so it must be built before any of them runs.
     */
    lateinit var easyImage: EasyImage
    private lateinit var backButton: AppCompatImageView
    /**
     * Held so that showVerificationDialog can refuse to open a second copy while one is showing,
     * and so that the close link can dismiss it.
     */
    private var dialog: Dialog? = null

    // Proof 1
    lateinit var idProof1: File

    /**
     * Like idProof1, starts as File("") in onCreate; an empty path is what buildProofBody2 reads
     * as no image picked.
     */
    lateinit var idProof2: File
    lateinit var idProof3: File
    private fun onBackClicked(view: View) {
        finish()
    }

    // -------- Dialog --------
    private fun onInfoClicked(view: View) {
        showVerificationDialog()
    }

    // -------- Upload clicks --------
    private fun onIdProof1Clicked(v: View) {
        // pickerType must be set before the chooser opens, because the result callback reads it
        // later to decide which slot receives the file.
        pickerType = 1
        openImagePicker()
    }

    private fun onIdProof2Clicked(v: View) {
        pickerType = 2
        openImagePicker()
    }

    private fun onIdProof3Clicked(v: View) {
        pickerType = 3
        openImagePicker()
    }

    // -------- Submit / Close --------
    private fun onCloseClicked(v: View) {
        finish()
    }

    private fun onSubmitProof1Clicked(v: View) {
        // The name is trimmed, so a name of only spaces is rejected with the toast. The name only
        // gates the upload; it is not added to the body built by buildProofBody1.
        val userName = findViewById<EditText>(R.id.edtName).getText().toString().trim()
        if (!TextUtils.isEmpty(userName)) {
            submitProof1()
        } else {
            Toast.makeText(
                applicationContext, "Enter your name", Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun onSubmitProof2Clicked(v: View) {
        // Same name gate as for proof 1, guarding submitProof2.
        val userName = findViewById<EditText>(R.id.edtName).getText().toString().trim()
        if (!TextUtils.isEmpty(userName)) {
            submitProof2()
        } else {
            Toast.makeText(
                applicationContext, "Enter your name", Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun onSubmitProof3Clicked(v: View) {
        // Same name gate as for proof 1, guarding submitProof3.
        val userName = findViewById<EditText>(R.id.edtName).getText().toString().trim()
        if (!TextUtils.isEmpty(userName)) {
            submitProof3()
        } else {
            Toast.makeText(
                applicationContext, "Enter your name", Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun askPermissions(
        permissions: Array<String>,
        requestCode: Int
    ) {
        // The answer arrives asynchronously in onRequestPermissionsResult with the same
        // requestCode, which is where the chooser then opens.
        ActivityCompat.requestPermissions(this, permissions, requestCode)
    }

    private fun onDialogCloseClicked(v: View) {
        // dialog is assigned in showVerificationDialog before this listener is attached, so it is
        // non-null whenever the close link is tapped.
        dialog!!.dismiss()
    }

    /**
     * Returns false at the first permission that is not granted and true only when every one is
     * granted; an empty array yields true.
     */
    private fun hasPermissions(permissions: Array<String>): Boolean {
        for (permission in permissions) {
            val result = ContextCompat.checkSelfPermission(this, permission)
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    // The final button is highlighted only once all three proofs are uploaded and a name is entered
    private fun updateSubmitButton() {
        // Completion is judged solely from the three submitted layouts, which only the upload
        // success handlers make visible.
        if ((findViewById<RelativeLayout>(R.id.layoutProof1Submitted).getVisibility() == View.VISIBLE) && (findViewById<RelativeLayout>(
                R.id.layoutProof2Submitted
            ).getVisibility() == View.VISIBLE) && (findViewById<RelativeLayout>(R.id.layoutProof3Submitted).getVisibility() == View.VISIBLE)
        ) {
            val tvUname = findViewById<EditText>(R.id.edtName)
            // Unlike the submit handlers, this length check is not trimmed, so a name of only
            // spaces still selects round_button2. In this class the method runs only after a
            // successful upload, so later edits to the name do not restyle the button.
            if (tvUname.getText().length > 0) {
                findViewById<AppCompatButton>(R.id.btnClose)
                    .setBackgroundResource(R.drawable.round_button2)
            } else {
                findViewById<AppCompatButton>(R.id.btnClose)
                    .setBackgroundResource(R.drawable.round_button3)
            }
        } else {
            // Any proof not yet accepted gives round_button3 whatever the name holds; btnClose
            // still just closes the screen in every state.
            findViewById<AppCompatButton>(R.id.btnClose)
                .setBackgroundResource(R.drawable.round_button3)
        }
    }

    private fun loadProfile() {
        // Without a network connection nothing is requested and no message is shown, so the
        // username field stays empty.
        if (AppUtils.isNetworkAvailable(applicationContext)) {
            // The user id stored in AppPreferences selects whose profile is fetched; the same id
            // is sent as user_id in every upload body.
            ApiClient.getService().getProfileDetail(
                AppPreferences.getInstance().getUserId()
            )
                .enqueue(object : ApiCallback<GetProfileResponse?>() {
                    override fun onSuccess(getProfileResponse: GetProfileResponse?) {
                        // A null response object throws here; a response without a payload changes
                        // nothing.
                        if (getProfileResponse!!.payload != null) {
                            // The profile name is cached in preferences, but the field filled
                            // below is edtUsername, not the edtName field that the submit handlers
                            // check.
                            AppPreferences.getInstance()
                                .setUsername(getProfileResponse.payload.name)
                            // When the profile has no username, its id is shown instead, converted
                            // to text.
                            if (getProfileResponse.payload.username != null) findViewById<EditText>(
                                R.id.edtUsername
                            ).setText(
                                getProfileResponse.payload.username.toString(),
                                TextView.BufferType.EDITABLE
                            )
                            else findViewById<EditText>(
                                R.id.edtUsername
                            ).setText(getProfileResponse.payload.id.toString() + "", TextView.BufferType.EDITABLE)
                        }
                    }

                    override fun onError(error: Error) {
                        // Errors without a message are dropped without any feedback.
                        if (error.message != null) Toast.makeText(
                            applicationContext,
                            error.message, Toast.LENGTH_SHORT
                        ).show()
                    }
                })
        }
    }

    // -------- Upload API --------
    private fun submitProof1() {
        // Without a network connection the tap does nothing and shows no message.
        if (AppUtils.isNetworkAvailable(this@AccountVerificationActivity)) {
            // Hiding the submit button while the progress bar shows keeps the same proof from
            // being posted twice while a request is in flight.
            findViewById<ProgressBar>(R.id.progressProof1).setVisibility(View.VISIBLE)
            findViewById<AppCompatButton>(R.id.btnSubmitProof1)
                .setVisibility(View.GONE)
            // The body is built now from whatever idProof1 holds, so a proof submitted with no
            // image picked sends an empty target_file field instead of a file.
            ApiClient.getService().verification_step1(buildProofBody1())
                .enqueue(object : ApiCallback<ApiCommonResponse?>() {
                    override fun onSuccess(response: ApiCommonResponse?) {
                        // Only status "1" counts as accepted; a null response throws here.
                        if (response!!.status == "1") {
                            findViewById<ProgressBar>(R.id.progressProof1).setVisibility(
                                View.GONE
                            )
                            // Hiding the upload area stops the user from picking a new image for a
                            // proof the server has already accepted.
                            findViewById<RelativeLayout>(R.id.layoutUploadProof1)
                                .setVisibility(View.GONE)
                            findViewById<AppCompatButton>(R.id.btnSubmitProof1)
                                .setVisibility(View.GONE)
                            findViewById<RelativeLayout>(R.id.layoutProof1Submitted)
                                .setVisibility(View.VISIBLE)
                            // Must run after layoutProof1Submitted becomes visible, since that
                            // visibility is what it reads.
                            updateSubmitButton()
                        } else {
                            // Any status other than "1" restores the button for a retry without
                            // showing a message.
                            findViewById<AppCompatButton>(R.id.btnSubmitProof1)
                                .setVisibility(View.VISIBLE)
                            findViewById<ProgressBar>(R.id.progressProof1).setVisibility(
                                View.GONE
                            )
                        }
                    }

                    override fun onError(error: Error) {
                        // Transport or server errors also restore the button for a retry, and the
                        // error message is shown as a toast.
                        findViewById<AppCompatButton>(R.id.btnSubmitProof1)
                            .setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.progressProof1).setVisibility(View.GONE)
                        Toast.makeText(
                            applicationContext,
                            error.message, Toast.LENGTH_SHORT
                        ).show()
                    }
                })
        }
    }

    /**
     * Same flow as submitProof1 for the second slot, using verification_step2 and the proof 2
     * views.
     */
    private fun submitProof2() {
        if (AppUtils.isNetworkAvailable(this@AccountVerificationActivity)) {
            findViewById<ProgressBar>(R.id.progressProof2).setVisibility(View.VISIBLE)
            findViewById<AppCompatButton>(R.id.btnSubmitProof2)
                .setVisibility(View.GONE)
            ApiClient.getService().verification_step2(
                buildProofBody2()
            )
                .enqueue(object : ApiCallback<ApiCommonResponse?>() {
                    override fun onSuccess(response: ApiCommonResponse?) {
                        if (response!!.status == "1") {
                            findViewById<ProgressBar>(R.id.progressProof2).setVisibility(
                                View.GONE
                            )
                            findViewById<RelativeLayout>(R.id.layoutUploadProof2)
                                .setVisibility(View.GONE)
                            findViewById<AppCompatButton>(R.id.btnSubmitProof2)
                                .setVisibility(View.GONE)
                            findViewById<RelativeLayout>(R.id.layoutProof2Submitted)
                                .setVisibility(View.VISIBLE)
                            // Re-evaluates btnClose now that layoutProof2Submitted is visible.
                            updateSubmitButton()
                        } else {
                            findViewById<AppCompatButton>(R.id.btnSubmitProof2)
                                .setVisibility(View.VISIBLE)
                            findViewById<ProgressBar>(R.id.progressProof2).setVisibility(
                                View.GONE
                            )
                        }
                    }

                    override fun onError(error: Error) {
                        findViewById<AppCompatButton>(R.id.btnSubmitProof2)
                            .setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.progressProof2).setVisibility(View.GONE)
                        Toast.makeText(
                            applicationContext,
                            error.message, Toast.LENGTH_SHORT
                        ).show()
                    }
                })
        }
    }

    /**
     * Same flow as submitProof1 for the third slot, using verification_step3 and the proof 3
     * views.
     */
    private fun submitProof3() {
        if (AppUtils.isNetworkAvailable(this@AccountVerificationActivity)) {
            findViewById<ProgressBar>(R.id.progressProof3).setVisibility(View.VISIBLE)
            findViewById<AppCompatButton>(R.id.btnSubmitProof3)
                .setVisibility(View.GONE)
            ApiClient.getService().verification_step3(
                buildProofBody3()
            )
                .enqueue(object : ApiCallback<ApiCommonResponse?>() {
                    override fun onSuccess(response: ApiCommonResponse?) {
                        if (response!!.status == "1") {
                            findViewById<ProgressBar>(R.id.progressProof3).setVisibility(
                                View.GONE
                            )
                            findViewById<RelativeLayout>(R.id.layoutUploadProof3)
                                .setVisibility(View.GONE)
                            findViewById<AppCompatButton>(R.id.btnSubmitProof3)
                                .setVisibility(View.GONE)
                            findViewById<RelativeLayout>(R.id.layoutProof3Submitted)
                                .setVisibility(View.VISIBLE)
                            // Re-evaluates btnClose now that layoutProof3Submitted is visible.
                            updateSubmitButton()
                        } else {
                            findViewById<AppCompatButton>(R.id.btnSubmitProof3)
                                .setVisibility(View.VISIBLE)
                            findViewById<ProgressBar>(R.id.progressProof3).setVisibility(
                                View.GONE
                            )
                        }
                    }

                    override fun onError(error: Error) {
                        findViewById<AppCompatButton>(R.id.btnSubmitProof3)
                            .setVisibility(View.VISIBLE)
                        findViewById<ProgressBar>(R.id.progressProof3).setVisibility(View.GONE)
                        Toast.makeText(
                            applicationContext,
                            error.message, Toast.LENGTH_SHORT
                        ).show()
                    }
                })
        }
    }

    /**
     * Builds a form-type multipart body with exactly two fields, user_id and target_file.
     */
    private fun buildProofBody1(): MultipartBody {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)

        // -------- Required parameters --------
        builder.addFormDataPart("user_id", AppPreferences.getInstance().getUserId().toString())


        // -------- File --------
        if (!TextUtils.isEmpty(idProof1.getPath())) {
            val file = File(idProof1.getPath())
            // asRequestBody reads the file only when the request is written, so the picked file
            // must still exist when the upload runs.
            builder.addFormDataPart(
                "target_file",
                file.getName(), file.asRequestBody(
                    "image/*".toMediaTypeOrNull()
                )
            )
        } else {
            // With no image picked, target_file is still sent, as a plain empty field rather than
            // a file part.
            builder.addFormDataPart("target_file", "")
        }

        return builder.build()
    }

    /**
     * Identical to buildProofBody1 except that it reads idProof2.
     */
    private fun buildProofBody2(): MultipartBody {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)

        // -------- Required parameters --------
        builder.addFormDataPart("user_id", AppPreferences.getInstance().getUserId().toString())

        // -------- File --------
        if (!TextUtils.isEmpty(idProof2.getPath())) {
            val file = File(idProof2.getPath())
            builder.addFormDataPart(
                "target_file",
                file.getName(), file.asRequestBody(
                    "image/*".toMediaTypeOrNull()
                )
            )
        } else {
            builder.addFormDataPart("target_file", "")
        }

        return builder.build()
    }

    /**
     * Identical to buildProofBody1 except that it reads idProof3.
     */
    private fun buildProofBody3(): MultipartBody {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)

        // -------- Required parameters --------
        builder.addFormDataPart("user_id", AppPreferences.getInstance().getUserId().toString())

        // -------- File --------
        if (!TextUtils.isEmpty(idProof3.getPath())) {
            val file = File(idProof3.getPath())
            builder.addFormDataPart(
                "target_file",
                file.getName(), file.asRequestBody(
                    "image/*".toMediaTypeOrNull()
                )
            )
        } else {
            builder.addFormDataPart("target_file", "")
        }

        return builder.build()
    }

    // -------- Image picker --------
    fun openImagePicker() {
        // Camera and storage access are both required. If either is missing, both are requested
        // together, and the chooser then opens only from the permission callback.
        val permissions = arrayOf<String>(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        if (hasPermissions(permissions)) {
            // With every permission already granted, the chooser opens directly.
            easyImage.openChooser(this)
        } else {
            askPermissions(permissions, permissionRequestCode)
        }
    }

    // -------- Dialog --------
    fun showVerificationDialog() {
        // A tap while the dialog is already showing does nothing, so dialogs never stack.
        if (dialog != null && dialog!!.isShowing()) return

        dialog = Dialog(this)
        dialog!!.setContentView(R.layout.dialog_ac_verification)
        // With outside touches and back presses both ignored, txtCloseDialog is the only way to
        // dismiss it.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        // A transparent window background lets the layout's own background show; the window then
        // spans the full width and wraps its content height.
        dialog!!.getWindow()!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog!!.getWindow()!!.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        val txtClose = dialog!!.findViewById<AppCompatTextView>(R.id.txtCloseDialog)
        txtClose.setOnClickListener(View.OnClickListener { v: View ->
            onDialogCloseClicked(
                v
            )
        })
        dialog!!.show()
    }

    private var toolbarTitle: AppCompatTextView? = null

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // Every activity result is passed to easyImage, which reports picks, errors and cancels
        // through the callback below.
        super.onActivityResult(requestCode, resultCode, data)

        easyImage.handleActivityResult(requestCode, resultCode, data, this, object : DefaultCallback() {
            override fun onImagePickerError(
                error: Throwable,
                source: MediaSource
            ) {
                error.printStackTrace()
            }

            override fun onMediaFilesPicked(
                imageFiles: Array<MediaFile>,
                source: MediaSource
            ) {
                for (file in imageFiles) Log.e("EasyImage", "Image file returned: " + file)

                // Only the first file is used, and indexing [0] assumes at least one;
                // allowMultiple(false) in initEasyImage makes a single file the expected case.
                Log.e("tag", "filename :" + imageFiles[0].file.getName())

                Log.e("imagePath", "path :" + imagePath)

                // pickerType selects the slot. A new pick replaces any earlier file for that slot
                // and only shows a preview; uploading waits for the submit button.
                if (pickerType == 1) {
                    idProof1 = imageFiles[0].file
                    findViewById<LinearLayout>(R.id.layoutPreviewProof1)
                        .setVisibility(View.VISIBLE)

                    // Slot 1 loads the File at high priority, with the memory cache skipped and
                    // all disk caching on.
                    Glide.with(applicationContext)
                        .setDefaultRequestOptions(RequestOptions().priority(Priority.HIGH))
                        .load(imageFiles[0].file)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(findViewById<AppCompatImageView>(R.id.ivPreviewProof1))
                } else if (pickerType == 2) {
                    idProof2 = imageFiles[0].file
                    findViewById<LinearLayout>(R.id.layoutPreviewProof2)
                        .setVisibility(View.VISIBLE)

                    // Slots 2 and 3 load by path string with no placeholder or error drawable,
                    // using different request options from slot 1.
                    Glide.with(applicationContext)
                        .applyDefaultRequestOptions(
                            RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(null)
                                .error(null)
                        )
                        .load(imageFiles[0].file.getPath())
                        .into(findViewById<AppCompatImageView>(R.id.ivPreviewProof2))
                } else if (pickerType == 3) {
                    idProof3 = imageFiles[0].file
                    findViewById<LinearLayout>(R.id.layoutPreviewProof3)
                        .setVisibility(View.VISIBLE)

                    Glide.with(applicationContext)
                        .applyDefaultRequestOptions(
                            RequestOptions()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .placeholder(null)
                                .error(null)
                        )
                        .load(imageFiles[0].file.getPath())
                        .into(findViewById<AppCompatImageView>(R.id.ivPreviewProof3))
                }
            }

            // Cancelling leaves the slot's previous file and preview unchanged.
            override fun onCanceled(source: MediaSource) {
            }
        })
    }

    /**
     * Order matters here. The layout must be set before any findViewById, the proof files must be
     * initialised before any submit reads them, and easyImage must exist before a chooser opens.
     */
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_verifications)

        backButton = findViewById<AppCompatImageView>(R.id.iv_toolbar_back)
        backButton.setOnClickListener(View.OnClickListener { v: View ->
            onBackClicked(
                v
            )
        })

        findViewById<AppCompatImageView>(R.id.ivInfo).setOnClickListener(View.OnClickListener { v: View ->
            onInfoClicked(
                v
            )
        })

        toolbarTitle = findViewById<AppCompatTextView>(R.id.tv_toolbar_title)
        toolbarTitle!!.setText("Account Verification")

        // File("") has an empty path, which satisfies the lateinit fields and is what the body
        // builders treat as no image picked.
        idProof1 = File("")
        idProof2 = File("")
        idProof3 = File("")

        // Proof 1
        findViewById<RelativeLayout>(R.id.layoutUploadProof1)
            .setOnClickListener(View.OnClickListener { v: View ->
                onIdProof1Clicked(
                    v
                )
            })

        // Proof 2
        findViewById<RelativeLayout>(R.id.layoutUploadProof2)
            .setOnClickListener(View.OnClickListener { v: View ->
                onIdProof2Clicked(
                    v
                )
            })

        // Proof 3
        findViewById<RelativeLayout>(R.id.layoutUploadProof3)
            .setOnClickListener(View.OnClickListener { v: View ->
                onIdProof3Clicked(
                    v
                )
            })

        // Bottom buttons
        findViewById<AppCompatButton>(R.id.btnClose)
            .setOnClickListener(View.OnClickListener { v: View ->
                onCloseClicked(
                    v
                )
            })
        // Each of the three submit buttons uploads only its own slot; btnClose above only finishes
        // the activity.
        findViewById<AppCompatButton>(R.id.btnSubmitProof1)
            .setOnClickListener(View.OnClickListener { v: View ->
                onSubmitProof1Clicked(
                    v
                )
            })
        findViewById<AppCompatButton>(R.id.btnSubmitProof2)
            .setOnClickListener(View.OnClickListener { v: View ->
                onSubmitProof2Clicked(
                    v
                )
            })
        findViewById<AppCompatButton>(R.id.btnSubmitProof3)
            .setOnClickListener(View.OnClickListener { v: View ->
                onSubmitProof3Clicked(
                    v
                )
            })

        // loadProfile runs last and completes asynchronously, filling edtUsername when the
        // response arrives.
        initEasyImage()
        loadProfile()
    }

    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only grantResults[0] is checked, which matches CAMERA given the order in
        // openImagePicker. If it is denied nothing happens, and the user must tap the upload area
        // again.
        if (requestCode == permissionRequestCode && grantResults.size > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED
        ) {
            // pickerType still holds the slot tapped before the request, so the picked file lands
            // in the right place.
            easyImage.openChooser(this)
        }
    }

    fun initEasyImage() {
        // Offers a camera-or-gallery chooser with single selection, and picked images are not
        // copied to the public gallery; allowMultiple(false) is why onMediaFilesPicked reads only
        // the first file.
        easyImage = EasyImage.Builder(this)
            .setChooserTitle("Pick media")
            .setCopyImagesToPublicGalleryFolder(false)
            .setChooserType(ChooserType.CAMERA_AND_GALLERY)
            .setFolderName("Fenvefen")
            .allowMultiple(false)
            .build()
    }
}

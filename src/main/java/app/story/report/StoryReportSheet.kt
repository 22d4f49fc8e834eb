/*
 * Shows a bottom sheet for a story with three actions: copy the profile link, share it through a
 * chooser, or report the story. Report opens a second BottomSheetDialog with a radio group of
 * reasons. Checking a reason updates selectedReason and hasSelection, and Submit sends reportStory
 * with the stored user id, the "story_id" argument and that reason. ReportResponseCallback closes
 * both dialogs on success. Any dismissal of this sheet asks the hosting StoryViewActivity to
 * resume its video, and onAttach requires the host to implement StoryReportListener.
 */
package app.story.report

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import app.api.ApiCallback
import app.api.ApiClient
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenvefen.R
import com.fenvefen.activity.story.StoryViewActivity
import com.fenvefen.model.ApiCommonResponse
import com.fenvefen.util.AppPreferences
import com.fenvefen.util.AppUtils

class StoryReportSheet : BottomSheetDialogFragment() {

    /**
     * Closes both the reason dialog and this sheet only when status is "1". Any other status or a
     * null response leaves both open with no message; an error leaves both open and shows a toast.
     */
    class ReportResponseCallback(
        private val dialog: Dialog,
        private val act: FragmentActivity,
        private val storyReportSheet: StoryReportSheet
    ) : ApiCallback<ApiCommonResponse>() {
        /**
         * Shows only a toast; the reason dialog stays open with its selection, so Submit can be
         * pressed again.
         */
        override fun onError(msg: Error) {
            Toast.makeText(
                act,
                "Unable to submit report. Please try again.",
                Toast.LENGTH_SHORT
            ).show()
        }

        override fun onSuccess(response: ApiCommonResponse?) {
            // The safe-call chain gives null when the response or its status is null, and the
            // check below treats null as failure; for example, status "0" gives false and nothing
            // happens.
            val isSuccess = response?.status?.equals("1")
            if (isSuccess != null && isSuccess) {
                dialog.dismiss()
                Toast.makeText(
                    act,
                    "Report Submitted Successfully.",
                    Toast.LENGTH_SHORT
                ).show()
                // Dismissing the sheet triggers onDismiss, which resumes the story video.
                storyReportSheet.dismiss()
            }
        }

    }

    private var listener: StoryReportListener? = null

    /**
     * Holds the label text of the last checked reason button and is sent unchanged as the report
     * reason.
     */
    var selectedReason: String = ""

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle): StoryReportSheet {
            val storyReportSheet =
                StoryReportSheet()
            storyReportSheet.arguments = bundle
            return storyReportSheet
        }

    }

    /**
     * Gates Submit and is set from the checked state of the last button reported by the radio
     * group.
     */
    var hasSelection: Boolean = false

    private fun onSubmitClicked(dialog: BottomSheetDialog, act: FragmentActivity, view: View) {
        // Without a selection a toast is shown and the reason dialog stays open.
        if (hasSelection)
            submitReport(selectedReason, dialog, act)
        else
            Toast.makeText(act, "Please select option", Toast.LENGTH_SHORT).show()

    }

    private fun onCancelClicked(dialog: BottomSheetDialog, view: View) {
        run { dialog.dismiss() }
    }

    private fun onReasonChecked(group: RadioGroup, checkedId: Int) {
        // The reason is the displayed text of the button that was just checked, not its id.
        val rb = group.findViewById<View>(checkedId) as RadioButton
        hasSelection = rb.isChecked
        selectedReason = rb.text.toString()

    }

    interface StoryReportListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_sheet_story_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindClickListeners looks up views through the fragment's view, so it must run after
        // onCreateView has returned it.
        bindClickListeners()
    }

    private fun bindClickListeners() {
        (view?.findViewById<View>(R.id.tvReport) as AppCompatTextView).setOnClickListener {
            onReportClicked(it)
        }

        (view?.findViewById<View>(R.id.tvProfileLink) as AppCompatTextView).setOnClickListener {
            openProfile(it)
        }

        (view?.findViewById<View>(R.id.tvShare) as AppCompatTextView).setOnClickListener {
            shareProfile(it)
        }
    }

    private fun onReportClicked(view: View) {
        showReportSheet(requireActivity())
    }

    private fun openProfile(view: View) {
        val act = requireActivity()
        // Copies the "profile_link" argument to the clipboard and closes the sheet; no screen is
        // opened.
        AppUtils.copyToClipboard(act, arguments?.getString("profile_link"))
        act.let {
            dismiss()
        }
    }

    private fun shareProfile(view: View) {
        val i = Intent(Intent.ACTION_SEND)
        i.type = "text/plain"
        i.putExtra(Intent.EXTRA_SUBJECT, "FenveFen Profile")
        i.putExtra(Intent.EXTRA_TEXT, arguments?.getString("profile_link"))
        // The sheet is dismissed right after the chooser starts, which also resumes the video.
        startActivity(Intent.createChooser(i, "Share via"))
        dismiss()
    }

    private fun submitReport(reason: String, dialog: Dialog, act: FragmentActivity) {
        // When offline, no request is sent and no message is shown; the reason dialog stays open.
        if (AppUtils.isNetworkAvailable(context)) {
            val apiService = ApiClient.getService()
            val userId = AppPreferences.getInstance().userId
            val storyId = arguments?.getString("story_id")
            apiService.reportStory(userId, storyId, reason)
                .enqueue(ReportResponseCallback(dialog, act, this))
        }
    }

    fun showReportSheet(act: FragmentActivity) {
        val view = layoutInflater.inflate(R.layout.layout_persistent_bottom_sheet, null)
        val dialog = BottomSheetDialog(act)
        if (dialog.isShowing)
            return
        dialog.setContentView(view)
        // Outside taps do not close the reason dialog; only Cancel or a successful submit does.
        dialog.setCanceledOnTouchOutside(false)
        val llSpam = view.findViewById<LinearLayout>(R.id.divFeedSpam)
        // The layout is shared, so this section has to be made visible explicitly here.
        llSpam.visibility = View.VISIBLE
        val rgReasons = view.findViewById<RadioGroup>(R.id.rdbGroupFeedReport)
        val tvTitle = view.findViewById<AppCompatTextView>(R.id.tvHeader)
        tvTitle.text = requireActivity().getString(R.string.report_story_as)
        val btnCancel = view.findViewById<AppCompatButton>(R.id.btnFeedReportCancel)
        val btnSubmit = view.findViewById<AppCompatButton>(R.id.btnFeedReportSubmit)
        btnSubmit.setOnClickListener {
            onSubmitClicked(dialog, act, it)
        }

        btnCancel.setOnClickListener {
            onCancelClicked(dialog, it)
        }

        rgReasons.setOnCheckedChangeListener { group, checkedId ->
            onReasonChecked(group, checkedId)
        }

        dialog.show()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that does not implement StoryReportListener fails immediately with a
        // RuntimeException.
        listener = if (context is StoryReportListener) {
            context
        } else {
            throw RuntimeException(context.toString() + " must implement ItemClickListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal of this sheet, whether from copy, share, a successful report or
        // the user, and then tells the host activity to resume playback.
        val act = requireActivity() as StoryViewActivity?
        act?.resumeVideo()
    }
}

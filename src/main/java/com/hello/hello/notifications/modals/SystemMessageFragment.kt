/*
 * Shows a system message modal built from the notification info held by UserData. The info is read
 * in onCreate; if it is absent, the host activity is finished and onViewCreated returns early
 * because the lateinit field was never set. Binding shows or hides the title, body, background
 * image and button label depending on whether each string is empty. The okay button finishes the
 * activity and then follows the message's deep link if there is one.
 */
package com.hello.hello.notifications.modals

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hello.hello.R
import com.hello.hello.helpers.gif.AssetImageLoader
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.models.DeepLink
import com.hello.hello.models.NotificationInfo
import com.hello.hello.service.UserData
import kotlinx.android.synthetic.main.modal_system_message_fragment.*

class SystemMessageFragment : BaseNotificationModal() {

    private lateinit var notificationInfo: NotificationInfo

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the info is null, the elvis chain returns from onCreate without assigning the
        // field, finishing the activity if one is attached.
        notificationInfo = UserData.getInstance().notificationInfo ?: return activity?.finish() ?: Unit
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.modal_system_message_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reading the field before it is set would throw, so this stops binding when onCreate
        // returned early.
        if (!::notificationInfo.isInitialized) return

        okayLayout.setOnSingleClickListener { onOkayClicked() }

        bindSystemMessage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun bindSystemMessage() {
        val systemMessage = notificationInfo.systemMessageNotificationInfo

        showTextOrHide(systemMessage.title, titleTextView)

        showTextOrHide(systemMessage.body, bodyTextView)

        val backgroundImage = systemMessage.backgroundImage
        // The container and the image view are shown or hidden together. The image loads only for
        // a non-empty name, and since neither view is a TextView, no text is set on them.
        if (showTextOrHide(backgroundImage, containerLinearLayout, bodyImageView) != null) {
            AssetImageLoader.of(bodyImageView)
                    .setCallback(SystemMessageImageListener(this, systemMessage))
                    .loadImage(systemMessage.backgroundImage)
        }

        // With no views passed, this only tests the string; an empty button title keeps the
        // layout's own button text.
        showTextOrHide(systemMessage.buttonTitle)?.let { okayButton.text = it }
    }

    internal fun onOkayClicked() {
        activity?.finish()

        val systemMessageNotificationInfo = notificationInfo.systemMessageNotificationInfo
        Log.d("SystemMessageFragment", systemMessageNotificationInfo.deepLink)
        if (!TextUtils.isEmpty(systemMessageNotificationInfo.deepLink)) {
            DeepLink.handleDeepLinkFromNetworkString(activity, systemMessageNotificationInfo.deepLink)
        }
    }

    // For non-empty text it sets the text on any TextView among the views, makes every view
    // visible and returns the text. For an empty string it sets every view to GONE and returns
    // null, so callers can chain with ?. as bindSystemMessage does.
    private fun showTextOrHide(text: String, vararg views: View): String? {

        return if (!TextUtils.isEmpty(text)) {
            for (view in views) {
                if (view is TextView) {
                    view.text = text
                }
                view.visibility = View.VISIBLE
            }

            text
        } else {
            for (view in views) {
                view.visibility = View.GONE
            }

            null
        }
    }

    companion object {
        fun newInstance(): SystemMessageFragment {
            return SystemMessageFragment()
        }
    }
}

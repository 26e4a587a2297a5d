/*
 * A chat input bar fragment that sends text, gift and image messages to a conversation, or to a
 * participant when no conversation id is known, and reports clicks and send results to a
 * ChatBarListener. create looks up the conversation in Realm and packs the user id, conversation
 * id and gift id into arguments, which onCreate reads back. onViewCreated inflates the send and
 * options toolbars and the gift popup, wires the clicks to the listener, then applies the stored
 * gift through updateGift. A giftId of -1 means no gift, and it decides whether the gift popup or
 * the left options toolbar is shown.
 */
package com.hello.hello.chat

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.app.ProgressDialog
import android.widget.RelativeLayout
import android.widget.Toast
import com.hello.hello.R
import com.hello.hello.builders.MessageBuilder
import com.hello.hello.enums.ColorRole
import com.hello.hello.enums.InputValidation
import com.hello.hello.enums.JotContentType
import com.hello.hello.enums.SoundEffect
import com.hello.hello.helpers.ContextTools
import com.hello.hello.helpers.CommonUtils
import com.hello.hello.helpers.navigation.BaseActivity
import com.hello.hello.helpers.listeners.setOnSingleClickListener
import com.hello.hello.helpers.promise.Fault
import com.hello.hello.helpers.promise.Promise
import com.hello.hello.helpers.themed.HImageView
import com.hello.hello.helpers.themed.ThemedProgressDialog
import com.hello.hello.models.Image
import com.hello.hello.models.MilestoneProgressInfo
import com.hello.hello.models.realm.RGift
import com.hello.hello.service.SoundPlayer
import com.hello.hello.service.UserData
import com.hello.hello.service.locator.RealmQueries
import com.hello.hello.service.sync.ConversationSync
import io.realm.Realm

class ChatBarFragment : BaseInputBarFragment() {

    // Views on the toolbar
    private lateinit var sendButton: HImageView
    /**
     * sendLayout and optionsLayout are inflated in onViewCreated and become the right and left
     * toolbar views; as lateinit fields, reading them before onViewCreated throws.
     */
    private lateinit var sendLayout: View
    private lateinit var optionsLayout: View
    private lateinit var selectGiftButton: View
    private lateinit var selectImageButton: View
    private lateinit var selectExpressionButton: View

    // View for the gift popup
    private lateinit var giftPopupView: GiftSendView

    // Id of the user that this view is helping to interact with
    private var userId: String? = null

    // Id of the conversation with that user that this view is helping to send to
    private var conversationId: String? = null

    // Holds a reference to the progress dialog shown while sending messages, in order to hide it when the view is destroyed
    internal var progressDialog: ProgressDialog? = null

    // Id of a gift that should be sent with the text message
    private var giftId: Int = -1

    /**
     * Never null, because setListener replaces a null argument with a NoOpChatBarListener, so
     * callbacks are invoked without checks.
     */
    private var listener: ChatBarListener = NoOpChatBarListener()

    // Refreshes the send button tint whenever the keyboard is shown or hidden
    private var keyboardListener: KeyboardVisibilityListener = object : KeyboardVisibilityListener() {
        // Also called directly at the end of onViewCreated with the current keyboard state, so the
        // tint is right before any change happens.
        override fun onKeyboardVisibilityChanged(isOpen: Boolean) {
            updateSendButtonTint()
        }
    }


    companion object {
        private val TAG = ChatBarFragment::class.java.simpleName

        /**
         * Creates a new instance of a chat bar for the specified person, in case a conversation with them exists the
         * view will try to take the id for that user automatically and send messages to that conversation if it is
         * successful.
         *
         * @param userId Id of the user that this view will help to interact with.
         * @return a new chat bar fragment instance.
         */
        @JvmStatic
        fun newInstance(userId: String): ChatBarFragment {
            // -1 means no gift, so only the user id and, if found, the conversation id go into the
            // arguments.
            return create(userId, -1)
        }

        private fun create(userId: String, giftId: Int): ChatBarFragment {

            // use closes the Realm instance after the query; the result is null when no
            // conversation with that participant exists.
            val conversation = Realm.getDefaultInstance().use { realm ->
                RealmQueries.forRealm(realm).findConversationByParticipantId(userId)?.conversationId
            }

            val fragment = ChatBarFragment()

            val args = Bundle()
            args.putString("user_id", userId)
            // isEmpty is true for null, so conversation_id is stored only when a conversation was
            // found.
            if(!TextUtils.isEmpty(conversation)) {
                args.putString("conversation_id", conversation)
            }

            if(giftId != -1) {
                args.putInt("gift_id", giftId)
            }
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Every callback receives the fragment itself, so one listener can tell several bars apart.
     */
    interface ChatBarListener {
        fun onSendStarted(chatBarFragment: ChatBarFragment)

        fun onGiftSelected(chatBarFragment: ChatBarFragment, giftId: Int)

        fun onSendFailed(chatBarFragment: ChatBarFragment, fault: Fault?)

        fun onSendSucceeded(chatBarFragment: ChatBarFragment, conversationId: String?)

        fun onGiftButtonClicked(chatBarFragment: ChatBarFragment)

        fun onImageButtonClicked(chatBarFragment: ChatBarFragment)

        fun onExpressionButtonClicked(chatBarFragment: ChatBarFragment)

        fun onTextFieldClicked(chatBarFragment: ChatBarFragment)

        fun onGiftPopupClosed(chatBarFragment: ChatBarFragment)
    }

    // No op Listener
    open class NoOpChatBarListener : ChatBarListener {

        override fun onSendStarted(chatBarFragment: ChatBarFragment) {
            // No op
        }

        override fun onGiftSelected(chatBarFragment: ChatBarFragment, giftId: Int) {
            // No op
        }

        override fun onSendFailed(chatBarFragment: ChatBarFragment, fault: Fault?) {
            // No op
        }

        override fun onSendSucceeded(chatBarFragment: ChatBarFragment, conversationId: String?) {
            // No op
        }

        override fun onGiftButtonClicked(chatBarFragment: ChatBarFragment) {
            // No op
        }

        override fun onImageButtonClicked(chatBarFragment: ChatBarFragment) {
            // No op
        }

        override fun onExpressionButtonClicked(chatBarFragment: ChatBarFragment) {
            // No op
        }

        override fun onTextFieldClicked(chatBarFragment: ChatBarFragment) {
            // No op
        }

        override fun onGiftPopupClosed(chatBarFragment: ChatBarFragment) {
            // No op
        }
    }

    // <editor-fold desc"UI handling">

    fun resetGift() {
        // Sets the no-gift state, which hides the gift popup and restores the normal hint; it does
        // nothing while the view does not exist.
        updateGift(-1)
    }

    fun getGiftId(): Int {
        return giftId
    }

    fun setConversationId(conversationId:String?) {
        this.conversationId = conversationId
    }

    fun getProgressDialog() = progressDialog

    /**
     * Can be called when no dialog exists; clearing the reference makes showSendProgress build a
     * new dialog next time.
     */
    private fun restoreSendButton() {
        sendButton.isEnabled = true
        progressDialog?.dismiss()
        progressDialog = null
    }

    private fun updateSendButtonTint() {
        // sendButton is only set in onViewCreated, so without this guard a call before the view
        // exists would throw.
        if(view == null) {
            return
        }

        // While the trimmed text fails TEXT_MEDIUM_NONEMPTY, the button gets the DISABLED colour
        // and no click tint.
        sendButton.setTintOnClick(hasText())
        sendButton.setTintColor(contextTools.resolveColor(if (hasText()) ColorRole.SECONDARY.id else ColorRole.DISABLED.id))
    }

    private fun hasText(): Boolean {
        // Checks the trimmed input text against TEXT_MEDIUM_NONEMPTY; the tint is
        // SECONDARY only when that holds.
        return InputValidation.TEXT_MEDIUM_NONEMPTY.isValid(inputEditText.textTrimmed)
    }

    // </editor-fold>

    // <editor-fold desc="Fragment Lifecycle">

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val arguments = arguments
        userId = arguments?.getString("user_id")
        // The default keeps the current conversationId, null on a fresh instance, when the key is
        // absent.
        conversationId =  arguments?.getString("conversation_id", conversationId)
        if (arguments != null) {
            // Same fallback for the gift: without gift_id the field keeps -1.
            giftId    =  arguments.getInt("gift_id", giftId)
        }
    }

    override fun onDestroyView() {
        restoreSendButton() // Make sure that we don't leave progress dialog being shown after the view has been destroyed

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attached first so the direct call further down can read the keyboard state of this view.
        keyboardListener.attachToView(view)

        val inflater = LayoutInflater.from(activity)

        sendLayout = inflater.inflate(R.layout.comment_bar_send, null)
        setRightToolbarView(sendLayout)

        optionsLayout = inflater.inflate(R.layout.chat_bar_options, null)
        // The options toolbar is 124 dp wide, converted to pixels, and fills the bar's height.
        setLeftToolbarView(optionsLayout,
                           RelativeLayout.LayoutParams(ContextTools.from(context).toDp(124f).toInt(), RelativeLayout.LayoutParams.MATCH_PARENT)
        )

        // activity!! throws if the fragment is not attached at this point.
        giftPopupView = GiftSendView(activity!!)
        setPopupView(giftPopupView)

        selectImageButton      = optionsLayout.findViewById(R.id.chat_bar_picture_id)
        selectExpressionButton = optionsLayout.findViewById(R.id.chat_bar_expression_id)
        selectGiftButton       = optionsLayout.findViewById(R.id.chat_bar_gift_id)

        sendButton = sendLayout.findViewById(R.id.comment_bar_send_button) as HImageView

        sendButton.setOnSingleClickListener { sendMessage() }

        inputEditText.setOnSingleClickListener { listener.onTextFieldClicked(this)}

        selectImageButton.setOnSingleClickListener { listener.onImageButtonClicked(this) }
        selectExpressionButton.setOnSingleClickListener { listener.onExpressionButtonClicked(this) }
        selectGiftButton.setOnSingleClickListener { listener.onGiftButtonClicked(this) }

        // Reports whatever giftId is current when the gift image is tapped.
        giftPopupView.setOnGiftImageClickListener(View.OnClickListener { listener.onGiftSelected(this, getGiftId()) })
        // clearInputText here also resets the gift to -1 and hides the keyboard before the
        // listener hears of the close.
        giftPopupView.setOnCloseClickListener(View.OnClickListener { clearInputText(); listener.onGiftPopupClosed(this) })

        keyboardListener.onKeyboardVisibilityChanged(keyboardListener.isKeyboardOpen())

        inputContainer?.setCornerRadius(15)
        inputContainer?.requestLayout()

        setInputHint(ContextTools.withAppContext().getString(R.string.chat_write_message_hint))

        // Applies the gift from the arguments now that the view exists; updateGift ignores calls
        // made before this point.
        updateGift(giftId)

        // onSendStarted fires once each time the view is created, before any message is sent.
        listener.onSendStarted(this)

        updateSendButtonTint()
    }

    fun updateGift(giftId: Int) {
        if(view == null) {
            return
        }

        this.giftId = giftId

        // -1 skips the query; any other id is looked up by primary key in the default Realm.
        val gift : RGift? = if(this.giftId != -1) {
            RealmQueries.forDefaultRealm().findByPrimaryKeyInt(RGift::class.java, this.giftId)
        } else {
            null
        }

        // gift is null both for -1 and for an id with no stored RGift, and both fall back to plain
        // chat mode; for example, updateGift(7) with gift 7 stored shows the popup, clears the
        // text and hides the options toolbar.
        if (gift == null) {
            setPopupVisibility(View.GONE)

            setInputHintResource(R.string.chat_write_message_hint)
            setLeftToolbarVisibility(View.VISIBLE)
        } else {
            giftPopupView.setGift(gift)
            setPopupVisibility(View.VISIBLE)

            onInputTextChanged(""); // Make sure that the input text is cleared

            setInputHintResource(R.string.gift_message_hint)
            setLeftToolbarVisibility(View.GONE)
        }
    }

    fun setListener(listener: ChatBarListener?) {
        // A null listener becomes a no-op one, so the field is never null.
        this.listener = listener ?: NoOpChatBarListener()
    }

    // </editor-fold>

    // <editor-fold desc="Changes in text value">

    override fun onInputTextChanged(text: String) {
        super.onInputTextChanged(text)
        // Example: empty text and giftId -1 show the options; any text, or any gift, hides them.
        if(TextUtils.isEmpty(text) && giftId == -1) {
            setLeftToolbarVisibility(View.VISIBLE)
        } else {
            setLeftToolbarVisibility(View.GONE)
        }

        updateSendButtonTint()
    }

    // </editor-fold>


    fun sendImage(image: Image) {
        // The builder gets both ids; conversationId may still be null for a first message to this
        // user.
        val messageBuilder = MessageBuilder.forConversationOrParticipant(userId, conversationId)
        messageBuilder.setImage(image)
        showSendProgress(CommonUtils.capitalize(getString(R.string.common_sending)))

        val addPromise = ConversationSync.addMessage(messageBuilder).bindTo(promises)

        addPromise.addResultCallback { body, fault ->
            restoreSendButton()

            if (fault != null) {
                CommonUtils.showToastResource(activity,
                                        R.string.toast_send_message_image_error,
                                        Toast.LENGTH_LONG)
                listener.onSendFailed(this@ChatBarFragment, fault)

            } else {
                // A non-empty body is kept as the conversation id, so later sends go to that
                // conversation.
                if(!TextUtils.isEmpty(body)) {
                    setConversationId(body)
                }

                listener.onSendSucceeded(this@ChatBarFragment, conversationId)
            }

        }
    }

    // <editor-fold desc="Send Text related methods">

    private fun sendMessage() {
        val messageBuilder = MessageBuilder.forConversationOrParticipant(userId, conversationId)
        // Text is set only when the trimmed input is non-empty, which allows a gift sent without
        // text.
        if(!TextUtils.isEmpty(inputEditText.textTrimmed)) {
            messageBuilder.setMessage(inputEditText.textTrimmed)
        }

        if(giftId != -1) {
            // The second argument is the negation of the popup's isShouldShowOnRecipientProfile
            // flag.
            messageBuilder.setGift(giftId, !giftPopupView.isShouldShowOnRecipientProfile)
        }

        showSendProgress(CommonUtils.capitalize(getString(R.string.common_sending)))

        val promise: Promise<String> = ConversationSync.addMessage(messageBuilder).bindTo(promises)

        // On success a sound is played by content type; a gift also shows the connection gift
        // milestone toast, and the cast requires the host context to be a BaseActivity.
        promise.addCallbacks({ response ->
                                 when(messageBuilder.contentType) {
                                     JotContentType.GIFT -> {
                                         SoundPlayer.getInstance().play(SoundEffect.SEND_GIFT)

                                         val userData: UserData = UserData.getInstance()
                                         val info: MilestoneProgressInfo = userData.getConnectionGiftMilestone()
                                         var activity: BaseActivity = this@ChatBarFragment.context as BaseActivity
                                         activity.showMilestoneToast(info)
                                     }
                                     JotContentType.TEXT -> {
                                         SoundPlayer.getInstance().play(SoundEffect.SEND_MESSAGE)
                                     }
                                     JotContentType.IMAGE -> {
                                         SoundPlayer.getInstance().play(SoundEffect.SEND_MESSAGE)
                                     }
                                     else -> { // do nothing
                                     }
                                 }

                                 // The response string goes straight to the listener, then
                                 // clearInputText resets the gift and hides the keyboard.
                                 listener.onSendSucceeded(this@ChatBarFragment, response)
                                 clearInputText()
                             }, { fault ->

                                 listener.onSendFailed(this@ChatBarFragment, fault)
                                 CommonUtils.showToastResource(activity, R.string.toast_send_message_text_error, Toast.LENGTH_SHORT)
                             })

        // Runs after either outcome, re-enabling the send button and dismissing the dialog.
        promise.addResultCallback { response, fault -> restoreSendButton() }
    }

    private fun showSendProgress(message: String) {
        // Disabled until restoreSendButton, which stops a second send while one is in flight.
        sendButton.isEnabled = false

        // An existing dialog is reused and only its message is replaced.
        if (progressDialog == null) {
            progressDialog = ThemedProgressDialog(activity)
        }

        progressDialog!!.setMessage(message)

        // The dialog is shown by a ProgressDialogShower posted 250 ms later on the current
        // thread's looper.
        Handler().postDelayed(ProgressDialogShower(this@ChatBarFragment), 250)
    }

    override fun clearInputText() {
        // The base class clears the text first; resetGift then leaves gift mode.
        super.clearInputText()
        resetGift()
        // The keyboard is hidden both through the window's soft input mode and through
        // CommonUtils; activity!! throws if the fragment is detached.
        activity!!.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        CommonUtils.setSoftKeyboardVisible(false, activity)
    }

    // </editor-fold>
}

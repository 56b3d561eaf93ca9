/*
 * Shows a one-to-one JMessage chat with the user given by the userId and userName extras, as a
 * RecyclerView of text bubbles, voice bubbles and time markers. Messages reach the adapter by
 * three paths: stored history built in loadHistory, incoming events in onEvent, and this user's
 * own sends confirmed through SendCallback or the record button's listener. Each path adds a time
 * marker before a message that is at least five minutes after the item before it. One MediaPlayer
 * plays voice clips, and the item click handler, pauseWithIcon and playVoice share
 * playingPosition, playing and voiceAnimation to choose between pausing, resuming and starting a
 * clip.
 */
package com.zalvilix.petro.ui.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.text.Editable
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import cn.jpush.im.android.api.JMessageClient
import cn.jpush.im.android.api.callback.DownloadCompletionCallback
import cn.jpush.im.android.api.content.TextContent
import cn.jpush.im.android.api.content.VoiceContent
import cn.jpush.im.android.api.enums.ContentType
import cn.jpush.im.android.api.enums.MessageDirect
import cn.jpush.im.android.api.event.MessageEvent
import cn.jpush.im.android.api.model.Conversation
import cn.jpush.im.api.BasicCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.zalvilix.petro.base.BaseTitleActivity
import com.zalvilix.petro.base.BasePresenter
import com.zalvilix.petro.bean.ChatBean
import com.zalvilix.petro.madapter.ChatAdapter
import com.zalvilix.petro.utils.FileUtils
import com.zalvilix.petro.utils.NoDoubleChildClickListener
import com.zalvilix.petro.utils.NoDoubleClickListener
import com.zalvilix.petro.utils.SoftKeyBoardListener
import com.zalvilix.petro.utils.SoftKeyboardUtil
import com.zalvilix.petrohpl.R
import kotlinx.android.synthetic.main.activity_chat.*
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.IOException

class ChatActivity : BaseTitleActivity<ChatPresenter>(), ChatView {

    companion object {
        val launcher get() = this
        /**
         * Puts the peer's id and display name into the intent under the keys that initView2 reads
         * back, where a missing extra becomes an empty string.
         */
        fun start(oldActivity: Activity, userId: String, userName: String) {

            val intent = Intent(oldActivity, ChatActivity::class.java)
            intent.putExtra("userId", userId)
            intent.putExtra("userName", userName)
            oldActivity.startActivity(intent)
        }
    }

    override fun createPresenter(): ChatPresenter {
        return ChatPresenter(this)
    }

    /**
     * Created in initView2 for userId; it stays null before that, which is why the send and
     * history paths reach it through let.
     */
    private var conversation: Conversation? = null
    private var voiceAnimation: AnimationDrawable? = null
    /**
     * Set true by pauseWithIcon and false again on completion, so together with playingPosition it
     * marks a clip that can be resumed rather than restarted.
     */
    private var playing = false
    private var voiceStream: FileInputStream? = null
    private var voiceDescriptor: FileDescriptor? = null
    /**
     * Read by playVoice to choose the voice-call stream when true and the music stream when false.
     */
    private var useEarpiece = false
    /**
     * Guards against a second text send; it is set on send and cleared only when SendCallback
     * receives a result.
     */
    private var sending = false

    private lateinit var mAdapter: ChatAdapter
    private var userId = ""

    private val mediaPlayer = MediaPlayer()
    /**
     * Adapter position of the last clip handed to playVoice; -1 means no clip has been started
     * yet.
     */
    private var playingPosition = -1
    private val pendingPositions = arrayListOf<Int>()

    @SuppressLint("ClickableViewAccessibility")
    override fun initView2() {
        // Registers this activity with priority 100 so that JMessage delivers MessageEvent to
        // onEvent; unregisterLoginReceiver undoes it.
        JMessageClient.registerEventReceiver(this, 100)

        // Pull-to-refresh is turned off; older history comes from the adapter's up-fetch instead.
        smartRefreshLayout.setEnabled(false)

        setTitle2(intent.getStringExtra("userName") ?: "")

        userId = intent.getStringExtra("userId") ?: ""

        // A single conversation keyed by userId; an empty id still creates the object.
        conversation = Conversation.createSingleConversation(userId)

        recordVoiceBtn.setConversation(conversation)

        ImmersionBar.with(this)
            .transparentBar()
            .navigationBarColor(R.color.white)
            .navigationBarDarkIcon(true)
            .keyboardEnable(true)
            .init()

        rv.layoutManager = LinearLayoutManager(context)
        // Zero durations and no change animation make appended or prepended bubbles appear at
        // once, without fades or flicker.
        rv.itemAnimator?.addDuration = 0
        rv.itemAnimator?.changeDuration = 0
        rv.itemAnimator?.moveDuration = 0
        rv.itemAnimator?.removeDuration = 0
        (rv.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Hides the keyboard while the list is dragged; returning false leaves the touch to the
        // RecyclerView, so scrolling still works.
        rv.setOnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                SoftKeyboardUtil.hideSoftKeyboard(activity)
            }
            false
        }

        //语音
        val systemService = getSystemService(AUDIO_SERVICE)
        val audioManager = systemService as AudioManager
        audioManager.mode = AudioManager.MODE_NORMAL
        audioManager.isSpeakerphoneOn = audioManager.isSpeakerphoneOn
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING)
        // Returning false from the error listener makes MediaPlayer call the completion listener,
        // which resets the player and restores the idle icon.
        mediaPlayer.setOnErrorListener { _, _, _ -> false }

        mAdapter = ChatAdapter()
        // With the start position at 0, the adapter asks the presenter for the next page once the
        // list reaches its top.
        mAdapter.upFetchModule.isUpFetchEnable = true
        mAdapter.upFetchModule.startUpFetchPosition = 0
        mAdapter.upFetchModule.setOnUpFetchListener {
            presenter.showNextPage()
        }
        // Only taps on the clContent view reach the child click listener below.
        mAdapter.addChildClickViewIds(R.id.clContent)

        mAdapter.setOnItemChildClickListener(object : NoDoubleChildClickListener() {
            override fun onItemChildNoDoubleClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Items without a message, such as the first time marker from loadHistory, end the
                // handler here.
                val item = mAdapter.getItem(position)
                val ivVoice = view.findViewById<ImageView>(R.id.ivVoice)
                val message = item.message ?: return
                val direct = message.direct

                // Any icon animation that is still running is stopped before playback changes, so
                // at most one bubble animates.
                if (FileUtils.isSdCardExist()) {
                    if (voiceAnimation != null) {
                        voiceAnimation?.stop()
                    }
                    // A second tap on the clip that is playing pauses it; the animation is kept so
                    // a later resume can restart it.
                    if (mediaPlayer.isPlaying && playingPosition == position) {
                        if (direct == MessageDirect.send) {
                            ivVoice.setImageResource(R.drawable.jmui_voice_send)
                        } else {
                            ivVoice.setImageResource(R.drawable.jmui_voice_receive)
                        }
                        voiceAnimation = ivVoice.drawable as AnimationDrawable
                        pauseWithIcon(direct, ivVoice)
                    } else {
                        if (direct == MessageDirect.send) {
                            ivVoice.setImageResource(R.drawable.jmui_voice_send)
                            voiceAnimation = ivVoice.drawable as AnimationDrawable
                            // The same clip paused earlier resumes from where it stopped; any
                            // other clip goes through playVoice and starts from the beginning.
                            if (playing && playingPosition == position) {
                                voiceAnimation?.start()
                                mediaPlayer.start()
                            } else {
                                playVoice(position, true, ivVoice)
                            }
                        } else {
                            // Only the receive branch catches the player's state and argument
                            // errors, so a resume on a received clip in a bad state is logged, not
                            // thrown.
                            try {
                                if (playing && playingPosition == position) {
                                    voiceAnimation?.start()
                                    mediaPlayer.start()
                                } else {
                                    ivVoice.setImageResource(R.drawable.jmui_voice_receive)
                                    voiceAnimation = ivVoice.drawable as AnimationDrawable
                                    playVoice(position, false, ivVoice)
                                }
                            } catch (e: IllegalArgumentException) {
                                e.printStackTrace()
                            } catch (e: SecurityException) {
                                e.printStackTrace()
                            } catch (e: IllegalStateException) {
                                e.printStackTrace()
                            }
                        }
                    }
                } else {
                    showToast("暂无外部存储")
                }
            }
        })
        rv.adapter = mAdapter

        SoftKeyBoardListener.setListener(this, object :
            SoftKeyBoardListener.OnSoftKeyBoardChangeListener {
            override fun keyBoardShow() {
                scrollToBottom()
            }

            override fun keyBoardHide() {}
        })

        btnSendMsg.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                // Empty input is rejected before the sending guard, so the guard is not set for a
                // send that never happens.
                val toSendText = etContent.text.toString()
                if (toSendText.isEmpty()) {
                    showToast("消息不能为空!")
                    return
                }

                if (sending) {
                    showToast("操作过快，请稍候!")
                    return
                }
                sending = true

                // The message goes out asynchronously, and the bubble is added only in
                // SendCallback after the server answers.
                conversation?.let {
                    val message =
                        it.createSendMessage(TextContent(toSendText))

                    message.setOnSendCompleteCallback(SendCallback(this@ChatActivity))
                    JMessageClient.sendMessage(message)
                }
            }
        })

        recordVoiceBtn.setOnVoiceSendListener {
            // Runs after the record button has sent a clip; the conversation's latest message is
            // taken to be that clip.
            val latestMessage = conversation!!.latestMessage

            if (mAdapter.itemCount > 0) {
                val item = mAdapter.getItem(mAdapter.itemCount - 1)
                // 1000 * 60 * 5 = 300000 ms; a clip at 1300000 after a last item at 1000000 is
                // exactly 300000 later, so a marker is added first.
                if (latestMessage.createTime - item.time >= 1000 * 60 * 5) {
                    val chatBeanTime = ChatBean(0)
                    chatBeanTime.content = latestMessage.createTime.toString()
                    chatBeanTime.time = latestMessage.createTime
                    chatBeanTime.message = latestMessage
                    mAdapter.addData(chatBeanTime)
                }
            }

            // Type 3 is the same number loadHistory gives to outgoing voice messages.
            val chatBean = ChatBean(3)
            chatBean.time = latestMessage.createTime
            chatBean.name = latestMessage.fromUser.nickname
            chatBean.message = latestMessage
            mAdapter.addData(chatBean)
            if (!rv.canScrollVertically(1)) { // 1表示是否能向下滚动(false表示已经滚动到底部)
                scrollToBottom()
            }
        }

        // 文字，语音 切换
        btn_voice_or_text.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(view: View?) {
                // Switches between the record button and the text field; the keyboard opens only
                // when the text field is shown.
                if (recordVoiceBtn.visibility == View.VISIBLE) {
                    recordVoiceBtn.visibility = View.INVISIBLE
                    etContent.visibility = View.VISIBLE
                    SoftKeyboardUtil.showInput(context, etContent)
                    btn_voice_or_text.setImageResource(R.drawable.btn_voice_or_text)
                } else {
                    recordVoiceBtn.visibility = View.VISIBLE
                    SoftKeyboardUtil.hideSoftKeyboard(activity)
                    etContent.visibility = View.INVISIBLE
                    btn_voice_or_text.setImageResource(R.drawable.btn_voice_or_text_keyboard)
                }
            }
        })
    }

    override fun initData() {
        loadHistory()
    }

    override fun getLayoutId() = R.layout.activity_chat

    override fun getTitleText() = ""

    /**
     * Rebuilds the whole stored conversation into beans in order and hands them to the presenter;
     * isForceToBottom false scrolls only if the list was already at its end.
     */
    fun loadHistory(isForceToBottom: Boolean = true) {
        conversation?.let {

            // Marks this conversation as the one on screen for the JMessage SDK;
            // unregisterLoginReceiver leaves it again.
            JMessageClient.enterSingleConversation(userId)

            val allMessage = it.allMessage
            val chatList = arrayListOf<ChatBean>()

            for (i in 0 until allMessage.size) {
                val message = allMessage[i]
                // The first message always gets a marker, and that marker carries no message, so
                // the click handler ignores it.
                if (i == 0) {
                    val chatBeanTime = ChatBean(0)
                    chatBeanTime.content = message.createTime.toString()
                    chatBeanTime.time = message.createTime
                    chatList.add(chatBeanTime)
                } else {
                    val messageOld = allMessage[i - 1]
                    // Stored messages are compared with the one before them: times 0 and 299999
                    // give no marker, while 0 and 300000 do, and that marker holds the earlier
                    // message.
                    if (message.createTime - messageOld.createTime >= 1000 * 60 * 5) {
                        val chatBeanTime = ChatBean(0)
                        chatBeanTime.content = message.createTime.toString()
                        chatBeanTime.time = message.createTime
                        chatBeanTime.message = messageOld
                        chatList.add(chatBeanTime)
                    }
                }

                val chatBean = ChatBean()

                // Item types: 1 sent text, 2 received text, 3 sent voice, 4 received voice; 0 is
                // the time marker.
                if (message.direct == MessageDirect.receive) {
                    chatBean.itemType =
                        if (message.contentType == ContentType.voice) 4 else 2
                } else {
                    chatBean.itemType =
                        if (message.contentType == ContentType.voice) 3 else 1
                }
                val content = message.content
                // Only text content fills the content field; voice beans read their clip from the
                // message itself.
                if (content.contentType == ContentType.text) {
                    chatBean.content = (content as TextContent).text
                }
                chatBean.time = message.createTime
                chatBean.name = message.fromUser.nickname
                chatBean.message = message
                chatList.add(chatBean)
            }
            // Here the list is still in chronological order; showChatList reverses whatever list
            // it receives before prepending it.
            presenter.showChatList(chatList)

            if (isForceToBottom) {
                // 进来,滚动到底部
                scrollToBottom()
            } else {
                if (!rv.canScrollVertically(1)) { // 1表示是否能向下滚动(false表示已经滚动到底部)
                    scrollToBottom()
                }
            }
        }
    }

    /**
     * An empty adapter is skipped because position -1 is not a valid scroll target.
     */
    fun scrollToBottom() {
        val itemCount = mAdapter.itemCount
        if (itemCount > 0) {
            rv.scrollToPosition(itemCount - 1)
        }
    }

    /**
     * Stops any clip and detaches from JMessage events and the open conversation; the player is
     * released later in onDestroy.
     */
    override fun unregisterLoginReceiver() {
        super.unregisterLoginReceiver()
        JMessageClient.unRegisterEventReceiver(this)
        JMessageClient.exitConversation()

        if (mediaPlayer.isPlaying) {
            mediaPlayer.stop()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing after super.onDestroy frees the native player; the player cannot be used again
        // afterwards.
        mediaPlayer.release()
    }

    /**
     * JMessage finds this method by its name and event type; all adapter work is moved to the UI
     * thread.
     */
    fun onEvent(event: MessageEvent?) {
        runOnUiThread {
            val newMessage = event?.message ?: return@runOnUiThread
            // Messages from any sender other than userId are dropped, so other chats never show up
            // here.
            if (newMessage.fromUser?.userName != userId) return@runOnUiThread

            if (mAdapter.itemCount > 0) {
                val item = mAdapter.getItem(mAdapter.itemCount - 1)
                // A new message is compared with the last adapter item, not with the conversation,
                // so a gap of 300000 ms or more since the last bubble adds a marker.
                if (newMessage.createTime - item.time >= 1000 * 60 * 5) {
                    val chatBeanTime = ChatBean(0)
                    chatBeanTime.content = newMessage.createTime.toString()
                    chatBeanTime.time = newMessage.createTime
                    chatBeanTime.message = newMessage
                    mAdapter.addData(chatBeanTime)
                }
            }

            // Incoming messages always get the receive types, 4 for voice and 2 for anything else.
            val chatBean = ChatBean(if (newMessage.contentType == ContentType.voice) 4 else 2)

            val content = newMessage.content
            if (content.contentType == ContentType.text) {
                chatBean.content = (content as TextContent).text
            }
            chatBean.time = newMessage.createTime
            chatBean.name = newMessage.fromUser.nickname
            chatBean.message = newMessage
            mAdapter.addData(chatBean)

            if (!rv.canScrollVertically(1)) { // 1表示是否能向下滚动(false表示已经滚动到底部)
                scrollToBottom()
            }
            //阅读
            conversation?.setUnReadMessageCnt(0)
        }
    }

    override fun showChatList(chatList: ArrayList<ChatBean>) {
        // The list is reversed in place and then inserted at index 0, so a list given as [a, b, c]
        // appears as c, b, a above the current items.
        chatList.reverse()
        // RecyclerView throws if its data changes while it is computing layout, so the insert then
        // waits for the next frame.
        if (rv.isComputingLayout) {
            rv.post {
                mAdapter.addData(0, chatList)
            }
        } else {
            mAdapter.addData(0, chatList)
        }
    }

    /**
     * pause voice and show the idle icon
     */
    private fun pauseWithIcon(direct: MessageDirect, ivVoice: ImageView) {
        if (direct == MessageDirect.send) {
            ivVoice.setImageResource(R.drawable.send_3)
        } else {
            ivVoice.setImageResource(R.drawable.jmui_receive_3)
        }
        mediaPlayer.pause()

        // Marks the clip as paused but resumable; the click handler checks this together with
        // playingPosition.
        playing = true
    }

    /**
     * Loads the clip from its local file and prepares it synchronously; if any step fails, a
     * download of the file starts instead.
     */
    fun playVoice(position: Int, isSend: Boolean, ivVoice: ImageView) {
        playingPosition = position
        val message = mAdapter.getItem(position).message!!
        try {
            // A reset is needed before setDataSource, because the player may still hold the
            // previous clip or be in a paused state.
            mediaPlayer.reset()
            voiceStream = FileInputStream((message.content as VoiceContent).localPath)
            voiceDescriptor = voiceStream!!.fd
            mediaPlayer.setDataSource(voiceDescriptor)
            if (useEarpiece) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL)
            } else {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
            }
            mediaPlayer.prepare()
            mediaPlayer.setOnPreparedListener { mp: MediaPlayer ->
                if (voiceAnimation != null) {
                    voiceAnimation!!.start()
                }
                mp.start()
            }
            // On completion the player resets and the bubble goes back to its idle icon;
            // playingPosition keeps its value, but playing false stops any resume.
            mediaPlayer.setOnCompletionListener { mp: MediaPlayer ->
                if (voiceAnimation != null) {
                    voiceAnimation!!.stop()
                }
                mp.reset()
                playing = false
                if (isSend) {
                    ivVoice.setImageResource(R.drawable.send_3)
                } else {
                    ivVoice.setImageResource(R.drawable.jmui_receive_3)
                }
            }
        } catch (e: Exception) {
            // A missing or unreadable file leads to a new download, and the clip does not play
            // after it; the user must tap again once the download toast appears.
            showToast("文件丢失，尝试重新获取")
            (message.content as VoiceContent).downloadVoiceFile(
                message,
                object : DownloadCompletionCallback() {
                    override fun onComplete(i: Int, desc: String, file: File) {
                        if (0 == i) {
                            showToast("下载完成")
                        } else {
                            showToast("文件获取失败")
                        }
                    }
                })
        } finally {
            // The stream is closed whether or not playback was set up, and an error while closing
            // is only logged.
            try {
                voiceStream?.close()
            } catch (e1: IOException) {
                e1.printStackTrace()
            }
        }
    }

    /**
     * Completion callback for a text send; it holds the activity so it can reach the adapter, the
     * input field and the sending guard.
     */
    class SendCallback(private val activity: ChatActivity) : BasicCallback() {
        override fun gotResult(responseCode: Int, responseMessage: String?) {
            // The guard is cleared first, so a failed send can be tried again at once.
            activity.sending = false
            if (0 == responseCode) {
                activity.etContent.text = Editable.Factory.getInstance().newEditable("")

                // The conversation's latest message is taken to be the text just sent.
                val latestMessage = activity.conversation!!.latestMessage

                if (activity.mAdapter.itemCount > 0) {
                    val item = activity.mAdapter.getItem(activity.mAdapter.itemCount - 1)
                    // Uses the same 300000 ms rule as the other paths, comparing with the last
                    // bubble on screen.
                    if (latestMessage.createTime - item.time >= 1000 * 60 * 5) {
                        val chatBeanTime = ChatBean(0)
                        chatBeanTime.content = latestMessage.createTime.toString()
                        chatBeanTime.time = latestMessage.createTime
                        chatBeanTime.message = latestMessage
                        activity.mAdapter.addData(chatBeanTime)
                    }
                }

                // Type 1 is the outgoing text type used by loadHistory.
                val chatBean = ChatBean(1)

                val content = latestMessage.content
                if (content.contentType == ContentType.text) {
                    chatBean.content = (content as TextContent).text
                }
                chatBean.time = latestMessage.createTime
                chatBean.name = latestMessage.fromUser.nickname
                chatBean.message = latestMessage
                activity.mAdapter.addData(chatBean)

                if (!activity.rv.canScrollVertically(1)) { // 1表示是否能向下滚动(false表示已经滚动到底部)
                    activity.scrollToBottom()
                }
            } else {
                // On failure the input text is kept, and the toast shows the response code and
                // message, where a null message shows nothing after the code.
                activity.showToast("$responseCode ${responseMessage ?: ""}")
            }
        }
    }
}

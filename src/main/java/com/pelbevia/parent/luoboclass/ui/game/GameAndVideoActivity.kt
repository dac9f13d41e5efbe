/*
 * Runs a training screen that shows a course video and an HTML game in a web view. It also feeds
 * the camera image through a body-tracking renderer and passes the tracked joint positions to the
 * game. initData reads a JSON asset of game/video items off the main thread, starts the first item
 * and creates the web view; each finished video moves step on to the next item. Each camera frame
 * drawn by the GL renderer triggers a tracking query, and once the page has signalled playGame
 * through a showh5 URL, joints go to the page by a JavaScript call. The public layout methods
 * arrange the two panes as full screen, picture-in-picture or side by side.
 */
package com.pelbevia.parent.luoboclass.ui.game

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.faceunity.nama.Effect
import com.faceunity.nama.FURenderer
import com.faceunity.nama.renderer.BaseCameraRenderer
import com.faceunity.nama.renderer.Camera1Renderer
import com.faceunity.nama.renderer.OnCameraRendererListener
import com.faceunity.nama.utils.CameraUtils
import com.google.gson.Gson
import com.just.agentwebX5.AgentWebX5
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.pelbevia.parent.luoboclass.R
import com.pelbevia.parent.luoboclass.base.BaseActivity
import com.pelbevia.parent.luoboclass.bean.GameVideo
import com.pelbevia.parent.luoboclass.bean.GameVideoData
import com.pelbevia.parent.luoboclass.databinding.ActivityGameAndVideoBinding
import com.pelbevia.parent.luoboclass.utils.DensityUtil
import com.pelbevia.parent.luoboclass.view.CustomDialog
import com.pelbevia.parent.luoboclass.view.FullVideoPlayer
import com.pelbevia.parent.luoboclass.viewmodel.NoViewModel
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

/**
 * The layout's gameContainer and videoPlayer must carry FrameLayout.LayoutParams, because every
 * layout method casts them to that type.
 */
class GameAndVideoActivity : BaseActivity<NoViewModel, ActivityGameAndVideoBinding>() {

    private val assetsDir = "marks/"
    /**
     * Resolves to marks/bodyLandmarks_dance.bundle; it is selected as the renderer effect when the
     * GL surface is created.
     */
    private val fullBodyLandmarksBundlePath = assetsDir + "bodyLandmarks_dance.bundle"
    /**
     * Built in initFuRenderer; the renderer listener callbacks dereference it and assume it
     * already exists.
     */
    private lateinit var mFURenderer: FURenderer
    private var mCameraRenderer: BaseCameraRenderer? = null

    /**
     * Set only by the page's playGame URL; until then tracked joints are never sent to the page.
     */
    private var gameBegin = false
    private var heightSize = 0
    private var widthSize = 0
    private lateinit var videoPlayer: FullVideoPlayer
    private val datas = ArrayList<GameVideoData>()
    /**
     * Index into datas of the item now playing; only video completion advances it.
     */
    private var step = 0

    private var mAgentWeb: AgentWebX5? = null

    /**
     * 25 joints of x,y, all zero; each pair rounds to (0,0), so sendBodyData reports every joint
     * as -10000 when nobody is tracked.
     */
    private val emptyPoints = FloatArray(50)
    private val courseCover = "http://media.example/course_cover/%E5%9D%90%E5%A7%BF%E4%BD%93%E5%89%8D%E5%B1%88.png"
    private val courseVideo = "http://media.example/course_video/%E5%BD%95%E6%92%AD%E8%AF%BE%E6%BB%91%E5%86%B0%E8%B7%B3%E8%B7%83.mp4"

    companion object{
        fun actionStart(context: Context){
            val intent = Intent(context, GameAndVideoActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        initDatas()
        initPlayer()
    }

    private fun initDatas() {
        heightSize = DensityUtil.getScreenHeight(this)
        // Full-pane width is the 16:9 width for the screen height; for example, 1080 px high gives
        // 1920. Every layout method uses this width.
        widthSize = (heightSize * 16) / 9
        // Tracking is set up before the data load starts, so the camera runs while the JSON is
        // still being read.
        initHandMarks()
        initGameDatas()
    }

    private fun initGameDatas() {
        // The asset is read on an io thread; parsing and all view work happen in the main-thread
        // subscriber.
        Observable.create(ObservableOnSubscribe<String> {
            it.onNext(getJson("data_test.json"))
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer{
                    val gameVideo = Gson().fromJson(it, GameVideo::class.java)
                    datas.addAll(gameVideo.data)
                    // restartPlay runs before startGame, so mAgentWeb is still null and its
                    // loadUrl is skipped. startGame then creates the web view and loads the same
                    // first gameUrl, while restartPlay still applies the pane layout and starts
                    // the video.
                    restartPlay(datas[0])
                    startGame()
                })
    }

    private fun startGame() {
        val gameUrl = datas[0].gameUrl
        mAgentWeb = AgentWebX5.with(this)
                .setAgentWebParent(binding.gameContainer, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .setWebViewClient(MyWebViewClient())
                .createAgentWeb()
                .ready()
                .go(gameUrl)

        // Must come after creation, because it dereferences mAgentWeb.
        setAgentWebTransparent()
    }

    /**
     * Clears both the colour and the drawable alpha on the container group and on the WebView, so
     * whatever lies beneath the game pane shows through.
     */
    private fun setAgentWebTransparent() {
        val group = mAgentWeb!!.webCreator.group
        group.setBackgroundColor(Color.TRANSPARENT)
        val rootBackground =  group.background
        rootBackground?.alpha = 0
        mAgentWeb!!.webCreator.get().setBackgroundColor(Color.TRANSPARENT)
        val bg = mAgentWeb!!.webCreator.get().background
        bg?.alpha = 0
    }

    private inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView, url: String): Boolean {
            when {
                // loadend is matched only so that its navigation is swallowed; it triggers no
                // action.
                url == "showh5://loadend=" -> {

                }
                url == "showh5://playGame=" -> {
                    gameBegin = true
                }

                url == "showh5://standby=" -> {
                    // Answers standby by calling the page's gamestart function.
                    mAgentWeb?.jsEntraceAccess?.quickCallJs("gamestart")
                }

                url == "showh5://nostandby=" -> {
                    finish()
                }

                url == "showh5://goback=" -> {
                    finish()
                }

                url.contains("showh5://gameend=") -> {
                    // Keeps the text after the first gameend= marker.
                    val gamedata = url.split("gameend=".toRegex()).toTypedArray()[1]
                }

                url.contains("showh5://gamedata=") -> {
                    val gamedata = url.split("gamedata=".toRegex()).toTypedArray()[1]
                }

                url.contains("showh5://checkResult=") -> {
                    finish()
                }

                else -> return super.shouldOverrideUrlLoading(webView, url)
            }
            return true
        }
    }

    private fun initHandMarks() {
        // The order matters: the SDK is set up first, then the camera renderer, because
        // initFuRenderer reads the camera facing from mCameraRenderer.
        FURenderer.setup(this)
        initGlRenderer()
        initFuRenderer()
    }

    private fun initFuRenderer() {
        // Facing and orientation are fixed here; later camera switches reach the renderer through
        // onCameraChanged.
        mFURenderer = FURenderer.Builder(this)
                .setCameraFacing(mCameraRenderer!!.cameraFacing)
                .setInputTextureType(0)
                .setInputImageOrientation(CameraUtils.getCameraOrientation(mCameraRenderer!!.cameraFacing))
                .build()
    }

    private fun initGlRenderer() {
        // Bound to the activity lifecycle and drawing into mGlSurfaceView; the listener forwards
        // surface and camera events to mFURenderer.
        mCameraRenderer = Camera1Renderer(this.lifecycle,this,binding.mGlSurfaceView,object  : OnCameraRendererListener{
            override fun onSurfaceCreated() {
                mFURenderer.onSurfaceCreated()
                // Loads the body-landmark bundle as the active effect once the GL context exists.
                mFURenderer.selectEffect(Effect(fullBodyLandmarksBundlePath, "0-16384"))
            }

            override fun onSurfaceDestroy() {
                mFURenderer.onSurfaceDestroyed()
            }

            override fun onSurfaceChanged(viewWidth: Int, viewHeight: Int) {

            }

            override fun onDrawFrame(cameraNv21Byte: ByteArray, cameraTexId: Int, cameraWidth: Int, cameraHeight: Int, mvpMatrix: FloatArray, texMatrix: FloatArray, timeStamp: Long): Int {
                // Returns the texture id from the renderer for display; the tracking query runs
                // after each frame, on the renderer's thread.
                val dr =  mFURenderer.onDrawFrame(cameraTexId,cameraWidth, cameraHeight)
                queryTrackStatus()
                return dr
            }

            override fun onCameraOpened(cameraWidth: Int, cameraHeight: Int) {

            }

            override fun onCameraChanged(cameraFacing: Int, cameraOrientation: Int) {
                mFURenderer.onCameraChanged(cameraFacing, cameraOrientation)
            }

            override fun onCameraError(message: String) {

            }
        })
    }

    /**
     * Called from onDrawFrame, not from the UI thread, so the status label is changed through
     * runOnUiThread. A status above 0 counts as a person in view. With no person, the all-zero
     * array is sent, so the page receives -10000 markers for every joint.
     */
    protected fun queryTrackStatus() {
        val hasHuman = mFURenderer.queryHumanTrackStatus() > 0
        if (hasHuman) {
            val fs = mFURenderer.fuHumanProcessorGetResultJoint2ds()
            if(gameBegin){
                sendBodyData(fs)
            }
        }else{
            if(gameBegin){
                sendBodyData(emptyPoints)
            }
        }
        runOnUiThread {
            if (!hasHuman) {
                binding.tvTrackStatus.visibility = View.VISIBLE
            } else {
                binding.tvTrackStatus.visibility = View.GONE
            }
        }
    }

    // Sends the 25 joints to the game as "index:x:y:" triples; joints at (0,0) are sent as -10000
    private fun sendBodyData(floats: FloatArray) {
        val stringBuilder = StringBuilder()

        var anchorX:Int
        var anchorY:Int

        // Only even indices start a joint, and floats[i + 1] is its y, so the array needs at least
        // 50 values.
        for(i in 0 until 50){
            if(i % 2 == 0){
                anchorX = Math.round(floats[i])
                anchorY = Math.round(floats[i + 1])

                // Any pair that rounds to (0,0) counts as missing; for example, (0.4, -0.3) is
                // also sent as -10000.
                if(anchorX == 0 && anchorY == 0){
                    anchorX = -10000
                    anchorY = -10000
                }

               // For example, joint 3 at (120.4, 80.6) rounds to 120 and 81 and appends 3:120:81:.
               val preData = String.format("%d:%d:%d:", i / 2, anchorX, anchorY)
                stringBuilder.append(preData)
            }

        }

        var drawData = stringBuilder.toString()

        if(drawData.length > 99){
            // Drops the trailing colon, then passes the string to the page's body function.
            drawData = drawData.substring(0, drawData.length - 1)
            mAgentWeb?.jsEntraceAccess!!.quickCallJs("body",drawData)
        }
    }

    private fun initPlayer() {
        videoPlayer = binding.videoPlayer

        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_FULL)
        videoPlayer.titleTextView.visibility = View.GONE
        videoPlayer.fullscreenButton.visibility = View.GONE
        // Touch gestures and the progress bar are turned off on the player.
        videoPlayer.setIsTouchWiget(false)
        videoPlayer.setProgressBarEnabled(false)
        videoPlayer.setDismissControlTime(0)
        videoPlayer.backButton.visibility = View.GONE
        videoPlayer.backButton.setImageResource(R.drawable.renwu_icon_fanhui_normal_white)
        // Both back buttons go through onBackPressed, which asks for confirmation instead of
        // closing.
        videoPlayer.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.ivBack.setOnClickListener {
            onBackPressed()
        }
        val imageView = ImageView(this)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(this).load(courseCover).into(imageView)
        videoPlayer.thumbImageView = imageView
        videoPlayer.setOnCompleteListener(object  : FullVideoPlayer.OnCompleteListener{
            override fun onComplete() {
                // Walks through datas in order; after the last item completes, nothing further
                // starts.
                if(step < datas.size - 1){
                    step++
                    restartPlay(datas[step])
                }
            }
        })
    }


    /**
     * Picks the layout from which URLs the item has. Both URLs give the two-pane view, a game URL
     * alone makes the game full screen, and a video URL alone makes the player full screen. An
     * item with neither URL is ignored.
     */
    private fun restartPlay(gameVideo: GameVideoData) {
        val gameUrl = gameVideo.gameUrl
        val videoUrl = gameVideo.videoUrl
        if(gameUrl != null && videoUrl != null){
            // Set up with caching off and an empty title.
            videoPlayer.setUp(videoUrl, false, "")
            videoPlayer.startPlayLogic()
            // Null-safe: before startGame has run, this load is skipped.
            mAgentWeb?.webCreator?.get()?.loadUrl(gameUrl)
            binding.gameContainer.visibility = View.VISIBLE
            binding.videoPlayer.visibility = View.VISIBLE
        }else if(gameUrl != null && videoUrl == null){
            setOnlyFullGame()
            mAgentWeb?.webCreator?.get()?.loadUrl(gameUrl)
        }else if(gameUrl == null && videoUrl != null){
            setOnlyFullPlayer()
            videoPlayer.setUp(videoUrl, false, "")
            videoPlayer.startPlayLogic()
        }
    }

    override fun onDestroy() {
        // Clears the web view cache, ends its lifecycle, detaches player callbacks and releases
        // all GSY players.
        super.onDestroy()
        mAgentWeb?.run {
            clearWebCache()
            webLifeCycle?.onDestroy()
        }
        videoPlayer.setVideoAllCallBack(null)
        GSYVideoManager.releaseAllVideos()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_game_and_video
    }

    /**
     * Back never closes the screen directly; leaving happens through the dialog's cancel button.
     */
    override fun onBackPressed() {
        showTipDialog()
    }

    private fun showTipDialog() {
        // The cancel button dismisses the dialog and finishes the activity; the confirm button
        // only dismisses it.
        val customDialog = CustomDialog(this)
        customDialog.setMessage("训练时间过短，无法保存记录，再坚持一下吧!")
        customDialog.setCancelButton("结束训练", object : CustomDialog.OnCancelClickListener {
            override fun doCancel() {
                customDialog.dismiss()
                finish()
            }
        })
        customDialog.setConfirmButton("再练一会", object : CustomDialog.OnConfirmClickListener {
            override fun doConfirm() {
                customDialog.dismiss()
            }
        })
        customDialog.setCanceledOnTouchOutside(false) //点击屏幕以外区域无效
        customDialog.show()
    }

    fun switchView(view: View) {
        // Toggles on the game container's width. If it is not already widthSize, the game becomes
        // the full pane with a web view widthSize wide. Otherwise the player becomes full and the
        // web view shrinks to 288 dp. The web view width is set even when the layout method
        // returns early.
        if((binding.gameContainer.layoutParams as FrameLayout.LayoutParams).width != widthSize){
            setFullGame()
            setGameView(widthSize)
        }else{
            setFullPlayer()
            setGameView(DensityUtil.dp2px(this, 288f))
        }
    }

    fun sameView(view: View) {
        setSameView()
    }

    fun setFullPlayer() {
        // Acts only when both panes are visible; in single-pane modes it returns without change.
        if(binding.gameContainer.visibility == View.GONE || binding.videoPlayer.visibility == View.GONE){
            return
        }
        binding.gameContainer.visibility = View.VISIBLE
        binding.videoPlayer.visibility = View.VISIBLE
        val lp = binding.gameContainer.layoutParams as FrameLayout.LayoutParams
        val lp2 = binding.videoPlayer.layoutParams as FrameLayout.LayoutParams

        // The player fills the pane behind, at elevation 0, and the game shrinks to 288×162 dp at
        // the end edge, raised above it by elevation 10.
        lp2.width = widthSize
        lp2.height = heightSize
        lp2.gravity = Gravity.END
        binding.videoPlayer.elevation = 0f
        binding.videoPlayer.layoutParams = lp2


        lp.width = DensityUtil.dp2px(this, 288f)
        lp.height = DensityUtil.dp2px(this,162f)
        lp.gravity = Gravity.END
        binding.gameContainer.elevation = 10f
        binding.gameContainer.layoutParams = lp
    }

    /**
     * Mirror of setFullPlayer: the game fills the pane and the player becomes the raised 288×162
     * dp inset.
     */
    fun setFullGame() {
        if(binding.gameContainer.visibility == View.GONE || binding.videoPlayer.visibility == View.GONE){
            return
        }
        binding.gameContainer.visibility = View.VISIBLE
        binding.videoPlayer.visibility = View.VISIBLE
        val lp = binding.gameContainer.layoutParams as FrameLayout.LayoutParams
        val lp2 = binding.videoPlayer.layoutParams as FrameLayout.LayoutParams
        lp.width = widthSize
        lp.height = heightSize
        lp.gravity = Gravity.END
        binding.gameContainer.elevation = 0f
        binding.gameContainer.layoutParams = lp

        lp2.width = DensityUtil.dp2px(this, 288f)
        lp2.height = DensityUtil.dp2px(this,162f)
        lp2.gravity = Gravity.END
        binding.videoPlayer.elevation = 10f
        binding.videoPlayer.layoutParams = lp2
    }

    /**
     * Hides the player and stretches the game container to widthSize × heightSize, without
     * checking the current state.
     */
    fun setOnlyFullGame(){
        binding.gameContainer.visibility = View.VISIBLE
        binding.videoPlayer.visibility = View.GONE
        val lp = binding.gameContainer.layoutParams as FrameLayout.LayoutParams
        lp.width = widthSize
        lp.height = heightSize
        lp.gravity = Gravity.END
        binding.gameContainer.elevation = 0f
        binding.gameContainer.layoutParams = lp
    }

    /**
     * Hides the game container and stretches the player to the full widthSize × heightSize pane.
     */
    fun setOnlyFullPlayer(){
        binding.gameContainer.visibility = View.GONE
        val lp2 = binding.videoPlayer.layoutParams as FrameLayout.LayoutParams

        lp2.width = widthSize
        lp2.height = heightSize
        lp2.gravity = Gravity.END
        binding.videoPlayer.elevation = 0f
        binding.videoPlayer.layoutParams = lp2
    }

    /**
     * Splits the pane in half, with the game on the end half and the player on the start half; for
     * example, a 1920-wide pane gives 960 each. The web view inside is set to the full widthSize
     * and centred in its half-width container.
     */
    fun setSameView() {
        if(binding.gameContainer.visibility == View.GONE || binding.videoPlayer.visibility == View.GONE){
            return
        }
        val lp = binding.gameContainer.layoutParams as FrameLayout.LayoutParams
        val lp2 = binding.videoPlayer.layoutParams as FrameLayout.LayoutParams
        lp.width = widthSize / 2
        setGameView(widthSize)
        lp.height = heightSize
        lp.gravity = Gravity.END
        binding.gameContainer.layoutParams = lp


        lp2.width = widthSize / 2
        lp2.height = heightSize
        lp2.gravity = Gravity.START
        binding.videoPlayer.layoutParams = lp2
    }

    /**
     * Needs startGame to have run. The same LayoutParams object goes to both the web view and
     * mGlSurfaceView, so both get this width and centre gravity; the height stays as it was.
     */
    private fun setGameView(width:Int) {
        val view = mAgentWeb?.webCreator!!.get()
        val lp = view.layoutParams as FrameLayout.LayoutParams
        lp.width = width
        lp.gravity = Gravity.CENTER

        view.layoutParams = lp
        binding.mGlSurfaceView.layoutParams = lp
    }

    /**
     * Reads an asset line by line and joins the lines without separators. On IOException it prints
     * the trace and returns whatever was read so far, which may be empty.
     */
    fun getJson(fileName: String): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager = assets
            BufferedReader(InputStreamReader(
                    assetManager.open(fileName))).use { bf ->
                var line: String? = bf.readLine()
                while (line != null) {
                    stringBuilder.append(line)
                    line = bf.readLine()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

}

package com.pelbevia.parent.luoboclass.ui.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.faceunity.nama.Effect;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.renderer.BaseCameraRenderer;
import com.faceunity.nama.renderer.Camera1Renderer;
import com.faceunity.nama.renderer.OnCameraRendererListener;
import com.faceunity.nama.utils.CameraUtils;
import com.just.agentwebX5.AgentWebX5;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.pelbevia.luoboclass.ui.webview.MyWebChromeClient;
import com.pelbevia.parent.luoboclass.R;
import com.pelbevia.parent.luoboclass.base.BaseActivity;
import com.pelbevia.parent.luoboclass.bean.RxBusEvent;
import com.pelbevia.parent.luoboclass.databinding.ActivityGameWebViewBinding;
import com.pelbevia.parent.luoboclass.databinding.LayoutPkBinding;
import com.pelbevia.parent.luoboclass.utils.RxBus;
import com.pelbevia.parent.luoboclass.utils.ScreenRecordHelper;
import com.pelbevia.parent.luoboclass.utils.UrlUtils;
import com.pelbevia.parent.luoboclass.viewmodel.NoViewModel;

import io.reactivex.disposables.Disposable;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameWebViewActivity extends BaseActivity<NoViewModel, ActivityGameWebViewBinding> implements FURenderer.OnSystemErrorListener, View.OnClickListener {
    private static final String WEB_URL = "webViewUrl";
    private static final String ASSETS_DIR = "marks/";
    private static final String FULL_BODY_LANDMARKS_BUNDLE_PATH = ASSETS_DIR + "bodyLandmarks_dance.bundle";
    /**
     * Fifty zeros, sent in place of real joints while no body is tracked; sendBodyData turns each
     * zero pair into the -10000 marker.
     */
    private float[] emptyPoints = new float[50];
    private Disposable subscribe;
    private boolean gameBegin = false;
    private String mUrl;
    /**
     * Query parameters of the launch URL; setScores reads the opponent's "score" from here.
     */
    private Map<String, String> params;
    private LayoutPkBinding pkBinding1;
    private LayoutPkBinding pkBinding2;
    private ScreenRecordHelper screenRecordHelper;

    /**
     * Any context that is not an AppCompatActivity gets FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when an activity is started from outside an activity.
     */
    public static void actionStart(Context context, String url) {
        Intent i = new Intent(context, GameWebViewActivity.class);
        if (!(context instanceof AppCompatActivity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        i.putExtra(WEB_URL, url);
        context.startActivity(i);
    }

    @Override
    public void initData() {
        // The binding completes asynchronously, so commands sent through the dispatcher before
        // onServiceConnected are dropped.
        MainProcessCommandDispatcher.getInstance().initAidlConnection();
        mUrl = getIntent().getStringExtra(WEB_URL);
        // params must be filled before setScores(0) below, which reads it.
        params = UrlUtils.INSTANCE.getUrlParams(mUrl);
        mAgentWeb = AgentWebX5.with(this)//传入Activity
                .setAgentWebParent(binding.container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                .useDefaultIndicator()// 使用默认进度条
                .setIndicatorColor(ContextCompat.getColor(this, R.color.colorPrimary))//设置进度条颜色
                .setWebChromeClient(new MyWebChromeClient())
                .setWebViewClient(new MyWebViewClient())
                .createAgentWeb()
                .ready()
                .go(mUrl);
        setAgentWebTransparent();
        // Builds camera and body tracking; frames start calling queryTrackStatus once the GL
        // surface exists.
        initHandMarks();
        initRxBusObserver();
        // Draws both panels with the player at 0 if the URL carries a score, e.g. "score=80" puts
        // the opponent's 80 first and the player's 0 second.
        setScores(0);

        binding.ivBack.setVisibility(View.VISIBLE);
        binding.ivBack.setOnClickListener(this);
    }

    /**
     * Both panels are inflated once and reused, and each call rewrites only the player's score,
     * then re-adds both views with the higher score first. With the opponent at 80, a player score
     * of 90 puts the player's panel first, while a tie at 80 keeps the opponent first. Without a
     * "score" parameter nothing is drawn, and a non-integer value makes parseInt throw
     * NumberFormatException.
     */
    private void setScores(int myScore) {
        if (!params.containsKey("score")) return;
        int otherScore = Integer.parseInt(params.get("score"));
        if (pkBinding1 == null) {
            pkBinding1 = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_pk, binding.llPk, false);
            pkBinding1.layoutPk.setBackgroundResource(R.drawable.bg_other_score);
            pkBinding1.tvScore.setText(otherScore + "");
            pkBinding1.ivHeader.setImageResource(R.drawable.rankinglist_image_avatar2_normal);
        }
        if (pkBinding2 == null) {
            pkBinding2 = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_pk, binding.llPk, false);
            pkBinding2.layoutPk.setBackgroundResource(R.drawable.bg_my_score);
            pkBinding2.ivHeader.setImageResource(R.drawable.rankinglist_image_avatar1_normal);
        }
        pkBinding2.tvScore.setText(myScore + "");

        binding.llPk.removeAllViews();
        if (myScore > otherScore) {
            binding.llPk.addView(pkBinding2.getRoot());
            binding.llPk.addView(pkBinding1.getRoot());
        } else {
            binding.llPk.addView(pkBinding1.getRoot());
            binding.llPk.addView(pkBinding2.getRoot());
        }
    }

    private void initRxBusObserver() {
        // The subscription is kept so releaseData can dispose it. "ws_game_finish" closes the
        // screen and "students" passes the message to the page's students function; any other name
        // is ignored.
        subscribe = RxBus.getDefault().toObservable(RxBusEvent.class).subscribe(rxBusEvent -> {
            String commandName = rxBusEvent.getCommandName();
            switch (commandName) {
                case "ws_game_finish": {
                    finish();
                }
                break;
                case "students": {
                    mAgentWeb.getJsEntraceAccess().quickCallJs("students", rxBusEvent.getMsg());
                }
                break;
                default:
                    break;
            }
        });
    }


    /**
     * Both the web view and its parent are cleared so whatever lies beneath them in the layout
     * shows through.
     */
    private void setAgentWebTransparent() {
        ViewGroup group = mAgentWeb.getWebCreator().getGroup();
        group.setBackgroundColor(Color.TRANSPARENT);
        Drawable background = group.getBackground();
        if (background != null) {
            background.setAlpha(0);
        }
        WebView webView = mAgentWeb.getWebCreator().get();
        webView.setBackgroundColor(Color.TRANSPARENT);
        Drawable background1 = webView.getBackground();
        if (background1 != null) {
            background1.setAlpha(0);
        }
    }


    /**
     * setup runs before both builders, and the camera renderer is built first because
     * initFuRenderer reads its camera facing.
     */
    private void initHandMarks() {
        FURenderer.setup(this);

        initGlRenderer();
        initFuRenderer();
    }

    private void initFuRenderer() {
        mFURenderer = new FURenderer.Builder(this)
                .setCameraFacing(mCameraRenderer.getCameraFacing())
                .setInputTextureType(0)
                .setInputImageOrientation(CameraUtils.getCameraOrientation(mCameraRenderer.getCameraFacing()))
                .setOnSystemErrorListener(this)
                .build();
    }

    private BaseCameraRenderer mCameraRenderer;
    private FURenderer mFURenderer;

    private void initGlRenderer() {
        mCameraRenderer = new Camera1Renderer(getLifecycle(),
                this,
                binding.mGlSurfaceView,
                new OnCameraRendererListener() {

                    @Override
                    public void onSurfaceCreated() {
                        mFURenderer.onSurfaceCreated();
                        // The body landmarks bundle is loaded as soon as the GL surface exists, so
                        // tracking is ready for the first frame.
                        mFURenderer.selectEffect(new Effect(FULL_BODY_LANDMARKS_BUNDLE_PATH, "0-16384"));
                    }

                    @Override
                    public void onSurfaceChanged(int width, int height) {
                    }

                    @Override
                    public void onSurfaceDestroy() {
                        mFURenderer.onSurfaceDestroyed();
                    }

                    @Override
                    public void onCameraOpened(int width, int height) {
                    }

                    @Override
                    public void onCameraError(String error) {
                    }

                    @Override
                    public void onCameraChanged(int width, int height) {
                        mFURenderer.onCameraChanged(width, height);
                    }

                    @Override
                    public int onDrawFrame(byte[] img, int inputTexName, int width, int height, float[] mat, float[] mvpMat, long timeStamp) {
                        // The processed texture is returned for display, and every frame then
                        // checks tracking, so joints reach the page once per frame.
                        int texture = mFURenderer.onDrawFrame(inputTexName, width, height);
                        queryTrackStatus();
                        return texture;
                    }
                });
    }

    protected void queryTrackStatus() {
        // A status above zero means a body is tracked; otherwise the all-zero emptyPoints are
        // sent, and the page receives them as -10000 markers.
        boolean humanTracked = mFURenderer.queryHumanTrackStatus() > 0;
        if (humanTracked) {
            float[] points = mFURenderer.fuHumanProcessorGetResultJoint2ds();
            if (gameBegin) {
                sendBodyData(points);
            }
        } else {
            if (gameBegin) {
                sendBodyData(emptyPoints);
            }
        }

        // The hint is changed through runOnUiThread so it is applied on the main thread whatever
        // thread draws the frame; it stays visible while no body is tracked.
        runOnUiThread(() -> {
            if (!humanTracked) {
                binding.tvTrackStatus.setVisibility(View.VISIBLE);
            } else {
                binding.tvTrackStatus.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Reads points[0..49] as 25 x,y pairs, so the array must hold at least 50 floats. Each pair
     * becomes "index:x:y:" with rounded values, and a pair that rounds to 0,0 becomes
     * -10000,-10000. For example, 12.4 and 30.6 at index 0 give "0:12:31:". The last colon is
     * removed before the string goes to the page's body function.
     */
    private void sendBodyData(float[] points) {
        StringBuilder sb = new StringBuilder();
        int x, y;
        for (int i = 0; i < 50; i++) {
            if (i % 2 == 0) {
                x = Math.round(points[i]);
                y = Math.round(points[i + 1]);
                if (x == 0 && y == 0) {
                    x = -10000;
                    y = -10000;
                }
                sb.append(String.format("%d:%d:%d:", i / 2, x, y));
            }
        }
        String result = sb.toString();
        if(result.length()>99){
            result=result.substring(0,result.length()-1);//去掉最后的:
            mAgentWeb.getJsEntraceAccess().quickCallJs("body", result);
        }
        //拼接所有点的位置
    }


    @Override
    public void onSystemError(Effect effect) {
        // Runs when the renderer reports a system error for an effect; the Toast is posted to the
        // main thread.
        runOnUiThread(() -> Toast.makeText(GameWebViewActivity.this, "证书失效", Toast.LENGTH_SHORT).show());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_web_view;
    }


    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // After the web view is torn down, releaseData frees the renderer and disposes the RxBus
        // subscription, so later events no longer reach this finished activity.
        mAgentWeb.clearWebCache();
        mAgentWeb.getWebLifeCycle().onDestroy();
        releaseData();
        super.onDestroy();
    }

    private void releaseData() {
        FURenderer.destroy();
        if (subscribe != null)
            subscribe.dispose();
    }

    private AgentWebX5 mAgentWeb;


    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {

            if ("showh5://loadend=".equals(url)) {
                return true;
            }
            if ("showh5://playGame=".equals(url)) {
                gameBegin = true;
                return true;
            }
            if ("showh5://standby=".equals(url)) {
                // The page reports that the player is standing by, and the app replies by calling
                // its gamestart function.
                mAgentWeb.getJsEntraceAccess().quickCallJs("gamestart");
                return true;
            }
            if ("showh5://nostandby=".equals(url)) {
                finish();
                return true;
            }
            if ("showh5://goback=".equals(url)) {
                finish();
                return true;
            }
            if (url.contains("showh5://gameend=")) {
                finish();
                return true;
            }
            if (url.contains("showh5://gamedata=")) {
                String endStr = url.split("gamedata=")[1];
                setGameData(endStr);
                return true;
            }
            if (url.contains("showh5://checkResult=")) {
                finish();
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.ivBack) {
            onBackPressed();
        }
    }

    /**
     * Expects JSON with an integer totalNum. Malformed JSON or a missing key is caught and only
     * logged, and the score panel stays unchanged.
     */
    private void setGameData(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            int score = jsonObject.getInt("totalNum");
            setScores(score);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

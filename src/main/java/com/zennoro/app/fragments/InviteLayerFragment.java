/*
 * Builds an invite screen from fragment arguments: invite URL, bitmap, image URL, title and
 * description. onCreateViewLazy reads them, binds views in initView and then calls initData. On a
 * background thread initData fetches the user's head image, asks QRCodeUtil to write an 800 by 800
 * QR image for the invite URL to filePath, and signals the main-thread handler to load that file
 * into qr_img. Tapping empty_bottom_image opens a OnekeyShare dialog with the same title,
 * description, image URL and invite URL, and a completed share is recorded through Options.
 */
package com.zennoro.app.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennoro.app.R;
import com.zennoro.app.utils.Constants;
import com.zennoro.app.utils.LoginConfig;
import com.zennoro.app.utils.Options;
import com.zennoro.app.utils.QRCodeUtil;
import com.zennoro.app.view.indicator.IndicatorViewPager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.HashMap;

public class InviteLayerFragment extends LazyFragment implements View.OnClickListener{
    private Context mContext;
    private LoginConfig loginConfig = LoginConfig.getInstance();
    private View view;
    private LayoutInflater adInflate;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;

    private ImageView qr_img;
    private ImageView empty_bottom_image;
    private Activity mActivity;


    private String invite_url;
    /**
     * Starts as the "bitmap" argument and is replaced by the decoded QR file once generation
     * succeeds.
     */
    private Bitmap qrBitmap;

    private String imgurl;
    private String title;
    private String description;


    private IndicatorViewPager adIndicatorViewPager;

    /**
     * Fixed file on external storage that the worker thread writes and the handler reads back;
     * each generation overwrites it.
     */
    final String filePath = Environment.getExternalStorageDirectory()
            + "/ZennoroSDK/qr_img.jpg";
    /**
     * Created as a field, so handleMessage runs on the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);

            qr_img.setImageBitmap(BitmapFactory.decodeFile(filePath));


            hideProgressBar();

            // Decoded again, so qrBitmap is a Bitmap object separate from the one set on qr_img.
            qrBitmap = BitmapFactory.decodeFile(filePath);

        }

    };



    /**
     * 创建fragment
     */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);


        mContext = getApplicationContext();
        mActivity = getActivity();
        loginConfig.loadConfig(mContext, Constants.LOGIN_CONFIG);


        options = Options.getListOptions(5);
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));

        view = View.inflate(mContext, R.layout.fragment_invite, null);
        setContentView(view);

        Bundle bundle = getArguments();
        // A missing key leaves its field null, since these reads have no defaults.
        qrBitmap = (Bitmap) bundle.getParcelable("bitmap");
        invite_url = bundle.getString("invite_url");
        imgurl = bundle.getString("imgurl");
        title = bundle.getString("title");
        description = bundle.getString("description");

        initView();
        initData();

    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
    }

    public void initData(){

        // A null or empty URL skips generation and never shows the progress bar.
        if(!"".equals(invite_url) && invite_url != null) {

            showProgressBar();

            new Thread(new Runnable() {

                @Override
                public void run() {

                    // Runs off the main thread because it downloads the head image and writes a
                    // file; the URL is trimmed before encoding.
                    boolean createQR = QRCodeUtil.createQRImage(invite_url.toString().trim(), 800, 800, GetLocalOrNetBitmap(loginConfig.getHeadImage()), filePath);

                    // Only a successful write posts a message; the handler ignores the message
                    // content and just reloads the file. A failed write only hides the progress bar.
                    if (createQR) {
                        Message msg = new Message();
                        handler.sendMessage(msg);
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressBar();
                            }
                        });
                    }
                }
            }).start();
        }
    }


    /**
     * Reads everything the URL yields into memory in 2 KB chunks and decodes it. Returns null on
     * any IOException, and null from decodeByteArray when the bytes are not an image; the input
     * stream is closed in every case.
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        try {
            in = new BufferedInputStream(new URL(url).openStream(),
                    2048);
            ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
            BufferedOutputStream out = new BufferedOutputStream(dataStream, 2048);
            copy(in, out);
            out.flush();
            byte[] data = dataStream.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[2048];
        int read;
        // Copies until read returns -1, writing only the bytes read in each pass.
        while ((read = in.read(b)) != -1) {
            out.write(b, 0, read);
        }
    }

    /**
     * 组件初始化
     */
    public void initView(){

        qr_img = (ImageView) view.findViewById(R.id.qr_img);

        empty_bottom_image = (ImageView) view.findViewById(R.id.empty_bottom_image);
        empty_bottom_image.setOnClickListener(this);


    }

    /**
     * 点击事件
     * @param view
     */
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.empty_bottom_image:
                // Shares only with a network connection; otherwise a long network-error toast is
                // shown.
                if(Options.isNetworkAvailable(mActivity)){
                    showShare();
                }else{
                    Toast.makeText(getApplicationContext(), mContext.getResources().getString(R.string.net_error_host), Toast.LENGTH_LONG).show();
                }

            break;

        }

    }

    //分享
    private void showShare() {
        ShareSDK.initSDK(mContext);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setText(description);
        oks.setImageUrl(imgurl);

        oks.setUrl(invite_url);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.share_complete), Toast.LENGTH_SHORT).show();
                // Only a completed share is recorded, locally and by a "SHARE_INVITE" log request;
                // errors and cancels just show a toast.
                Options.setShareInfo(mContext);
                Options.sendAddShareLogRequest(mContext,"SHARE_INVITE");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

                Toast.makeText(mContext, mContext.getResources().getString(R.string.share_error), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancel(Platform platform, int i) {

                Toast.makeText(mContext, mContext.getResources().getString(R.string.share_cancel), Toast.LENGTH_SHORT).show();

            }
        });
        oks.show(mContext);
    }

}

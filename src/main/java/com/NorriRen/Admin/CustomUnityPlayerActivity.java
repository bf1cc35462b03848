package com.NorriRen.Admin;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Telephony;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.multidex.MultiDex;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ralmefen.mingplay.resources.R;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.util.List;

/**
 * Hosts the Unity player and exposes public methods that Unity calls by name. Results go back
 * through UnitySendMessage to the PF_PLUGINMANAGER object.
 */
public class CustomUnityPlayerActivity extends Activity {
    private String unityGameObjectName = "PF_PLUGINMANAGER";
    private String serviceConnectName = "x";
    private int serviceConnectRSSI = 0;
    private int serviceConnectGSM = 1;
    private int serviceBatteryLevel = 0;
    private boolean bCDMA_EVDO = false;
    private String strErr = "";
    private TelephonyManager TM;
    private Telephony TP;

    private UnityPlayer mUnityPlayer;

    // System UI 숨기기
    private View playerView;
    private int uiOption;

    static final int WEB_ID = 112;
    private WebView mWebView;
    private static LinearLayout layout;
    private static FrameLayout layoutf;
    private ImageButton mWebExit;
    private ImageButton mWebLogo;
    private ProgressDialog progressDialog;
    private TextView resultText;

    private String callUserID;

    // 사진 선택 / 자르기 요청 코드
    private static final int PICK_FROM_CAMERA = 120;
    private static final int PICK_FROM_FILE = 121;
    private static final int CROP_FROM_CAMERA = 122;
    private static final int CROP_FROM_CAMERA_PREVIOUS = 123;

    private Uri mImageCaptureUri;
    private String mCurrentPhotoPath;
    private Uri mImageRealUri;



    static final int TOAST_TEST = 0;
    /**
     * The Handler is created on the main thread with the activity. Messages posted from any thread
     * therefore show their toast on the UI thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOAST_TEST:
                    toastTest(msg);
                    break;
            }
        }
    };

    private BroadcastReceiver myConnectReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            CustomUnityPlayerActivity.this.SetServiceNetworkInfo();
        }
    };
    private BroadcastReceiver myBatteryReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_BATTERY_CHANGED is sticky, so the current level arrives as soon as the
            // receiver is registered.
            CustomUnityPlayerActivity.this.serviceBatteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        }
    };
    private BroadcastReceiver myWifiRssiChangeReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            CustomUnityPlayerActivity.this.serviceConnectRSSI = intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI,0);
            // Buckets the raw dBm value into 5 levels, 0 to 4. For example, a strong signal around
            // -50 becomes 4.
            CustomUnityPlayerActivity.this.serviceConnectRSSI = WifiManager.calculateSignalLevel(
                    CustomUnityPlayerActivity.this.serviceConnectRSSI, 5);
        }
    };
    private PhoneStateListener phoneStateListener = new PhoneStateListener(){
        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            super.onSignalStrengthsChanged(signalStrength);
        }
    };



    // Overrides
    // Create mUnityPlayer
    @Override protected void onCreate(Bundle savedInstanceState)
    {
        Log.d("OnCreate Log", "Start ");
        super.onCreate(savedInstanceState);

        MultiDex.install(this);

        // 상단 노티바 / 하단 기능키 스크린 레이아웃 제거
        setTheme(android.R.style.Theme_Black_NoTitleBar);
        // requestWindowFeature must be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mUnityPlayer = new UnityPlayer(this);
        if (mUnityPlayer.getSettings ().getBoolean ("hide_status_bar", true))
        {
            getWindow ().setFlags (WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        int glesMode = mUnityPlayer.getSettings ().getInt ("gles_mode", 1);
        mUnityPlayer.init (glesMode, false);
        playerView = mUnityPlayer.getView();
        setContentView(playerView);
        playerView.requestFocus();


        //Unity에서 제공하는 mUnityPlayer 사용시
        playerView = getWindow().getDecorView();
        uiOption = getWindow().getDecorView().getSystemUiVisibility();
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ){ uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; } // 안드로이드 4.0이상 버전 설정
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ){ uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN; } // 안드로이드 4.1이상 버전 설정
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ){ uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; } // 버전 4.4이상 버전 설정
        uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        uiOption |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        playerView.setSystemUiVisibility(uiOption);


        // The receivers keep the network name, battery level and RSSI level current for
        // GetServiceInfo.
        registerReceiver(this.myConnectReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(this.myBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(this.myWifiRssiChangeReceiver, new IntentFilter(WifiManager.RSSI_CHANGED_ACTION));
        TM = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
        TM.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        Log.d("OnCreate Log", "getPackageName() : " + getPackageName() );
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 301 is the request code used by doTakePhotoAction. Only a CAMERA denial is reported, as
        // RunError "PERMISSION".
        switch (requestCode) {
            case 301:{
                for(int i=0; i<permissions.length; i++){
                    String permission = permissions[i];
                    int grantResult = grantResults[i];

                    if(permission.equals(Manifest.permission.CAMERA)){
                        if(grantResult != PackageManager.PERMISSION_GRANTED){
                            UnityPlayer.UnitySendMessage(unityGameObjectName, "RunError", "PERMISSION");
                        }
                    }
                }
            }
            break;
        }
    }

    // Quit Unity
    @Override
    protected void onDestroy ()
    {
        super.onDestroy();
        mUnityPlayer.quit();
    }

    // Pause Unity
    @Override protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    /**
     * The system drops the immersive flags when the window loses focus, so they are applied again
     * whenever focus returns.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        if( hasFocus ) {
            playerView.setSystemUiVisibility(uiOption);
        }
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // System UI 숨기기
    public void onAppChange(View v) {
        playerView.setSystemUiVisibility(uiOption);
    }

    /**
     * Back with a WebView open: if there is no history, Unity gets "WebPageClose" and the key is
     * consumed. Otherwise the page goes back and the key still goes on to Unity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if( mWebView != null && keyCode == KeyEvent.KEYCODE_BACK ){
            if( !mWebView.canGoBack() ) {
                UnityPlayer.UnitySendMessage(unityGameObjectName, "WebPageClose", "url : close");
                return true;
            }
            mWebView.goBack();
        }
        return mUnityPlayer.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.onKeyUp(keyCode,event);
    }

    // 테스트 함수
    public void callTest(String msg_string) {
        // A new Message has what = 0, which is TOAST_TEST.
        Message msg = new Message();
        msg.obj = msg_string;
        handler.sendMessage(msg);
    }
    private void toastTest(Message msg) {
        String toast_msg = (String) msg.obj;
        Toast.makeText(getApplicationContext(), toast_msg, Toast.LENGTH_SHORT).show();
    }

    public void initActivity(String log_tag, String log_msg) {
        UnityPlayer.UnitySendMessage(unityGameObjectName, "AndroidLog", "["+log_tag+"]"+ log_msg);
    }

    /*****************************************************
     * 호출할 메소드
     * ***************************************************/

    @TargetApi(Build.VERSION_CODES.M)
    public void GetPictureUri(String uri){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);
    }

    /**
     * Returns the DATA column of the first row. The cursor is managed by the activity through
     * managedQuery.
     */
    public String getRealPathFromURI(Uri contentUri){
        String [] proj={MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery( contentUri, proj, null, null,null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.d("onActivityResult", "Start!");
        super.onActivityResult(requestCode, resultCode, data);

        Log.d("onActivityResult", "reqCode : " + requestCode);
        Log.d("onActivityResult", "resultCode : " + resultCode);
        // Canceled or failed results are dropped, except for WEB_ID. A browser started for WEB_ID
        // sets no result and comes back as RESULT_CANCELED, so WEB_ID must pass this check.
        if(resultCode !=RESULT_OK && requestCode != WEB_ID) return;

        switch(requestCode){
            case WEB_ID : {
                UnityPlayer.UnitySendMessage(unityGameObjectName, "WebPageClose", "url : ...");
            }
            break;
            case PICK_FROM_CAMERA:{
                Log.d("onActivityResult", "PICK_FROM_CAMERA!");
                doCrop();
            }
            break;
            case PICK_FROM_FILE:{
                Log.d("onActivityResult", "PICK_FROM_FILE!");
                if (data == null) {
                    return;
                }

                // The picked image is first copied into tempFile.jpg, and that copy's content URI
                // is what gets cropped.
                mImageCaptureUri = getImagePathFromInputStreamUri(data.getData());
                doCrop();
            }
            break;
            case CROP_FROM_CAMERA: {
                Log.d("onActivityResult", "CROP_FROM_CAMERA!");
                // The crop app has already written the PNG. Only the path is reported, prefixed
                // with "Crop Image :". If the ongame folder cannot be made, the path falls back to
                // the external files root.
                String folderPath = getExternalFilesDir(null) + "/ongame";
                String defaultPath = getExternalFilesDir(null) + "/ongame/" + callUserID + ".png";
                File folder = new File(folderPath);

                // 폴더를 만들 수 없으면 상위 경로에 저장
                if (!folder.exists() && !folder.mkdirs()) {
                    defaultPath = getExternalFilesDir(null) + "/" + callUserID + ".png";
                }
                File original_file = new File(mImageCaptureUri.getPath());
                if (original_file.exists()) {
                    original_file.delete();
                }

                UnityPlayer.UnitySendMessage(unityGameObjectName, "SetPicturePath", "Crop Image :" + defaultPath);
            }
            break;
            // This is the older flow from doCropPrevious. There the crop app returns the bitmap in
            // the "data" extra instead of writing a file, so it is saved here.
            case CROP_FROM_CAMERA_PREVIOUS: {
                Log.d("onActivityResult", "CROP_FROM_CAMERA_PREVIOUS!");
                String folderPath = getExternalFilesDir(null) + "/ongame";
                String defaultPath = getExternalFilesDir(null) + "/ongame/" + callUserID + ".png";
                File folder = new File(folderPath);

                if (!folder.exists() && !folder.mkdirs()) {
                    defaultPath = getExternalFilesDir(null) + "/" + callUserID + ".png";
                }

                // The old file is removed first, so the path always holds this crop.
                File target = new File(defaultPath);
                if (target.exists()) {
                    target.delete();
                }

                final Bundle extras = data.getExtras();
                if (extras != null) {
                    Bitmap photo = extras.getParcelable("data");

                    saveToFile(photo, defaultPath);
                    File original_file = new File(mImageCaptureUri.getPath());
                    if (original_file.exists()) {
                        original_file.delete();
                    }

                    UnityPlayer.UnitySendMessage(unityGameObjectName, "SetPicturePath", "Crop Image :" + defaultPath);
                } else {
                    UnityPlayer.UnitySendMessage(unityGameObjectName, "RunError", data.toString());
                }
            }
            break;
        }
    }

    /**
     * Copies the content behind uri into tempFile.jpg and returns a FileProvider URI for the copy.
     * Returns null when uri has no authority or the copy fails. Errors are swallowed and not
     * reported.
     */
    public Uri getImagePathFromInputStreamUri(Uri uri)
    {
        InputStream inputStream = null;
        Uri outUri = null;

        if (uri.getAuthority() != null) {
            try {
                inputStream = getContentResolver().openInputStream(uri);

                File photoFile = createTemporalFileFrom(inputStream);

                // The FileProvider authority is the package name. The manifest provider must
                // declare that authority and cover the external files directory.
                outUri = FileProvider.getUriForFile(this, getPackageName(), photoFile);
            } catch (FileNotFoundException e) {

            } catch (IOException e) {

            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return outUri;
    }

    /**
     * Copies the stream in 8 KiB chunks. Returns null when the stream is null.
     */
    private File createTemporalFileFrom(InputStream inputStream) throws IOException {
        File targetFile = null;

        if (inputStream != null) {
            int read = -1;
            byte[] buffer = new byte[8 * 1024];

            targetFile = createTemporalFile();
            OutputStream outputStream = new FileOutputStream(targetFile);

            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();

            try {
                outputStream.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return targetFile;
    }

    /**
     * The name is fixed, so each copy replaces the previous one.
     */
    private File createTemporalFile() {
        return new File(getExternalFilesDir(null), "tempFile.jpg");
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect. A failure only appends
     * "saveToFile\n" to strErr and nothing is sent to Unity.
     */
    private void saveToFile(Bitmap bitmap, String fileName) {
        try {
            FileOutputStream out = new FileOutputStream(fileName);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {

            strErr += "saveToFile\n";

        }
    }

    // 이전
    private void doCropPrevious(){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

        int size = list.size();
        if(size == 0){
            Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();
            return;
        } else{
            int aspectX = 1;
            int aspectY = 1;

            mImageCaptureUri = Uri.fromFile(new File(getExternalFilesDir(null), "tempFile.jpg"));
            intent.setData(mImageCaptureUri);

            intent.putExtra("crop", true);

            intent.putExtra("outputX", 600);
            intent.putExtra("outputY", 600);
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);
            Intent i = new Intent(intent);
            ResolveInfo res = list.get(0);

            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            startActivityForResult(i, CROP_FROM_CAMERA_PREVIOUS);
        }
    }

    /**
     * The source and the output are both content URIs, so the chosen crop package is granted
     * read/write on each one before launch. The grant on the source must run before
     * mImageCaptureUri is reassigned to the output below. The intent's data stays the source
     * because it was set first. If no app handles the crop action, this returns without telling
     * Unity.
     */
    private void doCrop(){
        grantUriPermission("com.android.camera", mImageCaptureUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent intent = new Intent ("com.android.camera.action.CROP");
        intent.setDataAndType(mImageCaptureUri, "image/*");
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);

        int size = list.size();

        if(size == 0){

            return;
        } else{
            grantUriPermission(list.get(0).activityInfo.packageName, mImageCaptureUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("outputX", 600);
            intent.putExtra("outputY", 600);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);

            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The output name is the same ongame/<callUserID>.png that createImageFile returns.
            // For a photo from doTakePhotoAction, source and output are therefore one file.
            File folder = new File(getExternalFilesDir(null) + "/ongame/");

            File saveFile = new File(folder.toString(), photoFile.getName());

            mImageCaptureUri = FileProvider.getUriForFile(this, getPackageName(), saveFile);

            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            // return-data is false, so the crop app writes to EXTRA_OUTPUT. The result is picked
            // up under CROP_FROM_CAMERA.
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());

            Intent i = new Intent(intent);
            ResolveInfo res = list.get(0);

            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            grantUriPermission(res.activityInfo.packageName, mImageCaptureUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));

            startActivityForResult(i, CROP_FROM_CAMERA);
        }
    }

    /**
     * On API 23 and above, requestPermissions returns before the user answers. On the first call
     * the check just below still fails and no capture starts. Once the user grants the permission,
     * a later call starts the capture, and a denial is reported through
     * onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void doTakePhotoAction(String userID) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 301);
            }

            if(checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // callUserID must be set before createImageFile, because it names the file.
                this.callUserID = userID;

                final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException e) {
                    // If the file cannot be created, the whole activity is closed.
                    finish();
                    e.printStackTrace();
                }

                mImageCaptureUri = FileProvider.getUriForFile(this, getPackageName(), photoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                intent.putExtra("return-data", true);

                startActivityForResult(intent, PICK_FROM_CAMERA);
            }
        }
        else {
            this.callUserID = userID;

            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            File photoFile = null;

            try {
                photoFile = createImageFile();
            } catch (IOException e) {

                finish();
                e.printStackTrace();
            }

            mImageCaptureUri = FileProvider.getUriForFile(this, getPackageName(), photoFile);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);

            startActivityForResult(intent, PICK_FROM_CAMERA);
        }
    }

    /**
     * Returns <external files>/ongame/<callUserID>.png and makes sure the file exists. A null
     * callUserID turns into "null.png". mCurrentPhotoPath keeps the same path with a "file:"
     * prefix.
     */
    private File createImageFile() throws IOException {
        File folder = new File(getExternalFilesDir(null), "/ongame/");

        if(!folder.exists()) {
            folder.mkdirs();
        }

        File oldfile = new File(folder+callUserID+".png");

        if (oldfile.exists()){
            oldfile.delete();
        }

        File imagePath = new File(folder, callUserID+".png");
        imagePath.createNewFile();

        mCurrentPhotoPath = "file:" + imagePath.getAbsolutePath();

        return imagePath;
    }

    /**
     * Collects every value that follows a "#D:" tag. Each value runs up to the next '#', so a
     * value can never contain '#'. Any other tag, such as "#B:" or "#S:", closes the current value
     * and is not collected. Example: "#D:010#D:011#B:hi" gives {"010", "011"}. Returns null when
     * msg is null, shorter than 3 characters, or has no "#D:" tag.
     */
    private String[] GetOptionDatas(String msg)
    {
        String[] datas = null;

        if(msg == null)
        {
            return datas;
        }
        if(msg.length() < 3)
        {
            return datas;
        }

        // The first pass only counts tags so the array can be sized. The second pass fills it and
        // stops once the counted number of values has been closed.
        int datacnt = 0;

        for(int i = 0; i < msg.length(); i ++)
        {
            if(msg.charAt(i) == ':')
            {
                if(i < 2)
                {
                    continue;
                }

                if(msg.charAt(i - 1) == 'D' && msg.charAt(i - 2) == '#')
                {
                    datacnt ++;
                }
            }
        }

        if(datacnt == 0)
        {
            return datas;
        }

        // 일단 최대값 초기화
        datas = new String[datacnt];

        // 크기
        int msglen = msg.length();

        datas[0] = "";

        int index = 0;

        boolean bmsg = false;
        boolean bopen = false;

        char nowchar;
        for(int i = 0; i < msglen; i ++)
        {
            nowchar = msg.charAt(i);

            if(nowchar == '#')
            {
                if(bmsg == true)
                {
                    // 인덱스 종료

                    index ++;

                    if(index >= datacnt)
                    {
                        break;
                    }

                    datas[index] = "";
                }

                // A tag opens only if at least one character follows its colon. The check i + 3 <
                // msglen guarantees this.
                if(i + 3 < msglen && msg.charAt(i + 1) == 'D'&& msg.charAt(i + 2) == ':')
                {
                    bopen = true;
                }
                else
                {
                    bopen = false;
                }
                // 발견시 모두 초기화

                bmsg = false;
            }
            else if(nowchar == ':' && i >= 2 && msg.charAt(i - 2) == '#')
            {
                if(bopen == true)
                {
                    // 하위 메시지 시작
                    bmsg = true;
                }
            }
            else
            {
                // 시작값이면 메시지이다.
                if(bmsg == true)
                {
                    datas[index] += nowchar;
                }
            }
        }

        return datas;
    }


    /**
     * Returns the text after the first "#S:" up to the next '#' or the end. Example:
     * "#S:Hi#B:Body" gives "Hi". Input of 3 characters or fewer gives "". The colon is never part
     * of the result, because bmsg is set only after the append step.
     */
    private String GetOptionSubject(String msg)
    {
        if(msg == null)
        {
            return "";
        }

        if(msg.length() <= 3)
        {
            return "";
        }

        String result = "";

        boolean bmsg = false;

        char nowchar;

        for(int i = 1; i < msg.length(); i ++)
        {
            nowchar = msg.charAt(i);
            if(nowchar == '#')
            {
                if(bmsg == true)
                {
                    break;
                }
                bmsg = false;
            }
            if(bmsg == true)
            {
                result += nowchar;
            }

            if(msg.charAt(i) == ':')
            {
                if(i < 2)
                {
                    continue;
                }

                if(msg.charAt(i - 1) == 'S' && msg.charAt(i - 2) == '#')
                {
                    bmsg = true;
                }
            }
        }


        return result;
    }

    /**
     * Works the same way as GetOptionSubject, but for the "#B:" tag. Example: "#D:0101#B:hello"
     * gives "hello".
     */
    private String GetOptionBodyMessage(String msg)
    {
        if(msg == null)
        {
            return "";
        }

        if(msg.length() <= 3)
        {
            return "";
        }

        String result = "";

        boolean bmsg = false;

        char nowchar;

        for(int i = 1; i < msg.length(); i ++)
        {
            nowchar = msg.charAt(i);
            if(nowchar == '#')
            {
                if(bmsg == true)
                {
                    break;
                }
                bmsg = false;
            }
            if(bmsg == true)
            {
                result += nowchar;
            }

            if(msg.charAt(i) == ':')
            {
                if(i < 2)
                {
                    continue;
                }

                if(msg.charAt(i - 1) == 'B' && msg.charAt(i - 2) == '#')
                {
                    bmsg = true;
                }
            }
        }


        return result;
    }

    /**
     * txt carries the recipients as "#D:" values and the text as a "#B:" value. Example:
     * "#D:0101#D:0102#B:hi" opens "smsto:0101,0102" with body "hi". With no "#D:" tag the
     * recipient list is empty. If starting the activity fails, Unity gets RunError "SMS".
     */
    public void runSMS(String txt)
    {
        String[] datas = GetOptionDatas(txt);

        String sNum = "";

        for(int i = 0; datas != null && i < datas.length; i ++)
        {
            if(i == 0)
            {
                sNum = datas[i];
            }
            else
            {
                sNum = sNum + "," + datas[i];
            }
        }

        Uri uri = Uri.parse("smsto:"+sNum);
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);

        try {
            sendIntent.putExtra("sms_body", GetOptionBodyMessage(txt));
            startActivity(sendIntent);
        }catch(Exception e){
            UnityPlayer.UnitySendMessage(unityGameObjectName, "RunError", "SMS");
        }

    }
    /**
     * Uses the same tag format as runSMS: "#D:" values are the addresses, "#S:" is the subject and
     * "#B:" is the body. The body is read as HTML. The subject is added only when it is non-empty.
     * A failure is reported to Unity as RunError "EMAIL".
     */
    public void runEMAIL(String txt)
    {
        String[] sTo ;

        sTo = GetOptionDatas(txt);

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        String sSubject = GetOptionSubject(txt);
        try {
            emailIntent.setType("text/html");
            if(sSubject != null && sSubject.length() > 0)
            {
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, sSubject);
            }
            emailIntent.putExtra(Intent.EXTRA_EMAIL, sTo);
            emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(GetOptionBodyMessage(txt)));
            startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
        }catch(Exception e){
            UnityPlayer.UnitySendMessage(unityGameObjectName, "RunError", "EMAIL");
        }
    }
    /**
     * ACTION_DIAL only fills in the dialer and does not place the call. A null txt does nothing
     * and sends nothing back.
     */
    public void runCALLING(String txt)
    {
        if(txt != null)
        {
            try {
                Uri uri = Uri.parse("tel:" + txt);
                startActivity(new Intent(Intent.ACTION_DIAL, uri));
            }catch(Exception e){
                UnityPlayer.UnitySendMessage(unityGameObjectName, "RunError", "CALL");
            }

        }
    }

    /**
     * Clears every WebView cookie, whatever the argument is.
     */
    public void cookieReset(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }

    /**
     * Any in-app WebView is removed first. The URL then opens outside the app, and its return
     * sends "WebPageClose" "url : ...".
     */
    public void openWeb(String url) {
        Web_Destroy();

        initWebViewIntent(url);
    }

    public void openWebClient(String url) {
        Web_Destroy();

        initWebView(url);
    }

    public void closeWebClient(String url) {
        Web_Destroy();
    }
    /**
     * Only the exact string "on" shows the WebView. Anything else, including null, hides it.
     */
    public void ShowWeb(String url){
        if( "on".equals(url) )
            Web_SetVisibility(true);
        else
            Web_SetVisibility(false);
    }

    public void initWebViewIntent(String url)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivityForResult(intent, WEB_ID);
    }

    private void launchComponent(String packageName, String className){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, className));
        // NEW_TASK makes the target app start in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * url is a package name. It is compared without case against every launcher activity. Unity
     * gets "Y" before the first match is launched, or "N" when nothing matches.
     */
    public void startApplication(String url) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);

        for (ResolveInfo resolveInfo : matches) {
            if (resolveInfo.activityInfo.packageName.equalsIgnoreCase(url)) {
                UnityPlayer.UnitySendMessage(unityGameObjectName, "callAppOpenResult", "Y");
                launchComponent(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                return;
            }
        }
        UnityPlayer.UnitySendMessage(unityGameObjectName, "callAppOpenResult", "N");
    }

    /**
     * All three steps post to the UI thread in order. Web_LoadURL and Web_SetVisibility run only
     * after Web_Init has created mWebView and the layout.
     */
    public void initWebView(String url){
        //초기화(webview, Layout)
        Web_Init(unityGameObjectName);
        //webview에 URL 로딩
        Web_LoadURL(url);
        //webView 표시
        Web_SetVisibility(true);
    }
    // webview 설정
    private void Web_Init(final String game)
    {
        Activity a = UnityPlayer.currentActivity;

        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mWebView != null){
                    layoutf.removeView(mWebExit);
                    layoutf.removeView(mWebLogo);
                    layout.removeView(mWebView);
                    mWebView=null;
                    layout = null;
                }

                mWebView = new WebView(a);
                // The WebView stays hidden until Web_SetVisibility(true) is called.
                mWebView.setVisibility(View.GONE);
                mWebView.setFocusable(true);
                mWebView.setFocusableInTouchMode(true);

                /** 닫기 아이콘 */
                mWebExit = new ImageButton(a);
                mWebLogo = new ImageButton(a);

                mWebExit.setImageResource(R.drawable.aa_ibexit);
                mWebExit.setBackgroundDrawable(null);
                mWebExit.setAdjustViewBounds(true);

                mWebLogo.setImageResource(R.drawable.aa_game_logo);
                mWebLogo.setBackgroundDrawable(null);
                mWebLogo.setAdjustViewBounds(true);


                // Dismisses the spinner and tells Unity "WebPageClose" "X". Removing the views is
                // left to Unity, for example through closeWebClient.
                mWebExit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if( progressDialog != null && progressDialog.isShowing() ) {
                            progressDialog.dismiss();
                            progressDialog = null;
                        }
                        UnityPlayer.UnitySendMessage(unityGameObjectName, "WebPageClose", "X");
                    }
                });

                final WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
                final Display display = windowManager.getDefaultDisplay();
                final int height = display.getHeight();
                // The title bar is a tenth of the screen height and the padding is a third of the
                // bar. Example: 1920 gives a 192-pixel bar and 64-pixel padding.
                final int barHeight = height / 10;
                final int padding = barHeight / 3;

                if(layout == null) {
                    layout = new LinearLayout(a);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setPadding(padding, padding, padding, padding);

                    layoutf = new FrameLayout(a);

                    a.addContentView(layout,
                            new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.FILL_PARENT,
                                    ViewGroup.LayoutParams.FILL_PARENT
                            )
                    );
                    layout.setFocusable(true);
                    layout.setFocusableInTouchMode(true);

                }

                layoutf.setBackgroundResource(R.drawable.aa_webview_bar);
                layoutf.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
                FrameLayout.LayoutParams logoParams =  new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                logoParams.gravity = Gravity.LEFT;
                logoParams.setMargins(0,0,0,0);
                layoutf.addView(mWebLogo, logoParams);

                FrameLayout.LayoutParams  exitParams=  new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT
                );
                exitParams.gravity = Gravity.RIGHT;

                layoutf.addView(mWebExit, exitParams);

                layout.addView(layoutf);
                layout.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.NO_GRAVITY));

                mWebView.setWebViewClient(new HelloWebViewClient());
                // Page scripts reach the methods of WebViewPluginInterface as window.Unity. Each
                // call is forwarded to the game object.
                mWebView.addJavascriptInterface(new WebViewPluginInterface(game), "Unity");
                WebSettings set = mWebView.getSettings();
                set.setJavaScriptEnabled(true);
                set.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
                set.setBuiltInZoomControls(true);
                set.setSupportZoom(true);

                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
                    set.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
            }
        });
    }
    // webView class 불러오기
    private class HelloWebViewClient extends WebViewClient {

        /**
         * Only one spinner exists across repeated page starts. It is cleared on finish, on error,
         * or by the close button.
         */
        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            if( progressDialog == null) {
                Activity a = UnityPlayer.currentActivity;
                progressDialog = new ProgressDialog(a);//사용한 progressDialog를 초기화
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//작동하는 방식을 설정한다.
                progressDialog.setMessage("Page Loading...");//진행창에 포함될 내용
                progressDialog.show();
            }

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            if( progressDialog != null && progressDialog.isShowing() ) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

        /**
         * Returns true on every path that reaches loadUrl, so navigation stays inside this WebView
         * instead of opening a browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if( url == null ) return false;

            System.out.println("[shouldOverrideUrlLoading] url : " + url);

            // Any URL containing "rtsp" is handed to an external viewer.
            if(url.contains("rtsp")){
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }

            // If parsing fails, the URL falls through to view.loadUrl below.
            if (url.startsWith("intent://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        // 웹 페이지가 임의의 컴포넌트를 직접 실행하지 못하도록 제한
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        PackageManager packageManager = getPackageManager();
                        Intent launchIntent = packageManager.getLaunchIntentForPackage(intent.getPackage());
                        if (launchIntent != null) {
                            startActivity(intent);
                        } else {
                            startActivity(intent);
                        }
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (url.startsWith("market://")) {
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    if (intent != null) {
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // Shows a toast through the handler before the store intent starts.
                        callTest("bbbb");
                        startActivity(intent);
                    }
                    return true;
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            } else if (url.startsWith("https://play.google.com/store/ ")) {
                view.loadUrl("https://play.app.goo.gl/?link =" + url);
                return true;
            } else if (url.startsWith("sms")) {
                Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                sendIntent.setType("vnd.android-dir/mms-sms");
                sendIntent.setData(Uri.parse(url));
                view.getContext().startActivity(sendIntent);
                return true;
            } else if (url.startsWith("whatsapp://")) {
                view.stopLoading();
                try {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, view.getUrl() + "  - Shared from webview ");
                    startActivity(sendIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(CustomUnityPlayerActivity.this, "Whatsapp have not been installed", Toast.LENGTH_SHORT).show();
                }
                return true;
            }else if(url.contains("unipin.com")) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            if( progressDialog != null && progressDialog.isShowing() ) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }
    }

    // webView 리소스 해제
    public void Web_Destroy()
    {
        Activity a = UnityPlayer.currentActivity;
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mWebView != null)
                {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    layoutf.removeAllViews();
                    layout.removeView(layoutf);
                    layout.removeView(mWebView);
                    layout.removeAllViews();
                    mWebView=null;
                    layout = null;
                    mWebExit = null;
                    mWebLogo = null;
                    layoutf = null;
                }
            }
        });

    }
    // webView URL 로딩
    public void Web_LoadURL(final String url)
    {
        Activity a = UnityPlayer.currentActivity;
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mWebView.loadUrl(url);
                mWebView.setWebChromeClient(new WebChromeClient());
            }
        });
    }
    // webView 자바스크립트 실행
    public void Web_EvaluateJS(final String js)
    {
        Activity a = UnityPlayer.currentActivity;
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:" + js);
            }
        });
    }

    // webView 여백 설정
    public void Web_SetMargins(int left, int top, int right, int bottom)
    {
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(left, top, right, bottom);
        Activity a = UnityPlayer.currentActivity;
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.setLayoutParams(params);
            }
        });
    }

    // webView 표시 / 숨김
    public void Web_SetVisibility(final boolean visibility)
    {
        Activity a = UnityPlayer.currentActivity;
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(visibility)
                {
                    mWebView.setVisibility(View.VISIBLE);
                    layout.requestFocus();
                    mWebView.requestFocus();
                    mWebExit.setVisibility(View.VISIBLE);
                    mWebExit.setEnabled(true);
                    mWebLogo.setVisibility(View.VISIBLE);
                    layoutf.setVisibility(View.VISIBLE);
                }
                else
                {
                    mWebView.setVisibility(View.GONE);
                    mWebExit.setVisibility(View.GONE);
                    mWebExit.setEnabled(false);
                    mWebLogo.setVisibility(View.GONE);
                    layoutf.setVisibility(View.GONE);
                }
            }
        });
    }

    // 게임에서 연락처 받아오기
    public void GetContactDatas(String unity_gameobject_name) {

        String tempContact = "";

        Cursor contactCursor = null;

        String[] PROJECTION =
        {
                    ContactsContract.Data.CONTACT_ID,
                    ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.Data.PHOTO_ID,
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.NUMBER
        };

        String selection =
                    ContactsContract.Data.MIMETYPE+"=?" + " or "
                    +ContactsContract.Data.MIMETYPE+"=?";

        String[] selectionArgs =
        {
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                    ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE
        };

        contactCursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, PROJECTION, selection, selectionArgs,
                ContactsContract.Data.DISPLAY_NAME + "," + ContactsContract.Data._ID + " COLLATE LOCALIZED ASC");

        contactCursor.moveToFirst();

        while (!contactCursor.isAfterLast())
        {
            String sName = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));


            tempContact = "#N:" + sName;

            String mimeType = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Data.MIMETYPE));

            if (mimeType.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE))
            {
                // The number is added only when the row has a phone type.
                if ( contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)) != null )
                {
                    tempContact += "#P:" + contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
            }

            if (mimeType.equals(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE))
            {
                String email = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));

                if (email != null )
                {
                    tempContact += "#E:" + email;
                }
            }

            // Only a bare "#N:" is skipped, which means an empty name with no phone number or
            // email added.
            if (tempContact.length() > 3) {
                UnityPlayer.UnitySendMessage(unityGameObjectName, unity_gameobject_name, tempContact);
            }

            contactCursor.moveToNext();
        }
        contactCursor.close();
    }

    // Wifi, 3G, LTE 정보 가져오기
    public void GetServiceInfo()
    {
        String aName = this.serviceConnectName;
        aName = aName + "/";
        aName = aName + Integer.toString(serviceConnectRSSI);
        aName = aName + "/";
        aName = aName + Integer.toString(serviceConnectGSM) ;

        UnityPlayer.UnitySendMessage(unityGameObjectName, "RecSystemInfo", aName);			// 신호수신 호출
    }
    // 내 전화번호 가져오기 (항상 "null" 전달)
    public void GetMyPhoneNumber(String number_msg)
    {
        UnityPlayer.UnitySendMessage(unityGameObjectName, "RecMyPhoneNumber", "null");	// 신호수신 호출
    }

    // FCM Token 받아오기 -> 유니티 쪽으로 전달.
    public static void SetFCMToken(String token)
    {
        if( token != null )
        {
            Log.d("SetFCMToken", "SetFCMToken token received");
            UnityPlayer.UnitySendMessage("PF_PLUGINMANAGER", "RecFCMToken", token);
        } else {
            UnityPlayer.UnitySendMessage("PF_PLUGINMANAGER", "RecFCMToken", "null");
        }
    }

    // FCM Token 등록
    public void registFCMToken()
    {
        // The token can still be null right after install. Unity then receives the string "null"
        // and can ask again later.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("registFCMToken", "Token received : " + (token != null));
        if( token != null )
        {
            SetFCMToken( token );
        } else {
            SetFCMToken(null);
        }
    }

    // IMEI 디바이스 식별자 (항상 "null" 전달)
    public void GetIMEINumber()
    {
        UnityPlayer.UnitySendMessage(unityGameObjectName, "RecIMEINumber", "null");
    }

    // 네트워크 정보 설정
    private String SetServiceNetworkInfo()
    {
        String sNetwork = "x";

        ConnectivityManager cm = (ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
        if (cm != null && cm.getActiveNetworkInfo() != null)
        {
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            switch (activeNetwork.getType())
            {
                case ConnectivityManager.TYPE_WIFI:
                    sNetwork = "WIFI";
                    break;
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                    int subType = activeNetwork.getSubtype();
                    if ((subType == TelephonyManager.NETWORK_TYPE_EVDO_0) || (subType == TelephonyManager.NETWORK_TYPE_EVDO_A))
                        this.bCDMA_EVDO = true;
                    else
                        this.bCDMA_EVDO = false;
                    sNetwork = "3G";
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    sNetwork = "4G";
                    break;
                default:
                    sNetwork = "x";
                    break;
            }
        }

        this.serviceConnectName = sNetwork;
        return sNetwork;
    }

    // OS버전가져오기
    public void GetOsVersion()
    {
        UnityPlayer.UnitySendMessage(unityGameObjectName, "GetOSVersion", String.valueOf(Build.VERSION.SDK_INT));
    }

    // 유니티로부터 리사이징 요청 받았을 때 처리
    public void ReSizeScreen()
    {
        Activity a = UnityPlayer.currentActivity;
        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playerView.setSystemUiVisibility(uiOption);
            }
        });
    }
    static class WebViewPluginInterface {
        private String mGameObject;

        public WebViewPluginInterface(String gameObject) {
            mGameObject = gameObject;
        }

        @JavascriptInterface
        public void call(String message) {
            UnityPlayer.UnitySendMessage(mGameObject, "CallFromPlugin", message);
        }

        @JavascriptInterface
        public void callAppOpenResult(String value) {
            UnityPlayer.UnitySendMessage(mGameObject, "callAppOpenResult", value);
        }
        @JavascriptInterface
        public void close(String url) {
            UnityPlayer.UnitySendMessage(mGameObject, "CloseWeb", url);
        }
    }
}

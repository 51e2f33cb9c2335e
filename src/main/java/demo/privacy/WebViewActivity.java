/*
 * Shows one policy page in a full-screen WebView, chosen by the index textClick.POLICY_TYPE that
 * the tapped link set before this activity started. The layout is inflated by name and added at
 * the screen's pixel size. Its close button, and Back through it, starts PrivacyActivity and
 * finishes this activity. Static fields expose the activity, the layout and the browser to other
 * code.
 */
package demo.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

public class WebViewActivity extends Activity {
    public static WebViewActivity mActivity;
    public static View webViewLayout;
    public static WebView browser;
    private Button webBtnClose;
    /**
     * Indexed by textClick.POLICY_TYPE, so that value must be 0 to 4; any other value throws
     * ArrayIndexOutOfBoundsException at loadUrl.
     */
    public static String PRIVATA_URLPATH[] = {
            "http://policy.example/static/20212/huawei/userServiceAgreement.html",
            "http://policy.example/static/20212/huawei/privacyPolicy.html",
            "http://policy.example/static/20212/huawei/childrenPolicy.html",
            "http://policy.example/static/20212/huawei/permissionDescription.html",
            "http://policy.example/static/20212/huawei/privacy-other.html"
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity=this;
        showWebViewDialog(this);
    }

    @Override
    public void onBackPressed() {
        // Back closes the page as the close button does, so it returns to PrivacyActivity too.
        webBtnClose.performClick();
    }

    public static int getId(Context context,String name,String defType) {
        return context.getResources().getIdentifier(name,defType,context.getPackageName());
    }
    private void showWebViewDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        // With a null parent the inflated root gets no layout params from a parent; its size comes
        // from the params passed to addContentView below.
        webViewLayout = inflater.inflate(PrivacyActivity.getId(context,"webview_dialog", "layout"), null);//layout : 要扩充的布局

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        addContentView(webViewLayout, params);

        //初始化webview控件
        webBtnClose = webViewLayout.findViewById(getId(context,"btn_close", "id"));
        webBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new PrivacyActivity, since textClick finished the previous instance
                // when it opened this page.
                startActivity(new Intent(WebViewActivity.this,PrivacyActivity.class));
                finish();
            }
        });

        browser = webViewLayout.findViewById(getId(context,"Toweb", "id"));
        browser.loadUrl(PRIVATA_URLPATH[textClick.POLICY_TYPE]);
        browser.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}

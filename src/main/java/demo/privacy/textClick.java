/*
 * Makes an underline-free, coloured link span that, when tapped, records its policy index in the
 * static POLICY_TYPE for WebViewActivity to read, opens that activity and closes the privacy
 * dialog and PrivacyActivity.
 */
package demo.privacy;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

class textClick extends ClickableSpan {
    public static int POLICY_TYPE;
    private  int mType;

    public textClick(int type){
        mType=type;
    }
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);//隐藏下划线
        ds.setColor(Color.parseColor("#62839A"));//字体颜色
    }

    @Override
    public void onClick(View widget) {
        // Must be set before startActivity, since WebViewActivity reads it in onCreate.
        POLICY_TYPE = mType;
        PrivacyActivity.mActivity.startActivity(new Intent(PrivacyActivity.mActivity, WebViewActivity.class));
        // The dialog is dismissed first, so that finishing the activity leaks no window.
        PrivacyActivity.mActivity.dialog.dismiss();
        PrivacyActivity.mActivity.finish();
    }

}

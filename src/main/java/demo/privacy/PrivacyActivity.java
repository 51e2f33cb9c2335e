/*
 * Decides at launch whether the user must accept the agreement. onCreate reads a stored boolean;
 * if it is false, it builds a dialog whose text has five coloured, clickable document titles, and
 * otherwise it goes straight to MainActivity. Confirming in the dialog dismisses it and takes the
 * same route to MainActivity. Declining dismisses it and ends the process.
 */
package demo.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import demo.MainActivity;

public class PrivacyActivity extends Activity{

    private String SP_PRIVACY = "sp_privacy";
    private String SP_VERSION_CODE = "sp_version_code";
    /**
     * Holds the agreement flag read in onCreate; it decides between showing the dialog and
     * entering directly.
     */
    private boolean isCheckPrivacy = false;
    private long versionCode = 0;
    private long currentVersionCode = 0;
    private static String TAG = "privacy_demo";
    /**
     * Static handle to the most recently created instance, assigned at the start of onCreate.
     */
    public static PrivacyActivity mActivity = null;
    PrivacyDialog dialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // The preference file and the key are both named "userAgreementResult"; when the key is
        // absent, getBoolean returns false, so the dialog appears.
        SharedPreferences isAgreeSharedPreferences = this.getSharedPreferences("userAgreementResult", Activity.MODE_PRIVATE);
        isCheckPrivacy = isAgreeSharedPreferences.getBoolean("userAgreementResult", false);
        Log.d(TAG,"协议："+isCheckPrivacy);
        if (isCheckPrivacy != true) {
            showPrivacyDialog(this);
        } else {

            enterGame();
        }

    }

    /**
     * Looks up a resource id by name and type within this app's package; getIdentifier returns 0
     * when nothing matches.
     */
    public static int getId(Context context, String keyName, String className) {
        return context.getResources().getIdentifier(keyName, className,
                context.getPackageName());
    }

    /**
     * Finishing after starting MainActivity removes this screen from the back stack, so Back
     * cannot return to it.
     */
    public void enterGame(){
        Intent intent = new Intent(this, MainActivity.class);
        this.startActivity(intent);
        this.finish();

    }

    private void showPrivacyDialog(Context context) {
        final String policyText = "依据最新的法律法规、监管政策要求，我们更新了用户协议及隐私政策。\n" +
                "1.我们非常重视您的个人信息和隐私保护，在您使用本产品或服务前，请认真阅读并充分理解《用户服务协议》、《用户隐私政策》、《儿童隐私政策》。\n" +
                "2.为更好地让您体验部分功能，您可自行选择开启所需的权限。只有经过明示授权才会在为实现功能或服务时使用，不会在功能或服务不需要时通过您授权的权限收集信息。您可以在《申请使用权限》《第三方SDK授权说明》中了解到权限的详细应用说明。\n" +
                "如点击“同意”，即表示您已充分理解、同意该条款，我们会全力保护您的个人信息安全。\n" +
                "为方便您的查阅，您也可以在[我的-联系我们]中查找并阅读相关条款。";

        String s1 = "《用户服务协议》";
        String s2 = "《用户隐私政策》";
        String s3 = "《儿童隐私政策》";
        String s4 = "《申请使用权限》";
        String s5 = "《第三方SDK授权说明》";

        // Each document title is coloured and made clickable, in the order they appear in the text
        SpannableStringBuilder spanElements = new SpannableStringBuilder(policyText);
        // Each later indexOf starts at the previous title's end, so all five titles must appear in
        // policyText in this order; a missing one gives -1 and an invalid span range.
        int index1 = policyText.indexOf(s1);
        int index2 = index1 + s1.length();
        spanElements.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")), index1, index2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // The integer passed to textClick runs from 0 to 4 in the same order as the titles in the
        // text.
        spanElements.setSpan(new textClick(0), index1, index2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        int index3 = policyText.indexOf(s2, index2);
        int index4 = index3 + s2.length();
        spanElements.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")), index3, index4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanElements.setSpan(new textClick(1), index3, index4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        int index5 = policyText.indexOf(s3, index4);
        int index6 = index5 + s3.length();
        spanElements.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")), index5, index6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanElements.setSpan(new textClick(2), index5, index6, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        int index7 = policyText.indexOf(s4, index6);
        int index8 = index7 + s4.length();
        spanElements.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")), index7, index8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanElements.setSpan(new textClick(3), index7, index8, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        int index9 = policyText.indexOf(s5, index8);
        // The span end is computed inline: index9 plus the 12 characters of s5.
        spanElements.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")), index9, index9 + s5.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spanElements.setSpan(new textClick(4), index9, index9 + s5.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        SpannableStringBuilder doNotAgree = new SpannableStringBuilder("不同意并退出APP>>");
        // "不同意并退出APP>>" is 6 + 3 + 2 = 11 characters, so the range 0 to 11 colours the whole
        // label.
        doNotAgree.setSpan(new ForegroundColorSpan(Color.parseColor("#62839A")), 0, 11, Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        dialog = new PrivacyDialog(context, "用户协议及隐私政策", spanElements, "同意", doNotAgree);
        dialog.show();
        // With cancelable off, Back or a tap outside cannot close the dialog, so the user must
        // choose one of the two buttons.
        dialog.setCancelable(false);
        dialog.setClickListener(new PrivacyDialog.ClickInterface() {
            @Override
            public void doConfirm() {
                // The dialog is dismissed before enterGame finishes the activity that owns it.
                dialog.dismiss();
                PrivacyActivity.this.enterGame();


            }

            @Override
              public void doCancel() {
                dialog.dismiss();
                // Declining terminates the whole process rather than only finishing this activity.
                System.exit(0);
            }
        });
    }



}

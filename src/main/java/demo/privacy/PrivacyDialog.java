/*
 * Shows a privacy-consent dialog whose title, text and two buttons are filled from constructor
 * arguments once onCreate runs. Views are found by resource name at runtime, and the content view
 * gets LinkMovementMethod so that clickable spans in the text react to taps. One inner listener
 * serves both buttons: cancel forwards to the callback, while confirm first stores an agreement
 * flag in preferences owned by PrivacyActivity.mActivity and then forwards. A callback must be set
 * through setClickListener before any tap, or taps do nothing.
 */
package demo.privacy;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.game5a.thss.mz.R;

public class PrivacyDialog extends Dialog {
    Context context;
    String title;
    /**
     * Styled text; any ClickableSpan inside it becomes tappable through the movement method set in
     * initView.
     */
    SpannableStringBuilder content;
    String confirmBtnText;
    SpannableStringBuilder cancelBtnText;
    private TextView btnNo;
    private TextView tvTitle;
    private TextView tvWelcom;
    private TextView tvContent;
    private Button btnYes;
    private ClickInterface clickInterface;


    public PrivacyDialog(Context context, String title,
                         SpannableStringBuilder content, String confirmBtnText,
                         SpannableStringBuilder cancelBtnText) {
        super(context);
        this.context = context;
        this.title = title;
        this.content = content;
        this.confirmBtnText = confirmBtnText;
        this.cancelBtnText = cancelBtnText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        // setContentView must come first, since the lookups below search this inflated layout;
        // getId returns 0 when a name is not found.
        setContentView(R.layout.privacy_dialog);
        btnNo = findViewById(getId(context, "privacy_no", "id"));
        tvTitle = findViewById(getId(context, "privacy_title", "id"));
        tvWelcom = findViewById(getId(context, "privacy_welcom", "id"));
        tvContent = findViewById(getId(context,"privacy_content", "id"));
        btnYes = findViewById(getId(context,"privacy_yes", "id"));


        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setText(content);
        // Fixed pixel sizes: the content area is 620 px and the window below is 1300 px whatever
        // the screen density, while the window width follows the screen.
        tvContent.setHeight(620);
        tvTitle.setText(title);
        btnYes.setText(confirmBtnText);
        btnNo.setText(cancelBtnText);

        ClickListener cl = new ClickListener();
        btnNo.setOnClickListener(cl);
        btnYes.setOnClickListener(cl);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
        lp.width = d.widthPixels;
        lp.height = 1300;
        dialogWindow.setAttributes(lp);
    }

    /**
     * Resolves a resource id by name and type in the app's own package, for example getId(ctx,
     * "privacy_yes", "id").
     */
    public static int getId(Context context,String name,String defType) {
        return context.getResources().getIdentifier(name,defType,context.getPackageName());
    }

    public void setClickListener(ClickInterface clickInterface){
        this.clickInterface = clickInterface;
    }

    public class ClickListener implements View.OnClickListener {
        int nNo;
        private ClickListener() {
            nNo = getId(context, "privacy_no", "id");
        }

        @Override
        public void onClick(View v) {
            int vid = v.getId();
            int vidNo = getId(context,"privacy_no", "id");

            // Ids are resolved again on each click and matched against the tapped view; a view
            // matching neither id is ignored.
            if (vidNo == vid) {
                if(clickInterface != null){
                    clickInterface.doCancel();
                }
            } else {
                int vidYes = getId(context,"privacy_yes", "id");
                if (vidYes == vid) {
                    // The agreement flag is written only when a callback exists, so a dialog with
                    // no listener set never records consent.
                    if(clickInterface != null){
                        SharedPreferences pref  = PrivacyActivity.mActivity.getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("userAgreementResult",true);
                        // apply() updates memory at once and writes to disk later, so the flag is
                        // readable before doConfirm runs.
                        editor.apply();
                        clickInterface.doConfirm();
                    }
                }
            }
        }
    }

    public interface ClickInterface{
        void doConfirm();
        void doCancel();
    }
}

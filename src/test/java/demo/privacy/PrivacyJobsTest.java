package demo.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import demo.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class PrivacyJobsTest {
    private static final String[] TITLES = {
            "《用户服务协议》", "《用户隐私政策》", "《儿童隐私政策》", "《申请使用权限》", "《第三方SDK授权说明》"};

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userAgreementResult", Context.MODE_PRIVATE);
    }

    private static PrivacyActivity launch(Intent intent) {
        return Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
    }

    private static <T extends View> T view(Dialog dialog, String name) {
        return dialog.findViewById(PrivacyDialog.getId(dialog.getContext(), name, "id"));
    }

    private static void assertStartedAndFinished(Activity from, Class<?> started) {
        assertEquals(started.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    /** Launches the privacy screen, taps the given title in its text and opens the page it starts. */
    private static WebViewActivity openPolicy(int title) {
        PrivacyActivity privacy = launch(null);
        TextView content = view(ShadowDialog.getLatestDialog(), "privacy_content");
        Spanned text = (Spanned) content.getText();
        // A tap inside the title, as LinkMovementMethod hands it on: the first span at that offset.
        int inside = text.toString().indexOf(TITLES[title]) + 1;
        text.getSpans(inside, inside, textClick.class)[0].onClick(content);
        Intent started = shadowOf(privacy).peekNextStartedActivity();
        assertStartedAndFinished(privacy, WebViewActivity.class);
        return Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
    }

    @Test
    public void firstLaunchShowsTheAgreementDialog() {
        launch(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("用户协议及隐私政策", ((TextView) view(dialog, "privacy_title")).getText().toString());
        Spanned text = (Spanned) ((TextView) view(dialog, "privacy_content")).getText();
        for (String title : TITLES) {
            int start = text.toString().indexOf(title);
            int end = start + title.length();
            for (Class<?> kind : new Class<?>[] {textClick.class, ForegroundColorSpan.class}) {
                Object[] spans = text.getSpans(start, end, kind);
                assertEquals(title, 1, spans.length);
                assertEquals(title, start, text.getSpanStart(spans[0]));
                assertEquals(title, end, text.getSpanEnd(spans[0]));
            }
        }
        assertEquals("同意", ((TextView) view(dialog, "privacy_yes")).getText().toString());
        assertEquals("不同意并退出APP>>", ((TextView) view(dialog, "privacy_no")).getText().toString());

        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void agreeStoresTheAnswerAndEntersTheGame() {
        PrivacyActivity privacy = launch(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        view(dialog, "privacy_yes").performClick();

        assertTrue(prefs().getBoolean("userAgreementResult", false));
        assertFalse(dialog.isShowing());
        assertStartedAndFinished(privacy, MainActivity.class);
    }

    @Test
    public void launchAfterAgreeingEntersTheGameWithoutDialog() {
        prefs().edit().putBoolean("userAgreementResult", true).commit();
        PrivacyActivity privacy = launch(null);

        assertNull(ShadowDialog.getLatestDialog());
        assertStartedAndFinished(privacy, MainActivity.class);
    }

    @Test
    public void declineEndsTheProcessAndStoresNothing() {
        launch(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            view(dialog, "privacy_no").performClick();
            fail("the process did not exit");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(previous);
        }

        assertEquals(0, status[0]);
        assertFalse(dialog.isShowing());
        assertFalse(prefs().contains("userAgreementResult"));
    }

    @Test
    public void eachTitleOpensItsPolicyFullScreen() {
        for (int title = 0; title < TITLES.length; title++) {
            WebViewActivity page = openPolicy(title);
            assertEquals(TITLES[title], WebViewActivity.PRIVATA_URLPATH[title],
                    shadowOf(WebViewActivity.browser).getLastLoadedUrl());
            assertEquals(page.getResources().getDisplayMetrics().heightPixels,
                    WebViewActivity.webViewLayout.getLayoutParams().height);
        }
    }

    @Test
    public void closingAPolicyAsksAgain() {
        WebViewActivity page = openPolicy(0);
        View close = page.findViewById(WebViewActivity.getId(page, "btn_close", "id"));
        close.performClick();
        Intent started = shadowOf(page).peekNextStartedActivity();
        assertStartedAndFinished(page, PrivacyActivity.class);

        launch(started);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void linksInAPolicyStayInTheWebView() {
        openPolicy(1);
        WebView browser = WebViewActivity.browser;
        String link = "http://policy.example/static/other.html";

        assertTrue(shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, link));
        assertEquals(link, shadowOf(browser).getLastLoadedUrl());
    }

    @Test
    public void tapsOutsideTheButtonsAndConfirmWithoutListenerAreIgnored() {
        PrivacyActivity privacy = launch(null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf((View) view(dialog, "privacy_yes")).getOnClickListener().onClick(view(dialog, "privacy_title"));
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(privacy).getNextStartedActivity());

        PrivacyDialog bare = new PrivacyDialog(privacy, "", new SpannableStringBuilder(), "同意",
                new SpannableStringBuilder());
        bare.show();
        view(bare, "privacy_yes").performClick();
        assertFalse(prefs().contains("userAgreementResult"));
        assertEquals(0, PrivacyActivity.getId(privacy, "no_such_view", "id"));
    }
}

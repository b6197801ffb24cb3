/*
 * Robolectric tests for the screens that show a web page inside the app: find answer, industry
 * news, answer records, app recommend and the contract table. Each test builds a screen from the
 * Intent a home tile or caller would send. It then checks the title bar, the URL the WebView last
 * loaded and the visibility of the shared commit button. Where a page has a JavaScript bridge or a
 * dialog, the test drives it and checks that the screen finishes or clears its state. Most screens
 * load their address asynchronously, so the tests poll with HomeTestSupport.waitFor before reading
 * the loaded URL.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.sl.pocketbook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Find answer, industry news, answer records and app recommend. */
@RunWith(RobolectricTestRunner.class)
public class AnswerAndWebTest {

    /**
     * Runs before every test. It binds the pocket services and logs in as "10086", which is why
     * the expected find-answer and records URLs carry stacode=10086.
     */
    @Before
    public void setUp() throws Exception {
        HomeTestSupport.bindPocketServices();
        HomeTestSupport.loggedIn("10086");
    }

    /**
     * Builds the Intent a caller would send. "activity.action" names the calling screen, which
     * picks the title, and "htmlurl" is passed exactly as given. The records test passes a
     * percent-encoded address and expects the decoded form to be loaded.
     */
    private static Intent lookFor(String action, String htmlUrl) {
        return new Intent(HomeTestSupport.app(), LookForAnswerActivity.class)
                .putExtra("activity.action", action).putExtra("htmlurl", htmlUrl);
    }

    /** The web page screens' title bar. */
    static String title(android.app.Activity activity) {
        // Casts the title view to TextView and returns its text, so it only works for screens
        // whose layout includes this id.
        return ((TextView) activity.findViewById(R.id.sell_class_room_webview_texttitle)).getText().toString();
    }

    private static WebView web(android.app.Activity activity, int id) {
        return (WebView) activity.findViewById(id);
    }

    @Test
    public void findAnswerLoadsTheAddressTheServerGivesAndOpensTheRecords() throws Exception {
        Intent tile = ClassroomTest.fromHomeTile(R.id.activity_main_lookfor_answer);
        LookForAnswerActivity activity = Robolectric.buildActivity(LookForAnswerActivity.class, tile).setup().get();
        WebView web = web(activity, R.id.sell_class_room_webview);
        // The find-answer address comes back from a server call after setup, so asserting at once
        // would see a null URL; polling waits until something has been loaded.
        HomeTestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("找答案", title(activity));
        assertEquals("http://203.0.113.41/client/answer/index.html?stacode=10086&currentpage=1",
                shadowOf(web).getLastLoadedUrl());

        // The find-answer screen reuses the commit button as its records button. The industry news
        // test shows that the same button is GONE there.
        Button records = (Button) activity.findViewById(R.id.sell_class_room_webview_commit);
        assertEquals(View.VISIBLE, records.getVisibility());
        records.performClick();
        // getNextStartedActivity returns the Intent the click started. That Intent is then used to
        // build the records screen, as the real navigation would.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AnswerRecordActivity.class.getName(), next.getComponent().getClassName());

        AnswerRecordActivity answers = Robolectric.buildActivity(AnswerRecordActivity.class, next).setup().get();
        View right = answers.findViewById(R.id.answer_record_right_image);
        View wrong = answers.findViewById(R.id.answer_record_error_image);
        // The two text tabs drive two indicator images, and only one is VISIBLE at a time. Tapping
        // the error tab shows the error image and hides the right one; tapping the right tab
        // reverses it.
        answers.findViewById(R.id.answer_record_error_text).performClick();
        assertEquals(View.VISIBLE, wrong.getVisibility());
        assertEquals(View.GONE, right.getVisibility());
        answers.findViewById(R.id.answer_record_right_text).performClick();
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals(View.GONE, wrong.getVisibility());
    }

    @Test
    public void industryNewsLoadsItsAddressAndRecordsDecodeTheirs() throws Exception {
        Intent tile = ClassroomTest.fromHomeTile(R.id.activity_main_industrynews);
        LookForAnswerActivity news = Robolectric.buildActivity(LookForAnswerActivity.class, tile).setup().get();
        HomeTestSupport.waitFor(() -> shadowOf(web(news, R.id.sell_class_room_webview)).getLastLoadedUrl() != null);
        assertEquals("行业新闻", title(news));
        assertEquals("http://xw.qq.com/m/digi/", shadowOf(web(news, R.id.sell_class_room_webview)).getLastLoadedUrl());
        // Industry news has no records, so the commit button stays GONE.
        assertEquals(View.GONE, news.findViewById(R.id.sell_class_room_webview_commit).getVisibility());

        // Opened as if from PersonalCenterActivity, which gives the title 答题记录. Decoding the
        // htmlurl turns %3A%2F%2F into "://", %3F into "?" and %3D into "=", which yields the
        // address asserted below.
        LookForAnswerActivity records = Robolectric.buildActivity(LookForAnswerActivity.class,
                lookFor("com.sl.pocketbook.activity.PersonalCenterActivity",
                        "http%3A%2F%2F203.0.113.41%2Fclient%2Fanswer%2Frecords%3Fstacode%3D10086")).setup().get();
        HomeTestSupport.waitFor(() -> shadowOf(web(records, R.id.sell_class_room_webview)).getLastLoadedUrl() != null);
        assertEquals("答题记录", title(records));
        assertEquals("http://203.0.113.41/client/answer/records?stacode=10086",
                shadowOf(web(records, R.id.sell_class_room_webview)).getLastLoadedUrl());
    }

    @Test
    public void appRecommendLoadsTheStoreBehindADialogThatAKeyCloses() throws Exception {
        Intent tile = ClassroomTest.fromHomeTile(R.id.activity_main_app_recommend);
        AppRecommendActivity activity = Robolectric.buildActivity(AppRecommendActivity.class, tile).setup().get();
        WebView web = web(activity, R.id.app_recommend_webview_layout);
        // No waitFor is needed here, because the store address is already loaded when setup()
        // returns.
        assertEquals("http://mstore.wo.com.cn", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // A loading dialog is shown over the page while it loads.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A BACK key sent to the dialog dismisses it, and the activity then sets its loadingDialog
        // field to null, as the next assertion checks.
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertNull(activity.loadingDialog);
        // The home button finishes the screen.
        activity.findViewById(R.id.sell_show_home).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void contractTableLoadsTheDecodedAddressAndItsPageBridgeGoesBack() throws Exception {
        // as ProductShowActivity opens it with the product's contract address
        Intent contract = new Intent(HomeTestSupport.app(), ProductContractTableActivity.class)
                .putExtra("htmlurl", "http%3A%2F%2F203.0.113.41%2Fclient%2Fproduct%2F4_contract.html");
        ProductContractTableActivity table = Robolectric.buildActivity(ProductContractTableActivity.class, contract)
                .setup().get();
        // The decoded contract address is loaded asynchronously, so the test polls before
        // comparing it.
        HomeTestSupport.waitFor(() -> shadowOf(table.webView).getLastLoadedUrl() != null);
        assertEquals("http://203.0.113.41/client/product/4_contract.html", shadowOf(table.webView).getLastLoadedUrl());
        assertTrue(table.webView.getSettings().getJavaScriptEnabled());

        ((GoBackJsInterface) shadowOf(table.webView).getJavascriptInterface("mygoback")).goBack();
        assertTrue(table.isFinishing());
    }
}

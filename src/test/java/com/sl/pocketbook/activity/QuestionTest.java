/*
 * Covers the question screen: the common questions, the signed-in user's own questions, asking a
 * new question through MyAskQuestion, and refusing a blank one. questions() waits until the list
 * holds at least the given number of rows and the last of them is a QuestionBean; question() and
 * replied() then read a row's bean or build its view to read the answered flag. Each test logs in
 * first through HomeTestSupport.loggedIn.
 */
package com.sl.pocketbook.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sl.pocketbook.R;
import com.sl.pocketbook.bean.QuestionBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Q&A: common questions, my questions, asking a question. */
@RunWith(RobolectricTestRunner.class)
public class QuestionTest {

    @Before
    public void setUp() throws Exception {
        HomeTestSupport.bindPocketServices();
    }

    private static ListView questions(YouAskMyAnswerActivity activity, int atLeast) throws Exception {
        HomeTestSupport.waitFor(() -> activity.findViewById(R.id.you_ask_my_answer_listview) != null);
        ListView list = (ListView) activity.findViewById(R.id.you_ask_my_answer_listview);
        // A list with a footer returns the footer's data past the question rows, so requiring a
        // QuestionBean at atLeast - 1 waits for real questions.
        HomeTestSupport.waitFor(() -> list.getAdapter().getCount() >= atLeast && list.getItemAtPosition(atLeast - 1) instanceof QuestionBean);
        return list;
    }

    private static String question(ListView list, int position) {
        return ((QuestionBean) list.getItemAtPosition(position)).getQuestion();
    }

    private static CharSequence replied(ListView list, int position) {
        // Builds a new row view through the adapter, with no view to reuse, so the answered flag
        // can be read whether or not the list has laid out its children.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.txt_flag_isreplied)).getText();
    }

    @Test
    public void commonQuestionsThenMyQuestionsOpenTheirDetails() throws Exception {
        HomeTestSupport.loggedIn("10086");
        // The home tile's intent opens the screen on its common questions.
        Intent tile = ClassroomTest.fromHomeTile(R.id.activity_main_youask_myanswer);
        YouAskMyAnswerActivity activity = Robolectric.buildActivity(YouAskMyAnswerActivity.class, tile).setup().get();
        ListView common = questions(activity, 3);
        // The common tab's indicator is visible and the first page holds three questions.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.you_ask_my_answer_commonquestion_imageview).getVisibility());
        assertEquals("合约机可以退吗？", question(common, 0));
        assertEquals(1, common.getFooterViewsCount()); // four questions, three a page

        // A common question opens SellClassRoomWebView, and activity.action tells it which
        // fragment it came from.
        shadowOf(common).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SellClassRoomWebView.class.getName(), detail.getComponent().getClassName());
        assertEquals("com.sl.pocketbook.activity.CommonQuestionFragment", detail.getStringExtra("activity.action"));

        // Switching to my questions fills the same ListView with this user's questions; 10086 has
        // one, already answered.
        activity.findViewById(R.id.you_ask_my_answer_myquestion).performClick();
        ListView mine = questions(activity, 1);
        assertEquals("样机可以打折吗？", question(mine, 0));
        assertEquals("已回答", replied(mine, 0).toString());
    }

    @Test
    public void theScreenMadeAgainFromItsSavedStateShowsTheQuestionsOnce() throws Exception {
        HomeTestSupport.loggedIn("10086");
        ActivityController<YouAskMyAnswerActivity> screen = Robolectric.buildActivity(YouAskMyAnswerActivity.class,
                ClassroomTest.fromHomeTile(R.id.activity_main_youask_myanswer)).setup();
        questions(screen.get(), 3);
        screen.recreate();
        // After recreate() the first question shows once and the fragment container holds exactly
        // one child, so the restored fragment is not joined by a second copy.
        assertEquals("合约机可以退吗？", question(questions(screen.get(), 3), 0));
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.you_ask_my_answer_fragment_layout)).getChildCount());
    }

    @Test
    public void askedQuestionShowsInMyQuestionsNotYetReplied() throws Exception {
        HomeTestSupport.loggedIn("q-asker");
        // flag 1 opens the screen straight on my questions; a user with none gets the 暂无数据 toast.
        Intent fromPersonalCentre = new Intent(HomeTestSupport.app(), YouAskMyAnswerActivity.class).putExtra("flag", 1);
        YouAskMyAnswerActivity activity = Robolectric.buildActivity(YouAskMyAnswerActivity.class, fromPersonalCentre).setup().get();
        HomeTestSupport.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.you_ask_my_answer_myquestion_textview_imageview).getVisibility());

        activity.findViewById(R.id.you_ask_my_answer_ask_question).performClick();
        // The ask button starts MyAskQuestion for a result, so its intent is read from the
        // for-result queue.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MyAskQuestion.class.getName(), ask.getComponent().getClassName());

        MyAskQuestion asking = Robolectric.buildActivity(MyAskQuestion.class, ask).setup().get();
        ((EditText) asking.findViewById(R.id.my_ask_question_layout_edittext)).setText("怎么办理携号转网？");
        asking.findViewById(R.id.my_ask_question_commit_btn).performClick();
        HomeTestSupport.waitFor(asking::isFinishing);
        assertEquals("提问成功", ShadowToast.getTextOfLatestToast());
        // Result code 104 is what the list screen receives when a question was added.
        assertEquals(104, shadowOf(asking).getResultCode());

        // Delivering that result reloads my questions, which now shows the new question as 未回答.
        shadowOf(activity).receiveResult(ask, 104, null);
        ListView mine = questions(activity, 1);
        assertEquals("怎么办理携号转网？", question(mine, 0));
        assertEquals("未回答", replied(mine, 0).toString());
    }

    @Test
    public void blankQuestionIsRefusedBeforeAnyRequest() throws Exception {
        HomeTestSupport.loggedIn("q-blank");
        MyAskQuestion asking = Robolectric.buildActivity(MyAskQuestion.class).setup().get();
        ((EditText) asking.findViewById(R.id.my_ask_question_layout_edittext)).setText("   ");
        asking.findViewById(R.id.my_ask_question_commit_btn).performClick();
        // Text of spaces only counts as blank: the screen refuses it, stays open, and usercodekey
        // is still in the preferences afterwards.
        assertEquals("请输入问题内容", ShadowToast.getTextOfLatestToast());
        assertFalse(asking.isFinishing());
        assertTrue(HomeTestSupport.clientPrefs().contains("usercodekey"));
    }
}

/*
 * Checks how AppConfig.parseResponse fills the shared AppConfig singleton and ResponseEvent.uid
 * from reply frames built by the stub.Unicom helpers, each paired with a request code. The login
 * reply populates user and channel info. Failed replies carry only a message. A frame C reply
 * touches the message only on a non-1 code. A later list reply is written into the array an
 * earlier one created, so calls are made in order on the same instance and assertions read what
 * the previous parse left behind.
 */
package com.torvenia.android.unicom.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torvenia.android.unicom.im.client.ResponseEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Unicom;

/** The reply frames as AppConfig.parseResponse reads them, built the way the stand-in answers. */
@RunWith(RobolectricTestRunner.class)
public class FrameParsingTest {

    /**
     * Login body with two stores (only the first has lat and lot), one type, one model and one
     * activity type; the size attributes match the child counts.
     */
    private static final String LOGIN = "<login><loginDesc>u7</loginDesc><verFlag>1</verFlag><verUrl>http://x/a.apk</verUrl>"
            + "<upDate>2026-12-01</upDate><retList size=\"2\"><ret id=\"1\" name=\"一店\" lat=\"31.2\" lot=\"121.4\"/>"
            + "<ret id=\"2\" name=\"二店\"/></retList><type size=\"1\"><t id=\"5\" name=\"手机\"/></type>"
            + "<model size=\"1\"><m id=\"9\" name=\"G610\" bid=\"3\" status=\"0\"/></model>"
            + "<activityType size=\"1\"><at id=\"4\" name=\"路演\" coordinateFlg=\"1\" status=\"1\"/></activityType></login>";

    @Test
    public void compressedLoginReplyFillsUserAndChannelInfo() throws Exception {
        AppConfig.parseResponse(Unicom.frameA(1, LOGIN), 10);
        AppConfig config = AppConfig.getInstance();
        assertEquals(1, config.status);
        assertEquals("u7", ResponseEvent.uid);
        assertTrue(config.userInfo.isSuccess());
        assertEquals("http://x/a.apk", config.userInfo.getCode());
        assertEquals("2026-12-01", config.extra);
        // Store category is lat and lot joined by a comma, so the first store gives 31.2,121.4.
        assertEquals("31.2,121.4", config.userInfo.items[0].getCategory());
        // The second store has no lat or lot attribute, so both halves come out as the text null.
        assertEquals("null,null", config.userInfo.items[1].getCategory());
        assertEquals("二店", config.userInfo.items[1].getDescription());
        assertEquals("手机", config.channelInfo.primary[0].getDescription());
        // The model row's name reads back its status attribute, 0, not its name attribute.
        assertEquals("0", config.channelInfo.customers[0].getName());
        assertEquals("1", config.userInfo.errors[0].getSubtitle());
        // The login body has no element that fills contacts, so it stays null.
        assertNull(config.channelInfo.contacts);
    }

    @Test
    public void failedRepliesCarryOnlyTheMessage() throws Exception {
        // The padded message comes back trimmed, and a failed login leaves the store list null.
        AppConfig.parseResponse(Unicom.frameA(0, " 密码错误 "), 10);
        assertEquals(0, AppConfig.getInstance().status);
        assertEquals("密码错误", AppConfig.getInstance().message);
        assertNull(AppConfig.getInstance().userInfo.items);

        // Frame D under request code 34 also puts its text straight into message.
        AppConfig.parseResponse(Unicom.frameD(0, "用户不存在"), 34);
        assertEquals("用户不存在", AppConfig.getInstance().message);
    }

    @Test
    public void frameCReadsAMessageOnlyWhenTheCodeIsNotOne() throws Exception {
        // Preset so the assertion at 60 can tell whether a code-1 reply touched the message.
        AppConfig.getInstance().message = "earlier";
        // Code 1 with a null message: status becomes 1 and the earlier message survives.
        AppConfig.parseResponse(Unicom.frameC(1, 1, null), 11);
        assertEquals(1, AppConfig.getInstance().status);
        assertEquals("earlier", AppConfig.getInstance().message);
        AppConfig.parseResponse(Unicom.frameC(1, 0, "密码至少是六位！"), 11);
        assertEquals("密码至少是六位！", AppConfig.getInstance().message);
    }

    @Test
    public void aLaterReplyIsWrittenFromSlotZeroOfTheArrayTheFirstMade() throws Exception {
        AppConfig.parseResponse(Unicom.frameA(1, LOGIN), 10);
        AppConfig.parseResponse(Unicom.frameA(1, "<queryLoad size=\"2\"><ret id=\"1\" name=\"一店\"><sta id=\"7\" name=\"甲\"/>"
                + "<sta id=\"8\" name=\"乙\"/></ret><ret id=\"2\" name=\"二店\"/></queryLoad>"), 15);
        // Each store's stations are keyed by store id as Start followed by |id,name for every sta
        // child, so store 1 with stations 7 and 8 gives Start|7,甲|8,乙.
        assertEquals("Start|7,甲|8,乙", AppConfig.getInstance().userInfo.results[0].fieldIndex.get("1"));
        assertEquals(2, AppConfig.getInstance().userInfo.results.length);

        // A one-store reply after a two-store one: the array keeps length 2, store 2 lands in slot
        // 0, and slot 1 still holds the second store from the earlier reply.
        AppConfig.parseResponse(Unicom.frameA(1, "<queryLoad size=\"1\"><ret id=\"2\" name=\"二店\"><sta id=\"9\" name=\"丙\"/></ret>"
                + "</queryLoad>"), 15);
        assertEquals(2, AppConfig.getInstance().userInfo.results.length);
        assertEquals("2", AppConfig.getInstance().userInfo.results[0].getTitle());
        assertEquals("Start|9,丙", AppConfig.getInstance().userInfo.results[0].fieldIndex.get("2"));
        assertEquals("二店", AppConfig.getInstance().userInfo.results[1].getDescription());
    }
}

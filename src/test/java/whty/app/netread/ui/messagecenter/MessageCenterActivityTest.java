/*
 * Robolectric tests of MessageCenterActivity for t10. open() logs in, builds the screen and waits
 * until its list has rows. row() finds an entry by item id, and deal() presses its 去处理 (handle)
 * button and returns the intent this starts. The tests check the target class and extras of those
 * intents, or build the online marking screen from one. The last test stores a different user to
 * reach the failed-load path.
 */
package whty.app.netread.ui.messagecenter;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import whty.app.netread.EyuApplication;
import whty.app.netread.R;
import whty.app.netread.entity.MessageBean;
import whty.app.netread.entity.NetReadUser;
import whty.app.netread.ui.markdetail.netread.NetReadDetailActivity;
import whty.app.netread.ui.markdetail.normalpractice.NormalPracticeDetailActivity;

import static org.junit.Assert.assertEquals;
import static whty.app.netread.AppDriver.await;
import static whty.app.netread.AppDriver.failsAndRetries;
import static whty.app.netread.AppDriver.login;
import static whty.app.netread.AppDriver.nextStarted;
import static whty.app.netread.AppDriver.pullDown;
import static whty.app.netread.AppDriver.text;

/** t10's messages on items no test consumes: practice items 604 (problem papers), 605 and online item 608 (arbitration). */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterActivityTest {

    private static MessageCenterActivity open() throws Exception {
        login("t10", "123456");
        // Takes the screen the login started, so the message center is built on its own.
        nextStarted();
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = center.findViewById(R.id.listview);
        // Waits for the first load, since the list is filled asynchronously.
        await(() -> list.getAdapter().getCount() > 0);
        return center;
    }

    private static View row(MessageCenterActivity center, String itemId) {
        ListView list = center.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a ZgItemsBean, matched on its id against the item id.
            if (itemId.equals(((MessageBean.TasksBean.ZgItemsBean) list.getAdapter().getItem(i)).getId())) {
                // getView with a null convertView renders a fresh row view for the matched
                // position rather than returning one on screen.
                return list.getAdapter().getView(i, null, list);
            }
        }
        // No matching item fails the test directly.
        throw new AssertionError("no message for item " + itemId);
    }

    /** Presses the row's "去处理" and returns the intent it starts. */
    private static Intent deal(MessageCenterActivity center, String itemId) throws Exception {
        row(center, itemId).findViewById(R.id.tv_deal).performClick();
        // Returns the intent the click started, so its target and extras can be checked.
        return nextStarted();
    }

    @Test
    public void listsThePendingItemsByKindAndOpensTheirMarking() throws Exception {
        MessageCenterActivity center = open();
        assertEquals("消息中心", ((TextView) center.findViewById(R.id.tv_title)).getText());
        // The type label is 正评卷 (normal marking) for 605, 问题卷 (problem paper) for 604 and 仲裁卷
        // (arbitration) for 608.
        assertEquals("正评卷", text(row(center, "605"), R.id.tv_paper_type));
        assertEquals("练习丙", text(row(center, "605"), R.id.tv_title));
        assertEquals("问题卷", text(row(center, "604"), R.id.tv_paper_type));
        assertEquals("仲裁卷", text(row(center, "608"), R.id.tv_paper_type));

        ListView list = center.findViewById(R.id.listview);
        // The first item is kept by reference so the test can see that a refresh replaced it.
        Object before = list.getAdapter().getItem(0);
        // A pull down on the refresh layout asks for a reload.
        pullDown(center.findViewById(R.id.refreshLayout));
        await(() -> list.getAdapter().getItem(0) != before);

        Intent practice = deal(center, "605");
        assertEquals(NormalPracticeDetailActivity.class.getName(), practice.getComponent().getClassName());
        assertEquals("3003", practice.getStringExtra("exam_id"));
        assertEquals("605", practice.getStringExtra("question_id"));
        // -1 is the default, so an intent without a mark_mode extra would fail here.
        assertEquals(0, practice.getIntExtra("mark_mode", -1));
        // Problem papers open with mark mode 1.
        assertEquals(1, deal(center, "604").getIntExtra("mark_mode", -1));
    }

    @Test
    public void anOnlineItemOpensItsMarkingInTheRoleOfTheRow() throws Exception {
        Intent online = deal(open(), "608");
        assertEquals(NetReadDetailActivity.class.getName(), online.getComponent().getClassName());
        // Builds the online marking screen from the started intent and reads views from its
        // window.
        View screen = Robolectric.buildActivity(NetReadDetailActivity.class, online).setup().get().getWindow().getDecorView();
        // Waits for both the question label and the remainder view, which are checked together.
        await(() -> "第8题".equals(text(screen, R.id.order_tv)) && screen.findViewById(R.id.remainder_tv).isShown());
        assertEquals("仲裁卷", text(screen, R.id.problem_paper_tv));
    }

    @Test
    public void aFailedLoadOffersARetry() throws Exception {
        // Replaces the stored user with one that holds only the account t9, under the key
        // netRead.user.
        EyuApplication.I.saveObject(new Gson().fromJson("{\"account\":\"t9\"}", NetReadUser.class), "netRead.user");
        // failsAndRetries works on the status layout of a freshly built message center.
        failsAndRetries(Robolectric.buildActivity(MessageCenterActivity.class).setup().get().findViewById(R.id.status_layout));
    }
}

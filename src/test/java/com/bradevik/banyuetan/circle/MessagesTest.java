/*
 * Checks push messages, the message centre and favourite articles for user 13800000001. Tests
 * build a push payload with message and deliver it through host.push. They then take the newest
 * notification from the shadow NotificationManager and fire its intents to act as the user. The
 * payload's flag picks where opening leads (1 to its web page, 0 to the coupons), and the local
 * PushMessageDao records which messages were read.
 */
package com.bradevik.banyuetan.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.bradevik.banyuetan.activity.CollectionArticlesActivity;
import com.bradevik.banyuetan.activity.CouponActivity;
import com.bradevik.banyuetan.activity.NewsInfoActivity;
import com.bradevik.banyuetan.activity.NormalWebActivity;
import com.bradevik.banyuetan.activity.PushNotifyActivity;
import com.bradevik.banyuetan.greendao.utils.DaoUtilsStore;
import com.bradevik.banyuetan.host.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.centran.greendao.gen.PushMessageDao;

/** Push, the message centre and favourite articles. */
public class MessagesTest extends AppTest {

    /**
     * Builds the JSON a push carries; id fills both msg_id (as m plus the id) and extra.messageId,
     * so message 2 gets msg_id m2. flag and html are pasted in unescaped, so they must not contain
     * quotes or backslashes.
     */
    static String message(String flag, int id, String html) {
        return "{\"display_type\":\"notification\",\"msg_id\":\"m" + id + "\",\"extra\":{\"messageId\":\"" + id + "\",\"html\":\""
                + html + "\",\"flag\":\"" + flag + "\"},\"body\":{\"after_open\":\"go_custom\",\"ticker\":\"t\",\"title\":\"课程开课提醒\",\"text\":\"新课时已更新\"}}";
    }

    /** The first start: consent given (the push service registers), user 1 logged in. */
    void firstStart() {
        host.launch(com.bradevik.banyuetan.activity.LauncherActivity.class, null);
        host.tap("同意");
        login("13800000001", "123456");
    }

    /** Pushes one message and opens its notification; answers the notification shown. */
    Notification pushAndOpen(String body) throws Exception {
        host.push(body);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        // The last notification in the list is taken as the one just pushed; if none was posted
        // the index is -1 and the call throws.
        Notification n = all.get(all.size() - 1);
        // Sending the content intent acts as tapping the notification, and settle lets the screen
        // it opens come up.
        n.contentIntent.send();
        host.settle();
        return n;
    }

    /** A pushed message shows a notification; opening it (flag 1) shows the page and stores it read. */
    @Test
    public void pushNotificationOpensItsPage() throws Exception {
        firstStart();
        Notification n = pushAndOpen(message("1", 2, "message/2.html"));
        assertEquals("课程开课提醒", shadowOf(n).getContentTitle().toString());
        assertTrue(host.screen(), host.top() instanceof NormalWebActivity);
        // Exactly one stored row for message 2 must be marked read, so opening neither skips the
        // record nor stores it twice.
        assertEquals(1, DaoUtilsStore.getInstance().getPushMessageCommonDaoUtils()
                .queryByQueryBuilder(PushMessageDao.Properties.MessageId.eq(2), PushMessageDao.Properties.IsRead.eq(1)).size());
    }

    @Test
    public void aPushSwipedAwayOpensNothing() throws Exception {
        firstStart();
        host.push(message("1", 2, "message/2.html"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> all = shadowOf(nm).getAllNotifications();
        Notification n = all.get(all.size() - 1);
        // The delete intent is what swiping the notification away sends; when there is none,
        // nothing is sent and only the no-page check remains.
        if (n.deleteIntent != null) n.deleteIntent.send();
        host.settle();
        assertTrue(host.screen(), !(host.top() instanceof NormalWebActivity));
    }

    /** Flag 0 opens the coupons. */
    @Test
    public void couponMessageOpensTheCoupons() throws Exception {
        firstStart();
        pushAndOpen(message("0", 3, ""));
        assertTrue(host.screen(), host.top() instanceof CouponActivity);
    }

    /** The server's messages fill the list; a read one lowers the unread count; mark all read; no copies on return. */
    @Test
    public void messageCentre() {
        login("13800000001", "123456");
        host.launch(PushNotifyActivity.class, null);
        // The server holds two messages for this user.
        assertEquals(2, ((RecyclerView) host.find("rv_push_notify")).getAdapter().getItemCount());
        host.tap("课程开课提醒");
        assertTrue(host.screen(), host.top() instanceof NormalWebActivity);
        host.back();
        // After one message is read the unread badge reads 1; the check matches the screen text in
        // its #id "text" form.
        assertTrue(host.screen(), host.screen().contains("#tv_no_read_count \"1\""));
        host.tap("全部已读");
        // Marking all as read removes the badge view.
        assertTrue(host.find("tv_no_read_count") == null);
        host.back();
        // Reopening must still list two messages, with no extra copies, and must keep them read.
        host.launch(PushNotifyActivity.class, null);
        assertEquals(2, ((RecyclerView) host.find("rv_push_notify")).getAdapter().getItemCount());
        assertTrue(host.find("tv_no_read_count") == null);
    }

    /** An article collected while reading shows among the favourites and opens again. */
    @Test
    public void favouriteArticles() {
        login("13800000001", "123456");
        host.launch(NewsInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), NewsInfoActivity.class)
                .putExtra("channelId", 1L).putExtra("newsId", 3L));
        // The share menu's collect button stores article 3 of channel 1 as a favourite.
        host.tap("header_layout_right_operate_ib");
        host.tap("dialog_share_item_collection_bt");
        host.launch(CollectionArticlesActivity.class, null);
        assertEquals(1, ((RecyclerView) host.find("rv_articles")).getAdapter().getItemCount());
        host.pick("rv_articles", 0);
        assertTrue(host.top() instanceof NewsInfoActivity);
        // The favourite reopens with the same newsId.
        assertEquals(3L, host.top().getIntent().getLongExtra("newsId", 0));
    }
}

/*
 * Robolectric tests of list adapters and pagers. In most tests, row 0 is rendered, and that row
 * view is passed back as the convertView for row 1. The test then checks that every field row 1
 * lacks is cleared instead of keeping row 0's value. The @Before method rebuilds the host activity
 * and the parent list for each test, and no test adds the rows to that list.
 */
package com.braravex.footballbaby.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braravex.footballbaby.AppTest;
import com.braravex.footballbaby.R;
import com.braravex.footballbaby.ui.bean.Gift;
import com.braravex.footballbaby.ui.bean.Heart;
import com.braravex.footballbaby.ui.bean.Msg;
import com.braravex.footballbaby.ui.bean.User;
import com.braravex.footballbaby.ui.bean.UserComment;
import com.braravex.footballbaby.ui.bean.UserShow;
import com.braravex.footballbaby.utils.PersonCache;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A row view that a list reuses for another item shows that item alone; the pagers show their pages. */
public class ReusedRowsTest extends AppTest {
    private FragmentActivity screen;
    private ListView parent;

    @Before
    public void screen() {
        // setup() takes the activity through create, start and resume, so the adapters inflate
        // their rows against a live context.
        screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The list only serves as the parent argument to getView.
        parent = new ListView(screen);
    }

    private static String text(View row, int id) {
        // TextView.getText() gives an empty text rather than null after setText(null), so a
        // cleared field compares equal to "".
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsWithoutAnAuthorShowNoOtherAuthor() {
        UserShow author = new UserShow();
        author.nickname = "小美";
        author.position = "北京";
        Heart named = new Heart(), nameless = new Heart();
        named.setUserInfo(author);
        List<Heart> hearts = new ArrayList<>(List.of(named, nameless));
        for (android.widget.BaseAdapter posts : new android.widget.BaseAdapter[] {
                new HeartAdapter(hearts, screen), new HeartChildAdapter(hearts, screen)}) {
            // Row 1 is drawn into row 0's view. Because the nameless post has no user info, its
            // name and place must be cleared rather than kept.
            View row = posts.getView(1, posts.getView(0, null, parent), parent);
            assertEquals("", text(row, R.id.tv_heart_item_name));
            assertEquals("", text(row, R.id.tv_heart_item_place));
        }

        User sender = new User();
        sender.nickname = "小红";
        Msg.Item sent = new Msg.Item(), unsigned = new Msg.Item();
        sent.setUserInfo(sender);
        List<Msg.Item> messages = new ArrayList<>(List.of(sent, unsigned));
        for (android.widget.BaseAdapter inbox : new android.widget.BaseAdapter[] {
                new MsgCommentAdapter(messages, screen, 1), new MsgChildAdapter(messages, screen, 1)}) {
            View row = inbox.getView(1, inbox.getView(0, null, parent), parent);
            // The unsigned message must not keep 小红 from the row it reuses.
            assertEquals("", text(row, R.id.tv_msg_item_name));
        }
    }

    @Test
    public void onlyACommentMessageOpensTheCommentFromItsHeader() {
        Msg.Item comment = new Msg.Item(), praise = new Msg.Item();
        Msg.SrcInfo source = new Msg.SrcInfo();
        source.id = 5;
        source.title = "帖子";
        comment.setSrcInfo(source);
        praise.setSrcInfo(source);
        comment.type = 1;
        praise.type = 2;
        List<Msg.Item> messages = new ArrayList<>(List.of(comment, praise));
        for (android.widget.BaseAdapter inbox : new android.widget.BaseAdapter[] {
                new MsgCommentAdapter(messages, screen, 1), new MsgChildAdapter(messages, screen, 1)}) {
            View first = inbox.getView(0, null, parent);
            // The comment message (type 1) gets a click listener on its header.
            assertTrue(first.findViewById(R.id.rl_msg_item_head).hasOnClickListeners());
            View row = inbox.getView(1, first, parent);
            // The praise message (type 2) reuses the comment's row, so the old listener must be
            // removed, not just left in place.
            assertFalse(row.findViewById(R.id.rl_msg_item_head).hasOnClickListeners());
        }
    }

    @Test
    public void commentRowsShowTheirOwnPraiseAndPhotos() {
        UserComment praised = new UserComment(), plain = new UserComment();
        praised.praiseStatus = 1;
        BabyInfoInteractAdapter comments = new BabyInfoInteractAdapter(new ArrayList<>(List.of(praised, plain)), screen, 2, 0);
        View row = comments.getView(1, comments.getView(0, null, parent), parent);
        ImageView heart = (ImageView) row.findViewById(R.id.tv_heart_detail_item_praise);
        // The plain comment must show the unfocused heart, even though its view came from the
        // praised row.
        assertEquals(R.mipmap.heart_info_praise_unfocus, shadowOf(heart.getDrawable()).getCreatedFromResId());

        // Ten entries hide the add tile; once a photo goes, the reused tile shows again.
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 9; i++) {
            photos.add("/photo" + i + ".jpg");
        }
        photos.add("###");
        CommentPhotoAdapter picked = new CommentPhotoAdapter(screen, photos, 0);
        // Index 9 holds the "###" entry. After the first photo is removed, the list has 9 entries
        // and "###" sits at index 8, which is why the reused tile is asked for as position 8.
        View tile = picked.getView(9, null, parent);
        photos.remove(0);
        tile = picked.getView(8, tile, parent);
        assertEquals(View.VISIBLE, tile.findViewById(R.id.iv_baby_info_photos_pic).getVisibility());
    }

    @Test
    public void labelChecksFollowTheirOwnLabelAndTheLimitOfThree() {
        List<String> names = List.of("颜值", "身材", "气质", "可爱", "性感");
        for (boolean twin : new boolean[] {false, true}) {
            // Both label adapters get the same checks. "颜值|身材" pre-checks the first two names.
            android.widget.BaseAdapter labels = twin ? new LableAdapter(screen, names, "颜值|身材")
                    : new LabelAdapter(screen, names, "颜值|身材");
            View first = labels.getView(0, null, parent);
            CheckBox box = (CheckBox) first.findViewById(R.id.cb_circle_create_lable);
            assertTrue(box.isChecked());
            assertEquals(View.VISIBLE, box.getVisibility());
            // An unchecked label's box is still visible.
            assertEquals(View.VISIBLE, labels.getView(1, null, parent).findViewById(R.id.cb_circle_create_lable).getVisibility());
            // A reused row shows the state of the label it now holds.
            View reused = labels.getView(2, first, parent);
            assertFalse(((CheckBox) reused.findViewById(R.id.cb_circle_create_lable)).isChecked());

            // With no preselection, all five boxes start unchecked.
            labels = twin ? new LableAdapter(screen, names, null) : new LabelAdapter(screen, names, null);
            CheckBox[] boxes = new CheckBox[5];
            for (int i = 0; i < 5; i++) {
                boxes[i] = (CheckBox) labels.getView(i, null, parent).findViewById(R.id.cb_circle_create_lable);
            }
            for (int i = 0; i < 4; i++) {
                boxes[i].setChecked(true);
            }
            // Checking a fourth box is refused with the toast, and the box turns back off.
            assertEquals("只能选择1-3个标签", ShadowToast.getTextOfLatestToast());
            assertFalse(boxes[3].isChecked());
            boxes[4].setChecked(true);
            // Once three are checked, any further box is refused as well.
            assertFalse(boxes[4].isChecked());
        }
    }

    @Test
    public void receivedGiftRowsShowTheirTimeAndOnlyTheirOwnGift() {
        // The cached gift list knows only id 1. The gift with id 99 finds no match, so its name
        // stays empty.
        PersonCache.setUserGifts("[{\"id\":1,\"name\":\"玫瑰\",\"charm\":2}]");
        Gift rose = new Gift(), unknown = new Gift();
        rose.setId(1);
        rose.nickname = "小美";
        rose.create_time = "2026-12-17 10:00:00";
        unknown.setId(99);
        GiftDetailAdapter gifts = new GiftDetailAdapter(screen, new ArrayList<>(List.of(rose, unknown)), 2);
        View first = gifts.getView(0, null, parent);
        // The time field is filled from create_time.
        assertFalse(text(first, R.id.tv_baby_i_pro_item_time).isEmpty());
        assertEquals("玫瑰", text(first, R.id.tv_baby_i_pro_gift_name));
        View row = gifts.getView(1, first, parent);
        assertEquals("", text(row, R.id.tv_baby_i_pro_gift_name));
        assertEquals("", text(row, R.id.tv_baby_i_pro_item_name));
        // The reused row must drop the name's click listener along with its text.
        assertFalse(row.findViewById(R.id.tv_baby_i_pro_item_name).hasOnClickListeners());
    }

    @Test
    public void pagersShowTheirPagesAndTitles() {
        PhotoPagerAdapter photos = new PhotoPagerAdapter(screen, List.of("http://api.service.example/files/a.jpg"));
        assertEquals(1, photos.getCount());
        FrameLayout container = new FrameLayout(screen);
        // instantiateItem adds the page view to the container and returns that same view.
        Object page = photos.instantiateItem(container, 0);
        assertEquals(page, container.getChildAt(0));

        FragmentListAdapter untitled = new FragmentListAdapter(screen.getSupportFragmentManager(),
                new ArrayList<Fragment>(List.of(new Fragment())));
        // A fragment list built without titles gives null for every page title.
        assertEquals(null, untitled.getPageTitle(0));
    }
}

/*
 * Drives the circle screens through StartApp, with a local server on port 18088 started before
 * each test and stopped after it. Each test first logs in from More and opens NewCricleActivity
 * from the More grid. The first test publishes a post with a picked picture and comments on it,
 * checking the empty-text and empty-comment toasts along the way. It then follows the author of
 * the third row and finds that author's post first under the followed filter. The second test
 * enters a short phone number in the profile form and expects a toast, with the latest dialog not
 * left showing.
 */
package com.zalrorix.gaoduanbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalrorix.gaoduanbao.service.interceptor.LoginUtil;
import com.zalrorix.gaoduanbao.ui.activity.CriclePublishActivity;
import com.zalrorix.gaoduanbao.ui.activity.FriendPageActivity;
import com.zalrorix.gaoduanbao.ui.activity.NewCricleActivity;
import com.zalrorix.gaoduanbao.ui.activity.TransmitCommentActivity;
import com.zalrorix.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The circle's job from the app's start against the backend stand-in: log in, open the circle as the
 * More grid's first item does, publish a post with a picture, comment on it, follow a friend and see
 * the friend's posts among the followed ones; a refused profile save.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CircleJobTest {

	private final StartApp start = new StartApp();

	@Before
	public void setUp() throws Exception {
		StandInServer.start(18088);
		start.launch();
		start.settle(4000);
	}

	@After
	public void tearDown() {
		StandInServer.stop();
	}

	/**
	 * Settles for 1500 after each click, giving replies and newly started activities time to
	 * arrive before the next step.
	 */
	private void click(int id) throws Exception {
		start.top().findViewById(id).performClick();
		start.settle(1500);
	}

	private void type(int id, String text) {
		((TextView) start.top().findViewById(id)).setText(text);
	}

	/** The row of the circle list's item n, scrolled to the top of the screen. */
	private View row(int n) {
		ListView list = (ListView) start.top().findViewById(R.id.refresh_list);
		// Selecting the header count plus n puts item n first on screen. getChildAt counts only
		// visible rows, so the first visible position is subtracted: with one header and n = 2,
		// position 3 minus first visible 3 gives child 0.
		list.setSelection(list.getHeaderViewsCount() + n);
		start.texts();
		return list.getChildAt(list.getHeaderViewsCount() + n - list.getFirstVisiblePosition());
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Logs in from More's login button, then opens the circle from the More grid's first item. */
	private void openTheCircle() throws Exception {
		((RadioGroup) start.find("home_group")).getChildAt(4).performClick();
		start.settle(1000);
		click(R.id.login_but);
		type(R.id.name_EditText, "13800000001");
		type(R.id.password_EditText, "123456");
		click(R.id.dns_login_but);
		assertTrue(LoginUtil.isLogin(start.top()));
		AdapterView<?> grid = (AdapterView<?>) start.find("more_grid");
		// performItemClick gets a view built by the adapter for position 0 rather than a child of
		// the grid.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		start.settle(1500);
		assertTrue(start.top() instanceof NewCricleActivity);
	}

	@Test
	public void publishCommentAndFollowAFriend() throws Exception {
		openTheCircle();
		click(R.id.menu_publish_btn);
		Activity publish = start.top();
		assertTrue(publish instanceof CriclePublishActivity);
		click(R.id.menu_publish_btn);
		assertEquals(publish.getString(R.string.cricle_publish_can_not_null), ShadowToast.getTextOfLatestToast());
		type(R.id.publish_content_edit, "新到的腕表");
		click(R.id.publish_pic1_img);
		// The positive button leads to a pick request, which is answered below by an ACTION_PICK
		// result carrying the PNG file's Uri.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		start.settle(100);
		File picture = new File(publish.getCacheDir(), "picked.png");
		// A 60 by 40 blue PNG in the cache directory gives the picker a real image file to return.
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		shadowOf(publish).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		start.settle(500);
		// The crop screen's save button is found by its label text.
		start.find(publish.getString(R.string.crop_save)).performClick();
		start.settle(500);
		click(R.id.menu_publish_btn);
		assertTrue(start.top() instanceof NewCricleActivity);
		View post = row(0);
		assertEquals("新到的腕表", text(post, R.id.weibo_detail_text));
		assertTrue(post.findViewById(R.id.weibo_pic1_img).isShown());

		post.findViewById(R.id.weibo_comment_btn).performClick();
		start.settle(1500);
		assertTrue(start.top() instanceof TransmitCommentActivity);
		click(R.id.sumbit_btn);
		assertEquals(start.top().getString(R.string.cricle_comment_weibo_can_not_null), ShadowToast.getTextOfLatestToast());
		type(R.id.comment_input_edit, "真漂亮");
		click(R.id.sumbit_btn);
		// After submitting, the list is on top again, and its first row shows the new comment.
		assertEquals("真漂亮", text(row(0), R.id.weibo_comment1_detail_text));

		// 王总's yacht post, by someone not followed yet: open his page and follow him
		assertEquals("王总", text(row(2), R.id.weibo_name_text));
		// row(2) is called again instead of being reused, since each call scrolls the list and
		// reads the child view afresh.
		row(2).findViewById(R.id.weibo_icon_img).performClick();
		start.settle(1500);
		assertTrue(start.top() instanceof FriendPageActivity);
		assertEquals("游艇展现场，阳光正好。", text(row(0), R.id.weibo_detail_text));
		click(R.id.friend_relation_btn);
		assertEquals(start.top().getString(R.string.cricle_attention_friend_success), ShadowToast.getTextOfLatestToast());
		click(R.id.menu_back_btn);
		((ListView) start.top().findViewById(R.id.refresh_list)).setSelection(0);
		start.texts();
		click(R.id.attention_btn);
		// Under the followed filter, the top row is now the post of the author who was just
		// followed.
		assertEquals("游艇展现场，阳光正好。", text(row(0), R.id.weibo_detail_text));
	}

	@Test
	public void refusedProfileSaveLeavesTheFormUsable() throws Exception {
		openTheCircle();
		click(R.id.avatar_img);
		click(R.id.home_page_setting_btn);
		click(R.id.user_info_btn);
		type(R.id.info_tel_text, "123");
		click(R.id.menu_save_btn);
		assertEquals(start.top().getString(R.string.cricle_input_right_tel), ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

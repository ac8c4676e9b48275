/*
 * Saves three unread messages for one user id, then reads them back, marks one read and deletes
 * another, checking the unread count at each stage. A second manager with another user id must
 * count none of them.
 */
package com.zalrorix.android.message.src;

import static org.junit.Assert.assertEquals;

import com.zalrorix.android.message.src.contact.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Vector;

/**
 * The unread count follows saving, marking read and deleting, per user.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

	@Test
	public void unreadCountFollowsSaveUpdateDelete() {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication(), "u1");
		for (String content : new String[] { "a", "b", "c" }) {
			MessageInfo info = new MessageInfo();
			info.setContent(content);
			info.setIsReaded("0");
			db.saveMessage(info);
		}
		assertEquals(3, db.getUnReadMsgCount());
		Vector<MessageInfo> list = db.getListMsg();
		// The list comes back newest first, so "c", which was saved last, is at index 0.
		assertEquals("c", list.get(0).getContent());
		list.get(0).setIsReaded("1");
		db.updateMsg(list.get(0));
		db.delete(Integer.parseInt(list.get(1).getId()));
		// Three unread messages, minus the one at index 0 now marked read and the one at index 1
		// deleted, leaves 1.
		assertEquals(1, db.getUnReadMsgCount());
		assertEquals(0, new DatabaseManager(RuntimeEnvironment.getApplication(), "u2").getUnReadMsgCount());
	}
}

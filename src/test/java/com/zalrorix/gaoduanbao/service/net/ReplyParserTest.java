package com.zalrorix.gaoduanbao.service.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.gaoduanbao.service.model.CommentListResultModel;
import com.zalrorix.gaoduanbao.service.net.json.WorldIndexJsonHelper;
import com.zalrorix.gaoduanbao.service.net.xml.CommentListXmlHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The parsers of an XML and a JSON helper on the server's replies: paging, and error replies.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyParserTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void xmlCommentListReplyAndErrorReply() {
		CommentListXmlHelper helper = new CommentListXmlHelper("9", "4", 2, 20, context);
		CommentListResultModel list = (CommentListResultModel) helper.parser("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<dns><comment><user>小李</user><date>2014-05-01</date><content>说得好</content></comment>"
				+ "<comment><user>小王</user><date>2014-05-02</date><content>同意</content></comment>"
				+ "<page_flag>up/down</page_flag><result>0</result><msg>成功</msg></dns>");
		assertFalse(list.isError());
		// The page_flag "up/down" makes hasNext true.
		assertTrue(list.hasNext());
		assertEquals(2, list.getCommentList().size());
		assertEquals("同意", list.getCommentList().get(1).getContent());
		// A non-zero result marks an error. The message is kept, and the comment list is empty
		// rather than null.
		list = (CommentListResultModel) helper.parser("<dns><result>1</result><msg>参数错误</msg></dns>");
		assertTrue(list.isError());
		assertEquals("参数错误", list.getMsg());
		assertTrue(list.getCommentList().isEmpty());
	}

	@Test
	public void jsonErrorReplyAndNoJson() {
		WorldIndexJsonHelper helper = new WorldIndexJsonHelper(context);
		// A JSON reply with a non-zero result parses to an ErrorModel, not to the index model.
		ErrorModel error = (ErrorModel) helper.parseJson("{\"result\":1,\"msg\":\"服务器忙\"}");
		assertTrue(error.isError());
		assertEquals("服务器忙", error.getMsg());
		// Text that is not JSON gives null rather than an exception.
		assertNull(helper.parseJson("不是JSON"));
	}
}

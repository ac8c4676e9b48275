/*
 * Feeds hand-written server replies straight into the parse methods of four XML helpers and one
 * JSON helper and checks the models they return, with no network involved. Each test builds its
 * helper with the Robolectric application context, calls parser or parseJson on a literal string,
 * and asserts on error flags, messages, paging and list contents. The cases cover a comment list
 * with paging followed by a failed reply, a goods list with whitespace after the root tag, cart
 * freight at order and shop level, a contact list whose result comes before its entries, and a
 * JSON error next to text that is not JSON.
 */
package com.zalrorix.gaoduanbao.service.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zalrorix.android.model.ErrorModel;
import com.zalrorix.gaoduanbao.service.model.CommentListResultModel;
import com.zalrorix.gaoduanbao.service.model.ContactUsModelList;
import com.zalrorix.gaoduanbao.service.model.GoodsListModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingCarModel;
import com.zalrorix.gaoduanbao.service.model.ShoppingCardModelList;
import com.zalrorix.gaoduanbao.service.net.json.WorldIndexJsonHelper;
import com.zalrorix.gaoduanbao.service.net.xml.CommentListXmlHelper;
import com.zalrorix.gaoduanbao.service.net.xml.ContactUsXmlHelper;
import com.zalrorix.gaoduanbao.service.net.xml.GoodsListXmlHelper;
import com.zalrorix.gaoduanbao.service.net.xml.ShoppingCarXmlHelper;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The parsers of an XML and a JSON helper on the server's replies: paging, and error replies.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplyParserTest {

	/**
	 * Every helper constructor here takes this context.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void xmlCommentListReplyAndErrorReply() {
		CommentListXmlHelper helper = new CommentListXmlHelper("9", "4", 2, 20, context);
		CommentListResultModel list = (CommentListResultModel) helper.parser("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<dns><comment><user>小李</user><date>2014-05-01</date><content>说得好</content></comment>"
				+ "<comment><user>小王</user><date>2014-05-02</date><content>同意</content></comment>"
				+ "<page_flag>up/down</page_flag><result>0</result><msg>成功</msg></dns>");
		assertFalse(list.isError());
		// A page_flag of up/down is expected to report a further page.
		assertTrue(list.hasNext());
		assertEquals(2, list.getCommentList().size());
		assertEquals("同意", list.getCommentList().get(1).getContent());
		// The same helper now parses a failing reply, which must give the error message and no
		// comment entries.
		list = (CommentListResultModel) helper.parser("<dns><result>1</result><msg>参数错误</msg></dns>");
		assertTrue(list.isError());
		assertEquals("参数错误", list.getMsg());
		assertTrue(list.getCommentList().isEmpty());
	}

	@Test
	public void xmlGoodsListReplyIndentedAfterRootTag() {
		GoodsListXmlHelper helper = new GoodsListXmlHelper(context);
		helper.updateData("3", 0, 1, 20);
		// Newlines and indentation follow the root tag, so the parser has to skip that whitespace
		// before the first goods element.
		GoodsListModel list = (GoodsListModel) helper.parser("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dns>\n  "
				+ "<goods><id>11</id><name>手表</name><price>99</price></goods>\n  "
				+ "<page_flag>up</page_flag>\n  <result>yes</result>\n</dns>");
		// A result of yes counts as success here, where the comment reply used 0.
		assertFalse(list.isError());
		assertEquals(1, list.getGoodsList().size());
		assertEquals("手表", list.getGoodsList().get(0).getName());
	}

	@Test
	public void xmlCartReplyOrderFreightAfterShopList() {
		ShoppingCardModelList cart = (ShoppingCardModelList) new ShoppingCarXmlHelper(context).parser(
				"<dns><cart_list><cart><cart_id>11</cart_id><cart_price>99</cart_price><cart_count>5</cart_count></cart></cart_list>"
				+ "<shop_list><shop><shop_id>7</shop_id><freight>10</freight><freight_free>200</freight_free></shop></shop_list>"
				+ "<freight>20</freight><freight_free>300</freight_free><result>yes</result></dns>");
		// The order-level freight and freight_free come after shop_list and must not be
		// overwritten by the shop's own 10 and 200.
		assertEquals("20", cart.getFreight());
		assertEquals("300", cart.getFree());
		ShoppingCarModel row = new ShoppingCarModel();
		row.setId("11");
		row.setShopId("7");
		// The row has cart id 11 and shop id 7, the same ids as in the reply, and merging is
		// expected to give it that shop's freight 10 and free threshold 200.
		cart.mergeModelList(Collections.singletonList(row));
		assertEquals("10", row.getFreight());
		assertEquals("200", row.getFree());
	}

	@Test
	public void xmlContactReplyWithResultBeforeTheEntries() {
		ContactUsModelList contacts = (ContactUsModelList) new ContactUsXmlHelper(context).parser(
				"<dns><result>no</result><msg>公司不存在</msg><info_list><info><title>北京总部</title></info></info_list></dns>");
		// A result of no marks an error, yet the entries after it are still parsed, with the title
		// element read as the contact name.
		assertTrue(contacts.isError());
		assertEquals("公司不存在", contacts.getMsg());
		assertEquals("北京总部", contacts.getList().get(0).getName());
	}

	@Test
	public void jsonErrorReplyAndNoJson() {
		WorldIndexJsonHelper helper = new WorldIndexJsonHelper(context);
		// A numeric result of 1 with a msg parses to an ErrorModel carrying that message.
		ErrorModel error = (ErrorModel) helper.parseJson("{\"result\":1,\"msg\":\"服务器忙\"}");
		assertTrue(error.isError());
		assertEquals("服务器忙", error.getMsg());
		// Text that is not JSON gives null instead of an error model.
		assertNull(helper.parseJson("不是JSON"));
	}
}

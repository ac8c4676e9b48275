/*
 * Builds the channel list from an XML document bundled as a raw resource instead of from a
 * request; both createReqParam and createReqUrl return null. createXml reads that resource into a
 * string, and myParser walks a pull parser over such a document. At each channel start tag it
 * creates a Channel, fills it from the child tags, and appends it at the channel end tag. The
 * finished list is stored on the ChannelServiceHelper singleton and also returned. Icon names come
 * from ChannelIconManager and are turned into drawable ids through ResourceUtil.
 */
package com.zalrorix.gaoduanbao.service.net.xml;

import android.content.Context;

import com.zalrorix.android.service.impl.helper.BaseXmlHelper;
import com.zalrorix.android.util.LibIOUtil;
import com.zalrorix.android.util.ResourceUtil;
import com.zalrorix.gaoduanbao.R;
import com.zalrorix.gaoduanbao.service.helper.ChannelServiceHelper;
import com.zalrorix.gaoduanbao.service.model.Channel;
import com.zalrorix.gaoduanbao.service.model.ChannelListModel;
import com.zalrorix.gaoduanbao.ui.manager.ChannelIconManager;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class ChannelXmlHelper extends BaseXmlHelper {
	
	private final String CHANNEL = "channel";
	private final String ID = "id";
	private final String NAME = "name";
	private final String MODULE_ID = "module_id";
	private final String LIST_TEMPLATE_ID = "list_template_id";
	private final String CATEGORY_TEMPLATE = "category_template_id";
	private final String DETAIL_TEMPLATE_ID = "detail_template_id";
	
	/**
	 * Counts module 1 channels, starting at 1, to pick their icons in order. It lives on the
	 * instance and myParser never resets it, so a second parse with the same helper continues from
	 * where the first stopped.
	 */
	private  int position = 1;
	private ResourceUtil resourceUtil;
	public ChannelXmlHelper(Context context) {
		super(context);
		position = 1;
		resourceUtil = ResourceUtil.getInstance(context);
	}

	@Override
	public String createReqParam() {
		return null;
	}

	public String createXml() {
		// Opens R.raw.channel and converts the whole stream into one String with LibIOUtil.
		InputStream is = context.getResources().openRawResource(R.raw.channel);
		String xml = LibIOUtil.convertStreamToStr(is);
		return xml;
	}

	@Override
	public String createReqUrl() {
		return null;
	}

	@Override
	protected Object myParser(XmlPullParser parser) throws Exception {
		ChannelListModel mList = new ChannelListModel();
		Channel channel = null;
		String content = null;
		ChannelIconManager iconManger = new ChannelIconManager();
		// Holds the latest module_id value. It is not reset per channel, so a channel without a
		// module_id keeps the previous channel's value. The module 9 check below only works when
		// module_id comes before detail_template_id.
		int module = 0 ;
		int type = parser.getEventType();
		while(type != XmlPullParser.END_DOCUMENT){
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				parser.nextTag();
				break;
			case XmlPullParser.START_TAG:
				String startTag = parser.getName() ;
				if(startTag.equals(CHANNEL)){
					channel = new Channel() ;
				}
				else if(startTag.equals(MODULE_ID)){
					content = parser.nextText() ;
					// Non-numeric or blank text makes parseInt throw NumberFormatException, which
					// leaves myParser through its throws clause.
					module = Integer.parseInt(content);
					// module 1 channels take icons in order of appearance, others by module id
					if(!content.equals("1")){
						channel.setModuleId(Integer.parseInt(content)) ;
						// The base name from getIcon gets "_n" for setIcon and "_p" for setsIcon.
						// For example, module "3" resolves getIcon("3")+"_n" and
						// getIcon("3")+"_p".
						channel.setIcon(resourceUtil.getDrawableId(iconManger.getIcon(content)+"_n"));
						channel.setsIcon(resourceUtil.getDrawableId(iconManger.getIcon(content)+"_p"));
					}else{
						channel.setModuleId(Integer.parseInt(content)) ;
						channel.setIcon(resourceUtil.getDrawableId(iconManger.getDefineIcon(position)+"_n")) ;
						channel.setsIcon(resourceUtil.getDrawableId(iconManger.getDefineIcon(position)+"_p")) ;
						// The increment comes after both lookups, so the first module 1 channel
						// gets getDefineIcon(1) and the second gets getDefineIcon(2).
						position ++;
					}
				}
				else if(startTag.equals(ID)){
					content = parser.nextText() ;
					if(!isEmptyContent(content)){
						channel.setId(content) ;
					}
				}else if(startTag.equals(NAME)){
					content = parser.nextText() ;
					if(!isEmptyContent(content)){
						channel.setName(content) ;
					}
				}
				else if(startTag.equals(LIST_TEMPLATE_ID)){
					content = parser.nextText() ;
					if(!isEmptyContent(content)){
						channel.setListTemplateId(Integer.parseInt(content)) ;
					}
				}else if(startTag.equals(CATEGORY_TEMPLATE)){
					content = parser.nextText() ;
					if(!isEmptyContent(content)){
						channel.setCategoryTemplateId(Integer.parseInt(content)) ;
					}
				}else if(startTag.equals(DETAIL_TEMPLATE_ID)){
					content = parser.nextText() ;
					if(!isEmptyContent(content)){
						// Module 9 channels have 10000 added to their detail template id, so a
						// value of 5 is stored as 10005.
						if(module == 9){
							channel.setDetailTemplateId(Integer.parseInt(content)+10000) ;
						}else{
							channel.setDetailTemplateId(Integer.parseInt(content)) ;
						}
						
					}
				}
				break;
			case XmlPullParser.END_TAG:
				String endName = parser.getName() ;
				if(endName.equals(CHANNEL)){
					// The Channel is added at its end tag, so a channel element with no recognised
					// children is still added with default fields.
					mList.addChannel(channel) ;
				}
				break;

			default:
				break;
			}
			type = parser.next() ;
		}
		ChannelServiceHelper.getInstance().setChannelListModel(mList) ;
		return mList;
	}
	
	/**
	 * Returns true for null, empty or whitespace-only text. Callers then skip the setter and the
	 * Channel keeps its default for that field.
	 */
	private boolean isEmptyContent(String content){
		if(content == null || content.trim().length() == 0){
			return true ;
		}
		return false ;
	}

}

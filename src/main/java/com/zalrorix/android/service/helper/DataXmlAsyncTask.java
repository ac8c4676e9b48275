package com.zalrorix.android.service.helper;

import com.zalrorix.android.api.DataRestfulApiRequester;
import com.zalrorix.android.api.util.ErrorCodeUtil;
import com.zalrorix.android.service.impl.helper.BaseXmlHelper;

/**
 * Posts the document of an XML helper to its address and gives the parsed reply to the screen.
 */
public class DataXmlAsyncTask extends BaseDataAsyncTask {

	private BaseXmlHelper xmlHelper;

	public DataXmlAsyncTask(String tag, DataServiceHelper serviceHelper, BaseXmlHelper xmlHelper) {
		super(tag, serviceHelper, xmlHelper.getContext());
		this.xmlHelper = xmlHelper;
	}

	@Override
	protected Object load() {
		String reply = DataRestfulApiRequester.doPostXmlRequest(xmlHelper.createReqUrl(),
				xmlHelper.createReqParam(), context);
		// An error reply becomes the task's error result here, so parser never sees an error code.
		if (ErrorCodeUtil.isError(reply)) {
			return error(reply);
		}
		// parser gives null for an unreadable reply, and that null is the result the screen gets.
		return xmlHelper.parser(reply);
	}
}

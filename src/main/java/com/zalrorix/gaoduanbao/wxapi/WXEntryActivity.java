/*
 * Receives callbacks from the WeChat SDK and closes straight afterwards. onCreate builds the API
 * with the app key and hands it the launching intent, and the SDK then calls onReq or onResp. A
 * request is logged and the screen closes. A response shows a toast for its result code and then
 * closes.
 */
package com.zalrorix.gaoduanbao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.zalrorix.android.util.ResourceUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Set on the first response, so a second delivery shows no further toast.
     */
    private boolean getResp;
    private ResourceUtil resourceUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resourceUtil = ResourceUtil.getInstance(this);
        // The app key is looked up by the resource name "weixin_key" instead of a compiled R
        // constant.
        api = WXAPIFactory.createWXAPI(this, resourceUtil.getString("weixin_key"), true);
        api.handleIntent(getIntent(), this);

    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("tag", "WXEntryActivity " + "BaseReq = " + req.toString());
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (!getResp) {
            getResp = true;
            int idString;
            // Denied, cancelled and OK each have their own message; every other error code shares
            // the "unknown" message.
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    idString = resourceUtil.getStringId("weixin_errcode_deny");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    idString = resourceUtil.getStringId("weixin_errcode_cancel");
                    break;
                case BaseResp.ErrCode.ERR_OK:
                    idString = resourceUtil.getStringId("weixin_errcode_success");
                    break;
                default:
                    idString = resourceUtil.getStringId("weixin_errcode_unknown");
                    break;
            }
            Toast.makeText(this, idString, Toast.LENGTH_LONG).show();

            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned result simply closes this screen.
        finish();
    }

}

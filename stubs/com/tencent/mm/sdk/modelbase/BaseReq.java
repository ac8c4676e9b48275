/* Stand-in for the WeChat SDK's BaseReq: a request to or from WeChat. */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}

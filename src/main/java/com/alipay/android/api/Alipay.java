/*
 * Builds an Alipay order string, signs it, and hands it to MobileSecurePayer together with
 * mHandler, tagged with message code 1. When that message arrives, the handler closes the progress
 * dialog and checks the reply's signature with ResultChecker. It then pulls out the trade status,
 * shows a toast or dialog, and reports to the PayResultInterface stored by payByAlipay. The code
 * 11 means the signature check failed, 12 means success, and 13 means a failed or unparseable
 * trade. mProgress and result are shared between the request side and the handler, so payByAlipay
 * must run before any reply is handled.
 */
package com.alipay.android.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.zalrorix.gaoduanbao.R;

import java.net.URLEncoder;

public class Alipay extends AbsPay{

	public Alipay(Activity act) {
		super(act);
	}

	
	private ProgressDialog mProgress = null;
	/**
	 * Only the callback from the most recent payByAlipay call is kept, so a second call redirects
	 * replies to the new receiver.
	 */
	private  PayResultInterface result=null;
	
	public void payByAlipay(String idnum,String title,String desc,String price,PayResultInterface result){
		this.result=result;
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(activity);
		// When the secure-pay component is not detected, the method does nothing and the callback
		// is never invoked.
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (isMobile_spExist) {

			// A missing partner or seller id stops the payment with an info dialog, and the
			// callback is not called.
			if (!checkInfo()) {
				BaseHelper.showDialog(activity, activity
						.getString(R.string.Tip_Title1), activity
						.getString(R.string.partner_seller),
						R.drawable.pay_alipay_infoicon);
				return;
			}
			try {
				String orderInfo = createOrderInfo(idnum,title,desc,price);// 生成商品信息

				String signType = getSignType();// 签名类型
				String strsign = sign(signType, orderInfo);// 商品信息签名
				// The one-argument URLEncoder.encode uses the platform default charset.
				strsign = URLEncoder.encode(strsign);// 对签名进行urlcode编码
				// The result has the form orderInfo&sign="<encoded signature>"&sign_type="RSA", so
				// only orderInfo is covered by the signature.
				String info = orderInfo + "&sign=" + "\"" + strsign + "\"" + "&"
						+ getSignType();// 最终的订单信息串
				MobileSecurePayer msp = new MobileSecurePayer();
				// The what value 1 passed here must match case 1 in mHandler. The progress dialog
				// appears only when pay returns true.
				boolean bRet = msp.pay(info, mHandler, 1, activity);
				if (bRet) {
					closeProgress();
					mProgress = BaseHelper.showProgress(activity, null,
							activity.getString(R.string.alipaying), false, true);
				}
			} catch (Exception ex) {
				// Any exception from signing or paying ends in a toast, and the callback is not
				// invoked.
				Toast.makeText(activity, R.string.remote_call_failed,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	

	/**
	 * 关闭进度框
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 商品消息参数: seller:卖家支付宝账号 partner:合作者身份id subject:商品标题或支付标题
	 * body:商品描述 total_fee:总价 out_trade_no:商户侧唯一订单号
	 * notify_url:支付成功后用于异步接收支付宝反馈信息的url
	 */
	private String createOrderInfo(String idnum,String title,String desc,String price) {

		// Each field is written as key="value" and the fields are joined by &, for example
		// partner="P"&seller="S"&out_trade_no="42"&…&notify_url="U". The values are inserted
		// without escaping.
		String strOrderInfo = "partner=" + "\"" + PartnerConfig.PARTNER + "\"";
		strOrderInfo += "&";
		strOrderInfo += "seller=\"";
		strOrderInfo += PartnerConfig.SELLER;
		strOrderInfo += "\"";
		strOrderInfo += "&";
		strOrderInfo += "out_trade_no=" + "\"" + idnum + "\"";
		strOrderInfo += "&";
		strOrderInfo += "subject=" + "\"" + title + "\"";
		strOrderInfo += "&";
		strOrderInfo += "body=" + "\"" + desc + "\"";
		strOrderInfo += "&";
		strOrderInfo += "total_fee=" + "\"" + price + "\"";
		strOrderInfo += "&";
		strOrderInfo += "notify_url=" + "\"" + PartnerConfig.NOTIFY_URL + "\"";

		return strOrderInfo;
	}

	
	/*
	 * 签名类型参数
	 */
	 String getSignType() {
		// This returns the whole key=value pair, which payByAlipay appends verbatim.
		return "sign_type=\"RSA\"";
	}
	
	/*
	 * sign the order info. 对订单信息进行签名
	 * @param signType 签名方式
	 * @param content 待签名订单信息
	 */
	 String sign(String signType, String content) {
		// The signature depends only on content and the configured key, not on the signType
		// argument.
		return Rsa.sign(content, PartnerConfig.RSA_PRIVATE);
	}

	/*
	 * 检查合作者身份id和卖家账号是否已配置
	 */
	private boolean checkInfo() {
		String partner = PartnerConfig.PARTNER;
		String seller = PartnerConfig.SELLER;
		// Both ids are required, and a null or zero-length value counts as missing.
		if ((partner == null || partner.length() <= 0)
				|| (seller == null || seller.length() <= 0)) {
			return false;
		}

		return true;
	}

	


	/**
	 * The no-argument Handler binds to the looper of the thread that constructs Alipay, so the UI
	 * work below runs there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {
					closeProgress();

					try {
						// 获取交易状态码，具体状态代码请参看文档
						String tradeStatus = "resultStatus={";

						// For the reply resultStatus={9000};memo={…}, the start index is 0 + 14
						// and the end index is 18, so tradeStatus becomes "9000". If a marker is
						// missing, substring throws and the outer catch reports code 13.
						int imemoStart = strRet.indexOf("resultStatus=");
						imemoStart += tradeStatus.length();
						int imemoEnd = strRet.indexOf("};memo=");
						tradeStatus = strRet.substring(imemoStart, imemoEnd);

						// 先验签通知
						ResultChecker resultChecker = new ResultChecker(strRet);
						int retVal = resultChecker.checkSign();
						// 验签失败
						if (retVal == 1) {
							// A finishing activity gets a toast, because a dialog cannot be shown
							// on it.
							if (activity.isFinishing()) {
								Toast.makeText(activity,
										R.string.check_sign_failed,
										Toast.LENGTH_SHORT).show();
							} else {
								BaseHelper
										.showDialog(
												activity,
												activity.getString(R.string.Tip_Title1),
												activity.getResources()
														.getString(
																R.string.check_sign_failed),
												android.R.drawable.ic_dialog_alert);
							}
							//支付失败
							result.result(false, 11);
						} else {// 验签成功。验签成功后再判断交易状态码
							// Only the exact string "9000" counts as success, and every other
							// status reports code 13.
							if (tradeStatus.equals("9000"))// 判断交易状态码，只有9000表示交易成功
							{
								if (activity.isFinishing()) {
									Toast.makeText(activity,
											R.string.alipaySuccess,
											Toast.LENGTH_SHORT).show();
								} else {
									BaseHelper
											.showDialog(
													activity,
													activity.getString(R.string.Tip_Title1),
													activity.getString(R.string.alipaySuccess)
															+ tradeStatus,
													R.drawable.pay_alipay_infoicon);
								}
								//支付成功
								result.result(true, 12);
							} else {
								if (activity.isFinishing()) {
									Toast.makeText(activity,
											R.string.alipayFail,
											Toast.LENGTH_SHORT).show();
								} else {
									BaseHelper
											.showDialog(
													activity,
													activity.getString(R.string.Tip_Title1),
													activity.getString(R.string.alipayFail)
															+ tradeStatus,
													R.drawable.pay_alipay_infoicon);
								}
								//支付失败
								result.result(false, 13);
							}
						}
					} catch (Exception e) {
						// Parse or display errors are reported as failure code 13.
						e.printStackTrace();
						if (activity.isFinishing()) {
							Toast.makeText(activity,
									R.string.remote_call_failed,
									Toast.LENGTH_SHORT).show();
						} else {
							BaseHelper.showDialog(
									activity,
									activity.getString(R.string.Tip_Title1),
									activity.getString(R.string.remote_call_failed),// 支付交易解析失败
									R.drawable.pay_alipay_infoicon);
						}
						//支付失败
						result.result(false, 13);
					}
				}
					break;
				}

				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Turns a dialog cancel into a simulated back-key press on the given activity.
	 */
	static class AlixOnCancelListener implements
	DialogInterface.OnCancelListener {
		Activity mcontext;

		AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}
}

/*
 * Hands an order string to the Alipay SDK on a background thread and reports the outcome through
 * ALiPayCallBack on the main thread. The first ALiPay builds an unsigned order string from the
 * caller's fields and passes it to the second, which can also take a ready-made payInfo from a
 * server. The status is cut out of the SDK's result text and routed: 9000 goes to ALiPaySuccess,
 * 8000 to ALiPayDuring and any other value to ALiPayFail.
 */
package com.raldeno.bskang.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：把订单交给支付宝，结果（resultStatus）在主线程回调 ALiPayCallBack：
 * 9000 成功，8000 支付结果确认中，其余为失败或取消
 */
public class ALiPayUtility {
    /** 商户PID（签约支付宝后获得） */
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER";
    /** 商户收款账号 */
    public static final String SELLER = "YOUR_ALIPAY_SELLER";

    private static final String PAY_SUCCESS = "9000";
    private static final String PAY_DURING = "8000";

    private Activity activity;
    /**
     * Bound to the main looper so the callbacks can touch views, whichever thread finishes the
     * payment.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ALiPayUtility(Activity activity) {
        this.activity = activity;
    }

    /**
     * 按订单内容在本地拼出订单信息后支付
     * 
     * @param subject
     *            商品名称
     * @param body
     *            商品详情
     * @param price
     *            金额（元）
     * @param orderId
     *            商户订单号
     * @param notifyUrl
     *            支付宝通知服务器的地址
     */
    public void ALiPay(String subject, String body, String price, String orderId, String notifyUrl,
            ALiPayCallBack callBack) {
        ALiPay(getOrderInfo(subject, body, price, orderId, notifyUrl), callBack);
    }

    /**
     * 支付服务器给出的（已签名的）订单信息
     */
    public void ALiPay(final String payInfo, final ALiPayCallBack callBack) {
        // PayTask.pay blocks until Alipay answers, so it must not run on the main thread.
        new Thread() {
            @Override
            public void run() {
                // Blocks this worker thread until the Alipay screen returns its result string.
                String result = new PayTask(activity).pay(payInfo, true);
                final String resultStatus = getResultStatus(result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (PAY_SUCCESS.equals(resultStatus)) {
                            callBack.ALiPaySuccess(resultStatus);
                        } else if (PAY_DURING.equals(resultStatus)) {
                            callBack.ALiPayDuring(resultStatus);
                        } else {
                            callBack.ALiPayFail(resultStatus);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * 移动支付的订单信息（本项目不带商户私钥，订单信息不签名）
     */
    private String getOrderInfo(String subject, String body, String price, String orderId, String notifyUrl) {
        // Each value is appended as given between double quotes in key="value" form. The fixed
        // service, payment_type, charset and it_b_pay fields follow the caller's fields.
        return new StringBuffer("partner=\"").append(PARTNER).append("\"")
                .append("&seller_id=\"").append(SELLER).append("\"")
                .append("&out_trade_no=\"").append(orderId).append("\"")
                .append("&subject=\"").append(subject).append("\"")
                .append("&body=\"").append(body).append("\"")
                .append("&total_fee=\"").append(price).append("\"")
                .append("&notify_url=\"").append(notifyUrl).append("\"")
                .append("&service=\"mobile.securitypay.pay\"")
                .append("&payment_type=\"1\"")
                .append("&_input_charset=\"utf-8\"")
                .append("&it_b_pay=\"30m\"")
                .toString();
    }

    /**
     * 从 "resultStatus={9000};memo={...};result={...}" 取出 9000
     */
    private static String getResultStatus(String result) {
        String start = "resultStatus={";
        // Skips past the 14-character marker. For "resultStatus={9000};memo={}", from is 14 and
        // the next "}" is at 18, so substring(14, 18) gives "9000".
        int from = result.indexOf(start) + start.length();
        return result.substring(from, result.indexOf("}", from));
    }
}

/*
 * Abstract callback for a payment outcome, with success, failure and in-progress hooks that each
 * take a code string.
 */
package com.raldeno.bskang.alipay;

public abstract class ALiPayCallBack {
    public abstract void ALiPaySuccess(String code);
    public abstract void ALiPayFail(String code);
    public abstract void ALiPayDuring(String code);
}

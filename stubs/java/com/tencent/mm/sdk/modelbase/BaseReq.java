// Stand-in for the WeChat open SDK's modelbase.BaseReq: a request the app hands to WeChat; only what
// this app needs.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}

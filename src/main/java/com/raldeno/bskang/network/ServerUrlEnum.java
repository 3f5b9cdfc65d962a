/*
 * Lists the server endpoints as constants, each with a serial, a relative path and a description.
 * HttpTask calls getMethod to build the full request URL, which is BASE_URL's stored path followed
 * by the constant's own path. Because enum constants are single shared instances, any setter
 * changes the value for every caller in the process.
 */
package com.raldeno.bskang.network;

import com.raldeno.bskang.utility.Logger;

/**
 * Serial values repeat across constants (1 and 35 each appear on several), so a serial cannot
 * identify a constant; lookups must use the constant itself.
 */
public enum ServerUrlEnum {
	
	// 测试用的
	
	TEST1(0,"","")
	
	//分享
	, SHARE(200,"/my/shareView.do","分享")
	, SHARESUCCESS(200,"/share/shareSuccess.do","分享成功")
	
	//第三方登陆---S
	,CLIENT_LOGIN(1,"/client/login.do","用户登录")
	,PDPHONE(1,"/client/pdPhone.do","判断是否绑定过手机号")
	,PDREGISTER(1,"/client/pdRegister.do","判断手机号是否已注册")
	,FIRSTBDPHONE(1,"/client/firstBdPhone.do","手机绑定第三方登录")
	,GETTHIRDCODE(1,"/client/getThirdCode.do","获取验证码")
	//第三方登陆---E
	
	//2
	,CLIENT_GETNOTECODE(2,"/client/getNoteCode.do","注册获取验证码")
	
	//3
	,CLIENT_REGDECLARE(3,"/client/regDeclare.do","注册声明静态页")
	
	//4
	,CLIENT_SAVEUSER(4,"/client/saveUser.do","保存用户注册信息")
	,SAVEUSERTHIRD(4,"/client/saveUserThird.do","保存用户注册信息")
	
	//5
	,CLIENT_GETCODEOFFINDPASS(5,"/client/getCodeOfFindPass.do","找回(修改)密码获取验证码")
	
	//6
	,CLIENT_CHECKNOTECODE(6,"/client/checkNoteCode.do","用户输入验证码点击下一步时需要调的接口")
	
	//7
	,CLIENT_UPDATEPASSWORD(7,"/client/updatePassword.do","重置密码")
	
	//8
	,HOME_INDEX(8,"/home/index.do","首页初始化")
	
	//9
	,HOME_GOODSLIST(9,"/home/goodsList.do","首页商品上拉加载")
	
	//10
	,MY_SIGNBOARD(10,"/my/signBoard.do","用户签到")
	
	//11
	,GOODS_GOODSLIST(11,"/goods/goodsList.do","商品列表")
	
	//12
	,HOME_CATEGORY(12,"/home/category.do","商城分类接口")
	
	//13
	,GOODS_GETDETAIL(13,"/goods/getDetail.do","商品详情")
	
	//14
	,STORE_SAVEGOODSSTORE(14,"/store/saveGoodsStore.do","商品收藏")
	
	//15
	,SHOPCART_DELETEGOODS(15,"/shopcart/deleteGoods.do","删除购物车")
	
	//16
	,SHOPCART_LISTCART(16,"/shopcart/listCart.do","购物车列表")
	
	//17
	,CLIENT_GETUSERINFO(17,"/client/getUserInfo.do","根据ID查询用户信息")
	
	//18
	,CLIENT_UPLOADAVATAR(18,"/client/uploadAvatar.do","上传用户头像")
	
	//19
	,CLIENT_UPLOADBG(19,"/client/uploadBg.do","上传背景图")
	
	//20
	,CLIENT_UPDATEUSER(20,"/client/updateUser.do","更新用戶信息")
	
	//21
	,NOTICE_DELETENOTICE(21,"/notice/deleteNotice.do","删除消息")
	
	//22
	,NOTICE_NOTICELIST(22,"/notice/noticeList.do","消息列表")
	
	//33
	,STORE_LISTGOODSSTORE(33,"/store/listGoodsStore.do","商品收藏列表")
	
	//34
	,ATTENTIONLIST(34,"/client/attentionList.do","关注客服 列表")
	
	//35
	,JUDGESERVICE(35,"/client/judgeService.do","判断是否关注过某个客服")
	,ATTENTIONSERVICE(35,"/client/attentionService.do","关注客服")
	
	//35
	,CANCELSERVICE(35,"/client/cancelService.do","取消关注客服")
	
	//34
	,STORE_BATCHDELGOODSSTORE(34,"/store/batchDelGoodsStore.do","删除商品收藏")
	
	//99
	,MY_LISTMYMONEY(99,"/money/selUserMoney.do","充值明细")
	
	//35
	,MY_LISTMYSCORE(35,"/my/listMyScore.do","我的积分列表")
	
	//36
	,CLIENT_SAVEUSERPASSWORD(36,"/client/saveUserPassword.do","修改密码")
	
	//37
	,CLIENT_ADVICE(37,"/client/advice.do","意见反馈")
	
	//38
	,VERSION_GETAPPVERSION(38,"/version/getAppVersion.do","版本更新")
	
	//39
	,RECEIVER_LISTRECEIVER(39,"/receiver/listReceiver.do","收货地址列表")
	
	//40
	,RECEIVER_DELETERECEIVER(40,"/receiver/deleteReceiver.do","删除收货地址")
	
	//41
	,DISTRICT_LISTSUBDISTRICT(41,"/district/listSubDistrict.do","省市区联动")
	
	//42
	,RECEIVER_SAVERECEIVER(42,"/receiver/saveReceiver.do","保存新增地址")
	
	//43
	,RECEIVER_SETDEFAULTADDR(43,"/receiver/setDefaultAddr.do","设置为默认地址")
	
	//44
	,GOODS_LISTGOODSREVIEWS(44,"/goods/listGoodsReviews.do","商品评价列表")
	
	//45
	,MY_SCORERULE(45,"/my/scoreRule.do","积分规则静态页")
	//46
	,MY_ABOUTUS(46,"/my/aboutUs.do","关于我们静态页")
	, HOME_ACTIVITY(47,"/home/activity.do","活动详情")
	
	//48
	,SHOPCART_ADDGOODS(48,"/shopcart/addGoods.do","加入购物车")
	
	//49
	,ORDER_PREPAREORDER(49,"/order/prepareOrder.do","预准备订单详情")
	
	//50
	,ORDER_ADDORDER(50,"/order/addOrder.do","提交订单")
	
	//51
	,PAY_GETPREORDERKEY(51,"/pay/getPreOrderKey.do","微信预支付订单接口")
	
	//51
	,PAY(51,"/pay/getRechargePayInfo.do","充值接口")
	
	//52
	,ORDER_LISTORDER(52,"/order/listOrder.do","用户的订单列表")
	
	//53
	,ORDER_DELETEORDER(53,"/order/deleteOrder.do","根据订单号删除订单")
	
	//54
	,ORDER_GETDETAIL(54,"/order/getDetail.do","订单详情")
	
	//55
	,ORDER_CANCELORDER(55,"/order/cancelOrder.do","根据订单号取消订单")
	
	//56
	,ORDER_CONFIRMORDER(56,"/order/confirmOrder.do","确认收货")
	
	//57
	, PAY_ALIPAY_NOTIFY(57,"/pay/alipay_notify.do","支付宝支付")
	
	,BALANCEPAY(57,"/pay/balancePay.do","余额支付")
	
	//58
	,ORDER_SAVEORDERREVIEW(58,"/order/saveOrderReview.do","保存订单评价")
	
	//59
	,NOTICE_NOTICEDETAIL(59,"/notice/noticeDetail.do","消息详情")
	
	//60
	,SHARE_GOODSDETAIL(60,"/share/goodsDetail.do","商品分享接口")
	
	//61
	,CLIENT_CHATCLIENT(61,"/client/chatClient.do","聊天对象的信息")
	
	//62
	,CLIENT_CHATCLIENTLIST(62,"/client/chatClientList.do","聊天对象列表")
	
	//63
	,CLIENT_GETKEFUINFO(63,"/client/getKefuInfo.do","聊天前获取客服信息")
	
	//64
	,STORE_DELGOODSSTORE(64,"/store/delGoodsStore.do","取消商品收藏")
	
	//65
	,TURNABLE_LOTTERYRULE(65,"/turnable/lotteryRule.do","抽奖规则")
	
	//66
	, MY_ABOUTDEVELOPER(66,"/my/aboutDeveloper.do","技术支持")
	// 银联支付
	, PAY_GETTN(65,"/pay/getBuyPayInfo.do","银联支付")
	,NEWS_NEWSLIST(66,"/news/newsList.do","新闻列表")
	,NEWS_NEWSDETAIL(67,"/news/newsDetail.do","新闻详情")
	
	// 限时抢购
	, LIMITTIME_LISTTIMEGOODS(68, "/limitTime/listTimeGoods.do", "限时抢购")
	// 限时抢购商品详情
	, LIMITTIME_GETDETAIL(69, "/limitTime/getDetail.do", "限时抢购详情")
	
	// 基础路径
	,BASE_URL(0,"https://203.0.113.10:8080/mywebservice","外网");

	/**
	 * Number attached to each endpoint; it is not used to build the URL.
	 */
	private int serial;
	/**
	 * Path relative to BASE_URL; for BASE_URL itself this holds the server root.
	 */
	private String method;
	private String description;

	/**
	 * Enum constructors are implicitly private, so the constants listed above are the only
	 * instances.
	 */
	private ServerUrlEnum(int serial, String method, String description) {
		this.serial = serial;
		this.method = method;
		this.description = description;
	}

	/**
	 * For example, SHARE returns BASE_URL's stored path with "/my/shareView.do" appended, and
	 * TEST1, whose path is empty, returns just the base. Every call also logs the built URL.
	 */
	public String getMethod() {
		StringBuffer methodUrl = new StringBuffer(BASE_URL.method).append(method);
		Logger.d("methodUrl  161:"+methodUrl);
		return methodUrl.toString();
	}

	/**
	 * Replacing a constant's path affects every later request to that endpoint; calling this on
	 * BASE_URL changes the prefix of every URL that getMethod returns.
	 */
	public void setMethod(String method) {
		this.method = method;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getSerial() {
		return serial;
	}

	/**
	 * Because the serial has no part in building the URL, changing it does not change any request.
	 */
	public void setSerial(int serial) {
		this.serial = serial;
	}

}

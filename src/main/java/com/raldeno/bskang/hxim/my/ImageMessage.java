package com.raldeno.bskang.hxim.my;

import com.easemob.chat.ImageMessageBody;

/**
 * 图片类型的消息体，继承于ImageMessageBody类
 */
public class ImageMessage extends ImageMessageBody{
}

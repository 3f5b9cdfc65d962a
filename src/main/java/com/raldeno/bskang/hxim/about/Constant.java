/*
 * Shared string keys. Some serve as pseudo user names for fixed list entries (new friends, groups,
 * chat room, robots) and one flags that the account is logged in elsewhere. The rest name the
 * attributes read from and written to chat messages.
 */
package com.raldeno.bskang.hxim.about;

/**
 * 常量类
 */
public class Constant {
    /**
     * 新好友 
     */
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    /**
     * 群聊 
     */
    public static final String GROUP_USERNAME = "item_groups";
    /**
     * 聊天室 
     */
    public static final String CHAT_ROOM = "item_chatroom";
    /**
     * 机器人 
     */
    public static final String CHAT_ROBOT = "item_robots";

    /**
     * 账号在其他设备登录 
     */
    public static final String ACCOUNT_REMOVED = "account_removed";

    /*
     * 消息的属性 属性为对方的id
     */
    public static final String ID = "goodsName";

    /*
     * 消息的属性 属性机器人传回的类型
     */
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    
    /**
     * Message attribute names that mark a message as a voice call or a video call. Code that sets
     * these attributes and code that reads them must use the same strings.
     */
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    
}

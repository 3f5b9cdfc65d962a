// Stand-in for the Easemob chat SDK's ImageMessageBody: an image sent in chat, a file body; only the
// members this app calls.
package com.easemob.chat;

public class ImageMessageBody extends FileMessageBody {
}

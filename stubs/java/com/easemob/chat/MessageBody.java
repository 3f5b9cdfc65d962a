// Stand-in for the Easemob chat SDK's MessageBody: the content of one chat message; only the members
// this app calls.
package com.easemob.chat;

public abstract class MessageBody {
}

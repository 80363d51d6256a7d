/*
 * Stand-in for the Umeng social SDK (share service): video media. The handlers only test for it
 * (instanceof) to turn it down; nothing here makes one.
 */
package com.umeng.socialize.media;

public abstract class UMVideo implements UMediaObject {
}

/*
 * Stand-in for the RongCloud IM SDK (io.rong.message.ImageMessageHandler), written from the app's
 * callers: named as the handler of image contents in @MessageTag; the stand-in's store needs no
 * per-type handling, so it has no members.
 */
package io.rong.message;

public class ImageMessageHandler {
}

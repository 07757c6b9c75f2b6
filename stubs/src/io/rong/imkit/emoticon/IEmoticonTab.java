/*
 * Stand-in for the RongCloud IM SDK (io.rong.imkit.emoticon.IEmoticonTab), written from the app's
 * callers, which only name it as the element type of IExtensionModule.getEmoticonTabs(). The
 * stand-in's input bar has no emoticon board, so the type has no members.
 */
package io.rong.imkit.emoticon;

public interface IEmoticonTab {
}

/*
 * Gives BaseChannelEntrance this concrete class name without adding any members.
 */
package com.evdelix.union.dl_base.channelapi;

public class ChannelEntrance extends BaseChannelEntrance {
}

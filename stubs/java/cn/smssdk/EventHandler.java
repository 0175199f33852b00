/*
 * Stand-in for the SMSSDK verification-code service: what it reports after an event.
 */
package cn.smssdk;

public abstract class EventHandler {
	public abstract void afterEvent(int event, int result, Object data);
}

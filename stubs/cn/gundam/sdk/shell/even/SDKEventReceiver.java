package cn.gundam.sdk.shell.even;

/**
 * Stand-in for the UC game SDK's type, not the real SDK. A receiver's methods marked with
 * {@link Subscribe} get the SDK's events.
 */
public abstract class SDKEventReceiver {
}

package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the UC game SDK's type, not the real SDK: called before initSdk.
 */
public class AliNotInitException extends Exception {
}

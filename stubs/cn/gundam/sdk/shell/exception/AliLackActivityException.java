package cn.gundam.sdk.shell.exception;

/**
 * Stand-in for the UC game SDK's type, not the real SDK: no activity to run on.
 */
public class AliLackActivityException extends Exception {
}

package cn.gundam.sdk.shell.open;

/**
 * Stand-in for the UC game SDK's type, not the real SDK.
 */
public enum UCOrientation {
    LANDSCAPE, PORTRAIT
}

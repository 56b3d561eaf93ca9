// Stand-in for the Baidu Face (liveness) SDK (not served by any registry here).
package com.baidu.idl.face.platform;

/**
 * Liveness actions the user is asked to perform.
 */
public enum LivenessTypeEnum {
    HeadUp,
    HeadLeftOrRight
}

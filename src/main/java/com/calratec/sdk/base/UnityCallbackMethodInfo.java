/*
 * A plain mutable holder with public fields and no checks, so any field may be null or zero.
 */
package com.calratec.sdk.base;

/**
 * A Unity callback the game subscribed with MJSDK.sbUCBFns: its id, and the game object and
 * method that receive it.
 */
public class UnityCallbackMethodInfo {
    public int methodID;
    public String gameobjectName;
    public String motholdName;
}

// Stand-in for Play Core's InstallState (needs the Play Store); none is ever reported here.
package com.google.android.play.core.install;

public abstract class InstallState {

    public abstract int installStatus();
}

// Stand-in for Play Core's InstallStateUpdatedListener (needs the Play Store).
package com.google.android.play.core.install;

public interface InstallStateUpdatedListener {

    void onStateUpdate(InstallState state);
}

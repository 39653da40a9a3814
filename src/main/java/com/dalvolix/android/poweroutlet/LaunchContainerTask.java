/*
 * Runnable that WelcomeActivity posts with a delay. It opens ContainerActivity and then finishes
 * the welcome screen, so back does not return to it.
 */
package com.dalvolix.android.poweroutlet;

import android.content.Intent;

class LaunchContainerTask implements Runnable {
    final WelcomeActivity outer;

    LaunchContainerTask(WelcomeActivity outer){
        this.outer = outer;
    }

    @Override
    public void run() {
        // Skip the launch when the activity is already closing
        if (!outer.isFinishing()) {
            outer.startActivity(new Intent(outer, ContainerActivity.class));
            outer.finish();
        }
    }
}

package com.hello.hello.levelmap

/**
 * Wraps owner.updateUserInfo() as a Runnable; its body is identical to LevelMapRetryTask.
 */
internal class LevelMapReloadTask(private val owner: SideMenuFragment) : Runnable {
    override fun run() {
        owner.updateUserInfo()
    }

}

package com.hello.hello.levelmap

/**
 * Wraps owner.updateUserInfo() as a Runnable; its body is identical to LevelMapReloadTask.
 */
internal class LevelMapRetryTask(private val owner: SideMenuFragment) : Runnable {
    override fun run() {
        owner.updateUserInfo()
    }

}

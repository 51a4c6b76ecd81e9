/*
 * Creates a task that decodes the locator's image, without starting it.
 */
package rs.lib.mp.pixi

import resource.ResourceLocator

object TextureLoader {
    fun createTask(renderer: MpPixiRenderer, locator: ResourceLocator): TextureLoadTask {
        return TextureLoadTask(locator)
    }
}

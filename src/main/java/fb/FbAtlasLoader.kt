/*
 * Builds a task that parses the locator's bytes as the named type, without starting it.
 */
package fb

import resource.ResourceLocator

object FbAtlasLoader {
    fun createLoadTask(locator: ResourceLocator, type: String): FbAtlasLoadTask {
        return FbAtlasLoadTask(locator, type)
    }
}

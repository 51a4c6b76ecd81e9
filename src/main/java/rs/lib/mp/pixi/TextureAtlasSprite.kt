/*
 * Wraps one atlas region with an optional name, which is null until set.
 */
package rs.lib.mp.pixi

class TextureAtlasSprite(private val region: TextureRegion) {
    var name: String? = null
}

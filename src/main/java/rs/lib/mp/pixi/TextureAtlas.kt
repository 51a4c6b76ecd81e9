/*
 * Builds a name-to-frame table from an FbTextureAtlas description once, in the constructor, and
 * then hands out regions and sprites that pair the shared texture with one of those frames.
 * getRegion, createSprite and getRegions make a new wrapper on each call, while getFrame returns
 * the stored frame itself. Looking up a missing name throws in beta builds and gives null
 * otherwise.
 */
package rs.lib.mp.pixi

import base.BuildFlags
import fb.FbTextureAtlas

class TextureAtlas {
    private val texture: Texture
    /**
     * Keyed by entry name. A repeated name replaces the earlier frame but keeps the first entry's
     * place in iteration order.
     */
    private val regions: MutableMap<String, TextureFrame> = LinkedHashMap()

    constructor(texture: Texture, atlas: FbTextureAtlas) {
        this.texture = texture
        val count = atlas.regionsLength()
        for (i in 0 until count) {
            val entry = atlas.regions(i)
            val frame = TextureFrame(
                parseIntOrZero(entry.x()),
                parseIntOrZero(entry.y()),
                parseIntOrZero(entry.width()),
                parseIntOrZero(entry.height())
            )
            val leftTrim = entry.leftTrim()
            val topTrim = entry.topTrim()
            // Trim is set only when the entry has both offsets. If only one is present, both are
            // ignored.
            if (leftTrim != null && topTrim != null) {
                frame.setLeftTrim(parseIntOrZero(leftTrim))
                frame.setTopTrim(parseIntOrZero(topTrim))
            }
            this.regions[entry.name()] = frame
        }
    }

    fun createSprite(name: String): TextureAtlasSprite? {
        val region = getRegion(name) ?: return null
        val sprite = TextureAtlasSprite(region)
        sprite.name = name
        return sprite
    }

    fun requireSprite(name: String): TextureAtlasSprite {
        // In beta builds a missing name throws inside getRegion before this check is reached.
        return checkNotNull(createSprite(name))
    }

    fun requireRegion(name: String): TextureRegion {
        return checkNotNull(getRegion(name))
    }

    fun getRegion(name: String): TextureRegion? {
        val frame = this.regions[name]
        if (frame == null) {
            if (BuildFlags.isBeta) {
                throw RuntimeException("BETA, region not found, name=" + name)
            }
            return null
        }
        return TextureRegion(this.texture, frame)
    }

    /**
     * Regions are added to the list passed in, so anything it already held also ends up in the
     * returned array. An empty prefix matches every name.
     */
    fun getRegions(prefix: String = "", list: ArrayList<TextureRegion>? = null): Array<TextureRegion> {
        var list = list
        if (list == null) {
            list = ArrayList()
        }
        for (name in getRegionNames(prefix)) {
            val region = getRegion(name)
            if (region != null) {
                list.add(region)
            }
        }
        return list.toTypedArray()
    }

    fun getRegionNames(prefix: String): MutableList<String> {
        val list = ArrayList<String>()
        for (name in this.regions.keys) {
            if (name.indexOf(prefix) == 0) {
                list.add(name)
            }
        }
        list.sortWith(RegionNameComparator())
        return list
    }

    /**
     * Null, empty and non-numeric text all give 0; for example "12px" becomes 0.
     */
    fun parseIntOrZero(str: String?): Int {
        if (str == null || str == "") {
            return 0
        }
        return try {
            str.toInt()
        } catch (e: NumberFormatException) {
            0
        }
    }

    fun disposeTexture() {
        this.texture.dispose()
    }

    fun getFrame(name: String): TextureFrame? {
        return this.regions[name]
    }

    fun getTexture(): Texture {
        return this.texture
    }
}

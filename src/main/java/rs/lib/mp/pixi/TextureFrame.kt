/*
 * Describes a region's rectangle within its texture, plus left and top trim offsets. Width and
 * height are floats behind open accessors, so a subclass can compute them instead of storing them.
 * The tests rely on this for a whole-texture region that follows its texture's size.
 */
package rs.lib.mp.pixi

open class TextureFrame {
    private var x = 0
    private var y = 0
    private var width = 0f
    private var height = 0f
    private var leftTrim = 0
    private var topTrim = 0

    /**
     * Leaves every coordinate, size and trim at 0.
     */
    constructor()

    /**
     * Trims stay 0 here and can only be set through their setters; an int width of 16 is stored as
     * 16f.
     */
    constructor(x: Int, y: Int, width: Int, height: Int) {
        this.x = x
        this.y = y
        this.width = width.toFloat()
        this.height = height.toFloat()
    }

    fun getX(): Int {
        return this.x
    }

    fun getY(): Int {
        return this.y
    }

    open fun getWidth(): Float {
        return this.width
    }

    open fun setWidth(value: Float) {
        this.width = value
    }

    open fun getHeight(): Float {
        return this.height
    }

    open fun setHeight(value: Float) {
        this.height = value
    }

    fun getLeftTrim(): Int {
        return this.leftTrim
    }

    fun setLeftTrim(value: Int) {
        this.leftTrim = value
    }

    fun getTopTrim(): Int {
        return this.topTrim
    }

    fun setTopTrim(value: Int) {
        this.topTrim = value
    }
}

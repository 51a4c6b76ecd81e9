/*
 * Loads a texture atlas as two child loads, the image and its binary region table, grouped under
 * an inner composite task, and then builds the TextureAtlas on the GL thread. doInit takes its
 * sources either from a base path, which gets .png and .bin appended and can have a variant folder
 * inserted, or from a pair of resource locators. When the inner task finishes without error, the
 * listener adds a manual child task that is marked done only after the GL-thread step has created
 * the atlas. Filter, anisotropy, mipmaps and wrap must be set before doInit copies them into the
 * child loads, and scale is read later when the atlas is built.
 */
package rs.lib.mp.pixi

import base.Logger
import fb.FbAtlasLoadTask
import fb.FbAtlasLoader
import fb.FbTextureAtlas
import resource.PathResourceLocator
import resource.ResourceLocator
import rs.lib.mp.task.CompositeTask
import rs.lib.mp.task.ManualTask
import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskEvent

class TextureAtlasLoadTask : CompositeTask {
    private lateinit var atlas: TextureAtlas
    private lateinit var binLoadTask: FbAtlasLoadTask
    /**
     * Runs when the inner task finishes. If the inner task was cancelled, or finished with an
     * error that is only logged, no atlas is built and glTask is never added.
     */
    private val mainTaskListener = object : Task.Callback {
        override fun onFinish(event: TaskEvent) {
            if (!mainTask.isCancelled()) {
                if (mainTask.getError() != null) {
                    Logger.log("TextureAtlasLoadTask error=" + mainTask.getError() + ", path=" + this@TextureAtlasLoadTask.getPath())
                    return
                }
                val glTask = ManualTask()
                glTask.setName("TextureAtlasLoadTask, glTask")
                // glTask is added before the post. If this task is cancelled or disposed before
                // the posted step runs, the step returns early and glTask is never marked done.
                add(glTask)
                // The atlas texture has to be set up on the GL thread
                this@TextureAtlasLoadTask.renderer.getGlThread().post(fun() {
                    if (isCancelled()) {
                        return
                    }
                    if (isDisposed()) {
                        return
                    }
                    // Both loads belong to the inner task that just finished, so createAtlas can
                    // read the texture. The bin task is then removed from the inner task because
                    // its result has been used.
                    this@TextureAtlasLoadTask.atlas = createAtlas(binLoadTask.getResult() as FbTextureAtlas)
                    mainTask.remove(binLoadTask)
                    glTask.done()
                })
            }
        }
    }
    @JvmField
    var anisotropy: Int = -1
    private lateinit var mainTask: CompositeTask
    private var path: String? = null
    private var pngLocator: ResourceLocator? = null
    private var binLocator: ResourceLocator? = null
    private var pngPath: String? = null
    private lateinit var renderer: MpPixiRenderer
    @JvmField
    var scale: Float = 1.0f
    private lateinit var textureTask: TextureLoadTask
    private var mipmaps = false
    /**
     * Index into TextureFolders.getFolderNames(); -1 leaves the path unchanged. The value,
     * including -1, is also passed to the texture's setWrap when the atlas is built.
     */
    @JvmField
    var wrap: Int = -1

    /**
     * Locator form: no path is set, so doInit takes the locator branch. That is the only branch
     * where mipmaps are applied, and here the atlas texture gets a null path.
     */
    constructor(renderer: MpPixiRenderer, pngResourceLocator: ResourceLocator, binResourceLocator: ResourceLocator, filter: Int)
            : super() {

        this.renderer = renderer
        pngLocator = pngResourceLocator
        binLocator = binResourceLocator
        this.filter = filter
    }


    /**
     * This initializer runs before either constructor body, so the filter argument always replaces
     * the 1.
     */
    private var filter = 1
    constructor(renderer: MpPixiRenderer, path: String, filter: Int) : super() {
        this.renderer = renderer
        setName("TextureAtlasLoadTask, path=" + path)
        this.filter = filter
        setPath(path)
    }

    private var imageFormat = "png"


    /**
     * Needs textureTask to have finished. The loaded texture gets this task's wrap, scale and path
     * before the atlas wraps it.
     */
    private fun createAtlas(fbAtlas: FbTextureAtlas): TextureAtlas {
        val texture = this.textureTask.getTexture()
        texture.setWrap(this.wrap)
        texture.setScale(this.scale)
        texture.setPath(this.path)
        return TextureAtlas(texture, fbAtlas)
    }

    /**
     * If the task has not succeeded, the atlas is still built when both the bin and texture loads
     * succeeded; otherwise the callback gets null, as it does when doInit returned early.
     */
    private fun deliverAtlas(callback: AtlasCallback) {
        if (!this::mainTask.isInitialized) {
            return callback.onLoaded(null)
        }
        if (isSuccess()) {
            return callback.onLoaded(this.atlas)
        }
        else {
            if (this.binLoadTask.isSuccess()) {
                if (this.textureTask.isSuccess()) {
                    this.atlas = createAtlas(this.binLoadTask.getResult() as FbTextureAtlas)
                    remove(this.binLoadTask)
                    return callback.onLoaded(this.atlas)
                }
                else {
                    return callback.onLoaded(null)
                }

            } else {
                return callback.onLoaded(null)
            }

        }

    }

    /**
     * The texture is disposed through the atlas only on success, then again through the texture
     * task; both refer to the texture from the same task. A task whose doInit returned early has
     * neither, so it has nothing to release.
     */
    override fun doDispose() {
        if (!this::mainTask.isInitialized) {
            return
        }
        if (isSuccess()) {
            getAtlas().disposeTexture()
        }

        if (!this.textureTask.isFinished()) {
            this.textureTask.cancel()
        }

        this.textureTask.getTexture().dispose()
        if (!this.binLoadTask.isFinished()) {
            this.binLoadTask.cancel()
        }

    }

    override fun doFinish(e: TaskEvent) {
        super.doFinish(e)
        if (PixiDebug.enabled) {
            Logger.log("TextureAtlasLoadTask.doFinish(), path=" + this.path + ", name=" + getName())
        }

    }

    override fun doInit() {
        this.pngPath = null
        var basePath = this.path
        val locator = this.pngLocator
        // With neither a path nor a png locator, no child tasks are created and mainTask stays
        // uninitialised; deliverAtlas and doDispose both check for this.
        if (basePath == null && locator == null) {
            return
        }

        // If the renderer is already disposed, the task cancels itself, and mainTask again stays
        // uninitialised.
        if (this.renderer.isDisposed()) {
            cancel()
            return
        }

        this.mainTask = CompositeTask()
        this.mainTask.setName("TextureAtlasLoadTask.mainTask")
        if (this.wrap != -1) {
            // Inserting a variant folder needs a path, so using the locator constructor with wrap
            // set throws here.
            checkNotNull(basePath)

            // Put the selected variant folder right before the file name
            val i = basePath.lastIndexOf("/")
            var folder: String? = null
            var fileName = basePath
            // Example: path "ui/atlas" splits into folder "ui" and file "atlas", giving "ui/<name
            // at index wrap>/atlas". A path with no slash gives "<name>/atlas".
            if (i != -1) {
                folder = basePath.substring(0, i)
                fileName = basePath.substring(i + 1)
            }

            val folderNames = TextureFolders.getFolderNames()
            var png = folderNames[this.wrap] + "/" + fileName
            if (folder != null) {
                png = folder + "/" + png
            }
            basePath = png
        }

        if (basePath != null) {
            if ("png" == this.imageFormat) {
                this.pngPath = basePath + ".png"
            }

            val png = this.pngPath
            if (png != null) {
                val textureLoad = TextureLoader.createTask(this.renderer, PathResourceLocator(png))
                textureLoad.setFilter(this.filter)
                textureLoad.setAnisotropy(this.anisotropy)
                this.textureTask = textureLoad
                this.mainTask.add(textureLoad)
            }

            // The table uses the same base path with ".bin" appended, so a variant folder applies
            // to it too; for example "ui/atlas" becomes "ui/atlas.bin".
            val binLoad = FbAtlasLoader.createLoadTask(
                PathResourceLocator("$basePath.bin"),
                "FbTextureAtlas")
            this.mainTask.add(binLoad)
            this.binLoadTask = binLoad
        }
        else {
            if (locator != null) {
                setName("TextureAtlasLoadTask, pngResourceId=$locator")
                val textureLoad = TextureLoader.createTask(this.renderer, locator)
                textureLoad.setFilter(this.filter)
                textureLoad.setAnisotropy(this.anisotropy)
                // Mipmaps are set only in this branch; the path branch leaves the texture load's
                // default.
                textureLoad.setMipmaps(this.mipmaps)
                this.textureTask = textureLoad
                this.mainTask.add(textureLoad)
                // Both locators come from the same constructor, so the bin locator is present
                // whenever the png one is.
                val binLocator = checkNotNull(this.binLocator)

                val binLoad = FbAtlasLoader.createLoadTask(binLocator, "FbTextureAtlas")
                this.mainTask.add(binLoad)
                this.binLoadTask = binLoad
            }

        }

        this.mainTask.onFinishCallback = this.mainTaskListener
        add(this.mainTask)
    }

    fun getAtlas(): TextureAtlas {
        // atlas is lateinit, so reading it before the atlas is built throws. requestAtlas gives
        // null instead.
        return this.atlas
    }

    fun getPath(): String? {
        return this.path
    }

    fun requestAtlas(callback: AtlasCallback) {
        // Calls the callback right away on the caller's thread, using the task's current state; it
        // does not wait for loading to finish.
        deliverAtlas(callback)
    }


    fun setMipmaps(value: Boolean) {
        this.mipmaps = value
    }

    fun setPath(value: String?) {
        this.path = value
        // doInit reads the path to build the child loads, and createAtlas reads it again to set
        // the texture's path.
        setName("TextureAtlasLoadTask, path=" + this.path)
    }

    interface AtlasCallback {
        fun onLoaded(atlas: TextureAtlas?)
    }
}
